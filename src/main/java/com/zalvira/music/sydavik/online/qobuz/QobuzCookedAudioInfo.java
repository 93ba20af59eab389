/*
 * Holds the JSON response from a Qobuz file-URL request and exposes it to the player. The url
 * inside becomes the single source entry and also the path of the AudioItem built from the
 * original QobuzAudioInfo. The result expires a fixed time after construction, and
 * QobuzAudioInfoCooker checks this before reusing it. Both the entry list and the AudioItem are
 * built lazily and kept in fields.
 */
package com.zalvira.music.sydavik.online.qobuz;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioEntry;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.online.tidal.TidalAudioEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QobuzCookedAudioInfo extends CookedAudioInfo {

    private List<AudioEntry> mEntryList;
    private String sourceDatas;

    public QobuzCookedAudioInfo(IAudioCooker runner, AudioInfo origin, String sourceDatas) {
        super(runner, origin);
        this.sourceDatas = sourceDatas;
        // Expiry is stamped at construction, so every new instance starts a fresh lifetime.
        generateExpireEndTime();
    }

    @Override
    public AudioDetail detail() {
        // Built anew on each call from the cached AudioItem. The previous mAudioDetail stays only
        // if no item is produced.
        AudioItem audioItem = toAudioItem();
        if (audioItem != null) {
            mAudioDetail = new AudioDetail(audioItem);
        }
        return mAudioDetail;
    }

    @Override
    public String extra() {
        return null;
    }

    @Override
    public long getExpireTime() {
        // Lifetime in milliseconds: 60 * 1000 is one minute. An instance built at time T counts as
        // expired from T + 60000 on, because isExpired uses >=.
        return 60 * 1000;
    }

    @Override
    public void generateExpireEndTime() {
        mExpriedEndTime = System.currentTimeMillis() + getExpireTime();
    }
    public String getSourceDatas() {
        return sourceDatas;
    }

    @Override
    public boolean isExpired() {
        return System.currentTimeMillis() >= mExpriedEndTime;
    }

    @Override
    public List<AudioEntry> sourceList() {
        // An empty list is rebuilt on the next call, so a parse failure or empty url leads to
        // another attempt instead of being cached.
        if (null == mEntryList || mEntryList.isEmpty()) {
            mEntryList = new ArrayList<>();
            String sourcePath = "";
            try {
                JSONObject jsonObject = new JSONObject(sourceDatas);
                sourcePath = jsonObject.getString("url");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            if (TextUtils.isEmpty(sourcePath)) {
                return mEntryList;
            }
            // The url is wrapped in the Tidal entry type with a null second value. It is the only
            // entry the list can hold.
            TidalAudioEntry tidalAudioEntry = new TidalAudioEntry(sourcePath,null);
            mEntryList.add(tidalAudioEntry);
        }
        return mEntryList;
    }

    @Override
    public String uri() {
        return null;
    }

    @Override
    public AudioItem toAudioItem() {
        if (mAudio != null) {
            return mAudio;
        }
        // origin() must be a QobuzAudioInfo, or this cast throws ClassCastException. Once built,
        // the item is kept in mAudio, so later changes to the origin are not picked up.
        QobuzAudioInfo audioInfo = (QobuzAudioInfo)origin();
        AudioItem audioItem = new AudioItem();
        audioItem.name = audioInfo.name;
        audioItem.length = audioInfo.duration;
        audioItem.trackno = audioInfo.trackNumber;
        audioItem.startLocation = 0;
        audioItem.size = 0;
        audioItem.comment  = null;
        audioItem.album = audioInfo.album;
        audioItem.artist = audioInfo.artist;
        audioItem.style = null;
        audioItem.year = null;
        audioItem.bitRate = 0;
        audioItem.sampleRate = audioInfo.sampleRate();
        audioItem.sampleSize = origin().sampleSize();
        audioItem.channel = audioInfo.channel;
        String sourcePath = "";
        // If sourceDatas is not JSON or has no url key, the exception is printed and path stays
        // empty.
        try {
            JSONObject jsonObject = new JSONObject(sourceDatas);
            sourcePath = jsonObject.getString("url");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        audioItem.path = sourcePath;
        audioItem.source = 0;
        audioItem.diskno = 0;
        audioItem.audiotype = 0;
        audioItem.cuename = null;
        audioItem.asciiname = 0;
        audioItem.asciifilename = 0;
        audioItem.lastmodified = 0;
        audioItem.playCount = 0;
        audioItem.firstPlayTime = 0;
        audioItem.lastPlayTime = 0;
        audioItem.quality = 0;
        audioItem.userScore  = 0;
        audioItem.codec = null;
        audioItem.index  = 0;
        mAudio = audioItem;
        return audioItem;
    }
}
