/*
 * Declares the presenter and view for an album list screen. The screen pages through songs,
 * supports a batch-selection mode and offers play-all and random play.
 */
package app.contract;

import android.app.Activity;
import android.widget.CheckBox;

import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;

import java.util.List;

public interface AlbumListPresenter extends BaseListView {

    void getView(AlbumListView view, Activity activity);
    int moveToPlaySelection(int path, int index, RecorderL.Move_To_Position_Type type);
    void onStart();
    void onListViewScrolledBottom();
    void onClickPlayAllMusicButton();
    void onClickPlayRandomButton();
    void onClickBatchModelButton();

    /**
     * Adds to BatchModeCallback a select-all CheckBox binding, refresh and loading indicators, an
     * empty view and row highlighting. getSongs returns the list the view holds.
     */
    interface AlbumListView extends BatchModeCallback {
        void showSongs(List<MusicDirectoryChild> songs);
        void showMessage(String message);
        void bindBatchCheckBox(CheckBox selectAllBox);
        void setRefreshing(boolean refreshing);
        List<MusicDirectoryChild> getSongs();
        void highlightPosition(int position);
        void showEmptyView();
        void showLoading();
        void hideLoading();
        void clearData();
    }
}
