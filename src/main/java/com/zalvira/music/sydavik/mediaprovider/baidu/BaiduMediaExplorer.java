/*
 * Browses a remote folder tree through the provider registered under BaiduProvider.MY_ID, keeping
 * the current path, its file list and a lazily built audio list. go sets the path and update
 * issues a file query with this explorer as listener. When that list changes, onChanged notifies
 * listeners, drops the cached audio list so currentAudioList rebuilds it for the new path, and
 * reports load completion. play runs an audio-info load on ThreadTaskExecutor; its callback plays
 * the first track at once, then queues a PlaylistAsyncCreator task that calls back into
 * loadAudioInfos and positions the finished playlist with findPlayingPosition.
 */
package com.zalvira.music.sydavik.mediaprovider.baidu;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListOnChangeListener;
import com.zalvira.music.sydavik.medialist.SubListOfMediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.core.ILoadAudioInfoCallback;
import com.zalvira.music.sydavik.mediaprovider.core.PlayFirst;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.core.ThreadTaskExecutor;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProviderManager;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoBase;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.LogPlus;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.Observable;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.apache.log4j.Logger;

public class BaiduMediaExplorer extends MediaExplorer
						  implements MediaList.OnChangedListener, PlaylistAsyncCreator.ILoadAudioInfos{

	private static final Logger logger = Logger.getLogger(BaiduMediaExplorer.class);

	/**
	 * Replaced on every update and null until the first go or readHistoryPath, so play and
	 * currentFileList depend on a prior navigation.
	 */
	protected MediaList<MediaFile> mCurrentFileList;
	/**
	 * Cache for currentAudioList; onChanged resets it to null so the next read queries the new
	 * folder.
	 */
	protected MediaList<PathbaseAudioInfo> mCurrentAudioList;
	/**
	 * Set by go: true only when the path equals the root folder constant, compared ignoring case.
	 */
	private boolean isRoot = true;
	public BaiduMediaExplorer(MediaProvider provider) {
		super(provider);
	}

	@Override
	public MediaList<? extends PlayableMedia> audioList(MediaPath mediaPath) {
		IMediaProvider mediaProvider = MediaProviderManager.getInstance().getProvider(BaiduProvider.MY_ID);
		MediaList<PathbaseAudioInfo> mediaList = new MediaList(mediaProvider.query(PathbaseAudioInfo.class).where().equalTo("path", mediaPath).
				done());
		return mediaList;
	}

	@Override
	public MediaList<? extends PlayableMedia> audioListInPosition(final int position) {

		final MediaList<? extends PlayableMedia> list = currentAudioList();
		final SubListOfMediaList result = new SubListOfMediaList(list, 0, 0);
		if(list.ready()) {
			BaiduAudioQueryResult ir = (BaiduAudioQueryResult) list.myResult();
			int newPosition = ir.filePositionToAudioPosition(position);

			List<PathbaseAudioInfo> audioList = ir.audioListAtPosition(position);
			// A null track list for the position yields size 0, so the sub-list stays empty.
			int size = audioList!= null ? audioList.size() : 0;
			result.setData(newPosition, size);
		} else {
			// The list is not loaded yet, so a one-shot listener fills the sub-list on the first
			// change.
			list.registerOnChangedListener(new MediaListOnChangeListener() {
				@Override
				public <T extends IMediaInfo> void onChanged(MediaList<T> tMediaList) {
					if(tMediaList == null) return;

					BaiduAudioQueryResult ir = (BaiduAudioQueryResult) tMediaList.myResult();
					int newPosition = ir.filePositionToAudioPosition(position);
					List<PathbaseAudioInfo> audioList = ir.audioListAtPosition(position);
					int size = audioList!= null ? audioList.size() : 0;
					result.setData(newPosition, size);
					// Removed after the first call so later reloads do not overwrite the range
					// again.
					tMediaList.removeOnChangedListener(this);
				}
			});
		}
		return result;
	}


	@Override
	public boolean back() {
		if (mCurrentPath == null) return false;
		String path = mCurrentPath.path();

		if (path == null || path.length() < 0 ||
				path.equalsIgnoreCase("/apps/HibyMusic") || (! path.contains("/"))) {
			return false;
		}
		MediaPath np = initPath(path.substring(0, path.lastIndexOf("/")));
		go(np);
		return true;
	}

	/**
	 * Applies the same stop conditions as back without navigating.
	 */
	public boolean canBack() {
		if(mCurrentPath==null){
			return false;
		}
		String path = mCurrentPath.path();

		if (path == null || path.equalsIgnoreCase("/apps/HibyMusic") || (! path.contains("/"))) {
			return false;
		}
		return  true;
	}

	@Override
	public void refresh() {
		update();
	}

	@Override
	public  MediaList<? extends PlayableMedia> currentAudioList() {
		// Built lazily from the current path; onChanged clears it whenever the file list reloads.
		if (mCurrentAudioList == null) {
			mCurrentAudioList = (MediaList<PathbaseAudioInfo>) audioList(mCurrentPath);
		}
		return mCurrentAudioList;
	}

	@Override
	public MediaList<MediaFile> currentFileList() {
		return  mCurrentFileList;
	}

	@Override
	public MediaList<MediaFile> currentFileList(int trackPosition) {
		return null;
	}

	@Override
	public void delete(MediaPath mediaPath) {
		List<MediaPath> mediaPathList = new ArrayList<>();
		mediaPathList.add(mediaPath);
		delete(mediaPathList);
	}

	@Override
	public void delete(final List<MediaPath> src) {

		List<String> paths = new ArrayList<>();
		for (MediaPath mediaPath : src) {
			paths.add(mediaPath.path());
		}

		// deleteFiles runs on the RxJava io scheduler and the DeleteEvent update runs on the
		// Android main thread. The event reports the count requested (src.size()) together with
		// the single Boolean result.
		Observable.just(paths)
			.map(new Function<List<String>, Boolean>() {
				@Override
				public Boolean apply(List<String> strings) throws Exception {
					return BaiduManager.getInstance().deleteFiles(strings);
				}
			})
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Consumer<Boolean>() {
				@Override
				public void accept(Boolean aBoolean) throws Exception {
					DeleteEvent.stopBatchMode();
					DeleteEvent.setDeleteEnd(ComeFrom.Baidu, src.size(), aBoolean);
				}
			});
	}

	@Override
	public MediaFile resolvePathInfo(MediaPath src) {
		return null;
	}

	@Override
	public MediaList<MediaFile> fileList(MediaPath mediaPath) {
		IMediaProvider mediaProvider = MediaProviderManager.getInstance().getProvider(BaiduProvider.MY_ID);
		MediaList<MediaFile> mediaList = new MediaList(mediaProvider.query(MediaFile.class).where().equalTo("path", mediaPath).
				done());
		return mediaList;
	}

	@Override
	public void go(MediaPath mediaPath) {
		// A null path or null path string leaves the current state untouched.
		if (mediaPath == null) return;

		String path = mediaPath.path();
		if (path == null) return;

		mCurrentPath = mediaPath;
		if(path.equalsIgnoreCase("/apps/HibyMusic")){
			isRoot=true;
		}else{
			isRoot=false;
		}
		// Replaces the file list; the audio cache is cleared later, when the new list reports its
		// change.
		update();
	}

	@Override
	public void play(int position) {
		// position indexes the current file list, not the audio list.
		MediaFile mediaFile = mCurrentFileList.get(position);
		loadAudioInfoAndPlay(mediaFile);
	}

	/**
	 * Shared callback for play: it starts the first track as soon as info arrives, then builds the
	 * full playlist in the background.
	 */
	private ILoadAudioInfoCallback loadAudioInfoCallback = new ILoadAudioInfoCallback() {

		@Override
		public void onStart() {

		}

		@Override
		public void onCompleted(MediaFileAudioInfo mediaFileAudioInfo) {
			// An empty or missing track map ends here, and nothing plays.
			if(mediaFileAudioInfo.mIndex2Audio==null||mediaFileAudioInfo.mIndex2Audio.size()==0){
				LogPlus.d("mediaFileAudioInfo.mIndex2Audio is null or size 0");
				return;
			}
			PlayFirst.play(mediaFileAudioInfo.mIndex2Audio.get(0));

			PlaylistAsyncCreator instance = PlaylistAsyncCreator.getInstance();
			// Path and file list are read when the load completes, not when play was called.
			MediaPath path = currentPath();
			MediaList<MediaFile> files = mCurrentFileList;

			PlaylistAsyncCreator.Task.ITaskCallback callback = new PlaylistAsyncCreator.Task.ITaskCallback() {
				@Override
				public void onCompleted(PlaylistAsyncCreator.Task task, List<AudioInfo> audioInfoList, Playlist playlist) {
					if(playlist==null){
						LogPlus.d("playlist is null");
						return;
					}
					// The playlist is installed before its position is set, because
					// findPlayingPosition matches against the track PlayFirst has just started.
					SydaVik.getInstance().setPlaylist(playlist);
					playlist.setPosition(findPlayingPosition(playlist));
					MediaListProviderManager.getInstance().disable();
				}
				@Override
				public void onError(Throwable throwable) {
					LogPlus.d("error,"+throwable);
				}
				@Override
				public void onStart() {

				}
			};

			// Passing this explorer as the loader makes the creator call loadAudioInfos below for
			// the task's path.
			PlaylistAsyncCreator.Task task = new PlaylistAsyncCreator.Task(path, files, null,false, BaiduMediaExplorer.this, callback);
			instance.put(task);

		}

		@Override
		public void onError(Throwable throwable) {
			LogPlus.d("onError:"+throwable);
		}


	};

	/**
	 * Future of the most recent audio-info load; starting a new load cancels the previous one.
	 */
	private Future<?> loadAudioInfoAsyncFuture;
	public void loadAudioInfoAsync( MediaFile mediaFile, final ILoadAudioInfoCallback callback) {

		// If the previous load is still running, the shared ThreadTaskExecutor pool is shut down
		// before the future is cancelled and cleared.
		if (loadAudioInfoAsyncFuture != null ) {
			LogPlus.d("loadAudioInfoAsyncFuture is done:"+loadAudioInfoAsyncFuture.isDone());
			if(!loadAudioInfoAsyncFuture.isDone()) {
				ThreadTaskExecutor.getInstance().shutdownPool();
			}

			loadAudioInfoAsyncFuture.cancel(true);
			loadAudioInfoAsyncFuture = null;
		}

		// The task is tagged with its submission time. On the executor thread it builds the query,
		// calls onStart, blocks in loadAudioInfo, then calls onCompleted, so the callbacks run off
		// the main thread.
		loadAudioInfoAsyncFuture = ThreadTaskExecutor.getInstance().submit(new ThreadTaskExecutor.LoadRunnable(System.currentTimeMillis(), ()->{
			LogPlus.d("loadAudioInfoAsync, mediaFile:"+mediaFile);
			IMediaProvider mediaProvider = MediaProviderManager.getInstance().getProvider(BaiduProvider.MY_ID);
			Query query = mediaProvider.query(PathbaseAudioInfo.class).where().equalTo("path", mediaFile.mediaPath());
			if(callback!=null){
				callback.onStart();
			}
			// The cast holds because BaiduProvider.query returns a BaiduQuery for
			// PathbaseAudioInfo.
			MediaFileAudioInfo mediaFileAudioInfo = BaiduManager.getInstance().loadAudioInfo((BaiduQuery) query);
			LogPlus.d("loadAudioInfoAsync, mediaFileAudioInfo:"+mediaFileAudioInfo);
			if(callback!=null){
				callback.onCompleted(mediaFileAudioInfo);
			}
		}));

	}

	private void loadAudioInfoAndPlay( MediaFile mediaFile) {
		loadAudioInfoAsync(mediaFile, loadAudioInfoCallback);
	}

	@Override
	public void playTrack(MediaList mediaList, int i) {
		if(mediaList==null||mediaList.size()<=i){
			return;
		}
		if(mediaList instanceof  SubListOfMediaList){
			IMediaInfo mediaInfo = mediaList.get(i);
			if(mediaInfo!=null){
				mediaInfo.play();
			}
		}
	}

	/**
	 * The first call opens the root folder; later calls reload the remembered path.
	 */
	public void readHistoryPath() {
		if (mCurrentPath == null) {
			go(initPath("/apps/HibyMusic"));
		} else {
			go(mCurrentPath);
		}
	}

	/**
	 * notifyLoadStart comes first; onChanged or onError later signals completion.
	 */
	private void update() {
		IMediaProvider mediaProvider = MediaProviderManager.getInstance().getProvider(BaiduProvider.MY_ID);
		notifyLoadStart();
		QueryResult<MediaFile> result = mediaProvider.query(MediaFile.class).where().equalTo("path", mCurrentPath).done();
		mCurrentFileList = new MediaList(result);
		mCurrentFileList.registerOnChangedListener(this);
	}

	/**
	 * Returns the index of the playlist item matching the track now playing, or 0 when nothing
	 * matches or the inputs are null. The audio info must be non-null even when an AudioItem
	 * exists, and the AudioItem's path and name take priority.
	 */
	public static int findPlayingPosition(Playlist audioList) {
		AudioItem audioItem = SydaVik.getInstance().getCurrentPlayingItem();
		AudioInfoBase pathbaseAudioInfo = SydaVik.getInstance().getCurrentPlayingAudioInfo();

		if(audioList == null || ( audioItem == null && pathbaseAudioInfo == null ) ) {
			return 0;
		}

		String currPlayingPath   = "";
		String currPlayingName   = "";

		if (pathbaseAudioInfo == null) {
			return 0;
		}

		if ( audioItem != null) {
			currPlayingPath = audioItem.path;
			currPlayingName = audioItem.name;
		} else  {
			currPlayingName = (String) pathbaseAudioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME);
			currPlayingPath = (String) pathbaseAudioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
		}

		try {
			// Example: "[common]%2Fm%2Fa.flac" decodes to "[common]/m/a.flac", and cutting the
			// 8-character prefix leaves "/m/a.flac". If decoding throws, the path is logged and
			// kept as it is.
			currPlayingPath = URLDecoder.decode(currPlayingPath, "UTF-8");
			if (currPlayingPath.startsWith("[common]")) {
				currPlayingPath = currPlayingPath.substring(8);
			}
		} catch (Exception e) {
			HibyMusicSdk.printStackTrace(e);
		}

		// tracks from CUE, M3U or ISO containers share a path, so the name must match too
		boolean isFromContainFormat = false;
		if (
				(pathbaseAudioInfo.fromWhere() != null && pathbaseAudioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE) ||
						(pathbaseAudioInfo.fromWhere() != null && pathbaseAudioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.M3U) ||
						(pathbaseAudioInfo.fromWhere() != null && pathbaseAudioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.ISO)
				)
		{
			isFromContainFormat = true;
		}

		// The first match wins. Container tracks need both name and path to match; other tracks
		// match on path alone.
		for(int i = 0; i < audioList.size(); i++) {
			IPlaylist.PlaylistItemInfo playlistItemInfo = audioList.getItemInfo(i);
			if(playlistItemInfo == null) continue;

			String audioName = (String) playlistItemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME);
			String audioPath = (String) playlistItemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);

			try {
				// A null item path throws here and is logged. The item then never matches, because
				// equals(null) is false.
				if (audioPath.startsWith("[common]")) {
					audioPath = audioPath.substring(8);
				}
				audioPath = URLDecoder.decode(audioPath, "UTF-8");
			} catch (Exception e) {
				HibyMusicSdk.printStackTrace(e);
			}

			if (isFromContainFormat) {
				if (currPlayingName.equals(audioName) && currPlayingPath.equals(audioPath)) {
					return i;
				}
			} else {
				if (currPlayingPath.equals(audioPath)) {
					return i;
				}
			}
		}
		// No match falls back to 0, the same result as when nothing is playing.
		return 0;
	}

	@Override
	public MediaFileAudioInfo loadAudioInfos(PlaylistAsyncCreator.Task task, PlaylistAsyncCreator.Cancellable cancellable) {
		IMediaProvider mediaProvider = MediaProviderManager.getInstance().getProvider(BaiduProvider.MY_ID);
		Query query = mediaProvider.query(MediaFile.class).where().equalTo("path", task.path);
		MediaFileAudioInfo mediaFileAudioInfo = BaiduManager.getInstance().loadAudioInfo((BaiduQuery) query, cancellable);
		return mediaFileAudioInfo;
	}

	/**
	 * Maps a file position to its first audio index; a negative index means the file has no
	 * tracks, and nothing plays.
	 */
	final void playWhileReady(MediaList mediaList, int position) {

		BaiduAudioQueryResult ir = (BaiduAudioQueryResult) mediaList.myResult();
		int index = ir.filePositionToAudioPosition(position);
		if( index >= 0) {
			index = ir.filePositionToAudioPosition(position);
			logger.debug("tag-n play position=" + position + ", index=" + index );
			IMediaInfo iMediaInfo = mediaList.get(index);
			if(iMediaInfo != null) {
				iMediaInfo.play();
			}
		}
	}

	private MediaPath initPath(String mediaPath) {
		return new BaiduMediaPath(mediaPath);
	}



	@Override
	public void onError(Throwable throwable) {
		notifyLoadCompleted();
	}

	@Override
	public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
		notifyListener();
		if (mCurrentAudioList != null) {
			mCurrentAudioList.clearOnChangedListeners();
		}
		mCurrentAudioList = null;
		notifyLoadCompleted();
	}

	@Override
	public <T extends IMediaInfo> void onChangeStart(MediaList<T> mediaList) {

	}

	/**
	 * One-shot listener: on the first non-null change it plays the given file position, then
	 * unregisters itself.
	 */
	class PlayWhenReadyListener extends MediaListOnChangeListener {

		final BaiduMediaExplorer explorer;
		final int position;

		public PlayWhenReadyListener(BaiduMediaExplorer explorer, int position) {
			this.explorer = explorer;
			this.position = position;
		}

		@Override
		public <T extends IMediaInfo> void onChanged(MediaList<T> ts) {
			if(ts == null) {
				return;
			}
			explorer.playWhileReady(ts, position);

			ts.removeOnChangedListener(this);
		}

	}

}
