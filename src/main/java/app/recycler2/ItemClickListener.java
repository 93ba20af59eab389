/*
 * Turns a click on a view into an item callback by passing the view holder found for that view to
 * the subclass.
 */
package app.recycler2;

import android.view.View;

import itembinder.ItemViewHolder;

public abstract class ItemClickListener implements View.OnClickListener {


    @Override
    public void onClick(View view) {
        ItemViewHolder data = ViewHolderHelper.getViewHolder(view);
        // Clicks on views with no holder are ignored, so onItemClick never receives null from
        // here.
        if (data==null){
            return;
        }
        onItemClick( data);
    }

    public abstract void onItemClick( ItemViewHolder data);
}
