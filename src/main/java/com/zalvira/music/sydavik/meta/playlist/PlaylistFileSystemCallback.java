/*
 * Callback interface reporting that a PlaylistFile has been closed.
 */
package com.zalvira.music.sydavik.meta.playlist;

import com.zalvira.music.sydavik.meta.playlist.v3.PlaylistFile;

public interface PlaylistFileSystemCallback {
	void fileClosed(PlaylistFile playlistFile);
}
