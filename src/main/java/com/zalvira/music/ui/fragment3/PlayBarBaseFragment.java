/*
 * Gives a Fragment an implementation of AudioPlayContract.PlayBarView whose callbacks discard
 * their arguments and whose getters return fixed values. Code holding the interface can call any
 * method on any subclass without checks, and each subclass changes only the behaviour its layout
 * needs.
 */
package com.zalvira.music.ui.fragment3;

import android.graphics.Bitmap;
import androidx.fragment.app.Fragment;
import android.widget.ImageView;

import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.player.IPlayer;

import app.player.client.contract.AudioPlayContract;

/**
 * Base play bar that implements every PlayBarView callback as a no-op, so subclasses override only
 * what their layout shows.
 */
public class PlayBarBaseFragment extends Fragment implements AudioPlayContract.PlayBarView {
    /**
     * Public and never assigned or read in this class, so it stays null unless other code sets it.
     */
    public ImageView coverView;

    /**
     * Like every void callback below, this drops its values; a subclass that shows them must
     * override it, or the updates are lost without error.
     */
    @Override
    public void onSampleRateUpdate(boolean isFlac, float sampleRate, String byteString) {

    }

    @Override
    public void updatePlayState() {

    }

    @Override
    public void setSeekProgress(int progress) {

    }

    @Override
    public void setMaxProgress(int progress) {

    }

    @Override
    public void setCurrentTime(String text) {

    }

    @Override
    public void setTotalTime(String text) {

    }

    @Override
    public void resetPlayback(boolean isStop) {

    }

    @Override
    public void setSeekEnabled(boolean enabled) {

    }

    @Override
    public void setPlaybackProgress(int progress) {

    }

    @Override
    public void showSeekTime(IPlayer player, int progress) {

    }

    @Override
    public void onPlaybackFinished(boolean isNextRun) {

    }

    /**
     * The defaults report position 0, no album art, and the MMQ log as not visible.
     */
    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public Bitmap getAlbumArt() {
        // Callers that get a bar without an override receive null here and must cope with missing
        // art.
        return null;
    }

    @Override
    public void setUsbRenderState(boolean isUsbRender) {

    }

    @Override
    public void setDsdVisible(boolean visible) {

    }

    @Override
    public void isMmqMusic(boolean isMmqMusic) {

    }
    @Override
    public void setTelroTraVisible(boolean visible) {

    }
    @Override
    public void onPlayModeChanged(PlayMode playMode, boolean fromRemote) {

    }

    public boolean isMmqLogVisible() {
        return false;
    }
    @Override
    public void onTrackEnded() {

    }
    @Override
    public void updatePlayButton(boolean isPlay) {

    }
    @Override
    public void showOutputInfo(double sampleRate, int sampleBit, long bitrate) {

    }
    @Override
    public void onMmqUIUpdateForMeta(int mmqType) {

    }
    @Override
    public void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying() {

    }
}
