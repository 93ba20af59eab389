/*
 * Declares the presenter and view for a style list with batch mode and scan-file listeners. The
 * view shows the styles, exposes an empty view and its host Activity, and both sides re-declare
 * updateUI.
 */
package app.contract;

import android.app.Activity;
import android.view.View;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.utils.RecorderL;

public interface StyleListPresenter extends BaseListView {

    void getView(StyleListView styleListView, Activity activity);
    void addScanFileListener();
    void removeScanFileListener();
    int moveToPlaySelection(int playingItem, int item, RecorderL.Move_To_Position_Type move_to_position_type);

    @Override
    void updateUI();

    interface StyleListView extends BatchModeCallback {
        /**
         * The only view method in these contracts that takes a typed MediaList<StyleInfo>; the
         * other pages pass a raw MediaList.
         */
        void showStyleList(MediaList<StyleInfo> musicLoader);
        View getEmptyView();
        Activity getHostActivity();
        @Override
        void updateUI();
    }
}
