/*
 * Holds the rows returned by a local media query (tracks, albums, artists, styles or album
 * artists) and presents them through the List interface inherited from QueryResult. The query's
 * data class decides which of five raw lists is in use, and each method branches on it. Loading
 * asks the IoManager singleton for rows on an RxJava io thread, stores them, marks the result
 * loaded, then notifies listeners on the Android main thread. Wrapper objects are built only when
 * get() is called, and are cached by position in a SparseArray that is cleared whenever the raw
 * rows change. Registration with IoManager lets it call onModify to schedule a reload; the paged
 * loaders append or prepend pages and record which audio pages arrived.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.mediaprovider.AlbumArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaInfoBase;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.AlbumArtist;
import com.zalvira.music.sydavik.meta.Artist;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.Style;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Set;

import io.reactivex.annotations.NonNull;

import org.apache.log4j.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/*
    负责管理所有查询返回结果（音轨/专辑/艺术家/风格)
    同时对外提供List接口

    注：为适应查询回来的列表很大的情况（几千个以上的音轨），
    进行了调整：查询回来的只是列表，保留状态（_id,n,等），
    对应的MediaInfo对象等待实际取用时才生成。
 */
public class LocalQueryResult<E extends IMediaInfo> extends QueryResult<E> {
    private static final Logger logger = Logger.getLogger(LocalQueryResult.class);
    /**
     * Raw track rows. The full loader replaces this reference with the list IoManager returns,
     * while the paged loader adds to it; only the list matching the query's data class is read by
     * size(), get() and the rest.
     */
    protected List<AudioItem> mAudioItems = new ArrayList<>();
    protected List<Artist> mArtists = new ArrayList<>();
    protected List<Album> mAlbums = new ArrayList<>();
    protected List<Style> mStyle = new ArrayList<>();
    protected List<AlbumArtist> mAlbumArtist = new ArrayList<>();

    /**
     * Wrappers built by get(), keyed by position in the raw list. A cached entry is only valid
     * while positions stay put, so every removal and every completed load clears the whole cache
     * rather than shifting keys.
     */
    protected SparseArray<E> mMediaInfos = new SparseArray<>();

    /**
     * Set by onModify and reset by loadAsync when a load starts; each load's main-thread
     * subscriber checks it and starts another load, so changes reported during a running load are
     * not lost.
     */
    protected boolean mPendingLoadRequest = false;
    /**
     * Keeps loadAsync from starting a second full load while one runs; cleared by loadComplete on
     * success or by the error handler of the full loaders.
     */
    protected boolean mBackgroundLoading = false;
    /**
     * Handed to IoManager both at registration and on every find call, so the same client object
     * identifies this result in all of them.
     */
    protected IoManager.IQueryClient mSelf = new MyObject();
    /**
     * Guards only the paged audio loader; it is independent of mBackgroundLoading, so a full load
     * and a paged audio load can run at the same time.
     */
    private boolean isAudioItemLoading;

    /**
     * Callback that IoManager invokes; the private constructor means only the enclosing result
     * creates one, through the mSelf field.
     */
    public class MyObject implements IoManager.IQueryClient {

        private MyObject() {}

        // 对应的列表有修改需要更新的时候，该函数被调用。
        @Override
        public void onModify() {
            // The flag is set before calling loadAsync because loadAsync returns at once when a
            // load is already running; the running load then sees the flag in its subscriber and
            // reloads after it finishes.
            mPendingLoadRequest = true;
            // With mLoaded false, isEmpty reports empty and size/get go through checkIfLoaded
            // until the new rows have been stored.
            mLoaded = false;
            loadAsync();
        }
    }

    /**
     * Registers the callback as soon as the result exists; release() is the matching call that
     * unregisters it.
     */
    public LocalQueryResult(Query query) {
        super(query);

        IoManager.getInstance().registerClient(mSelf);
    }

    /*
     make sure all the field has been intial before any load is call. or contain clear() here;
     */
    @Override
    public void clear() {
        // Resets every raw list and the wrapper cache together so no stale wrapper survives for a
        // position that no longer exists.
        mLoaded = false;
        mMediaInfos.clear();
        mAudioItems.clear();
        mAlbums.clear();
        mArtists.clear();
        mStyle.clear();
        mAlbumArtist.clear();
        // Bumping modCount makes any open Itr or ListItr throw ConcurrentModificationException on
        // its next step.
        modCount++;
        // Dropping the pending flag stops a load that is still in flight from chaining another
        // reload after this reset.
        mPendingLoadRequest = false;
    }

    @Override
    public boolean isEmpty() {
        // Unlike size(), this does not start a load: an unloaded result simply reports empty.
        if (!mLoaded) return true;
        Class clz = mQuery.getDataClass();
        if (clz == AudioInfo.class) {
            return mAudioItems.isEmpty();
        } else if (clz == AlbumInfo.class) {
            return mAlbums.isEmpty();
        } else if (clz == ArtistInfo.class) {
            return mArtists.isEmpty();
        } else if (clz == StyleInfo.class) {
            return mStyle.isEmpty();
        } else if (clz == AlbumArtistInfo.class) {
            return mAlbumArtist.isEmpty();
        } else {
            // An unsupported data class counts as empty here, whereas size() throws for the same
            // case.
            return true;
        }
    }

    @Override
    public int size() {
        // checkIfLoaded only starts a background load and returns at once, so the first call on a
        // fresh result returns 0 and the real count appears after loadComplete and notifyChanged.
        if (!checkIfLoaded()) return 0;

        Class clz = mQuery.getDataClass();
        if (clz == AudioInfo.class)
            return mAudioItems.size();
        else if (clz == AlbumInfo.class)
            return mAlbums.size();
        else if (clz == ArtistInfo.class)
            return mArtists.size();
        else if (clz == StyleInfo.class)
            return mStyle.size();
        else if (clz == AlbumArtistInfo.class)
            return mAlbumArtist.size();

        throw new UnsupportedOperationException("wtf?!");
    }

    @Override
    public E get(int index) {
        // Null rather than an exception while rows are not yet loaded; the call also starts the
        // load.
        if (!checkIfLoaded()) return null;

        try {
            // A cache hit returns the same object every time: the first get(3) builds and stores a
            // wrapper, and a second get(3) returns that very object until the cache is cleared.
            E rt = mMediaInfos.get(index);
            if (null == rt) {
                Class clz = mQuery.getDataClass();
                if (clz == AudioInfo.class) {
                    AudioItem item = mAudioItems.get(index);
                    // Track wrappers are built from the raw AudioItem and the owner returned by
                    // the query's belongto().
                    rt = (E) new PathbaseAudioInfo(item, mQuery.belongto());
                } else if (clz == AlbumInfo.class) {
                    Album album = mAlbums.get(index);
                    // Album wrappers carry the name, artist, count and the raw Album itself, with
                    // the album artist set through the chained call.
                    rt = (E) new AlbumInfo(album.name, album.artist, album, album.count, mQuery.belongto()).setAlbumArtist(album.albumArtist);
                } else if (clz == ArtistInfo.class) {
                    Artist artist = mArtists.get(index);
                    rt = (E) new ArtistInfo(artist.name, artist.count, mQuery.belongto());
                } else if (clz == StyleInfo.class) {
                    Style style = mStyle.get(index);
                    rt = (E) new StyleInfo(style.name, style.count, mQuery.belongto());
                } else if (clz == AlbumArtistInfo.class) {
                    AlbumArtist albumArtist = mAlbumArtist.get(index);
                    rt = (E) new AlbumArtistInfo(albumArtist.name, albumArtist.count, mQuery.belongto());
                } else {
                    throw new UnsupportedOperationException("wtf?! not our support clz");
                }
                // Stored under the same index so later calls and indexOf can reuse it.
                mMediaInfos.put(index, rt);
            }
            // Attached on every call, cached or not, so the wrapper always holds a reference to
            // this result and the index it was last fetched at.
            if (null != rt) {
                ((MediaInfoBase) rt).attach(this, index, 1, null);
            }
            return rt;
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    @Override
    public boolean checkIfLoaded() {
        // Non-blocking: it only kicks off loadAsync and reports the flag as it is at this moment.
        if (!mLoaded) {
            loadAsync();
        }
        return mLoaded;
    }

    // 不支持添加
    @Override
    public boolean add(E item) {
        // Rows can only come from a load; insertion is rejected, while removal and deletion are
        // supported further down.
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    @Override
    public void add(int location, E object) {
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        throw new UnsupportedOperationException(getClass().getName() + " don't support addAll");
    }

    @Override
    public boolean addAll(int location, Collection<? extends E> collection) {
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    public void loadAsync() {
        // Checked outside the lock, so a call during a running load is simply dropped; onModify
        // relies on mPendingLoadRequest to get a reload afterwards.
        if(mBackgroundLoading) return;

        // mLoadLock comes from the superclass; loadComplete calls notifyAll on the same lock when
        // rows arrive.
        synchronized (mLoadLock) {
            // Cleared here, at the start, so only changes reported after this point cause the next
            // chained reload.
            mPendingLoadRequest = false;
            mBackgroundLoading = true;
            if (null == mQuery) {
                Log.i("LocalQueryResult","Query is null !!!");
                return;
            }

            // Each loader only builds and subscribes its pipeline and returns, so the lock is held
            // for a short time; the query runs later on an io thread.
            Class clz = mQuery.getDataClass();
            if (clz == AudioInfo.class) {
                loadAudioItem();
            } else if (clz == AlbumInfo.class) {
                loadAlbum();
            } else if (clz == ArtistInfo.class) {
                loadArtist();
            } else if (clz == StyleInfo.class) {
                loadStyle();
            } else if (clz == AlbumArtistInfo.class) {
                loadAlbumArtist();
            } else {
                // An unsupported data class is reported by throwing from inside the lock.
                throw new UnsupportedOperationException("wtf?!");
            }
        }
    }

    @Override
    public void release() {
        // After this IoManager no longer holds mSelf, so onModify reloads stop reaching this
        // result.
        IoManager.getInstance().unregisterClient(mSelf);
    }

    private void loadAudioItem() {
        // The query object is captured here and cast to LocalQuery inside map, so a query of
        // another type fails with ClassCastException and reaches the error consumer.
        Observable.just(mQuery)
                .map(new Function<Query, List<AudioItem>>() {
                    @Override
                    public List<AudioItem> apply(@NonNull Query query) throws Exception {

                        logger.debug("loading audio in thread..." + Thread.currentThread().getName());

                        // Runs on an io scheduler thread; the list returned here becomes the
                        // result's track list as is.
                        return IoManager.getInstance().findAudioItem(mSelf, (LocalQuery) query);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<List<AudioItem>>() {
                    @Override
                    public void accept(@NonNull List<AudioItem> audioItems) throws Exception {
                        // The reference is replaced rather than copied, and loadComplete then
                        // clears the cache and sets mLoaded, all on the io thread before listeners
                        // hear about it.
                        mAudioItems = audioItems;
                        loadComplete();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AudioItem>>() {
                    @Override
                    public void accept(@NonNull List<AudioItem> audioItems) throws Exception {
                        // Runs on the main thread, after doOnNext has already stored the rows, so
                        // listeners see the new size.
                        notifyChanged();

                        // A modification reported while this load was running triggers exactly one
                        // more full load here.
                        if (mPendingLoadRequest) {
                            logger.info("reload because of mPendingLoadRequest is true");
                            loadAsync();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        HibyMusicSdk.printStackTrace(throwable);
                        // Releasing the guard lets a later size/get retry; mLoaded stays false, so
                        // the result keeps reporting empty.
                        mBackgroundLoading = false;
                    }
                });
    }

    /**
     * Same pipeline as the full track load, storing album rows instead.
     */
    private void loadAlbum() {
        Observable.just(mQuery)
                .map(new Function<Query, List<Album>>() {
                    @Override
                    public List<Album> apply(@NonNull Query query) throws Exception {
                        return IoManager.getInstance().findAlbum(mSelf, (LocalQuery) query);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<List<Album>>() {
                    @Override
                    public void accept(@NonNull List<Album> albums) throws Exception {
                        // Replaces the album list wholesale, discarding anything the paged album
                        // loader had appended.
                        mAlbums = albums;
                        loadComplete();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Album>>() {
                    @Override
                    public void accept(@NonNull List<Album> albums) throws Exception {
                        notifyChanged();

                        if (mPendingLoadRequest) {
                            logger.info("reload because of mPendingLoadRequest is true");
                            loadAsync();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        HibyMusicSdk.printStackTrace(throwable);
                        mBackgroundLoading = false;
                    }
                });
    }

    /**
     * Same pipeline as the full track load, storing artist rows.
     */
    private void loadArtist() {
        Observable.just(mQuery)
                .map(new Function<Query, List<Artist>>() {
                    @Override
                    public List<Artist> apply(@NonNull Query query) throws Exception {
                        return IoManager.getInstance().findArtist(mSelf, (LocalQuery) query);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<List<Artist>>() {
                    @Override
                    public void accept(@NonNull List<Artist> artists) throws Exception {
                        mArtists = artists;
                        loadComplete();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Artist>>() {
                    @Override
                    public void accept(@NonNull List<Artist> artists) throws Exception {
                        notifyChanged();

                        if (mPendingLoadRequest) {
                            logger.info("reload because of mPendingLoadRequest is true");
                            loadAsync();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        HibyMusicSdk.printStackTrace(throwable);
                        mBackgroundLoading = false;
                    }
                });
    }

    /**
     * Same pipeline as the full track load, storing album-artist rows.
     */
    private void loadAlbumArtist() {
        Observable.just(mQuery)
                .map(new Function<Query, List<AlbumArtist>>() {
                    @Override
                    public List<AlbumArtist> apply(@NonNull Query query) throws Exception {
                        return IoManager.getInstance().findAlbumArtist(mSelf, (LocalQuery) query);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<List<AlbumArtist>>() {
                    @Override
                    public void accept(@NonNull List<AlbumArtist> albumArtists) throws Exception {
                        mAlbumArtist = albumArtists;
                        loadComplete();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AlbumArtist>>() {
                    @Override
                    public void accept(@NonNull List<AlbumArtist> albumArtists) throws Exception {
                        notifyChanged();

                        if (mPendingLoadRequest) {
                            logger.info("reload because of mPendingLoadRequest is true");
                            loadAsync();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        HibyMusicSdk.printStackTrace(throwable);
                        mBackgroundLoading = false;
                    }
                });
    }

    /**
     * Same pipeline as the full track load, storing style rows, with thread names logged at both
     * ends for debugging.
     */
    private void loadStyle() {
        Observable.just(mQuery)
                .map(new Function<Query, List<Style>>() {
                    @Override
                    public List<Style> apply(@NonNull Query query) throws Exception {
                        logger.debug("loading style in thread..." + Thread.currentThread().getName());

                        return IoManager.getInstance().findStyle(mSelf, (LocalQuery) query);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<List<Style>>() {
                    @Override
                    public void accept(@NonNull List<Style> styles) throws Exception {
                        mStyle = styles;
                        loadComplete();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Style>>() {
                    @Override
                    public void accept(@NonNull List<Style> styles) throws Exception {
                        // Logged from the main thread, matching the io-thread log in map above.
                        logger.debug("load style complete. Accept in thread..." + Thread.currentThread().getName());

                        notifyChanged();

                        if (mPendingLoadRequest) {
                            logger.info("reload because of mPendingLoadRequest is true");
                            loadAsync();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        HibyMusicSdk.printStackTrace(throwable);
                        mBackgroundLoading = false;
                    }
                });
    }

    // 释放线程
    private void loadComplete() {
        // Order matters: the guard is released and the loaded flag set before the cache is
        // cleared, and waiters on mLoadLock are woken last, once the new rows are visible.
        mBackgroundLoading = false;
        mLoaded = true;
        // Cached wrappers point at positions in the old list, so they are dropped as soon as new
        // rows are stored.
        mMediaInfos.clear();
        synchronized (mLoadLock) {
            // notifyAll needs the monitor, hence the synchronized block around it.
            mLoadLock.notifyAll();
        }
    }

    @Override
    public E set(int location, E object) {
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    /**
     * Removes one row by position through IoManager's remove call, then from the raw list. Returns
     * the cached wrapper if there was one, otherwise a freshly built wrapper, or null when
     * IoManager reports failure; a DeleteEvent with count 1 is posted either way.
     */
    @Override
    public E remove(int index) {
        Class clz = mQuery.getDataClass();
        // Read before the cache is cleared, so callers get back the same object they may already
        // hold.
        E mediaInfo = mMediaInfos.get(index);
        // Default event source; each branch except tracks overrides it.
        ComeFrom from = ComeFrom.LocalAudio;
        boolean isOK = false;
        if (clz == AudioInfo.class) {

            // An index outside the raw list throws IndexOutOfBoundsException here, before
            // IoManager is called and before any event is posted.
            AudioItem item = mAudioItems.get(index);
            // IoManager takes lists, so the single row is wrapped in a one-element list.
            List<AudioItem> list = new ArrayList<AudioItem>();
            list.add(item);
            if (IoManager.getInstance().removeAudioList(list)) {
                isOK = true;
                mAudioItems.remove(index);
                // Every later position shifts down by one, so the whole cache is dropped rather
                // than rekeyed.
                mMediaInfos.clear();
                if (mediaInfo == null) {
                    mediaInfo = (E) new PathbaseAudioInfo(item, mQuery.belongto());
                }
            } else {
                // On failure the cached wrapper is discarded and null is returned, which
                // remove(Object) turns into false.
                mediaInfo = null;
            }
        } else if (clz == AlbumInfo.class) {
            from = ComeFrom.Album;
            Album item = mAlbums.get(index);
            List<Album> list = new ArrayList<Album>();
            list.add(item);
            if (IoManager.getInstance().removeAlbumList(list)) {
                isOK = true;
                mAlbums.remove(index);
                mMediaInfos.clear();
                if (mediaInfo == null) {
                    mediaInfo = (E) new AlbumInfo(item.name, item.artist, item, item.count, mQuery.belongto()).setAlbumArtist(item.albumArtist);
                }
            } else {
                mediaInfo = null;
            }
        } else if (clz == ArtistInfo.class) {
            from = ComeFrom.Artist;
            Artist item = mArtists.get(index);
            List<Artist> list = new ArrayList<Artist>();
            list.add(item);
            if (IoManager.getInstance().removeArtistList(list)) {
                isOK = true;
                mArtists.remove(index);
                mMediaInfos.clear();
                if (mediaInfo == null) {
                    mediaInfo = (E) new ArtistInfo(item.name, item.count, mQuery.belongto());
                }
            } else {
                mediaInfo = null;
            }
        } else if (clz == StyleInfo.class) {
            from = ComeFrom.Style;
            Style item = mStyle.get(index);
            List<Style> list = new ArrayList<Style>();
            list.add(item);
            if (IoManager.getInstance().removeStyleList(list)) {
                isOK = true;
                mStyle.remove(index);
                mMediaInfos.clear();
                if (mediaInfo == null) {
                    mediaInfo = (E) new StyleInfo(item.name, item.count, mQuery.belongto());
                }
            } else {
                mediaInfo = null;
            }
        } else if (clz == AlbumArtistInfo.class) {
            // Album-artist removals are reported under the Artist source.
            from = ComeFrom.Artist;
            AlbumArtist item = mAlbumArtist.get(index);
            List<AlbumArtist> list = new ArrayList<AlbumArtist>();
            list.add(item);
            if (IoManager.getInstance().removeAlbumArtistList(list)) {
                isOK = true;
                mAlbumArtist.remove(index);
                mMediaInfos.clear();
                if (mediaInfo == null) {
                    mediaInfo = (E) new AlbumArtistInfo(item.name, item.count, mQuery.belongto());
                }
            } else {
                mediaInfo = null;
            }
        }
        // Posted on success and on failure alike; the third argument carries the outcome.
        DeleteEvent.setDeleteEnd(from, 1, isOK);
        return mediaInfo;
    }

    @Override
    public boolean remove(Object object) {
        // Non-wrapper objects are rejected before any scan.
        if (!(object instanceof MediaInfoBase)) return false;
        // indexOf matches by equals and may build wrappers while it scans.
        int index = indexOf(object);
        if (index < 0) return false;
        // A null return from remove(int) means IoManager failed, so it maps to false.
        return remove(index) == null ? false : true;
    }

    /**
     * Removes several rows given by position. Each position is looked up first, with bad ones
     * printed and skipped, then the collected rows go to IoManager in a single call and are taken
     * out of the raw list by equality.
     */
    @Override
    public boolean removeAll(List<Integer> object) {
        System.out.println("tag-n QueryResult removeAll");

        boolean isOK = false;
        // Null or empty input returns false without calling IoManager or posting an event.
        if (object == null || object.isEmpty()) return isOK;
        ComeFrom from = ComeFrom.LocalAudio;
        Class clz = mQuery.getDataClass();
        if (clz == AudioInfo.class) {
            List<AudioItem> list = new ArrayList<AudioItem>();
            logger.debug("tag-n deleteAll, AudioInfo, count:" + object.size());
            for (int i = 0; i < object.size(); i++) {
                try {
                    int item = object.get(i);
                    // With three rows and positions [0, 5], position 5 throws, is printed and
                    // skipped, so only row 0 is sent; the event below still reports the size of
                    // the input, 2.
                    list.add(mAudioItems.get(item));
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }

            }
            if (IoManager.getInstance().removeAudioList(list)) {
                isOK = true;
                // Removal is by object rather than position, so the order of the given positions
                // does not matter and no index shifting happens midway.
                mAudioItems.removeAll(list);
                mMediaInfos.clear();
            }
        } else if (clz == AlbumInfo.class) {
            from = ComeFrom.Album;
            List<Album> list = new ArrayList<Album>();
            logger.debug("tag-n deleteAll, Album, count:" + object.size());
            for (int i = 0; i < object.size(); i++) {
                try {
                    int item = object.get(i);
                    list.add(mAlbums.get(item));
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            if (IoManager.getInstance().removeAlbumList(list)) {
                isOK = true;
                mAlbums.removeAll(list);
                mMediaInfos.clear();
            }
        } else if (clz == ArtistInfo.class) {
            from = ComeFrom.Artist;
            List<Artist> list = new ArrayList<Artist>();
            logger.debug("tag-n deleteAll, Artist, count:" + object.size());
            for (int i = 0; i < object.size(); i++) {
                try {
                    int item = object.get(i);
                    list.add(mArtists.get(item));
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            if (IoManager.getInstance().removeArtistList(list)) {
                isOK = true;
                mArtists.removeAll(list);
                mMediaInfos.clear();
            }
        } else if (clz == StyleInfo.class) {
            from = ComeFrom.Style;
            List<Style> list = new ArrayList<Style>();
            logger.debug("tag-n deleteAll, Style, count:" + object.size());
            for (int i = 0; i < object.size(); i++) {
                try {
                    int item = object.get(i);
                    list.add(mStyle.get(item));
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            if (IoManager.getInstance().removeStyleList(list)) {
                isOK = true;
                mStyle.removeAll(list);
                mMediaInfos.clear();
            }
        } else if (clz == AlbumArtistInfo.class) {
            // Album-artist removals in bulk are reported under the Style source.
            from = ComeFrom.Style;
            List<AlbumArtist> list = new ArrayList<AlbumArtist>();
            logger.debug("tag-n deleteAll, AlbumArtist, count:" + object.size());
            for (int i = 0; i < object.size(); i++) {
                try {
                    int item = object.get(i);
                    list.add(mAlbumArtist.get(item));
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            if (IoManager.getInstance().removeAlbumArtistList(list)) {
                isOK = true;
                mAlbumArtist.removeAll(list);
                mMediaInfos.clear();
            }
        }
        // Count is the number of positions asked for, not the number of rows actually collected.
        DeleteEvent.setDeleteEnd(from, object.size(), isOK);
        return isOK;
    }

    @Override
    public boolean delete(Object object) {
        // Delegates to delete(int) with the position found by indexOf.
        if (!(object instanceof MediaInfoBase)) return false;
        return delete(indexOf(object)) == null ? false : true;
    }

    @Override
    public boolean deleteAll(Collection<?> collection) {
        // Bulk deletion by object collection is rejected; use deleteAll(List<Integer>) with
        // positions instead.
        throw new UnsupportedOperationException("deleteAll NOT implemented yet.");
    }

    /**
     * Removes each element through remove(Object), one IoManager call and one event per element;
     * the return value is true whatever happened.
     */
    @Override
    public boolean removeAll(Collection<?> collection) {
        Iterator<?> it = collection.iterator();
        while (it.hasNext()) {
            remove(it.next());
        }
        return true;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException(getClass().getName() + " doesn't support retainAll");
    }

    /**
     * Drops every track and the record of loaded pages, so the next paged audio load starts from a
     * clean state, then notifies listeners on the main thread.
     */
    public void clearAudioItems() {
        mAudioItems.clear();
        loadedPages.clear();
        // Already on the main thread the listeners are notified at once; otherwise the call is
        // posted through mHandler, which is bound to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.notifyChanged();
        } else {
            mHandler.post(() -> notifyChanged());
        }
    }

    /**
     * Clears only the raw list; the wrapper cache, loaded flag and listeners are left untouched.
     */
    public void clearArtists() {
        mArtists.clear();
    }

    public void clearAlbums() {
        mAlbums.clear();
    }

    public void clearAlbumArtists() {
        mAlbumArtist.clear();
    }

    public void clearStyles() {
        mStyle.clear();
    }

    @Override
    public boolean contains(Object object) {
        throw new UnsupportedOperationException(getClass().getName() + " don't support contains");
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        // Delegates to the inherited implementation, which may in turn call contains(), and
        // contains() here throws UnsupportedOperationException.
        return super.containsAll(collection);
    }

    @Override
    public Iterator<E> iterator() {
        // Each call returns a new iterator that snapshots modCount at creation.
        return new Itr();
    }

    /**
     * Same flow as remove(int), but goes through IoManager's delete calls instead of its remove
     * calls. The event source is assigned after the IoManager call in each branch and is the same
     * on success and failure.
     */
    @Override
    public E delete(int index) {
        E mediaInfo = null;
        Class clz = mQuery.getDataClass();
        // Captured before the cache is cleared so the returned wrapper is the one callers may
        // already hold.
        mediaInfo = mMediaInfos.get(index);
        ComeFrom from = ComeFrom.LocalAudio;
        boolean isOK = false;
        if (clz == AudioInfo.class) {
            // An index outside the raw list throws here, before IoManager is called and before the
            // event is posted.
            AudioItem item = mAudioItems.get(index);
            List<AudioItem> list = new ArrayList<AudioItem>();
            list.add(item);
            if (IoManager.getInstance().deleteAudioList(list)) {
                isOK = true;
                mAudioItems.remove(index);
                // Positions after the deleted row shift down, so the whole cache is dropped.
                mMediaInfos.clear();
                if (mediaInfo == null) {
                    mediaInfo = (E) new PathbaseAudioInfo(item, mQuery.belongto());
                }
            } else {
                mediaInfo = null;
            }
        } else if (clz == AlbumInfo.class) {
            Album item = mAlbums.get(index);
            List<Album> list = new ArrayList<Album>();
            list.add(item);
            if (IoManager.getInstance().deleteAlbumList(list)) {
                isOK = true;
                mAlbums.remove(index);
                mMediaInfos.clear();
                if (mediaInfo == null) {
                    mediaInfo = (E) new AlbumInfo(item.name, item.artist, item, item.count, mQuery.belongto()).setAlbumArtist(item.albumArtist);
                }
            } else {
                mediaInfo = null;
            }
            from = ComeFrom.Album;
        } else if (clz == ArtistInfo.class) {
            Artist item = mArtists.get(index);
            List<Artist> list = new ArrayList<Artist>();
            list.add(item);
            if (IoManager.getInstance().deleteArtistList(list)) {
                isOK = true;
                mArtists.remove(index);
                mMediaInfos.clear();
                if (mediaInfo == null) {
                    mediaInfo = (E) new ArtistInfo(item.name, item.count, mQuery.belongto());
                }
            } else {
                mediaInfo = null;
            }
            from = ComeFrom.Artist;
        } else if (clz == StyleInfo.class) {
            Style item = mStyle.get(index);
            List<Style> list = new ArrayList<Style>();
            list.add(item);
            if (IoManager.getInstance().deleteStyleList(list)) {
                isOK = true;
                mStyle.remove(index);
                mMediaInfos.clear();
                if (mediaInfo == null) {
                    mediaInfo = (E) new StyleInfo(item.name, item.count, mQuery.belongto());
                }
            } else {
                mediaInfo = null;
            }
            from = ComeFrom.Style;
        } else if (clz == AlbumArtistInfo.class) {
            AlbumArtist item = mAlbumArtist.get(index);
            List<AlbumArtist> list = new ArrayList<AlbumArtist>();
            list.add(item);
            if (IoManager.getInstance().deleteAlbumArtistList(list)) {
                isOK = true;
                mAlbumArtist.remove(index);
                mMediaInfos.clear();
                if (mediaInfo == null) {
                    mediaInfo = (E) new AlbumArtistInfo(item.name, item.count, mQuery.belongto());
                }
            } else {
                mediaInfo = null;
            }
            from = ComeFrom.Artist;
        }
        // Posted whether or not IoManager succeeded, with count 1.
        DeleteEvent.setDeleteEnd(from, 1, isOK);
        return mediaInfo;
    }

    /**
     * Deletes several rows by position through IoManager's delete calls. Unlike
     * removeAll(List<Integer>), a bad position is not caught: it throws out of the method before
     * IoManager is called and before any event is posted.
     */
    @Override
    public boolean deleteAll(List<Integer> object) {
        boolean isOK = false;
        // Null or empty input returns false with no IoManager call and no event.
        if (object == null || object.isEmpty()) return isOK;
        ComeFrom from = ComeFrom.LocalAudio;
        Class clz = mQuery.getDataClass();
        if (clz == AudioInfo.class) {
            List<AudioItem> list = new ArrayList<AudioItem>();
            logger.debug("deleteAll, AudioInfo, count:" + object.size());
            for (int i = 0; i < object.size(); i++) {
                int item = object.get(i);
                list.add(mAudioItems.get(item));
            }
            if (IoManager.getInstance().deleteAudioList(list)) {
                isOK = true;
                // Rows are dropped by equality, so positions may be given in any order.
                mAudioItems.removeAll(list);
                mMediaInfos.clear();
            }
        } else if (clz == AlbumInfo.class) {
            List<Album> list = new ArrayList<Album>();
            logger.debug("deleteAll, Album, count:" + object.size());
            for (int i = 0; i < object.size(); i++) {
                int item = object.get(i);
                list.add(mAlbums.get(item));
            }
            if (IoManager.getInstance().deleteAlbumList(list)) {
                isOK = true;
                mAlbums.removeAll(list);
                mMediaInfos.clear();
            }
            from = ComeFrom.Album;
        } else if (clz == ArtistInfo.class) {
            List<Artist> list = new ArrayList<Artist>();
            logger.debug("deleteAll, Artist, count:" + object.size());
            for (int i = 0; i < object.size(); i++) {
                int item = object.get(i);
                list.add(mArtists.get(item));
            }
            if (IoManager.getInstance().deleteArtistList(list)) {
                isOK = true;
                mArtists.removeAll(list);
                mMediaInfos.clear();
            }
            from = ComeFrom.Artist;
        } else if (clz == StyleInfo.class) {
            List<Style> list = new ArrayList<Style>();
            logger.debug("deleteAll, Style, count:" + object.size());
            for (int i = 0; i < object.size(); i++) {
                int item = object.get(i);
                list.add(mStyle.get(item));
            }
            if (IoManager.getInstance().deleteStyleList(list)) {
                isOK = true;
                mStyle.removeAll(list);
                mMediaInfos.clear();
            }
            from = ComeFrom.Style;
        } else if (clz == AlbumArtistInfo.class) {
            List<AlbumArtist> list = new ArrayList<AlbumArtist>();
            logger.debug("deleteAll, AlbumArtist, count:" + object.size());
            for (int i = 0; i < object.size(); i++) {
                int item = object.get(i);
                list.add(mAlbumArtist.get(item));
            }
            if (IoManager.getInstance().deleteAlbumArtistList(list)) {
                isOK = true;
                mAlbumArtist.removeAll(list);
                mMediaInfos.clear();
            }
            // Album-artist deletions in bulk are reported under the Style source.
            from = ComeFrom.Style;
        }
        // Same event as the remove paths, with an extra true flag that only this bulk delete
        // passes.
        DeleteEvent.setDeleteEnd(from, object.size(), isOK, true);
        return isOK;
    }

    /**
     * Fail-fast forward iterator: it walks positions with a cursor, fetches each element through
     * get(), and compares modCount against its snapshot. Its bounds come from the size of the
     * wrapper cache, not from the raw list.
     */
    public class Itr implements Iterator<E> {
        /**
         * Position of the next element; next() advances it and remove() steps it back.
         */
        int cursor;       // index of next element to return
        /**
         * Position last handed out, reset to -1 after a removal so remove() cannot run twice for
         * one next().
         */
        int lastRet = -1; // index of last element returned; -1 if no such
        /**
         * Snapshot taken when the iterator is created; clear() bumps modCount, which makes the
         * next step throw.
         */
        int expectedModCount = modCount;

        private Itr() {}

        @Override
        public boolean hasNext() {
            return cursor != mMediaInfos.size();
        }

        @Override
        public E next() {
            // Checked before reading anything, so an outdated iterator fails before any element is
            // returned.
            checkForComodification();
            int i = cursor;
            if (i >= mMediaInfos.size())
                throw new NoSuchElementException();
            if (i >= mMediaInfos.size())
                throw new ConcurrentModificationException();
            cursor = i + 1;
            // get() builds or reuses the wrapper and attaches it with this index.
            return get(lastRet = i);
        }

        @Override
        public void remove() {
            if (lastRet < 0)
                throw new IllegalStateException();
            checkForComodification();

            try {
                // Calls the outer list's remove(int), so the removal goes through IoManager and
                // posts a DeleteEvent like any other removal.
                LocalQueryResult.this.remove(lastRet);
                // Stepping back to the removed slot keeps the next call to next() on the element
                // that moved into it.
                cursor = lastRet;
                lastRet = -1;
                // Re-synced so the iterator's own removal does not count as an outside
                // modification.
                expectedModCount = modCount;
            } catch (IndexOutOfBoundsException ex) {
                throw new ConcurrentModificationException();
            }
        }

        public final void checkForComodification() {
            if (modCount != expectedModCount)
                throw new ConcurrentModificationException();
        }
    }

    /**
     * Starts before the first element, so hasPrevious() is false until next() is called.
     */
    @Override
    public ListIterator<E> listIterator() {
        return new ListItr(0);
    }

    @Override
    public ListIterator<E> listIterator(int index) {
        // The upper bound, like hasNext(), is the size of the wrapper cache.
        if (index < 0 || index > mMediaInfos.size())
            throw new IndexOutOfBoundsException("Index: " + index);
        return new ListItr(index);
    }

    /**
     * Adds backward movement and index queries on top of Itr, with the same cursor and lastRet
     * rules.
     */
    public class ListItr extends Itr implements ListIterator<E> {
        public ListItr(int index) {
            super();
            // Setting the cursor after super() places the first next() at the requested position.
            cursor = index;
        }

        @Override
        public boolean hasPrevious() {
            return cursor != 0;
        }

        @Override
        public int nextIndex() {
            return cursor;
        }

        @Override
        public int previousIndex() {
            return cursor - 1;
        }

        @Override
        public E previous() {
            // As with next(), the modification check comes before any read.
            checkForComodification();
            int i = cursor - 1;
            if (i < 0)
                throw new NoSuchElementException();
            if (i >= mMediaInfos.size())
                throw new ConcurrentModificationException();
            // Moving back leaves the cursor on the returned element, so a following next() returns
            // the same element again.
            cursor = i;
            return get(lastRet = i);
        }

        @Override
        public void set(E e) {
            if (lastRet < 0)
                throw new IllegalStateException();
            checkForComodification();

            try {
                // The outer set() always throws UnsupportedOperationException, which passes
                // straight through because only IndexOutOfBoundsException is caught.
                LocalQueryResult.this.set(lastRet, e);
            } catch (IndexOutOfBoundsException ex) {
                throw new ConcurrentModificationException();
            }
        }

        @Override
        public void add(E e) {
            checkForComodification();

            try {
                int i = cursor;
                // The outer add(int, E) always throws UnsupportedOperationException, so cursor and
                // lastRet are never updated here.
                LocalQueryResult.this.add(i, e);
                cursor = i + 1;
                lastRet = -1;
                expectedModCount = modCount;
            } catch (IndexOutOfBoundsException ex) {
                throw new ConcurrentModificationException();
            }
        }
    }

    /**
     * Finds a track by its uuid string; any data class other than tracks is logged and answered
     * with -1. The scan goes through get(), so each position it visits gets a cached, attached
     * wrapper.
     */
    @Override
    public int indexOf(String uuid) {
        // string opration , that`s is for audio
        Class<?> clz = mQuery.getDataClass();
        if (clz != AudioInfo.class) {
            logger.error("indexOf not support " + clz + "class.");
            return -1;
        }

        // Null or empty uuid returns -1 before any wrapper is built.
        if (TextUtils.isEmpty(uuid)) {
            return -1;
        }

        // size() can start a load and return 0, in which case the loop does not run and the answer
        // is -1.
        for (int i = 0; i < size(); i++) {
            AudioInfo audioInfo = (AudioInfo) get(i);
            // Tracks without a uuid are skipped instead of compared.
            if (TextUtils.isEmpty(audioInfo.uuid())) continue;

            if (audioInfo.uuid().equals(uuid)) {
                // The matched wrapper is told its position, e.g. a match at i = 4 calls
                // setIndex(4) and returns 4.
                audioInfo.setIndex(i);
                return i;
            }
        }
        return -1;
    }

    @Override
    public int indexOf(Object object) {
        // Null and non-wrapper objects give -1 with no scan.
        if (object == null) return -1;
        if (!(object instanceof MediaInfoBase)) return -1;

        // NOTE
        // 通过对象查索引, 是使用get()进行遍历的, 因此返回的对象依然是共用的
        // 若需要缓存会话, 需要在外层进行缓存
        for (int i = 0; i < size(); i++) {
            // A cached wrapper is reused when present; otherwise get() builds, caches and attaches
            // one, so a full scan can fill the cache for every position.
            IMediaInfo temp = mMediaInfos.get(i);
            if (null == temp) temp = get(i);
            // Matching uses the argument's equals(), so a different object that compares equal is
            // found as well.
            if (object.equals(temp)) {
                MediaInfoBase base = (MediaInfoBase) object;
                // The argument itself, not the stored wrapper, gets the found index.
                base.setIndex(i);
                return i;
            }
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object object) {
        if (object == null) return -1;
        if (!(object instanceof MediaInfoBase)) return -1;

        // Keeps the last matching position; -1 when nothing matches.
        int rt = -1;
        for (int i = 0; i < size(); i++) {
            // Only cached wrappers are checked and no wrappers are built, so a position that was
            // never fetched with get() cannot match.
            Object temp = mMediaInfos.get(i);
            // Identity comparison, unlike indexOf(Object), which uses equals().
            if (object == temp) {
                MediaInfoBase base = (MediaInfoBase) object;
                base.setIndex(i);
                rt = i;
            }
        }
        return rt;
    }

    @Override
    public void removeRange(int start, int end) {
        // An empty or inverted range does nothing.
        if (start > end) return;

        // The bound is checked against size(); with size 10, removeRange(2, 5) passes the check,
        // while removeRange(2, 10) returns without removing anything.
        if (start < 0 || end >= size()) return;

        // Removal runs from the top down so the lower positions stay valid; removeRange(2, 5)
        // removes 4, then 3, then 2, each through remove(int) with its own IoManager call and
        // event.
        for (int i = end - 1; i >= start; i--)
            remove(i);
    }

    @Override
    public List<E> subList(int start, int end) {
        // Views over the list are not offered; callers must copy through get() instead.
        throw new UnsupportedOperationException(getClass().getName() + " don't support subList");
    }

    @Override
    public Object[] toArray() {
        // Returns the raw rows of the active list rather than wrappers, and does not start a load;
        // an unsupported data class is logged and gives null.
        Class clz = mQuery.getDataClass();

        int tempSize = 0;

        if (clz == AudioInfo.class) {
            tempSize = mAudioItems.size();
        } else if (clz == AlbumInfo.class) {
            tempSize = mAlbums.size();
        } else if (clz == ArtistInfo.class) {
            tempSize = mArtists.size();
        } else if (clz == StyleInfo.class) {
            tempSize = mStyle.size();
        } else if (clz == AlbumArtistInfo.class) {
            tempSize = mAlbumArtist.size();
        } else {
            logger.error("toArray got unsupport clz : " + clz.getName());
            return null;
        }

        // The array is sized from the active raw list, so before any load it is empty.
        Object[] objs = new Object[tempSize];
        for (int i = 0; i < objs.length; i++) {
            if (clz == AudioInfo.class) {
                objs[i] = mAudioItems.get(i);
            } else if (clz == AlbumInfo.class) {
                objs[i] = mAlbums.get(i);
            } else if (clz == ArtistInfo.class) {
                objs[i] = mArtists.get(i);
            } else if (clz == StyleInfo.class) {
                objs[i] = mStyle.get(i);
            } else if (clz == AlbumArtistInfo.class) {
                objs[i] = mAlbumArtist.get(i);
            }
        }
        return objs;
    }

    @Override
    public <T> T[] toArray(T[] array) {
        throw new UnsupportedOperationException(getClass().getName() + " don't support toArray(T[] a)");
    }

    //加载进度：当前已加载成功的页数
    private Set<Integer> loadedPages = new HashSet<>();
    /**
     * Bound to the main looper so clearAudioItems can hand notifyChanged to the UI thread from any
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Lowest page number recorded so far, or 1 when none is recorded: with pages {2, 3} it returns
     * 2.
     */
    public int getCurrentMinPage() {
        if (loadedPages.isEmpty()) {
            return 1;
        }
        int min = Integer.MAX_VALUE;
        for (int page : loadedPages) {
            if (page < min) {
                min = page;
            }
        }
        return min;
    }

    /**
     * Highest page number recorded so far, or 1 when none is recorded: with pages {2, 3} it
     * returns 3.
     */
    public int getCurrentMaxPage() {
        if (loadedPages.isEmpty()) {
            return 1;
        }
        int max = 0;
        for (int page : loadedPages) {
            if (page > max) {
                max = page;
            }
        }
        return max;
    }

    /**
     * Only records the page number; no rows are fetched.
     */
    public void loadPage(int page) {
        loadedPages.add(page);
    }

    /**
     * Paged album load. When pageSize is positive, it sets limit and offset on the shared query,
     * so page 3 with size 50 reads from offset 100, and those settings stay on the query for later
     * loads.
     */
    private void loadAlbum(int page, final int pageSize) {
        Observable.just(mQuery)
                .map(new Function<Query, List<Album>>() {
                    @Override
                    public List<Album> apply(@NonNull Query query) throws Exception {
                        LocalQuery localQuery = (LocalQuery) query;
                        if (pageSize > 0) {
                            localQuery.setLimit(pageSize);
                            // Pages are numbered from 1; page 1 gives offset 0.
                            localQuery.setOffset((page - 1) * pageSize);
                        }
                        return IoManager.getInstance().findAlbum(mSelf, localQuery);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<List<Album>>() {
                    @Override
                    public void accept(@NonNull List<Album> albums) throws Exception {
                        // Appends to the current albums instead of replacing them, so pages
                        // accumulate in arrival order.
                        mAlbums.addAll(albums);
                        // Sets the loaded flag and clears the wrapper cache.
                        loadComplete();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Album>>() {
                    @Override
                    public void accept(@NonNull List<Album> albums) throws Exception {
                        notifyChanged();

                        if (mPendingLoadRequest) {
                            logger.info("reload because of mPendingLoadRequest is true");
                            loadAsync();
                        }
                    }
                });
    }

    /**
     * Paged artist load with the same limit and offset rule as the paged album load, appending to
     * the artist list.
     */
    private void loadArtist(int page, final int pageSize) {
        Observable.just(mQuery)
                .map(new Function<Query, List<Artist>>() {
                    @Override
                    public List<Artist> apply(@NonNull Query query) throws Exception {
                        LocalQuery localQuery = (LocalQuery) query;
                        if (pageSize > 0) {
                            localQuery.setLimit(pageSize);
                            localQuery.setOffset((page - 1) * pageSize);
                        }
                        return IoManager.getInstance().findArtist(mSelf, localQuery);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<List<Artist>>() {
                    @Override
                    public void accept(@NonNull List<Artist> artists) throws Exception {
                        // Appended after any rows already loaded, in arrival order.
                        mArtists.addAll(artists);
                        loadComplete();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Artist>>() {
                    @Override
                    public void accept(@NonNull List<Artist> artists) throws Exception {
                        notifyChanged();

                        if (mPendingLoadRequest) {
                            logger.info("reload because of mPendingLoadRequest is true");
                            loadAsync();
                        }
                    }
                });
    }

    /**
     * Paged album-artist load with the same limit and offset rule, appending to the album-artist
     * list.
     */
    public void loadAlbumArtist(int page, final int pageSize) {
        Observable.just(mQuery)
                .map(new Function<Query, List<AlbumArtist>>() {
                    @Override
                    public List<AlbumArtist> apply(@NonNull Query query) throws Exception {
                        LocalQuery localQuery = (LocalQuery) query;
                        if (pageSize > 0) {
                            localQuery.setLimit(pageSize);
                            localQuery.setOffset((page - 1) * pageSize);
                        }
                        return IoManager.getInstance().findAlbumArtist(mSelf, localQuery);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<List<AlbumArtist>>() {
                    @Override
                    public void accept(@NonNull List<AlbumArtist> albumArtists) throws Exception {
                        // Appended after any rows already loaded, in arrival order.
                        mAlbumArtist.addAll(albumArtists);
                        loadComplete();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AlbumArtist>>() {
                    @Override
                    public void accept(@NonNull List<AlbumArtist> albumArtists) throws Exception {
                        notifyChanged();

                        if (mPendingLoadRequest) {
                            logger.info("reload because of mPendingLoadRequest is true");
                            loadAsync();
                        }
                    }
                });
    }

    /**
     * Paged track load that can extend the list in either direction. A page below the lowest one
     * recorded is placed in front, any other page at the end, and non-empty pages are recorded in
     * loadedPages. Calls made while one is running are dropped.
     */
    public void loadAudioItem(int page, final int pageSize) {
        // Returns at once while a paged audio load is running, so two pages never append at the
        // same time.
        if (isAudioItemLoading) {
            return;
        }
        isAudioItemLoading = true;
        Observable.just(mQuery)
                .map(new Function<Query, List<AudioItem>>() {
                    @Override
                    public List<AudioItem> apply(@NonNull Query query) throws Exception {
                        // The shared query is given the page's limit and offset, e.g. page 2 with
                        // size 100 reads rows 100 to 199.
                        LocalQuery localQuery = (LocalQuery) query;
                        //分页查询
                        if (pageSize > 0) {
                            //limit值
                            localQuery.setLimit(pageSize);
                            //offset值
                            localQuery.setOffset((page - 1) * pageSize);
                        }
                        return IoManager.getInstance().findAudioItem(mSelf, localQuery);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<List<AudioItem>>() {
                    @Override
                    public void accept(@NonNull List<AudioItem> audioItems) throws Exception {
                        //页码小于已加载的最小页时插到前面
                        if (getCurrentMinPage() > page) {
                            // Example: with pages {3, 4} recorded, page 2 goes in front. With
                            // nothing recorded the minimum is 1, so page 1 is appended.
                            mAudioItems.addAll(0, audioItems);
                        } else {
                            // Page numbers at or above the lowest recorded page go at the end, in
                            // arrival order.
                            mAudioItems.addAll(audioItems);
                        }
                        // Only a page that returned rows is recorded, so an empty page past the
                        // end leaves getCurrentMaxPage unchanged.
                        if (!audioItems.isEmpty()) {
                            //非空才添加记录
                            loadedPages.add(page);
                        }
                        // Clearing the cache here matters most after a prepend, since every
                        // earlier position has moved up by the page length.
                        loadComplete();
                        // Released on the io thread right after the rows are stored, before
                        // listeners are notified.
                        isAudioItemLoading = false;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AudioItem>>() {
                    @Override
                    public void accept(@NonNull List<AudioItem> audioItems) throws Exception {
                        notifyChanged();

                        if (mPendingLoadRequest) {
                            logger.info("reload because of mPendingLoadRequest is true");
                            loadAsync();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        HibyMusicSdk.printStackTrace(throwable);
                        // Released on failure too, so a later page request can run.
                        isAudioItemLoading = false;
                    }
                });
    }

    /**
     * Paged style load with the same limit and offset rule as the other paged loaders, but it
     * replaces the style list with the returned page instead of appending to it.
     */
    public void loadStyle(int page, final int pageSize) {
        Observable.just(mQuery)
                .map(new Function<Query, List<Style>>() {
                    @Override
                    public List<Style> apply(@NonNull Query query) throws Exception {
                        logger.debug("loading style in thread..." + Thread.currentThread().getName());

                        LocalQuery localQuery = (LocalQuery) query;
                        if (pageSize > 0) {
                            localQuery.setLimit(pageSize);
                            localQuery.setOffset((page - 1) * pageSize);
                        }
                        return IoManager.getInstance().findStyle(mSelf, localQuery);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<List<Style>>() {
                    @Override
                    public void accept(@NonNull List<Style> styles) throws Exception {
                        // Replaces rather than appends: after loading page 2, only page 2's styles
                        // remain.
                        mStyle = styles;
                        loadComplete();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Style>>() {
                    @Override
                    public void accept(@NonNull List<Style> styles) throws Exception {
                        // Logged from the main thread, matching the io-thread log in map above.
                        logger.debug("load style complete. Accept in thread..." + Thread.currentThread().getName());

                        notifyChanged();

                        if (mPendingLoadRequest) {
                            logger.info("reload because of mPendingLoadRequest is true");
                            loadAsync();
                        }
                    }
                });
    }
}
