/*
 * Connects the app's player to the car media service. initCarAudio runs on an RxJava io thread: it
 * initializes the service API, registers PlayerCallback so car-side play, pause, seek, favorite
 * and mode commands drive PlayerManager, and installs MusicChangeListener on the SDK player. A
 * one-second timer polls the current track and play state on the background executor, re-sending
 * title and artist for three seconds after a track change and sending play status only when it
 * flips. On a track change, a Glide artwork load replaces the shared artwork bitmap and pushes the
 * lazily built mediaInfo. release unregisters the listener and disposes the timer.
 */
package app.harmony;

import com.bumptech.glide.Glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.util.Log;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.huawei.hmsauto.intelligence.appmanager.IntelligenceApiManager;
import com.huawei.hmsauto.intelligence.appmanager.MediaPlayerCallback;
import com.huawei.hmsauto.intelligence.appmanager.MediaPlayerManager;
import com.huawei.hmsauto.intelligence.exception.DteRemoteException;
import com.huawei.hmsauto.intelligence.utils.EventSourceType;
import com.huawei.hmsauto.intelligence.utils.MediaInfo;
import com.huawei.hmsauto.intelligence.utils.PlayStatusType;
import com.huawei.hmsauto.intelligence.utils.TargetType;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.media.MusicUtils2;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Single shared instance, reached through getInstance; the fields below are read and written from
 * the main thread, the background executor and service callbacks.
 */
public class HarmonyAudioManager {
    public static final String TAG = "HarmonyAudioManger";
    /**
     * Created once by initCarAudio and reused on later inits, so unregisterListener removes the
     * same object that was registered; its manager is also the target of pushNowPlayingInfo.
     */
    public MusicChangeListener musicChangeListener;
    /**
     * Decoded at the end of initCarAudio and used as the fallback when artwork loading fails;
     * every recycle call in this class skips it by identity.
     */
    public Bitmap defaultArtwork;

    /**
     * Last play state sent to the service; refreshPlaybackState compares against it so status is
     * only re-sent when it changes.
     */
    public boolean playing;

    /**
     * One MediaInfo reused for every push, built on first use by initMediaInfo and then mutated in
     * place.
     */
    public MediaInfo mediaInfo;
    /**
     * Bitmap owned by this class; each replacement recycles the previous one unless it is
     * defaultArtwork.
     */
    public Bitmap artwork;

    /**
     * Track id and time of the last detected track change, used by refreshPlaybackState for its
     * three-second re-send window.
     */
    public String lastUuid;
    public long lastChangeTime;

    public Disposable timerSubscription;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    public static final class InstanceHolder {
        public static final HarmonyAudioManager INSTANCE = new HarmonyAudioManager();
    }

    public HarmonyAudioManager() {
    }

    public static HarmonyAudioManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Stores a private copy of the new artwork, then pushes title, artist and that artwork from
     * the background executor.
     */
    public void updateNowPlaying(Bitmap bitmap, String displayName, String artistName, String albumName) {
        try {
            // The old artwork is recycled only when the incoming bitmap is usable (non-null, with
            // a config), so a null bitmap keeps the current artwork in place.
            if (bitmap != null && bitmap.getConfig() != null
                    && artwork != null && !artwork.isRecycled() && artwork != defaultArtwork) {
                artwork.recycle();
            }
            if (bitmap != null && bitmap.getConfig() != null) {
                // Copies so the caller keeps ownership of its bitmap and may recycle it without
                // affecting what is sent.
                artwork = bitmap.copy(bitmap.getConfig(), true);
            }
            // Needs initCarAudio to have created musicChangeListener, since the push reads the
            // manager from it; before that the push fails inside its own try and sends nothing.
            Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(() -> pushNowPlayingInfo(displayName, artistName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering is done on an io thread and only under the same car-screen check used by
     * startIfCarScreen; the timer is disposed in every case.
     */
    @SuppressLint("CheckResult")
    public void release() {
        if (Util.isHuaweiCarScreen(SydaVikApplication.getInstance()) || Util.checkIsHarmonyCar()) {
            Observable.just(0)
                    .observeOn(Schedulers.io())
                    .subscribe(this::unregisterListener);
        }
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }
    }

    public void startIfCarScreen() {
        if (Util.isHuaweiCarScreen(SydaVikApplication.getInstance()) || Util.checkIsHarmonyCar()) {
            initCarAudioAsync();
        }
    }

    /**
     * Observable.just(0) only moves initCarAudio onto an io thread; the emitted value is ignored.
     */
    @SuppressLint("CheckResult")
    public final void initCarAudioAsync() {
        Observable.just(0)
                .observeOn(Schedulers.io())
                .subscribe(this::initCarAudio);
    }

    /**
     * Order matters: the API must be initialized before getMediaPlayerManager, and the callback
     * and listener hold that manager for later pushes. Failures are logged and swallowed, so
     * callers never see an exception.
     */
    public final void initCarAudio(Integer value) throws Exception {
        try {
            IntelligenceApiManager.init(SydaVikApplication.getInstance());
            MediaPlayerManager mediaPlayerManager = IntelligenceApiManager.getMediaPlayerManager();
            if (mediaPlayerManager != null) {
                mediaPlayerManager.registerMediaPlayerCallback(new PlayerCallback(mediaPlayerManager),
                        SydaVikApplication.getInstance().getPackageName());
                if (musicChangeListener == null) {
                    musicChangeListener = new MusicChangeListener(mediaPlayerManager);
                }
                MediaPlayer.getInstance().setPlayMusicChangeLisener(musicChangeListener);
                // Replaces any earlier timer, so calling init again does not stack polling loops.
                startPlaybackTimer(mediaPlayerManager);
            }
            // Decoded even when no manager is available; until this line runs, the failure
            // fallback in fetchArtwork hands out null.
            defaultArtwork = BitmapFactory.decodeResource(SydaVikApplication.getInstance().getResources(), R.mipmap.harmony_ic_default_album_art_book);
            Log.e(TAG, "initCarAudioManager: init complete");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("IntelligenceApiManager", "IntelligenceApiManager init error: " + e.getMessage());
        }
    }

    public final void pushMediaInfoAsync(MediaPlayerManager manager) {
        try {
            Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(() -> sendMediaInfo(manager));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends whatever mediaInfo holds when the task runs, not when it was queued, so later setter
     * calls are included.
     */
    public final void sendMediaInfo(MediaPlayerManager manager) {
        try {
            manager.notifyMediaInfo(mediaInfo, SydaVikApplication.getInstance().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initMediaInfo must run first because the setters below write into the shared instance.
     */
    public final void pushNowPlayingInfo(String displayName, String artistName) {
        try {
            initMediaInfo();
            mediaInfo.setNowPlayingInfoPropertyItemName(displayName);
            mediaInfo.setNowPlayingInfoPropertyArtist(artistName);
            mediaInfo.setNowPlayingInfoPropertyArtwork(artwork);
            MusicChangeListener.getManager(musicChangeListener).notifyMediaInfo(mediaInfo, SydaVikApplication.getInstance().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * interval first emits after 1000 ms and then every second; ticks arrive on the main thread
     * and are handed to the background executor by tickPlaybackState.
     */
    public final void startPlaybackTimer(MediaPlayerManager manager) {
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }
        timerSubscription = Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> tickPlaybackState(manager, tick));
    }

    public final void tickPlaybackState(MediaPlayerManager manager, Long tick) throws Exception {
        Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(() -> refreshPlaybackState(manager));
    }

    /**
     * Runs once per tick. Example: the uuid changes at t=10000 ms, so lastChangeTime=10000; ticks
     * at 11000, 12000 and 13000 are within 3000 ms and push; the tick at 14000 is 4000 ms later
     * and pushes nothing more.
     */
    public final void refreshPlaybackState(MediaPlayerManager manager) {
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        if (audioInfo != null) {
            String uuid = audioInfo.uuid();
            // A null uuid counts as a change on every tick, so lastChangeTime keeps resetting and
            // title and artist keep being pushed while such a track plays.
            if (uuid == null || !uuid.equals(lastUuid)) {
                lastUuid = uuid;
                lastChangeTime = System.currentTimeMillis();
            }
            // Keep re-sending title and artist for a few seconds after a track change
            if (System.currentTimeMillis() - lastChangeTime <= 3000L) {
                initMediaInfo();
                mediaInfo.setNowPlayingInfoPropertyItemName(audioInfo.displayName());
                mediaInfo.setNowPlayingInfoPropertyArtist(audioInfo.artist());
                // Artwork is not set here; the push carries whatever artwork mediaInfo already
                // holds.
                if (musicChangeListener != null && MusicChangeListener.getManager(musicChangeListener) != null) {
                    pushMediaInfoAsync(MusicChangeListener.getManager(musicChangeListener));
                }
            }
        }

        // playing starts false, so the first tick while music plays sends PLAYING; afterwards only
        // transitions are sent.
        boolean isPlaying = PlayerManager.getInstance().isPlaying();
        if (isPlaying != playing) {
            playing = isPlaying;
            try {
                manager.notifyPlayStatusInfo(playing ? PlayStatusType.PLAYING : PlayStatusType.STOP,
                        SydaVikApplication.getInstance().getPackageName());
            } catch (DteRemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public final void unregisterListener(Integer value) throws Exception {
        try {
            if (musicChangeListener != null) {
                MediaPlayer.getInstance().removeMusicChangeLisenner(musicChangeListener);
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Builds mediaInfo once with the app name and icon; later calls do nothing, so those two
     * properties are set a single time.
     */
    public final void initMediaInfo() {
        if (mediaInfo == null) {
            mediaInfo = new MediaInfo(Parcel.obtain());
            Bitmap icon = BitmapFactory.decodeResource(SydaVikApplication.getInstance().getResources(), R.mipmap.small);
            mediaInfo.setNowPlayingInfoPropertyAPPName(SydaVikApplication.getInstance().getString(R.string.app_name));
            mediaInfo.setNowPlayingInfoPropertyAPPIcon(icon);
        }
    }

    /**
     * Receives SDK player events and relays them to the manager it was created with.
     */
    public class MusicChangeListener implements MediaPlayer.PlayMusicChangeLisener {
        public MediaPlayerManager manager;

        public MusicChangeListener(MediaPlayerManager manager) {
            this.manager = manager;
        }

        /**
         * Starts an artwork load for the track now current; onArtworkReady later discards the
         * result if the track has changed meanwhile.
         */
        @Override
        public void playMusicwillChange() {
            AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
            if (audioInfo != null) {
                loadArtworkAsync(HarmonyAudioManager.this, SydaVikApplication.getInstance(), audioInfo,
                        (bitmap, loadedAudio) -> onArtworkReady(audioInfo, bitmap, loadedAudio));
            }
        }

        /**
         * syncPlayStatus reads the state from PlayerManager itself on the background executor
         * rather than using the flag passed in.
         */
        @Override
        public void playStateChange(boolean isPlaying) {
            Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(this::syncPlayStatus);
        }

        @Override
        public void Dragchange() {
        }

        /**
         * Stale-result guard: if the loaded track's uuid differs from the current one (e.g. loaded
         * "a", current "b"), nothing is changed. Two null uuids count as a match.
         */
        public final void onArtworkReady(AudioInfo audioInfo, Bitmap bitmap, AudioInfo loadedAudio) {
            AudioInfo current = PlayerManager.getInstance().currentPlayingAudio();
            if (current == null || loadedAudio == null || (loadedAudio.uuid() == null
                    ? current.uuid() != null : !loadedAudio.uuid().equals(current.uuid()))) {
                return;
            }
            // A bitmap with no config is copied as ARGB_8888; the copy is immutable.
            Bitmap owned = (bitmap == null || bitmap == defaultArtwork) ? bitmap
                    : bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
            prepareMediaInfo(HarmonyAudioManager.this);
            getMediaInfo(HarmonyAudioManager.this).setNowPlayingInfoPropertyItemName(audioInfo.displayName());
            getMediaInfo(HarmonyAudioManager.this).setNowPlayingInfoPropertyArtist(audioInfo.artist());
            getMediaInfo(HarmonyAudioManager.this).setNowPlayingInfoPropertyArtwork(owned);
            // mediaInfo already points at the new bitmap, so recycling the old artwork here leaves
            // no reference to it in the pushed data.
            if (getArtwork(HarmonyAudioManager.this) != null && getArtwork(HarmonyAudioManager.this) != defaultArtwork) {
                try {
                    getArtwork(HarmonyAudioManager.this).recycle();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // A copy of the loaded bitmap becomes artwork, since the cache owns the original. On the
            // fallback path it is defaultArtwork itself, which the recycle guards skip.
            setArtwork(HarmonyAudioManager.this, owned);
            pushMediaInfo(HarmonyAudioManager.this, manager);
        }

        /**
         * Writing playing here keeps the polling timer from sending the same status again on its
         * next tick.
         */
        public final void syncPlayStatus() {
            setPlaying(HarmonyAudioManager.this, PlayerManager.getInstance().isPlaying());
            try {
                manager.notifyPlayStatusInfo(isPlaying2(HarmonyAudioManager.this) ? PlayStatusType.PLAYING : PlayStatusType.STOP,
                        SydaVikApplication.getInstance().getPackageName());
            } catch (DteRemoteException e) {
                e.printStackTrace();
            }
        }

        public static MediaPlayerManager getManager(MusicChangeListener listener) {
            return listener.manager;
        }
    }

    /**
     * Handles commands from the car service; each handler returns 0.
     */
    public class PlayerCallback implements MediaPlayerCallback {
        public MediaPlayerManager manager;

        public PlayerCallback(MediaPlayerManager manager) {
            this.manager = manager;
        }

        /**
         * Resumes the current playlist if there is one; otherwise starts the first track of the
         * whole library, and an empty library leaves playback untouched.
         */
        @Override
        public int onPlay(TargetType targetType, EventSourceType sourceType) {
            if (PlayerManager.getInstance().currentPlaylist() != null) {
                PlayerManager.getInstance().playOrPause(true);
                return 0;
            }
            MediaList<AudioInfo> allMusics = MediaListManager.getInstance().getAllMusic();
            if (allMusics.size() > 0) {
                ((PlayableMedia) allMusics.get(0)).play();
            }
            return 0;
        }

        @Override
        public int onPause(TargetType targetType, EventSourceType sourceType) {
            Log.d(TAG, "onPause: " + sourceType.name());
            if (PlayerManager.getInstance().isPlaying()) {
                PlayerManager.getInstance().playOrPause(false);
            }
            return 0;
        }

        @Override
        public int onPrevious(TargetType targetType, EventSourceType sourceType) {
            Log.d(TAG, "onPrevious: " + sourceType.name());
            PlayerManager.getInstance().playPrevious();
            return 0;
        }

        @Override
        public int onNext(TargetType targetType, EventSourceType sourceType) {
            Log.d(TAG, "onNext: " + sourceType.name());
            PlayerManager.getInstance().playNext();
            return 0;
        }

        /**
         * A true flag adds the current track to favorites. A false flag removes it only when its
         * uuid is found in the favorites list. Private-cloud tracks are refused with a toast
         * either way.
         */
        @Override
        public int onFavorite(boolean isFavorite, EventSourceType sourceType) {
            AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
            if (audioInfo == null) {
                return 0;
            }
            if (Util.checkIsPrivateCloud(audioInfo)) {
                ToastTool.showToast(SydaVikApplication.getInstance(), R.string.can_not_favourite_underline_cloud_music);
                return 0;
            }
            if (isFavorite) {
                AudioOptionTool.getInstance().addSongToFav(SydaVikApplication.getInstance(), audioInfo);
                return 0;
            }
            MediaList<PlaylistItem> favPlaylist = MediaListManager.getInstance().getFavPlaylist();
            if (audioInfo.uuid() != null && favPlaylist.indexOf(audioInfo.uuid()) >= 0) {
                ContentProvider.getInstance().getFavPlaylist().remove(audioInfo);
            }
            return 0;
        }

        @Override
        public int onDownload(EventSourceType sourceType) {
            return 0;
        }

        @Override
        public int onFollow(boolean shouldFollow, EventSourceType sourceType) {
            return 0;
        }

        /**
         * Toggles play and pause, but only when a track is loaded; with no current audio the
         * command is only logged.
         */
        @Override
        public int onPlayPause(EventSourceType sourceType) {
            if (PlayerManager.getInstance().currentPlayingAudio() != null) {
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().playOrPause(false);
                } else {
                    PlayerManager.getInstance().playOrPause(true);
                }
            }
            Log.d(TAG, "onPlayPause: " + sourceType.name());
            return 0;
        }

        @Override
        public int onChange(EventSourceType sourceType) {
            return 0;
        }

        /**
         * Only seekValue is passed to PlayerManager.seek; progress does not affect the result.
         */
        @Override
        public int onSeek(int progress, int seekValue, EventSourceType sourceType) {
            PlayerManager.getInstance().seek(seekValue);
            return 0;
        }

        @Override
        public int onMediaCustomAction(String action, String extras) {
            if (action.equals("hivoice.media.general.pauseAfterTime")) {
                return 0;
            }
            return 0;
        }

        /**
         * The parameters are only logged; playback starts the same way whatever they contain.
         */
        @Override
        public int onPlayWithContent(Map<String, String> parameters) {
            Log.e("Musicservice", parameters.toString());
            SydaVik.getInstance().play();
            return 0;
        }

        /**
         * Returns the shared mediaInfo after refreshing title and artist. A recycled artwork is
         * not attached, so the previously set artwork stays in place; with no current track the
         * last pushed values are returned.
         */
        @Override
        public MediaInfo onGetMediaInfo(EventSourceType sourceType) {
            Log.d(TAG, "onGetMediaInfo: " + sourceType.name());
            AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
            prepareMediaInfo(HarmonyAudioManager.this);
            if (audioInfo != null) {
                getMediaInfo(HarmonyAudioManager.this).setNowPlayingInfoPropertyItemName(audioInfo.displayName());
                getMediaInfo(HarmonyAudioManager.this).setNowPlayingInfoPropertyArtist(audioInfo.artist());
                if (getArtwork(HarmonyAudioManager.this) != null && !getArtwork(HarmonyAudioManager.this).isRecycled()) {
                    getMediaInfo(HarmonyAudioManager.this).setNowPlayingInfoPropertyArtwork(getArtwork(HarmonyAudioManager.this));
                }
            }
            return getMediaInfo(HarmonyAudioManager.this);
        }

        @Override
        public int onFullScreen(boolean isFullScreen, EventSourceType sourceType) {
            return 0;
        }

        @Override
        public int onPlayMode(int playMode, EventSourceType sourceType) {
            // 1 maps to ORDER, 2 to RANDOM, 3 to SINGLE and 4 to LIST_LOOP; any other value leaves
            // the play mode unchanged.
            switch (playMode) {
                case 2:
                    PlayerManager.getInstance().setPlayMode(PlayMode.RANDOM);
                    break;
                case 3:
                    PlayerManager.getInstance().setPlayMode(PlayMode.SINGLE);
                    break;
                case 4:
                    PlayerManager.getInstance().setPlayMode(PlayMode.LIST_LOOP);
                    break;
                case 1:
                    PlayerManager.getInstance().setPlayMode(PlayMode.ORDER);
                    break;
            }
            return 0;
        }

        @Override
        public PlayStatusType onGetPlayingStatusInfo(EventSourceType sourceType) {
            // Reads the live state rather than the cached playing field.
            return PlayerManager.getInstance().isPlaying() ? PlayStatusType.PLAYING : PlayStatusType.STOP;
        }
    }

    /**
     * Gets the loaded bitmap, or defaultArtwork on failure, together with the AudioInfo it was
     * requested for, so the receiver can check whether the result is stale.
     */
    public interface ArtworkCallback {
        void onArtworkLoaded(Bitmap bitmap, AudioInfo audioInfo);
    }

    /**
     * Runs on the background executor because fetchArtwork blocks on Glide's get().
     */
    public final void submitArtworkLoad(Context context, AudioInfo audioInfo, ArtworkCallback callback) {
        Core.getInstance().getExecutorSupplier().forBackgroundTasks()
                .execute(() -> fetchArtwork(audioInfo, context, callback));
    }

    /**
     * Cloud tracks load from their COVER_URI meta value; local tracks go through a MusicInfo model
     * loader. Both request 400x400 and cache the source on disk. Any exception reports
     * defaultArtwork instead, and the callback runs on the executor thread.
     */
    public final void fetchArtwork(AudioInfo audioInfo, Context context, ArtworkCallback callback) {
        if (audioInfo.isCloudAudio()) {
            String coverUri = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI);
            try {
                callback.onArtworkLoaded(
                        Glide.with(context)
                                .load(coverUri)
                                .asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .override(400, 400)
                                .into(400, 400)
                                .get(),
                        audioInfo);
            } catch (Exception e) {
                callback.onArtworkLoaded(this.defaultArtwork, audioInfo);
            }
        } else {
            MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(new ItemModel(audioInfo));
            try {
                callback.onArtworkLoaded(
                        Glide.with(context)
                                .from(MusicInfo.class)
                                .asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .load(musicInfo)
                                .override(400, 400)
                                .into(400, 400)
                                .get(),
                        audioInfo);
            } catch (Exception e) {
                callback.onArtworkLoaded(this.defaultArtwork, audioInfo);
            }
        }
    }

    /**
     * Static accessors for the manager's fields and methods, used by the inner classes with
     * HarmonyAudioManager.this.
     */
    public static void prepareMediaInfo(HarmonyAudioManager manager) {
        manager.initMediaInfo();
    }

    public static MediaInfo getMediaInfo(HarmonyAudioManager manager) {
        return manager.mediaInfo;
    }

    public static Bitmap getArtwork(HarmonyAudioManager manager) {
        return manager.artwork;
    }

    public static Bitmap setArtwork(HarmonyAudioManager manager, Bitmap bitmap) {
        manager.artwork = bitmap;
        return bitmap;
    }

    public static void loadArtworkAsync(HarmonyAudioManager manager, Context context, AudioInfo audioInfo, ArtworkCallback callback) {
        manager.submitArtworkLoad(context, audioInfo, callback);
    }

    public static boolean isPlaying2(HarmonyAudioManager manager) {
        return manager.playing;
    }

    public static boolean setPlaying(HarmonyAudioManager manager, boolean value) {
        manager.playing = value;
        return value;
    }

    public static void pushMediaInfo(HarmonyAudioManager manager, MediaPlayerManager mediaPlayerManager) {
        manager.pushMediaInfoAsync(mediaPlayerManager);
    }
}
