/*
 * Implements the IPlayer.PlayerStateListener callbacks declared here with empty bodies. A listener
 * class can extend it and override only the events it needs, such as onAudioStarted or onError,
 * and the rest are ignored.
 */
package app.event;

import android.graphics.Bitmap;

import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;

/**
 * Each override returns without using its arguments, so an instance registered directly has no
 * effect. A subclass that overrides a method does not need to call super.
 */
public class EmptyPlayerStateListener implements IPlayer.PlayerStateListener {
    @Override
    public void onPreparing(IPlayer source, AudioInfo audio) {

    }

    @Override
    public void onAudioStarted(IPlayer source, AudioInfo audio) {

    }

    @Override
    public void onAudioComplete(IPlayer source, AudioInfo audio) {

    }

    @Override
    public void onCoverAvailable(IPlayer source, Bitmap cover) {

    }

    @Override
    public void onLyricAvailable(IPlayer source, String lyricData, String mark) {

    }

    @Override
    public void onMetaAvailable(IPlayer source, AudioInfo audio) {

    }

    @Override
    public void onPlayModeChanged(IPlayer source, PlayMode playMode) {

    }

    @Override
    public void onResume(IPlayer source) {

    }

    @Override
    public void onPause(IPlayer source) {

    }

    @Override
    public void onStop(IPlayer source) {

    }



    @Override
    public void onError(IPlayer source, int error) {

    }

    @Override
    public void onRenderChange(IPlayer source, MediaPlayer.MediaRender newRenderType) {

    }

}
