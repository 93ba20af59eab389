/*
 * Declares an item-list contract on top of BaseListView. Through the ItemListCallback passed to
 * attachView, the presenter can show or clear items, toggle loading, read back the current items,
 * and reach the list View and Activity. refreshData and onListViewScrolledBottom are the two calls
 * by which the screen asks for data.
 */
package app.artists;

import android.app.Activity;
import android.view.View;

import com.zalvira.music.sydavik.utils.RecorderL;

import java.util.List;

import app.contract.BaseListView;
import app.contract.BatchModeCallback;

import jellyfin.dto.MediaItemDto;

public interface ItemListView extends BaseListView {
    void refreshData();
    void onListViewScrolledBottom();

    int moveToPlaySelection(int positon, int play_mode, RecorderL.Move_To_Position_Type move_to_position_type);

    /* interface MVP contract */
    interface ItemListCallback extends BatchModeCallback {
        void showItems(List<MediaItemDto> items);
        void clearData();
        void setLoading(boolean isLoading);
        View getListView();
        Activity getActivity();
        @Override
        void updateUI();
        /**
         * Lets the presenter read what the screen currently holds, for example to add to the
         * existing list rather than replace it.
         */
        List<MediaItemDto> getItems();
    }

    void attachView(ItemListCallback callback, Activity activity);

    /**
     * Also declared in a supertype with the same signature, so implementers still write a single
     * updateUI.
     */
    @Override
    void updateUI();


}
