/*
 * A Fragment that answers the NowPlayingPresenter.NowPlayingExtView callbacks with empty bodies
 * and fixed return values, so a presenter can drive any subclass through that one interface
 * whatever parts of the screen the subclass draws. Track metadata, progress, play state and
 * audio-quality updates all arrive through these methods and are dropped here. The only state is
 * the public coverView field, which this class never assigns or reads.
 */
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
    /**
     * This class leaves it null, so any code reading it must handle null until something assigns
     * it.
     */
    public ImageView coverView;

    @Override
    public void showTrackIndex(int index) {

    }

    @Override
    public void setPlayModeIcon(PlayMode playMode, boolean isShowToast) {

    }

    @Override
    public void setPlaying(boolean isPlaying) {

    }

    @Override
    public void setFavorite(boolean isFavorite) {

    }

    @Override
    public void showArtistName(String artistName) {

    }

    @Override
    public void showDuration(int duration) {

    }

    /**
     * Progress arrives as a raw int here, while showCurrentTime receives text that is already
     * formatted.
     */
    @Override
    public void showProgress(int currentPostion) {

    }

    @Override
    public void setLyricsVisible(boolean isVisible) {

    }

    @Override
    public void setVisualizerVisible(boolean isVisible) {

    }

    @Override
    public void setEqualizerVisible(boolean isVisible) {

    }

    @Override
    public void resetProgress() {

    }

    @Override
    public void setBuffering(boolean isBuffering) {

    }

    @Override
    public void showAlbumName(String albumName) {

    }

    @Override
    public void showCurrentTime(String timeText) {

    }

    /**
     * All three quality values are ignored here; a subclass must override this to show them.
     */
    @Override
    public void onSampleRateUpdate(boolean isHwMqaSupported, float sampleRate, String bitsText) {

    }

    @Override
    public void onMmqUIUpdateForMeta(int bitPerformance) {

    }

    @Override
    public void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying() {

    }

    @Override
    public void isMmqMusic(boolean isMmqMusic) {

    }

    @Override
    public void setBackEnabled(boolean enable) {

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

    /**
     * The new player is not kept here, so a subclass that needs it later must override this and
     * store it.
     */
    @Override
    public void onPlayerChanged(IPlayer player, int audioPlayerType) {

    }

    @Override
    public void updateShuffleState(boolean isVisible) {

    }

    /**
     * Since this is a no-op, a presenter calling it on a base instance has no visible effect.
     */
    @Override
    public void refreshView() {

    }

}
