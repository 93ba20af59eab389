/*
 * Turns the Sony source held by a SonyQuery into AudioInfo objects and serves them by index.
 * loadAsync runs entirely on the calling thread: it converts the playlist's items or the loose
 * item list, swaps them into mList_AudioInfo, marks the result loaded under mLoadLock and notifies
 * listeners. Items are built up front, and get only rebinds them.
 */
package com.zalvira.music.sydavik.mediaprovider.sony;

import android.text.TextUtils;

import com.zalvira.music.sydavik.mediaprovider.MediaInfoBase;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyLocalAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumListBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPlaylistBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SonyQueryResult extends QueryResult {

    private final static String TAG = SonyQueryResult.class.getSimpleName();

    public SonyQueryResult(Query query) {
        super(query);
    }

    //音频数组
    protected List<AudioInfo> mList_AudioInfo = new ArrayList<>();


    /**
     * Valid indices run from 0 to size()-1; an empty list rejects every index.
     */
    private boolean checkIndex(int index) {
        int totalCount = this.size();
        return index >= 0 && index < totalCount;
    }

    @Override
    public boolean checkIfLoaded() {
        return mLoaded ;
    }

    @Override
    public Object get(int index) {

        // Every index gives null until loadAsync has completed.
        if(!checkIfLoaded() ) {
            return null ;
        }

        if(checkIndex(index) == false){
            return null;
        }

        // Each access attaches the item to this result and index and sets the query's provider, so
        // the same object is rebound every time.
        AudioInfo audioInfo = mList_AudioInfo.get(index);
        ((MediaInfoBase)audioInfo).attach(this, index) ;
        ((MediaInfoBase)audioInfo).setProvider(mQuery.belongto());
        return audioInfo;
    }

    public void loadAsync() {
        // Results are collected locally so the visible list is replaced only once, after all
        // conversion is done.
        List<AudioInfo> audioInfos = new ArrayList<>();
        //获取将要使用的模式

        SonyQuery sonyQuery = (SonyQuery) mQuery;
        SimpleOnlinePlaylist simpleOnlinePlaylist = sonyQuery.getSimpleOnlinePlaylist();
        // A set playlist takes precedence, and the item list is read only when no playlist is set.
        if(simpleOnlinePlaylist != null){
            // Album mode treats every item as a SonyAudioInfoBean and derives the sample rate,
            // sample size and total size through SonyManager.
            if(simpleOnlinePlaylist instanceof SonyAlbumListBean){
                for(int i = 0; i < simpleOnlinePlaylist.getSize(); i++){
                    AudioInfo audioInfo = null;
                    SonyAudioInfoBean sonyAudioInfoBean =((SonyAudioInfoBean) simpleOnlinePlaylist.getItem(i));

                    long sampleRate = SonyManager.formatSampleRate(sonyAudioInfoBean.getBitrate());
                    int sampleSize = SonyManager.formatSampleSize(sonyAudioInfoBean.getBitrate());
                    long totalSize = SonyManager.formatAudioSize(sonyAudioInfoBean.getSize());
                    if(mQuery.getDataClass() == SonyLocalAudioInfo.class){
                        String localPath = sonyAudioInfoBean.getLocalPath();
                        // A null or empty local path counts as not present without touching the
                        // file system.
                        boolean isLocted = TextUtils.isEmpty(localPath) ? false : (new File(localPath)).exists();

                        audioInfo = new SonyLocalAudioInfo(sonyAudioInfoBean, isLocted);
                    }else{
                        // Streaming entries all take the album-wide hi-res flag.
                        audioInfo = new SonyAudioInfo(sonyAudioInfoBean,sampleRate,sampleSize,totalSize,((SonyAlbumListBean) simpleOnlinePlaylist).getHiresFlag());
                    }
                    audioInfos.add(audioInfo);
                }
            }else if(simpleOnlinePlaylist instanceof SonyPlaylistBean){
                // Playlist mode always builds through cookSonyAudioInfo, whatever data class was
                // requested.
                for(int i = 0; i < simpleOnlinePlaylist.getSize(); i++){
                    AudioInfo sonyAudioInfo = SonyManager.cookSonyAudioInfo((SonyAudioInfoBean) simpleOnlinePlaylist.getItem(i));
                    audioInfos.add(sonyAudioInfo);
                }
            }
        }else{
            List<SimpleOnlinePlaylistItem> simpleOnlinePlaylistItems = sonyQuery.getSimpleOnlinePlaylistItems();
            if(simpleOnlinePlaylistItems != null){
                for(int i = 0; i < simpleOnlinePlaylistItems.size(); i++){
                    AudioInfo audioInfo = null;
                    SimpleOnlinePlaylistItem simpleOnlinePlaylistItem = simpleOnlinePlaylistItems.get(i);
                    // Items of any other type are skipped, so the result can be shorter than the
                    // input list.
                    if(simpleOnlinePlaylistItem instanceof  SonyAudioInfoBean){
                        if(mQuery.getDataClass() == SonyLocalAudioInfo.class){
                            audioInfo = SonyManager.cookSonyLocalAudioInfo((SonyAudioInfoBean) simpleOnlinePlaylistItem);
                        }else{
                            audioInfo = SonyManager.cookSonyAudioInfo((SonyAudioInfoBean) simpleOnlinePlaylistItem);
                        }
                        audioInfos.add(audioInfo);

                    }else if(simpleOnlinePlaylistItem instanceof SonyChannelAudioInfoBean){
                        SonyChannelAudioInfoBean sonyChannelAudioInfoBean = (SonyChannelAudioInfoBean) simpleOnlinePlaylistItem;

                        long sampleRate = SonyManager.formatSampleRate(sonyChannelAudioInfoBean.getBitrate());
                        int sampleSize = SonyManager.formatSampleSize(sonyChannelAudioInfoBean.getBitrate());
                        long totalSize = SonyManager.formatAudioSize(sonyChannelAudioInfoBean.getSize());

                        // Channel items always become a SonyAudioInfo with the hi-res flag false,
                        // even when local data was requested.
                        audioInfo = new SonyAudioInfo(sonyChannelAudioInfoBean,sampleRate,sampleSize,totalSize,false);
                        audioInfos.add(audioInfo);

                    }
                }
            }
        }
        mList_AudioInfo.clear();
        mList_AudioInfo.addAll(audioInfos);
        // mLoaded is set inside the lock so that threads woken by notifyAll see it as true.
        synchronized (mLoadLock) {
            mLoaded = true ;
            mLoadLock.notifyAll();
        }
        // Listeners are notified on whichever thread called loadAsync.
        notifyChanged();

    }

    @Override
    public void release() {
        // Empties the list so size() drops to 0; mLoaded is not reset here.
        mList_AudioInfo.clear();
    }

    @Override
    public int size() {
        return mList_AudioInfo.size();
    }
}
