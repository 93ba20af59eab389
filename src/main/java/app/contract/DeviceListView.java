package app.contract;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;

/**
 * Presenter of a cloud drive's account and folder list. DeviceListViewHost is the screen that it
 * fills, attached through setView.
 */
public interface DeviceListView {

    void setView(DeviceListViewHost view, Activity activity);
    void refreshFileExplorer();
    void onLogin(String account, String password, String validateCode, Object loginParams);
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

    interface DeviceListViewHost {
        void showProgress();
        void hideProgress();
        void setItemMode(int stringId);
        RecyclerView getRecyclerView();
        void addDevice(String account, String password, String captcha, Object loginParams);
        View getTopView();
        View getBottomView();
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
