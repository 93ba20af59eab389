/*
 * Pairs an origin AudioInfo with a URI, a MusicInfo detail and an extra string taken from the
 * mp3uri argument. Construction sets an expiry one hour ahead, and isExpired reports when that
 * deadline is reached. toAudioItem builds the AudioItem once, from the detail where present and
 * otherwise from the origin's name and duration. It caches the item in mAudio, and detail() wraps
 * that item.
 */
package com.zalvira.music.sydavik.meta.playlist.v2.df;

import com.zalvira.music.online.df.MusicInfo;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioEntry;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.model.ItemModel;

import java.util.List;

import org.apache.log4j.Logger;

public class DingFingCookedAudioInfo extends CookedAudioInfo {
    private static final Logger logger = Logger
            .getLogger(DingFingCookedAudioInfo.class);
    public String mUri;
    public String extra;
    public List<AudioEntry> mEntryList;
    public MusicInfo mDetail;

    public DingFingCookedAudioInfo(MusicInfo mDetail, String mUri, AudioInfo origin,String mp3uri,IAudioCooker cooker) {
        super(cooker, origin);
        this.mUri = mUri;
        this.extra = mp3uri;
        this.mDetail = mDetail;
        // Expiry counts from construction: the object reports expired 3,600,000 ms after it is
        // built.
        generateExpireEndTime();
    }

    @Override
    public AudioEntry audioEntry() {
        // Each call makes a new entry from mUri with no display name, bit depth 16, category 1 and
        // no token request.
        return new DingFanAudioEntry(mUri, null, 16, 1, false);
    }

    @Override
    public AudioDetail detail() {
        // Each call wraps the cached AudioItem in a new AudioDetail.
        AudioItem audioItem = toAudioItem();
        if (null != audioItem) {
            mAudioDetail = new AudioDetail(audioItem);
        }
        return mAudioDetail;
    }

    @Override
    public String extra() {
        return extra;
    }

    @Override
    public void generateExpireEndTime() {
        mExpriedEndTime = System.currentTimeMillis() + getExpireTime();
    }

    public MusicInfo getMusicInfo() {
        return mDetail;
    }

    /**
     * Treats the deadline itself as expired (>=), not only times after it.
     */
    @Override
    public boolean isExpired() {
        return System.currentTimeMillis() >= mExpriedEndTime;
    }

    @Override
    public List<AudioEntry> sourceList() {
        return mEntryList;
    }

    @Override
    public AudioItem toAudioItem() {
        // Later calls return the first item built, so changes to mDetail after that call are not
        // reflected.
        if (null != mAudio) {
            return mAudio;
        }
        AudioItem audioItem = new AudioItem();
        audioItem.name = null != mDetail ? mDetail.name() : origin().displayName();
        // Length uses the detail's playtimes when present. Otherwise it uses the origin's
        // DURATION, which must be a Long or null for the cast; the album and custom infos both
        // return a Long. The value is narrowed to int.
        if (mDetail != null && mDetail.playtimes() != null) {
            audioItem.length = ItemModel.date2millisecond(mDetail.playtimes());
        } else {
            Long meta = (Long) origin().getMeta(IPlaylist.PlaylistItemInfo.MetaKey.DURATION);
            if (meta != null) {
                audioItem.length = (int) meta.longValue();
            } else {
                audioItem.length = 0;
            }
        }
        if (origin() instanceof DingFingAlbumAudioInfo) {
            audioItem.trackno = ((DingFingAlbumAudioInfo)origin()).trackno;
        } else {
            audioItem.trackno = 0;
        }
        audioItem.startLocation = 0;
        // The detail size is multiplied by 1048576 (1024 × 1024), so a size of 3 becomes
        // 3,145,728.
        audioItem.size = null != mDetail ? mDetail.size() * 1048576L : 0L;
        audioItem.comment = null;
        audioItem.album = null != mDetail ? mDetail.albumname() : null;
        audioItem.artist = null != mDetail ? mDetail.artistname() : null;
        audioItem.style = null;
        audioItem.year = null;
        audioItem.bitRate = 0;
        // Sample rate and channel count are fixed at 44100 and 2; only the sample size comes from
        // the origin.
        audioItem.sampleRate = 44100;
        audioItem.sampleSize = origin().sampleSize();
        audioItem.channel = 2;
        audioItem.path = mUri;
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
        audioItem.userScore = 0;
        audioItem.codec = null;
        audioItem.index = 0;

        mAudio = audioItem;
        return mAudio;
    }

    @Override
    public String uri() {
        return mUri;
    }


    @Override
    public long getExpireTime() {
        return 60 * 60 * 1000; // 1 hour
    }
}
