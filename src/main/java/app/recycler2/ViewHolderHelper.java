/*
 * Returns the ItemViewHolder stored in a view's tag under key -121, logging an error and returning
 * null when the tag is absent or holds another type.
 */
package app.recycler2;

import android.util.Log;
import android.view.View;

import itembinder.ItemViewHolder;

public class ViewHolderHelper {

    public static ItemViewHolder getViewHolder(View view) {
        Object tag = view.getTag(-121);
        if (tag != null) {
            if (tag instanceof ItemViewHolder) {
                return (ItemViewHolder) tag;
            }
        }


        Log.e("BaseViewHolder", "没有通过item view的tag没获取到ViewHolder");

        return null;
    }

}
