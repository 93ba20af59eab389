package app.media.core.ui.callbacks;

import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.ui.fragment.SongFragment;

/**
 * Passes the bound playlist's new size on to the fragment's count label.
 */
public class PlaylistSizeCallback implements IPlaylist.SizeChangeCallBack {
    private final SongFragment fragment;

    public PlaylistSizeCallback(SongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSizeChange(String name, int id, int count) {
        fragment.setTotalCount(count);
    }
}
