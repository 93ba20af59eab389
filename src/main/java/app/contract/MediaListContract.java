/*
 * Contract for a media list that also carries sign-in data. The view shows a loading dialog, empty
 * state and title bar, and takes a MediaList either set or appended. Through setLoginInfo the view
 * receives a link type, refresh token and expiry. The outer side has doAuth and onLogin, plus
 * onListViewScrolledBottom and refreshFileExplorer alongside the usual lifecycle, scroll, item and
 * button handlers.
 */
package app.contract;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;

public interface MediaListContract {

    interface MediaListView {

        public void showLoadingDialog();

        public void hideLoadingDialog();

        public void setCurrentPosition( final int position );
        
        public RecyclerView getRecyclerView();

        public View getHeaderView();

        public View getFooterView();

        public void setTitle(String title);

        public void setPlayingPosition(int playingIndex);

        public int getCurrentPosition();

        public void refreshList();

        public void showEmptyView();

        /**
         * Receives token strings, so implementations hold credential data in the view.
         */
        public void setLoginInfo(String linkType, String refreshToken, String expiresAt);
        
        public void setMediaList(MediaList mediaList);
        public void setSearchKey(String key);

        public void appendMediaList(MediaList mediaList);

        public void updateUI();

        public void showTitleBar();

    }

    public void setView( MediaListView baseListView, Activity activity );

    public void onBackPressed();

    public void onItemClick(View view, int position);

    public void onItemLongClick(View view, int position);

    public void onScrollStateChanged(RecyclerView recyclerView, int newState );

    public int getSongCount( MediaList mediaList );

    public void onDestroy();

    public void onStart();

    public void onStop();

    public void onClickBatchModeButton();

    public void onClickCloseButton();

    public void onLongClickInInvalidPosition();

    public void onClickPlayAllMusicButton();

    public void onClickPlayRandomButton();

    public void onClickOptionButton(final View view);

    public int moveToPlaySelection(int playingIndex, int flag, RecorderL.Move_To_Position_Type movePositionType);
    public void onClickBackButton();
    public void showTracksDialog();

    public void refreshFileExplorer();

    /**
     * Takes no RecyclerView or state, unlike onScrollStateChanged; it only signals that the bottom
     * was reached.
     */
    public void onListViewScrolledBottom();

    /**
     * Takes both a refresh token and an access token plus a refresh flag. setLoginInfo on the view
     * takes a refresh token and an expiry instead of an access token.
     */
    public void onLogin( String linkType, String refreshToken, String accessToken, boolean refresh );

    public void doAuth();
}
