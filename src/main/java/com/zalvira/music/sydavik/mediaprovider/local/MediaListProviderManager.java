/*
 * Shared registry of media list providers that handles playlist next and previous events from the
 * default EventBus. An event is acted on only when the selected media provider is the local one
 * and the current list provider is active. It then asks that provider for the adjacent list and
 * plays its first item once the list reports a change. The first registered provider becomes
 * current, and active(true) also makes a provider current. After a next request every registered
 * provider is turned off.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sydavik.event.PlaylistNextEvent;
import com.zalvira.music.sydavik.event.PlaylistPreviousEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListOnChangeListener;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.xmodule.Xid;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaListProviderManager {

	private MediaListProvider mCurrentProvider;
	private List<MediaListProvider> mProviderList = new ArrayList<MediaListProvider>();
	
	private static MediaListProviderManager sInstance;
	private static final Logger logger = Logger.getLogger(MediaListProviderManager.class);
	/**
	 * True only when the media provider selected in MediaProviderManager has the local provider's
	 * id; both event handlers do nothing otherwise.
	 */
	private boolean checkProvider() {
		if (MediaProviderManager.getInstance().currentProvider().myId().equals (LocalProvider.MY_ID)) {
			return true;
		}			
		return false;
	}
	
	public MediaListProviderManager() {
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Creates the shared instance lazily; the second null check inside the lock stops two threads
	 * that both saw null from each building one.
	 */
	public static MediaListProviderManager getInstance() {
		if (sInstance == null) {
			synchronized (MediaListProviderManager.class) {
				if (sInstance == null) {
					sInstance = new MediaListProviderManager();
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * Activating replaces the current provider. Deactivating clears it only if this provider is
	 * the current one, so turning off another provider leaves the current one in place.
	 */
	public boolean active (MediaListProvider mediaListProvider, boolean isActive) {
		if (isActive) {
			mCurrentProvider = mediaListProvider;
		} else {
			if (mCurrentProvider == mediaListProvider)
				mCurrentProvider = null;
		}
		
		return true;
	}


	public MediaListProvider currentProvider() {
		return mCurrentProvider;		
	}
	
	/**
	 * Each call routes back through active above, so if the current provider is registered it ends
	 * up null.
	 */
	public void disable () {
		for (MediaListProvider mediaListProvider: mProviderList) {
			mediaListProvider.active(false);
		}
	}

	/**
	 * Linear search by id; returns null when none matches.
	 */
	public MediaListProvider getProvider(Xid id) {
		for (MediaListProvider mediaListProvider: mProviderList) {
			if (id.equals(mediaListProvider.myId())) {
				return mediaListProvider;
			}
		}
		return null;
	}
	
	/**
	 * Runs on an EventBus background thread, not on the poster's thread.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onPlaylistNext (PlaylistNextEvent event) {
		if (!checkProvider()) {
			return;
		}
		
		if (mCurrentProvider == null) {
			return;
		}

		if (mCurrentProvider.isActive()) {
			MediaList mediaList = mCurrentProvider.next();
			if (mediaList != null) {
				logger.debug("got next medialist;");
				// The list may still be loading, so playback waits for its change callback. The
				// listener removes itself after the first change so later changes don't restart
				// playback.
				mediaList.registerOnChangedListener(new MediaList.OnChangedListener() {

					public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
						if (mediaList.size() > 0) {
							mediaList.get(0).play();
						} 
						mediaList.removeOnChangedListener(this);
					}

					@Override
					public void onError(Throwable error) {
						error.printStackTrace();
					}
					@Override
					public <T extends IMediaInfo> void onChangeStart(MediaList<T> mediaList) {
					}					
				});
			} else {
				logger.debug("sorry but the MediaListProviderManager can't find next medialist.");
			}
			// Runs whether or not a list was found, turning off every registered provider, so
			// further next events are skipped until one is activated again.
			getInstance().disable();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onPlaylistPrevious (PlaylistPreviousEvent event) {
		if (!checkProvider()) {
			return;
		}
		if (mCurrentProvider == null) {
			return;
		}
		if (mCurrentProvider.isActive()) {
			MediaList mediaList = mCurrentProvider.previous();
			if (mediaList != null) {
				// Same deferred playback as for next, but providers are left active here.
				mediaList.registerOnChangedListener(new MediaListOnChangeListener() {

					public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
						if (mediaList.size() > 0) {
							mediaList.get(0).play();
						} 
						mediaList.removeOnChangedListener(this);
					}

					@Override
					public void onError(Throwable error) {
						error.printStackTrace();
					}
					
				});
			} else {
				logger.debug("tag-f sorry but the MediaListProviderManager can't find previous medialist.");
			}
		}
	}

	/**
	 * Duplicates are not checked. The first provider becomes current, but its active flag stays
	 * false, so events still skip it until active(true) is called.
	 */
	public void registerProvider(MediaListProvider mediaListProvider) {

		mProviderList.add(mediaListProvider);
		if (mCurrentProvider == null) {
			mCurrentProvider = mediaListProvider;
		}
	}
	
}
