package app.contract;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;

/**
 * Presenter of the folder browser (local, SD card, SMB, WebDAV folders and their songs).
 * FileListPageViewHost is the screen that it fills, attached through setView.
 */
public interface FileListPageView {

    void setView(FileListPageViewHost view, Activity activity);
    void refreshFileList();
    void showTracksDialog();
    void refresh();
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
    int moveToPlaySelection(int firstVisible, int lastVisible, RecorderL.Move_To_Position_Type type);

    interface FileListPageViewHost {
        RecyclerView getRecyclerView();
        View getTopView();
        View getBottomView();
        void setTitle2(String title);
        void setCount(int count);
        int getPosition();
        void setPlayList(MediaList mediaList);
        void setPlayListWithTitle(MediaList mediaList, String title);
        void setItemMode(int stringId);
        void showEmpty();
        void hideEmpty();
        void updateUI();
    }
}
