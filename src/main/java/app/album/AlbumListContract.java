/*
 * Declares the presenter and view roles for an album list screen. The presenter receives its view
 * and host Activity through attach, then handles start, reload, shuffle, paging when the list
 * scrolls to the bottom, moving a play selection, random play and batch mode. The nested view
 * interface takes album lists, page changes, loading state, a batch select-all CheckBox and
 * switches between empty and content display.
 */
package app.album;

import android.app.Activity;
import android.widget.CheckBox;

import app.contract.BaseListView;
import app.contract.BatchModeCallback;
import app.model2.ArtistInfo2;

import com.zalvira.music.sydavik.utils.RecorderL;

import java.util.List;

public interface AlbumListContract extends BaseListView {
    void attach(AlbumListView view, Activity activity);

    void onStart();

    void reload();

    void shuffleAll();

    interface AlbumListView extends BatchModeCallback {
        void setLoading(boolean isLoading);
        void showAlbums(List<ArtistInfo2> albums);

        void showPage(int pageIndex);

        void clearData();

        void setCurrentUuid(String currentUuid);

        List<ArtistInfo2> getAlbums();

        void setBatchCheckBox(CheckBox selectAll);

        void hideContent();

        void showEmpty();

        void showContent();
    }

    void onListViewScrolledBottom();

    int moveToPlaySelection(int moveNum, int favorite, RecorderL.Move_To_Position_Type movePosition);

    void playByRandomMode();

    void onClickBatchModelButton();

    void refreshData();
}
