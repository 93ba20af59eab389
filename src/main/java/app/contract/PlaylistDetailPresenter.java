/*
 * Declares the presenter and view for a playlist detail page with a letter sidebar, batch mode,
 * scan-file listeners and a select-all CheckBox. onClickBackButton and initFootViewControl each
 * receive a View.
 */
package app.contract;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.zalvira.music.sydavik.meta.playlist.Playlist;

public interface PlaylistDetailPresenter extends BaseListView {

    void getView(PlaylistDetailView playlistDetailView, Activity activity);
    /**
     * The Playlist arrives here rather than through getView, unlike PlaylistSongsPresenter, whose
     * getView takes it directly.
     */
    void init(Playlist playlist);
    void onClickBackButton(View view);
    void initFootViewControl(View view);
    void initSidebarTouchLetterChangedListener();
    void addScanFileListener();
    void removeScanFileListener();

    interface PlaylistDetailView extends BatchModeCallback, SideBarContract {
        /** Whether the page is still attached, so results may be shown. */
        boolean isFragmentAdded();

        void showEmptyView();
        void hideEmptyView();
        void showPlaylistInfo(Playlist playlist);
        void refreshList();
        void hideLoading();
        void clearSelection();
        void bindSelectAllBox(CheckBox selectAllBox);
    }
}
