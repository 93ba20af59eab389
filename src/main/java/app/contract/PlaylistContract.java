/*
 * Contract for a single playlist screen. getView passes the view, the Activity and the Playlist.
 * The view takes a title with a PlaylistItem list, positions and a cover Bitmap. The outer side
 * handles batch mode, play all, random play, display toggling, onStart, onStop and onResume.
 * Unlike the nested views of the album-list, local-track and playlist-detail contracts,
 * PlaylistView extends neither BatchModeCallback nor SideBarContract.
 */
package app.contract;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.utils.RecorderL;

public interface PlaylistContract  extends BaseListView{

    interface PlaylistView {

        public void setCurrentPosition( final int position );

        public View getHeaderView();

        public View getFooterView();

        public void setPlaylist(String title, MediaList<PlaylistItem> playlistItems);

        public void setPlayingPosition(int playingIndex);

        int getCurrentPosition();

        public void setTitle(String title);

        void updateCover(Bitmap bitmapByPlaylist);

        public void updateUI();
    }

    public void getView(PlaylistView baseListView, Activity activity, Playlist playlist);

    /**
     * Overrides BaseListView's item click in the AdapterView form, with the parent and the row id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id);

    public void onClickBatchModeButton();

    public void onClickPlayAllButton();

    public void onStart();

    void onClickChangeShowButton();


    /**
     * Same shape as the other contracts' moveToPlaySelection, with a position, an int flag and a
     * position type, returning an int.
     */
    public int moveToPlaySelection(int playingIndex, int flag, RecorderL.Move_To_Position_Type moveToPositionType);

    public void onClickPlayRandomButton();

    public void onStop();

    public void onResume();
}
