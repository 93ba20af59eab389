package app.player.core.ui.fragment;

import android.app.Activity;
import android.view.View;

import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.AlbumPlaylistFragment;
import com.zalvira.music.ui.widgets.indexable.IndexableGridView;

/**
 * The album page's play-positioning button: moves the grid to the album of the playing audio.
 */
public class AlbumPositioningClickListener implements View.OnClickListener {
    private final AlbumPlaylistFragment fragment;

    public AlbumPositioningClickListener(AlbumPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.presenter == null) {
            return;
        }
        IndexableGridView gridView = AlbumPlaylistFragment.getGridView(fragment);
        // -1 means there is no playing album to move to.
        int selectPosition = fragment.presenter.moveToPlaySelection(AlbumPlaylistFragment.getColumnCount(fragment),
                gridView.getFirstVisiblePosition(), gridView.getLastVisiblePosition(), RecorderL.Move_To_Position_Type.GridView);
        if (selectPosition == -1) {
            return;
        }
        // Preference default is 2. Mode 2 jumps with setSelection, any other value scrolls
        // smoothly. A LAN show keeps a 20 pixel offset from the top.
        Activity activity = AlbumPlaylistFragment.getHostActivity(fragment);
        int findPlayMusicMode = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode", activity, 2);
        if (2 == findPlayMusicMode) {
            gridView.setSelection(selectPosition);
        } else if (Util.checkIsLanShow()) {
            gridView.smoothScrollToPositionFromTop(selectPosition, 20);
        } else {
            gridView.smoothScrollToPosition(selectPosition);
        }
    }
}
