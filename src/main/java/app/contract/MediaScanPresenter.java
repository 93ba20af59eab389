/*
 * Declares the presenter and view for a media scan page that lists found media, shows a cover with
 * a playing flag and a scanning state, and gets a callback when a scan finishes. Its
 * moveToPlaySelection, unlike the other pages here, takes an extra playMode int before the move
 * type.
 */
package app.contract;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;

import java.util.List;

public interface MediaScanPresenter extends BaseListView {
    void getView(MediaScanView callback, Activity activity);

    void addScanFileListener();

    void removeScanFileListener();

    int moveToPlaySelection(int playState, int selectedPosition, int playMode, RecorderL.Move_To_Position_Type moveToPositionType);

    interface MediaScanView extends BatchModeCallback {
        /** Whether the page is still attached, so results may be shown. */
        boolean isReady();

        View getEmptyView();

        void showCover(Bitmap cover, boolean isPlaying);

        void setScanning(boolean isScanning);

        void showMediaList(MediaList mediaList);

        /**
         * Returns an int position from a parent id, a list of folder attribute strings and a
         * back-attribute flag.
         */
        int indexOfPath(int parentId, List<String> folderAttribArrayList, boolean isBackAttribute);

        void onScanFinished();
    }
}
