/*
 * Provides an implementation of IPlayer.PlayerStateListener in which every callback does nothing.
 * A user can subclass it and override only the events it cares about, instead of implementing each
 * method.
 */
package com.zalvira.music.sydavik.player;

import android.graphics.Bitmap;

import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

/**
 * The class is not abstract, so it can also be instantiated directly as a listener that ignores
 * every state event it receives.
 */
public class SamplePlayerStateListener implements IPlayer.PlayerStateListener {
    @Override
    public void onLyricAvailable(IPlayer player, String lyric, String translate) {

    }

    @Override
    public void onCoverAvailable(IPlayer player, Bitmap cover) {

    }

    @Override
    public void onPreparing(IPlayer player, AudioInfo audio) {

    }

    @Override
    public void onMetaAvailable(IPlayer player, AudioInfo meta) {

    }

    @Override
    public void onError(IPlayer player, int err) {

    }

    @Override
    public void onAudioStarted(IPlayer player, AudioInfo audio) {

    }

    @Override
    public void onAudioComplete(IPlayer player, AudioInfo audio) {

    }

    @Override
    public void onPause(IPlayer player) {

    }

    @Override
    public void onStop(IPlayer player) {

    }

    @Override
    public void onResume(IPlayer player) {

    }

    @Override
    public void onPlayModeChanged(IPlayer player, PlayMode playMode) {

    }

    @Override
    public void onRenderChange(IPlayer player, MediaPlayer.MediaRender mediaRender) {

    }
}
