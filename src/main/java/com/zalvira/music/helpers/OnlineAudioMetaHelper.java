/*
 * Keeps one shared cache of metadata for the online track being played and tells registered
 * listeners when it is ready. updateOnlineAudioInfo cooks the current track, and on a cache miss
 * updateMeta queues a delayed request on the handler. The handler then starts
 * UpdateAudioMetaRunnable on a new thread, which calls the metadata provider. A result posts a UI
 * message that sets the load flag and hands the cache to every listener. getOnlineAudioMeta does
 * the same fetch for one caller with its own callback, while the stored track id and copied names
 * decide when the cache can be reused instead of fetched.
 */
package com.zalvira.music.helpers;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalvira.music.Presenter.AudioUnitProcessor;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.HibyCookCallback;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingAlbumAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingCustomAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingSearchAudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;
import com.zalvira.music.sydavik.online.qobuz.QobuzAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.Util;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class OnlineAudioMetaHelper {

    private static final Logger logger = Logger.getLogger(OnlineAudioMetaHelper.class);

    /**
     * Message code for a debounced fetch request; its obj carries the raw track path.
     */
    private final int UPDATE_AUDIO_META_REQUEST = 9;
    /**
     * Message code that marks loading complete and notifies every listener with the current cache.
     */
    private final int UPDATE_AUDIO_META_UI = 10;

    /**
     * The most recently started fetch; a finishing runnable compares itself with this under the
     * helper's lock and drops its result if a newer one has replaced it.
     */
    private volatile UpdateAudioMetaRunnable mUpdateMetaRunnable;

    /**
     * Last metadata fetched, returned by getMetaInfo and handed to listeners; getOnlineAudioMeta
     * sets it to null when its fetch returns nothing.
     */
    private MediaInfo mMediaInfoCache;
    /**
     * Id of the last track seen by checkReturnCache, kept as a string whatever its source type.
     */
    private String mAudioId;
    private long mSampleSize;
    /**
     * Name, album and artist copied from the last non-null fetch; checkReturnCache compares them
     * against the cache to decide whether it still matches that fetch.
     */
    private String mAudioName, mAlbumName, mArtistName;
    private boolean mLoadCompleted = false;
    private static OnlineAudioMetaHelper mInstance;
    private Map<String, OnlineAudioMetaListener> mMap_MetaListener = new HashMap<>();
    /**
     * While set, checkReturnCache always misses; only the miss branch of updateOnlineAudioInfo
     * clears it.
     */
    private boolean mIgnoreCache = false;

    /**
     * Raw path of the last cloud track seen by updateOnlineAudioInfo, reused when a fetch returns
     * nothing.
     */
    private String mPath;
    /**
     * Built with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that first creates the helper.
     */
    private Handler mHandler = new MyHandler();

    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_AUDIO_META_UI:
                    mLoadCompleted = true;
                    notifyAudioMetaPrepare(mMediaInfoCache);
                    break;

                // Arrives 300 ms after the last updateMeta call, so only the last path queued in
                // that window reaches updateMetaImpl.
                case UPDATE_AUDIO_META_REQUEST:
                    updateMetaImpl((String)msg.obj);
                    break;
            }

        }
    }

    public class UpdateAudioMetaRunnable implements Runnable{

        String audioUrl;

        public String getAudioUrl() {
            return audioUrl;
        }

        @Override
        public void run() {
            // Blocks this worker thread until the provider answers; the URL already carries the
            // prefix added in setAudioUrl.
            MediaInfo info = MetaDataProviderService.getProvider().getMetaInfoSync(getAudioUrl());
            synchronized (OnlineAudioMetaHelper.this) {
                // A newer request started while this one was fetching, so this result is discarded
                // instead of overwriting newer data.
                if (this != mUpdateMetaRunnable) return;
                mMediaInfoCache = info;
            }
            if(mMediaInfoCache != null) {
                mAudioName = mMediaInfoCache.name;
                mAlbumName = mMediaInfoCache.album;
                mArtistName = mMediaInfoCache.artist;
                mHandler.sendEmptyMessage(UPDATE_AUDIO_META_UI);
            }else{
                // Nothing came back: queue another fetch for the latest path, which repeats after
                // each 300 ms delay plus fetch time until data arrives or a newer request
                // supersedes this one.
                updateMeta(mPath);
            }
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
            // Both http and https paths gain the prefix; other paths pass through unchanged.
            if(audioUrl.startsWith("http")){
                this.audioUrl = "[common]" + this.audioUrl;
            }
        }
    }


    private void updateMeta(String urlString) {

        // Paths containing this host are never fetched; loading counts as complete at once and
        // listeners are not notified.
        if(urlString.contains("sonyselect.com.cn")) {
            mLoadCompleted = true;
            return;
        }
        mLoadCompleted = false;
        // Dropping the pending request debounces calls: two calls 200 ms apart leave only the
        // second, which fires 300 ms after it.
        if(mHandler.hasMessages(UPDATE_AUDIO_META_REQUEST)){
            mHandler.removeMessages(UPDATE_AUDIO_META_REQUEST);
        }
        Message message = mHandler.obtainMessage(UPDATE_AUDIO_META_REQUEST);
        message.obj = urlString;
        mHandler.sendMessageDelayed(message,300);
    }

    /**
     * Each call starts a new runnable on a new thread; only the latest runnable stores its result.
     */
    private synchronized void updateMetaImpl(String url) {
        mUpdateMetaRunnable = new UpdateAudioMetaRunnable();
        mUpdateMetaRunnable.setAudioUrl(url);

        new Thread(mUpdateMetaRunnable).start();
    }

    private OnlineAudioMetaHelper() {

    }

    /**
     * Creates the single instance on first call; that caller's thread also supplies the handler's
     * looper.
     */
    public static OnlineAudioMetaHelper getInstance() {
        if (mInstance == null) {
            mInstance = new OnlineAudioMetaHelper();
        }
        return mInstance;
    }

    /**
     * Returns whatever the last fetch stored, without checking which track it belongs to.
     */
    public MediaInfo getMetaInfo() {
        return mMediaInfoCache;
    }

    /**
     * Forces cache checks to miss until updateOnlineAudioInfo reaches its fetch branch.
     */
    public void ignoreCache() {
        mIgnoreCache = true;
    }

    /**
     *  等待元数据准备完成，准备完成会通知监听者进行业务推进
     *
     * @param callback OnlineAudioMetaListener
      */

    public void getOnlineAudioMeta(AudioInfo item, CookedAudioInfo result, OnlineAudioMetaListener callback) {
        CookedAudioInfo audioDetailInfo = result;
        String path = audioDetailInfo.detail().path;
        // Empty or non-http paths return without ever calling the callback.
        if (TextUtils.isEmpty(path) || !path.startsWith("http")) return;
        if (path.startsWith("http")) {
            path = "[common]" + path;
        }

        // On a hit the callback runs synchronously on the caller's thread with the cached info.
        if(checkReturnCache(item,audioDetailInfo)){
            callback.onlineAudioMetaPrepare(mMediaInfoCache);
            return;
        }

        final String finalUri = path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Written straight to the shared cache without the latest-runnable check used by
                // UpdateAudioMetaRunnable.
                mMediaInfoCache = MetaDataProviderService.getProvider().getMetaInfoSync(finalUri);
                if (mMediaInfoCache != null) {
                    mAudioName = mMediaInfoCache.name;
                    mAlbumName = mMediaInfoCache.album;
                    mArtistName = mMediaInfoCache.artist;
                    mHandler.sendEmptyMessage(UPDATE_AUDIO_META_UI);
                }
                // The callback runs on this worker thread and also receives null when the fetch
                // failed, while registered listeners are notified only on success.
                callback.onlineAudioMetaPrepare(mMediaInfoCache);
            }
        }).start();

    }

    /**
     * Reports a hit only when the track id equals mAudioId, the cache is non-null, its name
     * matches mAudioName after ItemModel.toNoNullString, and its album starts with mAlbumName;
     * otherwise a listed type records the new id and sample size and misses. Example: the same
     * Tidal id twice after a fetch that copied name and album is a hit, while a different id
     * replaces mAudioId and returns false. Unlisted types miss and leave the fields untouched.
     */
    private boolean checkReturnCache(AudioInfo getCurrentAudio, CookedAudioInfo audioDetailInfo) {

        if (mIgnoreCache) {
            return false;
        }

        if (getCurrentAudio instanceof DingFingAlbumAudioInfo) {
            // The value is passed through String.valueOf so it can be compared with mAudioId like
            // every other source.
            String newAudio = String.valueOf(((DingFingAlbumAudioInfo) getCurrentAudio).id);
            if (TextUtils.equals(newAudio, mAudioId)) {
                // Empty branch: a missing cache or a changed name falls through to the miss path
                // below.
                if (mMediaInfoCache == null || !ItemModel.toNoNullString(mMediaInfoCache.name).equals(ItemModel.toNoNullString(mAudioName))) {

                } else {
                    if (mMediaInfoCache.album != null && mMediaInfoCache.album.startsWith(mAlbumName)) {
                        return true;
                    }
                }
            }
            mAudioId = newAudio;
            mSampleSize = audioDetailInfo.detail().sampleSize;
        }else if(getCurrentAudio instanceof DingFingSearchAudioInfo){
            String newAudio = String.valueOf(((DingFingSearchAudioInfo) getCurrentAudio).contentid);
            if (TextUtils.equals(newAudio, mAudioId)) {
                if (mMediaInfoCache == null || !ItemModel.toNoNullString(mMediaInfoCache.name).equals(ItemModel.toNoNullString(mAudioName))) {

                } else {
                    if (mMediaInfoCache.album != null && mMediaInfoCache.album.startsWith(mAlbumName)) {
                        return true;
                    }
                }
            }
            mAudioId = newAudio;
            mSampleSize = audioDetailInfo.detail().sampleSize;
        }else if(getCurrentAudio instanceof DingFingCustomAudioInfo){
            String newAudio = String.valueOf(((DingFingCustomAudioInfo) getCurrentAudio).trackId);
            if (TextUtils.equals(newAudio, mAudioId)) {
                if (mMediaInfoCache == null || !ItemModel.toNoNullString(mMediaInfoCache.name).equals(ItemModel.toNoNullString(mAudioName))) {

                } else {
                    if (mMediaInfoCache.album != null && mMediaInfoCache.album.startsWith(mAlbumName)) {
                        return true;
                    }
                }
            }
            mAudioId = newAudio;
            mSampleSize = audioDetailInfo.detail().sampleSize;
        }else if (getCurrentAudio instanceof TidalAudioInfo) {
            // Tidal, Qobuz, Sony and online-source ids are already strings and are compared as
            // they are.
            String newAudio = ((TidalAudioInfo) getCurrentAudio).id;
            if (TextUtils.equals(newAudio, mAudioId)) {
                if (mMediaInfoCache == null || !ItemModel.toNoNullString(mMediaInfoCache.name).equals(ItemModel.toNoNullString(mAudioName))) {

                } else {
                    if (mMediaInfoCache.album != null && mMediaInfoCache.album.startsWith(mAlbumName)) {
                        return true;
                    }
                }
            }
            mAudioId = newAudio;
            mSampleSize = audioDetailInfo.detail().sampleSize;

        } else if (getCurrentAudio instanceof QobuzAudioInfo) {
            String newAudio = ((QobuzAudioInfo) getCurrentAudio).id;
            if (TextUtils.equals(newAudio, mAudioId)) {
                if (mMediaInfoCache == null || !ItemModel.toNoNullString(mMediaInfoCache.name).equals(ItemModel.toNoNullString(mAudioName))) {

                } else {
                    if (mMediaInfoCache.album != null && mMediaInfoCache.album.startsWith(mAlbumName)) {
                        return true;
                    }
                }
            }
            mAudioId = newAudio;
            mSampleSize = audioDetailInfo.detail().sampleSize;

        } else if (getCurrentAudio instanceof SonyAudioInfo) {
            String newAudio = ((SonyAudioInfo) getCurrentAudio).id;
            if (TextUtils.equals(newAudio, mAudioId)) {
                if (mMediaInfoCache == null || !ItemModel.toNoNullString(mMediaInfoCache.name).equals(ItemModel.toNoNullString(mAudioName))) {

                } else {
                    if (mMediaInfoCache.album != null && mMediaInfoCache.album.startsWith(mAlbumName)) {
                        return true;
                    }
                }
            }
            mAudioId = newAudio;
            mSampleSize = audioDetailInfo.detail().sampleSize;
        }else if (getCurrentAudio instanceof OnlineSourceAudioInfo) {
            String newAudio = ((OnlineSourceAudioInfo) getCurrentAudio).id;
            if (TextUtils.equals(newAudio, mAudioId)) {
                if (mMediaInfoCache == null || !ItemModel.toNoNullString(mMediaInfoCache.name).equals(ItemModel.toNoNullString(mAudioName))) {

                } else {
                    if (mMediaInfoCache.album != null && mMediaInfoCache.album.startsWith(mAlbumName)) {
                        return true;
                    }
                }
            }
            mAudioId = newAudio;
            mSampleSize = audioDetailInfo.detail().sampleSize;
        }
        return false;
    }

    public void removeOnlineAudioMetaListener(String hashCode) {
        // Removing an unknown key does nothing.
        if (mMap_MetaListener.containsKey(hashCode)) {
            mMap_MetaListener.remove(hashCode);
        }
    }

    public void setOnlineAudioMetaListener(String hashcode, OnlineAudioMetaListener onlineAudioMetaListener) {
        // an already registered key keeps its listener
        if (!mMap_MetaListener.containsKey(hashcode)) {
            mMap_MetaListener.put(hashcode, onlineAudioMetaListener);
        }
    }

    /**
     * Runs on the handler's looper and passes the same cache instance to each listener, in the
     * unspecified iteration order of the HashMap.
     */
    private void notifyAudioMetaPrepare(MediaInfo mediaInfo) {
        synchronized (OnlineAudioMetaListener.class) {
            for (OnlineAudioMetaListener onlineAudioMetaListener : mMap_MetaListener.values()) {
                onlineAudioMetaListener.onlineAudioMetaPrepare(mediaInfo);
            }
        }
    }


    public interface OnlineAudioMetaListener {
        void onlineAudioMetaPrepare(MediaInfo mediaInfo);
    }

    public void updateOnlineAudioInfo(){
        // Starts from the player's current track; nothing happens when nothing is playing.
        AudioInfo currentAudioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if(currentAudioInfo == null) return;
        AudioInfoCooker.cook(currentAudioInfo, new HibyCookCallback() {
            @Override
            public void onResult(int err_code, final AudioInfo audiInfo, CookedAudioInfo audioInfoResult) {
                // Cache decisions run on the handler's looper, so they are ordered with the fetch
                // and UI messages.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (err_code >= 0) {

                            // Sony tracks skip fetching and only re-notify listeners with the
                            // existing cache.
                            if(currentAudioInfo instanceof SonyAudioInfo){
                                mHandler.sendEmptyMessage(UPDATE_AUDIO_META_UI);
                                return;
                            }

                            // Non-cloud tracks leave the cache, path and listeners untouched.
                            if (!Util.checkIsCloudPlay(currentAudioInfo)) return;
                            String path = audioInfoResult.detail().path;
                            mPath = path;
                            // 如果缓存命中，则直接通知上层播放信息准备完成
                            if (OnlineAudioMetaHelper.this.checkReturnCache(audiInfo, audioInfoResult)) {
                                mHandler.sendEmptyMessage(UPDATE_AUDIO_META_UI);
                            } else{
                                // Clearing here lets ignoreCache last until one real fetch has
                                // been requested.
                                mIgnoreCache = false;
                                if (path != null) {
                                    OnlineAudioMetaHelper.this.updateMeta(path);
                                }
                            }
                        } else {
                          //解析失败
                            System.out.println("Get AudioDetail failed , code < 0");
                        }
                    }
                });
                // Runs on the callback's own thread without waiting for the posted work, and
                // whatever err_code is.
                AudioUnitProcessor.OnDataChangedListener onDataChangedListener = AudioUnitProcessor.getInstance().getOnDataChangedListener();
                if(onDataChangedListener != null){
                    onDataChangedListener.onUpdated(AudioUnitProcessor.getInstance().getAudioUnitItems());
                }
            }
        });
    }
}
