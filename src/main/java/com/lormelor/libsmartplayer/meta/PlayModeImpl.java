/*
 * Computes the next or previous playlist position for each PlayMode, using the playlist's current
 * position as the starting point. One strategy object per mode is stored in a static table when
 * the class loads, and GetPlayModeImpl hands out those shared instances, so the random mode's
 * shuffle queue and size record are shared by every caller. Order mode steps forward without a
 * bound and stops at 0 going back, list loop wraps at both ends, single cycle stays put, and
 * folder loop returns 0. Random mode draws positions from a shuffled queue that leaves out the
 * current item, and rebuilds that queue when it is empty or when the playlist size changes.
 */
package com.lormelor.libsmartplayer.meta;

import com.lormelor.libsmartplayer.SydaVik;
import com.lormelor.libsmartplayer.meta.playlist.IPlaylist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import com.zalvira.music.sydavik.meta.PlayMode;

public class PlayModeImpl {
	/**
	 * Filled once in the static block and never changed afterwards; a mode with no entry gives
	 * null from GetPlayModeImpl.
	 */
	private static HashMap<PlayMode, IPlayMode> mPlaymodes;
	
	static {
		mPlaymodes = new HashMap<PlayMode, IPlayMode>();
		mPlaymodes.put(PlayMode.ORDER, new OrderPlayMode());
		mPlaymodes.put(PlayMode.SINGLE, new SingleCylePlayMode());
		mPlaymodes.put(PlayMode.RANDOM, new RandomPlayMode());
		mPlaymodes.put(PlayMode.LIST_LOOP, new ListLoopPlayMode());
		mPlaymodes.put(PlayMode.FOLDER_LOOP, new FolderLoopPlayMode());
	}
	
	public static IPlayMode GetPlayModeImpl(PlayMode mode) {
		return mPlaymodes.get(mode);
	}
	
	static class OrderPlayMode implements IPlayMode {
		@Override
		public void reset(IPlaylist playlist) {
		}
		
		@Override
		public int next(IPlaylist playlist) {
			// The result is not bounded by size(): on the last of 5 items (position 4) this
			// returns 5.
			int item = playlist.getPosition() + 1;
			
			return item;
		}
		
		@Override
		public int previous(IPlaylist playlist) {
			int item = playlist.getPosition() - 1;
			// Going back from the first item stays on position 0 rather than going negative.
			if (item < 0) {
				item = 0;
			}
			return item;
		}
	}
	
	static class ListLoopPlayMode implements IPlayMode {
		@Override
		public void reset(IPlaylist playlist) {
		}
		
		@Override
		public int next(IPlaylist playlist) {
			int pos = playlist.getPosition() + 1;
			
			// Wraps past the end: with size 5 and position 4, pos becomes 5 and is reset to 0.
			if (pos >= playlist.size()) {
				pos = 0;
			}
			return pos;
		}
		
		@Override
		public int previous(IPlaylist playlist) {
			int pos = playlist.getPosition() - 1;
			
			// Wraps before the start: position 0 gives -1, which becomes size() - 1.
			if (pos < 0) {
				pos = playlist.size() - 1;
			}
			return pos;
		}
	}
	
	
	static class RandomPlayMode implements IPlayMode {
		int random_num;
		/**
		 * Queue of positions not yet played in this shuffle; next() takes from the front.
		 */
		List<Integer> random_songlist = new ArrayList<Integer>();
		
		Random mRandom = new Random();
		/**
		 * Playlist size when the queue was last built; a different size forces a rebuild.
		 */
		int old_count = 0;
		
		@Override
		public void reset(IPlaylist playlist) {
		}
		
		@Override
		public int next(IPlaylist playlist) {
			int random_pos = 0;
			
			int currentIndex = playlist.getPosition();
			
			int playlist_size = playlist.size();
			// A rebuild happens only when there are items and either the size changed or the queue
			// is used up.
			if (playlist_size > 0 && (old_count != playlist_size || random_songlist.size() == 0)) {
				random_songlist.clear();
				mRandom.setSeed(System.currentTimeMillis());
				int mindex = 0;
				int paly_size = playlist_size;
				// When an item is playing, its index is left out of the candidates and the pool
				// shrinks by one.
				if (SydaVik.getInstance().getCurrentPlayingItem() != null) {
					mindex = playlist.index(SydaVik.getInstance().getCurrentPlayingItem());
					System.out.println("mindex:" + mindex);
					paly_size = playlist_size - 1;
				} else {
					System.out.println("Audi null");
				}
				// candidate positions, skipping the current one
				int song_list[] = new int[paly_size];
				int setpos = 0;
				// Positions from mindex onward are shifted up by one so mindex is skipped; for
				// size 4 and mindex 1 this gives {0, 2, 3}.
				for (int i = 0; i < playlist_size - 1; i++) {
					if (i == mindex) {
						setpos++;
					}
					song_list[i] = i + setpos;
				}
				
				// shuffle by drawing without replacement
				int index[] = new int[playlist_size - 1];
				// Each round picks a random slot in the live part of song_list, takes its value
				// and moves the last live value into that slot, so no position is drawn twice.
				for (int i = 0; i < index.length; ++i) {
					int rNum = mRandom.nextInt();
					
					// The remainder lies strictly between -paly_size and paly_size, so its
					// absolute value is a valid slot.
					rNum = Math.abs(rNum % paly_size);
					index[i] = song_list[rNum];
					song_list[rNum] = song_list[paly_size - 1];
					paly_size--;
				}
				for (int i = 0; i < index.length; i++) {
					random_songlist.add(index[i]);
				}
			}
			
			// Recording the size here means the next call rebuilds the queue only if the playlist
			// grew or shrank.
			old_count = playlist_size;
			// With one item or none, this returns 0 and leaves the queue untouched.
			if (playlist_size > 1) {
				random_pos = random_songlist.get(0);
				random_songlist.remove(0);
			}
			return random_pos;
		}
		
		/**
		 * First steps back through SydaVik's played-item history. If that is empty or its
		 * newest entry no longer resolves, it clears the history and draws from the shuffle queue
		 * as next() does.
		 */
		@Override
		public int previous(IPlaylist playlist) {
			int random_pos = 0;
			
			int currentIndex = playlist.getPosition();
			
			int playlist_size = playlist.size();
			List<Integer> random_last_list = SydaVik
					.getInstance().lastAudioItemList;
			// Uses the history only if its newest entry still resolves through playlist.get.
			if (random_last_list.size() > 0
					&& playlist.get(random_last_list
							.get(random_last_list.size() - 1)) != null) {
				random_pos = random_last_list
						.get(random_last_list.size() - 1);
				// Popping the entry means repeated calls walk further back through the history.
				random_last_list.remove(random_last_list.size() - 1);
			} else {
				random_last_list.clear();
				if (playlist_size > 0 && (old_count != playlist_size || random_songlist.size() == 0)) {
					random_songlist.clear();
					mRandom.setSeed(System.currentTimeMillis());
					int mindex = 0;
					int paly_size = playlist_size;
					if (SydaVik.getInstance().getCurrentPlayingItem() != null) {
						// Unlike next(), the position to leave out comes from the playlist's own
						// position, not from looking up SydaVik's current item.
						mindex = playlist.getPosition();
						paly_size = playlist_size - 1;
					}
					int song_list[] = new int[paly_size];
					int setpos = 0;
					for (int i = 0; i < playlist_size - 1; i++) {
						if (i == mindex) {
							setpos++;
						}
						song_list[i] = i + setpos;
					}
					
					int index[] = new int[playlist_size - 1];
					for (int i = 0; i < index.length; ++i) {
						int rNum = mRandom.nextInt();
						
						rNum = Math.abs(rNum % paly_size);
						index[i] = song_list[rNum];
						song_list[rNum] = song_list[paly_size - 1];
						paly_size--;
					}
					for (int i = 0; i < index.length; i++) {
						random_songlist.add(index[i]);
					}
				}
				
				old_count = playlist_size;
				if (playlist_size > 1) {
					random_pos = random_songlist.get(0);
					random_songlist.remove(0);
				}
			}
			return random_pos;
		}
	}
	
	static class SingleCylePlayMode implements IPlayMode {
		@Override
		public void reset(IPlaylist playlist) {
		}
		
		@Override
		public int next(IPlaylist playlist) {
			// Both directions replay the same position.
			return playlist.getPosition();
		}
		
		@Override
		public int previous(IPlaylist playlist) {
			return playlist.getPosition();
		}
	}
	
	static class FolderLoopPlayMode implements IPlayMode {
		
		@Override
		public void reset(IPlaylist playlist) {
		}
		
		@Override
		public int next(IPlaylist playlist) {
			// Both directions return the first position, whatever the current one is.
			return 0;
		}
		
		@Override
		public int previous(IPlaylist playlist) {
			return 0;
		}
	}
}
