package app.contract;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;

/**
 * Presenter of a WebDAV server's folder list. FileListViewHost is the screen that it fills,
 * attached through setView.
 */
public interface FileListView {

    void setView(FileListViewHost view, Activity activity);
    void showTracksDialog();
    void refreshFileExplorer();
    void onLogin(String url, String account, String password, boolean anonymous, String id, String alias);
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

    interface FileListViewHost {
        void showLoading();
        void hideLoading();
        void setItemMode(int stringId);
        RecyclerView getRecyclerView();
        View getTopView();
        View getBottomView();
        void addServer(String url, String account, String password, String id, String alias, boolean isAnonymous);
        void setTitle(String title);
        void setCount(int count);
        int getPosition();
        void showEmpty();
        void hideEmpty();
        void setPlayList(MediaList mediaList);
        void setSubtitle(String subtitle);
        void setCurrentList(MediaList mediaList);
        void updateUI();
    }
}
