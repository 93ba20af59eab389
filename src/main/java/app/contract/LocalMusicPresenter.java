/*
 * Declares the presenter and view for a local music list with a letter sidebar, batch mode, a
 * select-all CheckBox and scan progress. Scan-file listeners and a content observer each come as
 * an add/remove or register/unregister pair, and removeScanDialog is a separate call.
 */
package app.contract;

import android.app.Activity;
import android.widget.CheckBox;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;

public interface LocalMusicPresenter extends BaseListView {
    void getView(LocalMusicView localMusicView, Activity activity);
    void initSidebarTouchLetterChangedListener();
    void addScanFileListener();
    void removeScanFileListener();
    void registerContentObserver();
    void unregisterContentObserver();
    boolean isTelroTraLoadSongs();
    void onStart();
    /**
     * Takes an item, a current position and a move type, and returns an int to the caller.
     */
    int moveToPlaySelection(int item, int current, RecorderL.Move_To_Position_Type playMusic);
    void onClickPlayAllMusicButton();
    void onClickBatchModelButton();
    void onClickPlayRandomButton();
    void removeScanDialog();


    /**
     * Pairs showLoading with hideLoading and showEmptyView with hideEmptyView, so each state is
     * switched off by its own call rather than by a boolean. clearSelection and getSelectedCount
     * cover the batch selection.
     */
    interface LocalMusicView extends BatchModeCallback, SideBarContract {
        /** Whether the page is still attached, so results may be shown. */
        boolean isFragmentAdded();

        void showMediaList(MediaList mediaList);

        void bindSelectAllBox(CheckBox selectAllBox);
        void clearSelection();

        void showLoading();

        void hideLoading();

        void showEmptyView();

        void hideEmptyView();

        void showPosition(int position);

        void setProgress(int result);

        int getSelectedCount();
    }
}
