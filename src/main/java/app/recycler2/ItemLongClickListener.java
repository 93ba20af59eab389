/*
 * Turns a long press on a view into an item callback by passing the view holder found for that
 * view to the subclass.
 */
package app.recycler2;

import android.view.View;

import itembinder.ItemViewHolder;

public abstract class ItemLongClickListener implements View.OnLongClickListener {


    @Override
    public boolean onLongClick(View view) {
        ItemViewHolder data = ViewHolderHelper.getViewHolder(view);
        if (data==null){
            // False reports the long press as unhandled when no holder is found. After the
            // callback, true reports it as handled.
            return false;
        }
        onItemLongClick( data);
        return true;
    }

    public abstract void onItemLongClick( ItemViewHolder data);
}
