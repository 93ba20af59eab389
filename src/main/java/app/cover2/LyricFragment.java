/*
 * Shows the lyric panel of the playback screen and keeps its highlighted line in step with the
 * player. onCreateView builds a LyricDisplayController over the inflated layout. When the host
 * activity exposes a status-bar view, it also pushes the lyric layout below that view once the
 * view has been measured. A one-second RxJava interval feeds the player position to the
 * controller; updateUI starts it while the current player is playing and stops it otherwise. A
 * PlayerStateListener is registered in onResume and removed in onPause or on an orientation
 * change; it reruns updateUI on playback events and reloads or replaces the lyric text when
 * metadata or lyrics arrive.
 */
package app.cover2;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.Activity.AudioPlayN6Activity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.ui.lyric.LyricDisplayController;

import app.event.EmptyPlayerStateListener;

import androidx.annotation.Nullable;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import io.reactivex.annotations.NonNull;

import io.reactivex.disposables.Disposable;

public class LyricFragment extends Fragment {
    public View contentView;
    public ImageView coverImage;
    public Bitmap coverBitmap;
    public PlayerStateListener stateListener;
    /**
     * Handler bound to the Looper of the thread that constructs the fragment; updateUI and
     * loadCurrentLyric post their work through it.
     */
    public Handler mainHandler = new Handler();
    public LyricDisplayController lyricView;
    public String lastLyric = "";
    /**
     * -1 matches no Configuration orientation value, so the first onConfigurationChanged always
     * counts as a change.
     */
    public int lastOrientation = -1;
    /**
     * Non-null exactly while the position timer runs; startLyricTimer and stopLyricTimer use it as
     * the running flag, so repeated starts never stack timers.
     */
    public Disposable lyricSubscription;
    public Activity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        View v = inflater.inflate(R.layout.playing_lyric_fragment, null);
        contentView = v.findViewById(R.id.lyric_layout);
        coverImage = v.findViewById(R.id.album_cover);
        // Needs activity and contentView to be assigned above; the controller is built against
        // contentView's root view.
        setupLyricView();
        updateUI();
        View statusBarView = null;
        if (activity instanceof AudioPlayActivity) {
            AudioPlayActivity nowPlayingActivity = (AudioPlayActivity) activity;
            statusBarView = nowPlayingActivity.getStatusBarView();
        } else if (activity instanceof AudioPlayN6Activity) {
            AudioPlayN6Activity nowPlayingActivity = (AudioPlayN6Activity) activity;
            statusBarView = nowPlayingActivity.getStatusBarView();
        }
        if (statusBarView != null) {
            View anchorView = statusBarView;
            // Posted so the height is read after the status bar has been laid out;
            // getMeasuredHeight returns 0 before the first measure pass.
            statusBarView.post(() -> adjustTopMargin(anchorView));
        }
        return v;
    }

    private void setupLyricView() {
        lyricView = new LyricDisplayController(activity, contentView.getRootView());
        // The click and seek callbacks are empty, so taps and seek gestures on the panel trigger
        // nothing in this fragment.
        lyricView.attachLyricView((ViewGroup) contentView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Do Nothing
            }
        }, new LyricDisplayController.LyricSeekListener() {
            @Override
            public void onSeekStart() {

            }

            @Override
            public void onLyricSeek(int i) {

            }
        });
        lyricView.showLyricPanel();
    }

    private void adjustTopMargin(View statusBarView){
        // Only FrameLayout and LinearLayout params get the margin; with any other params type, the
        // margin stays as it is, but the params are still re-set below.
        if(contentView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) contentView.getLayoutParams()).topMargin = statusBarView.getMeasuredHeight();
        }else if(contentView.getLayoutParams() instanceof  LinearLayout.LayoutParams){
            ((LinearLayout.LayoutParams) contentView.getLayoutParams()).topMargin = statusBarView.getMeasuredHeight();
        }
        // Re-setting the same params object requests a new layout, so the changed margin takes
        // effect.
        contentView.setLayoutParams(contentView.getLayoutParams());
    }

    private void updateLyricPosition() {
        // Called once per timer tick; the position is passed to the controller as the player
        // reports it.
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        int position = player.currentPosition();
        lyricView.setLyricPosition(position);
    }
    public final void registerStateListener3() {
        // The null check keeps at most one listener registered with PlayerManager, however often
        // onResume runs.
        if (stateListener == null) {
            stateListener = new PlayerStateListener();
            PlayerManager.getInstance().registerStateListener(stateListener);
        }
    }

    public final void unregisterStateListener3() {
        if (stateListener != null) {
            PlayerManager.getInstance().unregisterStateListener(stateListener);
            // Clearing the field lets the next registerStateListener3 create and register a fresh
            // listener.
            stateListener = null;
        }
    }

    public final void loadCurrentLyric() {
        // When checkIsSmartLinking is true, the text is read from the player 300 ms later on
        // mainHandler; otherwise the controller refreshes itself for the current audio.
        if (ContentProvider.checkIsSmartLinking()) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    IPlayer player = PlayerManager.getInstance().currentPlayer();
                    String lyrics = player.getCurrentLyric();
                    lyricView.setLyricText(lyrics);
                }
            }, 300);
        } else {
            lyricView.refreshForCurrentAudio();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a real orientation change drops the listener. It stays unregistered until
        // registerStateListener3 runs again, as it does in onResume.
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            unregisterStateListener3();
        }
        super.onConfigurationChanged(newConfig);
    }

    private void updateUI() {
        // Posting defers the isPlaying check and the timer switch to mainHandler's thread, so
        // listener callbacks may call this from any thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PlayerManager.getInstance().currentPlayer().isPlaying()) {
                    startLyricTimer();
                } else {
                    stopLyricTimer();
                }
            }
        });
    }

    /**
     * The first tick fires after one second and then every second after that. Each tick is
     * delivered on the main thread, where map runs updateLyricPosition; the subscriber ignores the
     * emitted value.
     */
    public void startLyricTimer() {
        if (lyricSubscription != null) {
            return;
        }
        lyricSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new io.reactivex.functions.Function<Long, Object>() {
                    @Override
                    public Object apply(@NonNull Long aLong) throws Exception {
                        // 每秒更新歌词位置
                        updateLyricPosition();
                        return Boolean.TRUE;
                    }
                }).subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                    }
                });
    }


    public void stopLyricTimer() {
        if (lyricSubscription == null) {
            return;
        }
        // Disposing stops further ticks; nulling the field lets startLyricTimer create a new one.
        lyricSubscription.dispose();
        lyricSubscription = null;
    }

    @Override
    public void onDestroy() {
        // The timer is stopped before release, so no later tick reaches a released controller.
        stopLyricTimer();
        if (lyricView != null) {
            lyricView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers the listener dropped in onPause, syncs the timer with the player, then
        // reloads the lyric for whatever changed while paused.
        registerStateListener3();
        updateUI();
        loadCurrentLyric();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lyricView != null) {
            lyricView.dismissPopup();
        }
        unregisterStateListener3();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            IPlayer player = PlayerManager.getInstance().currentPlayer();
            // Jumps the lyric straight to the current position instead of waiting up to a second
            // for the next tick.
            lyricView.setLyricPositionRefreshNow(player.currentPosition());
        }
    }

    public boolean isLyricShowing() {
        if (lyricView != null) {
            // Reports the controller's touch state; returns false before setupLyricView has run.
            return lyricView.isTouchActive();
        }
        return false;
    }

    /**
     * Inner class tied to its fragment. Every callback except a short onLyricAvailable calls
     * refreshPlaybackState, so the timer follows start, pause, resume, stop and error;
     * onMetaAvailable also reloads the lyric.
     */
    public class PlayerStateListener extends EmptyPlayerStateListener {

        public static final String TAG = "WaitPlayPlayerStateList";

        @Override
        public void onAudioStarted(IPlayer player, AudioInfo audioInfo) {
            refreshPlaybackState(LyricFragment.this);
        }

        @Override
        public void onLyricAvailable(IPlayer player, String audioId, String lyrics) {
            // Calls lyrics.length(), so a null text would throw here before the length check.
            Log.e(TAG, "onLyricAvailable: " + audioId + "--" + lyrics.length());
            // Texts shorter than five characters return before any UI work; for example, a
            // 3-character text leaves the displayed lyric and the timer untouched.
            if (lyrics.length() < 5) {
                return;
            }
            refreshPlaybackState(LyricFragment.this);
            // Uses the activity stored in onCreateView to set the text on the UI thread.
            getActivity(LyricFragment.this).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lyricView.setLyricText(lyrics);
                }
            });
        }

        @Override
        public void onPause(IPlayer player) {
            refreshPlaybackState(LyricFragment.this);
        }

        @Override
        public void onResume(IPlayer player) {
            refreshPlaybackState(LyricFragment.this);
        }

        @Override
        public void onStop(IPlayer player) {
            refreshPlaybackState(LyricFragment.this);
        }

        @Override
        public void onMetaAvailable(IPlayer player, AudioInfo audio) {
            refreshPlaybackState(LyricFragment.this);
            reloadLyric(LyricFragment.this);
        }


        @Override
        public void onError(IPlayer player, int what) {
            refreshPlaybackState(LyricFragment.this);
        }
    }

    /**
     * Static forwarders let the inner listener reach the fragment's private methods and fields
     * through an explicit reference.
     */
    public static void reloadLyric(LyricFragment lyricFragment) {
        lyricFragment.loadCurrentLyric();
    }

    public static Activity getActivity(LyricFragment lyricFragment) {
        return lyricFragment.activity;
    }

    public static void tickLyric(LyricFragment lyricFragment) {
        lyricFragment.updateLyricPosition();
    }

    public static void refreshPlaybackState(LyricFragment lyricFragment) {
        lyricFragment.updateUI();
    }
}
