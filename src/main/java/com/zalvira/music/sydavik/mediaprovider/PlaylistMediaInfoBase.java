/*
 * Adds nothing to PlayableMedia; only forwards the provider to its constructor.
 */
package com.zalvira.music.sydavik.mediaprovider;

public class PlaylistMediaInfoBase  extends PlayableMedia{

	public PlaylistMediaInfoBase(IMediaProvider provider) {
		super(provider);
	}

}
