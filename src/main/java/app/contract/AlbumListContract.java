/*
 * Contract between a playlist-list screen and its controller. The view takes a MediaList of
 * Playlist, an edit-mode flag and a path for M3U generation. The @Override marks show that
 * updateDatas, updateUI and both item-click methods come from BaseListView.
 */
package app.contract;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.Playlist;

public interface AlbumListContract  extends BaseListView{
    interface AlbumListView extends BatchModeCallback {
        public void setPlaylistList(MediaList<Playlist> mediaList);
        public void setEditMode(boolean isEditMode);
        public void startGenerateM3u(String path);
        @Override
        public void updateUI();
    }
    /**
     * This is the only method that passes the AlbumListView and Activity in; none of the other
     * methods receives a view.
     */
    public void getView(AlbumListView albumListView, Activity activity);

    @Override
    public void updateDatas();

    @Override
    public void updateUI();

    public void showSongActivity(int position);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id);
}
