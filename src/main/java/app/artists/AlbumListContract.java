package app.artists;

import android.app.Activity;
import android.view.View;

import java.util.List;

import app.contract.BaseListView;
import app.contract.BatchModeCallback;
import app.contract.SideBarContract;

import jellyfin.dto.MediaItemDto;

/**
 * Contract between an album list view and its presenter. It adds paging and sidebar hooks on top
 * of BaseListView.
 */
public interface AlbumListContract extends BaseListView {

    /**
     * The view also receives batch-mode and sidebar callbacks, so an implementation has to handle
     * both.
     */
    interface AlbumListView extends BatchModeCallback, SideBarContract {

        void dismissLoading();

        void setLoading(boolean isLoading);

        void showAlbums(List<MediaItemDto> albums);

        /**
         * @return the list view to be used
         */
        View getListView();

        void clearSidebar();

        int locateSection(int indexOfListView, List<String> sections, boolean scroll);

        List<MediaItemDto> getAlbums();
    }

    /**
     * Called when attaching the view to make preparations <br>
     * such as initializing relevant objects
     *
     * @param view the view instance
     * @param activity activity
     */
    void attachView(AlbumListView view, Activity activity);

    /**
     * Called when a view chooses to retry loading
     */
    void refreshData();

    /**
     * Called when scroll down to the bottom of the list view
     */
    void onListViewScrolledBottom();

    void initSidebarTouchLetterChangedListener();
}
