/*
 * Turns items picked by index from a MediaList into a flat list of AudioInfo, or a map keyed by
 * position, and hands the result to a caller's callback. Each public entry point first answers
 * empty input at once. It then sends virtual sliding-window results to a background fetch, and
 * otherwise picks a path from the runtime type of the first picked item. Audio and playlist items
 * are unwrapped synchronously on the caller's thread. Media files and other audio collections are
 * expanded on an RxJava io thread by waiting on each collection's audio list, and the callback
 * runs on the Android main thread. The static currentMedialistStyleName filter is shared state: it
 * is read by the local two-argument expansion and cleared when that expansion finishes.
 */
package com.zalvira.music.sydavik.medialist;

import android.util.SparseArray;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.mediaprovider.AlbumArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.IAudioCollection;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.mediaprovider.local.LocalProvider;
import com.zalvira.music.sydavik.mediaprovider.local.SlidingWindowLocalQueryResult;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import io.reactivex.Observable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class MediaListTool
{
    /**
     * Optional style filter for the local two-argument collection expansion. When it is non-null,
     * only tracks whose style() equals it are kept, and the expansion then sets it back to null. A
     * caller must therefore set it right before each request that should be filtered. It is
     * written by the caller and read later on an io worker thread.
     */
    public static String currentMedialistStyleName =null;
    /**
     * Receives the resolved tracks in the order of the requested indexes and, within a collection,
     * in that collection's order; it is called either on the caller's thread or on the main
     * thread, depending on the path taken.
     */
    public interface AudioListCallBack
    {
        public void callback(List<AudioInfo> data);
    }

    /**
     * Receives tracks keyed by their position in the source list; positions that resolved to no
     * track are left out rather than stored as null.
     */
    public interface AudioMapCallBack
    {
        public void callback(SparseArray<AudioInfo> data);
    }

    /**
     * Casts every indexed entry to MediaFile, so a non-MediaFile entry throws ClassCastException.
     * For remote providers directories are dropped; for local ones they are kept and expanded as
     * collections. Example: remote indexes [0,1] where 1 is a directory give a one-element list.
     */
    private static List<IAudioCollection> checkValidMediaFileList(MediaList list, List<Integer> indexList, boolean isLocal) {
        List<IAudioCollection> mediaList = new ArrayList<>();
        for (int i : indexList) {
            MediaFile mf = (MediaFile) list.get(i);
            if (!isLocal && mf.isDirectory()) continue;

            mediaList.add(mf);
        }
        return mediaList;
    }

    /**
     * Wraps the single index in a one-element list so that all single-item requests take the same
     * dispatch as multi-item ones.
     */
    public static void getAudioListInMediaList(MediaList list, int index, AudioListCallBack callBack) {
        List<Integer> indexList = new ArrayList<>();
        indexList.add(index);
        getAudioListInMediaList(list, indexList, callBack);
    }

    /**
     * The type of the item at the first index chooses the branch for every index, so each picked
     * item is cast to that type; a selection mixing, say, AudioInfo and PlaylistItem throws
     * ClassCastException in the loop. A provider of null or the local provider id selects the
     * blocking local expansion; any other provider uses the per-collection Flowable.
     */
    public static void getAudioListInMediaList(MediaList list, List<Integer> indexList, AudioListCallBack callBack) {
        List<AudioInfo> resultList = new ArrayList<>();
        
        if(null==list || indexList==null || list.size() == 0 || indexList.size() == 0) {
            callBack.callback(resultList);
            return;
        }

        // 虚拟列表(SlidingWindow) 进入异步引擎
        if (list.myResult() instanceof SlidingWindowLocalQueryResult) {
            SlidingWindowLocalQueryResult slidingWindowResult = (SlidingWindowLocalQueryResult) list.myResult();
            // Only virtual sliding-window results bypass the index lookup below, because their
            // entries are fetched by index on a background thread; a non-virtual sliding-window
            // result falls through to the normal path.
            if (slidingWindowResult.isVirtual()) {
                getAudioListFromSlidingWindow(slidingWindowResult, indexList, callBack);
                return;
            }
        }

        int index = indexList.get(0);
        // A null first item ends with an empty callback even if later indexes hold data.
        IMediaInfo sampleIMediaInfo = list.get(index);
        if(sampleIMediaInfo == null){
            callBack.callback(resultList);
            return;
        }
        
        boolean isLocal = false;
        MediaProvider provider = (MediaProvider) sampleIMediaInfo.belongto();
        // An item without a provider is treated as local.
        if(provider == null || provider.myId().equals(LocalProvider.MY_ID)) {
            isLocal = true;
        }

        // Already tracks, so the result is built and delivered synchronously on the caller's
        // thread.
        if(sampleIMediaInfo instanceof AudioInfo) {
            for (int i : indexList) {
                resultList.add((AudioInfo) list.get(i));
            }
            callBack.callback(resultList);
            return;
        } else if(sampleIMediaInfo instanceof PlaylistItem) {
            for (int i : indexList) {
                PlaylistItem item = (PlaylistItem) list.get(i);
                // Null playlist items are skipped, so the result can be shorter than indexList.
                if(item!=null){
                    resultList.add(item.audioInfo());
                }
            }
            callBack.callback(resultList);
            return;
        } else if(sampleIMediaInfo instanceof MediaFile) {
            List<IAudioCollection> mediaList = checkValidMediaFileList(list, indexList, isLocal);
            // For example, a remote selection made only of directories filters down to nothing and
            // gets an empty callback at once.
            if(mediaList == null || mediaList.size() == 0) {
                callBack.callback(resultList);
                return;
            }
            
            if(isLocal) {
                getAudioListInAudioCollectionsFakeAsyc(mediaList, callBack);
            } else {
                getAudioListInAudioCollectionsAsyc(mediaList, callBack);
            }
            return;
        } else if(sampleIMediaInfo instanceof IAudioCollection) {
            List<IAudioCollection> mediaList = new ArrayList<>();
            for (int i : indexList) {
                mediaList.add((IAudioCollection) list.get(i));
            }
            
            if(isLocal) {
                getAudioListInAudioCollectionsFakeAsyc(mediaList, callBack);
            } else {
                getAudioListInAudioCollectionsAsyc(mediaList, callBack);
            }
            return;
        }
    }

    /**
     * Same dispatch as the three-argument overload, except for local IAudioCollection selections.
     * These go to the overload that uses tagetName and comeFrom to narrow album tracks to a style,
     * artist or album artist. Local MediaFile selections here still use the plain expansion, which
     * applies currentMedialistStyleName.
     */
    public static void getAudioListInMediaList(MediaList list, List<Integer> indexList, String tagetName, ComeFrom comeFrom, AudioListCallBack callBack) {
        List<AudioInfo> resultList = new ArrayList<>();
        
        if(null==list || indexList==null || list.size() == 0 || indexList.size() == 0) {
            callBack.callback(resultList);
            return;
        }

        // 虚拟列表(SlidingWindow) 进入异步引擎
        if (list.myResult() instanceof SlidingWindowLocalQueryResult) {
            SlidingWindowLocalQueryResult slidingWindowResult = (SlidingWindowLocalQueryResult) list.myResult();
            if (slidingWindowResult.isVirtual()) {
                getAudioListFromSlidingWindow(slidingWindowResult, indexList, callBack);
                return;
            }
        }

        int index = indexList.get(0);
        IMediaInfo sampleIMediaInfo = list.get(index);
        if(sampleIMediaInfo == null){
            callBack.callback(resultList);
            return;
        }
        
        boolean isLocal = false;
        MediaProvider provider = (MediaProvider) sampleIMediaInfo.belongto();
        if(provider == null || provider.myId().equals(LocalProvider.MY_ID)) {
            isLocal = true;
        }

        if(sampleIMediaInfo instanceof AudioInfo) {
            for (int i : indexList) {
                resultList.add((AudioInfo) list.get(i));
            }
            callBack.callback(resultList);
            return;
        } else if(sampleIMediaInfo instanceof PlaylistItem) {
            for (int i : indexList) {
                PlaylistItem item = (PlaylistItem) list.get(i);
                if(item!=null){
                    resultList.add(item.audioInfo());
                }
            }
            callBack.callback(resultList);
            return;
        } else if(sampleIMediaInfo instanceof MediaFile) {
            List<IAudioCollection> mediaList = checkValidMediaFileList(list, indexList, isLocal);
            if(mediaList == null || mediaList.size() == 0) {
                callBack.callback(resultList);
                return;
            }
            
            if(isLocal) {
                getAudioListInAudioCollectionsFakeAsyc(mediaList, callBack);
            } else {
                getAudioListInAudioCollectionsAsyc(mediaList, callBack);
            }
            return;
        } else if(sampleIMediaInfo instanceof IAudioCollection) {
            List<IAudioCollection> mediaList = new ArrayList<>();
            for (int i : indexList) {
                mediaList.add((IAudioCollection) list.get(i));
            }
            
            if(isLocal) {
                // The only branch where tagetName and comeFrom are used; remote collections ignore
                // them.
                getAudioListInAudioCollectionsFakeAsyc(tagetName, comeFrom, mediaList, callBack);
            } else {
                getAudioListInAudioCollectionsAsyc(mediaList, callBack);
            }
            return;
        }
    }

    /**
     * Expands every collection on the calling thread, blocking until each list is loaded; a
     * collection whose wait is interrupted is skipped and the rest still appear.
     */
    private static void getAudioListInAudioCollectionsSync(List<IAudioCollection> list, AudioListCallBack back) {
        List<AudioInfo> newList = new ArrayList<>();
        for (IAudioCollection audioCollection : list) {
            MediaList<AudioInfo> mediaList = audioCollection.audioList();
            try {
                mediaList.waitForLoaded();
                for (int i = 0; i < mediaList.size(); i++) {
                    newList.add(mediaList.get(i));
                }
            } catch (InterruptedException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        back.callback(newList);
    }

    private static void getAudioListInAudioCollectionsFakeAsyc(List<IAudioCollection> list, AudioListCallBack callBack) {
        // Observable.just emits the whole collection list as one item, so the map runs once on an
        // io thread and, when it succeeds, the callback fires once on the main thread.
        Observable.just(list)
                .map(new Function<List<IAudioCollection>, List<AudioInfo>>() {
                    @Override
                    public List<AudioInfo> apply(@NonNull List<IAudioCollection> iAudioCollections) throws Exception {
                        List<AudioInfo> newList = new ArrayList<>();
                        Iterator<IAudioCollection> iterator = iAudioCollections.iterator();
                        while (iterator.hasNext()) {
                            IAudioCollection audioCollection = (IAudioCollection) iterator.next();
                            MediaList<AudioInfo> mediaList = audioCollection.audioList();
                            try {
                                // Blocks the io thread until this collection's audio list is
                                // filled; the size read afterwards is the loaded count.
                                mediaList.waitForLoaded();
                                for (int i = 0; i < mediaList.size(); i++) {
                                    String style = mediaList.get(i).style();
                                    // Example: with the filter set to "Jazz" and tracks styled
                                    // Jazz, Rock, Jazz, two tracks are kept.
                                    if(currentMedialistStyleName!=null){
                                        // 当前列表的风格
                                        if(style.equals(currentMedialistStyleName)){
                                            newList.add(mediaList.get(i));
                                        }
                                    }else{
                                        newList.add(mediaList.get(i));
                                    }
                                }
                            } catch (InterruptedException e) {
                                // After an interrupt the filter is cleared, so collections
                                // processed later in the same call are no longer filtered.
                                currentMedialistStyleName=null;
                                HibyMusicSdk.printStackTrace(e);
                            }
                        }
                        // Cleared so that a later request is unfiltered unless the caller sets the
                        // filter again.
                        currentMedialistStyleName=null;
                        return newList;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                //扫描专辑在非主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AudioInfo>>() {
                    @Override
                    public void accept(@NonNull List<AudioInfo> audioInfos) throws Exception {
                        callBack.callback(audioInfos);
                    }
                });

    }

    /**
     * For AlbumInfo collections, comeFrom picks a narrowed track list matched against tagetName:
     * style, artist or album artist. Other collections, or any other comeFrom, use the full
     * audioList(). Example: comeFrom InnerAlbum_fromArtist with tagetName "X" keeps only the
     * album's tracks by X. This overload ignores currentMedialistStyleName.
     */
    private static void getAudioListInAudioCollectionsFakeAsyc(String tagetName, ComeFrom comeFrom_,List<IAudioCollection> list, AudioListCallBack callBack) {
        Observable.just(list)
                .map(new Function<List<IAudioCollection>, List<AudioInfo>>() {
                    @Override
                    public List<AudioInfo> apply(@NonNull List<IAudioCollection> iAudioCollections) throws Exception {
                        List<AudioInfo> newList = new ArrayList<>();
                        for (IAudioCollection audioCollection : iAudioCollections) {
                            MediaList<AudioInfo> mediaList = null;
                            if(comeFrom_== ComeFrom.InnerAlbum_fromStyle && audioCollection instanceof AlbumInfo){
                                mediaList = ((AlbumInfo)audioCollection).audioListFromStyle(tagetName);
                            }else if(comeFrom_== ComeFrom.InnerAlbum_fromArtist && audioCollection instanceof AlbumInfo){
                                mediaList = ((AlbumInfo)audioCollection).audioListFromArtsit(tagetName);
                            }else if(comeFrom_== ComeFrom.InnerAlbum_fromAlbumArtist && audioCollection instanceof AlbumInfo){
                                mediaList = ((AlbumInfo)audioCollection).audioListFromAlbumArtsit(tagetName);
                            }else{
                                mediaList = audioCollection.audioList();
                            }
                            try {
                                // An interrupt while waiting skips only this collection; the
                                // others are still collected.
                                mediaList.waitForLoaded();
                                for (int i = 0; i < mediaList.size(); i++) {
                                    newList.add(mediaList.get(i));
                                }
                            } catch (InterruptedException e) {
                                HibyMusicSdk.printStackTrace(e);
                            }
                        }
                        return newList;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                //扫描专辑在非主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AudioInfo>>() {
                    @Override
                    public void accept(@NonNull List<AudioInfo> audioInfos) throws Exception {
                        callBack.callback(audioInfos);
                    }
                });

    }

    /**
     * Each collection's list is loaded and waited on separately. The partial lists are appended in
     * onNext, and the callback fires once, in onComplete or onError, with the combined list.
     */
    private static void getAudioListInAudioCollectionsAsyc(List<IAudioCollection> list, AudioListCallBack callBack) {
        // Filled by onNext on the main thread because of observeOn; flatMap over a single inner
        // fromIterable keeps the collections in their input order.
        List<AudioInfo> newList = new ArrayList<>();
        Flowable.just(list)
                .flatMap(new Function<List<IAudioCollection>, Publisher<IAudioCollection>>() {
                    @Override
                    public Publisher<IAudioCollection> apply(@NonNull List<IAudioCollection> iAudioCollections) throws Exception {
                        return Flowable.fromIterable(iAudioCollections);
                    }
                })
                .map(new Function<IAudioCollection, MediaList<AudioInfo>>() {
                    @Override
                    public MediaList<AudioInfo> apply(@NonNull IAudioCollection iAudioCollection) throws Exception {
                        return iAudioCollection.audioList();
                    }
                })
                .map(new Function<MediaList<AudioInfo>, List<AudioInfo>>() {
                    @Override
                    public List<AudioInfo> apply(@NonNull MediaList<AudioInfo> audioInfoMediaList) throws Exception {
                        List<AudioInfo> newList = new ArrayList<>();
                        // Blocks the io thread until the list is loaded. An InterruptedException
                        // here ends the stream through onError, so collections after this one are
                        // never loaded.
                        audioInfoMediaList.waitForLoaded();
                        for (int i = 0; i < audioInfoMediaList.size(); i++) {
                            newList.add(audioInfoMediaList.get(i));
                        }
                        return newList;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                //扫描专辑在非主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AudioInfo>>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // Requests everything up front, so the producer never waits for demand.
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(List<AudioInfo> audioInfos) {
                        newList.addAll(audioInfos);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        HibyMusicSdk.printStackTrace(throwable);
                        callBack.callback(newList);
                    }

                    @Override
                    public void onComplete() {
                        callBack.callback(newList);
                    }
                });
    }

    /**
     * For non-virtual lists this runs synchronously on the caller's thread and, unlike the list
     * variant, does not expand collections or files: only AudioInfo and PlaylistItem entries
     * produce values. Example: indexes [3,7] where 7 is a folder give the map {3: track}.
     */
    public static void getAudioMapInMediaList(MediaList list, List<Integer> indexList, AudioMapCallBack callBack) {
        SparseArray<AudioInfo> resultMap = new SparseArray<>();
        
        if(null==list || indexList==null || list.size() == 0 || indexList.size() == 0) {
            callBack.callback(resultMap);
            return;
        }

        // 虚拟列表(SlidingWindow) 走异步获取
        if (list.myResult() instanceof SlidingWindowLocalQueryResult) {
            SlidingWindowLocalQueryResult slidingWindowResult = (SlidingWindowLocalQueryResult) list.myResult();
            if (slidingWindowResult.isVirtual()) {
                getAudioMapFromSlidingWindow(slidingWindowResult, indexList, callBack);
                return;
            }
        }

        // 普通列表同步打包
        for (int i : indexList) {
            IMediaInfo info = list.get(i);
            AudioInfo ai = null;
            if(info instanceof AudioInfo) {
                ai = (AudioInfo) info;
            } else if(info instanceof PlaylistItem) {
                PlaylistItem item = (PlaylistItem) info;
                if (item != null) ai = item.audioInfo();
            }
            if(ai != null) {
                // Keys are the original list positions, not positions in indexList, so callers can
                // match results back to rows.
                resultMap.put(i, ai);
            }
        }
        callBack.callback(resultMap);
    }

    /**
     * Resolves all indexes in one background call; any failure is logged and answered with an
     * empty list, so the callback still fires once.
     */
    private static void getAudioListFromSlidingWindow(SlidingWindowLocalQueryResult slidingWindowResult,
                                                      List<Integer> indexList, AudioListCallBack callBack) {
        Observable.just(indexList)
                .<List<AudioInfo>>map(indexes -> slidingWindowResult.getAudioItemsByIndexes(indexes))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AudioInfo>>() {
                    @Override
                    public void accept(List<AudioInfo> audioInfos) throws Exception {
                        callBack.callback(audioInfos);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        HibyMusicSdk.printStackTrace(throwable);
                        callBack.callback(new ArrayList<>());
                    }
                });
    }

    private static void getAudioMapFromSlidingWindow(SlidingWindowLocalQueryResult slidingWindowResult,
                                                     List<Integer> indexList, AudioMapCallBack callBack) {
        List<Integer> missedPositions = new ArrayList<>();
        // missedPositions starts empty and receives the positions that the cache lookup could not
        // serve; cached hits are returned in resultMap.
        SparseArray<AudioInfo> resultMap = slidingWindowResult.checkCacheForAudioItems(indexList, missedPositions);
        
        // When every position is cached, the callback runs synchronously on the caller's thread,
        // with no thread switch.
        if (missedPositions.isEmpty()) {
            callBack.callback(resultMap);
            return;
        }
        
        // Only the missed positions are fetched. Example: indexes [0,1,2] with 0 and 2 cached
        // fetch just [1], and the result is merged into the same resultMap on the main thread.
        Observable.just(missedPositions)
                .<SparseArray<AudioInfo>>map(indexes -> slidingWindowResult.fetchAudioItemsByIndexes(indexes))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SparseArray<AudioInfo>>() {
                    @Override
                    public void accept(SparseArray<AudioInfo> fetchedMap) throws Exception {
                        for (int i = 0; i < fetchedMap.size(); i++) {
                            resultMap.put(fetchedMap.keyAt(i), fetchedMap.valueAt(i));
                        }
                        callBack.callback(resultMap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        HibyMusicSdk.printStackTrace(throwable);
                        // On failure the callback still fires, with only the cached entries.
                        callBack.callback(resultMap);
                    }
                });
    }
}
