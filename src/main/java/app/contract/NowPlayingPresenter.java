/*
 * Declares the now-playing presenter and two view contracts for it. The presenter extends
 * PlayerControlPresenter, adding seek, favorite, more, back and song-list buttons. It also adds
 * Activity start and stop, a timed update started and closed as a pair, cover and metadata
 * refresh, and an output info dialog. NowPlayingExtView and NowPlayingView both extend
 * PlayerControlView and repeat many of the same methods, such as showProgress, showDuration,
 * showArtistName, setPlayModeIcon, onPlayerChanged and onPlaybackStopped. A change to one of these
 * signatures may therefore need making in both.
 */
package app.contract;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.player.IPlayer;

import java.util.List;

public interface NowPlayingPresenter extends PlayerControlPresenter {
    void changePlayBarStyle();
    /**
     * Takes only NowPlayingView. Being a PlayerControlView, NowPlayingExtView can still be passed
     * through the inherited setView.
     */
    void getView(NowPlayingView nowPlayingView, Activity activity);
    void onChangeSeekBarProgress(int progress);
    void onClickFavButton();
    void onClickMoreButton();
    void onClickBackButton();
    void onClickSonglistButton();
    void onActivityStart();
    void onActivityStop();
    void onResume();
    /**
     * startTimingUpdate and closeTimingUpdate are declared as a start and close pair for the timed
     * update.
     */
    void startTimingUpdate();
    void closeTimingUpdate();
    /**
     * Takes a ready Bitmap from the caller, while PlayerControlView.getCoverBitmap lets the
     * presenter read the current one back.
     */
    void updateCover(Bitmap coverBitmap);
    void updateMusicInfoWhenMetaAuailable();
    void showOutputInfoDialog();
    void registerDraroRen();
    void updateDraroRenMessage();

    /**
     * An extended view with sample-rate and track-index callbacks on top of the shared controls.
     * onSampleRateUpdate delivers a hardware support flag, a float sample rate and the bit depth
     * as ready-made text, so the view only displays them.
     */
    interface NowPlayingExtView extends PlayerControlView
    {
        void showProgress(int currentPostion);
        void showDuration(int duration);
        void showAlbumName(String albumName);
        void showCurrentTime(String timeText);
        void showTrackIndex(int index);
        /**
         * Position is an int while duration is a long, the same mix as showPlaybackProgress on
         * NowPlayingView.
         */
        void showPlaybackRate(double rate, int position, long duration);
        void resetProgress();
        void isMmqMusic(boolean isMmqMusic);
        void onMmqUIUpdateForMeta(int bitPerformance);
        void onMmqUIUpdateForPathWhenCurrentMusicNotPlaying();
        void onSampleRateUpdate(boolean isHwMqaSupported, float sampleRate, String bitsText);
        void setLyricsVisible(boolean isVisible);
        void setVisualizerVisible(boolean isVisible);
        void setEqualizerVisible(boolean isVisible);
        void showArtistName(String artistName);
        void setPlayModeIcon(PlayMode playMode, boolean isShowToast);
        void setBackEnabled(boolean enable);
        void onPlayerChanged(IPlayer player, int audioPlayerType);
        void onPlaybackStopped();
        void updateShuffleState(boolean isVisible);
        void refreshView();
    }

    /**
     * The main view contract. Besides the shared controls it shows lyrics lines, a cover with its
     * blurred copy, a sleep timer in minutes and a play queue. It also toggles the seek bar,
     * repeat, shuffle and the more menu.
     */
    interface NowPlayingView extends PlayerControlView
    {
        void showLyricsLines(List<String> stringList);
        /**
         * Takes the original and blurred bitmaps in one call, so both covers change together.
         */
        void setBlurredCover(Bitmap coverBitmap,Bitmap coverBlurBitmap);
        /**
         * Played time and iMAXTime are ints and duration is a long, so a long position must be
         * narrowed to fit the first two.
         */
        void showPlaybackProgress(int timeSongPlayed, int iMAXTime, long duration);
        void showTrackInfo(String trackId,String msg);
        void showTrackIndex(int index);
        void showAlbumName(String albumName);
        void showArtistTitle(String artistTitle);
        void setSeekBarEnabled(boolean enable);
        void setRepeatEnabled(boolean enable);
        void setShuffleEnabled(boolean enable);
        void showSleepTimer(int minutes);
        void setVisualizerVisible(boolean isVisible);
        void setEqualizerVisible(boolean isVisible);
        void showProgress(int currentPostion);
        void refreshCover();
        void showDuration(int duration);
        void showArtistName(String artistName);
        void setPlayModeIcon(PlayMode playMode, boolean isShowToast);
        void setBackEnabled(boolean enable);
        void onPlayerChanged(IPlayer player, int audioPlayerType);
        void onPlaybackStopped();
        void resetTimer();
        void setLyricsVisible(boolean isVisible);
        void setMoreMenuVisible(boolean isVisible);
        /**
         * The presenter builds the Fragment list and hands it to the view for its pager.
         */
        void setPagerFragments(List<Fragment> fragments);
        void showPlayQueue();
        void setProgressVisible(boolean availableFlag);
    }

}
