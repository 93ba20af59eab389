/*
 * Contract for a list of CloudEntry items selected by an int type. The view shows loading and
 * empty states, returns its current items, and accepts replacement items with a boolean flag. It
 * also takes a selected position and an edit-mode flag.
 */
package app.contract;

import android.view.View;

import app.event.CloudEntry;

import java.util.List;

public interface ListPageContract {

    interface ListPageView {
        public void showLoading();

        public void hideLoading();

        /**
         * Lets the outer side read back the items the view currently holds.
         */
        public List<CloudEntry> getItems( );

        public void showEmptyView();
        
        public void updateItems(     List<CloudEntry> items, boolean b );

        public void selectPosition( int selectPosition );

        public void setEditMode(boolean b);
    }

    public void setType( int type );

    public void setView( ListPageView view, android.app.Activity activity );

    public void onItemClick( View view, int position );

    public void onItemLongClick( View view, int position );

    public void onDestroy();

    public void onPause();

    public void onSearchClick();
    public void onRefreshClick();
}
