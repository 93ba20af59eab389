package com.zalvira.music.Presenter;

import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.zalvira.music.helpers.lastfm.MusicUtils;
import com.zalvira.music.roon.RoonServer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.player.SamplePlayerStateListener;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.SydaVikApplication;

import app.contract.NowPlayingPresenter;
import app.dialog.PlaylistDialogController;

/**
 * Presenter of the now-playing screens and the play bars: it follows the current player's state
 * events and shows title, artist, cover, play mode and progress in the view, and hands the view's
 * clicks to the player. The controls shared with the plain play bar come from
 * AudioFragmentPresenter.
 */
public class AudioPlayActivityPresenter extends AudioFragmentPresenter implements NowPlayingPresenter {

    /** Progress is shown again every second while timing updates run. */
    private static final long TIMING_INTERVAL = 1000;

    private NowPlayingView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mTiming;
    private boolean mMmq;
    private PlaylistDialogController mPlayQueue;

    private final Runnable mTimingRunnable = new Runnable() {
        @Override
        public void run() {
            showProgress();
            if (mTiming) {
                mHandler.postDelayed(this, TIMING_INTERVAL);
            }
        }
    };

    private final IPlayer.PlayerStateListener mStateListener = new SamplePlayerStateListener() {
        @Override
        public void onAudioStarted(IPlayer player, AudioInfo audio) {
            SydaVikApplication.runOnUiThread(() -> updateMusicInfo());
        }

        @Override
        public void onMetaAvailable(IPlayer player, AudioInfo meta) {
            SydaVikApplication.runOnUiThread(() -> updateMusicInfoWhenMetaAuailable());
        }

        @Override
        public void onCoverAvailable(IPlayer player, Bitmap cover) {
            SydaVikApplication.runOnUiThread(() -> updateCover(cover));
        }

        @Override
        public void onPlayModeChanged(IPlayer player, PlayMode playMode) {
            SydaVikApplication.runOnUiThread(() -> {
                if (mView != null) {
                    mView.setPlayModeIcon(playMode, true);
                }
            });
        }

        @Override
        public void onResume(IPlayer player) {
            SydaVikApplication.runOnUiThread(() -> refreshPlayState());
        }

        @Override
        public void onPause(IPlayer player) {
            SydaVikApplication.runOnUiThread(() -> refreshPlayState());
        }

        @Override
        public void onStop(IPlayer player) {
            SydaVikApplication.runOnUiThread(() -> {
                if (mView != null) {
                    mView.onPlaybackStopped();
                }
            });
        }
    };

    @Override
    public void getView(NowPlayingView nowPlayingView, Activity activity) {
        mView = nowPlayingView;
        setView(nowPlayingView, activity);
        // the pages of the now-playing pager, as the plug-in menu settings keep them
        ContentProvider.getInstance().getPluginMenuList(pages -> mView.showLyricsLines(pages));
    }

    @Override
    public void onActivityStart() {
        PlayerManager.getInstance().registerStateListener(mStateListener);
        registerBroadcast();
        // the hosts put their bar in place in onStart: it has its views once that transaction ran
        mHandler.post(this::updateMusicInfo);
        startTimingUpdate();
    }

    @Override
    public void onActivityStop() {
        PlayerManager.getInstance().unregisterStateListener(mStateListener);
        closeTimingUpdate();
    }

    @Override
    public void onResume() {
        updateMusicInfo();
    }

    @Override
    public void changePlayBarStyle() {
        updateMusicInfo();
    }

    public void changeSkinAudioPlay() {
        updateMusicInfo();
    }

    @Override
    public void startTimingUpdate() {
        mTiming = true;
        mHandler.removeCallbacks(mTimingRunnable);
        mHandler.post(mTimingRunnable);
    }

    @Override
    public void closeTimingUpdate() {
        mTiming = false;
        mHandler.removeCallbacks(mTimingRunnable);
    }

    /**
     * Under Roon the progress is the target time of the Roon server; else a position in the
     * current track.
     */
    @Override
    public void onChangeSeekBarProgress(int progress) {
        if (SydaVik.getInstance().isRoonFocusAudio()) {
            RoonServer.getInstance().seek(RoonServer.Seek_Mode.ABSOLUTE, progress);
        } else {
            PlayerManager.getInstance().currentPlayer().seek(progress);
        }
    }

    /**
     * Adds the playing track to the favourites list, or takes it out when it is there.
     */
    @Override
    public void onClickFavButton() {
        AudioInfo audio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        Playlist favorites = Playlist.get(Playlist.getFavPlaylistName());
        if (audio == null || favorites == null) {
            return;
        }
        if (Playlist.isFavorite(audio)) {
            favorites.remove(audio);
        } else {
            favorites.addAudioInfo(audio);
        }
        refreshPlayState();
    }

    @Override
    public void onClickMoreButton() {
        AudioInfo audio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (audio != null && mActivity != null) {
            OptionMenuUtils.showOptionMenuForAudioPlay(mActivity, null, -1, audio);
        }
    }

    @Override
    public void onClickBackButton() {
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onClickSonglistButton() {
        if (mActivity == null) {
            return;
        }
        if (mPlayQueue == null) {
            mPlayQueue = new PlaylistDialogController(mActivity, this);
        }
        mPlayQueue.show();
    }

    @Override
    public void showOutputInfoDialog() {
        onClickOutputAudioInfoLayout();
    }

    @Override
    public void updateCover(Bitmap coverBitmap) {
        if (mView != null) {
            // A null cover lets the view show its default one.
            Bitmap blurred = coverBitmap == null || mActivity == null ? null
                    : BitmapTool.doBlurForRenderScript(mActivity, coverBitmap);
            mView.setBlurredCover(coverBitmap, blurred);
        }
    }

    /** Back to the default cover, as when the play queue became empty. */
    public void updataDefCover() {
        updateCover(null);
    }

    @Override
    public void updateMusicInfoWhenMetaAuailable() {
        updateMusicInfo();
    }

    public void onMmqStatusChanged(boolean isMmq) {
        if (mMmq != isMmq) {
            mMmq = isMmq;
            refreshPlayState();
        }
    }

    @Override
    public void registerDraroRen() {
        refreshPlayState();
    }

    @Override
    public void updateDraroRenMessage() {
        refreshPlayState();
    }

    private void refreshPlayState() {
        if (mView != null) {
            mView.refreshPlayState();
        }
    }

    /**
     * The bars' seek bars run from 0 to 1000: the position goes there as that share of the track,
     * and onPlayerChanged turns the share into the time label.
     */
    private void showProgress() {
        if (mView == null) {
            return;
        }
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        int duration = player.currentAudioDuration();
        int progress = duration > 0 ? (int) (1000L * player.currentPosition() / duration) : 0;
        mView.showProgress(progress);
        mView.onPlayerChanged(player, progress);
    }

    /**
     * Shows the playing track, or resets the view (keeping the play queue) when there is none.
     */
    private void updateMusicInfo() {
        if (mView == null) {
            return;
        }
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        AudioInfo audio = player.currentPlayingAudio();
        if (audio == null) {
            mView.setFavorite(false);
            return;
        }
        mView.showTrackInfo(audio.displayName(), audio.artist());
        // the bars show the track's length under this name
        mView.showArtistName(MusicUtils.makeTimeString(player.currentAudioDuration()));
        mView.setPlayModeIcon(player.currentPlayMode(), false);
        AudioItem item = SydaVik.getInstance().getCurrentPlayingItem();
        if (item != null) {
            mView.showPlaybackProgress((int) item.sampleRate, item.sampleSize, item.bitRate);
        }
        updateCover(player.getCurrentCover());
        showProgress();
        refreshPlayState();
    }
}
