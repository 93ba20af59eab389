/*
 * Contract for a playlist detail list. getView passes the view and Activity, while the Playlist
 * arrives separately through init. move takes a from and a to position and returns a boolean. The
 * view doubles as BatchModeCallback and SideBarContract and shows loading, empty, refresh and
 * selection state.
 */
package app.contract;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.zalvira.music.sydavik.meta.playlist.Playlist;

public interface PlaylistDetailContract extends BaseListView{

    interface PlaylistDetailView extends  BatchModeCallback,SideBarContract {

        public void showLoading();

        public void hideLoading();

        public void setPlaylist(Playlist playlist);

        public void showEmptyView();

        public void refreshList();

        void setCheckBox(CheckBox select_all_checkbox);

        public void clearSelection();
    }

    public void getView( PlaylistDetailView baseListView, Activity activity );

    public void init( Playlist playlist );

    /**
     * Receives the footer View as a parameter.
     */
    public void initFootViewControl(View view);

    public void addScanFileListener();

    public void removeScanFileListener();

    public void initSidebarTouchLetterChangedListener();

    public boolean move( int fromPosition, int toPosition );

    public void onClickBackButton(View v);
}
