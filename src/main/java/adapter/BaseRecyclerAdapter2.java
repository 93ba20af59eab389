package adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.recycler.ViewHolder2;

/**
 * A list adapter whose rows all come from one layout; a subclass binds each item to its row.
 * The row binding stands under three names (bindItem, convert, bindView): each one hands on to
 * the next, so whichever a subclass writes is the one that runs.
 */
public abstract class BaseRecyclerAdapter2<T> extends BaseRecyclerAdapter3<T> {

    public int layoutId;

    public BaseRecyclerAdapter2(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        this.layoutId = layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder2.inflate2(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        bindItem((ViewHolder2) holder, datas.get(position), position);
    }

    public void bindItem(ViewHolder2 holder, T item, int position) {
        convert(holder, item, position);
    }

    public void convert(ViewHolder2 holder, T item, int position) {
        bindView(holder, item, position);
    }

    public void bindView(ViewHolder2 holder, T item, int position) {
    }
}
