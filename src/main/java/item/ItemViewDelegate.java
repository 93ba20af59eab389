package item;

import android.view.ViewGroup;

import itembinder.ItemViewHolder;

/**
 * Makes and binds the rows of one kind of item in a MultiTypeAdapter.
 */
public abstract class ItemViewDelegate<T, V extends ItemViewHolder> {

    public abstract V createViewHolder(ViewGroup parent);

    public abstract void convert(V holder, T data);

    /** Hands the row the adapter's click listeners, then binds the item to it. */
    public void bind(V holder, T data, SpanHelper spanHelper) {
        if (spanHelper.clickListener != null) {
            holder.itemView.setOnClickListener(spanHelper.clickListener);
        }
        if (spanHelper.longClickListener != null) {
            holder.itemView.setOnLongClickListener(spanHelper.longClickListener);
        }
        convert(holder, data);
    }

    /** Whether the row takes the whole width of a grid. */
    public boolean isFullSpan() {
        return false;
    }

    public int getSpanSize(int spanCount) {
        return isFullSpan() ? spanCount : 1;
    }
}
