/*
 * Finds a position in a Playlist from a start index with a direction flag, sets the selected
 * position, and exposes the SideBar.
 */
package app.contract;

import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sortlistview.SideBar;

public interface SideBarContract {
    public int findPlaylistPosition(int fromPosition, Playlist playlist, boolean isNext);
    public void setPlaylistPosition( int selectPosition );
    public SideBar getSideBar();
}
