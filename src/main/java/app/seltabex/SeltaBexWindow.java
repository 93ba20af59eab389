/*
 * Drives a floating lyric overlay: it builds a draggable window once, shows it only after the
 * enabled preference, TelroTra state and overlay permission checks pass, and keeps two lyric lines
 * in step with playback. A half-second timer polls the player, asks LyricLoader for lyrics when
 * the playing audio object changes, and picks the current and next line from an index-keyed map.
 * That map is filled through setLyrics by the LyricLoader listener. Player, settings and click
 * callbacks refresh the play icon, the control panel and visibility in USB audio mode. show
 * registers the listeners, timer and observer that hideWindow releases, and preferences keep
 * position, color, font size and lock state.
 */
package app.seltabex;

import app.config.CoverManager;
import draggable.BaseDraggable;
import draggable.MovingDraggable;
import floatwindow.FloatWindow;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import app.media.MusicUtils2;
import app.media.NetworkUtil;

import android.app.ActivityManager;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalvira.music.R;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.lyric.SongLrc;
import com.zalvira.music.widget.StrokeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Reached through the single Holder instance, whose public fields are shared by the timer
 * callback, the player and lyric listeners and the click handlers.
 */
public class SeltaBexWindow {
    public static final String KEY_ENABLED = "seltaBexSP_ENABLED";
    public static final String KEY_LYRIC_COLOR = "seltaBexSP_LYRIC_COLOR";
    public static final String KEY_LYRIC_FONT_SIZE = "seltaBexSP_LYRIC_FONT_SIZE";
    public static final String KEY_POS_X = "seltaBexPosX";
    public static final String KEY_POS_Y = "seltaBexPosY";
    public static final String KEY_WINDOW_LOCKED = "seltaBexSP_WINDOW_LOCKED";
    /**
     * adjustFontSize clamps with the literal 25 rather than this constant, so a change to the
     * upper bound has to be made in both places.
     */
    public static final int MAX_FONT_SIZE = 25;
    /**
     * Created once in createWindow and reused afterwards; it reports drag positions through
     * saveWindowPosition, and show moves it back to the saved coordinates.
     */
    public BaseDraggable locator;
    /**
     * Stays null until createWindow runs, so most methods check it before touching any view.
     */
    public FloatWindow window;
    /**
     * TreeMap keyed 0..n-1 in lyric order, built by setLyrics; findLyricIndex looks lines up by
     * these consecutive keys.
     */
    public Map<Integer, LyricLine> lyricLines = null;
    /**
     * Milliseconds parsed from a lyric entry with time -1; refreshCurrentLine adds it to the
     * player position.
     */
    public int timeOffset = 0;
    /**
     * Gates findLyricIndex; set from the size of the incoming list before offset entries are
     * removed.
     */
    public boolean hasLyrics = false;
    public Disposable lyricTimer = null;
    public ContentObserver usbObserver = null;
    /**
     * Texts last written to the two lyric views, so setLyricLines only calls setText when a line
     * actually changes rather than on every timer tick.
     */
    public String currentLineText = null;
    public String currentSubText = null;
    /**
     * Audio the timer last requested lyrics for; it is compared by reference, so a new AudioInfo
     * object for the same track also triggers a reload.
     */
    public AudioInfo currentAudio = null;
    public IPlayer.PlayerStateListener playerListener = null;
    /**
     * Posted by scheduleAutoHide to collapse the control panel; a single instance is kept so
     * removeCallbacks can cancel the pending post.
     */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
            SeltaBexWindow.this.hidePanel();
        }
    };
    /**
     * Posted by postRefreshDelayed to call show later; dismiss removes it so a pending refresh
     * cannot reopen a dismissed window.
     */
    public final Runnable showRunnable = new Runnable() {
        @Override
        public final void run() {
            SeltaBexWindow.this.restoreWindow();
        }
    };
    /**
     * One shared instance, so the add in registerLyricListener and the remove in
     * unregisterLyricListener refer to the same object.
     */
    public final LyricLoader.LyricListener lyricListener = new LyricDataListener();
    /**
     * Extra shift added in findLyricIndex on top of timeOffset; this class never sets it, so it
     * stays 0.
     */
    public long timeDelay = 0;

    public static SeltaBexWindow getInstance() {
        return Holder.get();
    }

    /**
     * Static so it can run from a Runnable; it picks the pause icon while playing and the play
     * icon otherwise, applied through the skin manager.
     */
    public static void updatePlayButton(ImageButton imageButton) {
        if (SydaVik.getInstance().isPlaying()) {
            SkinManager.getInstance().setSrc(imageButton, R.drawable.svg_seltabex_pause);
        } else {
            SkinManager.getInstance().setSrc(imageButton, R.drawable.svg_seltabex_play);
        }
    }

    /**
     * Defaults to false, so show does nothing until setEnabled(true) has been stored.
     */
    public boolean isSeltaBexEnabled() {
        ShareprefenceTool shareprefenceTool = ShareprefenceTool.getInstance();
        return shareprefenceTool.getBooleanShareprefence(KEY_ENABLED, SydaVikApplication.getInstance(), false);
    }

    /**
     * Read by show, hidePanel and the timer; defaults to unlocked.
     */
    public boolean isWindowLocked() {
        ShareprefenceTool shareprefenceTool = ShareprefenceTool.getInstance();
        return shareprefenceTool.getBooleanShareprefence(KEY_WINDOW_LOCKED, SydaVikApplication.getInstance(), false);
    }

    /**
     * Compares the class name of the top activity of the first running task with the application's
     * package name as a prefix.
     */
    public final boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) SydaVikApplication.getInstance().getSystemService("activity");
        ActivityManager.RunningTaskInfo runningTaskInfor = activityManager.getRunningTasks(1).get(0);
        runningTaskInfor.baseActivity.getClassName();
        return runningTaskInfor.topActivity.getClassName().startsWith(SydaVikApplication.getInstance().getPackageName());
    }

    // true while the device works as USB audio, DAC input or Bluetooth receiver
    public final boolean isUsbAudioMode() {
        // Any failure while reading the settings is logged and treated as not being in that mode.
        try {
            String string = Settings.Global.getString(SydaVikApplication.getInstance().getContentResolver(), "usbconfig");
            String string2 = Settings.Global.getString(SydaVikApplication.getInstance().getContentResolver(), "work_mode");
            return "audio".equals(string) || "dacin".equals(string2) || "bluetooth".equals(string2);
        } catch (Throwable th) {
            HibyMusicSdk.printStackTrace(th);
            return false;
        }
    }

    /**
     * Fixed one-second delay; because postRefreshDelayed removes any pending post first, repeated
     * calls keep pushing the show back.
     */
    public void refreshLater() {
        postRefreshDelayed(1000L);
    }

    public final void refreshCurrentLine() {
        int position = PlayerManager.getInstance().currentPlayer().currentPosition() + this.timeOffset;
        int index = findLyricIndex(this.lyricLines, position);
        // -1 means there are no lyrics or no lines, and both views are blanked.
        if (index == -1) {
            setLyricLines("", "");
            return;
        }
        try {
            String nextLine = "";
            String currentLine = (this.lyricLines == null || !this.lyricLines.containsKey(Integer.valueOf(index))) ? "" : this.lyricLines.get(Integer.valueOf(index)).text;
            Map<Integer, LyricLine> map = this.lyricLines;
            if (map != null && map.containsKey(Integer.valueOf(index + 1))) {
                nextLine = this.lyricLines.get(Integer.valueOf(index + 1)).text;
            }
            setLyricLines(currentLine, nextLine);
        } catch (Throwable th) {
            HibyMusicSdk.printStackTrace(th);
        }
    }

    /**
     * Creates the listener only once. Start, pause, resume and stop events refresh the play icon,
     * while start and metadata events ask LyricLoader to reload lyrics for the audio now playing.
     */
    public final void registerPlayerListener() {
        if (this.playerListener == null) {
            this.playerListener = new IPlayer.PlayerStateListener() {
                @Override
                public void onAudioComplete(IPlayer iPlayer, AudioInfo audioInfo) {
                }

                @Override
                public void onAudioStarted(IPlayer iPlayer, AudioInfo currentAudio) {
                    SeltaBexWindow.this.updatePlayButtonState();
                    AudioInfo currentPlayingAudio = iPlayer.currentPlayingAudio();
                    if (currentPlayingAudio != null) {
                        LyricLoader.getInstance().updateLyric(currentPlayingAudio);
                    }
                }

                @Override
                public void onCoverAvailable(IPlayer iPlayer, Bitmap bitmap) {
                }

                @Override
                public void onError(IPlayer iPlayer, int errCode) {
                }

                @Override
                public void onLyricAvailable(IPlayer iPlayer, String linkAddress, String lyricText) {
                }

                @Override
                public void onMetaAvailable(IPlayer iPlayer, AudioInfo audioInfo) {
                    AudioInfo currentPlayingAudio = iPlayer.currentPlayingAudio();
                    if (currentPlayingAudio != null) {
                        LyricLoader.getInstance().updateLyric(currentPlayingAudio);
                    }
                }

                @Override
                public void onPause(IPlayer iPlayer) {
                    SeltaBexWindow.this.updatePlayButtonState();
                }

                @Override
                public void onPlayModeChanged(IPlayer iPlayer, PlayMode playMode) {
                }

                @Override
                public void onPreparing(IPlayer iPlayer, AudioInfo audioInfo) {
                }

                @Override
                public void onRenderChange(IPlayer player, MediaPlayer.MediaRender mediaRender) {
                }

                @Override
                public void onResume(IPlayer iPlayer) {
                    SeltaBexWindow.this.updatePlayButtonState();
                }

                @Override
                public void onStop(IPlayer iPlayer) {
                    SeltaBexWindow.this.updatePlayButtonState();
                }
            };
            PlayerManager.getInstance().registerStateListener(this.playerListener);
        }
    }

    /**
     * Bridges LyricLoader callbacks to the window: it clears lines, installs new ones, or starts
     * an online lookup.
     */
    class LyricDataListener implements LyricLoader.LyricListener {
        LyricDataListener() {
        }

        @Override
        public void changeToNone() {
            // Clearing the map makes findLyricIndex return -1 on the next timer tick.
            if (SeltaBexWindow.this.lyricLines != null) {
                SeltaBexWindow.this.lyricLines.clear();
            }
            // The view update is posted to the UI thread because the callback thread is not fixed
            // here.
            SydaVikApplication.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    showNoLyric();
                }
            });
        }

        @Override
        public void onChanged(String str) {
            // Null or empty results are ignored, so the previously installed lines stay in place.
            List<SongLrc> lines = LyricLoader.getInstance().loadCurrentLyricLines();
            if (lines == null || lines.isEmpty()) {
                return;
            }
            try {
                SeltaBexWindow.this.setLyrics(lines);
            } catch (Throwable th) {
                HibyMusicSdk.printStackTrace(th);
            }
        }

        @Override
        public void onLyricAvailable(boolean lyricAvailable) {
            // Online lookup runs only when no local lyric exists and the network rule allows it.
            // It is skipped when no audio is playing, when the path is excluded, or when TelroTra
            // is active.
            int intShareprefence = ShareprefenceTool.getInstance().getIntShareprefence(NameString.AUTO_MATCH, SydaVikApplication.getInstance(), 2);
            if (!lyricAvailable && SeltaBexWindow.this.canShowOnCurrentNetwork(intShareprefence)) {
                AudioInfo currentPlayingAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
                if (currentPlayingAudio == null) {
                    return;
                }
                // The ItemModel supplies both the music info used for the lookup and the path
                // tested for exclusion.
                ItemModel itemModel = new ItemModel(currentPlayingAudio, true);
                MusicInfo musicInfo = MusicUtils2.resolveMusicInfo(itemModel);
                if (MusicUtils2.isCommonPath(itemModel.mPath) || PlayerManager.getInstance().isTelroTra()) {
                    return;
                }
                LyricLoader.getInstance().fetchLyricOnline(musicInfo);
            }
        }

        public final void showNoLyric() {
            SeltaBexWindow.this.setSingleLine(SydaVikApplication.getInstance().getString(R.string.fl_lyric_no));
        }
    }

    public final void registerLyricListener() {
        LyricLoader.getInstance().addOnLyricDataListener(this.lyricListener);
    }

    /**
     * Disposes any earlier subscription first, so repeated show calls leave exactly one 500 ms
     * interval running, with its callbacks delivered on the main thread.
     */
    public final void startLyricTimer() {
        // A locked window starts blank; text only appears once the timer sees playback.
        if (isWindowLocked()) {
            setLyricLines("", "");
        }
        disposeTimer();
        this.lyricTimer = Observable.interval(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            // Belongs to this subscription and starts false, so a first tick with USB audio mode
            // already on triggers refreshVisibility.
            private boolean usbMode = false;

            @Override
            public void accept(Long l) throws Exception {
                boolean usbAudioMode = SeltaBexWindow.this.isUsbAudioMode();
                // refreshVisibility runs only when the mode flips, not on every tick.
                if (SeltaBexWindow.this.window != null && usbAudioMode != this.usbMode) {
                    this.usbMode = usbAudioMode;
                    SeltaBexWindow.this.refreshVisibility();
                }
                // With no current audio, both lines are blanked and the play icon is left
                // untouched.
                AudioInfo currentPlayingAudioInfo = SydaVik.getInstance().getCurrentPlayingAudioInfo();
                if (currentPlayingAudioInfo == null) {
                    SeltaBexWindow.this.setLyricLines("", "");
                    return;
                }
                SeltaBexWindow.this.updatePlayButtonState();
                if (SydaVik.getInstance().isPlaying()) {
                    // Lyrics are reloaded only while playing and only when the audio object
                    // differs from the one last requested.
                    if (SeltaBexWindow.this.currentAudio != currentPlayingAudioInfo) {
                        SeltaBexWindow.this.currentAudio = currentPlayingAudioInfo;
                        LyricLoader.getInstance().updateLyric(SeltaBexWindow.this.currentAudio);
                    }
                    SeltaBexWindow.this.refreshCurrentLine();
                    return;
                }
                // While paused, a locked window is blanked and an unlocked one keeps its last
                // lines.
                if (SeltaBexWindow.this.isWindowLocked()) {
                    SeltaBexWindow.this.setLyricLines("", "");
                }
            }
        });
    }

    /**
     * Does nothing when there is no window or the control panel is already GONE. Otherwise the
     * pending hide is removed before reposting, so each interaction restarts the full 5 seconds.
     */
    public final void scheduleAutoHide() {
        FloatWindow floatWindow = this.window;
        if (floatWindow == null) {
            return;
        }
        if (floatWindow.findViewById(R.id.fl_controls_panel).getVisibility() == View.GONE) {
            return;
        }
        this.window.getDecorView().removeCallbacks(this.hideRunnable);
        this.window.getDecorView().postDelayed(this.hideRunnable, 5000L);
    }

    /**
     * Leaves the field set after disposing; the isDisposed check keeps later calls harmless.
     */
    public final void disposeTimer() {
        Disposable disposable = this.lyricTimer;
        if (disposable == null || disposable.isDisposed()) {
            return;
        }
        this.lyricTimer.dispose();
    }

    /**
     * Watches only the usbconfig global setting and is created once. Both onChange overloads go to
     * refreshVisibility. The Handler binds to the looper of the calling thread, so this must run
     * on a thread that has one.
     */
    public final void registerSettingsObserver() {
        if (this.usbObserver == null) {
            this.usbObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean z) {
                    super.onChange(z);
                    LogPlus.d("###onChanged hide");
                    SeltaBexWindow.this.refreshVisibility();
                }

                @Override
                public void onChange(boolean z, @Nullable Uri uri) {
                    super.onChange(z, uri);
                    LogPlus.d("###onChanged hide");
                    SeltaBexWindow.this.refreshVisibility();
                }
            };
            SydaVikApplication.getInstance().getContentResolver().registerContentObserver(Settings.Global.getUriFor("usbconfig"), false, this.usbObserver);
        }
    }

    /**
     * Called by the draggable after a move; dragging counts as interaction, so the auto-hide delay
     * restarts.
     */
    public final void saveWindowPosition(int x, int y) {
        ShareprefenceTool.getInstance().setIntSharedPreference(KEY_POS_X, x, SydaVikApplication.getInstance());
        ShareprefenceTool.getInstance().setIntSharedPreference(KEY_POS_Y, y, SydaVikApplication.getInstance());
        scheduleAutoHide();
    }

    /**
     * Builds the window only once, wiring every button to its handler. The settings and control
     * panels start GONE (8 is View.GONE). Later calls return without change.
     */
    public final void createWindow() {
        if (this.locator == null) {
            this.locator = new MovingDraggable();
        }
        if (this.window == null) {
            this.locator.setOnLocationListener((x, y) -> saveWindowPosition(x, y));
            this.window = FloatWindow.with(SydaVikApplication.getInstance()).setContentView(R.layout.floating_lyric_window).setGravity(Gravity.BOTTOM | Gravity.END).setDraggable(this.locator)
                    .setOnClickListener(R.id.fl_lock_button, (floatWindow, view) -> onLockButtonClick(floatWindow, view))
                    .setOnClickListener(R.id.fl_settings_button, (floatWindow, view) -> onToggleSettingsPanel(floatWindow, view))
                    .setOnContentClickListener((floatWindow, view) -> onTogglePanel(floatWindow, view))
                    .setOnClickListener(R.id.fl_font_up, (floatWindow, view) -> onFontSizeUp(floatWindow, view))
                    .setOnClickListener(R.id.fl_font_down, (floatWindow, view) -> onFontSizeDown(floatWindow, view))
                    .setOnClickListener(R.id.fl_play_pause_button, (FloatWindow floatWindow, FrameLayout frameLayout) -> onPlayPause(floatWindow, frameLayout))
                    .setOnClickListener(R.id.fl_prev_button, (FloatWindow floatWindow, FrameLayout frameLayout) -> onPrevious(floatWindow, frameLayout))
                    .setOnClickListener(R.id.fl_next_button, (FloatWindow floatWindow, FrameLayout frameLayout) -> onNext(floatWindow, frameLayout))
                    .setOnClickListener(R.id.fl_close_button, (floatWindow, view) -> onCloseClick(floatWindow, view))
                    .setVisibility(R.id.fl_settings_panel, 8).setVisibility(R.id.fl_controls_panel, 8);
            // Five colors paired by array index with the five color buttons below; both arrays
            // must keep the same length and order.
            int[] colors = {-1222818, -11221262, -11481712, -1855413, -5675031};
            int[] colorButtonIds = {R.id.fl_color_pure, R.id.fl_color_mint, R.id.fl_color_sky, R.id.fl_color_gold, R.id.fl_color_rose};
            for (int i = 0; i < 5; i++) {
                // A final copy per iteration lets each lambda capture its own index.
                final int index = i;
                this.window.setOnClickListener(colorButtonIds[i], (floatWindow, view) -> onLyricColorClick(colors, index, floatWindow, view));
            }
            // Applies the saved color, defaulting to the fourth entry of the array.
            setLyricColor(ShareprefenceTool.getInstance().getIntShareprefence(KEY_LYRIC_COLOR, SydaVikApplication.getInstance(), colors[3]));
            applyMarqueeSpeed();
            // A delta of 0 applies the stored size to both text views without changing it.
            adjustFontSize(0);
            // Below API 27 the font buttons get different background images.
            if (Build.VERSION.SDK_INT < 27) {
                this.window.findViewById(R.id.vFontSizeBigger).setBackgroundResource(R.mipmap.ic_font_add2);
                this.window.findViewById(R.id.vFontSizeSmaller).setBackgroundResource(R.mipmap.ic_font_sub2);
            }
        }
    }

    /**
     * Only a StrokeTextView gets the speed; any other TextView keeps its default marquee.
     */
    public final void applyMarqueeSpeed() {
        TextView textView = (TextView) this.window.findViewById(R.id.fl_lyric_text);
        if (textView instanceof StrokeTextView) {
            ((StrokeTextView) textView).setMarqueeSpeed(8.0f);
        }
    }

    public final void onLockButtonClick(FloatWindow floatWindow, View view) {
        lockWindow();
    }

    /**
     * Colors only the first lyric view, and the choice is persisted so createWindow reapplies it
     * next time.
     */
    public final void onLyricColorClick(int[] colors, int i, FloatWindow floatWindow, View view) {
        ((TextView) floatWindow.findViewById(R.id.fl_lyric_text)).setTextColor(colors[i]);
        ShareprefenceTool.getInstance().setIntSharedPreference(KEY_LYRIC_COLOR, colors[i], SydaVikApplication.getInstance());
        scheduleAutoHide();
    }

    /**
     * Only this toggle changes the settings panel; hidePanel and setWindowLocked touch the control
     * panel alone.
     */
    public final void onToggleSettingsPanel(FloatWindow floatWindow, View view) {
        View panel = floatWindow.findViewById(R.id.fl_settings_panel);
        // Toggles between VISIBLE and GONE.
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        scheduleAutoHide();
    }

    /**
     * Hiding is immediate, while showing also arms the 5-second auto-hide.
     */
    public final void onTogglePanel(FloatWindow floatWindow, View view) {
        View panel = floatWindow.findViewById(R.id.fl_controls_panel);
        if (panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
        } else {
            showPanel();
            scheduleAutoHide();
        }
    }

    public final void onFontSizeUp(FloatWindow floatWindow, View view) {
        adjustFontSize(1);
        scheduleAutoHide();
    }

    public final void onFontSizeDown(FloatWindow floatWindow, View view) {
        adjustFontSize(-1);
        scheduleAutoHide();
    }

    /**
     * Ignored in USB audio mode. Otherwise it toggles playback, then refreshes the icon
     * immediately rather than waiting for a player callback or the next timer tick.
     */
    public final void onPlayPause(FloatWindow floatWindow, FrameLayout frameLayout) {
        if (isUsbAudioMode()) {
            return;
        }
        if (SydaVik.getInstance().isPlaying()) {
            SydaVik.getInstance().pause();
        } else {
            SydaVik.getInstance().play();
        }
        updatePlayButtonState();
        scheduleAutoHide();
    }

    public final void onPrevious(FloatWindow floatWindow, FrameLayout frameLayout) {
        if (isUsbAudioMode()) {
            return;
        }
        SydaVik.getInstance().previous(true);
        scheduleAutoHide();
    }

    public final void onNext(FloatWindow floatWindow, FrameLayout frameLayout) {
        if (isUsbAudioMode()) {
            return;
        }
        SydaVik.getInstance().next();
        scheduleAutoHide();
    }

    /**
     * Persists the disabled state first, so later show and refreshVisibility calls return early,
     * then tears everything down.
     */
    public final void onCloseClick(FloatWindow floatWindow, View view) {
        setEnabled(false);
        hideWindow();
    }

    public void lockWindow() {
        setWindowLocked(true);
    }

    public void unlockWindow() {
        setWindowLocked(false);
    }

    /**
     * Reads the stored size (default 18), clamps only in the direction moved, stores it and
     * applies it in sp to both lines. Example: 25 plus 1 stays 25, and 12 minus 1 stays 12. A
     * delta of 0 stores the value back unchanged.
     */
    public final void adjustFontSize(int delta) {
        ShareprefenceTool shareprefenceTool = ShareprefenceTool.getInstance();
        int intShareprefence = shareprefenceTool.getIntShareprefence(KEY_LYRIC_FONT_SIZE, SydaVikApplication.getInstance(), 18);
        if (delta > 0) {
            intShareprefence = Math.min(25, intShareprefence + delta);
        } else if (delta < 0) {
            intShareprefence = Math.max(12, intShareprefence + delta);
        }
        ShareprefenceTool.getInstance().setIntSharedPreference(KEY_LYRIC_FONT_SIZE, intShareprefence, SydaVikApplication.getInstance());
        FloatWindow floatWindow = this.window;
        if (floatWindow != null) {
            TextView textView = (TextView) floatWindow.findViewById(R.id.fl_lyric_text);
            float f = intShareprefence;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, f);
            ((TextView) this.window.findViewById(R.id.fl_lyric_text_2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, f);
        }
    }

    /**
     * Target of showRunnable; it goes through every check in show.
     */
    public final void restoreWindow() {
        show(SydaVikApplication.getInstance());
    }

    /**
     * Nulls the field so registerPlayerListener can create and register a fresh listener later.
     */
    public final void unregisterPlayerListener() {
        IPlayer.PlayerStateListener playerStateListener = this.playerListener;
        if (playerStateListener != null) {
            PlayerManager.getInstance().unregisterStateListener(playerStateListener);
            this.playerListener = null;
        }
    }

    public final void unregisterLyricListener() {
        LyricLoader.getInstance().removeOnLyricDataListener(this.lyricListener);
    }

    /**
     * Unregister failures are logged, and the field is cleared either way so a new observer can be
     * registered.
     */
    public final void unregisterSettingsObserver() {
        if (this.usbObserver != null) {
            try {
                SydaVikApplication.getInstance().getContentResolver().unregisterContentObserver(this.usbObserver);
            } catch (Throwable th) {
                HibyMusicSdk.printStackTrace(th);
            }
            this.usbObserver = null;
        }
    }

    public void setLyrics(List<SongLrc> list) {
        List<SongLrc> copyOnWriteArrayList = new CopyOnWriteArrayList<>(list);
        this.hasLyrics = copyOnWriteArrayList.size() > 0;
        if (this.lyricLines == null) {
            this.lyricLines = new TreeMap<>();
        }
        this.lyricLines.clear();
        ArrayList<SongLrc> arrayList = new ArrayList<>();
        // The offset resets for each new lyric set; when several -1 entries exist, the last
        // parsable one wins.
        this.timeOffset = 0;
        // entries with time -1 carry the lyric offset instead of a line
        for (SongLrc songLrc : copyOnWriteArrayList) {
            if (songLrc != null && songLrc.getTime() == -1) {
                try {
                    this.timeOffset = Integer.parseInt(songLrc.getContent());
                } catch (NumberFormatException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                arrayList.add(songLrc);
            }
        }
        copyOnWriteArrayList.removeAll(arrayList);
        for (int i = 0; i < copyOnWriteArrayList.size(); i++) {
            LyricLine lyricLine = new LyricLine();
            lyricLine.startTime = copyOnWriteArrayList.get(i).getTime();
            lyricLine.text = copyOnWriteArrayList.get(i).getContent();
            int next = i + 1;
            if (next < copyOnWriteArrayList.size()) {
                lyricLine.endTime = copyOnWriteArrayList.get(next).getTime();
                lyricLine.duration = copyOnWriteArrayList.get(next).getTime() - copyOnWriteArrayList.get(i).getTime();
            } else {
                // The last line has no successor, so fixed end time and duration values are used.
                lyricLine.endTime = 1000000;
                lyricLine.duration = 10000;
            }
            this.lyricLines.put(new Integer(i), lyricLine);
        }
    }

    /**
     * Counts the lines whose start time is at or before the shifted position and returns count-1,
     * which relies on ascending start times and on keys 0..size-1. Example: starts 0, 4000 and
     * 9000 at time 5000 give count 2, so index 1. A time before the first start gives count 0,
     * which is returned as 0.
     */
    public int findLyricIndex(Map<Integer, LyricLine> lyric, int progress) {
        if (!this.hasLyrics) {
            return -1;
        }
        if (progress == -1) {
            return -1;
        }
        if (lyric == null || lyric.size() == 0) {
            return -1;
        }
        int time = (int) (progress + this.timeDelay);
        int count = 0;
        for (int i = 0; i < lyric.size(); i++) {
            if (lyric.get(i).startTime <= time) {
                count++;
            }
        }
        int index = count - 1;
        if (index < 0) {
            return 0;
        }
        return index;
    }

    /**
     * Only persists the flag; callers must show or hide the window themselves.
     */
    public void setEnabled(boolean enabled) {
        ShareprefenceTool.getInstance().setBooleanSharedPreference(KEY_ENABLED, enabled, SydaVikApplication.getInstance());
    }

    /**
     * Returns false when offline. With mobile data disabled, it returns true only for autoMatch 0
     * on Wi-Fi. Otherwise 0 is always allowed, 1 only on Wi-Fi, and any other value is refused.
     */
    public final boolean canShowOnCurrentNetwork(int autoMatch) {
        boolean connected = NetworkUtil.isNetworkConnected(CoverManager.getContext());
        boolean result = true;
        if (!connected) {
            return false;
        }
        if (HiByFunctionTool.isDisableMobileData()) {
            if (autoMatch != 0 || !NetworkUtil.isWifiConnected(CoverManager.getContext())) {
                result = false;
            }
        } else if (autoMatch != 0 && (autoMatch != 1 || !NetworkUtil.isWifiConnected(CoverManager.getContext()))) {
            result = false;
        }
        return result;
    }

    public final void showPanel() {
        FloatWindow floatWindow = this.window;
        if (floatWindow != null) {
            floatWindow.findViewById(R.id.fl_controls_panel).setVisibility(View.VISIBLE);
        }
    }

    public final void hidePanel() {
        // A locked window leaves the panel alone; setWindowLocked already hid it when locking.
        if (isWindowLocked()) {
            return;
        }
        FloatWindow floatWindow = this.window;
        if (floatWindow != null) {
            floatWindow.findViewById(R.id.fl_controls_panel).setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless the feature is enabled, TelroTra is off and overlay permission is
     * granted. Each call reapplies position and lock state, re-registers listeners and restarts
     * the timer.
     */
    public void show(Context context) {
        if (!isSeltaBexEnabled()) {
            return;
        }
        if (PlayerManager.getInstance().isTelroTra()) {
            return;
        }
        if (!AcquirePermissionsHelper.hasFloatPermission(context)) {
            return;
        }
        createWindow();
        FloatWindow floatWindow = this.window;
        if (floatWindow != null) {
            floatWindow.show();
            scheduleAutoHide();
        }
        // The saved position defaults to (0, 0), and failures while moving the window are logged
        // rather than stopping show.
        if (this.locator != null) {
            ShareprefenceTool shareprefenceTool = ShareprefenceTool.getInstance();
            int intShareprefence = shareprefenceTool.getIntShareprefence(KEY_POS_X, SydaVikApplication.getInstance(), 0);
            ShareprefenceTool shareprefenceTool2 = ShareprefenceTool.getInstance();
            int intShareprefence2 = shareprefenceTool2.getIntShareprefence(KEY_POS_Y, SydaVikApplication.getInstance(), 0);
            try {
                this.locator.updateLocation(intShareprefence, intShareprefence2);
            } catch (Throwable th) {
                HibyMusicSdk.printStackTrace(th);
            }
        }
        // Reapplies the stored lock so the window flags match the preference on every show.
        if (isWindowLocked()) {
            lockWindow();
        } else {
            unlockWindow();
        }
        if (this.playerListener == null) {
            registerPlayerListener();
        }
        // Called on every show; whether a duplicate add is ignored depends on LyricLoader.
        registerLyricListener();
        startLyricTimer();
        registerSettingsObserver();
    }

    /**
     * Does nothing before the window exists. In USB audio mode it cancels the window but keeps the
     * timer running, so the timer can detect when the mode ends. Otherwise it calls show, which
     * re-registers everything.
     */
    public final void refreshVisibility() {
        if (this.window != null) {
            if (isUsbAudioMode()) {
                FloatWindow floatWindow = this.window;
                if (floatWindow != null) {
                    floatWindow.cancel();
                    return;
                }
                return;
            }
            show(SydaVikApplication.getInstance());
        }
    }

    /**
     * Creates the window if needed so its decor view exists to post on; removing first keeps only
     * one pending show.
     */
    public void postRefreshDelayed(long delayTime) {
        if (this.window == null) {
            createWindow();
        }
        this.window.getDecorView().removeCallbacks(this.showRunnable);
        this.window.getDecorView().postDelayed(this.showRunnable, delayTime);
    }

    /**
     * Persists the state, then applies window flags. Locking hides the control panel and, on API
     * 31 and above, sets alpha to 0.8; unlocking changes only the flags.
     */
    public void setWindowLocked(boolean locked) {
        ShareprefenceTool.getInstance().setBooleanSharedPreference(KEY_WINDOW_LOCKED, locked, SydaVikApplication.getInstance());
        if (locked) {
            FloatWindow floatWindow = this.window;
            if (floatWindow != null) {
                floatWindow.findViewById(R.id.fl_controls_panel).setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= 31) {
                    this.window.setAlpha(0.8f);
                }
                this.window.setWindowFlags(56);
            }
        } else {
            FloatWindow floatWindow = this.window;
            if (floatWindow != null) {
                floatWindow.setWindowFlags(40);
            }
        }
    }

    /**
     * Dereferences the window without a check, so it may only run after createWindow has built it.
     */
    public final void setLyricColor(int color) {
        ((TextView) this.window.findViewById(R.id.fl_lyric_text)).setTextColor(color);
    }

    /**
     * A null cache means the first call always writes. setSelected(true) is what lets the TextView
     * marquee scroll long lines.
     */
    public final void setLyricLines(String line1, String line2) {
        FloatWindow floatWindow = this.window;
        if (floatWindow != null) {
            TextView line1View = (TextView) floatWindow.findViewById(R.id.fl_lyric_text);
            TextView line2View = (TextView) this.window.findViewById(R.id.fl_lyric_text_2);
            String cachedLine1 = this.currentLineText;
            if (cachedLine1 == null || !cachedLine1.equals(line1)) {
                this.currentLineText = line1;
                line1View.setText(line1);
                line1View.setSelected(true);
            }
            String cachedLine2 = this.currentSubText;
            if (cachedLine2 == null || !cachedLine2.equals(line2)) {
                this.currentSubText = line2;
                line2View.setText(line2);
                line2View.setSelected(true);
            }
        }
    }

    /**
     * Leaves currentLineText and currentSubText untouched, so a later setLyricLines call with the
     * cached texts will not overwrite this message.
     */
    public final void setSingleLine(String line) {
        FloatWindow floatWindow = this.window;
        if (floatWindow != null) {
            TextView line1View = (TextView) floatWindow.findViewById(R.id.fl_lyric_text);
            TextView line2View = (TextView) this.window.findViewById(R.id.fl_lyric_text_2);
            line1View.setText(line);
            line2View.setText("");
        }
    }

    /**
     * Looks up the icon now, then posts the change to the UI thread. It does nothing without a
     * window or when the layout lacks the icon.
     */
    public void updatePlayButtonState() {
        FloatWindow floatWindow = this.window;
        if (floatWindow != null) {
            final ImageButton imageButton = (ImageButton) floatWindow.findViewById(R.id.fl_play_pause_icon);
            if (imageButton == null) {
                return;
            }
            SydaVikApplication.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    SeltaBexWindow.updatePlayButton(imageButton);
                }
            });
        }
    }

    /**
     * Cancels the pending auto-hide and closes the window. The timer and both listeners are
     * released even when no window exists.
     */
    public void hideWindow() {
        FloatWindow floatWindow = this.window;
        if (floatWindow != null) {
            floatWindow.getDecorView().removeCallbacks(this.hideRunnable);
            this.window.cancel();
            unregisterSettingsObserver();
        }
        disposeTimer();
        unregisterPlayerListener();
        unregisterLyricListener();
    }

    /**
     * Also removes any pending showRunnable before tearing down, so a queued refreshLater cannot
     * reopen the window.
     */
    public void dismiss() {
        FloatWindow floatWindow = this.window;
        if (floatWindow != null) {
            floatWindow.getDecorView().removeCallbacks(this.showRunnable);
        }
        hideWindow();
    }

    /**
     * Static holder: the JVM creates INSTANCE when Holder is first used, which happens on the
     * first getInstance call.
     */
    public static final class Holder {
        public static final SeltaBexWindow INSTANCE = new SeltaBexWindow();

        public static SeltaBexWindow get() {
            return INSTANCE;
        }
    }
}
