/*
 * Keeps a persisted recently-played playlist up to date. A lazily created singleton restores or
 * creates the playlist named MY_NAME and registers on the EventBus. Each OnPlayAfterCookEvent,
 * delivered on a background thread, is reduced to an AudioInfo and put at the front of that
 * playlist. The exceptions are when the current provider is TelroTraProvider or when
 * handleAudioInfo rejects the path.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sydavik.event.OnPlayAfterCookEvent;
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
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentlyPlaylist {

    private static final Logger logger = Logger.getLogger(RecentlyPlaylist.class);
    private Playlist mPlaylist;
    public static final String MY_NAME = "|.RecentlyPlaylist.|";
    private static RecentlyPlaylist sInstance;


    /**
     * Uses the stored playlist and creates it only when it is missing. Failing both throws, so
     * mPlaylist is non-null for the life of the instance. Registering here means the first
     * getInstance call starts the tracking.
     */
    private RecentlyPlaylist(){
        mPlaylist = Playlist.get(MY_NAME);
        if(mPlaylist==null){
            mPlaylist = Playlist.create(MY_NAME,true);
        }
        if(mPlaylist==null){
            throw new IllegalStateException("create or restore RecentlyPlaylist FAILED!");
        }
        EventBus.getDefault().register(this);
    }

    //判断当前Provider，是否是HibyLink，如果不是则返回TRUE
    private boolean checkProvider(){
        return !MediaProviderManager.getInstance().currentProvider().myId().equals(TelroTraProvider.MY_ID);
    }


    /**
     * Double-checked locking: the lock is taken only while sInstance is null. The inner check
     * stops two racing threads from each building an instance.
     */
    public static RecentlyPlaylist getInstance(){
        if(sInstance==null){
            synchronized (RecentlyPlaylist.class){
                if(sInstance==null){
                    sInstance = new RecentlyPlaylist();
                }
            }
        }
        return sInstance;
    }

    public MediaList<PlaylistItem> audioList(MediaProvider provider){
        return mPlaylist.audioList(provider);
    }
    public MediaList<PlaylistItem> audioOrderList(MediaProvider provider){
        return mPlaylist.audioOrderList(provider);
    }



    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPlayPreCook(OnPlayAfterCookEvent eventAfterCook){

        //先判断外部设备时，是否需要记录最近播放数据
        if(!checkProvider()){
            return;
        }
        if(mPlaylist==null){
            throw new IllegalStateException("RecentlyPlaylist list can't be null" );
        }
        PlayableMedia nowAudio = eventAfterCook.audio();
        AudioInfo finalAudioInfo  = null;
        if(nowAudio instanceof AudioInfo){
            if(nowAudio instanceof AudioInfoContainer){
                finalAudioInfo =  ((AudioInfoContainer)nowAudio).audio();
            }else{
                finalAudioInfo = (AudioInfo)nowAudio;
            }
            handleAudioInfo(finalAudioInfo);
        }else if(nowAudio instanceof  PlaylistItem){
            PlaylistItem item = (PlaylistItem)nowAudio;
            finalAudioInfo = item.audioInfo();
            handleAudioInfo(finalAudioInfo);
        }else {
            logger.error("unsupported PlayableMedia type : "+nowAudio.getClass().getName());
        }

    }

    private void handleAudioInfo(AudioInfo audioInfo) {
        // A null path skips every check, and the audio is recorded as it is. For uuids with either
        // listed prefix, a container is unwrapped. Otherwise, a path with the [common] marker or
        // an http, https or smb scheme ends the call without recording.
        String path = (String)audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        if (path != null) {
            if (audioInfo.uuid().startsWith("[sony]")) {
                if (audioInfo instanceof  AudioInfoContainer) {
                    audioInfo = ((AudioInfoContainer)audioInfo).audio();
                }
            } else if (audioInfo.uuid().startsWith("[df]")) {
                if (audioInfo instanceof  AudioInfoContainer) {
                    audioInfo = ((AudioInfoContainer)audioInfo).audio();
                }
            } else if (path.startsWith("[common]") || path.startsWith("http://")|| path.startsWith("smb://")||path.startsWith("https://") ) {
                return;
            }
        }
        // Index 0 keeps the list ordered newest first.
        mPlaylist.insertOrMove(audioInfo,0);
    }

    private void printRecentList(){
        // Logs each entry's display name in list order.
        for (int i  = 0 ; i<mPlaylist.size() ; i++){
            logger.info("name = " + mPlaylist.getAudioInfo(i).displayName());
        }
    }
}
