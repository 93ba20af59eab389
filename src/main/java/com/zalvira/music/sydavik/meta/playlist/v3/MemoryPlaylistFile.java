/*
 * Presents one in-memory playlist as a file with separate read and write channels. The constructor
 * finds the PersistenceManager through ComponentManager, looks up the memory policy by
 * MemoryPersistencePolicy.MY_NAME, and takes its data provider; the mode bits then decide whether
 * an existing playlist is cleared, a missing one is created, or construction fails. Each channel
 * checks its own closed flag and then forwards to the provider under the playlist name. The file
 * tracks its open channels, refuses delete and rename while any is open, and on close closes them
 * before telling the file-system callback.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

import com.zalvira.music.sydavik.meta.playlist.ComponentManager;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.PlaylistFileSystemCallback;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MemoryPlaylistFile implements PlaylistFile {
	private static final Logger logger = Logger.getLogger(MemoryPlaylistFile.class);
	
	private IPersistencePolicy mPolicy;
	private DataAccessProvider mProvider;
	private String mPlaylistName;
	private PlaylistFileSystemCallback mPlaylistFileSystemCallback;
	

	/**
	 * Channels are added when created and remove themselves when closed; delete and rename check
	 * these lists.
	 */
	private List<ReadChannel> mOpenedReadChannel = new ArrayList<ReadChannel>();
	private List<WriteChannel> mOpenedWriteChannel = new ArrayList<WriteChannel>();

	public MemoryPlaylistFile(String playlistName, int mode, PlaylistFileSystemCallback callback) {
		
		// find policy
		PersistenceManager pm = (PersistenceManager) ComponentManager.staticFindComponent("PersistenceManager");
		if (pm == null) {
			throw new UnsupportedOperationException("wtf?! Can't find PersistenceManager");
		}
		
		mPolicy = pm.findPolicyByName(MemoryPersistencePolicy.MY_NAME);
		if (mPolicy == null) {
			throw new UnsupportedOperationException("policy " + MemoryPersistencePolicy.MY_NAME + " not found.");
		}
		
		mProvider = mPolicy.getDataAccessProvider();
		
		mPlaylistFileSystemCallback = callback;
		mPlaylistName = playlistName;
		// Mode 3 clears an existing playlist or creates a missing one; mode 2 or 0 on a missing
		// playlist throws, because bit 1 is not set.
		if (mPolicy.exist(playlistName)) {
			// bit 2: clear existing content
			if ((mode & 2) != 0) {
				mPolicy.clear(playlistName);
			}
		} else {
			// bit 1: create if missing
			if ((mode & 1) != 0) {
				if (!ensurePlaylistExist(mPlaylistName)) {
					throw new UnsupportedOperationException("ensurePlaylistExist failed in constor");
				}
			} else {
				throw new UnsupportedOperationException("playlist " + mPlaylistName + " not found.");
			}
		}
	}
	
	private boolean ensurePlaylistExist(String playlistName) {
		// The memory policy's create returns true even when the playlist already exists.
		return mPolicy.create(playlistName);
	}
	
	@Override
	public void close() {
		// Each close removes the channel from the list, so iterating over a copy avoids a
		// ConcurrentModificationException.
		for (ReadChannel rc : new ArrayList<ReadChannel>(mOpenedReadChannel)) {
			rc.close();
		}

		for (WriteChannel wc : new ArrayList<WriteChannel>(mOpenedWriteChannel)) {
			wc.close();
		}

		// The callback runs only after every open channel has been closed.
		mPlaylistFileSystemCallback.fileClosed(this);
	}

	@Override
	public int persistType() {
		return mPolicy.type();
	}

	@Override
	public IReadChannel createReadChannel() throws IOException {
		// Registering the channel here is what blocks delete and rename until it is closed.
		ReadChannel rc = new ReadChannel(mPlaylistName);
		mOpenedReadChannel.add(rc);
		return rc;
	}
	
	@Override
	public IWriteChannel createWriteChannel() throws IOException {
		WriteChannel wc = new WriteChannel(mPlaylistName);
		mOpenedWriteChannel.add(wc);
		return wc;
	}
	
	@Override
	public boolean delete() {
		// A single open channel of either kind is enough to refuse the delete.
		if (!mOpenedReadChannel.isEmpty() || !mOpenedWriteChannel.isEmpty()) {
			logger.error("delete failed because of more than one opened channel of PlaylistFile " + mPlaylistName);
			return false;
		}
		
		mPolicy.delete(mPlaylistName);
		return true;
	}

	@Override
	public String name() {
		return mPlaylistName;
	}

	@Override
	public boolean rename(String newName) {
		if (!mOpenedReadChannel.isEmpty() || !mOpenedWriteChannel.isEmpty()) {
			logger.error("more than one opened channel of PlaylistFile " + mPlaylistName);
			return false;
		}
		
		return mPolicy.rename(mPlaylistName, newName);
	}

	@Override
	public void registerContentChangedCallback(ContentChangedCallback callback) {
		// Callbacks are registered with the policy under this file's playlist name rather than
		// kept by the file.
		mPolicy.registerContentChangedCallback(mPlaylistName, callback);
	}

	@Override
	public void unregisterContentChangedCallback(ContentChangedCallback callback) {
		mPolicy.unregisterContentChangedCallback(mPlaylistName, callback);
	}

	public class ReadChannel implements IReadChannel {
		/**
		 * Each channel holds the name it was created with and uses it for every provider call.
		 */
		String mPlaylistName; 
		boolean mClosed = false;
		
		public ReadChannel(String playlistName) {
			mPlaylistName = playlistName;
		}

		@Override
		public void close() {
			// Closing twice is harmless: the flag stays set and the second remove finds nothing.
			mClosed = true;
			mOpenedReadChannel.remove(this);
		}
		
		@Override
		public int getRealSize() {
			return size();
		}
		
		@Override
		public void setRealSize(int realsize) {
		}
		
		@Override
		public AudioInfo find(String uuid) throws UnsupportedOperationException {
			if (mClosed) {
				logger.error("try to read closed channel.");
				return null;
			}
			
			return mProvider.find(mPlaylistName, uuid);
		}

		@Override
		public AudioInfo read(int position) {
			if (mClosed) {
				logger.error("try to read closed channel.");
				return null;
			}
			
			return mProvider.load(mPlaylistName, position);
		}
		
		@Override
		public boolean playIndex(int startPos, int endPos) {
			// There is no closed check here; when the channel is closed or startPos is out of
			// range, read returns null and that null is passed on.
			return mProvider.playIndex(mPlaylistName, read(startPos), startPos, endPos);
		}

		@Override
		public int size() {
			// A closed channel reports size 0, so getRealSize also gives 0.
			if (mClosed) {
				logger.error("try to get closed channel size.");
				return 0;
			}
			
			return mProvider.size(mPlaylistName);
		}

		@Override
		public long position(String uuid) throws UnsupportedOperationException {
			if (mClosed) {
				logger.error("try to read closed channel.");
				return -1;
			}
			
			return mProvider.position(mPlaylistName, uuid);
		}

		@Override
		public void invalidate() {

		}

		@Override
		public void pauseGetItems() {
		}

		@Override
		public void resumeGetItems() {
		}

		@Override
		public void setSizeChangeCallBack(IPlaylist.SizeChangeCallBack changeCallBack) {
		}
	}

	public class WriteChannel implements IWriteChannel {
		String mPlaylistName;
		boolean mClosed = false;
		
		public WriteChannel(String playlistName) {
			mPlaylistName = playlistName;
		}

		@Override
		public void close() {
			// A second close only logs a warning and leaves the open-channel list unchanged.
			if (mClosed) {
				logger.warn("channel already close.");
				return;
			}
			
			mClosed = true;
			mOpenedWriteChannel.remove(this);
		}

		@Override
		public void flush() {
			// Writes already go straight into the in-memory lists, so there is nothing to flush
			// beyond the closed check.
			if (mClosed) {
				logger.error("try to flush closed channel.");
				return;
			}
			
		}

		@Override
		public boolean add(AudioInfo audioInfo) {
			if (mClosed) {
				logger.error("try to write closed channel.");
				return false;
			}
			
			return mProvider.add(mPlaylistName, audioInfo);
		}
		
		@Override
		public int addAll(List<AudioInfo> audioInfos) {
			if (mClosed) {
				logger.error("try to write closed channel.");
				return 0;
			}
			
			return mProvider.addAll(mPlaylistName, audioInfos);
		}
		
		@Override
		public int insertAll(List<AudioInfo> audioInfos, int from) {
			if (mClosed) {
				logger.error("try to get write closed channel.");
				return -1;
			}
			
			// Locks the enclosing file object, so this call excludes the other locked writes on
			// channels of the same file; add, addAll, clear and remove take no lock.
			synchronized (MemoryPlaylistFile.this) {
				return mProvider.insertAll(mPlaylistName, audioInfos, from);
			}
		}
		
		@Override
		public int insertOrMoveAll(List<AudioInfo> audioInfos, int from) {
			if(mClosed) {
				logger.error("try to get write closed channel.");
				return -1;
			}
			
			synchronized (MemoryPlaylistFile.this) {
				return mProvider.insertOrMoveAll(mPlaylistName, audioInfos, from);
			}
		}
		
		
		@Override
		public void clear() {
			if (mClosed) {
				logger.error("try to 'clear' from a closed channel.");
				return;
			}

			mProvider.clear(mPlaylistName);
		}

		@Override
		public boolean move(int fromPosition, int toPostion) {
			if (mClosed) {
				logger.error("try to 'move' closed write channel.");
				return false;
			}
			
			synchronized (MemoryPlaylistFile.this) {
				// The provider swaps the two positions rather than shifting the items in between.
				return mProvider.move(mPlaylistName, fromPosition, toPostion);
			}
		}

		@Override
		public boolean remove(int position) {
			if (mClosed) {
				logger.error("try to write closed channel.");
				return false;
			}
			
			// An out-of-range position makes the provider's list throw IndexOutOfBoundsException.
			return mProvider.remove(mPlaylistName, position);
		}
		
		@Override
		public boolean removeAll(int[] indexList) {
			if (mClosed) {
				logger.error("try to write closed channel.");
				return false;
			}
			return mProvider.removeAll(mPlaylistName, indexList);
		}

		@Override
		public boolean remove(String uuid) {
			if (mClosed) {
				logger.error("try to 'remove' from a closed channel.");
				return false;
			}
			
			return mProvider.remove(mPlaylistName, uuid);
		}

		@Override
		public int addPlayCount(int playCount, AudioInfo audioInfo) {
			if (mClosed) {
				logger.error("try to get write closed channel.");
				return -1;
			}

			synchronized (MemoryPlaylistFile.this) {
				return mProvider.addPlayCount(playCount, mPlaylistName, audioInfo);
			}
		}

		@Override
		public boolean insert(AudioInfo audioInfo, int index) {
			if (mClosed) {
				logger.error("try to get write closed channel.");
				return false;
			}

			synchronized (MemoryPlaylistFile.this) {
				return mProvider.insert(mPlaylistName, audioInfo, index);
			}
		}

		@Override
		public void beginBatchUpdate() {
			
		}

		@Override
		public void endBatchUpdate() {
			
		}
	}
}
