package item;

import app.recycler2.ItemClickListener;
import app.recycler2.ItemLongClickListener;

/**
 * What the adapter hands each delegate while binding: the item count and its click listeners.
 */
public class SpanHelper {
    public int itemCount;
    public ItemClickListener clickListener;
    public ItemLongClickListener longClickListener;

    public SpanHelper setItemCount(int itemCount) {
        this.itemCount = itemCount;
        return this;
    }

    public SpanHelper setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public SpanHelper setLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        return this;
    }
}
