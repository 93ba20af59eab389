package itembinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import item.ItemViewDelegate;

/**
 * A delegate whose rows are inflated from one layout.
 */
public abstract class ItemBinder<T> extends ItemViewDelegate<T, ItemViewHolder> {

    public abstract int getLayoutId();

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        onViewHolderCreated(holder);
        return holder;
    }

    public void onViewHolderCreated(ItemViewHolder holder) {
    }

    public <V extends View> V getView(ItemViewHolder holder, int id) {
        return holder.itemView.findViewById(id);
    }

    public <V extends View> V findView(View view, int id) {
        return view.findViewById(id);
    }
}
