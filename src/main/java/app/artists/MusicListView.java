/*
 * Declares the contract for a track list with batch selection and playback. The screen forwards
 * initialize, refreshData, onStart, scroll-to-bottom, shuffle and the batch button to the
 * presenter. Through MusicListCallback, the presenter can append or clear items, track the page
 * index, mark and refresh the playing item by uuid, report the play mode, open batch mode and
 * apply skin changes.
 */
package app.artists;

import android.app.Activity;
import android.widget.CheckBox;

import com.zalvira.music.sydavik.utils.RecorderL;

import java.util.List;

import app.contract.BaseListView;
import app.contract.BatchModeCallback;

import jellyfin.dto.MediaItemDto;

public interface MusicListView extends BaseListView {
    void initialize();
    void refreshData();
    void onStart();

    int moveToPlaySelection(int position, int play_mode, RecorderL.Move_To_Position_Type move_to_position_type);

    //点击管理按钮
    void onClickBatchModelButton();

    void onListViewScrolledBottom();

    void playByRandomMode();

    /* interface MVP contract */
    interface MusicListCallback extends BatchModeCallback {
        void refreshList();
        /**
         * Adds to the existing list rather than replacing it, unlike showItems in the sibling
         * contracts. refreshList and notifyDataChanged redraw the list afterwards.
         */
        void appendItems(List<MediaItemDto> items);

        void setCheckBox(CheckBox checkBox);

        int getSelectedCount();

        void scrollToTop();

        void notifyDataChanged();

        List<MediaItemDto> getItems();

        void clearData();

        void showTitle(String tagName);
        void showEmpty();
        void setLoading(boolean isLoading);
        void setPageIndex(int pageIndex);
        void hideLoading();

        void openBatchMode();
        void onPlayStart();
        /**
         * The playing row is identified by uuid, and getPlayingPosition turns that back into a
         * list position.
         */
        void setPlayingUuid(String uuid);
        void refreshPlayingItem();
        int getPlayingPosition();
        void updatePlayMode(int playMode);
        void onSkinChanged();
    }

    void attachView(MusicListCallback callback, Activity activity);


}
