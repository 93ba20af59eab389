/*
 * Fetches media metadata for URIs on one background worker thread fed by a bounded queue. put
 * wraps the caller's callback so that every success is cached by URI and recorded as the last
 * result. It also clears pending tasks, so only the newest request waits. The worker first tries
 * the database unless the task opts out. Otherwise it waits, then fetches through the native
 * provider or a task-supplied source, persists the result through the IPersists given to init, and
 * notifies registered listeners. init must run to start the worker and to queue the playing URI
 * whenever a stream starts.
 */
package com.zalvira.music.sdk.meta;

import android.os.SystemClock;

import com.zalvira.music.sdk.DatabaseImpl;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.MediaMetaProvider;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sdk.net.smb.SmbUtils;
import com.zalvira.music.sdk.util.IPUtil;
import com.zalvira.music.sdk.util.LogPlus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MetaGetter {
	private static final boolean LOCAL_FILE_META_ENABLED = false;

	/**
	 * Filled by successful tasks and by cacheMediaInfo; keyed by the URI written into each result.
	 */
	private Map<String, MediaInfo> cachedMediaInfo = new ConcurrentHashMap<>();
	private MediaInfo lastMediaInfo;
	/**
	 * Capacity 100, but put clears the queue first, so normally at most one task waits.
	 */
	private ArrayBlockingQueue<MetaGetTask> taskQueue = new ArrayBlockingQueue<>(100);
	private List<IMetaGetCallback> metaGetCallbacks = new ArrayList<>();
	private Thread thread;
	private IPersists persistsImpl;
	/**
	 * Cleared by dispose and before a restart to end the current worker loop.
	 */
	private boolean isTaskQueueLooping;

	/**
	 * Unlike the success path, listener exceptions are not caught here; they leave getObjectAttr
	 * and reach the worker's catch.
	 */
	private void callMetaGetCallbacksFailed(Throwable e, MetaGetTask task) {
		for (IMetaGetCallback cb : metaGetCallbacks) {
			if (cb == null) {
				continue;
			}
			cb.onFailed(e, task);
		}
	}

	private void callMetaGetCallbacksSuccess(MediaInfo mediaInfo) {
		for (IMetaGetCallback cb : metaGetCallbacks) {
			if (cb == null) {
				continue;
			}
			try {
				cb.onSuccess(mediaInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A URI qualifies when any classifier below matches.
	 */
	public static boolean canMeta(String uri) {
		return isSmbProxyUrl(uri) || isOneDriveUrl(uri) || isCloud189Url(uri) || isInternalIPUrl(uri) || isBaiduUrl(uri) || isCustomOnlineUrl(uri);
	}

	/**
	 * Stops any earlier worker before starting a new one, so only one thread takes tasks.
	 */
	private void doLoopQueue() {
		if (thread != null) {
			isTaskQueueLooping = false;
			thread.interrupt();
		}
		thread = new Thread(() -> {
			isTaskQueueLooping = true;
			while (isTaskQueueLooping && !Thread.currentThread().isInterrupted()) {
				try {
					// Blocks until a task arrives; an interrupt ends the wait via
					// InterruptedException.
					MetaGetTask task = taskQueue.take();
					if (task == null) {
						continue;
					}

					// A database hit goes to the listeners and to the task callback, which also
					// caches it.
					if (!task.ignoreDb) {
						MediaInfo dbMC = DatabaseImpl.getInstance().getMetaMediaInfo(task.uri);
						if (dbMC != null) {
							dbMC.uri = task.uri;
							callMetaGetCallbacksSuccess(dbMC);
							task.metaGetCallback.onSuccess(dbMC);
							continue;
						}
					}

					SystemClock.sleep(1000);

					// Fetches with up to two attempts once playback is running or the task is
					// forced, then leaves the loop. Until then it keeps checking without a pause.
					while (true) {
						if (MediaPlayer.getInstance().isPlaying() || task.isForce) {
							getObjectAttr(task,2);
						}
						if (MediaPlayer.getInstance().isPlaying() || task.isForce) {
							SystemClock.sleep(100);
							break;
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Restores the interrupt flag so the while condition stops the loop.
					Thread.currentThread().interrupt();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.setName("metaGetter_thread");
		thread.start();
	}


	/**
	 * Compares queued tasks by URI only.
	 */
	private boolean exists(MetaGetTask m) {
		for (MetaGetTask metaGetTask : taskQueue) {
			if (metaGetTask.uri.equals(m.uri)) {
				return true;
			}
		}
		return false;
	}

	public static MetaGetter getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * retry limits attempts in this pass, and allowRetry limits failures over the task's whole
	 * life. With retry 2: a failure sets retryTimes to 1 and recurses with 1, a second failure
	 * recurses with 0 and returns. After three failures the task is never fetched again.
	 */
	private void getObjectAttr(MetaGetTask m, int retry) {
		if (retry <= 0) {
			return;
		}
		if (!m.allowRetry()) {
			return;
		}

		MediaInfo mediaInfo = null;
		if (isLocalFile(m.uri)) {
			Object obj = SmartAv.getInstance().getObjectAttr("meta" + m.uri);
			if (obj instanceof MediaInfo) {
				MediaInfo mi = (MediaInfo) obj;
				mediaInfo = MediaMetaProvider.fix(mi, m.uri, false);
			}
		} else {
			mediaInfo = MediaMetaProvider.nativeGetObjectAttr(m.uri, 2, true);
		}

		// A task-supplied source replaces any result found above, even a non-null one.
		if (m.getMediaInfoImpl != null) {
			mediaInfo = m.getMediaInfoImpl.getMediaInfo(m.uri);
		}

		if (mediaInfo != null) {
			try {
				// For "dir/Song 00", the slash is at index 3 and " 00" starts at 8, so the name
				// becomes "Song"; a null name is caught below.
				if (mediaInfo.name.endsWith(" 00")) {
					mediaInfo.name = mediaInfo.name.substring(mediaInfo.name.lastIndexOf("/") + 1, mediaInfo.name.lastIndexOf(" 00"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set before saving and callbacks so the cache key is the task's URI.
			mediaInfo.uri = m.uri;
			if (persistsImpl != null) {
				persistsImpl.save(mediaInfo);
			}
			callMetaGetCallbacksSuccess(mediaInfo);
			m.metaGetCallback.onSuccess(mediaInfo);
		} else {
			// On failure the task callback runs before the listeners, the reverse of the success
			// order.
			m.lastAt = System.currentTimeMillis();
			m.retryTimes += 1;
			RuntimeException e = new RuntimeException("err");
			m.metaGetCallback.onFailed(e, m);
			callMetaGetCallbacksFailed(e, m);

			if (m.allowRetry()) {
				getObjectAttr(m, retry - 1);
			}
		}
	}

	private void handleUri(String uri) {
		// The argument is replaced by the URI MediaPlayer reports as playing.
		uri = MediaPlayer.getInstance().getCurrentPlayingUri();
		if (!MetaGetter.canMeta(uri)) {
			return;
		}
		MediaInfo fromDb = DatabaseImpl.getInstance().getMetaMediaInfo(uri);
		// A database hit updates lastMediaInfo and notifies listeners, but does not fill
		// cachedMediaInfo.
		if (fromDb != null) {
			callMetaGetCallbacksSuccess(fromDb);
			lastMediaInfo = fromDb;
			return;
		}
		MetaGetTask m = new MetaGetTask(uri, false);

		put(m, null);
	}

	public static boolean isBaiduUrl(String url) {
		if (url == null) {
			return false;
		}
		return url.contains("https://pcs.baidu.com/");
	}

	public static boolean isCloud189Url(String uri) {
		if (uri == null) {
			return false;
		}
		return uri.contains("cloud189") || uri.contains("cloud.189");
	}

	public static boolean isCustomOnlineUrl(String url) {
		if (url == null) {
			return false;
		}

		return url.startsWith("[common]http://");
	}

	public static boolean isInternalIPUrl(String uri) {
		try {
			if (uri == null) {
				return false;
			}

			if (isLocalFile(uri)) {
				return false;
			}

			if (isOneDriveUrl(uri)) {
				return false;
			}

			if (isSmbProxyUrl(uri)) {
				return false;
			}

			String regex = "^((http://)|(\\[common\\]http://))(\\d{1,3}." +
					"\\d{1,3}.\\d{1,3}.\\d{1,3})";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(uri);
			if (matcher.find()) {
				String ip = matcher.group(matcher.groupCount());
				LogPlus.d("ip:" + ip);
				return IPUtil.isInternalIp(ip);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isLocalFile(String uri) {
		if (uri == null) {
			return false;
		}
		return uri.startsWith("/storage") ||
				uri.startsWith("file://");
	}

	public static boolean isOneDriveUrl(String uri) {
		if (uri == null) {
			return false;
		}
		return uri.contains("https://public.dm.files");
	}

	public static boolean isSmbProxyUrl(String uri) {
		return SmbUtils.isSmbProxyUrl(uri);
	}

	public void addMetaGetCallback(IMetaGetCallback cb) {
		if (metaGetCallbacks.contains(cb)) {
			return;
		}
		metaGetCallbacks.add(cb);
	}

	public void cacheMediaInfo(String uri, MediaInfo mi) {
		cachedMediaInfo.put(uri, mi);
	}

	public void dispose() {
		isTaskQueueLooping = false;
		if (thread != null) {
			thread.interrupt();
		}
		thread = null;
	}

	public MediaInfo getCachedMediaInfo(String uri) {
		return cachedMediaInfo.get(uri);
	}

	public MediaInfo getLastMediaInfo() {
		return lastMediaInfo;
	}

	/**
	 * Calling this again restarts the worker and adds one more stream listener.
	 */
	public void init(IPersists persistsImpl) {
		this.persistsImpl = persistsImpl;
		doLoopQueue();

		MediaPlayer.getInstance().addMediaEventListener(new MediaPlayer.SimpleMediaEventListener() {
			@Override
			public void onStreamStart(String uri) {
				handleUri(uri);
			}
		});
	}

	public void put(MetaGetTask task, IMetaGetCallback cb) {
		try {
			// Drops tasks still waiting, so a new request replaces older ones; a task already
			// taken keeps running.
			taskQueue.clear();
			// Keeps the first creation time when a task is queued again.
			if (task.createdAt == 0) {
				task.createdAt = System.currentTimeMillis();
			}
			// Replaces any earlier wrapper, so only the latest caller's callback gets results for
			// this task.
			task.metaGetCallback = new IMetaGetCallback() {
				@Override
				public void onFailed(Throwable error, MetaGetTask metaGetTask) {
					if (cb != null) {
						cb.onFailed(error, metaGetTask);
					}
				}

				@Override
				public void onSuccess(MediaInfo mediaInfo) {
					cachedMediaInfo.put(mediaInfo.uri, mediaInfo);
					lastMediaInfo = mediaInfo;
					if (cb != null) {
						cb.onSuccess(mediaInfo);
					}
				}
			};

			taskQueue.put(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeMetaGetCallback(IMetaGetCallback cb) {
		metaGetCallbacks.remove(cb);
	}

	private MetaGetter() {
	}

	/**
	 * Class initialization builds the instance on first use, and the JVM makes that thread-safe.
	 */
	public static class InstanceHolder {
		private static final MetaGetter instance = new MetaGetter();

		private InstanceHolder() {
		}
	}

	public interface IMetaGetCallback {
		void onFailed(Throwable error, MetaGetTask metaGetTask);

		void onSuccess(MediaInfo mediaInfo);
	}

	public interface IPersists {
		boolean save(MediaInfo mediaInfo);
	}

	/**
	 * Equality and hash use only the URI.
	 */
	public static class MetaGetTask {
		private static final int MAX_RETRY_TIMES = 3;
		private String uri;
		private long createdAt;
		private long lastAt;
		private int retryTimes;
		private IMetaGetCallback metaGetCallback;
		private IGetMediaInfo getMediaInfoImpl;
		private boolean ignoreDb;
		/**
		 * Lets the worker fetch even when nothing is playing.
		 */
		private boolean isForce;


		public MetaGetTask(String uri) {
			this.uri = uri;
		}

		public MetaGetTask(String uri, boolean ignoreDb) {
			this.uri = uri;
			this.ignoreDb = ignoreDb;
		}

		public MetaGetTask(String uri, boolean ignoreDb, boolean isForce) {
			this(uri, ignoreDb);
			this.isForce = isForce;
		}

		public boolean allowRetry() {
			return retryTimes < MAX_RETRY_TIMES;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}
			MetaGetTask that = (MetaGetTask) o;
			return uri.equals(that.uri);
		}

		public long getCreatedAt() {
			return createdAt;
		}

		public long getLastAt() {
			return lastAt;
		}

		public int getRetryTimes() {
			return retryTimes;
		}

		@Override
		public int hashCode() {
			return Objects.hash(uri);
		}

		public void setCreatedAt(long createdAt) {
			this.createdAt = createdAt;
		}

		public void setGetMediaInfoImpl(IGetMediaInfo getMediaInfoImpl) {
			this.getMediaInfoImpl = getMediaInfoImpl;
		}

		public void setLastAt(long lastAt) {
			this.lastAt = lastAt;
		}

		public void setRetryTimes(int retryTimes) {
			this.retryTimes = retryTimes;
		}

		@Override
		public String toString() {
			return "MetaGetTask{" +
					"uri='" + uri + '\'' +
					'}';
		}

		public interface IGetMediaInfo {
			MediaInfo getMediaInfo(String uri);
		}
	}
}
