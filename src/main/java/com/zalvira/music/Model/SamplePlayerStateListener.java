/*
 * Gives each IPlayer.PlayerStateListener callback shown here an empty body. A subclass can then
 * override only the events it cares about, and every other notification is ignored. Nothing here
 * keeps state or calls back into the player.
 */
package com.zalvira.music.Model;

import android.graphics.Bitmap;

import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;

public class SamplePlayerStateListener implements IPlayer.PlayerStateListener {
    /**
     * The error code what is dropped; override this method to react to player errors.
     */
    @Override
    public void onError(IPlayer player, int what) {

    }

    @Override
    public void onAudioStarted(IPlayer player, AudioInfo info) {

    }

    @Override
    public void onPause(IPlayer player) {

    }

    @Override
    public void onResume(IPlayer player) {

    }

    @Override
    public void onStop(IPlayer player) {

    }

    @Override
    public void onMetaAvailable(IPlayer player, AudioInfo audioInfo) {

    }

    @Override
    public void onLyricAvailable(IPlayer player, String currentPath, String lrcPath) {

    }

    @Override
    public void onCoverAvailable(IPlayer player, Bitmap bitmap) {

    }

    @Override
    public void onPreparing(IPlayer player, AudioInfo audioInfo) {

    }

    @Override
    public void onAudioComplete(IPlayer player, AudioInfo info) {

    }

    @Override
    public void onPlayModeChanged(IPlayer player, PlayMode newMode) {

    }

    @Override
    public void onRenderChange(IPlayer player, MediaPlayer.MediaRender mediaRender) {

    }
}
