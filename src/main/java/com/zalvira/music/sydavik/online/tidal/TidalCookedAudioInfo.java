/*
 * Wraps the JSON reply of a Tidal stream request and derives playback data from it. sourceList and
 * toAudioItem both parse the "url" member. sourceList yields at most one TidalAudioEntry, and
 * toAudioItem falls back to the track's own url when parsing gives nothing. The expiry end time is
 * fixed when the object is built.
 */
package com.zalvira.music.sydavik.online.tidal;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioEntry;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TidalCookedAudioInfo extends CookedAudioInfo {
    private List<AudioEntry> mEntryList;
    /**
     * A JSON object text expected to hold a "url" string; the same text is what the cooker caches.
     */
    private String sourceDatas;

    public TidalCookedAudioInfo(IAudioCooker iAudioCooker, AudioInfo audioInfo, String sourceDatas) {
        super(iAudioCooker, audioInfo);
        this.sourceDatas = sourceDatas;
        // The end time is now plus getExpireTime(), and getExpireTime returns 0, so isExpired
        // reports true from the moment of construction.
        generateExpireEndTime();
    }

    @Override
    public AudioDetail detail() {
        // A new AudioDetail is built on every call from the cached AudioItem.
        AudioItem audioItem = toAudioItem();
        if (audioItem != null) {
            this.mAudioDetail = new AudioDetail(audioItem);
        }
        return this.mAudioDetail;
    }

    @Override
    public void generateExpireEndTime() {
        this.mExpriedEndTime = System.currentTimeMillis() + getExpireTime();
    }

    @Override
    public long getExpireTime() {
        return 0;
    }

    public String getSourceDatas() {
        return this.sourceDatas;
    }

    @Override
    public boolean isExpired() {
        return System.currentTimeMillis() >= this.mExpriedEndTime;
    }

    @Override
    public List<AudioEntry> sourceList() {
        List<AudioEntry> list = this.mEntryList;
        // The list is rebuilt while empty, so a reply without a usable url is parsed again on
        // every call; once filled it holds exactly one entry.
        if (list == null || list.isEmpty()) {
            this.mEntryList = new ArrayList<>();
            String url = "";
            try {
                url = new JSONObject(this.sourceDatas).getString("url");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            if (TextUtils.isEmpty(url)) {
                return this.mEntryList;
            }
            TidalAudioEntry audioEntry = new TidalAudioEntry(url, null);
            this.mEntryList.add(audioEntry);
        }
        return this.mEntryList;
    }

    @Override
    public AudioItem toAudioItem() {
        // The AudioItem is built once and then returned unchanged on later calls.
        AudioItem audioItem = this.mAudio;
        if (audioItem != null) {
            return audioItem;
        }
        String url = null;
        // origin() must be a TidalAudioInfo, or this cast fails.
        TidalAudioInfo tidalAudioInfo = (TidalAudioInfo) origin();
        this.mAudio = new AudioItem();
        this.mAudio.name = tidalAudioInfo.name;
        this.mAudio.length = tidalAudioInfo.duration;
        this.mAudio.trackno = tidalAudioInfo.trackNumber;
        this.mAudio.startLocation = 0;
        this.mAudio.size = 0;
        this.mAudio.comment = null;
        this.mAudio.album = tidalAudioInfo.album;
        this.mAudio.artist = tidalAudioInfo.artist;
        this.mAudio.style = null;
        this.mAudio.year = null;
        this.mAudio.bitRate = 0;
        // The sample rate and channel count are fixed at 44100 and 2 rather than read from the
        // stream; the sample size comes from the origin.
        this.mAudio.sampleRate = 44100;
        this.mAudio.sampleSize = origin().sampleSize();
        this.mAudio.channel = 2;
        String path = "";
        try {
            url = new JSONObject(this.sourceDatas).getString("url");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        if (!TextUtils.isEmpty(url)) {
            path = url;
        }
        // The url parsed from the JSON is preferred; a parse failure or empty value falls back to
        // the track's own url.
        this.mAudio.path = !TextUtils.isEmpty(path) ? path : tidalAudioInfo.url;
        this.mAudio.source = 0;
        this.mAudio.diskno = 0;
        this.mAudio.audiotype = 0;
        this.mAudio.cuename = null;
        this.mAudio.asciiname = 0;
        this.mAudio.asciifilename = 0;
        this.mAudio.lastmodified = 0L;
        this.mAudio.playCount = 0;
        this.mAudio.firstPlayTime = 0L;
        this.mAudio.lastPlayTime = 0L;
        this.mAudio.quality = 0;
        this.mAudio.userScore = 0;
        this.mAudio.codec = null;
        this.mAudio.index = 0;
        return this.mAudio;
    }

    /**
     * Both uri and extra return null; the playable address is reached through sourceList or
     * toAudioItem.
     */
    @Override
    public String uri() {
        return null;
    }

    @Override 
    public String extra() {
        return null;
    }
}
