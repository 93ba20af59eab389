/*
 * Declares the presenter and view for an artist detail screen with a letter sidebar, batch mode
 * and scan-file listeners. The listeners are added and removed through a declared pair.
 */
package app.contract;

import android.app.Activity;
import android.view.View;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;

import java.util.List;

public interface ArtistDetailPresenter extends BaseListView {

    void getView(ArtistDetailView artistDetailView, Activity activity);

    int moveToPlaySelection(int type, int selectedPosition, RecorderL.Move_To_Position_Type moveType);

    void initSidebarTouchLetterChangedListener();
    void addScanFileListener();
    void removeScanFileListener();

    /**
     * Joins batch-mode callbacks with the sidebar contract. indexOfLetter returns an int position
     * from a type, a section list and a back-attribute flag, and getSelectedCount reports the
     * current batch selection size.
     */
    interface ArtistDetailView extends BatchModeCallback, SideBarContract {
        /** Whether the page is still attached, so results may be shown. */
        boolean isReady();

        void refreshList();

        View getEmptyView();

        void showMediaList(MediaList mediaList);

        void setProgress(int progress);

        int getSelectedCount();

        int indexOfLetter(int type, List<String> sectionList, boolean isBackAttribute);
    }
}
