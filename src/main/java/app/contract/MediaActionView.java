package app.contract;

import android.app.Activity;
import android.view.View;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;

/**
 * Presenter of the downloaded-tracks page: the page forwards its lifecycle and clicks, and the
 * presenter fills the page through MediaActionViewHost.
 */
public interface MediaActionView {
    void setView(MediaActionViewHost mediaActionViewHost, Activity activity);

    void onStart();

    void onResume();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void showTracksDialog();

    void onClickPlayAllButton();

    void onClickPlayRandomButton();

    void onClickBatchModeButton();

    void onClickOptionButton(View v);

    void onItemClick(View v, int position);

    void onItemLongClick(View v, int position);

    interface MediaActionViewHost {
        void selectAll();

        void clearSelection();

        View getTopView();

        View getBottomView();

        void setTitle(String title);

        void setCount(int count);

        int getPosition();

        void setItemMode(int mode);

        void setProgress(int count);

        void setPlayList(MediaList list);

        void setMediaFileList(MediaList<MediaFile> mediaFileList);

        void setCurrentList(MediaList list);

        void showMenu();

        void showEmpty();

        void updateUI();
    }
}
