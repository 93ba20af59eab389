package item;

import android.view.View;
import android.view.ViewGroup;

import itembinder.ItemViewHolder;

/**
 * The delegate of a header or footer: its row is the one view it was given, across the whole
 * width.
 */
public class ViewHolderWrapper<T> extends ItemViewDelegate<T, ItemViewHolder> {
    public final View view;

    public ViewHolderWrapper(View view) {
        this.view = view;
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent) {
        return new ItemViewHolder(view);
    }

    @Override
    public void convert(ItemViewHolder holder, T data) {
    }

    @Override
    public boolean isFullSpan() {
        return true;
    }
}
