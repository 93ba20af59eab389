/*
 * Contract for a media item: its owning provider, metadata by integer key, whether a player can
 * handle it, and playback with an optional player and preparation callback.
 */
package com.zalvira.music.sydavik.mediaprovider;

import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.player.IPlayer;

public interface IMediaInfo {
    IMediaProvider belongto();

    Object meta(int key);

    boolean canPlay(IPlayer player);

    void play();
    void play(IPlayer player);


    void play(IAudioCooker.PrepareAudioPlayCallback prepareAudioPlayCallback);
    void play(IPlayer player, IAudioCooker.PrepareAudioPlayCallback prepareAudioPlayCallback);
}
