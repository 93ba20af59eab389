/*
 * Strategy contract for a play mode: step forward or back through an IPlaylist, report its
 * PlayMode, and reset.
 */
package com.zalvira.music.sydavik.meta;

import com.zalvira.music.sydavik.meta.playlist.IPlaylist;

public interface IPlayMode {
	public int next(IPlaylist model, boolean ignoreConfig);
	public int previous(IPlaylist model, boolean ignoreConfig);
	public PlayMode type();
	public void reset(IPlaylist model);
};
