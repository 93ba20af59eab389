/*
 * Keeps playlists only in memory, as ordered lists of AudioInfo keyed by playlist name, and serves
 * them through one DataProvider instance that both getDataAccessProvider and the policy's own
 * lifecycle methods use. Lifecycle calls such as create, delete, exist and rename on the policy
 * are forwarded to that provider, so every caller sees the same map. The add, addAll, move and
 * both remove methods report a change by sending MSG_ON_ADD, MSG_ON_MOVE or MSG_ON_REMOVE with the
 * playlist name; clear and create send nothing. Items are found by uuid with a linear scan that
 * skips items whose uuid is null.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class MemoryPersistencePolicy extends BasePersistencePolicy {
	
	private static final Logger logger = Logger.getLogger(MemoryPersistencePolicy.class);
	
	public static final String MY_NAME = "Playlist_MemoryPersistencePolicy";
	public static final int MY_TPYE = 1002;

	/**
	 * The single provider instance; its map is the only storage, so its contents last only as long
	 * as this policy object.
	 */
	private DataProvider myProvider = new DataProvider();
	
	public class DataProvider implements DataAccessProvider {
		
		/**
		 * Each name maps to one list, which is created on the first add, addAll or create for that
		 * name.
		 */
		HashMap<String, List<AudioInfo>> mName2ItemList = new HashMap<String, List<AudioInfo>>();

		@Override
		public boolean add(String playlistName, AudioInfo audioInfo) {
			// Adding to an unknown name creates the playlist on the way, so callers need not call
			// create first.
			List<AudioInfo> playlist = mName2ItemList.get(playlistName);
			if (playlist == null) {
				playlist = new ArrayList<AudioInfo>();
				mName2ItemList.put(playlistName, playlist);
			}
			
			boolean rtn = playlist.add(audioInfo);
			// ArrayList.add always returns true, so in practice every call sends one MSG_ON_ADD.
			if (rtn) {
		        mH.obtainMessage(MSG_ON_ADD, playlistName).sendToTarget();
			}
			
			return rtn;
		}

		@Override
		public int addAll(String playlistName, List<AudioInfo> audioInfos) {
			List<AudioInfo> playlist = mName2ItemList.get(playlistName);
			if (playlist == null) {
				playlist = new ArrayList<AudioInfo>();
				mName2ItemList.put(playlistName, playlist);
			}
			
			// Counts appended items and sends a single message for the whole batch; for example,
			// three items return 3 with one MSG_ON_ADD, while an empty list returns 0 and sends
			// nothing.
			int rtn = 0;
			for (AudioInfo audioInfo : audioInfos) {
				if (playlist.add(audioInfo)) {
					rtn++;
				}
			}
			
			if (rtn > 0) {
		        mH.obtainMessage(MSG_ON_ADD, playlistName).sendToTarget();
			}

			return rtn;
		}
		
		@Override
		public int insertAll(String playlistName, List<AudioInfo> audioInfos, int from) {
			return -1;
		}
		
		@Override
		public int insertOrMoveAll(String playlistName, List<AudioInfo> audioInfos, int from) {
			return -1;
		}
		
		@Override
		public void clear(String playlistName) {
			// The key is kept, so exist stays true and size becomes 0 afterwards.
			List<AudioInfo> playlist = mName2ItemList.get(playlistName);
			if (playlist != null) {
				playlist.clear();
			}
		}

		/**
		 * Leaves an existing playlist and its items untouched, so calling it twice is harmless;
		 * the result is true in both cases.
		 */
		public boolean create(String playlistName) {
			List<AudioInfo> playlist = mName2ItemList.get(playlistName);
			if (playlist == null) {
				playlist = new ArrayList<AudioInfo>();
				mName2ItemList.put(playlistName, playlist);
			}
			
			return true;
		}

		/**
		 * After removal exist returns false and size returns 0.
		 */
		public void delete(String playlistName) {
			mName2ItemList.remove(playlistName);
		}

		public boolean exist(String playlistName) {
			return mName2ItemList.containsKey(playlistName);
		}

		// Returns the matching item and removes it from the playlist.
		@Override
		public AudioInfo find(String playlistName, String uuid) throws UnsupportedOperationException {
			List<AudioInfo> playlist = mName2ItemList.get(playlistName);
			if (playlist == null) {
				return null;
			}
			
			// Only the first match is taken; a null uuid argument never matches, because
			// equals(null) is false.
			AudioInfo rtn = null;
			Iterator<AudioInfo> iter = playlist.iterator();
			while (iter.hasNext()) {
				AudioInfo audioInfo = iter.next();
				
				if ((audioInfo.uuid() != null) && audioInfo.uuid().equals(uuid)) {
					iter.remove();
					rtn = audioInfo;
					break;
				}
			}
			
			return rtn;
		}

		@Override
		public AudioInfo load(String playlistName, int position) {
			List<AudioInfo> playlist = mName2ItemList.get(playlistName);
			// Out-of-range positions give null instead of an IndexOutOfBoundsException.
			if (playlist == null || playlist.isEmpty() || ((position < 0) || (position >= playlist.size()))) {
				return null;
			}
			
			return playlist.get(position);
		}
		
		@Override
		public List<AudioInfo> loadToList(String playlistName, int start, int end) {
			List<AudioInfo> playlist = mName2ItemList.get(playlistName);
			if (playlist == null || playlist.isEmpty()) {
				logger.error("playlist " + playlistName + " not exist.");
				return null;
			}
			
			// Both indexes are inclusive and must lie in 0..size-1; with 5 items, start 1 and end
			// 3 pass and return items 1, 2 and 3.
			if ((start > end) || (start < 0) || start >= playlist.size() || (end < 0) || end >= playlist.size()) {
				logger.error("loadToList invalid param");
				return null;
			}
			
			end = end + 1; // inclusive
			// subList returns a view backed by the stored list, so later structural changes to the
			// playlist make the returned list fail on use.
			return playlist.subList(start, end);
		}

		@Override
		public boolean move(String playlistName, int fromPostion, int toPosition) {
			List<AudioInfo> playlist = mName2ItemList.get(playlistName);
			if (playlist == null) {
				return false;
			}

			// The two items are exchanged rather than shifted: [A,B,C,D] with 0 and 2 becomes
			// [C,B,A,D]. A bad index throws before any message is sent.
			Collections.swap(playlist, fromPostion, toPosition);
            mH.obtainMessage(MSG_ON_MOVE, playlistName).sendToTarget();
			
			return true;
		}
		
		@Override
		public boolean playIndex(String playlistName, AudioInfo audioInfo, int startPos, int endPos) {
			// The result is true whatever the delegate does.
			PlayIndexCookImpl.getInstance().playIndex(playlistName, audioInfo, startPos, endPos);
			return true; 
		}

		@Override
		public long position(String playlistName, String uuid) throws UnsupportedOperationException {
			List<AudioInfo> playlist = mName2ItemList.get(playlistName);
			if(playlist == null) {
				return -1;
			}
			
			// Returns the index of the first item whose uuid matches, else -1.
			for(int i=0; i<playlist.size(); i++) {
				AudioInfo audioInfo = playlist.get(i);
				if (audioInfo.uuid() != null && audioInfo.uuid().equals(uuid)) {
					return i;
				}
			}
			
			return -1;
		}
		

		public GenenicPlaylist restore(String playlistName) {
			return null;
		}


		@Override
		public int realSize(String playlistName) {
			// No separate real size is kept, so this equals size.
			return size(playlistName);
		}

		@Override
		public void setRealSize(String playlistName, int realSize) {
			
		}

		@Override
		public boolean remove(String playlistName, int position) {
			List<AudioInfo> playlist = mName2ItemList.get(playlistName);
			if (playlist == null) {
				return false;
			}

			// List.remove(int) throws on a bad position, so the message is sent only after a
			// successful removal.
			playlist.remove(position);
	        mH.obtainMessage(MSG_ON_REMOVE, playlistName).sendToTarget();
			return true;
		}
		
		@Override
		public boolean removeAll(String playlistName, int[] indexList) {
			return false;
		}

		public boolean rename(String playlistName, String newPlaylistName) {
			// Removing first and then putting means renaming to the same name keeps the list; if
			// newPlaylistName already exists, HashMap.put replaces its list.
			List<AudioInfo> playlist = mName2ItemList.remove(playlistName);
			if (playlist == null) {
				return false;
			}
			
			mName2ItemList.put(newPlaylistName, playlist);
			return true;
		}

		@Override
		public int size(String playlistName) {
			List<AudioInfo> playlist = mName2ItemList.get(playlistName);
			if (playlist == null) {
				return 0;
			}

			return playlist.size();
		}

		@Override
		public boolean remove(String playlistName, String uuid) {
			boolean bRemoved = false;

			List<AudioInfo> playlist = mName2ItemList.get(playlistName);
			if (playlist == null) {
				return false;
			}
			
			// Uses the same match rule as find, and sends MSG_ON_REMOVE only when an item was
			// removed.
			Iterator<AudioInfo> iter = playlist.iterator();
			while (iter.hasNext()) {
				AudioInfo audioInfo = iter.next();
				
				if ((audioInfo.uuid() != null) && audioInfo.uuid().equals(uuid)) {
					bRemoved = true;
					iter.remove();
					break;
				}
			}
			
            if (bRemoved) {
                mH.obtainMessage(MSG_ON_REMOVE, playlistName).sendToTarget();
            }
			
			return bRemoved;
		}

		@Override
		public int addPlayCount(int playCount, String playlistName, AudioInfo audioInfo) {
			return -1;
		}
		
		@Override
		public boolean insert(String playlistName, AudioInfo audioInfo, int index) {
			return false;
		}

		@Override
		public void pauseGetItems(String playlistName) {
		}

		@Override
		public void resumeGetItems(String playlistName) {		
		}

		@Override
		public void setPlaylistSize(String playlistName, boolean isScannPlaylistExit, int isAllplaylistId, int isFavoritePlaylistId, int isLocalPlaylistId) {
			
		}

		@Override
		public void beginBatchUpdate(String playlistName) {
			
		}

		@Override
		public void endBatchUpdate(String playlistName) {
			
		}
	}
	
	@Override
	public DataAccessProvider getDataAccessProvider() {
		return myProvider;
	}
	
	@Override
	public void clear(String playlistName) {
		myProvider.clear(playlistName);
	}

	@Override
	public boolean create(String playlistName) {
		return myProvider.create(playlistName);
	}

	@Override
	public void delete(String playlistName) {
		myProvider.delete(playlistName);
	}

	@Override
	public boolean exist(String playlistName) {
		return myProvider.exist(playlistName);
	}

	@Override
	public GenenicPlaylist restore(String metaFilePath) {
		return  myProvider.restore(metaFilePath);
	}

	@Override
	public boolean rename(String playlistName, String newPlaylistName) {
		return myProvider.rename(playlistName, newPlaylistName);
	}
	
	@Override
	public String name() {
		// MY_NAME is the key that MemoryPlaylistFile passes to
		// PersistenceManager.findPolicyByName.
		return MY_NAME;
	}


	@Override
	public int type() {
		return MY_TPYE;
	}
}
