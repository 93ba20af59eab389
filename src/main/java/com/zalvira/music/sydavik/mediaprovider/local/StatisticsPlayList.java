/*
 * Keeps one persisted play-count playlist, stored under MY_NAME, as a lazily built process-wide
 * singleton. The first getInstance() restores that playlist, or creates it if it does not exist.
 * insertOrUpdateCount() first skips counting while the current provider is TelroTraProvider. It
 * then reduces the played media to an AudioInfo and records it through the playlist's
 * insertOrUpdateCount. audioList() exposes the stored entries through a given provider.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sydavik.xmodule.Xid;

import com.activeandroid.util.Log;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraProvider;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;

import org.apache.log4j.Logger;

public class StatisticsPlayList {

    private Playlist mPlaylist;
    private static StatisticsPlayList sInstance;
    private static final Logger logger = Logger.getLogger(StatisticsPlayList.class);
    /**
     * This name is the lookup key for the backing playlist, and StatisticsQueryResult uses it to
     * leave this playlist out of the user playlist listing.
     */
    public static final String MY_NAME = "|.StatisticsPlayList.|";
    /**
     * Restores the existing playlist first and creates one only when the lookup returns null, so
     * repeated construction reuses the same stored list.
     */
    private StatisticsPlayList() {
        mPlaylist = Playlist.get(MY_NAME);
        if (mPlaylist == null) {
            mPlaylist = Playlist.create(MY_NAME, true);
        }

        // If neither restore nor create yields a playlist, construction fails outright rather than
        // leaving the singleton with a null list.
        if (mPlaylist == null) {
            throw new IllegalStateException("create or restore StatisticsPlayList FAILED!");
        }
    }
    
    /**
     * Playback counting is skipped while the current provider is TelroTraProvider.
     */
    private boolean checkProvider() {
		Xid id = MediaProviderManager.getInstance().currentProvider().myId();
		if(id.equals(TelroTraProvider.MY_ID)) {
			return false;
		}
		return true;
	}

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists. The
     * second test inside the lock makes sure two racing threads build only one instance.
     */
    public static StatisticsPlayList getInstance() {
        if (sInstance == null) {
            synchronized (StatisticsPlayList.class) {
                if (sInstance == null) {
                    sInstance = new StatisticsPlayList();
                }
            }
        }
        return sInstance;
    }

    /**
     * The count is always recorded, whatever the branches find. A container is unwrapped to its
     * inner audio only when the item has an AUDIO_PATH meta value and its uuid starts with
     * "[sony]" or "[df]". Any other item is counted as passed in.
     */
    private void handleAudioInfo(AudioInfo audioInfo) {
        Object audioPath = audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        if (audioPath != null) {
            String path = (String) audioPath;
            if (audioInfo.uuid().startsWith("[sony]")) {
                if (audioInfo instanceof AudioInfoContainer) {
                    audioInfo = ((AudioInfoContainer) audioInfo).audio();
                }
            } else if (audioInfo.uuid().startsWith("[df]")) {
                if (audioInfo instanceof AudioInfoContainer) {
                    audioInfo = ((AudioInfoContainer) audioInfo).audio();
                }
            }
        }

        // Records the entry in the backing playlist, inserting it or updating its existing count.
        mPlaylist.insertOrUpdateCount(audioInfo, 0);
        
    }
    
    /**
     * Logs the display name of each entry in the backing playlist, in index order.
     */
    private void printRecentList() {
    	for(int i = 0; i < mPlaylist.size(); i++) {
    		logger.info("name = " + mPlaylist.getAudioInfo(i).displayName());
    	}
    }

    public MediaList<PlaylistItem> audioList(MediaProvider provider) {
        return mPlaylist.audioList(provider);
    }

    /**
     * The steps run in a fixed order: the provider check first, then the null guard, then dispatch
     * on the media's runtime type. Media played from TelroTraProvider therefore never reaches the
     * playlist.
     */
    public void insertOrUpdateCount(PlayableMedia media) {
    	Log.d("Statistics", "onPlayPreCook Statistics");
    	if(!checkProvider()) {
    		return;
    	}
    	
    	if(mPlaylist == null) {
    		Exception exception = new Exception("StatisticsPlayList list can't be null");
            exception.printStackTrace();
            return;
    	}
    	
    	// A direct AudioInfo container is unwrapped here; handleAudioInfo may unwrap the result a
    	// second time for "[sony]" and "[df]" items.
    	if (media instanceof AudioInfo) {
            AudioInfo audioInfo = (AudioInfo) media;
            if (audioInfo instanceof AudioInfoContainer) {
                audioInfo = ((AudioInfoContainer) audioInfo).audio();
            }
            handleAudioInfo(audioInfo); 
        } else if (media instanceof PlaylistItem) {
            AudioInfo audioInfo = ((PlaylistItem) media).audioInfo();
            handleAudioInfo(audioInfo);
        } else {
            // Any other PlayableMedia type is logged and not counted.
            logger.error("unsupported PlayableMedia type : ");
        }
    	
    	
    
    }

}
