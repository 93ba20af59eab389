/*
 * Builds and drives the compact now-playing bar at the bottom of an activity. It inflates one of
 * two layouts, wires the play/pause, next, playlist and content-area taps, and keeps title,
 * artist, cover, progress arc and play icon in step with the current player. The constructor
 * registers player-state, provider, position, EventBus and optional Roon callbacks, then draws
 * once; onDestroy removes most of these and must be called so callbacks stop reaching a finished
 * activity. Updates arrive on mixed threads, so view changes go through runOnUiThread, a
 * main-looper Handler or RxJava's main-thread scheduler. The shared fields startLocation,
 * playingState and pendingAction carry the progress offset, the icon state and a deferred skip
 * between these paths.
 */
package com.zalvira.music.widget;

import app.event.BroadcastActions;
import app.event.EmptyMarker;
import app.event.EmptyPlayerStateListener;

import app.media.MusicUtils2;

import app.dialog.CommonDialog;
import app.dialog.PlaylistDialogController;

import app.model.MediaInfoHolder;

import playbar.PlayBarNotifier;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.assist.FailReason;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import androidx.annotation.NonNull;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.dingfang.OnlineAlbumInfoHelper;
import com.zalvira.music.helpers.OnlineAudioMetaHelper;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.roon.RoonServer;
import com.zalvira.music.roon.util.RoonOtHbTrackUtils;
import com.zalvira.music.roon.util.RoonOutPutCallBack;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sdk.meta.MetaGetter;
import com.zalvira.music.sdk.net.smb.SmbUtils;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.HibyPlayerErrorEvent;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.local.LocalProvider;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioDetail;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseCookedAudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.DingFan.HiFiCollectionMessage;
import com.zalvira.music.sydavik.online.DingFan.HiFiMusicManager;
import com.zalvira.music.sydavik.online.stream.StreamAudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamCookedAudioInfo;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.LocalPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.ImageTransitionTool;
import com.zalvira.music.tools.SettingItemTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.view.FloatingPlayBarView;
import com.zalvira.music.ui.widgets.ArcView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BottomPlayBar {
    private static final String TAG = "BottomPlayBar";

    /**
     * The only message sent to iconHandler; its callback ignores the what value and redraws from
     * playingState.
     */
    private static final int MSG_UPDATE_PLAY_STATE = 0x10;

    /**
     * Nulled in onDestroy; several paths check it and either return early or fall back to the
     * application context or the activity.
     */
    private Context context;
    private Activity activity;

    private View rootView;
    private View contentArea;
    private ImageView albumArt;
    private TextView titleView;
    private TextView artistView;
    private ArcView progressArc;
    private ImageButton playButton;
    private ImageButton nextButton;
    private ImageButton playlistButton;

    /**
     * True until the first valid cover is shown: that one is set directly, and later ones are
     * animated. onProviderChanged also reads it to decide whether a provider switch resets the
     * bar.
     */
    private boolean firstCover = true;
    private SmartAv.SmartAvPositionChangedListener positionListener;
    private IAudioCooker.PrepareAudioPlayCallback prepareCallback;
    private SimpleImageLoadingListener imageLoadListener;
    private Observer itemObserver;
    private Disposable updateDisposable;

    private DisplayImageOptions displayOptions;
    private PlaylistDialogController dialogController;
    private CommonDialog dialog;
    private FloatingPlayBarView floatingBar;
    /**
     * Start offset of the current track inside its source file, read from START_LOCATION meta in
     * refreshInfo and subtracted from raw positions so the arc measures progress within the track
     * rather than the file.
     */
    private int startLocation = 0;
    private PlayerEventListener playerEventListener;
    /**
     * Holds the bar only through a WeakReference, so RoonServer keeping this callback does not on
     * its own keep the bar reachable.
     */
    private RoonOutPutCallBack roonCallback = new RoonCallback(new WeakReference(this));
    private Disposable loadDisposable;
    /**
     * 1 means the button shows the stop icon, 0 the play icon; setPlayingState compares against it
     * so a redraw is sent only when the state flips.
     */
    private int playingState = 0;
    /**
     * Bound to the main looper so setPlayingState may be called from any thread. The icon is
     * chosen from playingState when the message is handled, not when it is sent, so two quick
     * toggles draw the latest value.
     */
    private Handler iconHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (playButton != null) {
                SkinManager.getInstance().setSrc(playButton, playingState == 1 ? R.drawable.hiby_widget_desk_btn_stop_selector : R.drawable.hiby_widget_desk_btn_play_selector);
            }
            return true;
        }
    });
    /**
     * Direction to retry after a queue-empty error, matched case-insensitively against "next" and
     * "prev"; an empty string means nothing is pending. It is cleared when it runs and when a new
     * track starts.
     */
    private String pendingAction = "";

    public BottomPlayBar(Activity activity) {
        this.context = activity;
        this.activity = activity;

        // Views must exist before the listeners and refreshInfo below run, because those paths
        // write to the text views, arc and play icon straight away.
        initViews();

        registerPlayerListeners();
        refreshInfo();
        initPositionListener();
        registerRoonCallback();
        registerEventBus();
        // When the async playlist creator reports a playlist, any deferred skip runs at once
        // instead of waiting for its one-second timer.
        PlaylistAsyncCreator.getInstance().setOnPlaylistEvent(playlist -> {
            onPlaylistEvent(playlist);
        });
    }

    private void initViews() {
        // The stored preference picks the layout; both layouts must contain every id looked up
        // below, otherwise findViewById returns null and setting the click listeners throws.
        boolean isNewUI = ShareprefenceTool.getInstance().getBooleanShareprefence("bottomPlayBarNewUI", SydaVikApplication.getInstance(), false);
        int layout = isNewUI ? R.layout.layout_common_bottom_play : R.layout.layout_common_bottom_play_ori;
        rootView = LayoutInflater.from(context).inflate(layout, null);
        rootView.setTag("mView_BottomPlayBar");
        contentArea = rootView.findViewById(R.id.basecontrl_layout_show);
        albumArt = rootView.findViewById(R.id.basecontrl_image);
        titleView = rootView.findViewById(R.id.basecontrl_text_song);
        artistView = rootView.findViewById(R.id.basecontrl_text_blank);
        progressArc = rootView.findViewById(R.id.basecontrl_process);
        playButton = rootView.findViewById(R.id.basecontrl_btn_play);
        nextButton = rootView.findViewById(R.id.basecontrl_btn_next);
        playlistButton = rootView.findViewById(R.id.songplaylist_btn);

        // One shared listener serves all four views and dispatches by view id.
        BottomPlayBar.ClickListener clickLis = new BottomPlayBar.ClickListener();
        contentArea.setOnClickListener(clickLis);
        playButton.setOnClickListener(clickLis);
        nextButton.setOnClickListener(clickLis);
        playlistButton.setOnClickListener(clickLis);

        // The bar is hidden entirely when checkIsLanShow is true; updateVisibility applies the
        // same rule later.
        if (com.zalvira.music.tools.Util.checkIsLanShow(context)) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }

        // On the two car platforms checked here, a FloatingPlayBarView is added to the activity's
        // first content child. post defers this to a later UI-thread turn, after the surrounding
        // setup has finished.
        if (Util.checkIsHarmonyCar() || Util.checkIsXiaopengCar()) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup group = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    View view = group.findViewById(R.id.floating_play_bar);
                    // Nothing is added when a view with the floating bar id already exists in that
                    // group, so rebuilding the bar does not stack a second one.
                    if (view == null) {
                        floatingBar = new FloatingPlayBarView(activity);
                        group.addView(floatingBar);
                        floatingBar.showBar();
                    }

                    // With the new layout, the bar's parent takes the background colour; the cast
                    // is guarded and any failure is only printed.
                    if (isNewUI) {
                        try {
                            if (rootView.getParent() != null && rootView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) rootView.getParent()).setBackgroundColor(context.getResources().getColor(R.color.audioplay_timer_right_layout_bg));
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void onPlaylistEvent(Playlist playlist) {
        runPendingAction();
    }

    /**
     * The delayed retry is removed first, so the skip runs at most once whether the timer or a
     * playlist event triggers it. Values other than next or prev do nothing, and pendingAction is
     * reset in both cases.
     */
    private void runPendingAction() {
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(pendingActionRunnable);
        if (!TextUtils.isEmpty(pendingAction)) {
            if ("next".equalsIgnoreCase(pendingAction)) {
                PlayerManager.getInstance().playNext();
            } else if ("prev".equalsIgnoreCase(pendingAction)) {
                PlayerManager.getInstance().playPrevious();
            }

            pendingAction = "";
        }
    }

    /**
     * Field initialisers run before the constructor body, so this runnable already exists whenever
     * the handlers that post or remove it are reached.
     */
    private final Runnable pendingActionRunnable = () -> runPendingAction();

    private void registerRoonCallback() {
        // Registration happens only where checkIsSupportRoonDevice passes; onDestroy applies the
        // same check before unregistering.
        if (Util.checkIsSupportRoonDevice() == true) {
            RoonServer.getInstance().registerRoonCallback(roonCallback);
        }
    }

    /**
     * EventBus delivers this on the main thread. Only error code 518 is handled: it shows the
     * queue_empty toast and stores the first event argument as the pending skip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerErrorEvent(HibyPlayerErrorEvent hibyPlayerErrorEvent) {
        switch (hibyPlayerErrorEvent.getErrorCode()) {
            case 518:
                ToastTool.showToast(activity, context.getString(R.string.queue_empty));
                // the first argument names the skip direction to retry after a short delay
                try {
                    // If getArgs is null or empty, or its first entry is null, the exception is
                    // logged and pendingAction keeps its previous value.
                    pendingAction = hibyPlayerErrorEvent.getArgs()[0].toString();
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                // Any retry already scheduled is removed, so a burst of these errors leads to a
                // single retry one second after the last one; an empty action schedules nothing.
                SydaVikApplication.getInstance().getMainHandler().removeCallbacks(pendingActionRunnable);
                if (!TextUtils.isEmpty(pendingAction)) {
                    SydaVikApplication.getInstance().getMainHandler().postDelayed(pendingActionRunnable, 1000L);
                }
                break;
        }
    }

    private void registerEventBus() {
        // EventBus throws when the same subscriber registers twice, so the isRegistered check lets
        // this run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void registerPlayerListeners() {
        // One object handles both player-state and provider-change callbacks and is kept in a
        // field, so unregisterPlayerListeners can remove this same instance.
        playerEventListener = new PlayerEventListener();
        PlayerManager.getInstance().registerStateListener(playerEventListener);
        MediaProviderManager.getInstance().registerMediaProviderEventListener(playerEventListener);
    }

    /**
     * Adds the bar to the window's decor view as a full-width strip pinned to the bottom. The
     * inflated root must be a FrameLayout for the cast to succeed, and it must not already have a
     * parent, because addView rejects a view attached elsewhere.
     */
    public void attachToWindow(Activity activity) {
        FrameLayout parent = (FrameLayout) getView();
        // GetSize.dip2px turns the 60dp height into pixels for this activity's screen density.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GetSize.dip2px(activity, 60.0F));
        layoutParams.gravity = Gravity.BOTTOM;
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        decor.addView(parent, layoutParams);
    }

    /**
     * Disposes the latest subscription stored by a RoonCallback observer; does nothing when there
     * is none or it is already disposed.
     */
    private void cancelUpdate() {
        if (updateDisposable != null && updateDisposable.isDisposed() == false) {
            updateDisposable.dispose();
        }
    }

    /**
     * Removes the position listener so the arc stops moving; initPositionListener registers the
     * same instance again.
     */
    public void stopPositionUpdates() {
        unregisterPositionListener();
    }

    /**
     * Clears references and unregisters the player, position, Roon and EventBus listeners, then
     * hides any floating bar. The activity field is kept; context becomes null, so paths that
     * check it stop early afterwards.
     */
    public void onDestroy() {
        context = null;
        dialog = null;
        displayOptions = null;
        imageLoadListener = null;
        stopPositionUpdates();
        unregisterPlayerListeners();
        unregisterEventBus();
        if (Util.checkIsSupportRoonDevice() == true) {
            RoonServer.getInstance().unregisterRoonCallback(roonCallback);
        }

        if (floatingBar != null) {
            floatingBar.hideBar();
            floatingBar = null;
        }
    }


    /**
     * Repairs a media name in place. The literal "null" becomes the file name without extension
     * for path-based audio. A name ending in " 00" is cut to the text between the last slash and
     * that suffix, e.g. "dir/Song 00" gives indexes 4 and 8 and so "Song".
     */
    private void fixMediaName(MediaInfo mediaInfo, AudioInfo audio) {

        if (mediaInfo == null) {
            return;
        }

        if ("null".equals(mediaInfo.name) && audio instanceof PathbaseAudioInfo) {
            mediaInfo.name = Util.getFileNameNoExt(((PathbaseAudioInfo) audio).mainFile(), File.separator);
        }

        if (mediaInfo.name.endsWith(" 00")) {
            String name = mediaInfo.name;
            mediaInfo.name = name.substring(name.lastIndexOf("/") + 1, mediaInfo.name.lastIndexOf(" 00"));  // 将/** 00 **/变为/**
        }
    }


    public View getView() {
        return rootView;
    }

    /**
     * The title is left untouched when the name is null or the literal "null", or when the uri
     * contains the excluded CDN prefix; an empty name shows the unknown string. The artist is
     * written only when it is not the placeholder value.
     */
    private void updateInfo(MediaInfo mediaInfo) {
        if (mediaInfo.name != null && !mediaInfo.name.equals("null") && !mediaInfo.uri.contains("http://cdn.sonyselect")) {
            // 源数据是空值, 设置默认的音乐名称
            this.titleView.setText(TextUtils.isEmpty(mediaInfo.name) ? (context == null ? SydaVikApplication.getInstance() : context).getString(R.string.unknow) : mediaInfo.name);
        }
        if (!mediaInfo.artist.equals("sDefaultsArtistsName")) {
            // 源数据是空值, 设置默认的歌手名称
            this.artistView.setText("sDefaultsArtistsName".equals(mediaInfo.artist) ? SydaVikApplication.getInstance().getString(R.string.unknow) : mediaInfo.artist);
        }
    }

    private void setTexts(String title, String artist) {
        if (titleView != null) {
            titleView.setText(title);
        }
        if (artistView != null) {
            artistView.setText(artist);
        }
    }

    private void showDefaultInfo() {
        resetDefaultViews();
    }

    /**
     * A null or recycled bitmap falls back to the skin's default cover. The first real cover is
     * set directly, and later ones go through ImageTransitionTool's animation.
     */
    private void showCover(Bitmap cover) {
        boolean hasCover = cover != null && !cover.isRecycled();

        if (hasCover) {
            if (firstCover) {
                firstCover = false;
                albumArt.setImageBitmap(cover);
            } else {
                ImageTransitionTool.startImageTransition(albumArt, cover);
            }
        } else {
            SkinManager.getInstance().setSrc(albumArt, R.drawable.sasy_default_cover);
        }
    }

    /**
     * Must run on the UI thread; setProgress routes calls here through runOnUiThread with a
     * percentage of the track.
     */
    private void setProgressValue(int progress) {
        progressArc.setProgress((double) progress);
    }

    /**
     * The listener is created once and reused, so stopPositionUpdates and this method can pair up
     * repeatedly with the same instance.
     */
    public void initPositionListener() {
        if (positionListener == null) {
            positionListener = new PositionListener();
        }

        registerPositionListener();
    }

    /**
     * Caches one observer that loads the cover for each emitted item; errors are ignored, so a
     * failed emission leaves the current cover in place.
     */
    private Observer createItemObserver() {

        if (itemObserver == null) {
            itemObserver = new Observer<ItemModel>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ItemModel model) {
                    loadCover(model);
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

    private void scheduleCover(final ItemModel item) {
        Observable.timer(50, TimeUnit.MILLISECONDS);
        // Emits on an io thread and delivers to the cached observer on the main thread, so
        // loadCover, which touches albumArt, runs on the UI thread.
        Observable.just(item).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(createItemObserver());
    }

    /**
     * Returns early once onDestroy has cleared context. Online items go to OnlineAlbumInfoHelper;
     * any other item is loaded by Glide from a MusicInfo resolved from it, sized to a square of
     * 70dp on one product variant and 60dp elsewhere, converted to pixels.
     */
    private void loadCover(ItemModel item) {

        if (context == null) {
            return;
        }

        if (Util.isLoadOnlineImage(item)) {
            if (albumArt != null) {
                OnlineAlbumInfoHelper.getInstance().loadOnlineImageCover(context, item, albumArt);
            }
            return;
        }

        int radiusPix = Util.checkAppIsProductCAYIN() ? 70 : 60;
        radiusPix = Util.dip2px(context, radiusPix);

        MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(item);
        // The request uses the application context, so it is not tied to the activity's lifecycle;
        // the source is cached on disk, and the skin's default cover shows while loading.
        Glide.with(context.getApplicationContext()).from(MusicInfo.class)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.sasy_default_cover)).load(musicInfo).override(radiusPix, radiusPix).into(albumArt);

    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /*
     * 底部条点击事件响应
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The content-area case casts the activity to BaseActivity to open the full player
            // screen, so the bar must be created by such an activity.
            switch (view.getId()) {
                case R.id.basecontrl_btn_play:
                    onPlayPause();
                    break;
                case R.id.basecontrl_layout_show:
                    ((BaseActivity) activity).startAudioPlayActivity();
                    break;
                case R.id.basecontrl_btn_next:
                    onNext();
                    break;
                case R.id.songplaylist_btn:
                    onPlaylist();
                    break;
            }
        }
    }

    /**
     * When Roon holds audio focus the toggle goes to RoonServer. Otherwise nothing happens without
     * a current audio; cloud items and items whose uuid has the bracketed prefix checked below
     * first go through the mobile-data prompt, and play runs only from its success callback.
     */
    public void onPlayPause() {
        if (SydaVik.getInstance().isRoonFocusAudio() == true) {
            RoonServer.getInstance().playpause();
        } else {
            AudioInfo playingItem = PlayerManager.getInstance().currentPlayingAudio();
            if (playingItem == null) {
                return;
            }
            if (Util.checkIsCloudPlay(playingItem) == true || playingItem.uuid().startsWith("[sony]")) {
                SettingItemTool.get().showMobileDataTips(activity, new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        PlayerManager.getInstance().currentPlayer().play(getPrepareCallback());
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                }, true);
            } else {
                PlayerManager.getInstance().currentPlayer().play(getPrepareCallback());
            }
        }
    }

    /**
     * One instance is created lazily and reused for every play call; its onPrepareNeed body is
     * empty, so the completed listener it receives is not called here.
     */
    private IAudioCooker.PrepareAudioPlayCallback getPrepareCallback() {

        if (prepareCallback == null) {
            prepareCallback = new IAudioCooker.PrepareAudioPlayCallback() {
                @Override
                public void onPrepareNeed(int prepareCode, IAudioCooker.PrepareAudioPlayCompletedListener completedListener) {

                }
            };
        }

        return prepareCallback;
    }

    /**
     * Skips on the current player directly, while the deferred pendingAction path goes through
     * PlayerManager.playNext.
     */
    public void onNext() {
        PlayerManager.getInstance().currentPlayer().playNext();
    }

    public void onPlaylist() {
        showPlaylistDialog();
    }

    /**
     * The dialog opens only for the local player with a non-empty JiShiHouBo queue, or for the
     * TelroTra player with a non-empty playlist name. Otherwise a "no audio" toast is shown.
     */
    private void showPlaylistDialog() {
        IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
        if ((currentPlayer.myId().equals(LocalPlayer.MY_ID) && JiShiHouBo.get().size() != 0) || (currentPlayer.myId().equals(TelroTraPlayer.MY_ID) && currentPlayer.currentPlaylistName() != null && !currentPlayer.currentPlaylistName().isEmpty())) {
            // onDestroy may have cleared context; it is restored from the activity so the dialog
            // can still be built.
            if (context == null) {
                context = activity;
            }
            if (context == null) {
                return;
            }

            // The controller and dialog are built once and reused; postCounterUpdate refreshes the
            // contents before each show, and a failure there is logged without blocking the show.
            if (this.dialog == null) {
                dialogController = new PlaylistDialogController(context);
                dialog = dialogController.getDialog();
            }

            try {
                dialogController.postCounterUpdate();
            } catch (Throwable throwable) {
                HibyMusicSdk.printStackTrace(throwable);
            }

            dialog.show();
        } else {
            if (activity != null) {
                ToastTool.showToast(activity, activity.getResources().getString(R.string.current_queue_no_audio));
            }
        }
    }

    /**
     * Returns null after onDestroy so callers leave the cover as is; the drawable itself comes
     * from SkinManager, not from context.
     */
    public Drawable getDefaultCover() {
        if (context == null)
            return null;
        return SkinManager.getInstance().getDrawable2(R.drawable.sasy_default_cover);
    }

    private ImageLoadingListener getImageLoadListener() {
        if (imageLoadListener == null) {
            imageLoadListener = new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(final String str, View view, FailReason failReason) {
                    Drawable drawable = getDefaultCover();

                    if (drawable != null) {
                        ((ImageView) view).setImageDrawable(drawable);
                    }
                }

                @Override
                public void onLoadingStarted(final String str, View view) {
                    if (str.startsWith("audio-meta-file://[common]")) {
                        Drawable drawable = getDefaultCover();

                        if (drawable != null) {
                            ((ImageView) view).setImageDrawable(drawable);
                        }
                    }
                }
            };
        }

        return imageLoadListener;
    }

    private void unregisterPlayerListeners() {
        // The field is nulled after the first call, so later calls return here without
        // unregistering twice.
        if (null == playerEventListener) {
            return;
        }
        PlayerManager.getInstance().unregisterStateListener(playerEventListener);
        MediaProviderManager.getInstance().removeMediaProviderEventListener(playerEventListener);
        playerEventListener = null;
    }

    /**
     * These public helpers marshal onto the activity's UI thread, so player callbacks arriving on
     * other threads can update views through them.
     */
    public void updateTextsOnUi(String title, String artist) {
        activity.runOnUiThread(() -> setTexts(title, artist));
    }
    public void showDefaultOnUi() {
        activity.runOnUiThread(() -> showDefaultInfo());
    }

    /**
     * Resets cover, texts, arc and play icon to their empty state. The play icon is set directly,
     * without changing playingState.
     */
    private void resetDefaultViews() {
        Drawable defaultCover = getDefaultCover();
        if (defaultCover != null) {
            albumArt.setImageDrawable(defaultCover);
        }

        titleView.setText(R.string.unknown_song);
        artistView.setText(R.string.unknown_singer);
        progressArc.setProgress(0.0);
        SkinManager.getInstance().setSrc(playButton, R.drawable.hiby_widget_desk_btn_play_selector);
    }

    public void showCoverOnUi(Bitmap cover) {
        activity.runOnUiThread(() -> showCover(cover));
    }

    /**
     * Waits 50 ms on a new thread, then on the UI thread asks ImageLoader to show the uri in
     * albumArt with the cached listener and the current displayOptions.
     */
    public void loadCoverInBackground(String uri) {
        new Thread() {
            public void run() {
                super.run();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    HibyMusicSdk.printStackTrace(e);
                }

                activity.runOnUiThread(() -> loadUri(uri));
            }

            private void loadUri(final String uri) {
                ImageLoader.getInstance().displayImage(uri, albumArt, displayOptions, getImageLoadListener());
            }
        }.start();
    }

    /**
     * The play, pause, resume, stop and start callbacks re-read isPlaying from PlayerManager's
     * current player instead of the player passed in.
     */
    private class PlayerEventListener extends EmptyPlayerStateListener implements MediaProviderManager.MediaProviderEventListener {

        @Override
        public void onAudioStarted(IPlayer player, AudioInfo audioInfo) {
            refreshPlayingState();
            if (activity != null) {
                try {
                    new Thread(() -> com.zalvira.music.tools.Util.createShortcuts(activity)).start();
                } catch (Throwable throwable) {
                    HibyMusicSdk.printStackTrace(throwable);
                }
            }

            if (dialogController != null) {
                dialogController.postCounterUpdate();
            }

            pendingAction = "";
        }

        @Override
        public void onPause(IPlayer player) {
            refreshPlayingState();
        }

        @Override
        public void onMetaAvailable(IPlayer player, AudioInfo audioInfo) {
            // New metadata triggers a full redraw of text, cover, progress and icon from the
            // current player.
            BottomPlayBar.this.refreshInfo();
        }

        @Override
        public void onCoverAvailable(IPlayer player, Bitmap cover) {
            // Only TelroTra covers arrive through this callback. Other players' covers are loaded
            // in refreshInfo.
            if (player.myId().equals(TelroTraPlayer.MY_ID)) {
                showCoverOnUi(cover);
            }
        }

        @Override
        public void onResume(IPlayer player) {
            refreshPlayingState();
        }

        @Override
        public void onStop(IPlayer player) {
            // For the local player the bar resets when the JiShiHouBo queue is empty or no audio
            // is current; for other players only the no-audio case resets it.
            refreshPlayingState();
            if (player.myId().equals(LocalPlayer.MY_ID)) {
                if (JiShiHouBo.get().size() == 0) {
                    showDefaultOnUi();
                } else if (player.currentPlayingAudio() == null) {
                    showDefaultOnUi();
                }
            } else if (player.currentPlayingAudio() == null) {
                showDefaultOnUi();
            }
        }

        @Override
        public void onError(IPlayer player, int errCode) {
            // Errors are only logged; the bar keeps what it shows.
            LogPlus.e("###onError, errCode:" + errCode);
        }

        @Override
        public void onProviderChanged(MediaProvider from, MediaProvider to) {
            // A switch to the local provider always resets the bar; other switches reset it only
            // after a cover has been shown at least once.
            if (!firstCover || to.myId().equals(LocalProvider.MY_ID)) {
                BottomPlayBar.this.showDefaultOnUi();
            }
        }
    }

    /**
     * Redraws everything from the current player. Text goes through runOnUiThread, the cover comes
     * either straight from the player or from the item model, and setPlayingState runs whether or
     * not audio is present.
     */
    public void refreshInfo() {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        AudioInfo audioInfo = player.currentPlayingAudio();
        if (audioInfo == null) {
            showDefaultOnUi();
        } else {
            ItemModel itemModel = new ItemModel(audioInfo, true);
            updateTextsOnUi(itemModel.mName, itemModel.mArtist);
            // The TelroTra player provides its cover bitmap directly. Other players load it from
            // the item model.
            if (player.myId().equals(TelroTraPlayer.MY_ID)) {
                showCoverOnUi(player.getCurrentCover());
            } else {
                scheduleCover(itemModel);
            }

            Object o = audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION);
            // Missing meta means the track starts at the file's beginning; the value must be an
            // Integer for the cast.
            startLocation = o != null ? ((Integer) o).intValue() : 0;
            int duration = player.currentAudioDuration();
            int position = player.currentPosition();
            // Positions at or below startLocation are used unshifted. Example: duration 200000,
            // position 150000 and startLocation 100000 give 50000 * 100 / 200000 = 25.
            if (position > startLocation) {
                position -= startLocation;
            }
            // Zero duration yields 0 instead of dividing by zero; position * 100 is int
            // arithmetic, so it must stay within int range.
            setProgress(duration != 0 ? (position * 100) / duration : 0);
        }

        setPlayingState(player.isPlaying());

        if (SydaVik.getInstance().isRoonFocusAudio() == true) {
            // While Roon holds focus, its own image and length data are refreshed on top of the
            // local player's state.
            RoonOtHbTrackUtils.getInstance().updataRoonImageAndLengResouce();
        }
    }

    private void registerPositionListener() {
        PlayerManager.getInstance().registerPositionChangedListener(positionListener);
    }

    private void unregisterPositionListener() {
        PlayerManager.getInstance().unregisterPositionChangedListener(positionListener);
    }

    private void setCoverBitmap(Bitmap bitmap) {
        albumArt.setImageBitmap(bitmap);
    }

    /**
     * Renders a drawable into a bitmap of its intrinsic size, using RGB_565 when it reports itself
     * opaque and ARGB_8888 otherwise. A drawable with no intrinsic size reports -1, which
     * Bitmap.createBitmap rejects.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    private void setCoverDrawable(Drawable drawable) {
        albumArt.setImageDrawable(drawable);
    }

    public void setPlayingState(boolean isPlaying) {
        // Example: playingState 0 and isPlaying true set it to 1 and send one message; a second
        // call with true sends nothing.
        if ((isPlaying && playingState != 1) || (!isPlaying && playingState == 1)) {
            playingState = isPlaying ? 1 : 0;
            iconHandler.sendEmptyMessage(MSG_UPDATE_PLAY_STATE);
        }
    }

    public void updateVisibility() {
        if (rootView == null) {
            return;
        }
        // Same visibility rule as initViews, applied again on request.
        if (com.zalvira.music.tools.Util.checkIsLanShow(context)) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Position callbacks can come off the UI thread; updateProgress computes the percentage there
     * and setProgress marshals the arc change.
     */
    private class PositionListener implements SmartAv.SmartAvPositionChangedListener {
        public void onPositionChanged(int position) {
            updateProgress(position);
        }
    }

    private void refreshPlayingState() {
        setPlayingState(PlayerManager.getInstance().currentPlayer().isPlaying());
    }

    /**
     * Uses the startLocation cached by the last refreshInfo call, so a track change must refresh
     * info before its positions map correctly. Zero duration shows 0.
     */
    private void updateProgress(int position) {

        int audioPos = position;
        if (audioPos > startLocation) {
            audioPos -= startLocation;
        }

        IPlayer player = PlayerManager.getInstance().currentPlayer();
        int duration = player.currentAudioDuration();
        if (duration != 0) {
            setProgress(audioPos * 100 / duration);
        } else {
            setProgress(0);
        }
    }

    /**
     * Does nothing before the arc exists. runOnUiThread runs the update immediately when already
     * on the UI thread and posts it otherwise.
     */
    public void setProgress(int value) {
        if (null != progressArc) {
            activity.runOnUiThread(() -> setProgressValue(value));
        }
    }

    /**
     * Reapplies skin colours to the arc using context, which onDestroy clears.
     */
    public void refreshTheme() {
        if (progressArc != null) {
            progressArc.applyTheme(context);
        }
    }

    /**
     * A static nested class, so it carries no implicit reference to the bar and reaches it only
     * through activityRef.
     */
    private static class RoonCallback implements RoonOutPutCallBack {

        WeakReference<BottomPlayBar> activityRef;

        public RoonCallback(WeakReference activityRef) {
            this.activityRef = activityRef;
        }

        /**
         * Track length from the last track message, used as the divisor in notifyPosiiotn. While
         * it is 0, the double division gives NaN for position 0 and Infinity otherwise, which the
         * int cast turns into 0 and Integer.MAX_VALUE.
         */
        private int duration = 0;


        @Override
        public void updataStreamFomatInfomation(String streamPort, int sampleFreq, int bitsPerSample, int channelsCount) {

        }

        @Override
        public void updataCurrentPlayingMusicMessage(final String album, final String artist, final String track, final int length) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            // The length is stored on the calling thread; only the text update is moved to the
            // main thread.
            duration = length;
            Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Each subscription overwrites the shared updateDisposable, so cancelUpdate
                    // reaches only the most recent one; Observable.just completes right after
                    // onNext, which then disposes it.
                    activityRef.get().updateDisposable = d;
                }

                @Override
                public void onNext(Integer value) {
                    activityRef.get().titleView.setText(album);
                    activityRef.get().artistView.setText(artist);
                }

                @Override
                public void onError(Throwable e) {
                    activityRef.get().cancelUpdate();
                }

                @Override
                public void onComplete() {
                    activityRef.get().cancelUpdate();
                }
            });
        }

        @Override
        public void updataCurrentPlayingMusicIcon(final byte[] data, final int width, final String contentType) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            // With both content type and data present, decoding runs on an io thread and the
            // bitmap is set on the main thread; otherwise the default skin cover is shown if the
            // bar still has its activity.
            if (contentType != null && data != null) {
                Observable.just(data).subscribeOn(Schedulers.io()).map(s -> decodeBitmap(data, width, s)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        activityRef.get().updateDisposable = d;
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        activityRef.get().setCoverBitmap(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        activityRef.get().cancelUpdate();
                    }

                    @Override
                    public void onComplete() {
                        activityRef.get().cancelUpdate();
                    }
                });
            } else {
                if (activityRef.get().activity != null) {
                    Drawable drawable = SkinManager.getInstance().getDrawable2(R.drawable.sasy_default_cover);
                    if (drawable != null) {
                        activityRef.get().setCoverDrawable(drawable);
                    }
                } else {
                    Log.d(TAG, "mActivity is null");
                }
            }
        }

        private static Bitmap decodeBitmap(byte[] data, int width, byte[] s) throws Exception {
            return BitmapFactory.decodeByteArray(data, 0, width);
        }

        @Override
        public void notifyPosiiotn(final int second) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            Observable.just(second).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    activityRef.get().updateDisposable = d;
                }

                @Override
                public void onNext(Integer value) {
                    // Example: value 30 and duration 240 give 0.125 * 100 = 12.5, truncated to 12
                    // by the int cast.
                    double progress = (double) value / (double) duration;
                    progress *= 100;
                    activityRef.get().setProgress((int) progress);
                }

                @Override
                public void onError(Throwable e) {
                    activityRef.get().cancelUpdate();
                }

                @Override
                public void onComplete() {
                    activityRef.get().cancelUpdate();
                }
            });
        }

        @Override
        public void updataPlaySeiingsInfomation(String playSeitings, String musicstate, boolean israndom) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            // Only the exact lowercase "playing" counts as playing; any other state string shows
            // the play icon.
            activityRef.get().setPlayingState("playing".equals(musicstate));
        }

        @Override
        public void outputStop() {

        }

        @Override
        public void outputStart() {
            // Moves to the main thread before checking PlayerManager, so the pause request and the
            // toast are issued from the UI thread.
            Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    activityRef.get().updateDisposable = d;
                }

                @Override
                public void onNext(Integer value) {
                    // Roon output starting while TelroTra is active pauses Roon and shows a toast.
                    if (PlayerManager.getInstance().isTelroTra()) {
                        RoonServer.getInstance().pause();
                        ToastTool.showToast(activityRef.get().context, R.string.set_roon_play);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    activityRef.get().cancelUpdate();
                }

                @Override
                public void onComplete() {
                    activityRef.get().cancelUpdate();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        // A full refresh runs only for the UPDATE_COVER label with code -1; other broadcast
        // actions are ignored here.
        if (event.code == -1 && event.label == BroadcastActions.UPDATE_COVER) {
            refreshInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMetaGetCallback(MediaInfoHolder holder) {
        MediaInfo mediaInfo = holder.info;

        final AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();

        if (audioInfo == null) {
            return;
        }

        try {
            // The path comes from the origin's AUDIO_PATH meta. A "[common]" prefix on the media
            // uri replaces it with the rest of the uri, e.g. "[common]/music/a.flac" gives
            // "/music/a.flac".
            String audioPath = (String) audioInfo.getCookedAudioInfo().origin().getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
            if ((mediaInfo == null) || (audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE
                    || audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.ISO
                    || audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.M3U)) {
                return;
            }

            String fullPath = mediaInfo.uri;
            final String localPrefix = "[common]";
            if (fullPath.startsWith(localPrefix)) {
                audioPath = fullPath.substring(localPrefix.length());
            }

            // For these two proxied URL kinds, the text after "?path=" or "&path=" is URL-decoded
            // on both sides before comparing, so "?path=a%20b" matches "?path=a b". Any other path
            // must equal mediaInfo.path exactly.
            if (SmbUtils.isSmbProxyUrl(audioPath)) {
                String newPath = audioPath.substring(audioPath.indexOf("?path=") + "?path=".length());
                newPath = URLDecoder.decode(newPath, "UTF-8");
                String noPath = mediaInfo.path;
                noPath = noPath.substring(noPath.indexOf("?path=") + "?path=".length());
                noPath = URLDecoder.decode(noPath, "UTF-8");
                if (newPath.equals(noPath) == false) {
                    return;
                }
            } else if (MetaGetter.isBaiduUrl(audioPath) == true) {
                String newPath = audioPath.substring(audioPath.indexOf("&path=") + "&path=".length());
                newPath = URLDecoder.decode(newPath, "UTF-8");
                String noPath = mediaInfo.path;
                noPath = noPath.substring(noPath.indexOf("&path=") + "&path=".length());
                noPath = URLDecoder.decode(noPath, "UTF-8");
                if (newPath.equals(noPath) == false) {
                    return;
                }
            } else if (audioPath.equals(mediaInfo.path) == false) {
                return;
            }

            CookedAudioInfo cooked = audioInfo.getCookedAudioInfo();

            // Stream items take only a duration, and only while none is known; path-based items
            // get the name repaired and then every listed field of mediaInfo copied into their
            // AudioDetail before the notifier updates.
            if (cooked instanceof StreamCookedAudioInfo) {
                if ((audioInfo instanceof StreamAudioInfo) && ((StreamAudioInfo) audioInfo).duration == 0) {
                    ((StreamAudioInfo) audioInfo).duration = mediaInfo.length;
                    OnlineAudioMetaHelper.getInstance().updateOnlineAudioInfo();
                    PlayBarNotifier.getInstance().update(audioInfo);
                }
            } else if (cooked instanceof PathbaseCookedAudioInfo) {
                fixMediaName(mediaInfo, audioInfo);

                AudioDetail audioDetail = ((PathbaseCookedAudioInfo) cooked).mAudioDetail;

                audioDetail.name = mediaInfo.name;
                audioDetail.length = mediaInfo.length;
                audioDetail.startLocation = mediaInfo.startLocationMilli;
                audioDetail.size = mediaInfo.size;
                audioDetail.album = mediaInfo.album;
                audioDetail.artist = mediaInfo.artist;
                audioDetail.style = mediaInfo.style;
                audioDetail.year = mediaInfo.year;
                audioDetail.bitRate = mediaInfo.bitRate;
                audioDetail.sampleRate = mediaInfo.sampleRate;
                audioDetail.sampleSize = mediaInfo.sampleSize;
                audioDetail.channel = mediaInfo.channel;
                audioDetail.path = mediaInfo.path;
                audioDetail.trackno = mediaInfo.trackNo;
                audioDetail.diskno = mediaInfo.diskNo;
                audioDetail.audiotype = mediaInfo.audiotype;
                audioDetail.cuename = mediaInfo.cuename;
                audioDetail.index = mediaInfo.index;
                audioDetail.saformat = mediaInfo.saFormat;
                audioDetail.isMmqEncoding = mediaInfo.isMmqEncoding;
                audioDetail.albumArtist = mediaInfo.albumArtist;
                PlayBarNotifier.getInstance().update(audioInfo);
            }

            // refreshInfo redraws from the updated model, updateInfo then writes the repaired
            // names, and a sticky collection message is posted so later subscribers receive it
            // too.
            refreshInfo();
            SydaVikApplication.runOnUiThread(() -> updateInfo(mediaInfo));
            EventBus.getDefault().postSticky(new HiFiCollectionMessage(HiFiMusicManager.COLLECTION_TRACK));
        } catch (Exception e) {
            // Any exception is logged and the remaining steps are skipped, leaving the model as
            // far as it was updated.
            HibyMusicSdk.printStackTrace(e);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyMarker sticky) {
        // Removing the sticky event first makes it act once, not again on each later registration.
        EventBus.getDefault().removeStickyEvent(sticky);
        try {
            ViewGroup folder = null;
            int index = -1;
            // The old root's parent and child index are remembered so the newly inflated root goes
            // back into the same slot; a bar with no parent is only rebuilt.
            if (rootView != null && rootView.getParent() != null) {
                folder = (ViewGroup) rootView.getParent();
                index = folder.indexOfChild(rootView);
                folder.removeView(rootView);
            }
            // initViews reattaches click listeners and, on the car platforms, checks again for the
            // floating bar by id.
            initViews();
            if (folder != null) {
                if (index >= 0) {
                    folder.addView(rootView, index);
                } else {
                    folder.addView(rootView);
                }
            }
            refreshInfo();
            // The icon is set directly because setPlayingState skips the redraw when playingState
            // is unchanged, which would leave the new button on its layout default.
            if (PlayerManager.getInstance().currentPlayer() != null && playButton != null) {
                SkinManager.getInstance().setSrc(playButton, PlayerManager.getInstance().currentPlayer().isPlaying() ? R.drawable.hiby_widget_desk_btn_stop_selector : R.drawable.hiby_widget_desk_btn_play_selector);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
