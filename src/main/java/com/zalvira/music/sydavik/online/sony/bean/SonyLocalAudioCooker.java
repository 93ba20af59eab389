/*
 * Turns a locally stored track record into cooked playback information. It unwraps the record from
 * a container when needed, reuses a cooked result already attached to it, and otherwise builds an
 * AudioItem from the record's text fields, falling back to a file metadata lookup for format
 * details. cook is the synchronous path and returns null when the download manager has no key
 * value for the track. The cookAsyn overloads and the inner Callback report through a cook
 * callback, using 0 for success, -1 for no result and -13 for a result whose extra() is empty.
 */
package com.zalvira.music.sydavik.online.sony.bean;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.MediaMetaProvider;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.GetMetaInfoHandle;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.HibyCookCallback;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.online.sony.SonyDownManager;
import com.zalvira.music.sydavik.online.sony.SonyLocalAudioInfo;

import java.util.List;

public class SonyLocalAudioCooker implements IAudioCooker {
    /**
     * Returned as is by supportType; the array is static and shared, so its single entry is what
     * every caller sees.
     */
    private static final int[] sSupportType = {107};

    public SonyLocalAudioCooker() {
    }

    /**
     * Returns 3 whatever mode is passed, the same value supportCookMode reports.
     */
    @Override
    public int cookMode(int mode) {
        return 3;
    }

    @Override
    public int supportCookMode() {
        return 3;
    }

    @Override
    public CookedAudioInfo cook(AudioInfo container) {
        // Unwrap the audio info if it comes inside a container
        SonyLocalAudioInfo audio = null;
        // An input that is neither a container nor itself a SonyLocalAudioInfo fails the cast with
        // ClassCastException.
        if(container instanceof AudioInfoContainer){
            audio = (SonyLocalAudioInfo) ((AudioInfoContainer) container).audio();
        }else{
            audio = (SonyLocalAudioInfo) container;
        }

        CookedAudioInfo cookedAudioInfo = audio.getCookedAudioInfo();
        // A cached result counts only when its detail() is present, and its isMmqEncoding flag is
        // refreshed from the record before reuse.
        if (cookedAudioInfo != null && cookedAudioInfo.detail() != null) {
              cookedAudioInfo.setIsMmqEncoding(audio.isMmqEncoding());
            return cookedAudioInfo;
        }

        // The item is built before the key check, so a malformed size string throws from
        // getAudioItem even for tracks that would then return null.
        AudioItem audioItem = getAudioItem(audio);
        audioItem.isMmqEncoding = audio.isMmqEncoding();
        int isMmqEncoding = audio.isMmqEncoding();
        Context context = HibyMusicSdk.context();

        String keyValue = SonyDownManager.getInstance().getKeyValue(audio);
        // Without a key value, cooking stops and null is returned, which cookAsyn reports as -1.
        if (TextUtils.isEmpty(keyValue)) {
            return null;
        }

        if(TextUtils.isEmpty(audioItem.artist) || audioItem.artist.equals(context.getResources().getString(R.string.db_artist_name))){
            audioItem.artist = audio.artist;
        }

        if(TextUtils.isEmpty(audioItem.album) || audioItem.album.equals(context.getResources().getString(R.string.db_album_name))){
            audioItem.album = audio.album;
        }

        CookedAudioInfo cookedAudioInfo1 = new SonyLocalCookedAudioInfo(audio, audioItem, this);
        cookedAudioInfo1.setIsMmqEncoding(isMmqEncoding);
        return cookedAudioInfo1;
    }

    public AudioItem getAudioItem(SonyLocalAudioInfo info){
        AudioItem audio = new AudioItem();
        audio.name = info.name;
        audio.length = info.duration;
        audio.trackno = 0;
        audio.startLocation = 0;
        // size holds megabytes as decimal text: "5.5" becomes 5.5 × 1024 × 1024 = 5767168 bytes.
        // Text that does not parse, or a null size, throws out of this method.
        audio.size = (long) (Double.parseDouble(info.size) * 1024 * 1024);
        audio.comment = null;
        audio.album = info.album;
        audio.artist = info.artist;
        audio.style = null;
        audio.year = null;
        // Bits per second from bytes and duration in milliseconds. Example: 3670016 bytes over
        // 240000 ms gives 29360128 / 240 = 122333. A duration below 1000 leaves the bit rate at 0.
        audio.bitRate = info.duration / 1000 > 0 ? (long) (Double.parseDouble(info.size) * 1024 * 1024) * 8L / (info.duration / 1000) : 0;
        // These defaults stay in effect when the sample rate text cannot supply a value.
        audio.sampleRate = 44100L;
        audio.sampleSize = 24;

        // Sample rate text looks like "<rate>kHz/<bits>bit" or "<rate>MHz/<bits>bit"
        String sampleRate = info.sampleRate;
        if(sampleRate != null && sampleRate.contains("/")){
            String[] split = info.sampleRate.split("/");
            if(split.length > 1){
                String freString = split[0];
                // The rate part is scaled by its unit, so "96kHz/24bit" yields 96 × 1000 = 96000
                // and then sample size 24. A rate with neither unit keeps the 44100 default, and
                // an unparsable number in the rate part throws, because only the bit-size parse is
                // guarded.
                if(freString.contains("MHz")){
                    double fre = Double.parseDouble(freString.replace("MHz", "")) * 1000 * 1000;
                    audio.sampleRate = (long) fre;
                }else if(freString.contains("kHz")){
                    double fre = Double.parseDouble(freString.replace("kHz", "")) * 1000;
                    audio.sampleRate = (long) fre;
                }
                String sampleSize = split[1].replace("bit", "");
                try {
                    audio.sampleSize = Integer.parseInt(sampleSize);
                } catch (NumberFormatException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }else {
            // Without rate text, the values come from reading the file's metadata at info.path,
            // and saformat is filled only on this branch.
            MediaInfo mediaInfo = MediaMetaProvider.getMetaInfoIgnoreMmqMeta(info.path);
            audio.sampleRate = mediaInfo.sampleRate;
            audio.sampleSize = mediaInfo.sampleSize;
            audio.saformat = mediaInfo.saFormat;
        }


        // Channel count is fixed at 2, and the remaining counters and indexes start at zero.
        audio.channel = 2;
        audio.isMmqEncoding = info.isMmqEncoding();
        audio.path = info.path;
        audio.source = 0;
        audio.diskno = 0;
        audio.audiotype = 0;
        audio.cuename = null;
        audio.asciiname = 0;
        audio.asciifilename = 0;
        audio.lastmodified = 0;
        audio.playCount = 0;
        audio.firstPlayTime = 0;
        audio.lastPlayTime = 0;
        audio.quality = 0;
        audio.userScore = 0;
        audio.codec = null;
        audio.index = 0;
        return audio;
    }


    @Override
    public void cookAsyn(AudioInfo container, HibyCookCallback callback) {
        // Delegates with no prepare-play callback.
        cookAsyn(container,callback, null);
    }

    @Override
    public void cookAsyn(AudioInfo container, HibyCookCallback callback, PrepareAudioPlayCallback prepareAudioPlayCallback) {
        // Unwrap the audio info if it comes inside a container
        SonyLocalAudioInfo audio = null;
        if(container instanceof AudioInfoContainer){
            audio = (SonyLocalAudioInfo) ((AudioInfoContainer) container).audio();
        }else{
            audio = (SonyLocalAudioInfo) container;
        }

        CookedAudioInfo cookedAudioInfo = audio.getCookedAudioInfo();
        // With a cached result, it reports -13 when extra() is empty and 0 otherwise. Without one,
        // the track is cooked here, reporting -1 when nothing is cooked and 0 otherwise.
        if(cookedAudioInfo != null){
            SonyLocalCookedAudioInfo cookedAudioInfo1 = new SonyLocalCookedAudioInfo(audio, cookedAudioInfo.detail(), this);
            if (TextUtils.isEmpty(cookedAudioInfo1.extra())) {
                callback.onResult(-13, audio, cookedAudioInfo1);
            }else{
                callback.onResult(0, audio, cookedAudioInfo1);
            }
        }else{
            // The callback fires on the calling thread before this method returns, because cook
            // runs synchronously here.
            CookedAudioInfo cooked = cook(container);
            callback.onResult(cooked == null ? -1 : 0, audio, cooked);
        }

    }

    @Override
    public int[] supportType() {
        return sSupportType;
    }

    /**
     * Carries the record and the callback so that a metadata lookup's completion can be turned
     * into a cook result; as an inner class it builds results with the enclosing cooker as their
     * cooker.
     */
    public class Callback implements GetMetaInfoHandle.GetMetaInfoCallback{
        SonyLocalAudioInfo mInfo;
        HibyCookCallback mCb;
        public Callback(SonyLocalAudioInfo info, HibyCookCallback callback){
            mInfo = info;
            mCb = callback;
        }
        @Override
        public void onComplete(String s, List<MediaInfo> list) {
            // Only the first MediaInfo is used; a null or empty list is reported as -1 with no
            // cooked info, the same as onErr.
            if (list != null && !list.isEmpty()) {
                MediaInfo mediaInfo = list.get(0);
                AudioItem audioItem = AudioItem.from(mediaInfo);
                SonyLocalCookedAudioInfo cookedAudioInfo = new SonyLocalCookedAudioInfo(mInfo, audioItem, SonyLocalAudioCooker.this);
                if (TextUtils.isEmpty(cookedAudioInfo.extra())) {
                    mCb.onResult(-13, mInfo, cookedAudioInfo);
                }else{
                    mCb.onResult(0, mInfo, cookedAudioInfo);
                }

            }else{
                mCb.onResult(-1, mInfo, null);
            }

        }

        @Override
        public void onErr(String s, int i) {
            mCb.onResult(-1, mInfo, null);
        }
    }


    @Override
    public void cookAsyn(AudioInfo container, Handler cookHandler) {

    }
}
