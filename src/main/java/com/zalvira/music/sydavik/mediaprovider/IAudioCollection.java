/*
 * Contract for objects that can expose their contents as a list of audio entries.
 */
package com.zalvira.music.sydavik.mediaprovider;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

public interface IAudioCollection {
    MediaList<AudioInfo> audioList();
}
