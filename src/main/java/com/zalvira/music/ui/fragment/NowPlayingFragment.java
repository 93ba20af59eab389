/*
 * Drives the now-playing screen: it shows the current track's title, artist, format line, cover
 * and a circular seek bar, and sends every user tap to a PlayerControlPresenter. Player events
 * arrive through PlayerStateListener, which is registered with PlayerManager in bindControls and
 * unregistered in onDestroy. Most of these events post MSG_* codes to uiHandler rather than
 * touching views, and a self-rescheduling MSG_UPDATE_PROGRESS loop redraws the bar using the delay
 * that updateProgress returns. Seeks from the bar, the lyric panel and the repeat buttons share
 * seekPosition, seekOverride and seekWhilePaused, which updateProgress reads to decide which
 * position to draw. onAttach must run before onCreateView, because every view method reads the
 * stored activity, and onCreateView must run before onStart.
 */
package com.zalvira.music.ui.fragment;

import app.contract.PlayerControlPresenter;
import app.event.EmptyPlayerStateListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;
import com.zalvira.music.Activity.MainMusicActivity;
import com.zalvira.music.Activity.StartSecondActivity;
import com.zalvira.music.Presenter.AudioFragmentPresenter;
import com.zalvira.music.helpers.lastfm.MusicUtils;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist.PlaylistItemInfo.MetaKey;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.SortFile;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.SortUtils;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.ResourcesUtil;
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.lyric.LyricDisplayController;
import com.zalvira.music.ui.widgets.CircularSeekBar;
import com.lormelor.sydavik.ui.widgets.RepeatingImageButton;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class NowPlayingFragment extends Fragment implements PlayerControlPresenter.PlayerControlView {

    /**
     * Suffixes and separator joined by refreshNowPlayingInfo into one format line: sample rate
     * over 1000 with " kHz", then sample size with " bit" or " bits", then bit rate over 1000 with
     * " kbps", joined by " | ".
     */
    public static final String KHZ_SUFFIX = " kHz";
    public static final String SEPARATOR = " | ";
    public static final String BITS_SUFFIX = " bits";
    public static final String BIT_SUFFIX = " bit";
    public static final String KBPS_SUFFIX = " kbps";

    public static final Logger LOG = Logger.getLogger(NowPlayingFragment.class.getSimpleName());
    public static boolean IS_ENABLED = true;
    public static final String TAG = "G0";

    /**
     * What-codes for uiHandler; player callbacks send these so that all view changes happen inside
     * handleMessage on the handler's looper.
     */
    public static final int MSG_UPDATE_PROGRESS = 1;
    public static final int MSG_UPDATE_INFO = 2;
    public static final int MSG_PAUSE_STATE = 3;
    public static final int MSG_PLAY_MODE = 4;
    public static final int MSG_AUDIO_STARTED = 5;
    public static final int MSG_DRIVE_MODE = 8;
    public static final int MSG_RESET_VIEW = 9;

    /**
     * Last position chosen by updateProgress in absolute milliseconds, before startOffset is
     * subtracted; forced to 0 while the player is in STOP state.
     */
    private long currentPosition;
    /**
     * -1 marks a track that onPreparing has begun but whose length MSG_AUDIO_STARTED has not read
     * yet; any value of 0 or less makes updateProgress return 500 without moving the bar.
     */
    private long durationMs;
    /**
     * durationMs formatted by MusicUtils.makeTimeString; shown on the right of the seek bar's time
     * text.
     */
    private String durationText;
    /**
     * Start of the track inside its file in milliseconds, taken from audio.startLocation or the
     * START_LOCATION meta; player positions are absolute, so updateProgress subtracts this before
     * drawing and onStopTrackingTouch adds it back before seeking.
     */
    private int startOffset;

    // 长按 seek：起始位置与已累计的步长
    private long seekAnchor;
    /**
     * Part of the hold delta already sent to the player, so a new seek is issued only once the
     * delta has grown by more than 250 ms since the last one; reset to 0 at the first repeat and
     * at each touch start.
     */
    private long seekAccumulated;

    /**
     * True from onStartTrackingTouch to onStopTrackingTouch; while it is set, onProgressChanged
     * keeps seekOverride so updateProgress draws the dragged position instead of the player's.
     */
    private boolean isDragging;

    private CircularSeekBar seekBar;
    private TextView artistView;
    private TextView titleView;
    private ImageView albumArt;
    private ImageView overlayView;
    private LinearLayout outputInfoLayout;
    private TextView infoView;

    /**
     * Elapsed-time text shown whenever a track's time is reset, and on both sides after a reset to
     * the not-playing state.
     */
    private String defaultTime = "00:00";

    private RepeatingImageButton prevButton;
    private RepeatingImageButton nextButton;
    private ImageButton playModeButton;
    private ImageView shareButton;
    private ImageView openTabButton;
    private ImageView playlistAddButton;

    /**
     * Container that the lyric panel is attached to; whether the panel is attached decides if
     * album art and the side buttons are shown or hidden.
     */
    private RelativeLayout controlsLayout;

    /**
     * Built once in initImageOptions and passed to every ImageLoader call, so all cover loads
     * share the same fallback image and displayer.
     */
    private DisplayImageOptions displayOptions;

    private View rootView;
    private Activity activity;
    private Resources resources;

    private PlayerControlPresenter presenter;

    private List<AudioItem> queueItems = new ArrayList<AudioItem>();
    /**
     * Makes onStart's restore-or-show-cover step run only on the first start of this fragment
     * instance.
     */
    private boolean firstStart = true;
    /**
     * While true, updateProgress returns 500 at once and leaves the seek bar alone; cleared by
     * MSG_AUDIO_STARTED, or by onStart when a track is already loaded.
     */
    private boolean pendingRestore = true;
    /**
     * Created in setupLyricController, called from bindControls; handler cases and
     * positionSeekBar's delayed task use it, so they rely on onCreateView having run first.
     */
    private LyricDisplayController lyricController;

    // 进度条刷新间隔
    private final int PROGRESS_INTERVAL_MS = 500;

    /**
     * Last bitmap the custom displayer showed; set to null when a load fails and returned by
     * getCoverBitmap; writes happen while holding this fragment's monitor.
     */
    private Bitmap coverBitmap = null;
    /**
     * Last drive_mode preference read by applyButtonSizes; onResume compares the stored value with
     * the current preference and resizes the buttons only when they differ.
     */
    private boolean driveMode = false;
    /**
     * Recomputed in onPreparing from Util.checkIsPlayCloud; when true, the playlist button stays
     * hidden and MSG_RESET_VIEW blanks the track info.
     */
    private boolean isCloudPlay = false;

    /**
     * Wall-clock time of the last updateProgress call that reached the drawing step.
     */
    private long lastSampleTime = 0;

    /**
     * Filled by updateProgress only in drive mode without cloud play; trimSampleTimes then removes
     * entries one by one until the list is empty, so a time stays in it only between the add and
     * the trim.
     */
    ArrayList<Long> sampleTimes = new ArrayList<Long>();

    private ImageView deviceIcon;
    private TextView deviceLabel;

    /**
     * One listener per fragment; bindControls registers it with PlayerManager and onDestroy
     * unregisters the same object.
     */
    private PlayerStateListener playerListener = new PlayerStateListener();

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * constructs the fragment; every MSG_* code is handled here.
     */
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick draws the progress, then schedules the next tick after the delay
                // updateProgress returns (0, 500 or 1000 ms); scheduleProgressUpdate drops any
                // queued tick first, so only one loop stays alive.
                case MSG_UPDATE_PROGRESS:
                    long next_position = updateProgress();
                    scheduleProgressUpdate(next_position);
                    break;
                case MSG_UPDATE_INFO:
                    refreshNowPlayingInfo();
                    break;
                case MSG_PAUSE_STATE:
                    updatePlayIcon();
                    // Sets the seek target to the player's position, so getPlayPosition returns
                    // the real position after any pause-state refresh, until the next seek.
                    seekPosition = SydaVik.getInstance().position();
                    break;
                case MSG_PLAY_MODE:
                    applyPlayModeIcon();
                    break;
                // Acts only when durationMs is still -1 from onPreparing, so a repeated start
                // message for the same track does nothing; it then reads the real length, resets
                // the time text and restarts the progress loop.
                case MSG_AUDIO_STARTED: {
                    pendingRestore = false;

                    if (durationMs == -1) {
                        //刷新按钮暂停/播放图片
                        updatePlayIcon();
                        //刷新时间信息
                        durationMs = SydaVik.getInstance().getCurrentAudioDuration();
                        durationText = MusicUtils.makeTimeString(durationMs);
                        seekBar.setTimeText(defaultTime, durationText);

                        // Pending ticks are dropped before a fresh one is sent, so the restart
                        // doesn't leave two loops running.
                        uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
                        uiHandler.sendMessage(uiHandler.obtainMessage(MSG_UPDATE_PROGRESS));
                    }
                    break;
                }
                case MSG_DRIVE_MODE: {
                    applyButtonSizes();
                    break;
                }
                // Shows the playlist button unless the lyric panel is attached; for cloud play it
                // then overrides that by blanking title, artist, time, bar and format line,
                // showing the default cover and hiding the playlist button.
                case MSG_RESET_VIEW:{
                    if (!lyricController.isAttachedTo(controlsLayout)){
                        playlistAddButton.setVisibility(View.VISIBLE);
                    }
                    if (isCloudPlay) {
                        titleView.setText(ResourcesUtil.getInstance().getResources(activity)
                                .getString(R.string.not_playing));
                        titleView.setTextColor(Color.WHITE);
                        artistView.setText("");
                        seekBar.setTimeText(defaultTime, defaultTime);
                        seekBar.setProgress(0);
                        infoView.setText("");
                        albumArt.setImageResource(R.drawable.music_default);
                        // With the lyric panel attached, this keeps the art hidden after
                        // setImageResource above.
                        refreshAlbumArtVisibilityNow();
                        playlistAddButton.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    // 快进按钮长按时的连续快进回调
    private final RepeatingImageButton.RepeatListener forwardRepeatListener = new RepeatingImageButton.RepeatListener() {
        @Override
        public void onRepeat(View v, long howlong, int repcnt) {
            // The button's hold time and repeat count become seekForward's repSize and repCnt.
            seekForward(repcnt, howlong);
        }
    };

    /**
     * Absolute seek target in milliseconds; set by bar drags (relative target plus startOffset)
     * and lyric seeks, shown by updateProgress while paused with seekWhilePaused set, and returned
     * by getPlayPosition.
     */
    private long seekPosition;
    /**
     * -1 means no override; any other value is drawn by updateProgress in place of the player's
     * position, until a drag ends or a repeat seek finishes.
     */
    private long seekOverride = -1;
    private final int smallStepCount = 6;
    private final int largeStepCount = 7;
    /**
     * Set when a seek happens while not playing, or through setBuffering; with seekPosition not
     * -1, updateProgress then draws seekPosition instead of the player's position. onStop clears
     * it.
     */
    private boolean seekWhilePaused = false;

    /**
     * Finds the views, then wires the album art tap to the controls toggle, the seek bar to
     * SeekBarListener and the output-info row to the presenter; it also sizes the header to sit
     * below the status bar.
     */
    private void initUI(View view){
        controlsLayout = (RelativeLayout) view.findViewById(R.id.layout_controls);
        artistView = (TextView) view.findViewById(R.id.artist_txt);
        titleView = (TextView) view.findViewById(R.id.title_txt);
        albumArt = (ImageView) view.findViewById(R.id.album_cover);
        overlayView = (ImageView) view.findViewById(R.id.blurCover);

        albumArt.setOnClickListener(new ControlsToggleListener());

        seekBar = (CircularSeekBar)view.findViewById(R.id.slide_seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        // Progress is kept in thousandths of the track: updateProgress sets
        // 1000*position/duration, and onProgressChanged maps back with duration*progress/1000; for
        // example, 60000 ms of a 240000 ms track gives 250.
        seekBar.setMax(1000);

        infoView = (TextView) view.findViewById(R.id.info_quality_txt);

        outputInfoLayout = (LinearLayout) view.findViewById(R.id.layout_output_audio_info);
        outputInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickOutputAudioInfoLayout();
            }
        });

        prevButton = (RepeatingImageButton) view.findViewById(R.id.rew_btn);
        nextButton = (RepeatingImageButton) view.findViewById(R.id.ffwd_btn);
        playlistAddButton = (ImageView) view.findViewById(R.id.playlist_add);
        playModeButton = (ImageButton) view.findViewById(R.id.btn_play_mode);

        // Runs here because it sizes prevButton, nextButton, playlistAddButton and playModeButton,
        // which are looked up just above.
        applyButtonSizes();

        deviceIcon = (ImageView) view.findViewById(R.id.device_icon);
        deviceLabel = (TextView)view.findViewById(R.id.device_label);
        shareButton = (ImageView) view.findViewById(R.id.control_share_icon);
        openTabButton = (ImageView) view.findViewById(R.id.control_open_index_icon);

        RelativeLayout imageView = (RelativeLayout) view.findViewById(R.id.image_view);

        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        SystemBarTintManager.SystemBarConfig systemBarConfig = tintManager.getConfig();
        int statusBarHeight = systemBarConfig.getStatusBarHeight();
        // The header gets a top padding equal to the status bar height, so its content starts
        // below the status bar.
        imageView.setPadding(0, statusBarHeight, 0, 0);

        //指定Imageview的高度
        ViewGroup.LayoutParams videoLayoutParams = imageView.getLayoutParams();
        // Header height is the status bar height plus 90dp converted to pixels, so it keeps the
        // same visible 90dp band below the status bar.
        videoLayoutParams.height = statusBarHeight + GetSize.dip2px(getActivity(),90f);
        imageView.setLayoutParams(videoLayoutParams);
    }

    /**
     * Leaves album art invisible whenever the lyric panel is attached to controlsLayout; with the
     * panel detached it changes nothing. Image callbacks and resets call it after they change the
     * art.
     */
    private void refreshAlbumArtVisibilityNow() {
        if (lyricController.isAttachedTo(controlsLayout)) {
            // 先显示再隐藏，强制刷新可见状态
            albumArt.setVisibility(View.VISIBLE);
            albumArt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps each player callback to uiHandler messages or runOnUiThread blocks; callbacks it does
     * not override keep EmptyPlayerStateListener's behaviour.
     */
    public class PlayerStateListener extends EmptyPlayerStateListener {
        @Override
        public void onPreparing(IPlayer player, AudioInfo audio) {
            // Only a player with a current playing list counts; durationMs = -1 lets
            // MSG_AUDIO_STARTED read the new length, and the cloud flag is recomputed for the new
            // track.
            if (SydaVik.getInstance().getCurrentPlayingList() != null) {
                durationMs = -1;
                isCloudPlay = Util.checkIsPlayCloud();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!lyricController.isAttachedTo(controlsLayout)){
                            playlistAddButton.setVisibility(View.VISIBLE);
                        }
                        // Cloud play stops the progress loop and queues MSG_RESET_VIEW, which
                        // blanks the info until metadata arrives.
                        if (isCloudPlay) {
                            playlistAddButton.setVisibility(View.INVISIBLE);
                            uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
                            uiHandler.sendMessage(uiHandler.obtainMessage(MSG_RESET_VIEW));
                        }
                    }
                });
            }
        }

        @Override
        public void onMetaAvailable(IPlayer player, AudioInfo audio) {
            // -1 drops the previous track's target, but only briefly: MSG_PAUSE_STATE, queued just
            // below, replaces it with the player's position when it is handled.
            seekPosition = -1;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    seekBar.setStart(true);
                }
            });
            // Any queued reset is removed first so it cannot blank the metadata being shown; the
            // info refresh and a single restarted progress loop follow.
            uiHandler.removeMessages(MSG_RESET_VIEW);
            uiHandler.sendMessage(uiHandler.obtainMessage(MSG_PAUSE_STATE));
            uiHandler.sendMessage(uiHandler.obtainMessage(MSG_UPDATE_INFO));
            uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
            uiHandler.sendMessage(uiHandler.obtainMessage(MSG_UPDATE_PROGRESS));
        }

        @Override
        public void onPause(IPlayer player) {
            // Stopping the loop freezes the bar at the paused position; MSG_PAUSE_STATE swaps the
            // play icon.
            uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
            uiHandler.sendMessage(uiHandler.obtainMessage(MSG_PAUSE_STATE));
        }

        @Override
        public void onStop(IPlayer player) {
            // Clearing the paused-seek flag lets updateProgress return to the player's position;
            // in STOP state it draws 0 anyway.
            seekWhilePaused = false;
            uiHandler.sendMessage(uiHandler.obtainMessage(MSG_PAUSE_STATE));
        }

        @Override
        public void onResume(IPlayer player) {
            // No removal is needed here: the first tick handled calls scheduleProgressUpdate,
            // which drops any other queued tick, so duplicates collapse into one loop.
            uiHandler.sendMessage(uiHandler.obtainMessage(MSG_UPDATE_PROGRESS));
            uiHandler.sendMessage(uiHandler.obtainMessage(MSG_PAUSE_STATE));
        }

        @Override
        public void onAudioStarted(IPlayer player, AudioInfo audio) {
            // The start message fills in the length if onPreparing cleared it, and the lyrics are
            // reloaded for the new audio on the UI thread.
            uiHandler.sendMessage(uiHandler.obtainMessage(MSG_AUDIO_STARTED));

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lyricController.refreshForCurrentAudio();
                }
            });
        }

        @Override
        public void onPlayModeChanged(IPlayer player, PlayMode mode) {
            uiHandler.sendMessage(uiHandler.obtainMessage(MSG_PLAY_MODE));
        }

        // 输出设备变化时回到 UI 线程刷新设备图标
        @Override
        public void onRenderChange(IPlayer player, MediaPlayer.MediaRender render) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshRenderIconState();
                }
            });
        }

        @Override
        public void onAudioComplete(IPlayer player, AudioInfo audio) {}
    }

    /**
     * Turns touches on the circular bar into seek targets; the actual player seek happens only
     * when the touch ends.
     */
    public class SeekBarListener implements CircularSeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
            // Changes not made by the user are ignored, so only touch moves change the seek
            // target.
            if (!fromUser) return;
            // Example: durationMs 240000 and progress 250 give seekOverride 60000; with
            // startOffset 5000, seekPosition becomes 65000, and the left time text shows 60000
            // formatted.
            seekOverride = (durationMs * progress / 1000);
            seekPosition = seekOverride+startOffset;
            seekBar.setTimeText(MusicUtils.makeTimeString(seekOverride), durationText);
            // Outside a drag the override is cleared at once, so the next tick uses the player's
            // position; the target is still kept in seekPosition.
            if (!isDragging) seekOverride = -1;

            // Lyrics follow the finger through the absolute target.
            lyricController.setLyricPosition((int)seekPosition);
        }

        @Override
        public void onStartTrackingTouch(CircularSeekBar circularSeekBar) {
            // Resets the long-press delta and stops the loop, so ticks don't overwrite the bar
            // under the finger.
            seekAccumulated = 0;

            isDragging = true;
            uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
        }

        @Override
        public void onStopTrackingTouch(CircularSeekBar circularSeekBar) {
            // A seek made while not playing sets the flag, so updateProgress keeps showing
            // seekPosition instead of the paused player's position.
            if (!SydaVik.getInstance().isPlaying()) {
                seekWhilePaused = true;
            }
            if (seekOverride != -1) {
                // The player gets the absolute position: startOffset 5000 plus override 60000
                // seeks to 65000.
                SydaVik.getInstance().seek((int)(startOffset + seekOverride));
            }

            seekOverride = -1;
            isDragging = false;

            Message msg = uiHandler.obtainMessage(MSG_UPDATE_PROGRESS);
            // The loop restarts one interval (500 ms) later, after the override has been cleared.
            uiHandler.sendMessageDelayed(msg, 500);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        resources = activity.getResources();

        presenter = new AudioFragmentPresenter();
        presenter.setView(this, activity);
        presenter.onFragmentCreateView();

        View view = inflater.inflate(R.layout.audio_fragment, parent, false);
        rootView = view;

        initUI(view);

        bindControls(activity);
        initImageOptions();
        positionSeekBar();
        applyHeaderTextColor();
        return view;
    }

    @Override
    public void onDestroy() {
        presenter.onFragmentDestroy();
        uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
        if (playerListener != null) {
            PlayerManager.getInstance().unregisterStateListener(playerListener);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());

        if (null != uiHandler) {
            uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());

        if (null != uiHandler) {
            Message msg = uiHandler.obtainMessage(MSG_UPDATE_PROGRESS);
            uiHandler.sendMessageDelayed(msg, PROGRESS_INTERVAL_MS);
            boolean isDriveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode,activity,false);
            if (isDriveMode != driveMode) {
                uiHandler.sendMessage(uiHandler.obtainMessage(MSG_DRIVE_MODE));
            }
        }
        Util.IsDeferentLanuage(activity, new Util.OnCallbackByLanguage() {
            @Override
            public void IsDeferentLanguage(boolean isDeferentByLanguage) {
                // A language change queues MSG_PAUSE_STATE, which redraws the play icon and also
                // resets seekPosition to the player's position.
                if (isDeferentByLanguage) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(MSG_PAUSE_STATE));
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        refreshRenderIconState();

        refreshNowPlayingInfo();

        AudioItem localAudioItem = SydaVik.getInstance().getCurrentPlayingItem();
        String localMoviePath = ShareprefenceTool.getInstance().getStringShareprefence(StartSecondActivity.songPathKey,activity,"");
        if (localMoviePath != null && !localMoviePath.isEmpty()) {

            // An external path switches the pager to page 1 and is cleared from preferences
            // afterwards, so it is handled only once.
            if (((MainMusicActivity)activity).viewPager != null) {
                ((MainMusicActivity)activity).viewPager.setCurrentItem(1);
            }
            handleExternalPlay(localMoviePath);

            // 使用完成后清空这个值
            ShareprefenceTool.getInstance().setStringSharedPreference(StartSecondActivity.songPathKey,"",activity);
        } else {

            if (firstStart) {

                // With a track already loaded, the restore wait is skipped; clearing the memory
                // cache makes the cover for this URI load again instead of coming from the
                // in-memory cache.
                if (localAudioItem != null) {
                    pendingRestore = false;
                    seekBar.setStart(true);
                    ImageLoader.getInstance().clearMemoryCache();
                    ImageLoader.getInstance().displayImage(("audio-meta-file://" + localAudioItem.path), albumArt, displayOptions);
                } else {
                    // With nothing loaded, restoreLastSong may start the last song, depending on
                    // pendingRestore and the isPlayLastSong preference.
                    restoreLastSong();
                }
                firstStart = false;
            }
        }
    }

    /**
     * Sets up the lyric panel, draws the initial play icon, registers the player listener and
     * attaches click handlers; the prev, next, playlist, play-mode and share buttons share one
     * ControlClickListener that dispatches by view id.
     */
    private void bindControls(Context context){
        setupLyricController();

        // 初始化图片
        updatePlayIcon();

        // 初始化播放监听器
        if (playerListener == null)
            playerListener = new PlayerStateListener();
        PlayerManager.getInstance().registerStateListener(playerListener);

        ControlClickListener ctlClickListener = new ControlClickListener();

        playlistAddButton.setOnClickListener(ctlClickListener);//播放列表按钮
        prevButton.setOnClickListener(ctlClickListener);//上一首
        seekBar.setOnPlayClickListener(new CircularSeekBar.OnPlayClickListener() {
            @Override
            public void onClick() {
                presenter.onClickPlayButton();
            }
        });
        nextButton.setOnClickListener(ctlClickListener);//下一首
        // Draws the initial play-mode icon; later changes arrive through MSG_PLAY_MODE.
        applyPlayModeIcon();//播放列表序列

        playModeButton.setOnClickListener(ctlClickListener);//播放序列

        //open tab button
        openTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainMusicActivity mainActivity = (MainMusicActivity) activity;
                if (mainActivity != null) {
                    mainActivity.viewPager.setCurrentItem(MainMusicActivity.MAIN_PAGE_INDEX);
                }
            }
        });
        //Share
        shareButton.setOnClickListener(ctlClickListener);
    }

    /**
     * Creates the lyric controller on the panel found under rootView and attaches it to
     * controlsLayout, together with a click handler and a seek listener.
     */
    private void setupLyricController() {
        lyricController = new LyricDisplayController(activity, rootView.findViewById(R.id.lrcview_panel));
        lyricController.attachLyricView(controlsLayout,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The panel is removed before the toggle because toggleControlsVisibility
                        // picks its branch from isAttachedTo(controlsLayout).
                        controlsLayout.removeView(lyricController.lyricPanel.getRootView());
                        toggleControlsVisibility();
                    }
                },
                new LyricDisplayController.LyricSeekListener() {
                    @Override
                    public void onSeekStart() {}

                    @Override
                    public void onLyricSeek(int positionMs) {
                        // The lyric target becomes seekPosition; when paused, the flag is set and
                        // the override cleared so updateProgress draws this target, and the bar is
                        // redrawn right away.
                        seekPosition = positionMs;
                        if (!SydaVik.getInstance().isPlaying()) {
                            seekWhilePaused = true;
                            seekOverride = -1;
                        }
                        updateProgress();
                    }
                });
    }

    /**
     * Asks the host activity to update its own cover, then loads uri into the album art view;
     * every load callback reapplies the lyric-panel visibility rule, and a failure also clears
     * coverBitmap.
     */
    protected void loadCoverArt(String uri) {

        MainMusicActivity mainMusicActivity = (MainMusicActivity) activity;
        if (mainMusicActivity != null) {
            mainMusicActivity.updateCover();
        }else{
            System.out.println("mainMusicActivity ==null");
        }

        ImageLoader.getInstance().displayImage(uri, albumArt, displayOptions,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        refreshAlbumArtVisibilityNow();
                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        synchronized (NowPlayingFragment.this) {
                            coverBitmap = null;
                        }
                        refreshAlbumArtVisibilityNow();
                    }
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        refreshAlbumArtVisibilityNow();
                    }
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        refreshAlbumArtVisibilityNow();
                    }
                });
    }

    /**
     * Covers are cached in memory, scaled exactly, decoded as ARGB_8888, and shown with
     * music_default on failure; the custom displayer also records the bitmap in coverBitmap.
     */
    protected void initImageOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.music_default)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new BitmapDisplayer() {
                    @Override
                    public void display(Bitmap imageBitmap, ImageAware target, LoadedFrom source) {
                        // A null bitmap shows the default drawable and leaves coverBitmap
                        // unchanged.
                        if (imageBitmap == null) {
                            albumArt.setImageResource(R.drawable.music_default);
                        } else {
                            synchronized (NowPlayingFragment.this) {
                                coverBitmap = imageBitmap;
                            }
                            albumArt.setImageBitmap(imageBitmap);
                        }
                        refreshAlbumArtVisibilityNow();
                    }
                })
                .handler(new Handler())
                .build();
    }

    /**
     * The new message is obtained before removal but not yet queued, so removeMessages drops only
     * older ticks; for example, updateProgress returns 1000 when no list is playing, so the next
     * tick comes one second later.
     */
    private void scheduleProgressUpdate(long next_position) {
        Message msg = uiHandler.obtainMessage(MSG_UPDATE_PROGRESS);
        uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
        uiHandler.sendMessageDelayed(msg, next_position);
    }

    /**
     * Removes the first element, then calls itself while any remain, so each call leaves
     * sampleTimes empty; the monitor is re-entrant, so the nested calls don't block.
     */
    private void trimSampleTimes() {
        synchronized(this) {
            if ( sampleTimes.size() > 0 ) {
                sampleTimes.remove(0);
                if ( sampleTimes.size() > 0 ) {
                    trimSampleTimes();
                }
            }
        }
    }

    /**
     * Draws the current position and returns the delay before the next tick: 0 without a player,
     * 1000 without a playing list, and otherwise 500.
     */
    private long updateProgress() {
        String driveCurrentTime = defaultTime;

        SydaVik sydaVik = SydaVik.getInstance();
        if (sydaVik == null)
            return 0;
        if (sydaVik.getCurrentPlayingList() == null) {
            return 1000;
        }

        // Wait for MSG_AUDIO_STARTED update.
        if (pendingRestore) {
            return 500;
        }

        long position;
        // The position source is chosen in this order: the seek target while paused after a seek,
        // then the player's position when there is no override, and otherwise the override.
        if (!SydaVik.getInstance().isPlaying() && seekWhilePaused && seekPosition != -1) {
            currentPosition = seekPosition;
        }else  if (seekOverride < 0) {
            position = sydaVik.position();
            currentPosition = position;
        } else {
            currentPosition = seekOverride;
        }
        if (SydaVik.getInstance().getState() == MediaPlayer.PlayerState.STOP){
            currentPosition = 0;
        }
        position = currentPosition;
        // A negative position or an unknown length skips drawing; when the isPlayLastSong
        // preference is off, the bar is shown full in this case.
        if (position < 0 || durationMs <= 0) {
            if (!ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.isPlayLastSong, activity, true)) {
                seekBar.setProgress(1000);
            }
            return 500;
        }

        // Example: position 125000, startOffset 5000 and duration 240000 give 120000, so the time
        // text shows 120000 formatted and the progress is 1000*120000/240000 = 500.
        if( position > startOffset )
            position -= startOffset;
        driveCurrentTime = MusicUtils.makeTimeString(position);

        seekBar.setTimeText(driveCurrentTime, durationText);
        int progress = (int)(1000*position/durationMs);
        seekBar.setProgress(progress);

        // Lyrics get the position after the offset is subtracted, the same one the bar shows.
        lyricController.setLyricPosition((int) position);

        lastSampleTime = System.currentTimeMillis();
        if ( driveMode && !isCloudPlay ) {
            sampleTimes.add(lastSampleTime);
            trimSampleTimes();
        }

        return 500;
    }

    /**
     * repCnt 0 records the anchor; later repeats compute a delta from the hold time: under 5000 ms
     * it is ten times the time (2000 gives 20000), beyond that 50000 plus forty times the excess
     * (7000 gives 130000).
     */
    private void seekBackward(int repCnt, long repSize) {
        long delta;
        long newPos;
        SydaVik sydaVik = SydaVik.getInstance();
        AudioItem playingItem = sydaVik.getCurrentPlayingItem();
        if (playingItem != null){
            if (repCnt == 0) {
                delta = 0;
                seekAnchor = sydaVik.position();
                seekAccumulated = 0;
            } else {
                if (repSize < 5000) {
                    delta = repSize * 10;
                } else {
                    delta = 50000 + (repSize - 5000) * 40;
                }
                long anchor = seekAnchor;
                newPos = anchor - delta;
                // Going past the start switches to the previous track and wraps using the old
                // item's length: anchor 10000 and delta 20000 give -10000, and with length 180000
                // the target becomes 170000 and the anchor 190000.
                if (newPos < 0) {
                    sydaVik.previous();
                    newPos += playingItem.length;
                    anchor += playingItem.length;
                    seekAnchor = anchor;
                }
                long intervalDelta = delta - seekAccumulated;
                // A seek is sent only when the delta has grown by more than 250 ms since the last
                // one sent, or when repCnt is negative; a negative repCnt also clears the
                // override, so the bar returns to the player's position.
                if (intervalDelta > 250 || repCnt < 0) {
                    sydaVik.seek((int) newPos);
                    seekAccumulated = delta;
                }
                if (repCnt >= 0) {
                    seekOverride = newPos;
                } else {
                    seekOverride = -1;
                }
                updateProgress();
            }
        }

    }
    private void seekForward(int repCnt, long repSize) {
        long delta;
        long newPos;
        SydaVik sydaVik = SydaVik.getInstance();
        AudioItem playingItem = sydaVik.getCurrentPlayingItem();
        if (playingItem == null){
            return;
        }
        if (repCnt == 0) {
            delta = 0;
            seekAnchor = sydaVik.position();
            seekAccumulated = 0;
        } else {
            if (repSize < 5000) {
                delta = repSize * 10;
            } else {
                delta = 50000 + (repSize - 5000) * 40;
            }
            long anchor = seekAnchor;
            newPos = anchor + delta;
            // Going past the end switches to the next track: anchor 170000 plus delta 20000 with
            // length 180000 gives target 10000 and anchor -10000, so later deltas stay relative to
            // the new track.
            if (newPos >= playingItem.length) {
                sydaVik.next();
                newPos -= playingItem.length;
                anchor -= playingItem.length;
                seekAnchor = anchor;
            }
            long intervalDelta = delta - seekAccumulated;
            if (intervalDelta > 250 || repCnt < 0) {
                sydaVik.seek((int) newPos);
                seekAccumulated = delta;
            }
            if (repCnt >= 0) {
                seekOverride = newPos;
            } else {
                seekOverride = -1;
            }
            updateProgress();
        }
    }

    /**
     * 根据当前播放模式同步播放模式按钮图标。
     */
    private void applyPlayModeIcon() {
        // Modes outside these four cases leave the current icon; a null mode would make the switch
        // throw a NullPointerException.
        PlayMode mode = SydaVik.getInstance().getCurrentPlayingMode();

        switch (mode) {
            case LIST_LOOP:
                playModeButton.setImageResource(R.drawable.playmode_repeat_selector);
                break;
            case RANDOM:
                playModeButton.setImageResource(R.drawable.playmode_shuffle_selector);
                break;
            case ORDER:
                playModeButton.setImageResource(R.drawable.accord_play_o);
                break;
            case SINGLE:
                playModeButton.setImageResource(R.drawable.playmode_repeat_one_selector);
                break;
            default:
                break;
        }
    }

    /**
     * This returns the last seek target in absolute ms. It is -1 after new metadata and the
     * player's position after a pause-state refresh.
     */
    @Override
    public long getPlayPosition() {
        return seekPosition;
    }

    /** 显示选择的playlist info */
    private void showPlaylistItemInfo(IPlaylist.PlaylistItemInfo info) {
        // Used when the playlist has item info but no current AudioItem: an alias replaces the
        // name, an empty title or artist shows unknown, and an artist equal to the default
        // database name also counts as unknown.
        String title = (String) info.getMeta(MetaKey.AUDIO_NAME);

        // 若有别名，使用别名。
        String aliaName = (String) info.getMeta(MetaKey.ALIA_NAME);
        if (aliaName != null && !aliaName.equals("")) {
            title = aliaName;
        }

        if (title == null || title.equals("")) {
            title = resources.getString(R.string.unknown_info);
        }
        titleView.setText(title);
        String artistName = (String) info.getMeta(MetaKey.AUDIO_ARTIST);
        if (artistName == null
                || artistName.equals("")
                || AudioItem.GetDeafultDbName(activity,DefaultDbName.ArtristName).equals(
                        artistName)) {
            artistName = resources.getString(R.string.unknown_info);
        }
        artistView.setText(artistName);
        infoView.setText(resources.getString(R.string.unknown_info));

        // A missing START_LOCATION or DURATION becomes 0, and with durationMs 0, updateProgress
        // returns early and the bar stays at 0.
        Integer start = (Integer) info.getMeta(MetaKey.START_LOCATION);
        if (start != null) {
            startOffset = start;
        } else {
            startOffset = 0;
        }
        Integer duration  = (Integer) info.getMeta(MetaKey.DURATION);
        if (duration != null) {
            durationMs = duration;
        } else {
            durationMs = 0;
        }

        durationText = MusicUtils.makeTimeString(durationMs);
        seekBar.setTimeText(defaultTime, durationText);
        seekBar.setProgress(0);

        String uri = (String) info.getMeta(MetaKey.COVER_URI);
        loadCoverArt(uri);
    }

    /** 刷新当前播放歌曲的信息 */
    private void refreshNowPlayingInfo() {
        updatePlayIcon();

        SydaVik sydaVik = SydaVik.getInstance();
        if (sydaVik == null) {
            return;
        }

        AudioItem audio = sydaVik.getCurrentPlayingItem();
        Playlist playlist = sydaVik.getCurrentPlayingList();
        IPlaylist.PlaylistItemInfo info = null;
        if (playlist != null) {
            // Info for the playlist's current position; in the full case it supplies only the
            // alias.
            info = playlist.getItemInfo(playlist.getPosition());
        }
        if ((playlist == null) || (audio == null)) {
            Log.e("", "currentPlayingList or " + "audio is null");
            if (playlist != null && info != null) {
                showPlaylistItemInfo(info);
            }else{
                this.setFavorite(false);
            }
            return;
        }

        // The AudioItem's start and length replace whatever the playlist meta set.
        startOffset = audio.startLocation;
        durationMs = audio.length;
        durationText = MusicUtils.makeTimeString(durationMs);
        seekBar.setTimeText(defaultTime, durationText);


        String mUri = "audio-meta-file://" + audio.path;
        loadCoverArt(mUri);

        // Here artistName holds the title text (audio.name, or the alias) and goes to titleView,
        // while fileName holds audio.artist and goes to artistView.
        String artistName = audio.name;
        // 若有别名，使用别名。
        String aliaName = "";
        if (info != null) {
            aliaName = (String) info.getMeta(MetaKey.ALIA_NAME);
        }

        if (aliaName != null && !aliaName.equals("")) {
            artistName = aliaName;
        }


        String fileName = audio.artist;

        if (artistName == null || artistName.equals("")) {
            artistName = resources.getString(R.string.unknown_info);
        }
        if (fileName == null
                || fileName.equals("")
                || AudioItem.GetDeafultDbName(activity,DefaultDbName.ArtristName).equals(
                        fileName)) {
            fileName = resources.getString(R.string.unknown_info);
        }

        titleView.setText(artistName);
        artistView.setText(fileName);

        StringBuilder infoText = new StringBuilder();
        infoText.append(audio.sampleRate/1000);
        infoText.append(KHZ_SUFFIX);
        infoText.append(SEPARATOR);
        infoText.append(audio.sampleSize);
        // A sample size of 1 or less gets the singular suffix.
        if (audio.sampleSize > 1)
            infoText.append(BITS_SUFFIX);
        else
            infoText.append(BIT_SUFFIX);
        infoText.append(SEPARATOR);
        infoText.append(audio.bitRate/1000);
        infoText.append(KBPS_SUFFIX);
        infoView.setText(infoText.toString());
    }

    /**
     * Decodes a new pause bitmap when playing and a play bitmap otherwise, on every call; it does
     * nothing when the fragment is not added or the activity has no resources.
     */
    private void updatePlayIcon() {
        SydaVik s = SydaVik.getInstance();
        if (s == null) {
            return;
        }
        Bitmap ctlPlayBitmap;
        if(s.isPlaying()){
            if(activity == null || activity.getResources() == null || !isAdded()) return ;
            ctlPlayBitmap = BitmapFactory.decodeResource(resources, R.drawable.miniplayer_pause_big);
            seekBar.setPlayBitmap(ctlPlayBitmap);

        }else {
            if(activity == null || activity.getResources() == null || !isAdded()) return ;
            ctlPlayBitmap = BitmapFactory.decodeResource(resources, R.drawable.miniplayer_play_big);
            seekBar.setPlayBitmap(ctlPlayBitmap);
        }
    }

    /**
     * Dispatches by view id to the matching presenter call; ids not listed are ignored.
     */
    public class ControlClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ffwd_btn: {
                    presenter.onClickNextSongButton();
                    break;
                }

                case R.id.playlist_add:{//播放列表
                    presenter.onClickPlaylistAddButton();
                    break;
                }
                case R.id.rew_btn: {
                    presenter.onClickPrevSongButton();
                    break;
                }
                case R.id.btn_play_mode: {
                    presenter.onClickPlayModeButton();
                    break;
                }
                case R.id.control_share_icon: {
                    presenter.onClickSharedButton();
                }
            }
        }
    }

    /**
     * With the lyric panel attached, it fades out and hides the art, overlay, playlist and
     * play-mode buttons; otherwise it fades them back in. It returns early when the art is already
     * in the target state, so the animation doesn't play twice.
     */
    private void toggleControlsVisibility() {
        if (lyricController.isAttachedTo(controlsLayout)) {
            if (albumArt.getVisibility() == View.INVISIBLE){
                return;
            }
            albumArt.setVisibility(View.INVISIBLE);
            overlayView.setVisibility(View.INVISIBLE);
            //播放列表
            playlistAddButton.setVisibility(View.INVISIBLE);
            //播放序列按钮
            playModeButton.setVisibility(View.INVISIBLE);

            Animation animationHide = new AlphaAnimation(1.0f,0.0f);
            animationHide.setDuration(200);
            // Fill-after keeps the end alpha once the 200 ms fade finishes.
            animationHide.setFillAfter(true);
            overlayView.startAnimation(animationHide);
            albumArt.startAnimation(animationHide);
        } else {
            if (albumArt.getVisibility() == View.VISIBLE){
                return;
            }
            albumArt.setVisibility(View.VISIBLE);
            overlayView.setVisibility(View.VISIBLE);

            //播放列表
            if (!isCloudPlay) {
                playlistAddButton.setVisibility(View.VISIBLE);
            } else {
                playlistAddButton.setVisibility(View.INVISIBLE);
            }
            //播放序列按钮
            playModeButton.setVisibility(View.VISIBLE);

            Animation animationShow = new AlphaAnimation(0.0f,1.0f);
            animationShow.setDuration(200);
            animationShow.setFillAfter(true);
            overlayView.startAnimation(animationShow);
            albumArt.startAnimation(animationShow);
        }
    }

    public class ControlsToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The panel is shown first, so toggleControlsVisibility picks its branch from the
            // panel state after that call.
            lyricController.showLyricPanel();
            toggleControlsVisibility();
        }
    }

    @Override
    public void setFavorite(boolean isLocal) {
        titleView.setText(ResourcesUtil.getInstance().getResources(activity)
                .getString(R.string.not_playing));
        titleView.setTextColor(Color.WHITE);
        artistView.setText("");
        seekBar.setTimeText(defaultTime, defaultTime);
        seekBar.setProgress(0);
        infoView.setText("");
        MainMusicActivity mainMusicActivity = ((MainMusicActivity) activity);
        if (mainMusicActivity != null) {
            mainMusicActivity.loadDefaultCover();
        }

        if (lyricController.isAttachedTo(controlsLayout)) {
            controlsLayout.removeView(lyricController.lyricPanel.getRootView());
        }
        this.toggleControlsVisibility();
        albumArt.setImageResource(R.drawable.music_default);

        // 需要时停止播放并清空播放列表
        if (isLocal) {
            SydaVik.getInstance().setStopAndPlaylistNull();
        }
        lyricController.resetLyricPath();
    }

    @Override
    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    @Override
    public void refreshPlayState() {
        updatePlayIcon();
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        // Switches the seek bar's play-state drawing without touching the play icon bitmap.
        seekBar.setStart(isPlaying);
    }

    @Override
    public void setBuffering(boolean isBuffering) {
        // Buffering reuses the paused-seek flag: while it is true and the player is not playing,
        // updateProgress draws seekPosition.
        seekWhilePaused = isBuffering;
    }

    private void restoreLastSong() {
        // Runs only while the restore wait is active and the isPlayLastSong preference, which
        // defaults to true, is on.
        if (pendingRestore && ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.isPlayLastSong, activity, true)) {
            playLastSongIfEnabled();
        }
    }

    private void playLastSongIfEnabled() {

        // Passes SortFile two sorting callbacks, both of which delegate to SortUtils.
        SortFile.getInstance(new SortFile.FileSort() {

            @Override
            public List<File> getFileToSort(List<File> needsShortPotions) {
                List<File> filesort = SortUtils.getInstance().getFilesort(needsShortPotions);
                return filesort;
            }

            @Override
            public List<String> getFileUrisToSort(List<File> audioFiles) {
                List<String> result = SortUtils.getInstance().getFileUrissort(audioFiles);
                return result;
            }
        });
    }

    private void handleExternalPlay(String path){
        // Only logs when the path is non-empty.
        if (path != null && !path.isEmpty()) {
            Log.v("TAG" ,"externalPlay");
        }
    }

    private void positionSeekBar() {
        // The listener removes itself on the first pre-draw; 300 ms later the bar is placed so its
        // centre sits on the bottom edge of controlsLayout (height 800 and bar 200 give y = 700),
        // and the lyrics reserve the circle's radius.
        seekBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                seekBar.getViewTreeObserver().removeOnPreDrawListener(this);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setY(controlsLayout.getMeasuredHeight() - seekBar.getMeasuredHeight()/2);
                        lyricController.setReservedHeight((int) seekBar.getCircleRadiu());
                    }
                }, 300);
                return true;
            }
        });
    }

    /**
     * 根据当前输出设备类型刷新顶部的设备图标和标签。
     */
    private void refreshRenderIconState() {
        MediaPlayer.MediaRender currentRender = SydaVik.getInstance().getCurrentRender();
        // Only two render device codes get an icon and a visible label; any other code, or no
        // render, clears the icon and hides the label.
        if (currentRender != null && currentRender.devices() == 227) {
            if (deviceIcon != null && infoView != null) {
                deviceIcon.setImageResource(R.drawable.device_sdcard);
                deviceLabel.setVisibility(View.VISIBLE);
            }
        } else if (currentRender != null && currentRender.devices() == 230) {
            if (deviceIcon != null && infoView != null) {
                deviceIcon.setImageResource(R.drawable.device_airplay);
                deviceLabel.setVisibility(View.VISIBLE);
            }
        } else {
            if (deviceIcon != null) {
                deviceIcon.setImageBitmap(null);
                deviceLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 按驾驶模式设置 prev/next/playlist/playmode 按钮的尺寸、缩放方式和 padding。
     */
    private void applyButtonSizes() {
        // The preference is stored in driveMode, so onResume compares later changes against the
        // value used for this sizing.
        driveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode,
                activity, false);
        Display display = getActivity().getWindowManager()
                .getDefaultDisplay();
        // Example: a width of 1080 px with 260dp at 780 px gives a gap of 150; width/5 is 216, so
        // newSize is 150.
        int gap = (display.getWidth() - GetSize.dip2px(activity, 260f)) / 2;
        // 取 gap 与 width/5 中较小者
        int newSize = Math.min(display.getWidth() / 5, gap);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The prev icon is decoded only to read its width: the large layout is used in drive mode
        // when newSize exceeds three icon widths (an icon of 48 gives 144, which is less than
        // 150).
        BitmapFactory.decodeResource(resources, R.drawable.playback_2_ic_prev_big, options);
        int ButtonNewSize = options.outWidth;
        if (driveMode && newSize > (ButtonNewSize*3)) {
            ViewGroup.LayoutParams lp = prevButton.getLayoutParams();
            lp.height = newSize;
            lp.width = newSize;
            prevButton.setLayoutParams(lp);
            prevButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            prevButton.setPadding(newSize / 3, newSize / 3, newSize / 3, newSize / 3);
            ViewGroup.LayoutParams lnext = nextButton.getLayoutParams();
            lnext.height = newSize;
            lnext.width = newSize;
            nextButton.setLayoutParams(lnext);
            nextButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            nextButton.setPadding(newSize / 3, newSize / 3, newSize / 3, newSize / 3);

            //对应调整一下list和playmode按钮
            newSize = newSize * 3 / 4;
            ViewGroup.LayoutParams listlp = playlistAddButton.getLayoutParams();
            listlp.height = newSize;
            listlp.width = newSize;
            playlistAddButton.setLayoutParams(listlp);
            playlistAddButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            playlistAddButton.setPadding(newSize / 3, newSize / 3, newSize / 3, newSize / 3);
            ViewGroup.LayoutParams playModelp = playModeButton.getLayoutParams();
            playModelp.height = newSize;
            playModelp.width = newSize;
            playModeButton.setLayoutParams(playModelp);
            playModeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            playModeButton.setPadding(newSize / 3, newSize / 3, newSize / 3, newSize / 3);
        } else {
            // 普通模式：固定 40dp，CENTER_INSIDE，无 padding
            int showButtonSize = GetSize.dip2px(activity, 40f);
            ViewGroup.LayoutParams lp = prevButton.getLayoutParams();
            lp.height = showButtonSize;
            lp.width = showButtonSize;
            prevButton.setLayoutParams(lp);
            prevButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            prevButton.setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams lnext = nextButton.getLayoutParams();
            lnext.height = showButtonSize;
            lnext.width = showButtonSize;
            nextButton.setLayoutParams(lnext);
            nextButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            nextButton.setPadding(0, 0, 0, 0);

            ViewGroup.LayoutParams listlp = playlistAddButton.getLayoutParams();
            listlp.height = showButtonSize;
            listlp.width = showButtonSize;
            playlistAddButton.setLayoutParams(listlp);
            playlistAddButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            playlistAddButton.setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams playModelp = playModeButton.getLayoutParams();
            playModelp.height = showButtonSize;
            playModelp.width = showButtonSize;
            playModeButton.setLayoutParams(playModelp);
            playModeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            playModeButton.setPadding(0, 0, 0, 0);
        }

    }

    /**
     * 根据模糊封面的主色切换标题、歌手和音质信息的文字颜色。
     */
    private void applyHeaderTextColor(){

        // Registers a cover listener on the host activity: text becomes black when the average
        // colour of the blurred cover counts as mainly white, and white otherwise, including when
        // there is no blurred cover or the cover is cleared.
        MainMusicActivity mainMusicActivity = ((MainMusicActivity) activity);
        if (mainMusicActivity != null) {
            mainMusicActivity.setCoverListener(new MainMusicActivity.CoverListener() {
                @Override
                public void onCoverLoaded(Bitmap cover,Bitmap blurcover) {
                    boolean b = false;
                    if(blurcover != null) {
                        b = BitmapTool.isMainWhite(BitmapTool.generateBitmapAverage(blurcover));
                    }
                    int text_color = Color.parseColor("#FFFFFF");
                    if (b){
                        text_color = Color.parseColor("#000000");
                    }

                    titleView.setTextColor(text_color);
                    artistView.setTextColor(text_color);
                    infoView.setTextColor(text_color);
                }

                @Override
                public void onCoverCleared() {
                    int text_color = Color.parseColor("#FFFFFF");
                    titleView.setTextColor(text_color);
                    artistView.setTextColor(text_color);
                    infoView.setTextColor(text_color);
                }
            });
        }


    }
}
