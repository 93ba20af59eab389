/*
 * Contract for a local-tracks screen whose data source is an int. getView passes the view, the
 * Activity and the starting source, and updateDataSource changes the source later. The view also
 * acts as BatchModeCallback and SideBarContract, so one implementation serves batch selection and
 * sidebar lookups. Scan-file listeners and the content observer are attached and detached through
 * separate add/remove and register/unregister pairs.
 */
package app.contract;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.utils.RecorderL;

public interface LocalTrackContract extends BaseListView{

    interface LocalTrackView extends BatchModeCallback,SideBarContract {

        public void setCurrentPosition( final int position );

        public View getHeaderView();

        public View getFooterView();

        public void setPlayingPosition(int playingIndex);

        public int getCurrentPosition();

        public void setTitle(String title);

        /**
         * Hands the view a select-all CheckBox as a parameter rather than having the view find it.
         */
        public void setCheckBox(CheckBox select_all_checkbox);

        public void setMediaList(MediaList<PlaylistItem> mediaList);

        void showLoading();

        void hideLoading();

    }

    public void getView(LocalTrackView baseListView, Activity activity, int listSource);

    public void updateDataSource( int source );

    public void initSidebarTouchLetterChangedListener();

    public void onClickBatchModelButton();

    public void onClickPlayAllButton();

    public void addScanFileListener();

    public void removeScanFileListener();

    public void registerContentObserver();

    public void unregisterContentObserver();

    /**
     * Same parameter and return shape as the other contracts' moveToPlaySelection methods.
     */
    public int moveToPlaySelection(int position, int flag, RecorderL.Move_To_Position_Type moveToPlaySelectionType);

    public void onClickPlayRandomButton();
}
