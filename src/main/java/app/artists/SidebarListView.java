/*
 * Declares an alphabet-sidebar list contract on top of BaseListView. Its callback combines
 * BatchModeCallback and SideBarContract, so one screen object handles both batch selection and the
 * sidebar. initSidebarTouchLetterChangedListener sets up the letter-touch handling, and
 * hideSidebar lets the presenter remove the sidebar.
 */
package app.artists;

import android.app.Activity;
import android.view.View;

import java.util.List;

import app.contract.BaseListView;
import app.contract.BatchModeCallback;
import app.contract.SideBarContract;

import jellyfin.dto.MediaItemDto;

public interface SidebarListView extends BaseListView {
    void refreshData();
    void initSidebarTouchLetterChangedListener();

    void onListViewScrolledBottom();

    /* interface MVP contract */
    interface SidebarListCallback extends BatchModeCallback, SideBarContract {
        void setLoading(boolean isLoading);
        void showItems(List<MediaItemDto> items);
        void showEmpty();

        int selectItems(int action, List<String> phrases, boolean withVoice);
        View getListView();
        /**
         * Returns the screen's current items so the presenter can look them up, for example when a
         * sidebar letter is touched.
         */
        List<MediaItemDto> getItems();
        void hideSidebar();
    }

    void attachView(SidebarListCallback callback, Activity activity);

}
