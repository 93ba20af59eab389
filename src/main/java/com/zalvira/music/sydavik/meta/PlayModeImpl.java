/*
 * Maps each PlayMode to one shared IPlayMode strategy that turns the playlist's current position
 * into the index to play next or previous. A flag tells whether a button press caused the move. At
 * the end of the list, order and list-loop modes check the current media list provider and the
 * file-skip preference, and may return an index one past the end. Random mode keeps a shuffled
 * index queue in its single instance, and may defer to a hook set through
 * setRandomModeNextPosGetter.
 */
package com.zalvira.music.sydavik.meta;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.HibyPlayerErrorEvent;
import com.zalvira.music.sydavik.mediaprovider.local.AlbumMediaListProvider;
import com.zalvira.music.sydavik.mediaprovider.local.DepthFirstFolderMediaListProvider;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProvider;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProviderManager;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class PlayModeImpl {
	@SuppressWarnings("unused")
	private static final String TAG = "ListLoopPlayMode";
	/**
	 * Filled by the static block below. Static initializers run in textual order, so this
	 * declaration must stay above that block. Each lookup returns the same instance, so per-mode
	 * state such as the random queue persists between calls.
	 */
	private static HashMap<PlayMode, IPlayMode> mPlaymodes = new HashMap<PlayMode, IPlayMode>();

	public static IPlayMode GetPlayModeImpl(PlayMode mode) {
		return mPlaymodes.get(mode);
	}

	//顺序播放
	public static class OrderPlayMode implements IPlayMode {

		/**
		 * Steps forward by one. Past the end, a depth-first folder provider always gets the
		 * past-end index, first activating itself from the last track's folder if file skipping is
		 * on and it is inactive. An active album provider, or any active provider on automatic
		 * advance, also gets the past-end index. An active provider on a button press posts error
		 * 517 and stays on the last index.
		 */
		@Override
		public int next(IPlaylist playlist, boolean isButtonFlag) {
			System.out.println("tag-t OrderPlayMode next");
			int nextPos = playlist.getPosition() + 1;
			int listSize = playlist.size();
			if(nextPos >= listSize) {
				MediaListProvider mediaListProvider = MediaListProviderManager.getInstance().currentProvider();
				AudioItem audioItem;
		        // Only the last entry decides whether the list is online, and an online list
		        // ignores the provider.
		        boolean isOnlinePlaylist = Util.isOnlinePlaylist(playlist.get(playlist.size()-1));
				if(mediaListProvider != null && !isOnlinePlaylist) {
					boolean flag = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.file_skip,HibyMusicSdk.context(),false);
					if(mediaListProvider instanceof DepthFirstFolderMediaListProvider ) {
						if(flag && !mediaListProvider.isActive()) {
							audioItem = playlist.get(playlist.size()-1);
							if(audioItem != null) {
								// Configures the provider from the parent directory of the last
								// track's path. A null last entry falls back to active(false).
								mediaListProvider.active(mediaListProvider.configure(new File(audioItem.path).getParent()));
							} else {
								mediaListProvider.active(false);
							}
						}
						return nextPos;
					}
					if(mediaListProvider.isActive()) {
						if(mediaListProvider instanceof AlbumMediaListProvider) {
							//专辑列表启用播放下一首时列表内停止处理
							return nextPos;
						}
						if(isButtonFlag) {
							EventBus.getDefault().post(new HibyPlayerErrorEvent(517));
							return listSize - 1;
						}
						return nextPos;
					}
				}
				
				// Reached with no provider, an online list, or an inactive provider that is not
				// folder-based. A button press posts 517 and clamps to listSize, while an
				// automatic advance returns the past-end index as is.
				if(isButtonFlag) {
					EventBus.getDefault().post(new HibyPlayerErrorEvent(517));
					nextPos = listSize;
				}
			}
			return nextPos;
		}

		@Override
		public int previous(IPlaylist playlist, boolean isButtonFlag) {
			// Clamps to the first track instead of wrapping. Only a button press posts error 516.
			int previousPos = playlist.getPosition() - 1;
			if (previousPos < 0) {
				previousPos = 0;
				if(isButtonFlag) {
					EventBus.getDefault().post(new HibyPlayerErrorEvent(516));
				}
			}
			return previousPos;
		}

		@Override
		public void reset(IPlaylist list) {

		}

		@Override
		public PlayMode type() {
			return PlayMode.ORDER;
		}
	}

	/**
	 * Installs the static hook that RandomPlayMode.next asks before its own queue. The hook
	 * returns -1 to let the queue decide, and passing null restores queue-only behaviour.
	 */
	public static void setRandomModeNextPosGetter(IRandomModeNextPosGetter  f) {
		randomModeNextPosGetter = f;
	}

	static private IRandomModeNextPosGetter randomModeNextPosGetter = null;

	static public interface IRandomModeNextPosGetter {
		public int nextPos(IPlaylist playlist,int currentPos);
	}

	/**
	 * Repeats the current track when it ends on its own, and moves with wrap-around only on a
	 * button press.
	 */
	public static class SingleCylePlayMode implements IPlayMode {

		@Override
		public int next(IPlaylist playlist, boolean isButtonFlag) {
			int nextPos = playlist.getPosition();
			if(isButtonFlag) {
				nextPos = getSingleNext(nextPos, playlist);
			}
			return nextPos;
		}

		@Override
		public int previous(IPlaylist playlist, boolean isButtonFlag) {
			int previousPos = playlist.getPosition();
			if(isButtonFlag) {
				previousPos = getSinglePrevious(previousPos, playlist);
			}
			return previousPos;
		}

		@Override
		public void reset(IPlaylist list) {
		}

		@Override
		public PlayMode type() {
			return PlayMode.SINGLE;
		}
	}

	/**
	 * Wraps past the last index to 0: in a 5-track list, position 4 gives 0 and position 2 gives
	 * 3.
	 */
	public static int getSingleNext(int pos,IPlaylist playlist) {
		// use position to calculate;
		int nextPos = pos + 1;
		if(nextPos == playlist.size()) {
			nextPos = 0;
		}
		return nextPos;
	}

	/**
	 * Wraps below 0 to the last index: position 0 in a 5-track list gives 4.
	 */
	public static int getSinglePrevious(int pos,IPlaylist playlist) {
		int previousPos = pos - 1;
		if (previousPos < 0) {
			previousPos = playlist.size() - 1;
		}
		return previousPos;
	}

	//列表循环
	public static class ListLoopPlayMode implements IPlayMode {

		/**
		 * Wraps to 0 at the end unless an active provider can carry on past the list; in that case
		 * the past-end index is returned.
		 */
		@Override
		public int next(IPlaylist playlist, boolean isButtonFlag) {
			System.out.println("tag-t ListLoopPlayMode next");
			int nextPos = playlist.getPosition() + 1;
			System.out.println("tag-t nextPos "+nextPos+", listSize "+playlist.size());
			if(nextPos >= playlist.size()) {
				boolean flag = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.file_skip,HibyMusicSdk.context(),false);
				MediaListProvider mediaListProvider = MediaListProviderManager.getInstance().currentProvider();
				// Wraps when there is no provider, the provider is inactive, it is depth-first
				// with file skipping off, or it is album-based. Because && binds tighter than ||,
				// the middle test is a single clause.
				if(mediaListProvider == null || !mediaListProvider.isActive()
						|| mediaListProvider instanceof DepthFirstFolderMediaListProvider && !flag
						|| mediaListProvider instanceof AlbumMediaListProvider) {
					nextPos = 0;
				}
			}

			return nextPos;
		}

		@Override
		public int previous(IPlaylist playlist, boolean isButtonFlag) {
            // Always wraps, ignoring the button flag: position 0 in a 5-track list gives 4.
            int previousPos = playlist.getPosition() - 1;
            if (previousPos < 0) {
                previousPos = playlist.size() - 1;
            }
            return previousPos;
		}

		@Override
		public void reset(IPlaylist list) {
		}

		@Override
		public PlayMode type() {
			return PlayMode.LIST_LOOP;
		}
	}

	//文件夹循环
	public static class FolderLoopPlayMode implements IPlayMode {

		@Override
		public int next(IPlaylist playlist, boolean isButtonFlag) {
			// Both directions always return index 0.
			return 0;
		}

		@Override
		public int previous(IPlaylist playlist, boolean isButtonFlag) {
			return 0;
		}

		@Override
		public void reset(IPlaylist list) {
		}

		@Override
		public PlayMode type() {
			return PlayMode.FOLDER_LOOP;
		}
	}

	static {
		mPlaymodes.put(PlayMode.ORDER, new OrderPlayMode());
		mPlaymodes.put(PlayMode.SINGLE, new SingleCylePlayMode());
		mPlaymodes.put(PlayMode.RANDOM, new RandomPlayMode());
		//增加列表，文件夹循环
		mPlaymodes.put(PlayMode.LIST_LOOP, new ListLoopPlayMode());
		mPlaymodes.put(PlayMode.FOLDER_LOOP, new FolderLoopPlayMode());
	}

	static int randomCount = 0;

	public static class RandomPlayMode implements IPlayMode {

        /**
         * Indices still to play in this shuffle round, taken from the front by both next and
         * previous. old_count holds the list size seen on the last call.
         */
        List<Integer> random_songlist = new ArrayList<Integer>();
        int random_num;
        Random  mRandom = new Random();
        int old_count = 0;
		@Override
		public int next(IPlaylist playlist, boolean isButtonFlag) {
			System.out.println("tag-t RandomPlayMode next");
            int nextPos = playlist.getPosition();
            int listSize = playlist.size();

            // Rebuilds when the list size changed or the queue is used up. An empty list leaves
            // the queue untouched.
            if ((old_count != listSize) || (random_songlist.size() == 0)){
                if(listSize != 0){
                    random_songlist.clear();

                    int pos1 = 0;
                    int[]	 pNumList1 ;
                    int list_size = 0;
                    mRandom.setSeed(System.currentTimeMillis());
                    // With a track playing, its position is left out of the new round, so it
                    // cannot be drawn first again. Otherwise index 0 is left out.
                    if(SydaVik.getInstance().getCurrentPlayingItem() != null){
                        pos1 = playlist.getPosition();

                        System.out.println("mindex:"+ pos1);
                        list_size = (listSize - 1);
                    }else{
                        System.out.println("Audi null");
                        list_size = (listSize);
                        pos1 = 0;
                    }
                    pNumList1 = new  int[list_size];
                    int j = 0;
                    // Fills the candidates with every index except pos1. For size 4 and pos1 1,
                    // the loop yields 0, 2, 3.
                    for(int i=0;i<(listSize-1);i++){
                        if(i == pos1){
                            j++;
                        }
                        int k =  j++;
                        pNumList1[i] = k;
                    }
                    int rand=0;
                    int[] pList = new  int[(listSize-1)];
                    // Draws without replacement: each pass picks a slot among the list_size+1
                    // still unused and moves the last unused value into it. In the example, rand 1
                    // takes 2 and leaves [0,3,3], rand 0 takes 0, and the last pass takes 3,
                    // giving 2, 0, 3.
                    for(int i = 0;i<(listSize-1);i++){
                        rand = mRandom.nextInt();
                        list_size--;
                        rand = Math.abs(rand%(list_size+1));
                        pList[i] = pNumList1[rand];
                        pNumList1[rand] = pNumList1[list_size];
                    }
                    for( int t = 0;t<(listSize-1);t++){
                        random_songlist.add(pList[t]);
                    }

                }
            }
            old_count = listSize;

            // Lists of zero or one track always play index 0. A one-track list builds an empty
            // queue that is never read.
            if(listSize > 1) {
                // The hook is asked first; only a -1 answer falls back to popping the head of the
                // queue.
                if(null != randomModeNextPosGetter) {
                    int temp = randomModeNextPosGetter.nextPos(playlist,nextPos);
                    if ( -1 != temp) {
                        nextPos = temp;
                    } else
                    {
                        nextPos = random_songlist.get(0).intValue();
                        random_songlist.remove(0);
                    }
                } else {
                    nextPos = random_songlist.get(0).intValue();
                    random_songlist.remove(0);
                }

            } else {
                nextPos = 0;
            }

			return nextPos;
		}

		/**
		 * First walks back through SydaVik's play history, popping its latest index while that
		 * entry still exists in the playlist. A null entry there clears the whole history. After
		 * that, it draws from the shuffle queue as next does, but without the hook.
		 */
		@Override
		public int previous(IPlaylist playlist, boolean isButtonFlag) {
            int previousPos = playlist.getPosition();
            int listSize = playlist.size();

            List<Integer> lastAudioItemList = SydaVik.getInstance().lastAudioItemList;
            if (lastAudioItemList.size() > 0) {
                if (playlist.get(lastAudioItemList.get(lastAudioItemList.size() - 1).intValue()) != null) {
                    previousPos = lastAudioItemList.get(lastAudioItemList.size() - 1).intValue();
                    lastAudioItemList.remove(lastAudioItemList.size() - 1);
                    return previousPos;
                }
            }
            lastAudioItemList.clear();

            if ((old_count != listSize) || (random_songlist.size() == 0)){
                if(listSize != 0){
                    random_songlist.clear();

                    int pos1 = 0;
                    int[]	 pNumList1 ;
                    int list_size = 0;
                    mRandom.setSeed(System.currentTimeMillis());
                    if(SydaVik.getInstance().getCurrentPlayingItem() != null){
                        pos1 = playlist.getPosition();

                        list_size = (listSize - 1);
                    }else{
                        list_size = (listSize);
                        pos1 = 0;
                    }
                    pNumList1 = new  int[list_size];
                    int j = 0;
                    for(int i=0;i<(listSize-1);i++){
                        if(i == pos1){
                            j++;
                        }
                        int k =  j++;
                        pNumList1[i] = k;
                    }
                    int rand=0;
                    int[] pList = new  int[(listSize-1)];
                    for(int i = 0;i<(listSize-1);i++){
                        rand = mRandom.nextInt();
                        list_size--;
                        rand = Math.abs(rand%(list_size+1));
                        pList[i] = pNumList1[rand];
                        pNumList1[rand] = pNumList1[list_size];
                    }
                    for( int t = 0;t<(listSize-1);t++){
                        random_songlist.add(pList[t]);
                    }

                }
            }
            old_count = listSize;

            // Shares the queue with next, so stepping back also uses up an index that next would
            // otherwise have drawn.
            if(listSize > 1) {
                previousPos = random_songlist.get(0).intValue();
                random_songlist.remove(0);
            } else {
                previousPos = 0;
            }

			return previousPos;
		}

		@Override
		public void reset(IPlaylist list) {

		}

		@Override
		public PlayMode type() {
			return PlayMode.RANDOM;
		}
	}


}
