package app.contract;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.sydavik.medialist.MediaList;

/**
 * Presenter of a cloud drive's file list. MediaListViewHost is the screen that it fills, attached
 * through setView.
 */
public interface MediaListView {

    void setView(MediaListViewHost view, Activity activity);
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
    int getSongCount(MediaList mediaList);

    interface MediaListViewHost {
        void setItemMode(int mode);
        RecyclerView getRecyclerView();
        View getTopView();
        View getBottomView();
        void setTitle(String title);
        void hideEmpty();
        void setPlayList(MediaList playList);
        void setCurrentList(MediaList currentList);
        void updateUI();
        void setSubtitle(String subtitle);
    }
}
