/*
 * Contract for an album list of Album entities. The view shows loading, takes the album list and
 * exposes a header view. countSelection takes a count, paths and a checked flag and returns an
 * int. The outer side refreshes data, reacts to reaching the list bottom, and uses an extended
 * moveToPlaySelection.
 */
package app.contract;

import android.app.Activity;
import android.view.View;

import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.subsonicapi.entity.Album;

import java.util.List;

public interface SubsonicAlbumContract extends BaseListView{

    interface SubsonicAlbumView extends BatchModeCallback {

        public void showLoading();

        public void setLoading( boolean isshow );

        public void setAlbumList( List<Album> list );

        public View getHeaderView();

        public void refreshList();

        int countSelection(int count, List<String> paths, boolean isChecked);
    }

    public void getView( SubsonicAlbumView baseListView, Activity activity );

    public void onListViewScrolledBottom();

    public void refreshData();

    /**
     * Unlike the other moveToPlaySelection methods, this one takes an extra selectAll int between
     * the flag and the position type.
     */
    public int moveToPlaySelection(int playingIndex, int flag, int selectAll, RecorderL.Move_To_Position_Type movePositionType);
}
