/*
 * Runs the media browser service that exposes the music library, the current track and the play
 * queue to outside media controllers. Setup waits until the SDK has a context. That happens either
 * at once in onCreate or later through a local init broadcast; initPlayback then wires listeners
 * on the player singletons, the favourites list and MediaSessionManager, and hands the session
 * token to the framework. Many updates go through a main-thread Handler keyed by the MSG_ codes.
 * Metadata is rebuilt from the current AudioInfo into one shared MediaMetadata.Builder, published,
 * and then finished asynchronously with a Glide-loaded cover. Audio focus callbacks pause, resume
 * or activate the session. When the SDK has no AudioTrack, a silent one is used. onDestroy undoes
 * the registrations.
 */
package com.zalvira.music.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.service.media.MediaBrowserService;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.Activity.Activity3.HiByScreenActivity;
import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.roon.util.AudioFocusUtils;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.util.AudioUtils;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.LocalPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.player.SamplePlayerStateListener;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.SystemScreenTool;
import com.zalvira.music.tools.Util;

import app.event.BroadcastActions;
import app.seltabex.CarLyricSync;
import app.media.MusicUtils2;
import app.media2.MediaIdHelper;
import app.media2.MediaSessionManager;
import app.media2.MusicProvider;
import app.media2.SearchRequest;
import playbar.PlayBarEvent;
import playbar.PlayBarNotifier;
import app.harmony.SleepTimerManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields are public and are changed from Handler messages, receivers, EventBus subscribers and Rx
 * observers that switch to the main thread. The one background path is the song load inside
 * publishQueue.
 */
public class HiByMusicService extends MediaBrowserService {
    public static final String TAG = "HiByMusicService";
    public static final Logger LOG = Logger.getLogger(HiByMusicService.class);

    /**
     * Root extra telling browsers that search is supported.
     */
    public static final String SEARCH_SUPPORTED_EXTRA =
            "android.media.browse.SEARCH_SUPPORTED";

    /**
     * These are the what codes for handler below; each selects one case in handleMessage, and any
     * other code is ignored there.
     */
    public static final int MSG_UPDATE_METADATA = 1;
    public static final int MSG_UPDATE_PLAY_STATE = 2;
    public static final int MSG_CHECK_PLAYER = 3;
    public static final int MSG_REFRESH_PLAYBACK = 4;
    public static final int MSG_REFRESH_QUEUE = 5;
    public static final int MSG_SLEEP_TIMER = 6;
    public static final int MSG_UPDATE_METADATA_FROM_PLAYER = 7;



    /**
     * This holds the audio last read from SydaVik for the session. applyAlbumArt compares uuids
     * against it, so a cover that finishes loading after the track changed is not attached to the
     * new track.
     */
    public AudioInfo currentAudioInfo;
    /**
     * One builder is reused for every track. A key that buildMediaMetadata does not rewrite, such
     * as album art or the "playMode" extra, keeps the previous value until something replaces it.
     */
    public MediaMetadata.Builder metadataBuilder;
    public Context context;
    public SessionCallback sessionCallback;
    public MusicProvider mediaBrowserManager;
    public MediaList<PlaylistItem> favoritePlaylist;
    public AudioFocusListener audioFocusListener;
    /**
     * Built once on API 26 and later and then reused, because onDestroy must abandon focus with
     * the same request object that was granted.
     */
    public AudioFocusRequest audioFocusRequest;

    /**
     * Set at the start of initPlayback, so a second init broadcast or any later call returns at
     * once.
     */
    public boolean initialized;
    /**
     * Records whether other audio was already playing when initPlayback ran; if it was, focus is
     * not requested at startup.
     */
    public boolean musicActive = false;
    /**
     * Set when a transient focus loss paused playback, so the next AUDIOFOCUS_GAIN resumes it. It
     * is cleared only once that resume actually happens.
     */
    public boolean resumeOnFocus = false;
    /**
     * Holds the last known focus result. PlayMusicChangeListener reads it to skip a new request
     * when playback starts while focus is already held.
     */
    public boolean hasAudioFocus = false;
    /**
     * Toggled by the USB audio access events. While it is true, a permanent focus loss does not
     * pause the player.
     */
    public boolean inCall = false;
    public boolean pendingQueueUpdate = false;

    /**
     * A short-lived ticker created by startProgressTimer that disposes itself after a few ticks.
     */
    public Disposable progressTimer;
    /**
     * A silent output track, created only when the SDK has no AudioTrack of its own.
     */
    public AudioTrack silentAudioTrack;
    public List<MediaMetadata> searchResults;

    public PlaylistChangeListener playlistChangeListener;
    public SydaVikStateListener playerStateListener;
    public PlayerStateHandler playerStateHandler;
    public MediaConnectionReceiver mediaConnectionReceiver;
    public ScreenOffReceiver screenOffReceiver;
    public ServiceInitReceiver serviceInitReceiver;
    public PlayMusicChangeListener playMusicChangeListener;
    public int sleepTimerValue = 0;


    /**
     * Local broadcast action that triggers initPlayback when onCreate ran before the SDK had a
     * context.
     */
    public static final String SERVICE_INIT_ACTION = "com.zalvira.music.serviceinit";

    /**
     * Playback setup needs the SDK context. When that context is still null, the service only
     * listens for SERVICE_INIT_ACTION, and initPlayback runs later from ServiceInitReceiver.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        if(HibyMusicSdk.context() == null) {
            registerServiceInitReceiver();
        } else {
            initPlayback();
        }
    }



    /**
     * Undoes what initPlayback set up: it removes listeners from the player singletons and the
     * favourites list, drops the receivers and the EventBus subscription, clears pending handler
     * messages, releases the silent track and abandons focus. Each listener step checks its own
     * field first, so a service that never finished init skips those steps.
     */
    @Override
    public void onDestroy() {
        LOG.debug("onDestroy: ");
        if (mediaConnectionReceiver != null) {
            unregisterReceiver(mediaConnectionReceiver);
            mediaConnectionReceiver = null;
        }
        if (playMusicChangeListener != null) {
            MediaPlayer.getInstance().removeMusicChangeLisenner(playMusicChangeListener);
            playMusicChangeListener = null;
        }
        if (playerStateListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerStateListener);
            playerStateListener = null;
        }
        if (playerStateHandler != null) {
            PlayerManager.getInstance().unregisterStateListener(playerStateHandler);
            playerStateHandler = null;
        }
        if (sessionCallback != null) {
            MediaSessionManager.getInstance().setListener(null);
            sessionCallback = null;
        }
        if (favoritePlaylist != null && playlistChangeListener != null) {
            favoritePlaylist.removeOnChangedListener(playlistChangeListener);
            playlistChangeListener = null;
        }
        unregisterEventBus();
        unregisterScreenOffReceiver();
        unregisterServiceInitReceiver();
        if (progressTimer != null) {
            progressTimer.dispose();
            progressTimer = null;
        }
        // Drops all queued messages, including the MSG_REFRESH_QUEUE retry that reschedules
        // itself, so none runs after destruction.
        handler.removeCallbacksAndMessages(null);
        if (silentAudioTrack != null) {
            silentAudioTrack.release();
            silentAudioTrack = null;
        }
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Matches the API family used in requestAudioFocus: the request object on API 26 and
        // later, the listener on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && audioFocusRequest != null) {
            am.abandonAudioFocusRequest(audioFocusRequest);
        } else if (audioFocusListener != null) {
            am.abandonAudioFocus(audioFocusListener);
        }
        hasAudioFocus = false;
    }

    /**
     * Registers only once. A repeat call builds a filter but keeps the existing receiver and its
     * registration.
     */
    public final void registerServiceInitReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SERVICE_INIT_ACTION);
        if(serviceInitReceiver  == null) {
            serviceInitReceiver = new ServiceInitReceiver();
            LocalBroadcastManager.getInstance(context).registerReceiver(serviceInitReceiver,intentFilter);
        }
    }
    public final void unregisterServiceInitReceiver() {
        if(serviceInitReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(serviceInitReceiver);
        }
    }
    /**
     * Fires on the local init broadcast. The initialized flag in initPlayback makes repeated
     * broadcasts do nothing.
     */
    public class ServiceInitReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            initPlayback();
        }
    }


    /**
     * Listens for the car media status broadcast through the SDK registration helper. The receiver
     * instance is created once and reused if this runs again.
     */
    public final void registerMediaConnectionReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.google.android.gms.car.media.STATUS");
        if (mediaConnectionReceiver == null) {
            mediaConnectionReceiver = new MediaConnectionReceiver();
        }
        com.zalvira.music.sdk.Util.registerReceiver(this, mediaConnectionReceiver, intentFilter);
    }

    /**
     * Every caller gets the same root id "_ROOT_", whatever its package, uid or hints are. The
     * extras tell browsers that search is supported, and searches then arrive at onPlayFromSearch.
     */
    @Override
    public BrowserRoot onGetRoot(@NonNull String s, int i, Bundle bundle) {
        Bundle rootExtras = new Bundle();
        rootExtras.putBoolean(SEARCH_SUPPORTED_EXTRA, true);
        return new BrowserRoot("_ROOT_", rootExtras);
    }

    /**
     * Answers synchronously from MusicProvider. mediaBrowserManager is only created in
     * initPlayback, so this relies on init having run before a browser asks for children.
     */
    @Override
    public void onLoadChildren(@NonNull String s, @NonNull Result<List<MediaBrowser.MediaItem>> result) {
        List<MediaBrowser.MediaItem> list = null;
        list = mediaBrowserManager.getChildren(s, getResources());
        result.sendResult(list);
    }



    /**
     * Converts an AudioInfo into session metadata through ItemModel. If ItemModel construction
     * throws, the error is printed and null is returned, and updateCurrentMetadata then publishes
     * that null. Title and artist pass through the CarLyricSync display helpers before storage,
     * and the int length is stored as the duration.
     */
    @SuppressLint("WrongConstant")
    public final MediaMetadata buildMediaMetadata(AudioInfo audioInfo) {
        ItemModel model = null;
        try {
            model = new ItemModel(audioInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (model == null) {
            return null;
        }
        String name = model.mName;
        String artist = model.mArtist;
        String album = model.mAlbum;
        int length = model.mLength;
        String path = model.mPath;
        if (metadataBuilder == null)
            metadataBuilder = new MediaMetadata.Builder();
        metadataBuilder.putString(MediaMetadata.METADATA_KEY_MEDIA_ID, path)
                .putString(MediaMetadata.METADATA_KEY_ALBUM, album)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, CarLyricSync.getInstance().getDisplayArtist(name,artist))
                .putLong(MediaMetadata.METADATA_KEY_DURATION, length)
                .putString(MediaMetadata.METADATA_KEY_TITLE, CarLyricSync.getInstance().getDisplayTitle(name));
        // Both branches add the same extra "playMode" = "Music", and only when one of the car
        // checks passes. Because the builder is reused, the key then stays for every later track.
        if(com.zalvira.music.sydavik.utils.Util.checkIsXiaopengCar() || com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar()) {
            metadataBuilder.putString("playMode", "Music");
        } else if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductCar() || com.zalvira.music.sydavik.utils.Util.isCarDevice(this)) {
            metadataBuilder.putString("playMode", "Music");
        }

        // Album art can still be in the builder from an earlier track. A recycled bitmap can no
        // longer be used, so it is swapped for the default cover and the metadata is built again.
        MediaMetadata mediaMetadata = metadataBuilder.build();
        if (mediaMetadata.containsKey(MediaMetadata.METADATA_KEY_ALBUM_ART)) {
            Bitmap bitmap1 = mediaMetadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
            // A recycled cover is replaced by the default one
            if (bitmap1 != null && bitmap1.isRecycled()) {
                bitmap1 = BitmapFactory.decodeResource(getResources(), getDefaultArtResId());
                metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, bitmap1);
                mediaMetadata = metadataBuilder.build();
            }
        }
        return mediaMetadata;
    }

    /**
     * The checks run in a fixed order. A loaded skin wins over the device theme setting, "eva"
     * comes before "new", and any other or missing setting gives the plain album picture.
     */
    public final int getDefaultArtResId() {
        if (SkinManager.getInstance().isSkinLoaded()) {
            return R.drawable.ic_eq_default_cover;
        } else if (isEvaTheme(this)) {
            return R.drawable.eva_default_cover_2;
        } else if (isNewTheme(this)) {
            return R.drawable.new_default_cover_2;
        } else {
            return R.drawable.albumpic;
        }
    }

    /**
     * Reads the global setting "device_theme". A missing setting yields null, which equals neither
     * theme name.
     */
    public static boolean isEvaTheme(Context context) {
        return "eva".equals(Settings.Global.getString(context.getContentResolver(), "device_theme"));
    }

    public static boolean isNewTheme(Context context) {
        return "new".equals(Settings.Global.getString(context.getContentResolver(), "device_theme"));
    }

    /**
     * Does the same work as the MSG_UPDATE_METADATA case, but skips everything when SydaVik or its
     * current audio is null.
     */
    public final void updateCurrentMetadata() {
        SydaVik instance = SydaVik.getInstance();
        if (instance != null) {
            currentAudioInfo = instance.getCurrentPlayingAudioInfo();
            if (currentAudioInfo != null) {
                MediaSessionManager sessionManager = MediaSessionManager.getInstance();
                MediaMetadata mediaMetadata = buildMediaMetadata(currentAudioInfo);
                sessionManager.setMetadata(mediaMetadata);
                loadCoverArt(currentAudioInfo);
            }
        }
    }

    /**
     * Loads a 300x300 cover and passes it to applyAlbumArt, or passes null on failure so the
     * default cover is used. Cloud tracks load from their COVER_URI meta string. Local tracks are
     * first resolved through MusicUtils2 to a MusicInfo, which Glide loads by that model class.
     * Results arrive asynchronously, so the current track may have changed by then.
     */
    public final void loadCoverArt(AudioInfo audioInfo) {
        if (audioInfo == null) {
            // nothing is playing: there is no cover to load
            return;
        }
        if (audioInfo.isCloudAudio()) {
            String coverUri = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI);
            Glide.with(this).load(coverUri).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(300, 300).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    applyAlbumArt(null, audioInfo);
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    applyAlbumArt(resource, audioInfo);
                }
            });
        } else {
            ItemModel model = new ItemModel(audioInfo);
            MusicInfo resolveMusicInfo = MusicUtils2.resolveMusicInfoIndexed(model);
            Glide.with(this).from(MusicInfo.class).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .load(resolveMusicInfo)
                    .override(300, 300).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    applyAlbumArt(null, audioInfo);
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    applyAlbumArt(resource, audioInfo);
                }
            });
        }
    }

    /**
     * A null bitmap always installs the default cover, even if the track has since changed. A real
     * bitmap is stored only when its uuid matches currentAudioInfo. Either way the builder is
     * built and published, so a discarded cover just republishes the current builder contents.
     */
    public final void applyAlbumArt(Bitmap bitmap, AudioInfo info) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), getDefaultArtResId());
            metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, bitmap);

        } else if (currentAudioInfo != null && info != null && info.uuid().equals(currentAudioInfo.uuid())) {
            // 现在位置的图片才需要更新
            metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, bitmap);
        }
        MediaSessionManager sessionManager = MediaSessionManager.getInstance();
        sessionManager.setMetadata(metadataBuilder.build());
    }

    /**
     * Runs only on the product app in its international build; elsewhere the session queue is left
     * as it is. Songs load on the io scheduler and become QueueItems whose ids are their positions
     * 0 to n-1. The list and the playlist title are then set on the main thread.
     */
    @SuppressLint("CheckResult")
    public final void publishQueue() {
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductApp() && HiByFunctionTool.isInternational()) {
            Observable.create(new ObservableOnSubscribe<List<MediaSession.QueueItem>>() {
                @Override
                public void subscribe(final ObservableEmitter<List<MediaSession.QueueItem>> emitter) throws Exception {
                    final List<MediaSession.QueueItem> tracks = new ArrayList<>();
                    final List<MediaBrowser.MediaItem> audios = mediaBrowserManager.loadPlayingSongs();
                    for (int i = 0; i < audios.size(); i++) {
                        MediaBrowser.MediaItem item = audios.get(i);
                        tracks.add(new MediaSession.QueueItem(item.getDescription(), i));
                    }
                    emitter.onNext(tracks);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer< List<MediaSession.QueueItem>>() {
                @Override
                public void accept(List<MediaSession.QueueItem> tracks2) throws Exception {
                    MediaSessionManager.getInstance().setQueue(tracks2);
                    MediaSessionManager.getInstance().setQueueTitle(getString(R.string.playlist));
                }
            });

        }
    }

    /**
     * Restarts the burst of position syncs. Any running timer is disposed first, so only one
     * exists. interval emits 0, 1, 2 and so on every 250 ms, and the check stops it at tick 4. The
     * session position is therefore synced five times over about 1.25 s after a track start or a
     * drag.
     */
    public final void startProgressTimer() {
        if (progressTimer != null && !progressTimer.isDisposed()) {
            progressTimer.dispose();
        }
        progressTimer = Observable.interval(250, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer< Long>() {
            @Override
            public void accept(Long tick) throws Exception {
                MediaSessionManager.getInstance().syncPosition();
                // Stop the timer after a few ticks
                if (tick > 3) {
                    if (progressTimer != null)
                        progressTimer.dispose();
                    progressTimer = null;
                }
            }
        });
    }

    /**
     * Main-thread EventBus subscriber. The two USB audio access labels set or clear inCall, which
     * AudioFocusListener reads on a permanent loss; other labels are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(BroadcastActions event) {
        if (event.label.equals(BroadcastActions.USB_AUDIO_ACCESS)) {
            inCall = true;
        } else if (event.label.equals(BroadcastActions.USB_AUDIO_ACCESS_FALSE)) {
            inCall = false;
        }
    }

    /**
     * Stores whether the car media status reports "media_connected". Only a connect triggers a
     * metadata republish; a disconnect just updates the flag.
     */
    public class MediaConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String status = arg1.getStringExtra("media_connection_status");
            mediaConnected = "media_connected".equals(status);
            LOG.debug("onReceive: " + mediaConnected);
            if (mediaConnected) {
                handler.sendEmptyMessage(MSG_UPDATE_METADATA);
            }
        }
    }

    /**
     * Receives controller commands forwarded by MediaSessionManager. It is installed in
     * initPlayback and removed in onDestroy.
     */
    public class SessionCallback implements MediaSessionManager.MediaSessionListener {

        @Override
        public void onCustomAction(String action, Bundle extras) {
            // Custom action ids are compared literally, and an unknown action does nothing.
            if (action.equals("com.zalvira.music.play.mode")) {
                PlayerManager.getInstance().nextPlayMode();
            } else if(action.equals("com.zalvira.music.timing.stop")) {
                // Steps the sleep timer through 15-minute values up to 120, then off. With 20
                // minutes left, 20 % 15 = 5 and 20 / 15 = 1, the remainder makes count 3, giving
                // 45; 30 left also gives 45; 0 left gives 15. Anything from 106 minutes up, such
                // as 106 (count 7 + 2 = 9) or 120 (8 + 1 = 9), exceeds 8 and becomes 0, which
                // stops the timer.
                int time = SleepTimerManager.getRemainingMinutes();

                int minute = time % 15;
                int count = time / 15;

                if(minute > 0) {
                    count = count + 2;
                } else {
                    count = count + 1;
                }

                if(count > 8) {
                    count = 0;
                } else {
                    count = 15 * count;
                }

                // applySleepTimer refreshes the actions itself only for 0. This extra refresh also
                // updates the shown state after a timer starts.
                applySleepTimer(count);
                MediaSessionManager.getInstance().refreshCustomActions();
            }
        }

        /**
         * Plays through MusicProvider and republishes metadata in the callback whether success is
         * true or false. A null id is ignored.
         */
        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            if (mediaId != null) {
                mediaBrowserManager.playMediaId(mediaId, new MusicProvider.PlaybackCallback() {
                    @Override
                    public void onPlayed(boolean success) {
                        handler.sendEmptyMessage(MSG_UPDATE_METADATA);
                    }
                });
            }
        }

        /**
         * An empty query means play anything. When the current playlist has more than one item,
         * playback skips to the next track; otherwise the first library song starts, or an
         * empty-library error is set. A non-empty query is searched, and the hits become the
         * session queue and are played through playQueueItems.
         */
        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            if (TextUtils.isEmpty(query)) {
                IPlayer player = PlayerManager.getInstance().currentPlayer();
                if (player != null && PlayerManager.getInstance().currentPlaylist()!=null && PlayerManager.getInstance().currentPlaylist().size() > 1) {
                    player.playNext();
                } else {
                    MediaSessionManager sessionManager = MediaSessionManager.getInstance();
                    MediaList<AudioInfo> allMusic = MediaListManager.getInstance().getAllMusic();
                    // Only the first library entry is started. The cast throws ClassCastException
                    // if that entry is not PlayableMedia.
                    if (allMusic.size() > 0) {
                        ((PlayableMedia) allMusic.get(0)).play();
                    } else {
                        sessionManager.setErrorState(context.getString(R.string.normal_music_list_empty));
                    }
                }
            } else {
                if (searchResults == null) {
                    searchResults = new ArrayList<>();
                }
                List<MediaSession.QueueItem> res = searchMediaItems(query, extras);
                if (res == null || res.size() == 0) {
                    MediaSessionManager sessionManager = MediaSessionManager.getInstance();
                    sessionManager.setErrorState(context.getString(R.string.normal_music_list_empty));
                } else {
                    MediaSessionManager sessionManager = MediaSessionManager.getInstance();
                    sessionManager.setQueue(res);
                    playQueueItems(res);
                }
            }
        }

        /**
         * Only republishes metadata for whatever is now playing. The queue id is not looked up in
         * this method.
         */
        @Override
        public void onSkipToQueueItem(long id) {
            handler.sendEmptyMessage(MSG_UPDATE_METADATA);
        }

        @Override
        public void onPlay() {
        }
    }

    /**
     * Rebuilds the JiShiHouBo queue from search hits. It clears the queue, then cuts each hit's
     * media id from "[pathbase]" onward and compares that with the uuid of every library song.
     * Hits are added in search order, and a uuid found twice in the library is added twice. An
     * empty library returns before clearing. If nothing matches, the queue stays empty and nothing
     * plays.
     */
    public final void playQueueItems(List<MediaSession.QueueItem> item) {
        MediaList<AudioInfo> audioList = mediaBrowserManager.getSongs();
        if (audioList == null || audioList.size() <= 0)
            return;

        JiShiHouBo.get().clear();

        for (MediaSession.QueueItem i : item) {
            String mediaId = i.getDescription().getMediaId();
            if (mediaId != null) {
                String from = mediaId.substring(mediaId.indexOf("[pathbase]"));
                for (int j = 0; j < audioList.size(); j++) {
                    if (from.equals(audioList.get(j).uuid())) {
                        JiShiHouBo.add(audioList.get(j));
                    }
                }
            }
        }
        if (JiShiHouBo.get().size() > 0) {
            JiShiHouBo.get().playIndex(0);
        }
    }

    /**
     * Follows the focus chosen by SearchRequest: first the whole query in that field, then the
     * parsed field value if that found nothing. An unstructured request, or a focused search with
     * no hits, falls back to song titles and then genres for the raw query. For example, an artist
     * search with no match tries request.artist, then titles, then genres. The hits are wrapped
     * under the "_SEARCH_" and query segments.
     */
    public final List<MediaSession.QueueItem> searchMediaItems(String query, Bundle extras) {
        SearchRequest request = new SearchRequest(query, extras);
        List<MediaMetadata> result = null;
        if (request.isAlbumFocus) {
            result = mediaBrowserManager.searchByAlbum(query);
            if (result == null || result.isEmpty())
                result = mediaBrowserManager.searchByAlbum(request.album);
        } else if (request.isGenreFocus) {
            result = mediaBrowserManager.searchByGenre(query);
            if (result == null || result.isEmpty())
                result = mediaBrowserManager.searchByGenre(request.genre);
        } else if (request.isArtistFocus) {
            result = mediaBrowserManager.searchByArtist(query);
            if (result == null || result.isEmpty())
                result = mediaBrowserManager.searchByArtist(request.artist);
        } else if (request.isSongFocus) {
            result = mediaBrowserManager.searchBySongTitle(query);
            if (result == null || result.isEmpty())
                result = mediaBrowserManager.searchBySongTitle(request.song);
        }
        if (request.isUnstructured || result == null || result.isEmpty()) {
            result = mediaBrowserManager.searchBySongTitle(query);
            if (result.isEmpty()) {
                result = mediaBrowserManager.searchByGenre(query);
            }
        }
        return toQueueItems(result, "_SEARCH_", query);
    }

    /**
     * Copies each track through a new Builder with its media id rewritten by MediaIdHelper from
     * the given segments, so the input metadata is left as it was. Queue ids count up from 0 in
     * iteration order, and an empty input gives an empty list.
     */
    public static List<MediaSession.QueueItem> toQueueItems(Iterable< MediaMetadata> tracks, String... segments) {
        final List<MediaSession.QueueItem> result = new ArrayList<>();
        int position = 0;
        for (MediaMetadata track : tracks) {
            String mediaId = MediaIdHelper.createMediaId(track.getDescription().getMediaId(), segments);
            MediaMetadata trackCopy = new MediaMetadata.Builder(track).putString(MediaMetadata.METADATA_KEY_MEDIA_ID, mediaId).build();
            result.add(new MediaSession.QueueItem(trackCopy.getDescription(), position++));
        }
        return result;
    }

    /**
     * Registered on the SDK MediaPlayer. It requests focus before a track switch, copies the play
     * state to the play bar and restarts position syncing after a drag.
     */
    public class PlayMusicChangeListener implements MediaPlayer.PlayMusicChangeLisener {

        @Override
        public void playMusicwillChange() {
            requestAudioFocus(true);
        }

        @Override
        public void playStateChange(boolean wantsPlaying) {
            PlayBarNotifier.getInstance().updatePlaying(wantsPlaying);
            // Focus is requested again only when playback starts without it, not on every toggle.
            if (wantsPlaying && !hasAudioFocus) {
                requestAudioFocus(true);
            }
        }

        @Override
        public void Dragchange() {
            startProgressTimer();
        }
    }

    /**
     * Screen-off goes through the handler, so updateKeyguard runs on the main thread.
     */
    public class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent i) {
            if (i.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                handler.sendEmptyMessage(MSG_SLEEP_TIMER);
            }
        }
    }

    /**
     * Republishes the session queue whenever SydaVik reports a playlist update.
     */
    public class SydaVikStateListener extends SydaVik.SimplePlayerStateListener {
        @Override
        public void updatePlaylist() {
            publishQueue();
        }
    }

    /**
     * Applies focus changes to the current player; with no player, every change is ignored. The
     * shared preference "audio_focus_other" (default false) makes a loss while playing return
     * early, which leaves playback, the session and hasAudioFocus untouched.
     */
    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            IPlayer player = PlayerManager.getInstance().currentPlayer();
            boolean audio_focus_other = ShareprefenceTool.getInstance().getBooleanShareprefence("audio_focus_other",context,false);
            if (player != null) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        // Resumes only when a transient loss paused playback. If the player is
                        // already playing, the flag stays set.
                        if (resumeOnFocus) {

                            if (!player.isPlaying()) {
                                player.playOrPause(true);
                                resumeOnFocus = false;
                            }

                        }
                        // Marks the session active again, with updateActive on the R6 product and
                        // activate elsewhere, the same split as in requestAudioFocus.
                        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductR6()) {
                            MediaSessionManager.getInstance().updateActive(true);
                        } else {
                            MediaSessionManager.getInstance().activate();
                        }
                        hasAudioFocus = true;
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        // Creates an Exception only to print the current stack to the log; nothing
                        // is thrown.
                        new Exception("###onAudioFocusChange:AUDIOFOCUS_LOSS").printStackTrace();

                        if (player.isPlaying()) {
                            if (audio_focus_other){
                                return;
                            }
                            // During USB audio access the player keeps running, but the silent
                            // track, the SDK audio and the session state below are still paused.
                            if (!inCall) {
                                player.playOrPause(false);
                                new Exception("###onAudioFocusChange:AUDIOFOCUS_LOSS playOrPause false").printStackTrace();
                            }
                        }
                        new Exception("##onAudioFocusChange:AUDIOFOCUS_LOSS pause").printStackTrace();
                        // These steps run even when the player was not playing, so after a
                        // permanent loss the session always shows paused and hasAudioFocus is
                        // false.
                        if (silentAudioTrack != null) {
                            silentAudioTrack.pause();
                        }
                        AudioUtils.pause();
                        MediaSessionManager.getInstance().pausePlayback();
                        hasAudioFocus = false;
                        break;
                    // Pauses and sets resumeOnFocus so the next gain restarts playback.
                    // hasAudioFocus is not changed for a transient loss.
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        LOG.debug("12-19-log onAudioFocusChange:AUDIOFOCUS_LOSS_TRANSIENT ");
                        if (player.isPlaying()) {
                            if (audio_focus_other){
                                return;
                            }
                            // When the feature check passes, SydaVik is told the system focus is
                            // AUDIOFOCUS_NONE before the pause.
                            if (com.zalvira.music.sydavik.utils.Util.checkIsOpenMmqFunction()) {
                                SydaVik.getInstance().setMmqFlagForSystemAudioManger(AudioManager.AUDIOFOCUS_NONE);
                            }
                            player.playOrPause(false);
                            resumeOnFocus = true;
                        }

                        break;
                    // Ducking is only logged, and this listener leaves playback unchanged.
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        LOG.debug("12-19-log onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ");
                        break;
                    default:
                        LOG.debug("onAudioFocusChange: " + focusChange);
                }
            }
        }
    }

    /**
     * Attached to the favourites list. Any change refreshes the play bar, while errors and change
     * starts are ignored.
     */
    public class PlaylistChangeListener implements MediaList.OnChangedListener {

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public <T extends IMediaInfo> void onChanged(MediaList<T> playlist) {
            PlayBarNotifier.getInstance().refreshBar();
        }

        @Override
        public <T extends IMediaInfo> void onChangeStart(MediaList<T> playlist) {
        }

    }

    /**
     * Maps the mode to a string resource and posts it in an UPDATE_PLAY_MODE event. LIST_LOOP,
     * FOLDER_LOOP and any other mode keep the list_play default.
     */
    public final void showPlayModeToast(PlayMode playMode) {
        int tip = R.string.list_play;
        switch (playMode) {
            case ORDER:
                tip = R.string.order_play;
                break;
            case RANDOM:
                tip = R.string.random_play;
                break;
            case SINGLE:
                tip = R.string.single_play;
                break;
            case LIST_LOOP:
            case FOLDER_LOOP:
            default:
                break;
        }
        EventBus.getDefault().post(new BroadcastActions(BroadcastActions.UPDATE_PLAY_MODE,tip));
    }

    /**
     * Player events from PlayerManager drive the play bar, and a mode change also refreshes the
     * session's custom actions through the handler.
     */
    public class PlayerStateHandler extends SamplePlayerStateListener {
        public final Runnable playNextTask = () -> PlayerManager.getInstance().playNext();

        @Override
        public void onPlayModeChanged(IPlayer player, PlayMode playMode) {
            handler.sendEmptyMessage(MSG_CHECK_PLAYER);
            showPlayModeToast(playMode);
        }

        @Override
        public void onMetaAvailable(IPlayer player, AudioInfo meta) {
            PlayBarNotifier.getInstance().update(meta);
        }

        @Override
        public void onCoverAvailable(IPlayer player, Bitmap bitmap) {
            PlayBarNotifier.getInstance().updateCurrent(bitmap);
        }

        /**
         * A new track shows the bar, restarts position syncing and starts the play service from
         * the current top activity.
         */
        @Override
        public void onAudioStarted(IPlayer player, AudioInfo audio) {
            PlayBarNotifier.setBarVisible(true);
            startProgressTimer();
            PlayBarNotifier.getInstance().updatePlaying(true);
            PlayBarNotifier.getInstance().startPlayService(
                    SydaVikApplication.getTopActivity());
        }

        @Override
        public void onPause(IPlayer player) {
            PlayBarNotifier.getInstance().updatePlaying(false);
        }

        @Override
        public void onResume(IPlayer player) {
            super.onResume(player);
            PlayBarNotifier.setBarVisible(true);
            PlayBarNotifier.getInstance().updatePlaying(true);
        }

        /**
         * Clears the bar when nothing is left to show: there is no player, no current audio, or
         * the local player has an empty JiShiHouBo queue. Otherwise the bar only switches to
         * paused.
         */
        @Override
        public void onStop(IPlayer player) {
            if (player == null || player.currentPlayingAudio() == null
                    || (player.myId().equals(LocalPlayer.MY_ID) && JiShiHouBo.get().size() <= 0)) {
                PlayBarNotifier.getInstance().update(null);
            } else {
                PlayBarNotifier.getInstance().updatePlaying(false);
            }
        }
    }

    /**
     * Runs once per service instance. MusicProvider is created first because onLoadChildren and
     * the session callback both use it. The session token is set only after all listeners are
     * attached. The startup focus request passes false, so the silent track starts and pauses at
     * once and the session is not marked playing.
     */
    public final void initPlayback() {
        if (initialized)
            return;
        initialized = true;
        mediaBrowserManager = new MusicProvider();
        // Async library loading, like publishQueue, is limited to the product app's international
        // build.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductApp()) {
            if(HiByFunctionTool.isInternational()) {
                mediaBrowserManager.initAsync();
            }
        }
        registerMediaConnectionReceiver();

        if (sessionCallback == null) {
            sessionCallback = new SessionCallback();
            MediaSessionManager.getInstance().setListener(sessionCallback);
        }

        if(playMusicChangeListener == null) {
            playMusicChangeListener = new PlayMusicChangeListener();
        }
        MediaPlayer.getInstance().setPlayMusicChangeLisener(playMusicChangeListener);

        if (playerStateListener == null) {
            playerStateListener = new SydaVikStateListener();
        }
        SydaVik.getInstance().addOnPlayerStateListener(playerStateListener);
        if (playerStateHandler == null) {
            playerStateHandler = new PlayerStateHandler();
        }
        favoritePlaylist = MediaListManager.getInstance().getFavPlaylist();
        if (playlistChangeListener == null) {
            playlistChangeListener = new PlaylistChangeListener();
        }
        favoritePlaylist.registerOnChangedListener(playlistChangeListener);

        PlayerManager.getInstance().registerStateListener(playerStateHandler);
        // The queue message retries every 200 ms until SydaVik exists, then publishes metadata and
        // the queue.
        handler.sendEmptyMessage(MSG_REFRESH_QUEUE);
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // If another app is already playing, no focus request is made at startup, so that app does
        // not lose focus to this service.
        musicActive = am.isMusicActive();
        if (!musicActive) {
            requestAudioFocus(false);
        }

        registerEventBus();
        registerScreenOffReceiver();
        // Gives the framework the token of the session owned by MediaSessionManager, so browsers
        // attach to that session.
        setSessionToken(MediaSessionManager.getInstance().getSessionToken2());

        // Queued behind the queue refresh on the same handler, so it runs after that message has
        // been handled or rescheduled.
        handler.sendEmptyMessage(MSG_UPDATE_METADATA);
    }

    /**
     * Registers once through the SDK helper; screen-off broadcasts then drive the keyguard check.
     */
    public final void registerScreenOffReceiver() {
        if (screenOffReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            screenOffReceiver = new ScreenOffReceiver();
            com.zalvira.music.sdk.Util.registerReceiver(this, screenOffReceiver, filter);
        }
    }

    /**
     * Guarded by isRegistered because EventBus throws when the same subscriber registers twice.
     */
    public final void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Asks for full AUDIOFOCUS_GAIN with media usage and music content, and returns true only when
     * focus is granted at once. On a grant the session is activated. playSilentAudio(enable) also
     * runs on API 26 and later, but not on older releases. Because delayed gain is accepted, a
     * delayed reply returns false and leaves hasAudioFocus false until AudioFocusListener receives
     * AUDIOFOCUS_GAIN.
     */
    public final boolean requestAudioFocus(boolean enable) {

        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        if(audioFocusListener == null) {
            audioFocusListener = new AudioFocusListener();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest == null) {
                AudioAttributes attr = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
                audioFocusRequest = AudioFocusUtils.newFocusRequestBuilder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(attr)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(audioFocusListener)
                        .build();
            }
            if (am.requestAudioFocus(audioFocusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductR6()) {
                    MediaSessionManager.getInstance().updateActive(true);
                } else {
                    MediaSessionManager.getInstance().activate();
                }
                playSilentAudio(enable);
                hasAudioFocus = true;
                return true;
            } else {
                hasAudioFocus = false;
            }
        } else {
            if (am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductR6()) {
                    MediaSessionManager.getInstance().updateActive(true);
                } else {
                    MediaSessionManager.getInstance().activate();
                }
                hasAudioFocus = true;
                return true;
            } else {
                hasAudioFocus = false;
            }
        }
        return false;
    }

    /**
     * When the SDK already has an AudioTrack, it is resumed instead and play is ignored. Otherwise
     * a stereo 16-bit 44.1 kHz streaming track is created once. No data is ever written to it, so
     * it makes no sound. It is started, and paused straight away when play is false; only true
     * marks the session as playing.
     */
    public final void playSilentAudio(boolean play) {
        if (com.zalvira.music.sdk.util.AudioUtils.getAudioTrack() != null) {
            com.zalvira.music.sdk.util.AudioUtils.resume();
        } else {
            if (silentAudioTrack == null) {
                // getMinBufferSize returns a negative error code for unsupported parameters, so
                // taking the max with 8 keeps the size positive.
                int bufsize = Math.max(
                        AudioTrack.getMinBufferSize(44100,
                                AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT),
                        8);
                silentAudioTrack = new AudioTrack(
                        AudioManager.STREAM_MUSIC,
                        44100,
                        AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                        bufsize, AudioTrack.MODE_STREAM);
            }
            // play and pause throw IllegalStateException on a track that failed to initialise; the
            // error is printed and the method continues.
            try {
                silentAudioTrack.play();
                if (!play)
                    silentAudioTrack.pause();
            } catch (IllegalStateException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            if (play) {
                MediaSessionManager.getInstance().setPlaying(true);
            }
        }
    }

    /**
     * A value of 0 stops the timer and refreshes the session actions; any other value is taken as
     * minutes and starts the timer.
     */
    public final void applySleepTimer(int value) {

        if (value == 0) {
            SleepTimerManager.getInstance().stop();
            MediaSessionManager.getInstance().refreshCustomActions();
            return;
        }
        SleepTimerManager.setDurationMinutes(value);
        SleepTimerManager.getInstance().start();
    }

    /**
     * Starts the screen activity from the service context, which requires FLAG_ACTIVITY_NEW_TASK.
     * Any failure is printed and ignored.
     */
    public final void startHiByScreenActivity() {
        try {
            Intent hibyScreenScreen = new Intent(context, HiByScreenActivity.class);
            hibyScreenScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(hibyScreenScreen);
        } catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Runs on screen-off. When shouldDisableKeyguard holds, the keyguard is disabled through
     * SystemScreenTool below API 26 and the screen activity is started. Otherwise the keyguard is
     * re-enabled.
     */
    public final void updateKeyguard() {

        Context context = this.context;
        boolean isNeedLockScreen = shouldDisableKeyguard(context);
        if (isNeedLockScreen) {
            if (Build.VERSION.SDK_INT < 26) {
                SystemScreenTool.getInstance().disableKeyGuard();
            }
            startHiByScreenActivity();
        } else {
            SystemScreenTool.getInstance().reenableKeyguard();
        }
    }

    /**
     * Requires the system lock-screen value 0, plus either playback that is not TelroTra or Roon
     * holding audio focus.
     */
    public final boolean shouldDisableKeyguard(Context context) {
        boolean lockScreenAtritbute = Util.getSystemLockScreen(context) == 0;

        boolean etPlaying = PlayerManager.getInstance().isPlaying();
        boolean isBluettoothCast = PlayerManager.getInstance().isTelroTra();
        // For example, with the lock-screen value 0 and ordinary playback the result is true.
        // During TelroTra playback it is true only if SydaVik reports isRoonFocusAudio.
        return (lockScreenAtritbute && etPlaying && !isBluettoothCast) ||
                (lockScreenAtritbute && SydaVik.getInstance().isRoonFocusAudio());
    }

    public final void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Clears the field so a later registerScreenOffReceiver registers again.
     */
    public final void unregisterScreenOffReceiver() {
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
    }

    /**
     * Last car media connection status; only MediaConnectionReceiver writes it.
     */
    public boolean mediaConnected = false;

    /**
     * Created during service construction on the main thread, so it uses the main looper and every
     * case runs there. Returning true marks each message as fully handled.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_CHECK_PLAYER:
                    MediaSessionManager.getInstance().refreshCustomActions();
                    break;
                // Copies the current playing flag from PlayerManager into the session.
                case MSG_REFRESH_PLAYBACK:
                    MediaSessionManager.getInstance().setPlaying(PlayerManager.getInstance().isPlaying());
                    break;
                case MSG_REFRESH_QUEUE:
                    // Waits in 200 ms steps until the SydaVik instance exists, then publishes
                    // metadata and queue.
                    if (SydaVik.getInstanceWithoutCheckNull() == null) {
                        handler.sendEmptyMessageDelayed(MSG_REFRESH_QUEUE, 200);
                        break;
                    }
                    updateCurrentMetadata();
                    publishQueue();
                    break;
                case MSG_SLEEP_TIMER:
                    updateKeyguard();
                    break;
                // Republishes metadata and starts the cover load for whatever SydaVik reports as
                // current.
                case MSG_UPDATE_METADATA:
                    currentAudioInfo = SydaVik.getInstance().getCurrentPlayingAudioInfo();
                    MediaMetadata mediaMetadata = buildMediaMetadata(currentAudioInfo);
                    MediaSessionManager sessionManager = MediaSessionManager.getInstance();
                    sessionManager.setMetadata(mediaMetadata);
                    loadCoverArt(currentAudioInfo);
                    break;
                // Only refreshes the play bar; session metadata is untouched.
                case MSG_UPDATE_METADATA_FROM_PLAYER:
                    PlayBarNotifier.getInstance().refresh();
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Main-thread play bar events: a track change clears and refreshes the bar, REFRESH and
     * PLAY_STATE update it, and CLOSE cancels it. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(PlayBarEvent event) {
        if (event.getType() == PlayBarEvent.TRACK_CHANGED) {
            PlayBarNotifier.getInstance().update(null);
            PlayBarNotifier.getInstance().refresh();
        } else if (event.getType() == PlayBarEvent.REFRESH) {
            PlayBarNotifier.getInstance().refresh();
        } else if (event.getType() == PlayBarEvent.PLAY_STATE) {
            PlayBarNotifier.getInstance().updatePlaying(
                    PlayerManager.getInstance().isPlaying());
        } else if (event.getType() == PlayBarEvent.CLOSE) {
            PlayBarNotifier.getInstance().cancelPlayBar();
        }
    }
}
