/*
 * Wraps the trackInfo JSON text returned for a Sony track and exposes its url as the playable
 * location. Construction stamps an expiry 15 minutes ahead, which SonyAudioInfoCooker checks
 * before reusing the text. toAudioItem builds an AudioItem once from the original SonyAudioInfo
 * and caches it, and detail wraps that item.
 */
package com.zalvira.music.sydavik.online.sony;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioEntry;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.sony.SonyAudioEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class SonyCookedAudioInfo extends CookedAudioInfo {
    private String sourceData;

    public SonyCookedAudioInfo(IAudioCooker cooker, AudioInfo origin, String sourceData) {
        super(cooker, origin);
        this.sourceData = sourceData;
        generateExpireEndTime();
    }

    @Override
    public AudioEntry audioEntry() {
        String uri = "";
        if (!TextUtils.isEmpty(sourceData)) {
            try {
                JSONObject jsonObject = new JSONObject(sourceData);
                uri = jsonObject.getString("url");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        } else {
            SonyAudioInfo audioItemInfo = (SonyAudioInfo) origin();
            uri = audioItemInfo.auditionUrl;
        }

        SonyAudioEntry audioEntry = new SonyAudioEntry(uri, sourceData);
        return audioEntry;
    }

    /**
     * Unlike audioEntry, this gives null rather than the audition url when source data is empty or
     * unparsable.
     */
    @Override public String uri() {
        if (!TextUtils.isEmpty(sourceData)) {
            try {
                JSONObject jsonObject = new JSONObject(sourceData);
                String uri = jsonObject.getString("url");
                return uri;
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }

    @Override public AudioDetail detail() {
        // Builds a new AudioDetail on every call, though the AudioItem itself is reused.
        AudioItem audioItem = toAudioItem();
        if (audioItem != null) {
            mAudioDetail = new AudioDetail(audioItem);
        }
        return mAudioDetail;
    }

    @Override public String extra() {
        return null;
    }

    /** 有效期: 15分钟 */
    @Override public long getExpireTime() {
        return 15 * 60 * 1000L;
    }

    /**
     * Called from the constructor: an object built at time t expires at t + 900000 ms, and
     * isExpired is true from that instant on.
     */
    @Override public void generateExpireEndTime() {
        mExpriedEndTime = System.currentTimeMillis() + getExpireTime();
    }

    @Override public boolean isExpired() {
        if (System.currentTimeMillis() >= mExpriedEndTime) {
            return true;
        }
        return false;
    }

    @Override
    public AudioItem toAudioItem() {
        // The first result is cached in mAudio, so later changes to the original item are not
        // reflected.
        if (mAudio != null) {
            return mAudio;
        }
        SonyAudioInfo audioItemInfo = (SonyAudioInfo) origin();
        AudioItem audio = new AudioItem();
        String name = audioItemInfo.name;
        audio.name = name;
        audio.length = audioItemInfo.duration;
        audio.trackno = audioItemInfo.trackNumber;
        audio.startLocation = 0;
        audio.size = audioItemInfo.size;
        audio.comment = null;
        audio.album = audioItemInfo.album;
        audio.artist = audioItemInfo.artist;
        audio.style = null;
        audio.year = null;
        // Bits per second from bytes over whole seconds: 10000000 bytes over 250000 ms gives
        // 10000000 * 8 / 250 = 320000, and durations under 1000 ms give 0.
        audio.bitRate = audioItemInfo.duration / 1000 != 0 ? audioItemInfo.size * 8L / (audioItemInfo.duration / 1000) : 0;
        audio.sampleRate = audioItemInfo.sampleRate;
        audio.sampleSize = audioItemInfo.sampleSize;
        audio.channel = 2;
        // a local (non-http) audition path or missing source data keeps the audition url
        String auditionUrl = "";
        // Otherwise the url is read from the source data; if that fails, the path stays empty.
        if (!TextUtils.isEmpty(audioItemInfo.auditionUrl) && !audioItemInfo.auditionUrl.startsWith("http") || TextUtils.isEmpty(sourceData)) {
             auditionUrl = audioItemInfo.auditionUrl;
        } else {
            try {
                            JSONObject jsonObject = new JSONObject(sourceData);
                            auditionUrl = jsonObject.getString("url");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        audio.path = auditionUrl;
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
        mAudio = audio;
        return mAudio;
    }

    /**
     * Raw trackInfo text, read by SonyAudioInfoCooker to build a fresh cooked item.
     */
    public String getSourceDatas() {
        return sourceData;
    }
}
