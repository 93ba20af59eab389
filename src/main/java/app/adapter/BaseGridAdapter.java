package app.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the adapters of a grid with a fixed number of columns: it holds the items and counts
 * them; a subclass builds each cell in getView.
 */
public abstract class BaseGridAdapter extends BaseAdapter {
    public Context mContext;
    public int columns;
    public List<?> mItems = new ArrayList<>();

    public BaseGridAdapter(Context context, int columns) {
        this.mContext = context;
        this.columns = columns;
    }

    /** Shows the given items, in the caller's list, from the next layout pass. */
    public void setItems(List<?> items) {
        this.mItems = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
