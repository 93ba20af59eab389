/*
 * Declares the presenter and view for the songs of one playlist. getView takes the Playlist along
 * with the view and Activity, so the presenter has it from that call on. The presenter handles
 * lifecycle calls, item clicks, sort, batch and play buttons and forwarded Activity results. It
 * also supplies Universal Image Loader options for album art. The view shows the songs as a
 * MediaList, the playing index and position, title, description, song count, item info and cover
 * bitmaps.
 */
package app.contract;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.utils.RecorderL;

public interface PlaylistSongsPresenter extends BaseListView {
    void getView(PlaylistSongsView playlistSongsView, Activity activity, Playlist playlist);

    void onStart();
    void onResume();
    void onStop();
    /**
     * Re-declares the item-click method inherited through BaseListView.
     */
    @Override
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
    void onItemLongClick(View view, int position);
    void onClickBackButton();
    void onClickChangeSortButton();
    void onClickPlayAllMusicButton();
    void onClickPlayRandomButton();
    void onClickBatchModeButton();

    int getState();

    void onActivityResult(int requestCode, int resultCode, Intent data);
    int moveToPlaySelection(int path, int type, RecorderL.Move_To_Position_Type moveType);

    /**
     * Only album display options are exposed here, with no loading listener as CoverPresenter has.
     */
    com.nostra13.universalimageloader.core.DisplayImageOptions getAlbumImageLoaderOptions();

    interface PlaylistSongsView {
        /**
         * showPlaylistSongs and showMediaList both take a MediaList, and the implementation
         * decides which one the presenter uses.
         */
        void showPlaylistSongs(MediaList mediaList);
        void showMediaList(MediaList mediaList);

        void showEmptyView();

        void setLoading(boolean isLoading);

        void setPlayingIndex(int playingIndex);

        void showPosition(int position);

        View getCoverView();
        View getTitleView();
        void showTitle(String title);

        void refreshList();

        void showDescription(String description);

        void showSongCount(int size);

        void showItemInfo(ItemModel itemModel);
        /**
         * showCover carries a flag for writing the image cache to disc, while updateCover takes
         * only the bitmap.
         */
        void showCover(Bitmap bitmap, boolean isWriteCacheToDisc);

        void updateCover(Bitmap bitmap);

        void updateUI();
    }
}
