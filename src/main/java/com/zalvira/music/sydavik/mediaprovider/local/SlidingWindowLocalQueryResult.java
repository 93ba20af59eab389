/*
 * Presents an AudioInfo query as a virtual list whose length comes from an asynchronous count and
 * whose items are fetched in 20-item pages on demand; queries of any other data class fall through
 * to the LocalQueryResult behavior. get() maps a position to a 1-based page and returns the item
 * when that page is cached; otherwise it schedules page loads on a two-thread pool and returns
 * null until the page arrives. Loaded pages are stored on the main thread, capped at 200 by
 * access-time eviction, and announced through a debounced notifyChanged. A version counter, bumped
 * by clear, loadAsync and every delete, makes late page results from earlier generations drop out;
 * the bulk index helpers and delete paths reuse the cache and query the database only for indexes
 * it lacks.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import app.library.query.LibraryQuery;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaInfoBase;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.annotations.NonNull;

import org.apache.log4j.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 基于虚拟分页加载的本地队列结果
 * 实现智能可见窗口缓存策略
 *
 * @param <E> 媒体信息类型
 */
public class SlidingWindowLocalQueryResult<E extends IMediaInfo> extends LocalQueryResult<E> {

    private static final Logger logger = Logger.getLogger(SlidingWindowLocalQueryResult.class);

    // 分页查询的业务页面大小
    private static final int VIRTUAL_PAGE_SIZE = 20;

    // 队列缓存的总页数限制 (防止查询大队列时内存溢出)
    private static final int MAX_CACHED_PAGES = 200;

    // 启动 DB 查询的专用线程池
    private static final ExecutorService sDbExecutor = Executors.newFixedThreadPool(2);
    /**
     * The executor is static, so every instance shares these two threads: at most two page queries
     * run at once across all sliding-window results, and further loads wait in the queue, which is
     * why the cancellation check in executeRxLoad sees the latest requested page when a queued
     * task finally starts.
     */
    private static final Scheduler sDbScheduler = Schedulers.from(sDbExecutor);

    // 队列长度
    private volatile int mTotalCount = 0;

    // 缓存版本号 (用于切换队列时丢弃旧队列的异步回调)
    private volatile int mCacheVersion = 0;

    // 单向最后请求页码（用于多线程判断中间快速滑动中取消中间不需要的 IO 任务）
    private final AtomicInteger mLastRequestedPage = new AtomicInteger(-1);

    /**
     * Handler on the main looper; notifyChanged reposts here from other threads, doNotifyChanged
     * uses it for the 80 ms debounce, and release() drops whatever is still pending on it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SlidingWindowLocalQueryResult(Query query) {
        super(query);
    }

    /**
     * For AudioInfo queries the length is the asynchronously fetched count, not the number of
     * loaded rows, so it is 0 on a fresh instance and -1 after clearAudioItems; with -1 the bound
     * check in get() fails for every position.
     */
    @Override
    public int size() {
        if (mQuery.getDataClass() == AudioInfo.class)
            return mTotalCount;
        return super.size();
    }

    @Override
    public void clear() {
        super.clear();
        // Bumping the version makes page loads already in flight discard their results when they
        // arrive, so a cleared list is not refilled by an older query.
        mCacheVersion++;
        pageCache.clear();
        pageAccessTimes.clear();
        loadingPages.clear();
        mTotalCount = 0;
    }

    @Override
    public void clearAudioItems() {
        // Unlike clear(), the version is left unchanged, so loads already in flight still pass the
        // version check and can store their pages; clearing loadingPages also lets the same page
        // be requested again before the earlier request finishes.
        pageCache.clear();
        pageAccessTimes.clear();
        loadingPages.clear();
        mTotalCount = -1;
        notifyChanged();
    }

    /**
     * Loaded pages keyed by 1-based page number; page p holds rows (p-1)*20 through (p-1)*20+19,
     * and a short last page simply has fewer entries. Pages are stored only by the load callback,
     * which runs on the main thread.
     */
    private final SparseArray<List<AudioItem>> pageCache = new SparseArray<>();
    /**
     * Last access time in milliseconds per page, refreshed by get() and on load; trimCache evicts
     * the page with the smallest value, and a page with no entry counts as 0 and goes first.
     */
    private final SparseArray<Long> pageAccessTimes = new SparseArray<>();
    /**
     * Pages whose load is scheduled and not finished; both load callbacks reset the flag to false,
     * so a page can be requested again after a failure or a cancellation.
     */
    private final SparseArray<Boolean> loadingPages = new SparseArray<>();

    @Override
    public void release() {
        super.release();
        // Removes every pending post on the main handler, including a debounced notification and
        // notifyChanged reposts from background threads, so none of them fires after release.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * One Runnable instance is kept so that removeCallbacks in doNotifyChanged can match and
     * cancel the earlier post; a fresh lambda on each call would not match.
     */
    private final Runnable notifyChangedRunnable = this::notifyChanged;

    /**
     * Debounce: each call cancels the pending notification and posts a new one 80 ms later, so
     * pages that arrive within 80 ms of each other, such as a target page and both neighbours,
     * produce a single notification after the last one.
     */
    private void doNotifyChanged() {
        mHandler.removeCallbacks(notifyChangedRunnable);
        mHandler.postDelayed(notifyChangedRunnable, 80); // 80ms 防抖
    }

    @Override
    public void loadAsync() {
        // The version is bumped before the caches are emptied so page loads for the previous query
        // are ignored; mTotalCount is not reset here, so size() keeps the old length until
        // initSizeAsync stores the new count.
        mCacheVersion++;
        pageCache.clear();
        pageAccessTimes.clear();
        loadingPages.clear();
        initSizeAsync();
    }

    // 使用 Runnable 触发监听器通知主线程，防抖已在 doNotifyChanged 处理

    @Override
    public void notifyChanged() {
        // Listeners are always invoked on the main thread: a call from another thread reposts
        // itself to the main handler and runs there, without the debounce.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.notifyChanged();
        } else {
            mHandler.post(this::notifyChanged);
        }
    }

    @Override
    public void loadAudioItem(int position, int count) {
        // Position and count are ignored; pages load through get(), so this only tells listeners
        // to read again.
        notifyChanged();
    }

    public boolean isVirtual() {
        // Same data-class test that size, get and the remove and delete methods use to pick the
        // paged path.
        return mQuery.getDataClass() == AudioInfo.class;
    }

    @Override
    public E get(final int position) {
        if (mQuery.getDataClass() != AudioInfo.class)
            return super.get(position);

        // Positions outside [0, size()) return null without touching the cache; while size() is 0
        // or -1 this holds for every position.
        if (position < 0 || position >= size()) return null;

        // Pages are 1-based: position 45 gives page 45/20+1 = 3 and offset 45%20 = 5, the sixth
        // row of the page whose database offset is (3-1)*20 = 40.
        int targetPage = (position / VIRTUAL_PAGE_SIZE) + 1;
        int offsetInPage = position % VIRTUAL_PAGE_SIZE;

        // 1. LRU 记录访问
        pageAccessTimes.put(targetPage, System.currentTimeMillis());

        // 2. 检查当前及邻页缓存情况
        List<AudioItem> currentPage = pageCache.get(targetPage);

        // 在滑动过程中仅做缓存预测，绝不在这里同步加载以免主界面卡顿
        if (currentPage == null) {
            // On a miss the target page and both neighbours are scheduled together, so a scroll in
            // either direction finds them loaded; page 1 has no previous page. loadPageInternal
            // drops requests for pages already loading, so repeated get() calls during the load
            // schedule nothing more.
            loadPageInternal(targetPage, VIRTUAL_PAGE_SIZE);
            // 继续预测旁边页
            if (pageCache.get(targetPage + 1) == null) {
                loadPageInternal(targetPage + 1, VIRTUAL_PAGE_SIZE);
            }
            if (targetPage > 1 && pageCache.get(targetPage - 1) == null) {
                loadPageInternal(targetPage - 1, VIRTUAL_PAGE_SIZE);
            }
            // Callers get null until the page arrives; the debounced notifyChanged from the load
            // callback is their cue to ask again.
            return null; // 异步，这次返回null，回调时返回
        }

        // 3. 预缓存逻辑 (当处于边缘条目时，提前拉取相邻分页)
        if (offsetInPage > 15) {
            // Offsets 16 to 19 prefetch the next page and offsets 0 to 4 the previous one; offsets
            // 5 to 15 only read the cache.
            if (pageCache.get(targetPage + 1) == null) {
                loadPageInternal(targetPage + 1, VIRTUAL_PAGE_SIZE);
            }
        } else if (offsetInPage < 5) {
            if (targetPage > 1 && pageCache.get(targetPage - 1) == null) {
                loadPageInternal(targetPage - 1, VIRTUAL_PAGE_SIZE);
            }
        }

        // 4. 返回命中项
        if (offsetInPage < currentPage.size()) {
            // A cached page shorter than 20, such as the last page, leaves offsets with no row;
            // those positions fall through and return null.
            AudioItem audioItem = currentPage.get(offsetInPage);
            try {
                // A new PathbaseAudioInfo is built on every call and attached to this result at
                // its position, so two calls for the same position return different objects.
                MediaInfoBase tempInfo = new PathbaseAudioInfo(audioItem, mQuery.belongto());
                tempInfo.attach(this, position, 1, null);
                return (E) tempInfo;
            } catch (Exception e) {
                logger.error("Error creating AudioInfo at index " + position, e);
            }
        }
        return null;
    }

    /**
     * The loading flag is set before the task is scheduled, so get() calls made while it runs
     * return at once; mLastRequestedPage records only pages actually scheduled, so it follows the
     * most recent missing page rather than every position read.
     */
    private void loadPageInternal(int page, int pageSize) {
        // 已经在加载中则拦截重复请求
        if (loadingPages.get(page, false)) {
            return;
        }
        loadingPages.put(page, true);
        mLastRequestedPage.set(page);
        executeRxLoad(page, pageSize);
    }

    private void executeRxLoad(final int page, final int pageSize) {
        // The version is captured on the calling thread and compared in the success callback; any
        // clear, reload or delete in between makes the loaded page stale and it is dropped.
        int startVersion = mCacheVersion;

        logger.debug("Executing load for page: " + page + " ver:" + startVersion);

        Observable.just(mQuery)
                .map(new Function<Query, List<AudioItem>>() {
                    @Override
                    public List<AudioItem> apply(@NonNull Query query) throws Exception {
                        // 防护：如果用户滑动太快，离最后请求页超过 10 页的请求就取消
                        int target = mLastRequestedPage.get();
                        // Checked when the task starts on the pool, not when it is queued: if page
                        // 30 has since been requested, a queued task for page 1 sees a distance of
                        // 29, over 10, and ends through the error consumer without querying the
                        // database.
                        if (Math.abs(page - target) > 10) {
                            throw new CancellationException("Page " + page + " cancelled. Target is " + target);
                        }

                        LocalQuery tempQuery = null;
                        if (query instanceof LocalQuery) {
                            try {
                                // Each load sets its limit and offset on its own clone instead of
                                // on mQuery.
                                tempQuery = (LocalQuery) query.clone();
                            } catch (CloneNotSupportedException e) {
                                logger.error("Clone failed", e);
                            }
                        }
                        if (tempQuery == null) return null;

                        tempQuery.setLimit(pageSize);
                        // Offset for page p is (p-1)*pageSize: page 3 with size 20 reads rows 40
                        // to 59.
                        tempQuery.setOffset((page - 1) * pageSize);

                        // 耗时操作
                        return IoManager.getInstance().findAudioItem(mSelf, tempQuery);
                    }
                })
                .subscribeOn(sDbScheduler) // 数据库查询也在定制线程池中串行或有限并发执行
                .observeOn(AndroidSchedulers.mainThread()) // 切回主线程回调
                .subscribe(new Consumer<List<AudioItem>>() {
                    @Override
                    public void accept(List<AudioItem> loadedItems) {
                        // The flag is cleared before the version check so a stale result still
                        // frees the page for a new request under the current version.
                        loadingPages.put(page, false);

                        // 版本变化时丢弃过期结果
                        if (startVersion != mCacheVersion) {
                            logger.debug("Loaded page " + page + " ignored. Version mismatch (" + startVersion + " vs " + mCacheVersion + ")");
                            return;
                        }

                        if (loadedItems != null) {
                            pageCache.put(page, loadedItems);
                            // Stamping the access time on load gives the page just stored the
                            // newest time when trimCache runs right after.
                            pageAccessTimes.put(page, System.currentTimeMillis());
                            trimCache();
                            doNotifyChanged(); // 防抖
                        } else {
                             logger.error("Loaded page " + page + " returned NULL items");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Cleared here as well, so a cancelled or failed page is not blocked from
                        // being requested again by get().
                        loadingPages.put(page, false);
                        // Cancellation 并不是异常，可以静默
                        if (throwable instanceof CancellationException) {
                            logger.debug("Load cancelled for page " + page + ": " + throwable.getMessage());
                        } else {
                            logger.error("Failed to load page " + page, throwable);
                        }
                    }
                });
    }

    /**
     * Removes at most one page per call; the only place pages are stored calls this right after,
     * so the cache stays at or below 200 pages. The scan is linear and picks the smallest access
     * time, ties going to the lowest page number because SparseArray keys iterate in ascending
     * order.
     */
    private void trimCache() {
        if (pageCache.size() > MAX_CACHED_PAGES) {
            // 最简LRU，找出最小活跃的移除
            long oldestTime = Long.MAX_VALUE;
            int keyToRemove = -1;

            for (int i = 0; i < pageCache.size(); i++) {
                int k = pageCache.keyAt(i);
                long t = pageAccessTimes.get(k, 0L);
                if (t < oldestTime) {
                    oldestTime = t;
                    keyToRemove = k;
                }
            }

            if (keyToRemove != -1) {
                pageCache.remove(keyToRemove);
                pageAccessTimes.delete(keyToRemove);
                logger.debug("Evicted page " + keyToRemove + " from cache (LRU).");
            }
        }
    }

    /**
     * The cached count is invalidated before it is read so the value is fetched fresh on the io
     * scheduler; the result is handled on the main thread.
     */
    private void initSizeAsync() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                        IoManager.getInstance().invalidCountOfAudioItems();
                        int count = IoManager.getInstance().getCountOfAudioItems();
                        emitter.onNext(count);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) throws Exception {
                        // A negative count is ignored. mTotalCount keeps its previous value,
                        // mLoaded stays unchanged and listeners are not notified.
                        if (count >= 0) {
                            mTotalCount = count;
                            logger.info("SlidingWindowLocalQueryResult size updated async: " + mTotalCount);
                            // The index build starts and mLoaded is set only after the new count
                            // is stored, so listeners notified next see the final size.
                            LibraryQuery.startBuildIndex();
                            // Set only after a non-negative count has been stored.
                            mLoaded = true;
                            notifyChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only the error is logged; mTotalCount, mLoaded and listeners
                        // are left as they were.
                        logger.error("Error fetching size async", throwable);
                    }
                });
    }

    @Override
    public boolean removeAll(List<Integer> indexList) {
        if (mQuery.getDataClass() == AudioInfo.class) {
            // The flag true selects removeAudioList and false deleteAudioList; the list path
            // returns false only for a null or empty list and otherwise true once work is
            // scheduled, with the real outcome sent through DeleteEvent.
            return removeOrDeleteAudioList(indexList, true);
        } else {
            return super.removeAll(indexList);
        }
    }

    @Override
    public E remove(int index) {
        if (mQuery.getDataClass() == AudioInfo.class) {
            // The single-item path acts only on a cached item and runs its database call on the
            // calling thread.
            return removeOrDeleteAudio(index, true);
        } else {
            return super.remove(index);
        }
    }

    @Override
    public E delete(int index) {
        if (mQuery.getDataClass() == AudioInfo.class) {
            return removeOrDeleteAudio(index, false);
        } else {
            return super.delete(index);
        }
    }

    @Override
    public boolean deleteAll(List<Integer> indexList) {
        if (mQuery.getDataClass() == AudioInfo.class) {
            return removeOrDeleteAudioList(indexList, false);
        } else {
            return super.deleteAll(indexList);
        }
    }

    private E removeOrDeleteAudio(int index, boolean isRemove) {
        // Same page arithmetic as get(): index 45 looks up page 3, offset 5. Nothing is loaded on
        // a miss, so an item on an uncached page is not removed or deleted and null comes back
        // without a DeleteEvent.
        int targetPage = (index / VIRTUAL_PAGE_SIZE) + 1;
        int offsetInPage = index % VIRTUAL_PAGE_SIZE;
        List<AudioItem> currentPage = pageCache.get(targetPage);
        AudioItem audioItem = null;
        if (currentPage != null && offsetInPage < currentPage.size()) {
            audioItem = currentPage.get(offsetInPage);
        }
        if (audioItem != null) {
            PathbaseAudioInfo resInfo = null;
            try {
                // The returned info is built from the cached item before the database call; if
                // construction fails the operation still runs and a successful call returns null.
                PathbaseAudioInfo tempInfo = new PathbaseAudioInfo(audioItem, mQuery.belongto());
                resInfo = tempInfo;
            } catch (Exception e) {
                logger.error("Error creating AudioInfo", e);
            }

            List<AudioItem> listToRemove = new ArrayList<>();
            listToRemove.add(audioItem);

            boolean success;
            if (isRemove) {
                success = IoManager.getInstance().removeAudioList(listToRemove);
            } else {
                success = IoManager.getInstance().deleteAudioList(listToRemove);
            }

            if (success) {
                // 缓存不准，清理重新加载
                mCacheVersion++;
                pageCache.clear();
                pageAccessTimes.clear();
                loadingPages.clear();

                // The count is decremented locally, unlike the batch path, which reads it back
                // from IoManager.
                mTotalCount = mTotalCount - 1;
                LibraryQuery.resetIndex();
                notifyChanged();
            }
            // Sent for one item with the success flag whether or not the call succeeded; it is not
            // sent when the item was not cached.
            DeleteEvent.setDeleteEnd(ComeFrom.LocalAudio, 1, success);
            return success ? (E) resInfo : null;
        } else {
            // 不在缓存中的条目无法处理，直接报错
            logger.error("Attempt to delete item at index " + index + " but it is not in cache.");
            return null;
        }
    }

    private boolean removeOrDeleteAudioList(List<Integer> indexList, boolean isRemove) {
        if (indexList == null || indexList.isEmpty()) return false;

        // Indexes are copied and sorted ascending, duplicates kept, so the cache split and the
        // range grouping see them in order. The cache is read here on the calling thread; the
        // database work runs on the io scheduler and its outcome reaches callers only through
        // DeleteEvent.
        final List<Integer> sortedIndexes = new ArrayList<>(indexList);
        Collections.sort(sortedIndexes);

        final List<AudioItem> cachedItems = new ArrayList<>();

        final List<Integer> missingIndexes = new ArrayList<>();
        // Each index goes either to cachedItems, when its page is cached and long enough, or to
        // missingIndexes; only the latter are read from the database.
        for (int index : sortedIndexes) {
            int targetPage = (index / VIRTUAL_PAGE_SIZE) + 1;
            int offsetInPage = index % VIRTUAL_PAGE_SIZE;
            List<AudioItem> currentPage = pageCache.get(targetPage);
            if (currentPage != null && offsetInPage < currentPage.size()) {
                cachedItems.add(currentPage.get(offsetInPage));
            } else {
                missingIndexes.add(index);
            }
        }

        Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                        List<AudioItem> itemsToDelete = new ArrayList<>();
                        if (cachedItems != null) itemsToDelete.addAll(cachedItems);

                        logger.info("removeOrDeleteAudioList: collecting items, initial cachedItems=" + cachedItems.size() + ", missingIndexes=" + missingIndexes.size());

                        if (!missingIndexes.isEmpty()) {
                            // Sorted missing indexes are grouped into runs of consecutive values
                            // as {start, length}: [3, 4, 5, 9] gives {3, 3} and {9, 1}, so three
                            // adjacent rows cost one query.
                            List<int[]> ranges = new ArrayList<>();
                            int start = missingIndexes.get(0);
                            int length = 1;
                            int prev = start;
                            for (int i = 1; i < missingIndexes.size(); i++) {
                                int current = missingIndexes.get(i);
                                if (current == prev + 1) {
                                    length++;
                                } else {
                                    ranges.add(new int[]{start, length});
                                    start = current;
                                    length = 1;
                                }
                                prev = current;
                            }
                            ranges.add(new int[]{start, length});

                            logger.info("removeOrDeleteAudioList: fetching " + missingIndexes.size() + " missing items from DB, ranges=" + ranges.size());

                            for (int[] range : ranges) {
                                int rangeStart = range[0];
                                int rangeLen = range[1];
                                try {
                                    LocalQuery tempQuery = null;
                                    if (mQuery instanceof LocalQuery) {
                                        tempQuery = (LocalQuery) mQuery.clone();
                                    }
                                    if (tempQuery != null) {
                                        // Each run is read in chunks of at most 500 rows on one
                                        // clone: a run of 1200 rows is fetched at offsets start,
                                        // start+500 and start+1000 with limits 500, 500 and 200.
                                        int chunkSize = 500;
                                        for (int offset = 0; offset < rangeLen; offset += chunkSize) {
                                            int limit = Math.min(chunkSize, rangeLen - offset);
                                            tempQuery.setLimit(limit);
                                            tempQuery.setOffset(rangeStart + offset);
                                            List<AudioItem> items = IoManager.getInstance().findAudioItem(mSelf, tempQuery);
                                            if (items != null) {
                                                itemsToDelete.addAll(items);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    logger.error("Error fetching missing items for delete", e);
                                }
                            }
                        }

                        boolean success = true;
                        boolean hasDeletedAny = false;

                        if (!itemsToDelete.isEmpty()) {
                            logger.info("removeOrDeleteAudioList: executing delete for " + itemsToDelete.size() + " items");
                            if (isRemove) {
                                success = IoManager.getInstance().removeAudioList(itemsToDelete);
                            } else {
                                success = IoManager.getInstance().deleteAudioList(itemsToDelete);
                            }
                            logger.info("removeOrDeleteAudioList: delete result=" + success);
                            hasDeletedAny = true;
                        } else {
                            logger.warn("removeOrDeleteAudioList: no items found to delete");
                        }

                        logger.info("removeOrDeleteAudioList: completed, finalSuccess=" + success + ", hasDeletedAny=" + hasDeletedAny);
                        // Emits false when nothing was collected, otherwise the IoManager result;
                        // this flag is what DeleteEvent reports.
                        if (!hasDeletedAny) {
                            emitter.onNext(false);
                        } else {
                            emitter.onNext(success);
                        }
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        // Whatever the outcome, all pages are dropped and the version bumped
                        // because positions after any removed row have shifted; the count is
                        // re-read from IoManager on the main thread rather than decremented.
                        mCacheVersion++;
                        pageCache.clear();
                        pageAccessTimes.clear();
                        loadingPages.clear();

                        IoManager.getInstance().invalidCountOfAudioItems();
                        mTotalCount = IoManager.getInstance().getCountOfAudioItems();

                        notifyChanged();

                        // The count reported is the number of requested indexes after sorting,
                        // duplicates included, not the number of rows actually removed.
                        DeleteEvent.setDeleteEnd(
                                ComeFrom.LocalAudio,
                                sortedIndexes.size(),
                                success);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        logger.error("Error during async delete", throwable);
                        // The error path resets the caches and count the same way and reports
                        // failure for every requested index.
                        mCacheVersion++;
                        pageCache.clear();
                        pageAccessTimes.clear();
                        loadingPages.clear();

                        IoManager.getInstance().invalidCountOfAudioItems();
                        mTotalCount = IoManager.getInstance().getCountOfAudioItems();

                        notifyChanged();

                        DeleteEvent.setDeleteEnd(
                                ComeFrom.LocalAudio,
                                sortedIndexes.size(),
                                false);
                    }
                });

        // true means the work was scheduled, not that anything was removed.
        return true;
    }

    /**
     * Non-AudioInfo queries are passed to super.
     */
    @Override
    public int indexOf(Object o) {
        // For AudioInfo queries no position is searched for, so -1 is returned for any object.
        if (mQuery.getDataClass() != AudioInfo.class)
            return super.indexOf(o);
        // 因为是滑动缓存，不支持 indexOf，直接返回 -1
        return -1;
    }

    @Override
    public int indexOf(String path) {
        // Returns -1 for every query type, paged or not, unlike indexOf(Object).
        return -1;
    }

    @Override
    public int lastIndexOf(Object o) {
        // Also returns -1 for every query type, with no fallback to super.
        return -1;
    }

    /**
     * 直接查询内存 pageCache，避免触发 loadPageInternal 的异步加载。
     * 利用 HashSet 对传入的 indexList 去重并排序，
     * 并记录下哪些索引未命中缓存（缺页）
     */
    public SparseArray<E> checkCacheForAudioItems(List<Integer> indexList, List<Integer> uncachedIndexes) {
        // Reads only pageCache and never schedules a load. Indexes are de-duplicated and sorted,
        // so each uncached index is appended to uncachedIndexes once, in ascending order; a null
        // uncachedIndexes skips that record, and an item whose info fails to build is logged and
        // left out of both.
        SparseArray<E> result = new SparseArray<E>();
        if (indexList == null || indexList.isEmpty()) {
            return result;
        }

        List<Integer> uniqueIndexList = new ArrayList<>(new HashSet<>(indexList));
        Collections.sort(uniqueIndexList);

        for (int index : uniqueIndexList) {
            AudioItem item = getItemFromCache(index);
            
            if (item != null) {
                MediaInfoBase tempInfo = null;
                try {
                    tempInfo = new PathbaseAudioInfo(item, mQuery.belongto());
                    tempInfo.attach(this, index, 1, null);
                    result.put(index, (E) tempInfo);
                } catch (Exception e) {
                    logger.error("Error creating AudioInfo at index " + index, e);
                }
            } else {
                if (uncachedIndexes != null) {
                    uncachedIndexes.add(index);
                }
            }
        }

        return result;
    }

    /**
     * Queries the database on the calling thread for every given index, cached or not, and returns
     * items keyed by absolute index. Runs merge only values that ascend by one in the given order,
     * so [7, 8, 9, 20] becomes {7, 3} and {20, 1}, while an unsorted list just produces more small
     * queries.
     */
    public SparseArray<E> fetchAudioItemsByIndexes(List<Integer> indexList) {
        SparseArray<E> result = new SparseArray<E>();
        if (indexList == null || indexList.isEmpty())
            return result;

        // 1. 提取并合并含有连续索引的区间，减少DB查询频次
        List<int[]> ranges = new ArrayList<>();
        int start = indexList.get(0);
        int length = 1;
        int prev = start;
        for (int i = 1; i < indexList.size(); i++) {
            int current = indexList.get(i);
            if (current == prev + 1) {
                length++;
            } else {
                ranges.add(new int[]{start, length});
                start = current;
                length = 1;
            }
            prev = current;
        }
        ranges.add(new int[]{start, length});

        // 2. 直接在当前线程按区间批量查询
        final int MAX_DB_SIZE = 10000; // 限制一次最大查询10000条，防卡死数据库
        for (int[] range : ranges) {
            int rangeStart = range[0];
            int rangeLen = range[1];
            
            // Runs longer than 10000 rows are split: a run of 25000 starting at 100 is read at
            // offsets 100, 10100 and 20100 with limits 10000, 10000 and 5000.
            for (int dbOffset = 0; dbOffset < rangeLen; dbOffset += MAX_DB_SIZE) {
                int currentDbStart = rangeStart + dbOffset;
                int currentDbLimit = Math.min(MAX_DB_SIZE, rangeLen - dbOffset);
                
                try {
                    LocalQuery tempQuery = null;
                    if (mQuery instanceof LocalQuery) {
                        tempQuery = (LocalQuery) mQuery.clone();
                    }
                    if (tempQuery != null) {
                        tempQuery.setLimit(currentDbLimit);
                        tempQuery.setOffset(currentDbStart);
                        List<AudioItem> items = IoManager.getInstance().findAudioItem(mSelf, tempQuery);
                        if (items != null) {
                            for (int j = 0; j < items.size(); j++) {
                                // Rows map back by their position in the returned list; if the
                                // query returns fewer rows than the limit, the trailing indexes of
                                // that chunk are absent from the result.
                                int actualIndex = currentDbStart + j;
                                AudioItem audioItem = items.get(j);
                                MediaInfoBase tempInfo = null;
                                try {
                                    tempInfo = new PathbaseAudioInfo(audioItem, mQuery.belongto());
                                    tempInfo.attach(this, actualIndex, 1, null);
                                    result.put(actualIndex, (E) tempInfo);
                                } catch (Exception e) {
                                    logger.error("Error creating AudioInfo at index " + actualIndex, e);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    logger.error("Error fetching range for bulk get", e);
                }
            }
        }

        return result;
    }

    /**
     * Returns infos in the order of indexList, duplicates included, combining cached pages with
     * one database query per run of missing indexes on the calling thread. Indexes neither cached
     * nor returned by the database are skipped, so the list can be shorter than indexList.
     */
    public List<E> getAudioItemsByIndexes(List<Integer> indexList) {
        if (indexList == null || indexList.isEmpty()) return new ArrayList<>();
        List<E> list = new ArrayList<>(indexList.size());

        // De-duplicated and sorted so the run grouping sees consecutive indexes side by side: [9,
        // 3, 4, 3] becomes [3, 4, 9].
        List<Integer> uniqueIndexes = new ArrayList<>(new HashSet<>(indexList));
        Collections.sort(uniqueIndexes);

        SparseArray<AudioItem> items = new SparseArray<AudioItem>();
        List<Integer> missing = new ArrayList<>();

        for (int index : uniqueIndexes) {
            AudioItem item = getItemFromCache(index);
            if (item == null) {
                missing.add(index);
            }
        }

        if (!missing.isEmpty()) {
            List<int[]> ranges = new ArrayList<>();
            int start = missing.get(0);
            int length = 1;
            int prev = start;
            for (int i = 1; i < missing.size(); i++) {
                int current = missing.get(i);
                if (current == prev + 1) length++;
                else {
                    ranges.add(new int[]{start, length});
                    start = current;
                    length = 1;
                }
                prev = current;
            }
            ranges.add(new int[]{start, length});

            // Unlike the other bulk paths, each run is read in one query with no chunk limit, and
            // the fetched rows go only into the local items array, not into pageCache.
            for (int[] range : ranges) {
                int rStart = range[0];
                int rLen = range[1];
                try {
                    LocalQuery tempQuery = null;
                    if (mQuery instanceof LocalQuery) tempQuery = (LocalQuery) mQuery.clone();
                    if (tempQuery != null) {
                        tempQuery.setLimit(rLen);
                        tempQuery.setOffset(rStart);
                        List<AudioItem> dbItems = IoManager.getInstance().findAudioItem(mSelf, tempQuery);
                        if (dbItems != null) {
                            for (int i = 0; i < dbItems.size(); i++) {
                                items.put(rStart + i, dbItems.get(i));
                            }
                        }
                    }
                } catch (Exception e) {
                    logger.error("Error fetching range for bulk get", e);
                }
            }
        }

        for (int index : indexList) {
            // The cache is checked again before the fetched rows, so a cached row takes precedence
            // over the database copy for the same index.
            AudioItem audioItem = getItemFromCache(index);
            if (audioItem == null) {
                audioItem = items.get(index);
            }

            if (audioItem != null) {
                MediaInfoBase tempInfo = null;
                try {
                    tempInfo = new PathbaseAudioInfo(audioItem, mQuery.belongto());
                    tempInfo.attach(this, index, 1, null);
                    list.add((E) tempInfo);
                } catch (Exception e) {
                    logger.error("Error creating AudioInfo at index " + index, e);
                }
            }
        }

        return list;
    }

    /**
     * Same page arithmetic as get() but with no access-time stamp and no load, so calling it
     * neither changes eviction order nor starts queries.
     */
    private AudioItem getItemFromCache(int index) {
        int targetPage = (index / VIRTUAL_PAGE_SIZE) + 1;
        int offsetInPage = index % VIRTUAL_PAGE_SIZE;
        List<AudioItem> currentPage = pageCache.get(targetPage);
        if (currentPage != null && offsetInPage < currentPage.size()) {
            return currentPage.get(offsetInPage);
        }
        return null;
    }
}
