/*
 * Contract for a favourite-tracks list screen. FavoriteTracksView exposes its RecyclerView, header
 * and footer views, and takes titles, subtitles, messages, a search key, a MediaPath and MediaList
 * data, either set or appended. The outer interface receives lifecycle calls, item clicks, button
 * clicks and scroll-state changes.
 */
package app.contract;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.utils.RecorderL;

public interface FavoriteTracksContract {

    interface FavoriteTracksView {

        public void setCurrentPosition( final int position );
        
        public RecyclerView getRecyclerView();

        public View getHeaderView();

        public View getFooterView();

        public void setTitle(String title);

        /**
         * The view takes a playing index here and a current position through setCurrentPosition.
         * Only the current position can be read back, through getCurrentPosition.
         */
        public void setPlayingPosition(int playingIndex);

        public int getCurrentPosition();

        public void setSubtitle(String subtitle);

        public void showMessage(String message);

        public void refreshList();

        public void setMediaList(MediaList mediaList);
        public void setSearchKeyText(String key);

        public void appendMediaList(MediaList mediaList);
        
        public void setMediaPath(MediaPath mediaPath, boolean isLongClick);

        public void updateUI();

    }

    /**
     * This is the only entry point that passes the view and Activity in; the other methods take no
     * view.
     */
    public void setView( FavoriteTracksView baseListView, Activity activity );

    public void onBackPressed();

    public void onItemClick(View view, int position);

    public void onItemLongClick(View view, int position);

    public void onScrollStateChanged(RecyclerView recyclerView, int newState );

    /**
     * Takes the MediaList as a parameter, so the count can be worked out for any list passed in.
     */
    public int getSongCount( MediaList mediaList );

    public void onDestroy();

    public void onStart();

    public void onStop();

    public void onClickBatchModeButton();

    public void onClickFavButton( boolean isClick );
    public void onClickCloseButton();

    public void onLongClickInInvalidPosition();

    public void onClickPlayAllMusicButton();

    public void onClickPlayRandomButton();

    public void onClickOptionButton(final View view);

    /**
     * Has the same signature as moveToPlaySelection in MediaBrowseContract and MediaListContract.
     * Takes a position, an int flag and a RecorderL.Move_To_Position_Type, and returns an int.
     */
    public int moveToPlaySelection(int playingIndex, int flag, RecorderL.Move_To_Position_Type movePositionType);
    public void onClickBackButton();
    public void showTracksDialog();
}
