/*
 * Holds the playable source of a cooked stream track, valid for 15 minutes. The constructor stores
 * the source data, which StreamAudioInfoCooker sets to the track url, and stamps the expiry time.
 * The cooker calls isExpired and getSourceDatas to decide whether to reuse an instance. uri and
 * audioEntry expose the source data, and toAudioItem builds a library AudioItem from the
 * StreamAudioInfo origin once and caches it for detail to wrap.
 */
package com.zalvira.music.sydavik.online.stream;

import android.text.TextUtils;

import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioEntry;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;

public class StreamCookedAudioInfo extends CookedAudioInfo {
    private String sourceData;

    public static class StreamAudioEntry extends AudioEntry{
        public StreamAudioEntry(String url, String sourceData) {
            super(url, sourceData);
        }
    }


    public StreamCookedAudioInfo(IAudioCooker cooker, AudioInfo origin, String sourceData) {
        super(cooker, origin);
        this.sourceData = sourceData;
        // The expiry is stamped at construction, so each new instance starts a fresh window.
        generateExpireEndTime();
    }

    @Override
    public AudioEntry audioEntry() {
        String url = "";

        // Empty source data leaves the entry url as the empty string.
        if (!TextUtils.isEmpty(sourceData)) {
            url = sourceData;
        }else{
            StreamAudioInfo streamAudioInfo = (StreamAudioInfo)origin();
        }
        return new StreamAudioEntry(url, sourceData);
    }

    @Override
    public AudioDetail detail() {
        // Creates a new detail on each call, wrapping the cached AudioItem.
        AudioItem audioItem = toAudioItem();
        if (audioItem != null) {
            mAudioDetail = new AudioDetail(audioItem);
        }
        return mAudioDetail;
    }

    @Override
    public void generateExpireEndTime() {
        mExpriedEndTime = System.currentTimeMillis() + getExpireTime();
    }

    @Override
    public long getExpireTime() {
        // 15 * 60 * 1000 = 900000 ms, that is fifteen minutes.
        return 15 * 60 * 1000;
    }

    public String getSourceDatas() {
        return sourceData;
    }

    @Override
    public boolean isExpired() {
        // Counts as expired from the exact end time onward, because the test is >=.
        return System.currentTimeMillis() >= mExpriedEndTime;
    }

    @Override
    public String uri() {
        // Empty source data maps to null here, not to the empty string that audioEntry uses.
        return !TextUtils.isEmpty(sourceData) ? sourceData : null;
    }
    @Override
    public String extra() {
        return null;
    }

    @Override
    public AudioItem toAudioItem() {
        // The built item is cached in mAudio, so later calls return the first result even if the
        // origin has changed since.
        if (mAudio != null)
            return mAudio;
        // The cast holds for instances made by StreamAudioInfoCooker, whose origin is always a
        // StreamAudioInfo.
        StreamAudioInfo audio = (StreamAudioInfo) origin();
        AudioItem item = new AudioItem();

        item.name = audio.name;
        item.length = audio.duration;
        item.trackno = audio.trackNumber;
        item.startLocation = 0;
        item.size = audio.size;
        item.comment = null;

        item.album = audio.album;
        item.artist = audio.artist;
        item.style = null;
        item.year = null;

        // Gives the bitrate in bits per second from bytes and milliseconds: size 10485760 with
        // duration 240000 gives 83886080 / 240 = 349525. A duration under 1000 makes the divisor
        // 0, and that exception, like one from a null size, is caught and leaves bitRate at its
        // default.
        if (audio.duration != 0) {
            try {
                item.bitRate = (audio.size * 8) / (audio.duration / 1000);
            } catch (Throwable e) {
            }
        }

        item.sampleRate = audio.sampleRate;
        item.sampleSize = audio.sampleSize;

        // The channel count is fixed at 2, and the path comes from the origin's AUDIO_PATH meta,
        // which is its url.
        item.channel = 2;
        item.path = (String) audio.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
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
        return item;
    }

    @Override
    public String toString() {
        return "StreamCookedAudioInfo{" +
                "sourceData='" + sourceData + '\'' +
                '}';
    }
}
