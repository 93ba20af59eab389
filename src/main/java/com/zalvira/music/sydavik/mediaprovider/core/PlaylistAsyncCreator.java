/*
 * Turns a media path into a playlist on one background worker thread, keeping only the newest
 * request. put() drops any queued tasks, stamps the new task and records the time, and the worker
 * loop started by init() takes tasks and runs loadAudioInfosThenAddToPlaylist(). That method
 * reuses AudioInfo lists cached per MediaPath, or loads them through the task's loader, and passes
 * them to JiShiHouBo.acquire(). Cancellation works by timestamps: any task whose addedAt is older
 * than lastTaskAddAt is abandoned at the next check. loadingTaskMap keeps the same path from being
 * processed twice at once.
 */
package com.zalvira.music.sydavik.mediaprovider.core;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaInfoBase;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.queue.IQueueTask;
import com.zalvira.music.sydavik.utils.LogPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 源头列表文件加载为播放列表异步创建器
 * */
public class PlaylistAsyncCreator implements IQueueTask {
	//保存已加载完成的AudioInfos集
	private Map<MediaPath,List<AudioInfo>> mediaPathAndAudioInfosMap = new HashMap<>();
	/**
	 * Paths whose task is being processed; an entry is added when processing starts and removed on
	 * every exit path, so hasLoadingTask() reports work in progress.
	 */
	private Map<MediaPath,Task> loadingTaskMap = new HashMap<>();

	/**
	 * Time of the latest put() or cancelCurrentTask(); tasks stamped earlier than this count as
	 * superseded.
	 */
	private long lastTaskAddAt;
	/**
	 * 加载任务
	 * */
	private ArrayBlockingQueue<Task> files2AudioInfosThenAddToPlayListTaskQueue;

	private Thread thread;

	/**
	 * Holder idiom: the single instance is built when getInstance() first touches this class.
	 */
	public static class InstanceHolder {
		private static final PlaylistAsyncCreator instance = new PlaylistAsyncCreator();

		private InstanceHolder() {}
	}

	public static PlaylistAsyncCreator getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Treats the lists as equal when their sizes match and the first item, the last item and one
	 * random middle item are equal, so a large list is not compared item by item.
	 */
	public static boolean checkSameWithPlaylist(Playlist playlist,List<AudioInfo> audios){
		if (playlist.size() == audios.size()){
			AudioInfo audioInfo = playlist.getAudioInfo(0);
			//只比较 首 中 尾共 3 首是否相同
			if (audioInfo == null || !audioInfo.equals(audios.get(0))){
				return false;
			}
			audioInfo = playlist.getAudioInfo(playlist.size() - 1);
			if (audioInfo == null || !audioInfo.equals(audios.get(audios.size() - 1))){
				return false;
			}
			// Only lists of three or more items have a middle item to sample; for size 2 only the
			// first and last are compared.
			int totalCheckCount = audios.size() >= 3?1:0;
			while ((totalCheckCount--) > 0){
				int rndIndex = getRandomInt(1,audios.size() - 2);
				LogPlus.d("rndIndex:"+rndIndex);
				audioInfo = playlist.getAudioInfo(rndIndex);
				if (audioInfo == null || !audioInfo.equals(audios.get(rndIndex))){
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns a value in [min, max] inclusive; for min 1 and max 3, Math.random() below 1 gives 1
	 * + floor(r*3), which is 1, 2 or 3.
	 */
	private static int getRandomInt(int min, int max) {
		return (int) (min + Math.random() * (max - min + 1));
	}

	/**
	 * Describes one load request; the first constructor sets only loadAudioInfosImpl and the
	 * second only loadAudioInfosFromAll, which decides which loading branch runs.
	 */
	public static class Task {

		public interface ITaskCallback{
			void onStart();
			void onCompleted(Task task, List<AudioInfo> audios, Playlist playlist);
			void onError(Throwable t);
		}

		public MediaPath path;
		public MediaList<MediaFile> mediaFileMediaList;
		private ILoadAudioInfos loadAudioInfosImpl;
		public boolean containSubDir;
		public PlayableMedia playableMedia;
		public String queryOrderBy;
		public QueryResult<? extends MediaInfoBase> listQueryResult;
		public ILoadAudioInfosFromAll loadAudioInfosFromAll;
		public ITaskCallback taskCallback;
		/**
		 * When false, the loaded list is not stored in the per-path cache.
		 */
		public boolean cacheResult = true;
		public long addedAt;

		public Task(MediaPath mediaPath,
					MediaList<MediaFile> mediaFileMediaList,
					String queryOrderBy,
					boolean containSubDir,
					ILoadAudioInfos loadAudioInfosImpl,
					ITaskCallback taskCallback) {

			this.path = mediaPath;
			this.mediaFileMediaList = mediaFileMediaList;
			this.queryOrderBy = queryOrderBy;
			this.containSubDir = containSubDir;
			this.taskCallback = taskCallback;

			this.loadAudioInfosImpl = loadAudioInfosImpl;
		}

		public Task(MediaPath mediaPath,
					PlayableMedia playableMedia,
					QueryResult<? extends MediaInfoBase> listQueryResult,
					ILoadAudioInfosFromAll loadAudioInfosFromAll,
					ITaskCallback taskCallback) {

			this.path = mediaPath;
			this.playableMedia = playableMedia;
			this.listQueryResult = listQueryResult;
			this.loadAudioInfosFromAll = loadAudioInfosFromAll;
			this.taskCallback = taskCallback;
		}
	}

	/**
	 * True once put() or cancelCurrentTask() ran at a later millisecond than this task's addedAt;
	 * a call in the same millisecond does not count.
	 */
	private boolean hasNewTask(Task currentTask) {
		return lastTaskAddAt > currentTask.addedAt;
	}

	/**
	 * Marks every task added before now as superseded without touching the queue.
	 */
	public void cancelCurrentTask() {
		lastTaskAddAt = System.currentTimeMillis();
	}


	@Override
	public void init() {
		// Must run before put(), which uses this queue.
		files2AudioInfosThenAddToPlayListTaskQueue = new ArrayBlockingQueue<>(10);
		_loopTaskQueue();
	}

	public void put(Task task){

		lastTaskAddAt = System.currentTimeMillis();

		// Discards pending tasks so only the newest waits; lastTaskAddAt is set before addedAt, so
		// the new task is never older than the mark and is not cancelled by its own put().
		files2AudioInfosThenAddToPlayListTaskQueue.clear();
		task.addedAt = System.currentTimeMillis();
		try {
			files2AudioInfosThenAddToPlayListTaskQueue.put(task);
		}catch (Exception e){
			HibyMusicSdk.printStackTrace(e);
		}
	}

	/**
	 * 启动循环处理播放列表创建任务队列的线程
     */
	public void _loopTaskQueue() {
		// Stops any earlier worker so only one thread drains the queue.
		if (thread!=null){
			thread.interrupt();
			thread = null;
		}

		Thread thread = new Thread(() -> {
			while (true){
				if (Thread.interrupted()){
					return;
				}
				try {
					Task task = files2AudioInfosThenAddToPlayListTaskQueue.take();

					// Short pause so that a burst of put() calls supersedes this task and only the
					// last one is loaded.
					SystemClock.sleep(100);

					if (hasNewTask(task)){
						continue;
					}

					loadAudioInfosThenAddToPlaylist(task);


				}catch (InterruptedException e){
					return;
				}catch (Exception e){
					HibyMusicSdk.printStackTrace(e);
				}
			}
		});
		thread.setName("thread_playlist_creator");
		thread.start();

		this.thread = thread;
	}

	private void loadAudioInfosThenAddToPlaylist(Task task) {

		//不处于加载队列中表示任务未开始
		if (!loadingTaskMap.containsKey(task.path)){
			if (task.taskCallback!=null){
				task.taskCallback.onStart();
			}
			loadingTaskMap.put(task.path,task);

			//先判断缓存中是否存在当前任务加载到的AuioInfos集
			if (mediaPathAndAudioInfosMap.containsKey(task.path)){

				List<AudioInfo> audios = mediaPathAndAudioInfosMap.get(task.path);
				// An empty cached list is unusable and falls through to removal and a fresh load.
				if (audios!=null && audios.size()!=0){
					Playlist playlist = JiShiHouBo.get();
					if (checkSameWithPlaylist(playlist, audios)) {
						LogPlus.d("当前歌曲播放列表一致,不再创建");
						loadingTaskMap.remove(task.path);
						if (task.taskCallback!=null){
							task.taskCallback.onCompleted(task,audios,playlist);
						}
						if (onPlaylistEvent!=null){
							onPlaylistEvent.onCompleted(playlist);
						}
						return;
					}
					// If acquire() returns null or an empty playlist, the cache entry is dropped
					// below and the list is loaded again.
					playlist = JiShiHouBo.acquire(audios);
					PlayableMedia.invalidCurrentList();
					if (playlist != null && playlist.size() != 0) {
						loadingTaskMap.remove(task.path);
						if (task.taskCallback!=null){
							task.taskCallback.onCompleted(task,audios,playlist);
						}
						if (onPlaylistEvent!=null){
							onPlaylistEvent.onCompleted(playlist);
						}
						return;
					}
				}
				//缓存无法使用时移除并重新加载
				mediaPathAndAudioInfosMap.remove(task.path);
			}

			try {
				long startThreadElapsedTime = SystemClock.elapsedRealtime();

				// Cancellation is checked after loading, during copying and before acquire(), so a
				// newer task stops this one at each stage.
				if (task.loadAudioInfosImpl != null) {
					MediaFileAudioInfo mediaFileAudioInfo = task.loadAudioInfosImpl.loadAudioInfos(task, new Cancellable() {
						@Override
						public boolean isCanceled() {
							return hasNewTask(task);
						}
					});
					if (hasNewTask(task)){
						loadingTaskMap.remove(task.path);
						return;
					}


					List<AudioInfo> audios = new ArrayList<>();
					// Copies the entries for indexes 0 to size-1 in index order.
					for (int i = 0,size = mediaFileAudioInfo.mIndex2Audio.size();i<size;i++) {
						if (hasNewTask(task)){
							loadingTaskMap.remove(task.path);
							return;
						}

						audios.add(mediaFileAudioInfo.mIndex2Audio.get(i));
					}

					Playlist playlist=null;
					if (!audios.isEmpty()){
						if (hasNewTask(task)){
							loadingTaskMap.remove(task.path);
							return;
						}

						playlist = JiShiHouBo.acquire(audios);
						PlayableMedia.invalidCurrentList();
						// Only non-empty results are cached; an empty load still reports
						// completion with a null playlist.
						if (task.cacheResult)
							mediaPathAndAudioInfosMap.put(task.path,audios);
					}
					if (task.taskCallback!=null){
						task.taskCallback.onCompleted(task,audios,playlist);
					}
					if (onPlaylistEvent!=null){
						onPlaylistEvent.onCompleted(playlist);
					}
				}

				if (task.loadAudioInfosFromAll!=null){
					// For PlaylistItem media, the "Songlist" value of the query's where clause is
					// read, and the task stops without creating a playlist when it equals the
					// literal below.
					if (PlaylistItem.class.isAssignableFrom(task.playableMedia.getClass())){
						String listType = (String) ((Where.OneValueSqlStatement) task.listQueryResult.myWhere().getElement("Songlist")).value();
						//列表为 |.JiShiHouBo.| 时不创建播放列表
                        if (!TextUtils.isEmpty(listType)) {
                            if (listType.equals("|.JiShiHouBo.|")) {
                                loadingTaskMap.remove(task.path);
                                return;
                            }

                        }
					}

					List<AudioInfo> audios = task.loadAudioInfosFromAll.loadAudioInfos(task, new Cancellable() {
						@Override
						public boolean isCanceled() {
							return hasNewTask(task);
						}
					});
					if (hasNewTask(task)){
						loadingTaskMap.remove(task.path);
						return;
					}

					Playlist playlist=null;
					if (!audios.isEmpty()){
						if (hasNewTask(task)){
							loadingTaskMap.remove(task.path);
							return;
						}

						playlist = JiShiHouBo.get();
						// Here the task callback gets the current playlist but the listener gets
						// null.
						if (checkSameWithPlaylist(playlist, audios)) {
							LogPlus.d("当前歌曲播放列表一致,不再创建");
							loadingTaskMap.remove(task.path);
							if (task.taskCallback!=null){
								task.taskCallback.onCompleted(task,audios,playlist);
							}
							if (onPlaylistEvent!=null){
								onPlaylistEvent.onCompleted(null);
							}
							return;
						}
						playlist = JiShiHouBo.acquire(audios);
						PlayableMedia.invalidCurrentList();
						if (task.cacheResult)
							mediaPathAndAudioInfosMap.put(task.path,audios);
					}

					if (task.taskCallback!=null){
						task.taskCallback.onCompleted(task,audios,playlist);
					}
					if (onPlaylistEvent!=null){
						onPlaylistEvent.onCompleted(playlist);
					}
				}
			} catch (Exception ignore) {
				HibyMusicSdk.printStackTrace(ignore);
				if (task.taskCallback!=null){
					task.taskCallback.onError(ignore);
				}
			}

			// Runs after success or a caught exception, freeing the path for later tasks.
			loadingTaskMap.remove(task.path);

		}else {
			// The path is already being processed, so this task is reported as an error.
			if (task.taskCallback!=null){
				task.taskCallback.onError(new Exception("task path running..."));
			}
		}
	}

	public interface ILoadAudioInfos {
		MediaFileAudioInfo loadAudioInfos(Task task,Cancellable myThreadSlot);
	}

	public interface ILoadAudioInfosFromAll {
		List<AudioInfo> loadAudioInfos(Task task, Cancellable threadSlot);
	}

	public boolean hasLoadingTask(){
		return !loadingTaskMap.isEmpty();
	}

	public interface Cancellable{
		boolean isCanceled();
	}

	private OnPlaylistEvent onPlaylistEvent;

	public void setOnPlaylistEvent(OnPlaylistEvent onPlaylistEvent) {
		this.onPlaylistEvent = onPlaylistEvent;
	}

	public interface OnPlaylistEvent{
		void onCompleted(Playlist playlist);
	}

	/**
	 * Forgets cached lists and the in-progress marks, so the next task for any path reloads and is
	 * not rejected as running.
	 */
	public void clearPlaylistTaskCache() {
		mediaPathAndAudioInfosMap.clear();
		loadingTaskMap.clear();
	}

	/**
	 * Interrupting the worker makes take() throw or the interrupt check return, which ends the
	 * loop.
	 */
	@Override
	public void dispose() {
		if (thread!=null){
			thread.interrupt();
			thread = null;
		}
	}
}
