/*
 * Declares the contract for a track-detail screen on top of BaseListView. After attachView, the
 * presenter fills the screen through MusicDetailCallback with items, track title, artist and album
 * info, a MusicInfo record, a cover bitmap and a playlist. The screen forwards its full lifecycle
 * (onStart, onResume, onPause, onStop), refreshes, scroll-to-bottom, and the back, sort, shuffle
 * and batch buttons. release is a separate step from the lifecycle calls.
 */
package app.artists;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;

import java.util.List;

import app.contract.BaseListView;

import jellyfin.dto.MediaItemDto;

public interface MusicDetailView extends BaseListView {
    void refreshData();
    void onListViewScrolledBottom();


    //点击返回按钮
    void onClickBackButton();


    //点击排序按钮
    void onClickChangeSortButton();

    //点击随机播放按钮
    void onClickPlayRandomButton();

    void playByRandomMode();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void release();

    /**
     * Unlike the sibling list contracts, the first two arguments here are named firstVisibleItem
     * and visibleItemCount instead of a position and a play mode.
     */
    int moveToPlaySelection(int firstVisibleItem, int visibleItemCount, RecorderL.Move_To_Position_Type move_to_position_type);

    //点击管理按钮
    void onClickBatchModeButton();

    /* interface MVP contract */
    interface MusicDetailCallback {
        List<MediaItemDto> getItems();

        void showItems(List<MediaItemDto> items);

        void showTrackInfo(String title, String artist, String albumId, String albumPath);

        void showTitle(String tagName);

        void setLoading(boolean isLoading);

        void clearData();

        /**
         * Lets the presenter tell the screen which page index it has reached, so later loads
         * continue from there.
         */
        void setPageIndex(int pageIndex);

        void showArtist(String artist);
        void showMusicInfo(MusicInfo musicInfo);
        /**
         * showCover and updateCover both take a Bitmap. They are separate calls for the first
         * display and for later replacements.
         */
        void showCover(Bitmap booms);
        void updateUI();
        void showPlaylist(String path, String pathTitle, MediaList mediaList);
        void updateCover(Bitmap booms);

    }

    void attachView(MusicDetailCallback callback, Activity activity);
}
