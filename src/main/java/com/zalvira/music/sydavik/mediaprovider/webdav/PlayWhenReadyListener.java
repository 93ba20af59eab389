/*
 * One-shot change listener: once a media list reports a change, it has the explorer play the audio
 * mapped from the stored file position, then detaches.
 */
package com.zalvira.music.sydavik.mediaprovider.webdav;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListOnChangeListener;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;

class PlayWhenReadyListener extends MediaListOnChangeListener {
	final WebdavMediaExplorer mMediaExplorer;
	final int position;
	public PlayWhenReadyListener(WebdavMediaExplorer mediaExplorer, int position) {
		super();
		mMediaExplorer = mediaExplorer;
		this.position = position;
	}

	@Override
	public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
		if(list==null){
			return;
		}
		mMediaExplorer.playWhileReady(list, position);
		// Detaching after one call keeps later list refreshes from replaying.
		list.removeOnChangedListener(this);
	}



}
