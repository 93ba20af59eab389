/*
 * Exposes a named playlist held by a SmartLink persistence policy as a file that hands out read
 * and write channels. Each ReadChannel caches windows of AudioInfo entries in a TreeMap keyed by
 * range start. It fills gaps on demand through the policy's DataAccessProvider and also from song
 * batches pushed by the SmartLink controller, while content-change events empty that cache and
 * report fresh sizes. WriteChannel forwards edits to the same provider, and its clear() also
 * invalidates every open read channel. Cache and provider access is guarded by the outer
 * SmartLinkPlaylistFile monitor, and open channels are tracked so delete and rename refuse while
 * any remains and close() shuts them all first.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.client.SmartLinkUI;
import com.zalvira.music.smartlink.source.BriefSongInfo;
import com.zalvira.music.smartlink.source.MediaListInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraProvider;
import com.zalvira.music.sydavik.meta.playlist.ComponentManager;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.PlaylistFileSystemCallback;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.TelroTraAudioInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class SmartLinkPlaylistFile implements PlaylistFile {
    /**
     * Window size read() uses when fetching uncached entries: a fetch starts at the multiple of
     * this value at or below the requested position, then is clipped to the surrounding gap.
     */
    public static final int PER_LOAD_COUNTS = 30;
    public static final int PER_LOAD_COUNTS_LARGE = 30;
    private static final Logger logger = Logger.getLogger(SmartLinkPlaylistFile.class);
    /**
     * Holds every channel returned by createReadChannel until its close() removes it; delete and
     * rename check this list, and WriteChannel.clear() invalidates each entry.
     */
    private List<ReadChannel> mOpenedReadChannel = new ArrayList();
    /**
     * Holds write channels until their close(); only delete and rename consult it.
     */
    private List<WriteChannel> mOpenedWriteChannel = new ArrayList();
    /**
     * Resolved by name in the constructor; it supplies the provider, the persist type and
     * content-change registration.
     */
    private IPersistencePolicy mPolicy;
    private DataAccessProvider mProvider;
    private PlaylistFileSystemCallback mPlaylistFileSystemCallback;
    /**
     * Channels copy this name when created; rename changes it only while no channel is open, so
     * those copies never go out of step.
     */
    private String mPlaylistName;

    /**
     * Read view of one playlist that serves entries from its own cached ranges, refreshed by
     * policy content-change callbacks and by SmartLink controller events.
     */
    public class ReadChannel extends ControllerModelImpl.OnSmartLinkSimpleListener implements IReadChannel, ContentChangedCallback {
        /**
         * The constructor installs a comparator on start alone, so two ranges with the same start
         * share one key and a later put replaces the earlier list.
         */
        TreeMap<RangeInfo,List<AudioInfo>> mCache = new TreeMap<>();
        private boolean mClosed = false;
        String mPlaylistName;
        private IPlaylist.SizeChangeCallBack mSizeChangeCallBack;

        public ReadChannel(String playlistName) {
            this.mPlaylistName = playlistName;
            // RangeInfo has no natural ordering; ordering by start lets read() walk the keys in
            // ascending order to locate the gap around a position.
            this.mCache = new TreeMap(new Comparator<RangeInfo>() {
                @Override
                public  int compare(RangeInfo o1, RangeInfo o2) {
                    if (o1.start > o2.start) {
                        return 1;
                    }
                    return o1.start == o2.start ? 0 : -1;
                }
            });
            // Subscribes to content changes for this playlist so onAdd, onClear and the rest drop
            // the cache; close() must run to undo both this and the controller listener below.
            SmartLinkPlaylistFile.this.mPolicy.registerContentChangedCallback(playlistName, this, 1);
            ControllerModelImpl.getInstance().addOnStateEventListener(this);
        }

        @Override
        public void close() {
            // Uses the outer file's monitor, the same one read() and the item callback hold, so
            // the cache is never cleared in the middle of a lookup.
            synchronized (SmartLinkPlaylistFile.this) {
                this.mClosed = true;
                this.mCache.clear();
                SmartLinkPlaylistFile.this.mOpenedReadChannel.remove(this);
                ControllerModelImpl.getInstance().removeOnStateEventListener(this);
                SmartLinkPlaylistFile.this.mPolicy.unregisterContentChangedCallback(this.mPlaylistName, this);
            }
        }

        @Override
        public AudioInfo find(String path) throws UnsupportedOperationException {
            if (!this.mClosed) {
                // Lookup by path bypasses the cache and always asks the provider.
                return SmartLinkPlaylistFile.this.mProvider.find(this.mPlaylistName, path);
            }
            SmartLinkPlaylistFile.logger.error("try to read closed channel.");
            return null;
        }

        @Override
        public int getRealSize() {
            return SmartLinkPlaylistFile.this.mProvider.realSize(this.mPlaylistName);
        }

        @Override
        public void invalidate() {
            // Drops every cached window so the next read() refetches, then reports the provider's
            // current size and real size; each content-change callback here and
            // WriteChannel.clear() end up here.
            synchronized (SmartLinkPlaylistFile.this) {
                this.mCache.clear();
                IPlaylist.SizeChangeCallBack sizeChangeCallBack = this.mSizeChangeCallBack;
                if (sizeChangeCallBack != null) {
                    sizeChangeCallBack.onSizeChange(this.mPlaylistName, SmartLinkPlaylistFile.this.mProvider.size(this.mPlaylistName), SmartLinkPlaylistFile.this.mProvider.realSize(this.mPlaylistName));
                }
            }
        }

        @Override
        public void onAdd() {
            SmartLinkPlaylistFile.logger.debug("onAdd");
            invalidate();
        }

        @Override
        public void onClear() {
            SmartLinkPlaylistFile.logger.debug("onClear");
            invalidate();
        }

        @Override
        public void onInserted() {
            SmartLinkPlaylistFile.logger.debug("onInserted");
            invalidate();
        }

        @Override
        public void onMediaListInfoUpdate(MediaListInfo mediaListInfo, SmartLinkUI smartLinkUI) {
            // A null info is ignored, and events naming another playlist are filtered out below.
            if (mediaListInfo != null) {
                switch (smartLinkUI) {
                    // A total size pushed by the controller is stored with the flag true and zero
                    // range bounds, then forwarded to the size listener; cached windows are kept.
                    case ui_playlistsize:
                        if (mediaListInfo.getPlaylistName().equals(this.mPlaylistName)) {
                            SmartLinkPlaylistFile.this.mProvider.setPlaylistSize(this.mPlaylistName, true, mediaListInfo.getPlaylistSize(), 0, 0);
                            IPlaylist.SizeChangeCallBack sizeChangeCallBack = this.mSizeChangeCallBack;
                            if (sizeChangeCallBack != null) {
                                sizeChangeCallBack.onSizeChange(this.mPlaylistName, SmartLinkPlaylistFile.this.mProvider.size(this.mPlaylistName), SmartLinkPlaylistFile.this.mProvider.realSize(this.mPlaylistName));
                            }
                        }
                        break;
                    // A batch of songs pushed by the controller becomes TelroTraAudioInfo entries
                    // cached under the range from its first to its last song index, e.g. songs
                    // indexed 60 to 89 are stored as RangeInfo(60, 89).
                    case ui_playlistitems:
                        if (mediaListInfo.getPlaylistName().equals(this.mPlaylistName)) {
                            int count = 0;
                            List<BriefSongInfo> songList = mediaListInfo.getSongList();
                            if (songList != null && songList.size() > 0) {
                                List<AudioInfo> list = new ArrayList<>();
                                Iterator<BriefSongInfo> it = songList.iterator();
                                int firstIndex = 0;
                                int lastIndex = 0;
                                MediaProvider provider = MediaProviderManager.getInstance().getProvider(TelroTraProvider.MY_ID);
                                while (it.hasNext()) {
                                    BriefSongInfo next = it.next();
                                    // Bounds come from the first and last list elements; read()
                                    // later takes an entry as list.get(position - start), which
                                    // matches only when songs arrive in index order without gaps.
                                    if (count == 0) {
                                        firstIndex = next.getIndex();
                                    }
                                    if (count == songList.size() - 1) {
                                        lastIndex = next.getIndex();
                                    }
                                    list.add(new TelroTraAudioInfo(next.getUuid(), this.mPlaylistName, next.getIndex(), next.getSongName(), next.getArtist(), next.getQuality(), next.getSampleRate(), next.getSampleBits(), provider));
                                    count++;
                                }
                                // Cache put, provider range update and size notification all
                                // happen under the outer lock that read() holds while it walks the
                                // cache.
                                synchronized (SmartLinkPlaylistFile.this) {
                                    this.mCache.put( new RangeInfo(firstIndex, lastIndex), list);
                                    SmartLinkPlaylistFile.this.mProvider.setPlaylistSize(this.mPlaylistName, false, 0, firstIndex, lastIndex);
                                    IPlaylist.SizeChangeCallBack sizeChangeCallBack2 = this.mSizeChangeCallBack;
                                    if (sizeChangeCallBack2 != null) {
                                        sizeChangeCallBack2.onSizeChange(this.mPlaylistName, SmartLinkPlaylistFile.this.mProvider.size(this.mPlaylistName), SmartLinkPlaylistFile.this.mProvider.realSize(this.mPlaylistName));
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onMove() {
            SmartLinkPlaylistFile.logger.debug("onMove");
            invalidate();
        }

        @Override
        public void onRemove() {
            SmartLinkPlaylistFile.logger.debug("onRemove");
            invalidate();
        }

        @Override
        public void pauseGetItems() {
            SmartLinkPlaylistFile.this.mProvider.pauseGetItems(this.mPlaylistName);
        }

        @Override
        public boolean playIndex(int index, int extraBundle) {
            if (!this.mClosed) {
                // The entry is resolved through read(index), which may trigger a load; if that
                // fails the provider receives null.
                return SmartLinkPlaylistFile.this.mProvider.playIndex(this.mPlaylistName, read(index), index, extraBundle);
            }
            SmartLinkPlaylistFile.logger.error("try to read closed channel.");
            return false;
        }

        @Override
        public long position(String path) throws UnsupportedOperationException {
            if (!this.mClosed) {
                return SmartLinkPlaylistFile.this.mProvider.position(this.mPlaylistName, path);
            }
            SmartLinkPlaylistFile.logger.error("try to read closed channel.");
            return -1;
        }

        @Override
        public AudioInfo read(int position) {
            if (!this.mClosed) {
                synchronized (SmartLinkPlaylistFile.this) {
                    int size = SmartLinkPlaylistFile.this.mProvider.size(this.mPlaylistName);
                    // position equal to size passes here but lies beyond rangeEnd = size - 1 and
                    // is rejected below; with size 0, rangeEnd is -1 and the gap check returns
                    // null.
                    if (position > size) {
                        return null;
                    }
                    // find the uncached gap [rangeStart, rangeEnd] around position
                    int rangeStart = 0;
                    int rangeEnd = size - 1;
                    // In ascending start order, each window wholly below position moves rangeStart
                    // past its end, the first window above position caps rangeEnd just before its
                    // start, and a window containing position answers directly; with [30, 60]
                    // cached and position 80 the gap becomes [61, size - 1].
                    for (RangeInfo rangeInfo : this.mCache.navigableKeySet()) {
                        if (position < rangeInfo.start) {
                            rangeEnd = rangeInfo.start - 1;
                            break;
                        }
                        if (position > rangeInfo.end) {
                            rangeStart = rangeInfo.end + 1;
                        } else {
                            List<AudioInfo> list = this.mCache.get(rangeInfo);
                            int offset = position - rangeInfo.start;
                            // A cached list shorter than its declared range yields null rather
                            // than an index exception.
                            if (offset < 0 || offset >= list.size()) {
                                return null;
                            }
                            return list.get(offset);
                        }
                    }
                    if (rangeStart > rangeEnd) {
                        return null;
                    }
                    if (position < rangeStart || position > rangeEnd) {
                        return null;
                    }
                    // Aligns to the window grid, then clips to the gap: size 100, empty cache,
                    // position 47 gives loadStart 30; with [30, 60] cached, position 80 aligns to
                    // 60 and is raised to 61.
                    int loadStart = position - (position % PER_LOAD_COUNTS);
                    if (loadStart < rangeStart) {
                        loadStart = rangeStart;
                    }
                    // load up to the end of the gap when the remainder would be small
                    int loadEnd = loadStart + PER_LOAD_COUNTS;
                    // The load runs to rangeEnd when a full window overruns the gap or leaves
                    // fewer than 15 entries after it: position 47 with size 100 keeps loadEnd 60
                    // since 99 - 60 = 39, while position 80 above gets 91, 99 - 91 = 8, so 61 to
                    // 99 is loaded.
                    if (loadEnd > rangeEnd || rangeEnd - loadEnd < PER_LOAD_COUNTS / 2) {
                        loadEnd = rangeEnd;
                    }
                    if (loadStart > loadEnd) {
                        return null;
                    }
                    if (position >= loadStart) {
                        if (position <= loadEnd) {
                            // Both bounds are inclusive, matching the RangeInfo the result is
                            // cached under; a null or empty result is not cached, so the next read
                            // tries again.
                            List<AudioInfo> loadToList = SmartLinkPlaylistFile.this.mProvider.loadToList(this.mPlaylistName, loadStart, loadEnd);
                            if (loadToList != null && !loadToList.isEmpty()) {
                                this.mCache.put(new RangeInfo(loadStart, loadEnd), loadToList);
                                // The offset into the fresh list, e.g. 47 - 30 = 17 for the first
                                // example above.
                                int offset = position - loadStart;
                                if (offset < 0) {
                                    return null;
                                }
                                if (offset >= loadToList.size()) {
                                    return null;
                                }
                                return loadToList.get(offset);
                            }
                            return null;
                        }
                    }
                    return null;
                }
            }
            SmartLinkPlaylistFile.logger.error("try to read closed channel.");
            return null;
        }

        @Override
        public void resumeGetItems() {
            SmartLinkPlaylistFile.this.mProvider.resumeGetItems(this.mPlaylistName);
        }

        @Override
        public void setRealSize(int size) {
            SmartLinkPlaylistFile.this.mProvider.setRealSize(this.mPlaylistName, size);
        }

        @Override
        public void setSizeChangeCallBack(IPlaylist.SizeChangeCallBack sizeChangeCallBack) {
            this.mSizeChangeCallBack = sizeChangeCallBack;
        }

        @Override
        public int size() {
            if (!this.mClosed) {
                // Read under the outer lock so it agrees with a read() or item update in progress;
                // a closed channel reports 0.
                synchronized (SmartLinkPlaylistFile.this) {
                    return SmartLinkPlaylistFile.this.mProvider.size(this.mPlaylistName);
                }
            }
            SmartLinkPlaylistFile.logger.error("try to get closed channel size.");
            return 0;
        }
    }

    /**
     * Inclusive index window used as a cache key; hit() tests membership, e.g. RangeInfo(30, 60)
     * hits 30 and 60 but not 61.
     */
    public class RangeInfo {
        int end;
        int start;

        public RangeInfo(int start2, int end2) {
            this.start = start2;
            this.end = end2;
        }

        public boolean hit(int position) {
            return position >= this.start && position <= this.end;
        }
    }

    /**
     * Write view forwarding each edit to the provider under the outer file's lock; only clear()
     * invalidates read channels itself, other edits leave that to the content-change callbacks
     * each ReadChannel registers.
     */
    public class WriteChannel implements IWriteChannel {
        private boolean mClosed = false;
        String mPlaylistName;

        public WriteChannel(String playlistName) {
            this.mPlaylistName = playlistName;
        }

        /**
         * Called by clear() while holding the outer lock; each invalidate() takes the same monitor
         * again, which Java allows because monitors are reentrant.
         */
        private void invalideReadChannel() {
            for (ReadChannel channel : SmartLinkPlaylistFile.this.mOpenedReadChannel) {
                channel.invalidate();
            }
        }

        @Override
        public boolean add(AudioInfo audioInfo) {
            if (!this.mClosed) {
                synchronized (SmartLinkPlaylistFile.this) {
                    return SmartLinkPlaylistFile.this.mProvider.add(this.mPlaylistName, audioInfo);
                }
            }
            SmartLinkPlaylistFile.logger.error("try to write closed channel.");
            return false;
        }

        @Override
        public int addAll(List<AudioInfo> infos) {
            if (!this.mClosed) {
                synchronized (SmartLinkPlaylistFile.this) {
                    return SmartLinkPlaylistFile.this.mProvider.addAll(this.mPlaylistName, infos);
                }
            }
            SmartLinkPlaylistFile.logger.error("try to get write closed channel.");
            return 0;
        }

        @Override
        public void beginBatchUpdate() {
            SmartLinkPlaylistFile.this.mProvider.beginBatchUpdate(this.mPlaylistName);
        }

        @Override
        public void clear() {
            // Removes all entries through the provider, then empties every open read channel's
            // cache so none serves stale windows.
            if (this.mClosed) {
                SmartLinkPlaylistFile.logger.error("try to 'clear' closed write channel.");
            }
            synchronized (SmartLinkPlaylistFile.this) {
                SmartLinkPlaylistFile.this.mProvider.clear(this.mPlaylistName);
                invalideReadChannel();
            }
        }

        @Override
        public void close() {
            // Only drops this channel from the tracked list, which delete and rename consult.
            SmartLinkPlaylistFile.this.mOpenedWriteChannel.remove(this);
        }

        @Override
        public void endBatchUpdate() {
            SmartLinkPlaylistFile.this.mProvider.endBatchUpdate(this.mPlaylistName);
        }

        @Override
        public void flush() {
        }

        @Override
        public boolean insert(AudioInfo audioInfo, int position) {
            if (!this.mClosed) {
                synchronized (SmartLinkPlaylistFile.this) {
                    return SmartLinkPlaylistFile.this.mProvider.insert(this.mPlaylistName, audioInfo, position);
                }
            }
            SmartLinkPlaylistFile.logger.error("try to get write closed channel.");
            return false;
        }

        @Override
        public int insertAll(List<AudioInfo> audioInfos, int position) {
            if (!this.mClosed) {
                synchronized (SmartLinkPlaylistFile.this) {
                    return SmartLinkPlaylistFile.this.mProvider.insertAll(this.mPlaylistName, audioInfos, position);
                }
            }
            SmartLinkPlaylistFile.logger.error("try to get write closed channel.");
            // -1 marks the closed channel here, whereas addAll reports 0.
            return -1;
        }

        @Override
        public int insertOrMoveAll(List<AudioInfo> audioInfos, int position) {
            if (!this.mClosed) {
                synchronized (SmartLinkPlaylistFile.this) {
                    return SmartLinkPlaylistFile.this.mProvider.insertOrMoveAll(this.mPlaylistName, audioInfos, position);
                }
            }
            SmartLinkPlaylistFile.logger.error("try to get write closed channel.");
            return -1;
        }

        @Override
        public boolean move(int from, int to) {
            if (!this.mClosed) {
                synchronized (SmartLinkPlaylistFile.this) {
                    return SmartLinkPlaylistFile.this.mProvider.move(this.mPlaylistName, from, to);
                }
            }
            SmartLinkPlaylistFile.logger.error("try to 'move' closed write channel.");
            return false;
        }

        @Override
        public boolean remove(int position) {
            if (!this.mClosed) {
                synchronized (SmartLinkPlaylistFile.this) {
                    // Logged before and after so a slow provider removal is visible in the log.
                    SmartLinkPlaylistFile.logger.info("remove " + position);
                    boolean removeResult = SmartLinkPlaylistFile.this.mProvider.remove(this.mPlaylistName, position);
                    SmartLinkPlaylistFile.logger.info("remove done");
                    return removeResult;
                }
            }
            SmartLinkPlaylistFile.logger.error("try to get write closed channel.");
            return false;
        }

        @Override
        public boolean removeAll(int[] positions) {
            synchronized (SmartLinkPlaylistFile.this) {
                return SmartLinkPlaylistFile.this.mProvider.removeAll(this.mPlaylistName, positions);
            }
        }

        @Override
        public boolean remove(String path) {
            if (!this.mClosed) {
                synchronized (SmartLinkPlaylistFile.this) {
                    SmartLinkPlaylistFile.logger.info("remove " + path);
                    boolean removeResult = SmartLinkPlaylistFile.this.mProvider.remove(this.mPlaylistName, path);
                    SmartLinkPlaylistFile.logger.info("remove done");
                    return removeResult;
                }
            }
            SmartLinkPlaylistFile.logger.error("try to get write closed channel.");
            return false;
        }

        @Override
        public int addPlayCount(int count, AudioInfo audioInfo) {
            // Delegates the play-count update under the outer lock; -1 marks the closed channel.
            if (!this.mClosed) {
                synchronized (SmartLinkPlaylistFile.this) {
                    return SmartLinkPlaylistFile.this.mProvider.addPlayCount(count, this.mPlaylistName, audioInfo);
                }
            }
            SmartLinkPlaylistFile.logger.error("try to get write closed channel.");
            return -1;
        }
    }

    public SmartLinkPlaylistFile(String playlistName, int policy, PlaylistFileSystemCallback callback) {
        // Resolves the PersistenceManager component and its SmartLink policy by fixed name,
        // throwing UnsupportedOperationException if either is absent, so a constructed file always
        // holds a policy and its provider.
        PersistenceManager persistenceManager = (PersistenceManager) ComponentManager.staticFindComponent("PersistenceManager");
        if (persistenceManager != null) {
            this.mPolicy = persistenceManager.findPolicyByName("Playlist_SmartLinkPersistencePolicy");
            if (this.mPolicy == null) {
                throw new UnsupportedOperationException("policy " + "Playlist_SmartLinkPersistencePolicy" + " not found.");
            }
            this.mProvider = this.mPolicy.getDataAccessProvider() ;
            this.mPlaylistFileSystemCallback = callback;
            this.mPlaylistName = playlistName;
            return;
        }
        throw new UnsupportedOperationException("wtf?! Can't find PersistenceManager");
    }

    @Override
    public void close() {
        // iterate over copies: closing a channel removes it from the list
        for (ReadChannel channel : new ArrayList<>(this.mOpenedReadChannel)) {
            channel.close();
        }
        for (WriteChannel channel2 : new ArrayList<>(this.mOpenedWriteChannel)) {
            channel2.close();
        }
        // The file system is told only after every channel has removed its listeners; then the
        // policy's clear is called for this playlist name.
        this.mPlaylistFileSystemCallback.fileClosed(this);
        this.mPolicy.clear(this.mPlaylistName);
    }

    @Override
    public IReadChannel createReadChannel() throws IOException {
        // Construction registers the channel's listeners right away; they stay until the channel
        // or this file is closed.
        ReadChannel readChannel = new ReadChannel(this.mPlaylistName);
        this.mOpenedReadChannel.add(readChannel);
        return readChannel;
    }

    @Override
    public IWriteChannel createWriteChannel() throws IOException {
        WriteChannel write = new WriteChannel(this.mPlaylistName);
        this.mOpenedWriteChannel.add(write);
        return write;
    }

    @Override
    public boolean delete() {
        // Any open channel blocks deletion, since channels hold listeners keyed by the current
        // name.
        if (!this.mOpenedReadChannel.isEmpty() || !this.mOpenedWriteChannel.isEmpty()) {
            logger.error("delete failed because of more than one opened channel of PlaylistFile " + this.mPlaylistName);
            return false;
        }
        this.mPolicy.delete(this.mPlaylistName);
        return true;
    }

    @Override
    public String name() {
        return this.mPlaylistName;
    }

    @Override
    public int persistType() {
        return this.mPolicy.type();
    }

    @Override
    public void registerContentChangedCallback(ContentChangedCallback callback) {
        // Registration is keyed by the current name, so unregistering after a successful rename
        // looks the callback up under the new name.
        this.mPolicy.registerContentChangedCallback(this.mPlaylistName, callback);
    }

    @Override
    public boolean rename(String newFileName) {
        if (!this.mOpenedReadChannel.isEmpty() || !this.mOpenedWriteChannel.isEmpty()) {
            logger.error("mOpenedReadChannel " + this.mOpenedReadChannel.size() + ", mOpenedWriteChannel " + this.mOpenedWriteChannel.size());
            logger.error("rename failed because of more than one opened channel of PlaylistFile " + this.mPlaylistName);
            return false;
        }
        // The stored name changes only when the policy reports success, so a failed rename keeps
        // the old one.
        boolean success = this.mPolicy.rename(this.mPlaylistName, newFileName);
        if (success) {
            this.mPlaylistName = newFileName;
        }
        return success;
    }

    @Override
    public void unregisterContentChangedCallback(ContentChangedCallback callback) {
        this.mPolicy.unregisterContentChangedCallback(this.mPlaylistName, callback);
    }
}
