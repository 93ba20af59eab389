/*
 * Shows the current track's lyrics through a BackgroundAnimator attached to the lyric container
 * and keeps it in step with the player. A PlayerStateListener registered with PlayerManager turns
 * each player callback into a posted UpdateUiTask; metadata and lyric callbacks also resume the
 * lyric or hand the text to ShowLyricTask. The listener is registered in onResume, dropped in
 * onPause, and replaced on an orientation change. An RxJava timer subscription, started and
 * stopped through startTimer and stopTimer, feeds LyricTickMapper and LyricTimerSubscriber on the
 * main thread until onDestroy. The static access methods let those helper classes reach private
 * members.
 */
package com.zalvira.music.ui.fragment3;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;

import app.audio.core.common.PlayerListenerAdapter;
import app.audio.core.ui.fragment.LyricClickListener;
import app.audio.core.ui.fragment.LyricTickMapper;
import app.audio.core.ui.fragment.LyricTimerSubscriber;
import app.audio.core.ui.fragment.LyricTouchListener;
import app.audio.core.ui.fragment.ResumeLyricTask;
import app.audio.core.ui.fragment.ShowLyricTask;
import app.audio.core.ui.fragment.UpdateUiTask;
import app.audio.core.ui.view.BackgroundAnimator;

import g.b.C;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AudioPlayLyricFragment extends Fragment {

    public Activity activity;
    public BackgroundAnimator backgroundAnimator;
    public View lyricContainer;
    public ImageView coverView;
    public Bitmap coverBitmap;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * updateUI and resumeLyric post through it, so player callbacks from other threads reach the
     * views on that looper.
     */
    public Handler handler = new Handler();
    public PlayerStateListener playerStateListener;
    /**
     * Non-null only while the timer subscription is live; startTimer and stopTimer use null to
     * mean "not running".
     */
    public Disposable disposable;
    public String lyricText = "";
    /**
     * -1 matches no Configuration orientation value, so the first onConfigurationChanged always
     * counts as a change.
     */
    public int lastOrientation = -1;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.activity = getActivity();
        View view = layoutInflater.inflate(R.layout.fragment_playaudio_lyric_layout, (ViewGroup) null);
        this.lyricContainer = view.findViewById(R.id.container_lyric);
        this.coverView = (ImageView) view.findViewById(R.id.imgv_cover);
        // initAnimator reads lyricContainer, so it must follow the findViewById calls.
        initAnimator();
        updateUI();
        Activity activity = this.activity;
        if (activity instanceof AudioPlayActivity) {
            View topView = ((AudioPlayActivity) activity).getTopView();
            if (topView != null) {
                // Push the lyrics below the top view once it has been measured.
                topView.post(() -> {
                    ((LinearLayout.LayoutParams) this.lyricContainer.getLayoutParams()).topMargin = ((AudioPlayActivity) this.activity).getTopView().getMeasuredHeight();
                    // Changing topMargin alone requests no layout; passing the same params back
                    // through setLayoutParams triggers the relayout.
                    this.lyricContainer.setLayoutParams(this.lyricContainer.getLayoutParams());
                });
            }
        }
        return view;
    }

    /**
     * Every callback posts a UI refresh rather than touching views, because the callbacks may
     * arrive on a player thread.
     */
    public class PlayerStateListener extends PlayerListenerAdapter {
        public static final String TAG = "WaitPlayPlayerStateList";

        public PlayerStateListener() {
        }

        @Override
        public void onResume(IPlayer iPlayer) {
            AudioPlayLyricFragment.this.updateUI();
        }

        @Override
        public void onStop(IPlayer iPlayer) {
            AudioPlayLyricFragment.this.updateUI();
        }

        @Override
        public void onPause(IPlayer iPlayer) {
            AudioPlayLyricFragment.this.updateUI();
        }

        @Override
        public void onError(IPlayer iPlayer, int i) {
            AudioPlayLyricFragment.this.updateUI();
        }

        @Override
        public void onMetaAvailable(IPlayer iPlayer, AudioInfo audioInfo) {
            AudioPlayLyricFragment.this.updateUI();
            AudioPlayLyricFragment.this.resumeLyric();
        }

        @Override
        public void onLyricAvailable(IPlayer iPlayer, String str, String str2) {
            Log.e(TAG, "onLyricAvailable: " + str + "--" + str2.length());
            // Lyrics shorter than 5 characters are dropped completely, with no UI refresh: "" or
            // "abcd" return here, while "abcde" goes on.
            if (str2.length() < 5) {
                return;
            }
            AudioPlayLyricFragment.this.updateUI();
            // ShowLyricTask receives this listener, not the fragment, together with the lyric
            // text.
            AudioPlayLyricFragment.this.activity.runOnUiThread(new ShowLyricTask(this, str2));
        }

        @Override
        public void onAudioStarted(IPlayer iPlayer, AudioInfo audioInfo) {
            AudioPlayLyricFragment.this.updateUI();
        }
    }

    private void initAnimator() {
        // The animator works on the root view of the container, so the lyric container must
        // already be inside the inflated hierarchy.
        this.backgroundAnimator = new BackgroundAnimator(this.activity, this.lyricContainer.getRootView());
        this.backgroundAnimator.attach((ViewGroup) this.lyricContainer, new LyricTouchListener(this), new LyricClickListener(this));
        // Shown at once, so isLyricVisible can return true from the first layout.
        this.backgroundAnimator.show();
    }

    private void registerPlayerListener() {
        // The null check stops a second registration: a repeat call while a listener exists does
        // nothing.
        if (this.playerStateListener == null) {
            this.playerStateListener = new PlayerStateListener();
            PlayerManager.getInstance().registerStateListener(this.playerStateListener);
        }
    }

    private void unregisterPlayerListener() {
        if (this.playerStateListener != null) {
            PlayerManager.getInstance().unregisterStateListener(this.playerStateListener);
            // Clearing the field lets the next registerPlayerListener create and register a new
            // listener.
            this.playerStateListener = null;
        }
    }

    private void resumeLyric() {
        // In smart-link mode the resume is deferred 300 ms through ResumeLyricTask. Otherwise the
        // animator refreshes through the handler, since metadata can arrive on a player thread.
        if (ContentProvider.checkIsSmartLinking()) {
            this.handler.postDelayed(new ResumeLyricTask(this), 300L);
        } else {
            this.handler.post(() -> this.backgroundAnimator.refresh());
        }
    }

    private void updateUI() {
        this.handler.post(new UpdateUiTask(this));
    }

    private void seekLyric() {
        // Jumps the animator to the player's current position; helper classes reach this through
        // accessSeekLyric.
        this.backgroundAnimator.seekTo(PlayerManager.getInstance().currentPlayer().currentPosition());
    }

    // Entry points for the helper classes outside this package.
    public static void accessUpdateUI(AudioPlayLyricFragment fragment) {
        fragment.updateUI();
    }

    public static void accessResumeLyric(AudioPlayLyricFragment fragment) {
        fragment.resumeLyric();
    }

    public static Activity accessActivity(AudioPlayLyricFragment fragment) {
        return fragment.activity;
    }

    public static void accessSeekLyric(AudioPlayLyricFragment fragment) {
        fragment.seekLyric();
    }

    public boolean isLyricVisible() {
        BackgroundAnimator backgroundAnimator = this.backgroundAnimator;
        // Returns false before initAnimator has run.
        return backgroundAnimator != null && backgroundAnimator.isShowing();
    }

    public void stopTimer() {
        Disposable current = this.disposable;
        if (current != null) {
            current.dispose();
            this.disposable = null;
        }
    }

    public void startTimer() {
        // A live subscription is kept, so repeated calls never stack a second timer.
        if (this.disposable == null) {
            this.disposable = C.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.b())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new LyricTickMapper(this))
                    .subscribe(new LyricTimerSubscriber(this));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Only a real orientation change drops the listener; other configuration changes keep it.
        // No onResume may follow, so a resumed fragment registers it again at once.
        if (this.lastOrientation != configuration.orientation) {
            this.lastOrientation = configuration.orientation;
            unregisterPlayerListener();
            if (isResumed()) registerPlayerListener();
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onDestroy() {
        // Disposing the timer first means no further tick is delivered to the subscriber once the
        // animator is released.
        stopTimer();
        BackgroundAnimator backgroundAnimator = this.backgroundAnimator;
        if (backgroundAnimator != null) {
            backgroundAnimator.release();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        if (!z) {
            // On becoming visible again, the animator is synced to the player's position; this
            // assumes onCreateView has already created the animator.
            this.backgroundAnimator.syncTo(PlayerManager.getInstance().currentPlayer().currentPosition());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BackgroundAnimator backgroundAnimator = this.backgroundAnimator;
        if (backgroundAnimator != null) {
            backgroundAnimator.pause();
        }
        unregisterPlayerListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before the refresh and resume means no player callback arriving after this
        // point is missed.
        registerPlayerListener();
        updateUI();
        resumeLyric();
    }
}
