/*
 * Declares the presenter and view for a file explorer shown in a RecyclerView with a footer view
 * and an empty view. The presenter receives item clicks and long clicks, option, back and close
 * buttons, back presses, scroll state changes and lifecycle calls. It also drives loading,
 * refreshing, batch mode and a tracks dialog. The view shows the current path, a title, a
 * MediaList, the selected position and a progress count, and it can also be told to play a
 * MediaList.
 */
package app.contract;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;

public interface FileExplorerPresenter {

    void setView(FileExplorerView fileExplorerView, Activity activity);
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
     * Takes the same arguments as RecyclerView.OnScrollListener.onScrollStateChanged, so it can be
     * forwarded straight from such a listener.
     */
    void onScrollStateChanged(RecyclerView recyclerView, int newState);
    void loadData();
    int getSongCount(MediaList mediaList);
    int moveToPlaySelection(int playstate, int selectIndex, RecorderL.Move_To_Position_Type moveToPositionType);
    void onStop();
    void refreshFileExplorer();
    void onClickBatchModeButton();
    void showTracksDialog();

    interface FileExplorerView {

        void updateUI();
        RecyclerView getRecyclerView();
        void showLoading();
        void hideLoading();
        void showEmptyView();
        View getEmptyView();
        View getFootView();
        void showTitle(String title);
        void showMediaList(MediaList mediaList);
        void showPath(String absolutePath);
        void showSelectedPosition(int selectedPosition);
        /**
         * Separate from showMediaList, this hands the view a MediaList to play rather than to
         * display.
         */
        void playMediaList(MediaList mediaList);
        void setProgress(int readSmallImageCount);

        void refreshList();

        int getSelectedCount();
    }

}
