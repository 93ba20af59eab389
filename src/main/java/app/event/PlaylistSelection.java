/*
 * Holds one process-wide playlist selection. loadPlaylists fills the cached list from the content
 * provider, selectPlaylist and clearSelection set a state flag and an index, and
 * getSelectedPlaylist reads both. Playlists must be loaded before a selection is read, because the
 * index is looked up in that list.
 */
package app.event;

import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.contentprovider.MultiPlaylistImpl;
import com.zalvira.music.sydavik.meta.playlist.Playlist;

import java.util.List;

public class PlaylistSelection {
    public static PlaylistSelection instance;
    /**
     * Starts at 0, which matches neither STATE_CLEARED nor STATE_SELECTED, so isSelected stays
     * false until selectPlaylist runs.
     */
    public int state = 0;
    public int STATE_CLEARED = 1;
    public int STATE_SELECTED = 2;
    public int selectedIndex = -1;

    public List<Playlist> playlists;

    public static List setPlaylists(PlaylistSelection selection, List playlists) {
        selection.playlists = playlists;
        return playlists;
    }

    public static PlaylistSelection getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new PlaylistSelection();
        return instance;
    }



    public boolean isSelected() {
        return state == STATE_SELECTED;
    }

    public void loadPlaylists(IContentProviderRealize.MultiPlaylistCallback listener) {
        ContentProvider.getInstance().getAllPlaylistPersist(new IContentProviderRealize.MultiPlaylistCallback() {
            @Override
            public void callback(MultiPlaylistImpl playlistImpl) {
                // The list is stored before the caller's listener runs, so that listener can
                // already call getSelectedPlaylist.
                PlaylistSelection.setPlaylists(PlaylistSelection.this, playlistImpl.loadAllFromCache());
                listener.callback(playlistImpl);
            }
        });
    }

    public Playlist getSelectedPlaylist() {
        if (state != STATE_SELECTED) {
            return null;
        }
        // The index is not range-checked here, so the index given to selectPlaylist must fit the
        // loaded list; for example, index 3 with two playlists throws.
        return playlists.get(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void clearSelection() {
        state = STATE_CLEARED;
        selectedIndex = -1;
    }

    public void selectPlaylist(int index) {
        state = STATE_SELECTED;
        selectedIndex = index;
    }
}
