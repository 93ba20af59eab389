/*
 * Abstract base for browsing a provider's paths. Subclasses supply listing, navigation, playback
 * and path resolution, and report changes through the notify methods to the registered
 * MediaExplorerEventListener objects. The file operations (delete, copyTo, moveTo, rename, mkdirs)
 * and the extra-flag overloads do nothing here. deleteSync answers false and
 * audioListInPosition(int, boolean) answers null, so a subclass must override them to get any
 * effect. mCurrentPath is the protected state that subclasses keep up to date for currentPath().
 */
package com.zalvira.music.sydavik.mediaprovider;

import com.zalvira.music.sydavik.medialist.MediaList;

import java.util.ArrayList;
import java.util.List;

public abstract class MediaExplorer {
	public static final String WHERE_PATH = "path";
	public static final String WHERE_IGNORE_CACHE = "ignore_cache";
	public static final String WHERE_SHOW_HIDDEN = "show_hidden";
	public static final String WHERE_SHOW_SUBDIRECRORY_AUDIO = "show_subdirectory_audio";
	public static final String  ORDER_BY_LAST_MODIFIED_TIME = "order_by_last_modified_time";

	/**
	 * FILTER_FOLDER (3) equals FILTER_NO_FILTER | FILTER_FILE, so these codes work only as whole
	 * values passed to currentFileList(int), not as combinable bit masks.
	 */
	public static final int FILTER_NO_FILTER = 0x01;
	public static final int FILTER_FILE      = 0x02;
	public static final int FILTER_FOLDER    = 0x03;

	protected MediaPath mCurrentPath;
	protected MediaProvider mProvider;
	/**
	 * Per-item progress passed to ResultCallback.onItem: the path handled, whether it succeeded,
	 * and a percent value.
	 */
	public static class Result {
		public MediaPath target;
		public boolean success;
		public int percent;

		public Result(MediaPath target, boolean success, int percent) {
			this.target = target;
			this.success = success;
			this.percent = percent;
		}
	}
	/**
	 * Receives the item count, per-item results, completion and errors of the copy, move, delete
	 * and rename operations.
	 */
	public interface ResultCallback {
		void onStart(int fileCount);
		void onItem(final Result result);
		void onComplete();
		void onError(Throwable error);
	}


	public MediaExplorer(MediaProvider provider) {
		this.mProvider = provider;
	}


	public MediaPath currentPath() {
		return mCurrentPath;
	}

	public MediaProvider belongto() {
		return this.mProvider;
	}

	public interface MediaExplorerEventListener {
		void onListChanged();
		void onLoadStart();
		void onLoadCompleted();

		/**
		 * 仅仅在没有缓存刷新过程中需要返回。
		 */
		void onChangedError(Throwable error);
	}
	public abstract MediaList<MediaFile> fileList(MediaPath path);
	public abstract  MediaList<MediaFile> currentFileList(int filterType);

	public abstract MediaList<MediaFile> currentFileList();

	public abstract MediaList<? extends PlayableMedia> currentAudioList();

	public abstract MediaList<? extends PlayableMedia> audioList(MediaPath path);

	public abstract MediaList<? extends PlayableMedia> audioListInPosition(int location);

	public MediaList<? extends PlayableMedia> audioListInPosition(int location,boolean playById) {
		return null;
	}

	public abstract void play(int position);

	public void play(int position, boolean playById) {
	}

	public abstract void playTrack(MediaList list,int posotion);

	public abstract void go(MediaPath path);

	public void go(MediaPath pathDing, boolean isAuto, boolean b) {
	}

	public abstract void refresh();

	public abstract boolean back();

	/**
	 * Ignores both flags and delegates to back().
	 */
	public boolean back(boolean updateUI,boolean isScrollTop) {
		return back();
	}

	public void delete(MediaPath path) {
	}

	public boolean deleteSync(MediaPath path) {
		return false;
	}

	public void delete(List<MediaPath> pathList) {
	}

	public void delete(List<MediaPath> pathList,ResultCallback callback) {
	}

	public void copyTo(List<MediaPath> pathLIst, MediaPath target, ResultCallback callback) {
	}

	public void mkdirs(MediaPath dir) {
	}

	public void moveTo(List<MediaPath> pathLIst, MediaPath target, ResultCallback callback) {
	}

	public void rename(MediaPath path, String newName, ResultCallback callback) {
	}

	public abstract MediaFile resolvePathInfo(MediaPath path);

	/**
	 * Listeners are notified in registration order. A listener added twice is called twice, and
	 * remove drops only its first occurrence.
	 */
	protected List<MediaExplorerEventListener> mListener = new ArrayList<>();

	/**
	 * Fires onListChanged on the new listener at once when a current list already exists, so it
	 * need not wait for the next change. The WithoutRefreshNow variant skips this call.
	 */
	public void registerMediaExplorerEventListener(MediaExplorerEventListener listener) {
		mListener.add(listener);

		if(currentFileList() != null) {
			listener.onListChanged();
		}
	}

	public void registerMediaExplorerEventListenerWithoutRefreshNow(MediaExplorerEventListener listener) {
		mListener.add(listener);
	}

	public void removeMediaExplorerEventListener(MediaExplorerEventListener listener) {
		mListener.remove(listener);
	}

	public void notifyListener(){
		for(MediaExplorerEventListener listener : mListener) {
			listener.onListChanged();
		}
	}

	public void notifyLoadStart() {
		for(MediaExplorerEventListener listener : mListener) {
			listener.onLoadStart();
		}
	}

	public void notifyLoadCompleted() {
		for(MediaExplorerEventListener listener : mListener) {
			listener.onLoadCompleted();
		}
	}

	public void notifyChangedFailed(Throwable e) {
		for(MediaExplorerEventListener listener : mListener) {
			listener.onChangedError(e);
		}
	}
}
