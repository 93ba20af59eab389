/*
 * Defines the two-way contract for a track list screen. The presenter receives the view and
 * activity, lifecycle calls, clicks, back presses and scroll-state changes. The view renders media
 * lists, titles, paths and positions, and it exposes its recycler, empty and foot views for the
 * presenter to use.
 */
package app.contract;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;

/**
 * Declares the same calls as FileExplorerPresenter except loadData and refreshFileExplorer. It
 * does not extend BaseListView, and the view attaches through setView.
 */
public interface TrackListPresenter {

    /**
     * No other call here carries the view or the activity, so the presenter gets both only through
     * this method.
     */
    void setView(TrackListView trackListView, Activity activity);
    void onStart();
    void onItemClick(View view, int type);
    void onItemLongClick(View view, int type);
    void onClickPlayAllMusicButton();
    void onClickPlayRandomButton();
    void onClickOptionButton(View view);
    void onClickBackButton();
    void onClickCloseButton();
    void onDestroy();
    void onLongClickInInvalidPosition();
    void onBackPressed();
    /**
     * The RecyclerView passed here has the same type that the view's getRecyclerView returns.
     */
    void onScrollStateChanged(RecyclerView recyclerView, int newState);
    int getSongCount(MediaList mediaList);
    int moveToPlaySelection(int playstate, int selectIndex, RecorderL.Move_To_Position_Type moveToPositionType);
    void onStop();
    void onClickBatchModeButton();
    void showTracksDialog();

    /**
     * Unlike FileExplorerView, this view has no showLoading or hideLoading.
     */
    interface TrackListView {

        void updateUI();
        RecyclerView getRecyclerView();
        void showEmptyView();
        View getEmptyView();
        View getFootView();
        void showTitle(String title);
        /**
         * Takes the same MediaList type as playMediaList, but this method is the one named for
         * display.
         */
        void showMediaList(MediaList mediaList);
        void showPath(String absolutePath);
        void showPosition(int position);
        void playMediaList(MediaList mediaList);

        void setProgressVisibility(int readSmallImageCount);

        int getSelectedCount();

        void refreshList();
    }

}
