/*
 * Declares a paged list screen with a letter sidebar. After attach, the presenter loads more on
 * scroll-to-bottom, reloads on refreshData and installs the sidebar letter listener. Its view
 * combines BatchModeCallback and SideBarContract with loading state, adapter refresh, clearing and
 * showing ArtistInfo2 items.
 */
package app.album;

import android.app.Activity;
import android.view.View;

import java.util.List;

import app.model2.ArtistInfo2;

import app.contract.SideBarContract;
import app.contract.BatchModeCallback;
import app.contract.BaseListView;

public interface SidebarListContract extends BaseListView {
    void attach(SidebarListView view, Activity activity);

    void onListViewScrolledBottom();

    void refreshData();

    void initSidebarTouchLetterChangedListener();

    interface SidebarListView extends BatchModeCallback, SideBarContract {
        int getLetterPosition(int index, List<String> sortKeyList, boolean refresh);

        void setLoading(boolean loading);

        View getListView();

        void refreshAdapter();

        void showList(List<ArtistInfo2> albums);

        void clearData();

        List<ArtistInfo2> getSongs();
    }
}
