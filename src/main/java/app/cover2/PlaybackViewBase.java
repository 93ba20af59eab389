package app.cover2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.contract.NowPlayingPresenter;

import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.player.IPlayer;

/**
 * A do-nothing implementation of NowPlayingExtView. Subclasses override only what they display.
 */
public class PlaybackViewBase extends Fragment implements NowPlayingPresenter.NowPlayingExtView {
    public ImageView coverView;

    @Override
    public void showTrackIndex(int i) {

    }

    @Override
    public void setPlayModeIcon(PlayMode playMode, boolean z) {

    }

    @Override
    public void setPlaying(boolean z) {

    }

    @Override
    public void setFavorite(boolean z) {

    }

    @Override
    public void showArtistName(String str) {

    }

    @Override
    public void showDuration(int i) {

    }

    @Override
    public void showProgress(int i) {

    }

    @Override
    public void setLyricsVisible(boolean z) {

    }

    @Override
    public void setVisualizerVisible(boolean z) {

    }

    @Override
    public void setEqualizerVisible(boolean z) {

    }

    @Override
    public void resetProgress() {

    }

    @Override
    public void setBuffering(boolean z) {

    }

    @Override
    public void showAlbumName(String str) {

    }

    @Override
    public void showCurrentTime(String str) {

    }

    @Override
    public void onSampleRateUpdate(boolean z, float f, String str) {

    }

    @Override
    public void onMmqUIUpdateForMeta(int i) {

    }

    @Override
    public void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying() {

    }

    @Override
    public void isMmqMusic(boolean z) {

    }

    @Override
    public void setBackEnabled(boolean z) {

    }

    @Override
    public void onPlaybackStopped() {

    }

    @Override
    public void showPlaybackRate(double rate, int sampleRate, long bitRate) {

    }

    @Override
    public void refreshPlayState() {

    }

    /**
     * Null means there is no cover to offer.
     */
    @Override
    public Bitmap getCoverBitmap() {
        return null;
    }

    /**
     * This is not part of the interface. It returns false unless a subclass says otherwise.
     */
    public boolean isEmptyState() {
        return false;
    }

    /**
     * Reports 0 until a subclass tracks playback.
     */
    @Override
    public long getPlayPosition() {
        return 0;
    }

    @Override
    public void onPlayerChanged(IPlayer iPlayer, int i) {

    }

    @Override
    public void updateShuffleState(boolean isVisible) {

    }

    @Override
    public void refreshView() {

    }

}
