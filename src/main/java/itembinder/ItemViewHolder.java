package itembinder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import item.ItemViewDelegate;

/**
 * A row of a MultiTypeAdapter: the delegate that made it and the item it shows now.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewDelegate delegate;
    public Object data;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public Object getData() {
        return data;
    }

    /** The delegate that made and binds this row. */
    public ItemViewDelegate getWrapper() {
        return delegate;
    }
}
