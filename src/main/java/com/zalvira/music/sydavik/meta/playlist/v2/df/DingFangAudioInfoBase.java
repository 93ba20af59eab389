/*
 * Builds each track's uuid from its AUDIO_ID metadata, so two tracks with the same id give the
 * same uuid string.
 */
package com.zalvira.music.sydavik.meta.playlist.v2.df;

import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

public abstract class DingFangAudioInfoBase extends AudioInfo {

    @Override
    public String uuid() {
        return "[df][track][id="+getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID)+"]";
    }
}
