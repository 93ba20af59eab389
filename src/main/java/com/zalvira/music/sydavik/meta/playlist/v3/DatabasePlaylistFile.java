/*
 * Presents a database-backed playlist as a file. The constructor looks up the playlist persistence
 * policy through the component manager, then opens, clears or creates the named playlist. Callers
 * then get read and write channels that work through the policy's DataAccessProvider. Read
 * channels cache item ranges loaded in blocks of about PER_LOAD_COUNTS, and write-channel
 * mutations that report success clear those caches. Both kinds of channel lock on the enclosing
 * DatabasePlaylistFile, and the file tracks its open channels so that delete and rename are
 * refused while any is open.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

import com.zalvira.music.sydavik.meta.playlist.ComponentManager;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.PlaylistFileSystemCallback;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import org.apache.log4j.Logger;

public class DatabasePlaylistFile implements PlaylistFile {
	
	/**
	 * Block size of one database load: a cache miss loads the aligned 200-item block that contains
	 * the requested position, trimmed to the uncached gap.
	 */
	static final private int PER_LOAD_COUNTS = 200;
	static final private Logger logger = Logger.getLogger(DatabasePlaylistFile.class);
	private IPersistencePolicy mPolicy;
	private DataAccessProvider mProvider;
	
	private PlaylistFileSystemCallback mPlaylistFileSystemCallback;
	private String mPlaylistName;
	
	/**
	 * Channels remove themselves from these lists when closed; delete and rename require both to
	 * be empty, and writes invalidate every read channel listed here.
	 */
	private List<ReadChannel> mOpenedReadChannel = new ArrayList<ReadChannel>();
	private List<WriteChannel> mOpenedWriteChannel = new ArrayList<WriteChannel>();
	/**
	 * Kept locally so rename can move each registration from the old name to the new one in the
	 * policy.
	 */
	private List<ContentChangedCallback> mCallbackList = new ArrayList<ContentChangedCallback>();
	public DatabasePlaylistFile(String name, int openOptions, PlaylistFileSystemCallback cb) {
		// Throws if either the component or the policy is missing, so a constructed instance has a
		// non-null policy.
		PersistenceManager presistenceManager = (PersistenceManager) ComponentManager.staticFindComponent("PersistenceManager");
		if (presistenceManager == null) {
			throw new UnsupportedOperationException("wtf?! Can't find PersistenceManager");
		}
		
		mPolicy = presistenceManager.findPolicyByName("Playlist_DatabasePersistencePolicy");
		if (mPolicy == null) {
			throw new UnsupportedOperationException("policy " + "Playlist_DatabasePersistencePolicy" + " not found.");
		}

		mProvider = mPolicy.getDataAccessProvider();
		
		mPlaylistFileSystemCallback = cb;
		mPlaylistName = name;
		
		//如果已经存在, 且选项含清空标志(2), 则清空
		if (mPolicy.exist(name)) {
			if (0 != (openOptions & 2)) {
				mPolicy.clear(name);
			}
		} else {
			//如果不存在, 且选项含创建标志(1), 则创建
			if (0 != (openOptions & 1)) {
				if (!ensurePlaylistExist(mPlaylistName)) {
					throw new UnsupportedOperationException("ensurePlaylistExist failed in constor");
				}
			} else {
				// Neither existing nor asked to be created: construction fails instead of yielding
				// a file for an absent playlist.
				throw new UnsupportedOperationException("playlist " + name + " not found.");
			}
		}
	}

	private boolean ensurePlaylistExist(final String path) {
		return mPolicy.create(path);
	}
	

	@Override
	public void close() {
		//channel 关闭时会把自己从列表中移除, 所以遍历副本
		for (ReadChannel readChannel: new ArrayList<ReadChannel>(mOpenedReadChannel)) {
			readChannel.close();
		}
		
		for (WriteChannel writeChannel: new ArrayList<WriteChannel>(mOpenedWriteChannel)) {			
			writeChannel.close();
		}
		
		// Reported only after each tracked channel has been closed.
		mPlaylistFileSystemCallback.fileClosed(this);
	}

	@Override
	public IReadChannel createReadChannel() throws IOException {
		// Tracked so that close, delete and rename see it; the channel copies the current name at
		// creation.
		ReadChannel readChannel = new ReadChannel(mPlaylistName);
		mOpenedReadChannel.add(readChannel);
		return readChannel;
	}

	@Override
	public IWriteChannel createWriteChannel() throws IOException {
		WriteChannel writeChannel = new WriteChannel(mPlaylistName);
		mOpenedWriteChannel.add(writeChannel);
		return writeChannel;
	}

	@Override
	public boolean delete() {
		if (mOpenedReadChannel.isEmpty() && mOpenedWriteChannel.isEmpty()) {
			mPolicy.delete(mPlaylistName);
		} else {
			logger.error("delete failed because of more than one opened channel of PlaylistFile " + mPlaylistName);
			return false;
		}
		
		return true;
	}

	@Override
	public String name() {
		return mPlaylistName;
	}

	@Override
	public int persistType() {
		return mPolicy.type();
	}

	@Override
	public void registerContentChangedCallback(ContentChangedCallback cb) {
		mCallbackList.add(cb);
		mPolicy.registerContentChangedCallback(mPlaylistName, cb);
	}

	@Override
	public boolean rename(final String path) {
		// The empty branch means proceed only when no channel is open, because each channel
		// captured the old name when it was created and would keep using it.
		if (mOpenedReadChannel.isEmpty() && mOpenedWriteChannel.isEmpty()) {
		} else {
			logger.error("mOpenedReadChannel " + mOpenedReadChannel.size() + ", mOpenedWriteChannel " + mOpenedWriteChannel.size());
			logger.error("rename failed because of more than one opened channel of PlaylistFile " + mPlaylistName);
			return false;
		}
		
		// Saved so registrations under the old name can be removed after the policy renames it; if
		// the rename fails, the name and registrations stay unchanged.
		String oldName = mPlaylistName;
		//文件改名字
		boolean ret = mPolicy.rename(mPlaylistName, path);
		if (ret == true) {
			mPlaylistName = path;
			
			//回调改为注册在新名字下
			for (ContentChangedCallback cb : mCallbackList) {
				mPolicy.unregisterContentChangedCallback(oldName, cb);
				mPolicy.registerContentChangedCallback(mPlaylistName, cb);
			}
			
		}
		
		return ret;
	}

	@Override
	public void unregisterContentChangedCallback(ContentChangedCallback cb) {
		mCallbackList.remove(cb);
		mPolicy.unregisterContentChangedCallback(mPlaylistName, cb);
	}
	
	/**
	 * Range of playlist positions covered by one cached block, inclusive at both ends, so the
	 * range 200..449 holds position 449.
	 */
	public class RangeInfo {
		int start;
		int end;
		public RangeInfo(int s, int e) {
			start = s;
			end = e;
		}
		
		public boolean hit(int pos) {
			return (start <= pos && pos <= end);
		}
	}
	
	public class ReadChannel implements IReadChannel {

		/**
		 * The constructor replaces this map with one ordered by start only, so read can walk
		 * ranges in ascending position order, and two ranges with the same start count as one key.
		 */
		ConcurrentSkipListMap<RangeInfo, List<AudioInfo>> mCache = new ConcurrentSkipListMap<RangeInfo, List<AudioInfo>>();
		/**
		 * -1 means not yet fetched; size and read fill it from the provider, and invalidate resets
		 * it.
		 */
		int mSize = -1;
		String mPlaylistName;
		
		/**
		 * Set by close; find, size, read and position test it before taking the lock.
		 */
		private boolean mClosed = false;
		public ReadChannel(String name) {
			mPlaylistName = name;
			
			mCache = new ConcurrentSkipListMap<RangeInfo, List<AudioInfo>>(new Comparator<RangeInfo>() {
				@Override
				public int compare(RangeInfo arg0, RangeInfo arg1) {
					int start0 = arg0.start;
					int start1 = arg1.start;
					
					if (start0 > start1) {
						return 1;
					} else if (start0 == start1) {
						return 0;
					} else {
						return -1;
					}
				}
			});
		}

		@Override
		public void close() {
			// Locks on the file so removal does not interleave with a write channel iterating
			// mOpenedReadChannel to invalidate.
			synchronized(DatabasePlaylistFile.this) {
				mClosed = true;
				mCache.clear();
				mOpenedReadChannel.remove(this);
			}
		}

		@Override
		public AudioInfo find(String path) throws UnsupportedOperationException {
			if (mClosed) {
				logger.error("try to read closed channel.");
				return null;
			}
			
			return mProvider.find(mPlaylistName, path);
		}

		@Override
		public int size() {
			if (mClosed) {
				logger.error("try to get closed channel size.");
				return 0;
			}
			
			synchronized(DatabasePlaylistFile.this) {
				// Fetched once and reused until invalidate; for the statistics playlist, read may
				// already have capped it at 100, and this method then returns the capped value.
				if (mSize == -1) {
					mSize = mProvider.size(mPlaylistName);
				}
				
				return mSize;
			}
		}

		@Override
		public int getRealSize() {
			return size();
		}

		@Override
		public void setRealSize(int realSize) {}
		
		@Override
		public AudioInfo read(int position) {
			if (mClosed) {
				logger.error("try to read closed channel.");
				return null;
			}
			
			synchronized (DatabasePlaylistFile.this) {
				if (mSize == -1) {
					mSize = mProvider.size(mPlaylistName);
				}
				
				//统计列表最多只读取 100 条
				if ("|.StatisticsPlayList.|".equals(mPlaylistName)) {
					if (mSize >= 100) {
						mSize = 100;
					}
				}
				
				// Positions at or past the possibly capped size are rejected here; a negative
				// position passes this check but fails the gap check below.
				if (position >= mSize) {
					logger.error("dbReadChannel.read position " + position + " out of range : " + mSize);
					return null;
				}
				
				//在缓存中查找 position 所在的区间, 未命中时确定其所在空洞的范围
				int emptyZoneStart = 0;
				int emptyZoneEnd = mSize - 1;
				// Walks ranges in ascending start order. A range wholly below position moves the
				// gap start past its end, and the first range above position ends the gap just
				// before its start. Example: with 0..199 and 400..599 cached, position 250 gives
				// the gap 200..399.
				for (RangeInfo rangeInfo : mCache.navigableKeySet()) {
					if (position < rangeInfo.start) {
						emptyZoneEnd = rangeInfo.start - 1;
						break;
					} else if (position > rangeInfo.end) {
						emptyZoneStart = rangeInfo.end + 1;
					} else {
						List<AudioInfo> list = mCache.get(rangeInfo);
						int offset = position - rangeInfo.start;
						if ("|.StatisticsPlayList.|".equals(mPlaylistName)) {
							if (offset > 99) {
								break;
							}
						}
						if (offset >= 0 && offset < list.size()) {
							return list.get(offset);
						} else {
							logger.error("dbReadChannel.read, position " + position + " out of range(start=" + rangeInfo.start + ",end=" + rangeInfo.end + ",size=" + list.size() + ")");
							return null;
						}
					}
				}
				
				// These guard against a gap that is empty or does not contain position, returning
				// null instead of loading.
				if (emptyZoneStart > emptyZoneEnd) {
					logger.error("dbReadChannel.read internal error : emptyZoneStart=" + emptyZoneStart + ", emptyZoneEnd=" + emptyZoneEnd);
					return null;
				}
				if (position < emptyZoneStart || position > emptyZoneEnd) {
					logger.error("dbReadChannel.read invalid param, position=" + position);
					return null;
				}
				
				//加载: 起始位置按 PER_LOAD_COUNTS 对齐, 且不早于空洞的起点
				int requestStart = 0;
				int requestEnd = 0;
				if (position % PER_LOAD_COUNTS == 0) {
					requestStart = position;
				} else {
					requestStart = position - (position % PER_LOAD_COUNTS);
				}
				
				if (requestStart < emptyZoneStart) {
					requestStart = emptyZoneStart;
				}
				
				// Example with mSize 450, an empty cache and position 250: the start aligns to 200
				// and the end would be 400, but only 49 positions would remain up to 449, fewer
				// than 100, so the block becomes 200..449.
				requestEnd = requestStart + PER_LOAD_COUNTS;
				if (requestEnd > emptyZoneEnd) {
					requestEnd = emptyZoneEnd;
				} else {
					if (emptyZoneEnd - requestEnd < 100) {
						//不剩下太多了, 一块加载吧
						requestEnd = emptyZoneEnd;
					}
				}
				
				if ("|.StatisticsPlayList.|".equals(mPlaylistName)) {
					if (mSize >= 100) {
						// With a capped statistics list the block ends at 99, matching the
						// 100-item cap.
						requestEnd = 99;
					}
				}
				
				
				if (requestStart > requestEnd) {
					logger.error("dbReadChannel.read internal error : startLocation equals to endLocation, value " + requestEnd);
					return null;
				}
				if (position < requestStart || position > requestEnd) {
					logger.error("dbReadChannel.read invalid param, position " + position + ", not in range(" + requestStart + ", " + requestEnd);
					return null;
				}
				
				// The recorded range uses requestEnd even where the statistics load below passes
				// 100 as the end.
				RangeInfo newRangeInfo = new RangeInfo(requestStart, requestEnd);
				
				List<AudioInfo> list = null;
				// loadEnd only feeds the failure log message.
				int loadEnd = requestEnd;
				if ("|.StatisticsPlayList.|".equals(mPlaylistName)) {
					if (mSize >= 100) {
						loadEnd = 100;
						list = mProvider.loadToList(mPlaylistName, requestStart, 100);;
					} else {
						list = mProvider.loadToList(mPlaylistName, requestStart, requestEnd);;
					}
				} else {
					list = mProvider.loadToList(mPlaylistName, requestStart, requestEnd);
				}
				
				// A null or empty result is not cached, so the same position triggers another load
				// next time.
				if (list != null && !list.isEmpty()) {
					mCache.put(newRangeInfo, list);
					int offset = position - requestStart;
					if (offset >= 0 && offset < list.size()) {
						return list.get(offset);
					} else {
						logger.error("dbReadChannel.read, position " + position + " out of range(start=" + newRangeInfo.start + ",end=" + newRangeInfo.end + ",size=" + list.size() + ") after load data.");
						return null;
					}
				} else {
					logger.error("provider loadTolist failed : name=" + mPlaylistName + ", start=" + requestStart + ", end=" + loadEnd);
				}
			}
			return null;
		}

		@Override
		public boolean playIndex(int index, int headGroupSize) {
			// The item is null when the read fails; it is passed to the provider as returned,
			// together with the index.
			AudioInfo item=read(index);
			return mProvider.playIndex(mPlaylistName, item, index, headGroupSize);
		}

		@Override
		public void pauseGetItems() {
		}

		@Override
		public void resumeGetItems() {
		}

		@Override
		public void setSizeChangeCallBack(IPlaylist.SizeChangeCallBack cb) {
		}

		@Override
		public void invalidate() {
			// Called by write channels under the same lock; the next read or size refetches the
			// size and reloads blocks.
			synchronized (DatabasePlaylistFile.this) {
				mCache.clear();
				mSize = -1;
			}
		}

		@Override
		public long position(String filePath) throws UnsupportedOperationException {
			if (mClosed) {
				logger.error("try to read closed channel.");
				return -1;
			}
			// Returns -1 when the channel is closed; otherwise the provider's result is passed
			// through.
			return mProvider.position(mPlaylistName, filePath);
		}
	}
	
	/*
	 * 写入通过 DataAccessProvider 完成, 成功后使已打开的 ReadChannel 的缓存失效
	 */
	public class WriteChannel implements IWriteChannel {
		/**
		 * Captured at creation, like the read channel's name, which is why rename is refused while
		 * this channel is open.
		 */
		String mPlaylistName;
		private boolean mClosed = false;
		
		public WriteChannel(String playlistName) {
			mPlaylistName = playlistName;
		}
		
		/**
		 * Every caller holds the file lock, and ReadChannel.close takes the same lock, so no read
		 * channel can close and change the list during this loop.
		 */
		private void invalideReadChannel() {
			for (ReadChannel readChannel: mOpenedReadChannel) {
				readChannel.invalidate();
			}
		}

		@Override
		public boolean add(AudioInfo audioInfo) {
			if (mClosed) {
				logger.error("try to write closed channel.");
				return false;
			}
			
			// The lock spans both the provider call and the invalidation, so a concurrent read
			// cannot cache pre-write data after this write returns.
			synchronized(DatabasePlaylistFile.this) {
				boolean ret = mProvider.add(mPlaylistName, audioInfo);
				if (ret) {
					invalideReadChannel();
				}
				
				return ret;
			}
		}

		@Override
		public boolean insert(AudioInfo audioInfo, int position) {
			if (mClosed) {
				logger.error("try to get write closed channel.");
				return false;
			}
			
			synchronized(DatabasePlaylistFile.this) {
				boolean ret = mProvider.insert(mPlaylistName, audioInfo, position);
				if (ret) {
					invalideReadChannel();
				}
				
				return ret;
			}
		}

		@Override
		public boolean remove(int position) {
			if (mClosed) {
				logger.error("try to get write closed channel.");
				return false;
			}
			
			synchronized(DatabasePlaylistFile.this) {
				logger.info("remove " + position);
				boolean ret = mProvider.remove(mPlaylistName, position);
				logger.info("remove done");
				if (ret) {
					invalideReadChannel();
				}
				
				return ret;
			}
		}
		
		@Override
		public boolean removeAll(int[] positions) {
			synchronized(DatabasePlaylistFile.this) {
				boolean ret = mProvider.removeAll(mPlaylistName, positions);
				if (ret) {
					invalideReadChannel();
				}
				
				return ret;
			}
		}

		@Override
		public boolean move(int from, int to) {
			if (mClosed) {
				logger.error("try to 'move' closed write channel.");
				return false;
			}
			
			synchronized(DatabasePlaylistFile.this) {
				boolean ret = mProvider.move(mPlaylistName, from, to);
				if (ret) {
					invalideReadChannel();
				}
				
				return ret;
			}
		}

		@Override
		public void clear() {
			if (mClosed) {
				logger.error("try to get write closed channel.");
				return;
			}
			
			synchronized(DatabasePlaylistFile.this) {
				mProvider.clear(mPlaylistName);
				// Invalidates whatever the outcome, since the provider call returns nothing.
				invalideReadChannel();
			}
		}

		@Override
		public void close() {
			// Only leaves the tracked list, which stops this channel from blocking delete and
			// rename.
			mOpenedWriteChannel.remove(this);
		}

		@Override
		public void flush() {
		}

		@Override
		public int addAll(List<AudioInfo> audioInfoList) {
			if (mClosed) {
				logger.error("try to get write closed channel.");
				return 0;
			}
			
			synchronized(DatabasePlaylistFile.this) {
				int ret = mProvider.addAll(mPlaylistName, audioInfoList);
				// addAll counts only a positive result as success, whereas insertAll,
				// insertOrMoveAll and addPlayCount treat any non-negative result as success and
				// return -1 when the channel is closed.
				if (ret > 0) {
					invalideReadChannel();
				}
				
				return ret;
			}
		}
		
		@Override
		public int insertAll(final List<AudioInfo> audioInfoList, final int position) {
			if (mClosed) {
				logger.error("try to get write closed channel.");
				return -1;
			}
			
			synchronized(DatabasePlaylistFile.this) {
				int ret = mProvider.insertAll(mPlaylistName, audioInfoList, position);
				if (ret >= 0) {
					invalideReadChannel();
				}
				
				return ret;
			}
		}
		
		@Override
		public int insertOrMoveAll(final List<AudioInfo> audioInfoList, final int positon) {
			if (mClosed) {
				logger.error("try to get write closed channel.");
				return -1;
			}
			
			synchronized(DatabasePlaylistFile.this) {
				int ret = mProvider.insertOrMoveAll(mPlaylistName, audioInfoList, positon);
				if (ret >= 0) {
					invalideReadChannel();
				}
				
				return ret;
			}
		}

		@Override
		public void beginBatchUpdate() {
			// Passed straight to the provider without the file lock or cache invalidation; the
			// mutations made between begin and end invalidate as usual.
			mProvider.beginBatchUpdate(mPlaylistName);
		}

		@Override
		public void endBatchUpdate() {
			mProvider.endBatchUpdate(mPlaylistName);
		}

		@Override
		public int addPlayCount(final int addPlayCount, final AudioInfo audioInfo) {
			if (mClosed) {
				logger.error("try to get write closed channel.");
				return -1;
			}
			
			synchronized(DatabasePlaylistFile.this) {
				int ret = mProvider.addPlayCount(addPlayCount, mPlaylistName, audioInfo);
				if (ret >= 0) {
					invalideReadChannel();
				}
				
				return ret;
			}
		}

		@Override
		public boolean remove(String audioPath) {
			if (mClosed) {
				logger.error("try to get write closed channel.");
				return false;
			}
			
			synchronized(DatabasePlaylistFile.this) {
				logger.info("remove " + audioPath);
				boolean ret = mProvider.remove(mPlaylistName, audioPath);
				logger.info("remove done");
				if (ret) {
					invalideReadChannel();
				}
				
				return ret;
			}
		}
	}

}
