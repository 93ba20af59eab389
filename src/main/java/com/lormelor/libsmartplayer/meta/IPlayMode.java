/*
 * Contract for a play mode that steps forward and back through a playlist, each returning an int,
 * and resets for it.
 */
package com.lormelor.libsmartplayer.meta;

import com.lormelor.libsmartplayer.meta.playlist.IPlaylist;

public interface IPlayMode {

	int next(IPlaylist playlist);

	int previous(IPlaylist playlist);

	void reset(IPlaylist playlist);
}
