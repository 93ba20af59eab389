/*
 * Contract for saving and reading back the last playback state: playlist, slot index, playback
 * position, play mode and audio detail. The record overloads update the state, and save persists
 * it.
 */
package com.zalvira.music.sydavik;

import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;

public interface IPlayerStateRecorder {
    Playlist playlist();

    int index();

    int position();

    PlayMode mode();

    AudioDetail detail();

    void clear();

    void autoSave(boolean auto);

    boolean save();

    boolean record(Playlist playlist, int index, int position);

    boolean record(Playlist playlist, int position, PlayMode mode);

    boolean record(Playlist playlist, int index, int position, PlayMode mode);

    boolean record(AudioDetail detail);
}
