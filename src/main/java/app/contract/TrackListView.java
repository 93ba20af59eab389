package app.contract;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;

/**
 * Presenter of a browsed track list (a DLNA server's folders and songs). TrackListViewHost is the
 * screen that it fills, attached through setView.
 */
public interface TrackListView {

    void setView(TrackListViewHost view, Activity activity);
    void onStart();
    void onStop();
    void onDestroy();
    void onBackPressed();
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
    void onLongClickInInvalidPosition();
    void onClickOptionButton(View view);
    void onClickCloseButton();
    void onClickBackButton();
    void onClickPlayRandomButton();
    void onClickPlayAllMusicButton();
    void onClickBatchModeButton();
    void onScrollStateChanged(RecyclerView recyclerView, int newState);
    int getSongCount(MediaList mediaList);
    int moveToPlaySelection(int before, int count, RecorderL.Move_To_Position_Type type);

    interface TrackListViewHost {
        void setItemMode(int mode);
        RecyclerView getRecyclerView();
        View getTopView();
        View getBottomView();
        void setTitle(String title);
        void setCount(int count);
        int getPosition();
        void showEmpty();
        void hideEmpty();
        void setPlayList(MediaList playList);
        void setCurrentList(MediaList currentList);
        void setSubtitle(String subtitle);
        void updateUI();
    }
}
