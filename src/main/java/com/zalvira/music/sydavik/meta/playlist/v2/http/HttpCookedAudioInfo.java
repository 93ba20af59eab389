/*
 * Wraps a cooked HTTP item around either a looked-up AudioItem or an existing AudioDetail. It
 * gives the playable source from the item's path or, failing that, from the original AudioInfo's
 * AUDIO_PATH. The source list is built lazily, and this cooked info never reports expiry.
 */
package com.zalvira.music.sydavik.meta.playlist.v2.http;

import android.text.TextUtils;

import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioEntry;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;

import java.util.ArrayList;
import java.util.List;

public class HttpCookedAudioInfo extends CookedAudioInfo {
    public List<AudioEntry> mEntryList;

    /**
     * Used after a fresh lookup: stores the item and builds its detail from it.
     */
    public HttpCookedAudioInfo(HttpAudioInfo audioInfo, AudioItem audioItem, IAudioCooker cooker) {
        super(cooker, audioInfo);
        mAudio = audioItem;
        mAudioDetail = new AudioDetail(mAudio);
    }

    @Override
    public AudioDetail detail() {
        return mAudioDetail;
    }

    /**
     * Used when a detail already exists. mAudio is not assigned here, and when it is null,
     * sourceList and uri fall back to the origin's path.
     */
    public HttpCookedAudioInfo(HttpAudioInfo audioInfo, AudioDetail audioDetail, IAudioCooker cooker) {
        super(cooker, audioInfo);
        mAudioDetail = audioDetail;
    }

    @Override
    public List<AudioEntry> sourceList() {
        // An empty list is rebuilt on every call, so a call that found no path tries again later.
        // A path from mAudio wins over the origin's AUDIO_PATH, and an empty or null origin path
        // leaves the list empty.
        if (mEntryList == null || mEntryList.isEmpty()) {
            mEntryList = new ArrayList<AudioEntry>();

            if (mAudio != null) {
                mEntryList.add(new HttpAudioEntry(mAudio.path, null));
            } else if (origin() != null) {
                String uri = (String) origin().getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);

                if (!TextUtils.isEmpty(uri)) {
                    mEntryList.add(new HttpAudioEntry(uri, null));
                }
            }
        }

        return mEntryList;
    }

    @Override
    public String extra() {
        return null;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public long getExpireTime() {
        return 0;
    }

    @Override
    public AudioItem toAudioItem() {
        return mAudio;
    }

    @Override
    public String uri() {
        if (mAudio == null) {
            // Uses the same order as sourceList: mAudio's path, else the origin's AUDIO_PATH, else
            // null.
            return origin() != null ? (String) origin().getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH) : null;
        }
        return mAudio.path;
    }
}
