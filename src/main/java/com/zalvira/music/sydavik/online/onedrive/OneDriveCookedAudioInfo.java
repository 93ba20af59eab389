/*
 * Holds the result of cooking a OneDrive track: the raw source-data string, an expiry one minute
 * after construction, and lazily built playback metadata. toAudioItem copies descriptive fields
 * from the origin OnlineSourceAudioInfo into a cached AudioItem. detail wraps that item in an
 * AudioDetail, and sourceList builds the list of playable entries. uri and extra both return null.
 */
package com.zalvira.music.sydavik.online.onedrive;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioEntry;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalAudioEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OneDriveCookedAudioInfo extends CookedAudioInfo {
    private String sourceDatas;
    private List<AudioEntry> mEntryList;

    public OneDriveCookedAudioInfo(IAudioCooker cooker, AudioInfo origin,
                                         String sourceDatas) {
        super(cooker, origin);
        this.sourceDatas = sourceDatas;
        // Setting the end time in the constructor means every new instance, including the copies
        // the cooker makes from cached data, starts its own 60-second window.
        generateExpireEndTime();
    }

    @Override
    public String uri() {
        return null;
    }

    @Override
    public String extra() {
        return null;
    }

    /**
     * Builds a new AudioDetail on every call, but from the AudioItem cached by toAudioItem, so its
     * fields reflect the origin as it was at the first call.
     */
    @Override
    public AudioDetail detail() {
        AudioItem audioItem = toAudioItem();
        if (audioItem != null) {
            mAudioDetail = new AudioDetail(audioItem);
        }
        return mAudioDetail;
    }

    /**
     * 1 * 60 * 1000 = 60000 ms, one minute.
     */
    @Override
    public long getExpireTime() {
        return 1 * 60 * 1000;
    }

    @Override
    public void generateExpireEndTime() {
        mExpriedEndTime = System.currentTimeMillis() + getExpireTime();
    }

    public String getSourceDatas() {
        return sourceDatas;
    }

    /**
     * The boundary counts as expired: an instance built at 1000 ms is expired at exactly 61000 ms.
     */
    @Override
    public boolean isExpired() {
        return System.currentTimeMillis() >= mExpriedEndTime;
    }

    /**
     * The entry list is cached and rebuilt only while it is null or empty; a TidalAudioEntry with
     * a null second argument is added only when uri is non-empty.
     */
    @Override
    public List<AudioEntry> sourceList() {
        if (mEntryList == null || mEntryList.isEmpty()) {
            mEntryList = new ArrayList<AudioEntry>();

            String uri = "";
            try {
                JSONObject subJsonItem = new JSONObject(sourceDatas);
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }

            if (TextUtils.isEmpty(uri)) return mEntryList;

            AudioEntry audioEntry = new TidalAudioEntry(uri, null);
            mEntryList.add(audioEntry);
        }

        return mEntryList;
    }

    /**
     * Precondition: origin() must be an OnlineSourceAudioInfo or the cast throws
     * ClassCastException. The item is cached in mAudio after the first call, so later changes to
     * the origin, such as setDuration, are not picked up.
     */
    @Override
    public AudioItem toAudioItem() {
        if (mAudio != null) {
            return mAudio;
        }
        AudioItem item = new AudioItem();
        OnlineSourceAudioInfo audioInfo = (OnlineSourceAudioInfo) origin();
        item.name = audioInfo.name;
        item.length = audioInfo.duration;
        item.trackno = audioInfo.trackNumber;
        item.startLocation = 0;
        item.size = 0;
        item.comment = null;
        item.album = audioInfo.album;
        item.artist = audioInfo.artist;
        item.style = null;
        item.year = null;
        item.bitRate = 0;
        item.sampleRate = audioInfo.sampleRate();
        item.sampleSize = origin().sampleSize();
        item.channel = 0;

        String uri = "";
        try {
            JSONObject subJsonItem = new JSONObject(sourceDatas);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        item.path = uri;

        item.source = 0;
        item.diskno = 0;
        item.audiotype = 0;
        item.cuename = null;
        item.asciiname = 0;
        item.asciifilename = 0;
        item.lastmodified = 0;
        item.playCount = 0;
        item.firstPlayTime = 0;
        item.lastPlayTime = 0;
        item.quality = 0;
        item.userScore = 0;
        item.codec = null;
        item.index = 0;

        mAudio = item;
        return mAudio;
    }

}
