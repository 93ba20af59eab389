/*
 * Runs the main launcher-style screen: a grid of eight entry tiles that open other screens or
 * system settings, and a bottom play bar with cover, title, favorite, play-mode, previous,
 * play/pause and next controls. onCreate runs initUI, then initPlayer (crash reporting, shared
 * services, output-device choice, renderer start), then initBottomPlayBar (binds the bar,
 * registers the player listener, fills the bar, listens for favorite changes), then joins EventBus
 * for skin changes. Player and provider callbacks reach the bar through the *Async helpers, which
 * post to runOnUiThread so they can be called from any thread. Favorite state is computed on a
 * single-thread scheduler and applied only if the same track is still playing. onDestroy leaves
 * EventBus and removes the player and provider listener.
 */
package com.zalvira.music.Cayin;

import app.event.EmptyPlayerStateListener;
import app.share.ShareHelper;

import com.bumptech.glide.Glide;

import smartlink.coverlrc.CoverLrcAutoFetcher;

import app.media.MusicUtils2;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.dingfang.OnlineAlbumInfoHelper;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.roon.RoonServer;
import com.zalvira.music.roon.util.RoonOtHbTrackUtils;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.mediaprovider.local.LocalProvider;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.LocalPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.APPSettingTool;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.ErrorReporter;
import com.zalvira.music.tools.ImageTransitionTool;
import com.zalvira.music.tools.IsFavoriteEvent;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import skinsupport.SkinChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the touch and the click listener for the entry tiles, and as the click listener for
 * the play-bar buttons and the cover and title views, so onClick tells them apart only by view id.
 */
public class MainCayinLanActivity extends BaseActivity implements View.OnTouchListener,View.OnClickListener{
    public static final String TAG="MainCayinLanActivity";
    /**
     * Fallback output-device code used by getSpdifOutputType when nothing matches; a result equal
     * to it also triggers the system-settings lookup there.
     */
    private static final int DEFAULT_SPDIF_DEVICE = 1024;
    /**
     * Stays true until showCover displays the first real bitmap. That bitmap is set directly and
     * later ones use a transition. onProviderChanged also reads it through getFirstCover.
     */
    public boolean isFirstCover = true;
    /**
     * Filled by initUI and walked by refreshSkinLayouts on every resume, so initUI must run before
     * the first onResume.
     */
    public ArrayList<RelativeLayout> entryLayouts;

    /**
     * Created once by getItemObserver and shared by every loadCoverAsync call.
     */
    public Observer<ItemModel> itemObserver=null;
	public MainCayinLanActivity.PlayerStateListener playerListener;
    /**
     * Subscription of the latest favorite-state query; subscribeFavoriteState disposes it before
     * starting a new one.
     */
    public Disposable disposable = null;
    public ImageButton favoriteButton=null;
    /**
     * Set once by registerPlayMusicListener, which uses a null value as its "not yet registered"
     * mark; the change listener later replaces it with the list it reports.
     */
    public MediaList<PlaylistItem> favPlaylist;
    public MediaPlayer.PlayMusicChangeLisener playMusicChangeListener;
    public IAudioCooker.PrepareAudioPlayCallback prepareCallback;
    public MediaList.OnChangedListener onChangedListener;
    public ImageView coverImage;
    public TextView titleText;

    public ImageButton playModeButton;
    public ImageButton previousButton;
    public ImageButton playPauseButton;
    public ImageButton nextButton;
    @Override
    public void onClick(View v) {
        // Ids that match no case are ignored, so a new tile or button needs its own case here as
        // well as a listener.
        int id = v.getId();
        Intent intent=null;
        switch (id){
            case R.id.btn_cayin_function_file:
                intent = new Intent(MainCayinLanActivity.this, FileFloderActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_cayin_function_local:
                intent = new Intent(MainCayinLanActivity.this, LocalMusicActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_cayin_function_network:
                intent = new Intent(MainCayinLanActivity.this, NetWorkActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_cayin_function_streammedia:
                intent = new Intent(MainCayinLanActivity.this, StreamMediaAppActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_cayin_function_output:
                intent = new Intent(MainCayinLanActivity.this, OutputSwitchActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_cayin_function_playlist:
                intent = new Intent(MainCayinLanActivity.this, PlayListCayinActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_cayin_function_subtitlelrc:
                // This tile opens the platform audio settings screen through the action string,
                // not an activity of this app.
                intent = new Intent("android.settings.AUDIO_SETTINGS");
                startActivity(intent);
                break;
            case R.id.btn_cayin_function_system:
                intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                break;
            case R.id.btn_favorite:
                toggleCurrentFavorite();
                break;
            case R.id.btn_play_mode:
                switchPlayMode();
                break;
            case R.id.btn_play_previous:
                playPrevious2();
                break;
            case R.id.btn_play_pause:
                togglePlayPause();
                break;
            case R.id.btn_play_next:
                playNext2();
                break;
            // The cover and the title share one case, so tapping either opens the full player
            // screen.
            case R.id.top_play_icon:
            case R.id.top_play_title:
                intent = new Intent(MainCayinLanActivity.this,AudioPlayActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initPlayer must run before initBottomPlayBar, because updateUI in the bar
        // setup reads the current player and its render state; EventBus registration comes last,
        // once every view a skin event touches is bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cayinlan_main);
        initUI();
        initPlayer();
        initBottomPlayBar();
        registerEventBus4();
    }

    private void initUI(){
        // Each tile gets both the touch and the click listener; onTouch returns false, so the
        // click still reaches onClick after the touch handling.
        RelativeLayout rlFile = findViewById(R.id.btn_cayin_function_file);
        RelativeLayout rlLocal = findViewById(R.id.btn_cayin_function_local);
        RelativeLayout rlNetwork = findViewById(R.id.btn_cayin_function_network);
        RelativeLayout rlStream = findViewById(R.id.btn_cayin_function_streammedia);
        RelativeLayout rlOut = findViewById(R.id.btn_cayin_function_output);
        RelativeLayout rlPlayList = findViewById(R.id.btn_cayin_function_playlist);
        RelativeLayout rlSubtitle = findViewById(R.id.btn_cayin_function_subtitlelrc);
        RelativeLayout rlSystem = findViewById(R.id.btn_cayin_function_system);
        entryLayouts = new ArrayList<>();
        entryLayouts.add(rlFile);
        entryLayouts.add(rlLocal);
        entryLayouts.add(rlNetwork);
        entryLayouts.add(rlStream);
        entryLayouts.add(rlOut);
        entryLayouts.add(rlPlayList);
        entryLayouts.add(rlSubtitle);
        entryLayouts.add(rlSystem);
        findViewById(R.id.top_play_title).setOnClickListener(this);
        findViewById(R.id.top_play_icon).setOnClickListener(this);
        for (RelativeLayout relativeLayout: entryLayouts) {
            relativeLayout.setOnTouchListener(this);
        }
        for (RelativeLayout relativeLayout : entryLayouts) {
            relativeLayout.setOnClickListener(this);
        }
    }

    public final void initCrashAndServices() {

        // Settings are initialized only if no earlier code did so.
        if (!APPSettingTool.isInit()) {
            APPSettingTool.init(null);
        }

        // Crash reporting uses Build.PRODUCT as the channel on R6 and CAYIN builds. Other builds
        // report under a fixed channel unless their UMENG_CHANNEL meta-data is "GooglePlay", in
        // which case no crash reporting is set up.
        if (Util.checkAppIsProductR6()) {
            CrashReport.setAppChannel(SydaVikApplication.getAppContext(), Build.PRODUCT);
            CrashReport.initCrashReport(SydaVikApplication.getAppContext(), "BUGLY_APP_ID_R6", SydaVikApplication.DEBUG_LIBS);
        } else if (Util.checkAppIsProductCAYIN()) {
            CrashReport.setAppChannel(SydaVikApplication.getAppContext(), Build.PRODUCT);
            CrashReport.initCrashReport(SydaVikApplication.getAppContext(), "BUGLY_APP_ID_CAYIN", SydaVikApplication.DEBUG_LIBS);
        } else if (!com.zalvira.music.tools.Util.getAppMetaData(this, "UMENG_CHANNEL").equals("GooglePlay")) {
            CrashReport.setAppChannel(SydaVikApplication.getAppContext(), "default_music_app");
            CrashReport.initCrashReport(SydaVikApplication.getAppContext(), "BUGLY_APP_ID_DEFAULT", SydaVikApplication.DEBUG_LIBS);
        }

        // Called only for its side effect of creating the singleton.
        ErrorReporter.getInstance();
        ShareHelper.init(SydaVikApplication.getAppContext());
        // Hooks the cover and lyrics fetcher into the smart-link events; it runs once per
        // onCreate.
        CoverLrcAutoFetcher.getInstance(SydaVikApplication.getAppContext()).registerSmartLinkListener();
    }

    public final void initPlayer() {
        initCrashAndServices();
        // The output device is set on MediaPlayer before the renderer starts; enableSpdifDevice is
        // handed to initRender as its callback rather than called here.
        applySpdifSettings();
        MediaPlayer.getInstance().initRender(Util.checkAppIsProductTV(), () -> {
            enableSpdifDevice();
        });
    }

    public final void registerPlayerListener() {
        // One listener object is registered with both PlayerManager and MediaProviderManager, and
        // releaseListeners removes it from both.
        playerListener = new MainCayinLanActivity.PlayerStateListener();
        PlayerManager.getInstance().registerStateListener(playerListener);
        MediaProviderManager.getInstance().registerMediaProviderEventListener(playerListener);
    }
    /**
     * Extends the empty listener, so only the callbacks overridden below do anything. Callbacks
     * for play state only refresh the play button, while metadata triggers a full updateUI.
     */
    public class PlayerStateListener extends EmptyPlayerStateListener
            implements MediaProviderManager.MediaProviderEventListener {

        @Override
        public void onAudioStarted(IPlayer player, AudioInfo audioInfo) {
            MainCayinLanActivity.onPlayStateChanged(MainCayinLanActivity.this);
        }
        @Override
        public void onCoverAvailable(IPlayer player, Bitmap cover) {
            // Only the TelroTra player delivers cover bitmaps here. Covers for other players are
            // loaded in updateUI through loadCoverAsync.
            if (player.myId().equals(TelroTraPlayer.MY_ID)) {
                MainCayinLanActivity.this.updateCoverAsync(cover);
            }
        }
        @Override
        public void onError(IPlayer player, int err) {
            LogPlus.e("###onError, errCode:" + err);
        }

        @Override
        public void onMetaAvailable(IPlayer player, AudioInfo audioInfo) {
            MainCayinLanActivity.this.updateUI();
        }
        @Override
        public void onPause(IPlayer player) {
            MainCayinLanActivity.onPlayStateChanged(MainCayinLanActivity.this);

        }
        @Override
        public void onPlayModeChanged(IPlayer player, PlayMode playmode) {
            MainCayinLanActivity.this.updatePlayModeIcon(playmode);
            super.onPlayModeChanged(player, playmode);
        }
        @Override
        public void onProviderChanged(MediaProvider from, MediaProvider to) {
            // Shows the default cover when a real cover has already been shown, or when switching
            // to the local provider. Example: isFirstCover still true and switching to a non-local
            // provider leaves the view as it is; with isFirstCover false, any provider change
            // resets the cover.
            if (!MainCayinLanActivity.getFirstCover(MainCayinLanActivity.this) || to.myId().equals(LocalProvider.MY_ID)) {
                MainCayinLanActivity.this.showDefaultCoverAsync();
            }
        }
        @Override
        public void onResume(IPlayer player) {
            MainCayinLanActivity.onPlayStateChanged(MainCayinLanActivity.this);
        }
        @Override
        public void onStop(IPlayer player) {
            MainCayinLanActivity.onPlayStateChanged(MainCayinLanActivity.this);
            // For the local player the cover is reset if JiShiHouBo.get() has size zero or no
            // audio is current; any other player resets it only when no audio is current.
            if (player.myId().equals(LocalPlayer.MY_ID)) {
                if (JiShiHouBo.get().size() == 0) {
                    MainCayinLanActivity.this.showDefaultCoverAsync();
                } else if (player.currentPlayingAudio() == null) {
                    MainCayinLanActivity.this.showDefaultCoverAsync();
                }
            } else if (player.currentPlayingAudio() == null) {
                MainCayinLanActivity.this.showDefaultCoverAsync();
            }
        }
    }

    /**
     * Static so initPlayer can pass it as a lambda to initRender.
     */
    public static void enableSpdifDevice() {
        SydaVik.getInstance().setHibySpdifDevice();
    }

    private void refreshPlayState() {
        // Reads isPlaying now, then posts the icon change to the UI thread.
        updatePlayButtonAsync(PlayerManager.getInstance().currentPlayer().isPlaying());
    }

    public void updatePlayModeIcon(PlayMode playMode) {
        // Posts to the UI thread; a mode outside the four cases leaves the icon unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (playMode) {
                    case ORDER:
                        SkinManager.getInstance().setSrc(playModeButton, R.drawable.playview_list_selector);
                        break;
                    case LIST_LOOP:
                        SkinManager.getInstance().setSrc(playModeButton, R.drawable.playview_loop_selector);
                        break;
                    case SINGLE:
                        SkinManager.getInstance().setSrc(playModeButton, R.drawable.playview_one_selector);
                        break;
                    case RANDOM:
                        SkinManager.getInstance().setSrc(playModeButton, R.drawable.ic_play_btn_shuffle);
                        break;
                }
            }
        });
    }

    public void applySpdifSettings() {
        int targetDevice = getSpdifOutputType(this);
        boolean checkLocalNetRoute = isRoonFocusPlay();
        // On non-app builds with the Roon focus flag set, the Roon path is updated before the
        // device is handed to MediaPlayer.
        if (Util.checkAppIsProductApp() == false && checkLocalNetRoute) {
            RoonServer.getInstance().updateSingepath();
        }
        MediaPlayer.getInstance().setSpdifDevice(targetDevice);
    }

    public boolean isRoonFocusPlay(){
        // Returns false on devices without Roon support; otherwise reads the "isRoonFocusPlay"
        // flag from the "Roonplayconfig" preferences, default false.
        if (Util.checkIsSupportRoonDevice()) {
            return getSharedPreferences("Roonplayconfig", Context.MODE_PRIVATE).getBoolean("isRoonFocusPlay", false);
        }
        return false;
    }


    // Derives the output device code from the wired outputs' product names and system settings.
    public int getSpdifOutputType(Context context) {
        int targetDevice = DEFAULT_SPDIF_DEVICE;
        // Below API 23 the default is returned unchanged, because AudioManager.getDevices was
        // added in that level; the settings lookup further down also sits inside this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Util.checkAppIsProductApp()) {
                AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                AudioDeviceInfo[] info = manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
                // Every wired headphone or headset output overwrites targetDevice, so when several
                // match, the last one in the array decides.
                for (AudioDeviceInfo deviceInfo : info) {
                    if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                        // Lower-cased so the switch cases below match names in any letter case.
                        String productName = deviceInfo.getProductName().toString().toLowerCase();
                        // With IIS support, "iis" in both the vendor global setting and the
                        // product name gives 0x20000, anything else resets to the default. The
                        // switch below can still override this; "iis" matches no case, so it keeps
                        // 0x20000.
                        if (Util.checkISsupportIISForCayin()) {
                            if ("iis".equals(android.provider.Settings.Global.getString(context.getContentResolver(), "vendor.audio.hiby.hw.iisspdif")) && "iis".equals(productName)) {
                                targetDevice = 0x20000;
                            } else {
                                targetDevice = DEFAULT_SPDIF_DEVICE;
                            }
                        }
                        if (!TextUtils.isEmpty(productName)) {
                            // Known names map to fixed codes ("balance" 8, "headphone" or "h2w" 4,
                            // "spdif" the default, the three line-out names 0x20000); an unknown
                            // name keeps the value from before the switch.
                            switch (productName) {
                                case "balance":
                                    targetDevice = 8;
                                    break;
                                case "headphone":
                                case "h2w":
                                    targetDevice = 4;
                                    break;
                                case "spdif":
                                    targetDevice = DEFAULT_SPDIF_DEVICE;
                                    break;
                                case "lineout":
                                case "balancelo":
                                case "balance_lo":
                                    targetDevice = 0x20000;
                                    break;
                            }
                        }
                    }
                }
            } else {
                // App builds skip the device scan and start from the default.
                targetDevice = DEFAULT_SPDIF_DEVICE;
            }
            // A default result on CAYIN app builds or R6 devices falls back to settings. A
            // nonempty "sys.audio.hw.output" other than "spdif" gives 4; otherwise the system int
            // "outputDevice" is used, and if it is missing the result stays the default.
            if (targetDevice == DEFAULT_SPDIF_DEVICE && (Util.checkAppIsProductCAYIN() || Util.checkDeviceIsProductR6())) {
                String deviceName = android.provider.Settings.Global.getString(context.getContentResolver(), "sys.audio.hw.output");
                if (!TextUtils.isEmpty(deviceName) && !deviceName.equals("spdif")) {
                    targetDevice = 4;
                } else {
                    targetDevice = android.provider.Settings.System.getInt(context.getContentResolver(), "outputDevice", DEFAULT_SPDIF_DEVICE);
                }
            }
        }
        return targetDevice;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Children are enabled while the finger is down and disabled on release, which matches the
        // disabled resting state that refreshSkinLayouts sets. Returning false lets the click
        // still fire.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            {
                // The cast relies on this listener being set only on the RelativeLayout tiles in
                // entryLayouts.
                RelativeLayout relativeLayout = (RelativeLayout) v;
                int childCount = relativeLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = relativeLayout.getChildAt(i);
                    if (!child.isEnabled()) {
                        child.setEnabled(true);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                RelativeLayout relativeLayout = (RelativeLayout) v;
                int childCount = relativeLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = relativeLayout.getChildAt(i);
                    if (child.isEnabled()) {
                        child.setEnabled(false);
                    }
                }
                break;
            }
        }
        return false;
    }

    // The back key is consumed so this screen cannot be left with it.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        // Skin tints and favorite state are reapplied on each return to the screen, since either
        // may have changed on another screen.
        super.onResume();
        refreshSkinLayouts();
        updateStatusBar(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both cleanups run after super.onDestroy; releaseListeners returns early if nothing is
        // registered.
        unregisterEventBus4();
        releaseListeners();
    }

    private void refreshSkinLayouts() {
        // Every tile child is tinted for the current skin and put back into the disabled resting
        // state, then favorite state is queried again.
        for(RelativeLayout relativeLayout:entryLayouts){
            int childCount = relativeLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = relativeLayout.getChildAt(i);
                SkinManager.getInstance().applyTintStates(child);
                child.setEnabled(false);
            }
        }
        subscribeFavoriteStateAsync();
    }


    public final void releaseListeners() {
        // The null check makes repeated calls harmless; clearing the field lets
        // registerPlayerListener register a fresh listener later.
        if (null == playerListener) {
            return;
        }
        PlayerManager.getInstance().unregisterStateListener(playerListener);
        MediaProviderManager.getInstance().removeMediaProviderEventListener(playerListener);
        playerListener = null;
    }

    /**
     * Delivered on the main thread, so it can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkinChangedEvent message) {
        Log.d(TAG, "onEvent: ChangeThemeMessage");
        refreshSkinLayouts();
        updateStatusBar(false);
    }

    private void registerEventBus4() {
        // EventBus rejects registering the same subscriber twice, so registration is skipped if it
        // already happened.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
    private void unregisterEventBus4() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing before initBottomPlayBar has found the button. The button is hidden while
     * TelroTra is the active player.
     */
    public void updateFavoriteIcon(boolean isFavorite) {
        if (favoriteButton==null){
            return;
        }

        if (isFavorite) {
            favoriteButton.setImageResource(R.drawable.playview_icon_collect);
        }else {
            favoriteButton.setImageResource(R.drawable.playview_icon_nocollect);
        }
        SkinManager.getInstance().applyImageButtonTint(favoriteButton, isFavorite);

        // Visibility is recomputed on each call, so a change of active player shows up at the next
        // favorite update.
        if(PlayerManager.getInstance().isTelroTra()){
            favoriteButton.setVisibility(View.GONE);
        }else {
            favoriteButton.setVisibility(View.VISIBLE);
        }
    }

    private void initBottomPlayBar() {
        // All bar views are bound before registerPlayerListener, since its callbacks write to
        // coverImage, titleText and the buttons.
        coverImage = (ImageView) findViewById(R.id.top_play_icon);
        titleText = (TextView) findViewById(R.id.top_play_title);
        favoriteButton = (ImageButton) findViewById(R.id.btn_favorite);
        playModeButton = (ImageButton) findViewById(R.id.btn_play_mode);
        previousButton = (ImageButton) findViewById(R.id.btn_play_previous);
        playPauseButton = (ImageButton) findViewById(R.id.btn_play_pause);
        nextButton = (ImageButton) findViewById(R.id.btn_play_next);
        favoriteButton.setOnClickListener(this);
        playModeButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        SkinManager.getInstance().setSrc(previousButton, R.drawable.playview_list_previous_selector);
        SkinManager.getInstance().setSrc(nextButton, R.drawable.playview_list_next_selector);
        SkinManager.getInstance().setSrc(playPauseButton, R.drawable.playview_list_play_selector);
        registerPlayerListener();
        // Fills the bar once from the current player state; later changes arrive through the
        // player listener.
        updateUI();
        registerPlayMusicListener();
    }

    public void updateUI() {
        // Without a current audio the default cover is shown, and that call also sets the title to
        // the unknown string; otherwise the title comes from the ItemModel built from the audio.
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        AudioInfo audioInfo = player.currentPlayingAudio();
        if (audioInfo==null){
            showDefaultCoverAsync();
        }else {
            final ItemModel itemModel = new ItemModel(audioInfo, true);
            updateTitleAsync(itemModel.mName);
            // A TelroTra cover comes straight from the player. Other covers are resolved from the
            // item model.
            if (player.myId().equals(TelroTraPlayer.MY_ID)) {
                updateCoverAsync(player.getCurrentCover());
            } else {
                loadCoverAsync(itemModel);
            }
        }
        // The play button and play-mode icon are refreshed whether or not audio is current.
        updatePlayButtonAsync(player.isPlaying());
        updatePlayModeIcon(player.currentPlayMode());


        // When Roon holds audio focus, the Roon track utilities are asked to refresh their image
        // and length data as well.
        if (SydaVik.getInstance().isRoonFocusAudio()){
            RoonOtHbTrackUtils.getInstance().updataRoonImageAndLengResouce();
        }


    }

    public final void updateTitleAsync(final String title) {
        this.runOnUiThread(()->{
            setTitle(title);
        });
    }

    public void showDefaultCoverAsync() {
        this.runOnUiThread(()->{
            showDefaultCoverOnUi();
        });
    }

    /**
     * Must run on the UI thread; showDefaultCoverAsync is the entry point for other threads.
     */
    public final void showDefaultCoverOnUi() {
        showDefaultCover();
    }

    public void updateCoverAsync(final Bitmap bitmap) {
        this.runOnUiThread(()->{
            showCover(bitmap);
        });
    }

    public final void showCover(final Bitmap bitmap) {
        // A null or recycled bitmap falls back to the skinned default cover and leaves
        // isFirstCover as it is, so the next real bitmap is still set without a transition.
        if (bitmap == null || bitmap.isRecycled()) {
            SkinManager.getInstance().setSrc(coverImage, R.drawable.default_cover);
        }else {
            if (isFirstCover) {
                isFirstCover = false;
                coverImage.setImageBitmap(bitmap);
            } else {
                ImageTransitionTool.startImageTransition(coverImage, bitmap);
            }
        }
    }

    public Drawable getDefaultCover() {
        return SkinManager.getInstance().getDrawable2(R.drawable.default_cover);
    }

    public final void showDefaultCover() {
        // A null drawable leaves the previous image in place, but the title is reset to the
        // unknown string either way.
        Drawable drawable = getDefaultCover();
        if (drawable != null) {
            coverImage.setImageDrawable(drawable);
        }
       titleText.setText(R.string.str_unknown);
    }
    public final void loadCoverAsync(ItemModel itemModel) {
        Observable.timer(50,TimeUnit.MILLISECONDS);

        // The item is emitted on the io scheduler and delivered on the main thread to the shared
        // observer, so loadCover always runs on the UI thread.
        Observable.just(itemModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getItemObserver());
    }

    /**
     * Only onNext acts; errors and completion are dropped, so a failed emission leaves the current
     * cover as it is.
     */
    public final Observer<ItemModel> getItemObserver() {
        if (itemObserver==null){
            itemObserver = new Observer<ItemModel>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ItemModel itemModel) {
                    MainCayinLanActivity.this.loadCover(itemModel);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
        }
        return itemObserver;
    }

    public final void loadCover(ItemModel itemModel) {
        // Online items are handed to the online album helper. Local items resolve a MusicInfo that
        // Glide loads with the default cover as placeholder and source-level disk caching.
        if (Util.isLoadOnlineImage(itemModel)){
            OnlineAlbumInfoHelper.getInstance().loadOnlineImageCover(this, itemModel, coverImage);
        }else {
            MusicInfo info = MusicUtils2.resolveMusicInfoIndexed(itemModel);
            // Glide is tied to the application context, so a load is not cancelled when this
            // activity stops.
            Glide.with(getApplicationContext())
                    .from(MusicInfo.class)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.default_cover))
                    .load(info)
                    .into(coverImage);
        }
    }


    public final void switchPlayMode() {
        // The icon is not touched here; onPlayModeChanged in the player listener updates it.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    public final IAudioCooker.PrepareAudioPlayCallback getPrepareCallback() {
        // Created once and reused for every play call from togglePlayPause.
        if (prepareCallback==null){
            prepareCallback = new IAudioCooker.PrepareAudioPlayCallback() {
                @Override
                public void onPrepareNeed(int flagNeedType, IAudioCooker.PrepareAudioPlayCompletedListener listener) {
                }
            };
        }
        return prepareCallback;
    }

    public final void registerPlayMusicListener() {
        // Only the first call does anything: it registers the favorite-playlist change listener
        // and the track-change listener. Both lead to refreshFavoriteState; later calls find
        // favPlaylist set and return.
        if (favPlaylist == null) {
            favPlaylist = MediaListManager.getInstance().getFavPlaylist();
            favPlaylist.registerOnChangedListener(getChangeListener());
            if(playMusicChangeListener == null){
                playMusicChangeListener = new MediaPlayer.PlayMusicChangeLisener() {
                    @Override
                    public void playMusicwillChange() {
                        MainCayinLanActivity.refreshFavoriteState(MainCayinLanActivity.this);
                    }

                    @Override
                    public void Dragchange() {

                    }

                    @Override
                    public void playStateChange(boolean isplaystate) {


                    }
                };
            }
            // The same listener instance is handed to MediaPlayer, which reports each coming track
            // change through playMusicwillChange.
            MediaPlayer.getInstance().setPlayMusicChangeLisener(playMusicChangeListener);
        }

    }

    public final MediaList.OnChangedListener getChangeListener() {
        if (onChangedListener == null) {
            // On each change the reported list becomes favPlaylist, and favorite state is queried
            // again for the current track.
            onChangedListener = new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                    favPlaylist = (MediaList<PlaylistItem>) mediaList;
                    MainCayinLanActivity.refreshFavoriteState(MainCayinLanActivity.this);
                }
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            };
        }
        return onChangedListener;
    }

    public final void subscribeFavoriteStateAsync() {
        this.runOnUiThread(()->{
            subscribeFavoriteState();
        });
    }

    public final void subscribeFavoriteState() {
        // The earlier query is disposed first, so only the newest result can reach the favorite
        // icon.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        // The query runs on the single scheduler and its result is delivered on the main thread.
        disposable = Observable.<IsFavoriteEvent>create(e -> {
                    emitFavoriteState(e);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.single())
                .subscribe(o -> {
                    onFavoriteEvent(o);
                });
    }

    public static void emitFavoriteState(ObservableEmitter<IsFavoriteEvent> e) throws Exception {
        // The favorite flag and the current audio are read together and paired in one event, so
        // the consumer can tell which track the flag belongs to; one item is emitted, then the
        // stream completes.
        boolean isFavorite = Playlist.isFavorite();
        final AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        e.onNext(new IsFavoriteEvent(isFavorite, audioInfo));
        e.onComplete();
    }

    public final void onFavoriteEvent(IsFavoriteEvent e) throws Exception {
        AudioInfo audioInfo = e.audioInfo;
        // A null audio means nothing was playing when the query ran, so the icon is left as it is.
        if (audioInfo == null) {
            return;
        }
        AudioInfo currentAudioInfo = PlayerManager.getInstance().currentPlayingAudio();
        // The flag is applied only if the same track is still playing; a result that arrives after
        // a track change is dropped.
        if (audioInfo.equals(currentAudioInfo)) {
            updateFavoriteIcon(e.isFavorite);
        }
    }

    public final void setTitle(String title) {
        titleText.setText(title);
    }


    public final void togglePlayPause() {
        // Under Roon focus the Roon server toggles playback; otherwise the current player's play
        // is called and the button reads isPlaying straight away.
        if (SydaVik.getInstance().isRoonFocusAudio()){
            RoonServer.getInstance().playpause();
        }else {
            PlayerManager.getInstance().currentPlayer().play(getPrepareCallback());
            onPlayerStateUpdate();
        }

    }

    public final void playNext2() {
        PlayerManager.getInstance().currentPlayer().playNext();
    }

    public final void playPrevious2() {
        PlayerManager.getInstance().currentPlayer().playPrevious();
    }

    public void onPlayerStateUpdate() {
        updatePlayButtonAsync(PlayerManager.getInstance().currentPlayer().isPlaying());
    }

    public void updatePlayButtonAsync(final boolean isPlaying) {
        runOnUiThread(()->{
            updatePlayButton(isPlaying);
        });
    }

    public final void updatePlayButton(boolean isPlaying) {
        if (isPlaying) {
            SkinManager.getInstance().setSrc(playPauseButton, R.drawable.playview_list_pause_selector);
        } else {
            SkinManager.getInstance().setSrc(playPauseButton, R.drawable.playview_list_play_selector);
        }

    }

    public final void toggleCurrentFavorite() {
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        // Does nothing when no track is playing; private-cloud tracks only get a toast.
        if (audioInfo == null) {
            return;
        }
        if (Util.checkIsPrivateCloud(audioInfo)) {
            ToastTool.showToast(this, R.string.hint_tip_no_string);
            return;
        }
        toggleFavorite(audioInfo);
    }

    public final void toggleFavorite(AudioInfo audioInfo) {
        MediaList<PlaylistItem> favPlaylist = MediaListManager.getInstance().getFavPlaylist();
        // A track counts as a favorite only if it has a uuid and that uuid is found in the list,
        // so a null uuid always takes the add path. The icon is not changed here.
        if (audioInfo.uuid() != null
                && favPlaylist.indexOf(audioInfo.uuid()) >= 0) {
            // Removal goes through ContentProvider's favorite list, while the lookup above uses
            // MediaListManager's.
            ContentProvider.getInstance().getFavPlaylist().remove(audioInfo);
            ToastTool.showToast(this, R.string.remove_from_favorite_list);
        } else {
            AudioOptionTool.getInstance().addSongToFav(this, audioInfo);
        }
    }

    /**
     * Static accessors and helpers that take the activity as an argument; the listeners call
     * refreshFavoriteState, onPlayStateChanged and getFirstCover with MainCayinLanActivity.this.
     */
    public static ImageButton getPlayModeButton(MainCayinLanActivity mainCayinLanActivity) {
        return mainCayinLanActivity.playModeButton;
    }

    public static void refreshFavoriteState(MainCayinLanActivity mainCayinLanActivity) {
        mainCayinLanActivity.subscribeFavoriteStateAsync();
    }

    /**
     * Returns the assigned list, so the call can be used as an expression.
     */
    public static MediaList setFavPlaylist(MainCayinLanActivity mainCayinLanActivity, MediaList mediaList) {
        return mainCayinLanActivity.favPlaylist = mediaList;
    }

    public static void showItemModel(MainCayinLanActivity mainCayinLanActivity, ItemModel itemModel) {
        mainCayinLanActivity.loadCover(itemModel);

    }

    public static void onPlayStateChanged(MainCayinLanActivity mainCayinLanActivity) {
        mainCayinLanActivity.refreshPlayState();
    }

    public static boolean getFirstCover(MainCayinLanActivity mainCayinLanActivity) {
        return mainCayinLanActivity.isFirstCover;
    }

}
