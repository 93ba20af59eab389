/*
 * Base for modules that supply the next or previous media list. Activation goes through the shared
 * manager, and the local flag changes only when the manager accepts.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.xmodule.IXModule;

public abstract class MediaListProvider implements IXModule{

	
	public abstract MediaList<? extends PlayableMedia> next();
	public abstract MediaList<? extends PlayableMedia> previous();
	public abstract boolean configure(Object ...args);
	public abstract void release();
	private   boolean isActive;
	
	/**
	 * Returns the resulting state, which keeps its old value if the manager refuses; the manager's
	 * active always returns true.
	 */
	public boolean active(boolean OnORoff) {
	    boolean ret = MediaListProviderManager.getInstance().active(this, OnORoff);
	    if (ret) {
	    	isActive = OnORoff;
	    }
		return isActive;
	};
	
	public boolean isActive () {
		return isActive;
	}
}
