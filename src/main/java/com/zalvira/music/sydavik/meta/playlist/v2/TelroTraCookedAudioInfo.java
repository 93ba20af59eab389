/*
 * Cooked form of a TelroTra item that keeps the AudioDetail passed in and reports its path as the
 * URI, so uri() needs a non-null detail. It never expires and has no extra data or source list.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

import com.zalvira.music.sydavik.meta.AudioItem;

import java.util.List;

/**
 * 对于HibyLinkAudioInfo
 *
 */

public class TelroTraCookedAudioInfo extends CookedAudioInfo {

    public TelroTraCookedAudioInfo(TelroTraAudioInfo info, AudioDetail detail, IAudioCooker cook) {
        super(cook, info);
        mAudioDetail = detail;
    }

    @Override
    public AudioDetail detail() {
        return mAudioDetail;
    }

    @Override
    public AudioItem toAudioItem() {
        // Returns the inherited mAudio, which this constructor does not set.
        return mAudio;
    }

    @Override
    public String uri() {
        return mAudioDetail.path;
    }

    @Override
    public String extra() {
        return null;
    }

    @Override
    public long getExpireTime() {
        return 0;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public List<AudioEntry> sourceList() {
        return null;
    }
}
