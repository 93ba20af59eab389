/*
 * Contract for browsing a MediaList in a RecyclerView. MediaBrowseView exposes the list, header
 * and footer views, and takes a title, a search key, positions and a MediaList, either set or
 * appended. The outer side receives the view and Activity, lifecycle calls, scroll changes, item
 * clicks and button clicks. It closely mirrors MediaListContract, which adds loading-dialog,
 * login, title-bar and end-of-list calls.
 */
package app.contract;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;

public interface MediaBrowseContract {

    interface MediaBrowseView {

        public void setCurrentPosition( final int position );
        
        public RecyclerView getRecyclerView();

        public View getHeaderView();

        public View getFooterView();

        public void setTitle(String title);

        /**
         * Playing index and current position are set separately; only the current position can be
         * read back from the view.
         */
        public void setPlayingPosition(int playingIndex);

        public int getCurrentPosition();

        public void refreshList();

        public void showEmptyView();

        public void setMediaList(MediaList mediaList);
        public void setSearchKey(String key);

        public void appendMediaList(MediaList mediaList);
        
        public void updateUI();
    }

    /**
     * This is the only method that passes the view and Activity in.
     */
    public void setView( MediaBrowseView baseListView, Activity activity );

    public void onBackPressed();

    public void onItemClick(View view, int position);

    public void onItemLongClick(View view, int position);

    public void onScrollStateChanged(RecyclerView recyclerView, int newState );

    /**
     * Counts songs in the MediaList passed in, not necessarily the one the view shows.
     */
    public int getSongCount( MediaList mediaList );

    public void onDestroy();

    public void onStart();

    public void onStop();

    public void onClickBatchModeButton();

    public void onClickCloseButton();

    public void onLongClickInInvalidPosition();

    public void onClickPlayAllButton();

    public void onClickPlayRandomButton();

    public void onClickOptionButton(final View view);

    public int moveToPlaySelection(int playingIndex, int flag, RecorderL.Move_To_Position_Type movePositionType);
    public void onClickBackButton();
}
