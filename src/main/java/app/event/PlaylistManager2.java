/*
 * Process-wide holder for the loaded playlists, the selected playlist and the play mode.
 * loadAllPlaylists must finish, which means its callback has run, before getPlaylistAt or
 * selectPlaylist can find anything; until then the list is empty. selectPlaylist switches to
 * single mode, and reset goes back to list mode and clears the selection.
 */
package app.event;

import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.contentprovider.MultiPlaylistImpl;
import com.zalvira.music.sydavik.meta.playlist.Playlist;

import java.util.ArrayList;
import java.util.List;

/*
* 保存应用程序中所需的所有播放列表的信息，以及相关的播放模式
* */
public class PlaylistManager2 {


    public static PlaylistManager2 instance;

    /**
     * Created on the first call and reused after that; the static field can also be reached
     * directly.
     */
    public static PlaylistManager2 getInstance() {
        if (instance == null) {
            instance = new PlaylistManager2();
        }
        return instance;
    }

    public int playMode = 0;//用户当前的播放模式
    /**
     * The mode values are instance fields, read through the singleton.
     */
    public int MODE_LIST = 1;
    public int MODE_SINGLE = 2;

    public boolean isSingleMode() {
        return playMode == MODE_SINGLE;
    }

    public Playlist currentPlaylist;//当前播放列表
    public List<Playlist> playlists = new ArrayList<>();

    public void loadAllPlaylists(IContentProviderRealize.MultiPlaylistCallback callback) {
        ContentProvider.getInstance().getAllStylePlaylist(new IContentProviderRealize.MultiPlaylistCallback() {
            @Override
            public void callback(MultiPlaylistImpl multiPlaylist) {
                // Replaces the whole list with the cached playlists before the caller's callback
                // runs, so the callback already sees the new list.
                playlists = multiPlaylist.loadAllFromCache();
                callback.callback(multiPlaylist);
            }
        });
    }

    public int getPlayMode() {
        return playMode;
    }

    public Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    public final Playlist getPlaylistAt(int position) {
        // Example: with 3 playlists, positions 0 to 2 return an entry, and -1 or 3 return null.
        if ((position >= 0) && (playlists.size() > position)) {
            return playlists.get(position);
        }
        return null;
    }

    public void reset() {
        playMode = MODE_LIST;
        currentPlaylist = null;

    }

    /**
     * 选择用户选择的播放列表
     *
     * @param position
     */
    public void selectPlaylist(int position) {
        playMode = MODE_SINGLE;
        // An out-of-range position leaves the mode at MODE_SINGLE with currentPlaylist set to
        // null.
        currentPlaylist = getPlaylistAt(position);
    }

    {
        // Runs after the field initializers above, so playMode starts at MODE_LIST, which is 1,
        // not the 0 written on its declaration.
        playMode = MODE_LIST;
    }

}
