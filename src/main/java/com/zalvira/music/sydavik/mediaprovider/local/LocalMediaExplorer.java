/*
 * Browses a local directory and runs file operations on it. Going to a path issues two provider
 * queries, one for every entry and one for the audio entries under it. Each is wrapped in a
 * pending MediaList, and onChanged swaps both into the current lists only once both report ready.
 * In the same step, plain file and folder views are rebuilt from the directory query result. Copy,
 * move, rename and delete run FileIoManager calls as RxJava chains on the io scheduler and ask
 * FileIoManager to rescan the directories they touched. Playing maps a position in the listing to
 * a position in the audio list through DirectoryAudioQueryResult.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import android.os.Handler;
import android.util.SparseArray;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.SubListOfMediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Registers itself as the change listener of the pending lists built in update and
 * updateForDownloadpath, so that loading progress arrives through onChangeStart, onChanged and
 * onError.
 */
public class LocalMediaExplorer extends MediaExplorer implements MediaList.OnChangedListener {
	private static final Logger logger = Logger.getLogger(LocalMediaExplorer.class);

	/**
	 * Where-clause key whose value is 1 or 0, taken from the filterMode or ignoreFolder flag
	 * passed to the query builders below.
	 */
	public static final String WHERE_FILTER_MODE = "filter_mode";
	/**
	 * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
	 * explorer; construction must happen on a thread that has one.
	 */
	private Handler handler = new Handler();
	/**
	 * A single reused instance, so handler.removeCallbacks in goDownloadPath can cancel a run that
	 * was scheduled earlier but has not happened yet.
	 */
	private UpdateForDownloadPathRunnable updateForDownloadPathRunnable = new UpdateForDownloadPathRunnable();
	/**
	 * Holds the flags of the latest goDownloadPath call and hands them to updateForDownloadpath
	 * when the delayed post fires.
	 */
	public class UpdateForDownloadPathRunnable implements Runnable {
		private boolean mFilterMode;
		private boolean mIgnoreCache;

		private UpdateForDownloadPathRunnable() {
		}

		@Override
		public void run() {
			updateForDownloadpath(mIgnoreCache, mFilterMode);
		}
	}


    /**
     * In-memory MediaList over a plain File list, with no query behind it (super(null)). It is
     * always ready, and it wraps each File in a MediaFile only on first access.
     */
    public class FileListMediaList extends MediaList<MediaFile> {

        /**
         * Entries in listing order; a null input is stored as an empty list.
         */
        List<File> mData;
        /**
         * MediaFile wrappers keyed by position; it is valid only for the current mData.
         */
        SparseArray<MediaFile> mCache;


        public FileListMediaList(List<File> data) {
            super(null);
            mData = (null == data) ? new ArrayList<>() : data;
            mCache = new SparseArray<>();
        }

        @Override
        public Class<? extends IMediaInfo> getDataClass() {
            return MediaFile.class;
        }

        @Override
        public boolean ready() {
            return true;
        }

        /**
         * The data is complete at construction, so the listener is called synchronously during
         * registration and never stored. That is why removeOnChangedListener has nothing to undo.
         */
        @Override
        public void registerOnChangedListener(OnChangedListener l) {
            // call immediately.
            l.onChanged(this);
        }

        @Override
        public void removeOnChangedListener(OnChangedListener l) {
            // Nothing to do.
        }

        @Override
        public void waitForLoaded() throws InterruptedException {
            // Nothing to do.
        }

        @Override
        public void release() {
            //Nothing to do.
        }

        @Override
        public int size() {
            return (null != mData) ? mData.size() : 0;
        }

        /**
         * The cache must be cleared because positions now refer to the new list. Without clearing,
         * get(0) would keep returning the wrapper of the old first file.
         */
        public void updateData(List<File> newData) {
            mData = (null == newData) ? new ArrayList<>() : newData;
            mCache.clear();
        }


        @Override
        public MediaFile get(int position) {
            // An out-of-range or negative position yields null instead of throwing.
            if (position < 0 || position >= mData.size()) {
                return null;
            }

            // The first get(3) builds a LocalMediaPath and a MediaFile and stores it; later get(3)
            // calls return the same instance until updateData runs.
            MediaFile ret = mCache.get(position);
            if (null == ret) {
                MediaPath path = new LocalMediaPath(mData.get(position).getPath());
                ret = new MediaFile(path, LocalMediaExplorer.this.belongto());
                mCache.put(position, ret);
            }

            return ret;
        }
    }


	/**
	 * Lists built by the latest navigation that are not yet ready; they are nulled once they are
	 * swapped into the current pair.
	 */
	private MediaList<PathbaseAudioInfo> mPendingAudioList;
	private MediaList<PathbaseAudioInfo> mCurrentAudioList;

	/**
	 * Directory query result of the latest update call; onChanged reads its fileList() and
	 * dirList() to fill the file and folder views.
	 */
	private DirectoryQueryResult<MediaFile> mQR;
	private MediaList<MediaFile> mPendingEverythingList;
	private MediaList<MediaFile> mCurrentEverythingList;

	/**
	 * The file-only and folder-only views from currentFileList(2) and currentFileList(3). The
	 * instances are reused after first creation so that callers holding them see the new data.
	 */
	private MediaList<MediaFile> mCurrentFileList;
	private MediaList<MediaFile> mCurrentFolderList;

	/**
	 * Target of the navigation in progress. go uses it to drop a repeated request for the same
	 * path, and onChanged moves it to mCurrentPath and clears it.
	 */
	private MediaPath mPendingPath;

	public LocalMediaExplorer(MediaProvider provider) {
        super(provider);
		LogPlus.d("tag-n LocalMediaExplorer constor");
	}

	/**
	 * Builds a new list over an audio query for the given path from whichever provider is current.
	 * It does not touch the explorer's state and adds no filter-mode or cache clause.
	 */
	@Override
	public MediaList<? extends PlayableMedia> audioList(MediaPath path) {
	    IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
        MediaList<PathbaseAudioInfo> result = new MediaList<>(
                provider.query(PathbaseAudioInfo.class)
                        .where()
                        .equalTo("path", path)
                        .done()
        );
        return result;
	}


    @Override
    public MediaList<? extends PlayableMedia> audioListInPosition(int filePosition) {
        // Returns null until the current audio list has loaded, because the position mapping below
        // needs its DirectoryAudioQueryResult.
        if (null == mCurrentAudioList || !mCurrentAudioList.ready()) {
            return null;
        }

        DirectoryAudioQueryResult dir = (DirectoryAudioQueryResult) mCurrentAudioList.myResult();

        // start is where the entry's audio begins in the flat audio list, and offset is how many
        // audio items belong to it. For example, start 5 with three items gives a sub-list
        // covering audio positions 5, 6 and 7.
        int start = dir.filePositionToAudioPosition(filePosition);
        List<PathbaseAudioInfo> l = dir.audioListAtPosition(filePosition);

        int offset = (null != l) ? l.size(): 0;

        return new SubListOfMediaList<PathbaseAudioInfo>(mCurrentAudioList, start, offset);
    }


    @Override
	public boolean back() {

		// The filter mode comes from the stored Filter_file preference and defaults to false; the
		// cache is used.
		return back(false, ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file, InitUtil.getApplicationContext(),false));
	}

	@Override
	public void copyTo(final List<MediaPath> src, final MediaPath toPath, final ResultCallback callback) {
		// An invalid destination is only logged. The callback is never called, so the caller gets
		// no onStart or onError.
		if (!(toPath instanceof LocalMediaPath)) {
			logger.error("copyTo don't accept non-LocalMediaPath obj");
			return;
		}

		if (!((LocalMediaPath) toPath).isDirectory()) {
			logger.error("dst path is not a directory.");
			return;
		}
		// Holds at most one entry, the destination directory, added after the first successful
		// copy. The completion handler passes it to FileIoManager for rescanning.
		final List<File> updatePath = new ArrayList<>();
        Observable.just(src)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
					public void accept(@NonNull Disposable disposable) throws Exception {
						// Reports the total number of items before any copy starts.
						callback.onStart(src.size());
					}
				})
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<MediaPath>, ObservableSource<MediaPath>>() {
					@Override
					public ObservableSource<MediaPath> apply(@NonNull List<MediaPath> list) throws Exception {
						return Observable.fromIterable(list);
					}
				})
                .concatMap(new Function<MediaPath, ObservableSource<Result>>() {

                    // Counts the items processed so far, successful or not, so each Result carries
                    // its 1-based index. The third file gives 3 even if the second copy failed.
                    int count= 0;
					@Override
					public ObservableSource<Result> apply(@NonNull MediaPath mediaPath) throws Exception {
						boolean result = FileIoManager.getInstance().copyFileSync(mediaPath, toPath,false);
						if(result&&updatePath.isEmpty()){
							updatePath.add(new File(toPath.path()));
						}
                        count ++;
						return Observable.just(new Result(mediaPath, result,count));
					}
				})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
					@Override
					public void run() throws Exception {
						// The rescan and onComplete run only when every item finished without
						// throwing.
						FileIoManager.getInstance().updatePathList(updatePath);
						callback.onComplete();
					}
				})
				.subscribe(new Consumer<Result>() {
					@Override
					public void accept(@NonNull Result result) throws Exception {
						callback.onItem(result);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						// An exception thrown by copyFileSync ends the whole chain here. The
						// remaining items are not copied, and neither the rescan nor onComplete
						// runs.
						callback.onError(throwable);
					}
				});
	}

	@Override
	public MediaList<? extends PlayableMedia> currentAudioList() {
		return mCurrentAudioList;
	}

	@Override
	public MediaList<MediaFile> currentFileList() {
		return mCurrentEverythingList;
	}

	@Override
	public void delete(final List<MediaPath> src) {
		// Collects each distinct parent directory of a deleted file, for rescanning when the chain
		// completes.
		final List<File> updatePath = new ArrayList<>();
		Observable.just(src).flatMap(new Function<List<MediaPath>, ObservableSource<MediaPath>>() {
			@Override
			public ObservableSource<MediaPath> apply(@NonNull List<MediaPath> list) throws Exception {
				return Observable.fromIterable(list);
			}
		}).map(new Function<MediaPath, Result>() {
			@Override
			public Result apply(@NonNull MediaPath path) throws Exception {
				// Deletion runs on the io thread, one item at a time in list order.
				boolean delete = FileIoManager.getInstance().deleteFileSync(path, false);
				if (delete) {
					File parentFile = new File(path.path()).getParentFile();
					// The contains check keeps one entry per directory. Deleting a/x.mp3 and
					// a/y.mp3 adds a only once.
					if(!updatePath.contains(parentFile))
						updatePath.add(parentFile);
				}
				return new Result(path,delete,0);
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnComplete(new Action() {
					@Override
					public void run() throws Exception {
						FileIoManager.getInstance().updatePathList(updatePath);
					}
				})
				.doOnTerminate(new Action() {
					@Override
					public void run() throws Exception {
						DeleteEvent.setDeleteEnd(ComeFrom.Downloaded, 0,true);
					}
				})
				.subscribe(new Consumer<Result>() {
					@Override
					public void accept(@NonNull Result result) throws Exception {

					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						DeleteEvent.setDeleteEnd(ComeFrom.Downloaded, 0,false);
					}
				});
	}

	@Override
	public boolean deleteSync(MediaPath path) {
		// Runs synchronously on the caller's thread and returns the outcome of deleteFileSync.
		return FileIoManager.getInstance().deleteFileSync(path,true);
	}

	/**
	 * Like audioList, but it queries MediaFile entries for the path and leaves the explorer's
	 * state untouched.
	 */
	@Override
	public MediaList<MediaFile> fileList(MediaPath path) {
		IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
		MediaList<MediaFile> result = new MediaList<>(
				provider.query(MediaFile.class)
						.where()
						.equalTo("path", path)
						.done()
		);
		return result;
	}



    @Override
    public void go(MediaPath path) {
        // The cache is used, and the filter mode is read from the preference by the private
        // overload.
        go(path,false);
    }

	/**
	 * Debounces navigation to a download path. Each call replaces the target path and flags and
	 * reschedules the single runnable for 1000 ms later, so three calls within one second produce
	 * one query, for the last path. Because mPendingPath is set at once, a go to the same path
	 * during the delay returns early.
	 */
	public void goDownloadPath(MediaPath path, boolean ignoreCache, boolean ignoreFolder) {
		if(mPendingPath != null && path.path().equals(mPendingPath.path())) {
		}else {
		}
		mPendingPath = path;
		updateForDownloadPathRunnable.mIgnoreCache = ignoreCache;
		updateForDownloadPathRunnable.mFilterMode = ignoreFolder;
		handler.removeCallbacks(updateForDownloadPathRunnable);
		handler.postDelayed(updateForDownloadPathRunnable,1000);
	}

	@Override
	public void mkdirs(MediaPath path) {
		if (!(path instanceof LocalMediaPath)) {
			logger.error("mkdirs don't accept non-LocalMediaPath obj");
			return;
		}

		((LocalMediaPath) path).mkdirs();
	}

	@Override
	public void moveTo(final List<MediaPath> src, final MediaPath toPath, final ResultCallback callback) {
		if (!(toPath instanceof LocalMediaPath)) {
			logger.error("moveTo don't accept non-LocalMediaPath obj");
			return;
		}

		// Unlike copyTo, only an existing file is rejected here, so a destination that does not
		// exist yet passes this check.
		if (((LocalMediaPath) toPath).isFile()) {
			logger.error("dst path is not a directory.");
			return;
		}

		// Same scheme as in copyTo: the destination directory is recorded once after the first
		// successful move and rescanned on completion.
		final List<File> updatePath = new ArrayList<>();
        Observable.just(src)
                .doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(@NonNull Disposable disposable) throws Exception {
						callback.onStart(src.size());
					}
				})
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<MediaPath>, ObservableSource<MediaPath>>() {
                    @Override
                    public ObservableSource<MediaPath> apply(@NonNull List<MediaPath> list) throws Exception {
                        return Observable.fromIterable(list);
                    }
                })
                .concatMap(new Function<MediaPath, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(@NonNull MediaPath mediaPath) throws Exception {
                        // Items are moved sequentially on the io thread. Each Result carries index
                        // 0, unlike copyTo's counter.
                        boolean result = FileIoManager.getInstance().moveFileSync(mediaPath, toPath,false);
						if(result&&updatePath.isEmpty()){
							updatePath.add(new File(toPath.path()));
						}
                        return Observable.just(new Result(mediaPath, result,0));
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
						FileIoManager.getInstance().updatePathList(updatePath);
                        callback.onComplete();
                    }
                })
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(@NonNull Result result) throws Exception {
                        callback.onItem(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        callback.onError(throwable);
                    }
                });
	}

	@Override
	public <T extends IMediaInfo> void onChangeStart(MediaList<T> l) {
		// Lets the explorer's own listeners know that a reload has begun.
		notifyLoadStart();
	}

	@Override
	public <T extends IMediaInfo> void onChanged(MediaList<T> l) {
		// Called for both pending lists. Nothing is swapped until both are ready, so the first of
		// the two ready callbacks falls through to the branch below only if it concerns a current
		// list.
		if (null != mPendingEverythingList && mPendingEverythingList.ready() &&
				null != mPendingAudioList && mPendingAudioList.ready()) {

			if (null != mCurrentEverythingList) {
				// The replaced lists are released before they are dropped.
				mCurrentEverythingList.release();
			}
			mCurrentEverythingList = mPendingEverythingList;
			mPendingEverythingList = null;

			if (null != mCurrentAudioList) {
				mCurrentAudioList.release();
			}

			mCurrentAudioList = mPendingAudioList;
			mPendingAudioList = null;

			// The path becomes current only here, after loading. Until then mCurrentPath still
			// names the previously shown directory.
			mCurrentPath = mPendingPath;
			mPendingPath = null;

			// On first load a fresh FileListMediaList is built. Its registration callback makes a
			// separate onChanged call unnecessary, whereas the reused instance below is told
			// explicitly.
			if (null == mCurrentFileList) {
				mCurrentFileList = new FileListMediaList(mQR.fileList());
			} else {
				((FileListMediaList) mCurrentFileList).updateData(mQR.fileList());
                mCurrentFileList.onChanged(null);
			}

			if (null == mCurrentFolderList) {
				mCurrentFolderList = new FileListMediaList(mQR.dirList());
			} else {
				((FileListMediaList) mCurrentFolderList).updateData(mQR.dirList());
                mCurrentFolderList.onChanged(null);
			}


			notifyListener();
            notifyLoadCompleted();
        } else if (l == mCurrentEverythingList || l == mCurrentAudioList) {
            if (null == mCurrentFileList) {
                mCurrentFileList = new FileListMediaList(mQR.fileList());
            } else {
                ((FileListMediaList) mCurrentFileList).updateData(mQR.fileList());
                mCurrentFileList.onChanged(null);
            }

			if (null == mCurrentFolderList) {
				mCurrentFolderList = new FileListMediaList(mQR.dirList());
			} else {
				((FileListMediaList) mCurrentFolderList).updateData(mQR.dirList());
                mCurrentFolderList.onChanged(null);
			}

			notifyListener();
			if (mCurrentEverythingList.ready() && mCurrentAudioList.ready()) {
				notifyLoadCompleted();
			}
		}
	}

	@Override
	public void onError(Throwable throwable) {
		// Ends the loading state without swapping, so the previously current lists stay in place.
		notifyLoadCompleted();
	}

	@Override
	public void play(int position) {
		play(position,false);
	}

	@Override
	public void playTrack(MediaList list, int position) {

		// Only SubListOfMediaList instances, such as those returned by audioListInPosition, are
		// played; any other list is ignored.
		if (list instanceof SubListOfMediaList) {
			list.get(position).play();
		}
	}

	@Override
	public void refresh() {
		// Nothing is shown yet, so there is nothing to reload.
		if (null == mCurrentPath) {
			return ;
		}

		// Without a loaded audio query there is no way to tell which mode was used, so the plain
		// reload is chosen.
		if (null == mCurrentAudioList || null == mCurrentAudioList.myResult()) {
			go(mCurrentPath,true);
			return;
		}

		// A show_subdirectory_audio clause equal to 1 is set only by updateForDownloadpath.
		// Finding it means the view was a download path and must be reloaded the same way, through
		// the delayed route.
		Where.OneValueSqlStatement whereFileter = (Where.OneValueSqlStatement) mCurrentAudioList.myResult().query().where().getElement("show_subdirectory_audio");
		if (null != whereFileter && ((Integer)whereFileter.value()).intValue() == 1) {
			boolean filterFolder = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file, InitUtil.getApplicationContext(),false);
			goDownloadPath(mCurrentPath, true, filterFolder);
		} else {
			// This reload passes the current path. It is not skipped unless a load of that same
			// path is still pending.
			go(mCurrentPath, true);
		}
	}

	@Override
	public void rename(final MediaPath path, final String newName, final ResultCallback callback) {
		if (!(path instanceof LocalMediaPath)) {
			logger.error("rename don't accept non-LocalMediaPath obj");
			return;
		}
        // The work, the callbacks and any error are all delivered on the io thread, because this
        // chain has no observeOn.
        Observable.just(path)
                .subscribeOn(Schedulers.io())
                .map(new Function<MediaPath, Result>() {
                    @Override
                    public Result apply(@NonNull MediaPath mediaPath) throws Exception {
                        boolean ret = FileIoManager.getInstance().renameFileSync(mediaPath, newName);
                        // A false result from renameFileSync is turned into an exception, so the
                        // caller gets onError instead of an unsuccessful Result.
                        if (!ret) {
                            throw new Exception("rename to " + newName + " failed.");
                        }

                        return new Result(mediaPath, true,0);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        callback.onComplete();
                    }
                })
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(@NonNull Result result) throws Exception {
                        callback.onItem(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        callback.onError(throwable);
                    }
                });
	}

	@Override
	public MediaFile resolvePathInfo(MediaPath path) {
		IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();

		QueryResult<MediaFile> qr = provider.query(MediaFile.class)
				.where()
				.equalTo("path", path)
				.done();

		try {
			// Blocks the calling thread until the query has loaded.
			qr.waitForLoaded();
		} catch (InterruptedException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
		}

		// An interrupt or an empty result gives null; otherwise the first match is returned.
		return !qr.isEmpty() ? qr.get(0) : null;
	}

	private void go(MediaPath path, boolean ignoreCache) {
		// Fills in the filter mode from the Filter_file preference, defaulting to false.
		go(path, ignoreCache, ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.Filter_file, InitUtil.getApplicationContext(),false));
	}

    @Override
    public void delete(MediaPath path) {
        if (!(path instanceof LocalMediaPath)) {
            logger.error("delete don't accept non-LocalMediaPath obj");
            return;
        }

        Observable.just(path)
                .subscribeOn(Schedulers.io())
                .map(new Function<MediaPath, Result>() {
                    @Override
                    public Result apply(@NonNull MediaPath mediaPath) throws Exception {
                        // A false result becomes an exception, which reaches the empty error
                        // consumer below, so a failed delete reports nothing and posts no
                        // DeleteEvent.
                        boolean ret = FileIoManager.getInstance().deleteFileSync(mediaPath,true);
                        if (!ret) {
                            throw new Exception("Delete failed.");
                        }

                        logger.info("Delete " + mediaPath.path()  + " success, start fresh.");
                        // Scheduled on the main thread, where the explorer state is updated.
                        AndroidSchedulers.mainThread().scheduleDirect(() -> reFresh());
                        return new Result(mediaPath, ret,0);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(@NonNull Result result) throws Exception {
						// Runs on the io thread and posts the end event with the value 1, where
						// the list deletes pass 0.
						if(result.success){
							DeleteEvent.setDeleteEnd(ComeFrom.Downloaded,1,true);
						}
					}
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                });
    }

    private void reFresh() {
		// Updates the shared filter root folder state first, so the reload below sees it.
		FilterRootFolderResult.getInstances().reFreshFilterRootFolder();

		IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
		// Refreshes whatever explorer the current provider exposes under the "media_explorer"
		// feature, which need not be this instance.
		MediaExplorer explorer = (MediaExplorer) provider.feature("media_explorer").func();
		explorer.refresh();

    }

	private void update(boolean ignoreCache, boolean filterMode) {
		// Needs a target set by go; without one there is nothing to load.
		if (mPendingPath == null) {
			return;
		}

		IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
		notifyLoadStart();
		// The double cast goes through the raw QueryResult because the query is typed
		// QueryResult<MediaFile>. It requires the provider to answer directory path queries with a
		// DirectoryQueryResult. mQR is replaced right away, before the pending lists are ready.
		mQR = (DirectoryQueryResult<MediaFile>) (QueryResult) provider.query(MediaFile.class)
				.where()
				.equalTo("path", mPendingPath)
				.and()
				.equalTo(LocalMediaExplorer.WHERE_FILTER_MODE, filterMode ? 1: 0)
				.and()
				.equalTo("ignore_cache", ignoreCache ? 1 : 0)
				.done();
		// The audio query gets the same path and filter mode, but no ignore_cache clause.
		QueryResult audioListQr = provider.query(PathbaseAudioInfo.class)
				.where()
				.equalTo("path", mPendingPath)
				.and()
				.equalTo(LocalMediaExplorer.WHERE_FILTER_MODE, filterMode ? 1: 0)
				.done();


		// Both listeners are registered at once, so onChanged may run for either list, in either
		// order.
		mPendingEverythingList = new MediaList<MediaFile>(mQR);
		mPendingEverythingList.registerOnChangedListener(this);

		mPendingAudioList = new MediaList<PathbaseAudioInfo>(audioListQr);
		mPendingAudioList.registerOnChangedListener(this);

	}

	private void updateForDownloadpath(boolean ignoreCache, boolean filterMode) {
		if (mPendingPath == null) {
			return;
		}

		IMediaProvider provider = MediaProviderManager.getInstance().currentProvider();
		notifyLoadStart();
		// Differs from update by asking for subdirectory audio and ordering by last modified time,
		// and by passing ignore_cache to both queries. refresh detects this mode from the
		// show_subdirectory_audio clause.
		mQR = (DirectoryQueryResult<MediaFile>) (QueryResult) provider.query(MediaFile.class)
				.where()
				.equalTo("path", mPendingPath)
				.and()
				.equalTo(LocalMediaExplorer.WHERE_FILTER_MODE, filterMode ? 1: 0)
				.and()
				.equalTo("ignore_cache", ignoreCache ? 1 : 0)
				.and()
				.equalTo("show_subdirectory_audio", 1)
				.orderBy("order_by_last_modified_time")
				.done();
		QueryResult audioListQr = provider.query(PathbaseAudioInfo.class)
				.where()
				.equalTo("path", mPendingPath)
				.and()
				.equalTo(LocalMediaExplorer.WHERE_FILTER_MODE, filterMode ? 1: 0)
				.and()
				.equalTo("ignore_cache", ignoreCache ? 1 : 0)
				.and()
				.equalTo("show_subdirectory_audio", 1)
				.orderBy("order_by_last_modified_time")
				.done();


		mPendingEverythingList = new MediaList<MediaFile>(mQR);
		mPendingEverythingList.registerOnChangedListener(this);

		mPendingAudioList = new MediaList<PathbaseAudioInfo>(audioListQr);
		mPendingAudioList.registerOnChangedListener(this);

	}


	@Override
	public MediaList<MediaFile> currentFileList(int flags) {
		MediaList<MediaFile> ret = null;
		switch (flags) {
			case 1:
				ret = mCurrentEverythingList;
				break;
			case 2:
				ret = mCurrentFileList;
				break;
			case 3:
				ret = mCurrentFolderList;
				break;
			default:
				logger.error("unknown filterMode " + flags);
		}
		return ret;
	}

	@Override
	public void play(int position, boolean ignoreFolder) {

		LogPlus.d("play ,position:" + position);
		// Requires a loaded audio list; mCurrentAudioList is used here without a null check.
		DirectoryAudioQueryResult result = (DirectoryAudioQueryResult)mCurrentAudioList.myResult();
		int audioPosition;
		if(ignoreFolder){
			// A negative mapping means there is no audio at that listing position, so nothing is
			// played. The ignoreFolder variant maps positions from a listing without folders.
			if (result.filePositionToAudioPositionIgnoreFolder(position) >= 0) {
				audioPosition = result.filePositionToAudioPositionIgnoreFolder(position);
				PathbaseAudioInfo info = mCurrentAudioList.get(audioPosition);
				info.play();
			}
		}else{
			if (result.filePositionToAudioPosition(position) >= 0) {
				audioPosition = result.filePositionToAudioPosition(position);
				mCurrentAudioList.get(audioPosition).play();
			}
		}

	}

	@Override
	public boolean back(boolean ignoreCache, boolean filterMode) {
		if (null == mCurrentPath) {
			return false;
		}

		// At the top directory parent() gives null and false is returned. true only means a load
		// was requested, not that it has completed.
		MediaPath parent = mCurrentPath.parent();
		if (null != parent) {
			go(parent, ignoreCache,filterMode);
			return true;
		}

		return false;
	}

	@Override
	public void go(MediaPath path, boolean ignoreCache, boolean ignoreFolder) {
		// A request for the path already being loaded is ignored. The check compares path strings,
		// and mPendingPath is cleared once the swap completes.
		if(mPendingPath != null && path.path().equals(mPendingPath.path())) {
			return;
		}
		mPendingPath = path;
		update(ignoreCache, ignoreFolder);
	}

	@Override
	public MediaList<? extends PlayableMedia> audioListInPosition(int position, boolean ignoreFolder) {

		if (null == mCurrentAudioList || !mCurrentAudioList.ready()) {
			return null;
		}

		DirectoryAudioQueryResult dir = (DirectoryAudioQueryResult) mCurrentAudioList.myResult();
		int start ;
		List<PathbaseAudioInfo> l;
		int offset;
		// Same mapping as the single-argument overload, but the ignoreFolder variant counts
		// positions in a listing without folders.
		if(ignoreFolder){
			start = dir.filePositionToAudioPositionIgnoreFolder(position);
			l = dir.audioListAtPositionIgnoreFolder(position);
			offset = (null != l) ? l.size(): 0;
		}else {
			start = dir.filePositionToAudioPosition(position);
			l = dir.audioListAtPosition(position);
			offset = (null != l) ? l.size(): 0;
		}
		return new SubListOfMediaList<PathbaseAudioInfo>(mCurrentAudioList, start, offset);
	}


	@Override
	public void delete(final List<MediaPath> src, final ResultCallback callback) {
		// onStart is called synchronously on the caller's thread before any deletion starts.
		if(callback != null&&src != null)
			callback.onStart(src.size());
		// A one-element array, so the anonymous consumers can set the flag that the completion
		// handler reads later.
		final boolean[] failed = {false};
		Observable.just(src)
				.flatMap(new Function<List<MediaPath>, ObservableSource<Boolean>>() {
					@Override
					public ObservableSource<Boolean> apply(List<MediaPath> mediaPaths) throws Exception {
						// The argument and src are the same list. deleteFiles emits one Boolean
						// per outcome, and that inner stream is subscribed on the main thread.
						return FileIoManager.getInstance().deleteFiles(src).subscribeOn(AndroidSchedulers.mainThread());
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnComplete(new Action() {
					@Override
					public void run() throws Exception {
						// A single false outcome turns completion into onError. The failure end
						// event was already posted for each false value, so no success event
						// follows.
						if (failed[0]) {
							if(callback != null)
							callback.onError(new Exception("Delete failed."));
							return;
						}
						if(callback != null)
						callback.onComplete();
						DeleteEvent.setDeleteEnd(ComeFrom.Downloaded, 0,true);
					}
				})
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						if(!aBoolean) {
							failed[0] = true;
							// An end event with success false is posted for every failed item, not
							// once per call.
							DeleteEvent.setDeleteEnd(ComeFrom.Downloaded, 0,false);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						if(callback != null)
						callback.onError(throwable);
						DeleteEvent.setDeleteEnd(ComeFrom.Downloaded, 0,false);
					}
				});
	}
}
