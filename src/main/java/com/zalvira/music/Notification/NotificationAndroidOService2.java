/*
 * Keeps a foreground playback notification and a media session in step with the app's player.
 * Player callbacks, intents sent to onStartCommand, sticky EventBus messages, favourites changes,
 * night-mode changes and Roon output callbacks each resolve the current track into the shared
 * title, artist and album fields. They then call updateNotificationInfo or
 * updateNotificationContent, which re-post the notification through startForeground under one id.
 * A stored setting selects the form: value 3 gives a MediaStyle notification built on
 * mediaBuilder, and every other value gives RemoteViews layouts on builder. Both builders and the
 * session sit in static fields and must exist before any update runs, so onCreate creates them
 * before it registers a listener.
 */
package com.zalvira.music.Notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.broadcast.LineCtrl;
import com.zalvira.music.broadcast.MediaButtonIntentReceiver;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.roon.RoonServer;
import com.zalvira.music.roon.util.RoonOutPutCallBack;
import com.zalvira.music.service.HibyService;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.medialist.MediaListOnChangeListener;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.DingFan.HiFiCollectionMessage;
import com.zalvira.music.sydavik.online.DingFan.HiFiMusicManager;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.LineHandler;

import app.media.MusicUtils2;
import app.player.core.notification.CoverLoadingListener;
import playbar.LocalCoverTask;
import app.player.core.notification.NotificationHandlerCallback;
import app.player.core.notification.NotificationPlayerStateListener;
import playbar.OnlineCoverTask;
import app.player.core.notification.ProgressTickConsumer;
import app.player.core.notification.RoonCoverConsumer;
import app.player.core.notification.RoonPlaySettingsConsumer;
import app.player.core.notification.RoonPositionConsumer;
import app.player.core.notification.RoonStreamFormatConsumer;
import app.media2.MediaSessionManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Needs API 26 because it builds notifications against a channel and relies on NotificationChannel
 * and the channel-aware Notification.Builder constructor.
 */
@RequiresApi (api = Build.VERSION_CODES.O)
public class NotificationAndroidOService2 extends HibyService {

    // Action for the buttons' broadcasts. This bare string is not the framework's
    // Intent.ACTION_MEDIA_BUTTON value, but every intent built here also names
    // MediaButtonIntentReceiver as an explicit component, so delivery does not depend on action
    // matching.
    public static String MEDIA_BUTTON_ACTION = "ACTION_MEDIA_BUTTON";

    public static final Logger LOG = Logger.getLogger(NotificationAndroidOService2.class);

    // Codes read from the KEY_NOTIFY_ACTION extra in onStartCommand. A missing extra reads as 0
    // and, like ACTION_RESET or any unknown value, takes the default branch there.
    public static final int ACTION_UPDATE_TRACK = 1;
    public static final int ACTION_UPDATE_VIEW = 2;
    public static final int ACTION_UPDATE_STATUS = 3;
    public static final int ACTION_RESET = 4;
    public static final String KEY_NOTIFY_ACTION = "notify_service_action";
    public static final String KEY_UPDATE_STATUS = "update_by_status_value";

    public static final String CHANNEL_ID = "Play_control_bar";

    public static String appName = null;

    // Both notification variants are posted under this one id, so each startForeground call
    // replaces whatever was shown before instead of adding a second entry.
    public static final int NOTIFICATION_ID = 0x37;

    // updateNotificationInfo replaces these views on every call. updateNotificationContent creates
    // them only when they are null and otherwise keeps editing the existing ones.
    public RemoteViews compactViews;
    public RemoteViews expandedViews;
    // Four layout ids per table, indexed by the lytRes value computed in the update methods: 0 is
    // the _tran layout, 1 the plain one, 2 the _white one and 3 the dark one.
    public int[] compactLayouts;
    public int[] expandedLayouts;
    public Context appContext;
    public PlaybackState.Builder stateBuilder;
    public MediaList<PlaylistItem> favPlaylist;
    public NotificationAndroidOService2.FavoritesChangeListener favListener;
    // "what" codes for messages sent to handler. Each scheduling method removes any pending
    // message with the same code before it sends a new one.
    public int MSG_UPDATE_STATUS = 17;
    public int MSG_UPDATE_VIEW = 18;
    public int MSG_UPDATE_PROGRESS = 19;
    // Static, so getCachedNotification can build from them without an instance.
    // stopForegroundNotification sets both to null, and ensureBuilder and
    // ensureNotificationBuilder rebuild them lazily.
    public static Notification.Builder builder;
    public NotificationAndroidOService2.PlayerStateCallback playerCallback;
    public Disposable progressSubscription;
    // Listeners that stopForegroundAll notifies. The list stays null until the first
    // addForegroundService call and returns to null after each stopForegroundAll.
    public static List<HibyService.ForegroundListener> foregroundServices;
    public Notification notification;
    public static Notification.Builder mediaBuilder;
    public Notification.Action playAction;
    public Notification.Action nextAction;
    public Notification.Action prevAction;
    public Notification.Action stopAction;
    public static MediaSession mediaSession;
    public MediaController mediaController;
    public Notification.MediaStyle mediaStyle;
    public static final int BUTTON_PLAY_PAUSE = 1;
    public static final int BUTTON_NEXT = 2;
    public static final int BUTTON_STOP = 3;
    public static final int BUTTON_PREVIOUS = 4;
    public static final int BUTTON_FAVORITE = 5;
    public static final String EXTRA_BUTTON_ID = "buttonId";
    // Copy of the stored notification setting, refreshed at the start of each update and by
    // getNotificationIconRes. 3 selects MediaStyle, 0 picks a layout from the detected text
    // colour, and 1 and 2 pick fixed layouts with black and white title text respectively.
    public int notifStyle = 0;
    // Returned by resolveTextColor when the default notification has no content view, but only
    // when this is non-zero. Otherwise that method falls through to Color.BLACK.
    public int fallbackColor = 0;
    public RoonOutputCallback roonCallback;

    // Only STATE_PLAYING and STATE_PAUSED reach buildPlaybackState. Their values 3 and 2 equal
    // PlaybackState.STATE_PLAYING and STATE_PAUSED, which is why they can go straight into
    // setState.
    public static final int STATE_ERROR = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 3;

    // 0 means "not resolved yet", so a resolved colour that is itself 0 would be looked up again
    // on every call.
    public int cachedTextColor = 0;

    // Shared display state read by both notification forms and by every media-session metadata
    // write. The Roon callback overwrites these fields directly and does not re-post anything.
    public String trackTitle = "";
    public String artistName = "";
    public String albumName = "";

    public String filePath = "";

    // Held while the displayed title and artist are chosen and the notification is rebuilt from
    // them, in refreshDefaultNotification, resetDisplayInfo and updateAlbumBitmap.
    public final Object lock = new Object();

    public boolean isDarkStyle = false;

    // Registered with SydaVik in onCreate and removed in onDestroy. The same instance must be used
    // for both calls, so removal can find it.
    public SydaVik.OnPlayerStateListener playerStateListener = new NotificationPlayerStateListener(this);

    public boolean isPlaying = false;

    public boolean isFavorite = false;

    public AudioInfo currentAudio;

    public long pendingSeekTime;

    // Created without an explicit Looper, so it binds to the thread that constructs the service
    // (the main thread for an Android service). Delayed status messages and the posted cover tasks
    // therefore all run there.
    public Handler handler = new Handler(new NotificationHandlerCallback(this));

    public com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageCallback = new CoverLoadingListener(this);

    class FavoritesChangeListener extends MediaListOnChangeListener{

        /**
         * Runs when the favourites list changes. It re-reads the playing track and, if there is
         * one, queues a progress message, so a favourite toggle reaches the notification after the
         * 200 ms debounce.
         */
        @Override
        public <T extends IMediaInfo> void onChanged(MediaList<T> datas) {
            currentAudio = PlayerManager.getInstance().currentPlayingAudio();
            if(currentAudio != null) {
                scheduleProgressUpdate();
            }
        }
    }

    private void registerPlayerListener() {
        SydaVik.getInstance().addOnPlayerStateListener(playerStateListener);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogPlus.d("###onCreate###");
        // refreshDefaultNotification and resetDisplayInfo read string resources through
        // appContext, so it is set before any path that can reach them.
        appContext = this;
        // Builders, layouts and the media session are created before any listener is registered.
        // The update methods dereference builder, mediaBuilder and mediaSession, and without them
        // an early callback would throw inside their try blocks and show nothing.
        initNotifications();

        if(playerCallback == null) {
            playerCallback = new PlayerStateCallback();
        }
        // The Roon callback is kept across onCreate calls and is registered only on devices Util
        // reports as Roon-capable. onDestroy uses the same check before it unregisters.
        if(Util.checkIsSupportRoonDevice()) {
            if (roonCallback == null) {
                roonCallback = new RoonOutputCallback();
            }
            RoonServer.getInstance().registerRoonCallback(roonCallback);
        }

        NotificationPlayEventListener.setNotificationListener(playerCallback);

        // Guarded by the null check, so one service instance registers its favourites listener on
        // the shared list at most once.
        if(favPlaylist == null) {
            favPlaylist = MediaListManager.getInstance().getFavPlaylist();
            if(favListener == null) {
                favListener = new NotificationAndroidOService2.FavoritesChangeListener();
            }
            favPlaylist.registerOnChangedListener(favListener);
        }

        registerEventBus();

        registerPlayerListener();
    }

    @Override
    public void onDestroy() {
        LogPlus.d("###onDestroy###");
        // Other foreground services are told to stop before this one drops its own notification.
        // Their listener list is then cleared and set to null.
        stopForegroundAll();
        stopForegroundNotification();
        // Removes delayed status and progress messages and any cover tasks still queued, so none
        // run against a destroyed service.
        handler.removeCallbacksAndMessages(null);
        if(progressSubscription != null && !progressSubscription.isDisposed()) {
            progressSubscription.dispose();
        }
        NotificationPlayEventListener.removeNotificationListener();
        if(Util.checkIsSupportRoonDevice()) {
            if (roonCallback != null) {
                RoonServer.getInstance().unregisterRoonCallback(roonCallback);
                roonCallback = null;
            }
        }

        if (this.favListener != null) {
            this.favPlaylist.removeOnChangedListener(this.favListener);
        }
        unregisterEventBus();

        removePlayerListener();

        super.onDestroy();
    }

    private void removePlayerListener() {
        SydaVik.getInstance().removeOnPlayerStateListener(playerStateListener);
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(HiFiCollectionMessage event) {
        if(event.getType() == HiFiMusicManager.COLLECTION_TRACK) {
            showAudioInfo(PlayerManager.getInstance().currentPlayingAudio());
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogPlus.e("oops! system on low memory.");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns START_STICKY, so the system may restart the service with a null intent. That
        // case skips the switch and only reaches the superclass.
        LogPlus.d("###onStartCommand###");
        Bundle bundle;
        int action;
        // Failures while handling an action are printed and swallowed, so a bad intent never stops
        // the service.
        if(intent != null && (bundle = intent.getExtras()) != null) {
            try {
                action = bundle.getInt(KEY_NOTIFY_ACTION, 0);
                switch (action) {
                    case ACTION_UPDATE_TRACK:
                        currentAudio = PlayerManager.getInstance().currentPlayingAudio();
                        showAudioInfo(currentAudio);
                        break;
                    case ACTION_UPDATE_VIEW:
                        refreshDefaultNotification();
                        break;
                    case ACTION_UPDATE_STATUS:
                        boolean playState = bundle.getBoolean(KEY_UPDATE_STATUS, false);
                        scheduleStatusUpdate(playState);
                        break;
                    case ACTION_RESET:
                    // ACTION_RESET, 0 and unknown codes share one path. It shows the playing track
                    // when there is one and the placeholder texts otherwise.
                    default:
                        if(PlayerManager.getInstance().currentPlayingAudio() == null) {
                            resetDisplayInfo();
                        } else {
                            currentAudio = PlayerManager.getInstance().currentPlayingAudio();
                            showAudioInfo(currentAudio);
                        }
                        LogPlus.e("unknown action : " + action);
                        break;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    private void stopForegroundNotification() {
        try {
            // stopForeground(true) also removes the notification. Clearing the static builders
            // forces the next update to build them again, channel and session set-up included.
            stopForeground(true);
            builder = null;
            mediaBuilder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshDefaultNotification() {
        // With no playing audio, the company and app-name strings replace the title and artist.
        // Otherwise the last stored title and artist are kept. Both cases show the app's
        // notification drawable rather than a cover.
        AudioInfo currentPlayingAudio;
        synchronized (lock) {
            currentPlayingAudio = PlayerManager.getInstance().currentPlayingAudio();
            if(currentPlayingAudio == null) {
                trackTitle = appContext.getResources().getString(R.string.company);
                artistName = appContext.getResources().getString(R.string.app_name);
            }
            updateNotificationInfo(BitmapFactory.decodeResource(getResources(), getNotificationIconRes()), trackTitle, artistName);
        }
    }

    private void restartProgressTimer() {
        // Disposes any running timer first, so only one 300 ms tick stream ever feeds
        // ProgressTickConsumer. Ticks are delivered on the main thread.
        if(progressSubscription != null && !progressSubscription.isDisposed()) {
            progressSubscription.dispose();
        }
        progressSubscription = Observable.interval(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressTickConsumer(this));
    }

    private void resetDisplayInfo() {
        // Placeholder display for the no-track case. It uses the same strings and icon as
        // refreshDefaultNotification, but always overwrites the title and artist.
        synchronized (lock) {
            trackTitle = appContext.getResources().getString(R.string.company);
            artistName = appContext.getResources().getString(R.string.app_name);
            updateNotificationInfo(BitmapFactory.decodeResource(getResources(), getNotificationIconRes()), trackTitle, artistName);
        }
    }

    // Callbacks for the session that initMediaSession creates itself. Hardware media keys go to
    // LineCtrl, and transport commands map onto PlayerManager.
    public class MediaButtonCallback extends MediaSession.Callback {
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
            LogPlus.d("###onMediaButtonEvent### mediaButtonIntent:" + mediaButtonIntent);
            LineCtrl.handleMediaKey(LineHandler.getInstance(), NotificationAndroidOService2.this, mediaButtonIntent);
            // Returning true marks every media-button intent as handled, so the session's default
            // key handling never runs.
            return true;
        }

        @Override
        public void onPlay() {
            super.onPlay();
            PlayerManager.getInstance().playOrPause(true);
        }

        @Override
        public void onPause() {
            super.onPause();
            PlayerManager.getInstance().playOrPause(false);
        }

        @Override
        public void onSkipToNext() {
            super.onSkipToNext();
            PlayerManager.getInstance().playNext();
        }

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();
            PlayerManager.getInstance().playPrevious();
        }

        @Override
        public void onSeekTo(long pos) {
            // The session is updated with the new position before the player moves, so system
            // controls show the seek at once. Because the speed is 1.0, they extrapolate from that
            // point.
            if(getMediaSession() != null) {
                getMediaSession().setMetadata(new MediaMetadata.Builder()
                        .putLong(MediaMetadata.METADATA_KEY_DURATION, getDurationMs())
                        .putString(MediaMetadata.METADATA_KEY_TITLE, trackTitle)
                        .putString(MediaMetadata.METADATA_KEY_ARTIST, artistName)
                        .putString(MediaMetadata.METADATA_KEY_ALBUM, albumName)
                        .build());
                getMediaSession().setPlaybackState(buildPlaybackState(pos));
            }
            // Seek goes to the local player in milliseconds, or to the Roon server in whole
            // seconds while Roon holds audio focus. For example, 95 500 ms becomes an absolute
            // seek to 95 s.
            if(!SydaVik.getInstance().isRoonFocusAudio()){
                PlayerManager.getInstance().currentPlayer().seek(pos);
            }else{
                RoonServer.getInstance().seek(RoonServer.Seek_Mode.ABSOLUTE,(int)(pos/1000));
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            PlayerManager.getInstance().stop();
        }
    }

    // Receives playback events through NotificationPlayEventListener and turns each one into a
    // notification refresh, reset, debounced status change or progress-timer restart.
    class PlayerStateCallback implements NotificationPlayEventListener.NotificationListener {

        @Override
        public void playupdateWhenAvailable(AudioInfo audioInfo) {
            currentAudio = audioInfo;
            showAudioInfo(audioInfo);
        }

        @Override
        public void playUpdateDataByNullCover() {
            refreshDefaultNotification();
        }

        @Override
        public void playShowDefault() {
            resetDisplayInfo();
        }

        @Override
        public void playSetViewByStatus(boolean isPlaying) {
            scheduleStatusUpdate(isPlaying);
            playUpdateSeekbar();
        }

        @Override
        @SuppressLint("CheckResult")
        public void playUpdateSeekbar() {
            // The progress timer runs only for the MediaStyle notification (setting 3) on API 29
            // and above, where the system shows a seek bar fed by the session's playback state.
            if(notifStyle == 3 && Build.VERSION.SDK_INT >= 29) {
                restartProgressTimer();
            }
        }

    }

    public void scheduleStatusUpdate(boolean playStatus) {
        // Debounce: a pending status message is replaced, so only the last value sent within 500
        // ms is delivered. For example, calls with true, false and true 100 ms apart deliver one
        // message carrying true.
        if(handler.hasMessages(MSG_UPDATE_STATUS)) {
            handler.removeMessages(MSG_UPDATE_STATUS);
        }
        Message msg = new Message();
        msg.what = MSG_UPDATE_STATUS;
        // The boolean is autoboxed into msg.obj. The handler callback must read it back as a
        // Boolean.
        msg.obj = playStatus;
        handler.sendMessageDelayed(msg, 500);
    }

    private void scheduleProgressUpdate() {
        // Same replace-then-delay pattern as scheduleStatusUpdate, with a 200 ms window and no
        // payload.
        if(handler.hasMessages(MSG_UPDATE_PROGRESS)) {
            handler.removeMessages(MSG_UPDATE_PROGRESS);
        }
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 200);
    }
    //---------------------------------------Notification----------------------------------------//

    public static String getAppName(Context ctx) {
        // Cached in a static after the first lookup, so later calls ignore the context passed in.
        if(appName == null) {
            appName = ctx.getResources().getString(R.string.app_name);
        }
        return appName;
    }

    public static boolean isNightMode(Context context) {
        // Masks uiMode down to its night bits. UI_MODE_NIGHT_UNDEFINED and UI_MODE_NIGHT_NO both
        // return false.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    // Breadth-first walk over the layout; keeps the last non-white text color found.
    public static int findTextColor(ViewGroup contentView) {
        // Used as a FIFO queue: children are appended at the tail and remove(parent) drops the
        // head, which is always the group just scanned. The result is 0 when no TextView has a
        // non-white colour.
        LinkedList<ViewGroup> viewsStack = new LinkedList<>();
        viewsStack.add(contentView);
        int textColor = 0;
        while (viewsStack.size() > 0) {
            ViewGroup parent = viewsStack.getFirst();
            for (int i = 0 ; i < parent.getChildCount(); i++) {
                if(parent.getChildAt(i) instanceof ViewGroup) {
                    viewsStack.add((ViewGroup)parent.getChildAt(i));
                } else if(parent.getChildAt(i) instanceof TextView) {
                    if (((TextView)parent.getChildAt(i)).getCurrentTextColor() != Color.WHITE) {
                        textColor = ((TextView)parent.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }
            viewsStack.remove(parent);
        }
        return textColor;
    }

    // Colors count as similar when their RGB distance is below 180.
    public static boolean isColorSimilar(int baseColor,int color) {
        // OR-ing in 0xff000000 forces full alpha, so only RGB takes part in the distance. For
        // example, black against 0xFF404040 gives sqrt(3*64²)≈110.9, which is similar, while
        // 0xFF808080 gives sqrt(3*128²)≈221.7, which is not.
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;
        int baseRed = Color.red (simpleBaseColor) - Color.red(simpleColor);
        int baseGreen = Color.green (simpleBaseColor) - Color.green(simpleColor);
        int baseBlue = Color.blue(simpleBaseColor) - Color.blue(simpleColor);
        double value = Math.sqrt ( baseRed * baseRed + baseGreen * baseGreen + baseBlue
                * baseBlue );
        return (value < 180.0);
    }

    private int resolveTextColor(Context ctx) {
        // The first non-zero result is cached for the life of the service, so later theme changes
        // are not seen until a new instance runs.
        if(cachedTextColor != 0) {
            return cachedTextColor;
        }

        try {
            // Builds an empty default notification only to inflate its standard layout and read
            // the platform's text colour. As a side effect, the notification field is overwritten.
            notification = new NotificationCompat.Builder(ctx).build();
            int layoutId = 0;
            if (notification.contentView != null) {
                ViewGroup contentView = null;
                layoutId = notification.contentView.getLayoutId();
                contentView = (ViewGroup) LayoutInflater.from(ctx).inflate(layoutId, null, false);
                // Prefers the framework title view. findTextColor is the fallback when the layout
                // has no android.R.id.title.
                if (contentView.findViewById(android.R.id.title) != null) {
                    TextView titleText = (TextView) contentView.findViewById(android.R.id.title);
                    cachedTextColor = titleText.getCurrentTextColor();
                    return cachedTextColor;
                } else {
                    cachedTextColor = findTextColor(contentView);
                    return cachedTextColor;
                }
            } else {
                if(fallbackColor != 0) {
                    return fallbackColor;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when inflation throws, or when there is no content view and no fallback colour.
        // Black counts as similar to black, so isDarkTheme then reports false.
        return Color.BLACK;
    }

    private PendingIntent createContentIntent() {
        // A launcher-style intent for Main3Activity. FLAG_ACTIVITY_NEW_TASK is required because it
        // starts from a service context, and request code 0 with FLAG_UPDATE_CURRENT reuses one
        // PendingIntent across calls.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(this, Main3Activity.class));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Notification.Builder buildChannelBuilder(Context ctx) {
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(NOTIFICATION_SERVICE);
        // Creates the channel only when it is absent, at low importance so updates make no sound,
        // with badges off. The same check appears in initNotifications, so either path can come
        // first.
        if (notificationManager != null && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,getAppName(ctx),
                    NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }
        final Notification.Builder notificationBuilder = new Notification.Builder(ctx, CHANNEL_ID).setSmallIcon(R.drawable.mymusic)
                .setContentTitle(ctx.getString(R.string.company))
                .setContentText(ctx.getString(R.string.def_arist_name));
        // Building the MediaStyle builder also sets up the media session, so any path that
        // rebuilds mediaBuilder also re-reads or re-creates the session.
        initMediaSession(this);
        return notificationBuilder;
    }

    // The session held by MediaSessionManager is preferred. A local session with its own callbacks
    // and media-button receiver is created only if the holder still has none after init.
    private void initMediaSession(Context ctx) {
        mediaSession = MediaSessionManager.getInstance().mediaSession;

        if(mediaSession == null) {
            mediaSession = MediaSessionManager.getInstance().createSession(ctx);
        }

        // Installed on every init. The holder's session receives metadata built from the current
        // title, artist, album and duration, plus a playback state at the reported position.
        MediaSessionManager.getInstance().setOnMediaPlayListener((position, session) -> {
            if(session != null) {
                session.setMetadata(new MediaMetadata.Builder()
                        .putLong(MediaMetadata.METADATA_KEY_DURATION, getDurationMs())
                        .putString(MediaMetadata.METADATA_KEY_TITLE, trackTitle)
                        .putString(MediaMetadata.METADATA_KEY_ARTIST, artistName)
                        .putString(MediaMetadata.METADATA_KEY_ALBUM, albumName)
                        .build());
                session.setPlaybackState(buildPlaybackState(position));
            }
        });

        // The local fallback session handles media buttons and transport controls through
        // MediaButtonCallback. It routes hardware keys to MediaButtonIntentReceiver and is
        // activated straight away.
        if(mediaSession == null) {
            mediaSession = new MediaSession(ctx, "ExamplePlayerService");

            MediaButtonCallback callback = new MediaButtonCallback();
            mediaSession.setCallback(callback);
            mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);

            ComponentName mLocalReceiver = new ComponentName(ctx.getPackageName(), MediaButtonIntentReceiver.class.getName());
            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setComponent(mLocalReceiver);
            PendingIntent mPendingIntent = PendingIntent.getBroadcast(ctx, 0, mediaButtonIntent, 0);
            mediaSession.setMediaButtonReceiver(mPendingIntent);

            mediaSession.setActive(true);
        }

    }

    private int getNotificationIconRes() {
        // Also refreshes notifStyle. The dark drawable is chosen in night mode, for setting 2, or
        // for setting 0 when the detected text colour is far from black.
        notifStyle = getNotificationSetting(this);
        if (isNightMode(this) || notifStyle == 2 || (notifStyle == 0 && isDarkTheme())) {
            return R.drawable.l_notification_pic;
        } else {
            return R.drawable.s_notification_pic_white02;
        }
    }

    public static int getNotificationSetting(Context ctx) {
        // The default is 3 (MediaStyle) when Util.isAndroidONotification() is true and 0
        // otherwise.
        return ShareprefenceTool.getInstance().getIntShareprefence(NameString.NOTIFICATION_SET, ctx,
                Util.isAndroidONotification() ? 3 : 0);
    }

    private void ensureNotificationBuilder() {
        // Runs only once per static builder lifetime. After stopForegroundNotification clears it,
        // the next call rebuilds the channel builder and the session.
        if(mediaBuilder == null) {
            mediaBuilder = buildChannelBuilder(this);
            mediaBuilder.setContentIntent(createContentIntent());
            mediaBuilder.setSmallIcon(R.drawable.mymusic);
            mediaBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
    }

    private void initNotifications() {
        // Channel first, then both builders, so either notification form can be posted as soon as
        // onCreate returns.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getAppName(this),
                    NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }
        ensureNotificationBuilder();
        ensureBuilder();
    }

    private void initLayouts() {
        // Filled once. Both tables must keep the same four positions, because one lytRes value
        // indexes both.
        if(compactLayouts == null) {
            compactLayouts = new int[] {R.layout.notification_status_bar_3_tran, R.layout.notification_status_bar_3, R.layout.notification_status_bar_3_white, R.layout.notification_status_bar_3_dark};
        }

        if(expandedLayouts == null) {
            expandedLayouts = new int[] {R.layout.notification_status_bar_expanded_3_tran, R.layout.notification_status_bar_expanded_3, R.layout.notification_status_bar_expanded_3_white, R.layout.notification_status_bar_expanded_dark_3};
        }
    }

    private void ensureBuilder() {
        if(builder == null) {
            // The RemoteViews-form builder. It also triggers initLayouts, which is why the layout
            // tables exist only after this has run once.
            builder = new Notification.Builder(this, CHANNEL_ID);
            builder.setSmallIcon(R.drawable.mymusic);
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);

            initLayouts();
        }
    }

    private boolean isDarkTheme() {
        // Computed once per instance. isDarkColor is true when the platform text colour is far
        // from black (light text), which selects the dark drawables and layout 0.
        if(!colorChecked) {
            isDarkColor = !isColorSimilar(Color.BLACK, resolveTextColor(this));
            colorChecked = true;
        }
        return isDarkColor;
    }

    public boolean colorChecked = false;
    public boolean isDarkColor = false;

    private void startForegroundSafe(Notification n) {
        // startForeground failures are printed and ignored, so an update that cannot be posted
        // leaves the previous notification in place.
        try {
            startForeground(NOTIFICATION_ID, n);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Notification getCachedNotification(Context ctx) {
        // Builds from whichever static builder matches the stored setting. Returns null when that
        // builder has not been created or has been cleared.
        if(getNotificationSetting(ctx) == 3) {
            if(mediaBuilder != null) {
                return mediaBuilder.build();
            }
        } else if(builder != null) {
            return builder.build();
        }
        return null;
    }

    public static MediaSession getMediaSession() {
        return mediaSession;
    }

    private Notification buildNotification() {
        // Unlike getCachedNotification, this never returns null. With setting 3 and no
        // mediaBuilder it builds from a fresh channel builder without storing it.
        if(getNotificationSetting(this) == 3) {
            if(mediaBuilder != null) {
                return mediaBuilder.build();
            }
            return buildChannelBuilder(this).build();
        }
        ensureBuilder();
        return builder.build();
    }

    private PlaybackState buildPlaybackState(long currPosition) {
        // The actions are set once to ACTION_SEEK_TO only, which is what lets system controls
        // offer a seek bar. Each call then updates the state and position, timestamped with
        // elapsedRealtime.
        if (stateBuilder == null) {
            stateBuilder = new PlaybackState.Builder();
            stateBuilder.setActions(PlaybackState.ACTION_SEEK_TO);
        }
        stateBuilder.setState(getPlaybackStateValue(), currPosition, 1.0f, SystemClock.elapsedRealtime());
        return stateBuilder.build();
    }

    // Receives Roon output events. Text fields are written straight into the service, and the
    // other events are moved to the main thread through single-item Observables handed to
    // consumers that get this callback.
    public class RoonOutputCallback implements RoonOutPutCallBack {

        public final NotificationAndroidOService2 service = NotificationAndroidOService2.this;
        public Disposable subscription;
        public int trackIndex;

        public RoonOutputCallback() {
        }

        @Override
        public void updataCurrentPlayingMusicMessage(String infoName, String infoArtist, String infoPlaylist, int trackIndex) {
            // Stores Roon's track details without re-posting. They appear at the next notification
            // or session update.
            this.trackIndex = trackIndex;
            NotificationAndroidOService2.this.trackTitle = infoName;
            NotificationAndroidOService2.this.artistName = infoArtist;
            NotificationAndroidOService2.this.albumName = infoPlaylist;
        }

        @Override
        public void updataPlaySeiingsInfomation(String segmentInfo, String resolutionInfo, boolean
                onLine) {
            // Observable.just(0) only carries the work onto the main thread. The payload is
            // ignored, and resolutionInfo is passed to the consumer instead.
            Observable.just(0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RoonPlaySettingsConsumer(this, resolutionInfo));
        }

        @Override
        public void updataStreamFomatInfomation(String formatInfo, int itemIndex, int 
        toalListNum, int totalListDuration) {
            Observable.just(0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RoonStreamFormatConsumer(this));
        }

        @Override
        public void notifyPosiiotn(int position) {
            // Position is forwarded as reported by Roon. The consumer receives it on the main
            // thread.
            Observable.just(position)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RoonPositionConsumer(this));
        }

        @Override
        public void updataCurrentPlayingMusicIcon(byte[] icon, int length, String path) {
            // Cover bytes are decoded on an io thread from the first length bytes and delivered to
            // RoonCoverConsumer on the main thread. Without a path or bytes, the default small
            // cover is shown synchronously.
            if (path != null && icon != null){
                Observable.just(icon)
                        .subscribeOn(Schedulers.io())
                        .map(data -> BitmapFactory.decodeByteArray(icon, 0, length))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RoonCoverConsumer(this));
            } else {
                setAlbumArt(BitmapFactory.decodeResource(appContext.getResources(),
                        R.drawable.skin_default_music_small));
            }
        }

        @Override
        public void outputStart() {

        }

        @Override
        public void outputStop() {

        }

        private void cancelSubscription() {
            // Disposes the stored subscription only while it is still live, so it can be called
            // repeatedly.
            if(subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
        }
    }

    public void updateMetadataAndState(int position, int max) {
        // Takes seconds and writes milliseconds. For example, position 42 and max 180 give a state
        // at 42 000 ms and a duration of 180 000 ms. max is multiplied as an int, so it must stay
        // below 2 147 483 s. Applies only to setting 3 with a session present.
        if (Build.VERSION.SDK_INT >= 26 && notifStyle == 3 && mediaSession != null) {
            mediaSession.setMetadata(new MediaMetadata.Builder()
                    .putLong(MediaMetadata.METADATA_KEY_DURATION, max * 1000)
                    .putString(MediaMetadata.METADATA_KEY_TITLE, trackTitle)
                    .putString(MediaMetadata.METADATA_KEY_ARTIST, artistName)
                    .putString(MediaMetadata.METADATA_KEY_ALBUM, albumName)
                    .build());
            mediaSession.setPlaybackState(buildPlaybackState(position * 1000));
        }
    }

    private void showAudioInfo(AudioInfo audio) {
        // With no audio the placeholder display is shown, so callers can pass the player's current
        // audio without checking it.
        if(audio == null) {
            resetDisplayInfo();
            return;
        }
        // The display fields are set before any cover loads, so the cover tasks and later updates
        // render the new track's text.
        final ItemModel model = new ItemModel(audio, true);
        trackTitle = model.mName;
        artistName = model.mArtist;
        albumName = model.mAlbum;
        filePath = model.mPath;

        IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
        // TelroTra playback uses the player's own cover, or default art when it has none, instead
        // of the online/local cover tasks.
        if(PlayerManager.getInstance().isTelroTra()) {
            if(currentPlayer.getCurrentCover() == null) {
                refreshDefaultNotification();
            } else {
                updateAlbumBitmap(currentPlayer.getCurrentCover());
            }
        } else {
            // Util.isLoadOnlineImage chooses the cover source. Either task is posted to handler
            // rather than run inline, so it executes on the main thread after this method returns.
            boolean loadOnlineImage = Util.isLoadOnlineImage(model);
            if (loadOnlineImage) {
                handler.post(new OnlineCoverTask(this, model, audio));
            } else {
                MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(model);
                handler.post(new LocalCoverTask(this, musicInfo));
            }
        }
    }

    public void setAlbumArt(Bitmap art) {
        updateAlbumBitmap(art);
    }

    // Pairs the given cover with the stored title and artist under lock, so a cover result always
    // renders with the text current at that moment.
    private void updateAlbumBitmap(Bitmap albumBitmap) {
        synchronized (lock) {
            updateNotificationInfo(albumBitmap, trackTitle, artistName);
        }
    }

    private int getPlayPauseIcon(boolean playing) {
        // Same dark condition as getNotificationIconRes. It reads the notifStyle field, so callers
        // must refresh that field first.
        if(isNightMode(this) || notifStyle == 2 || (notifStyle == 0 && isDarkTheme())) {
            return playing ? R.drawable.s_pause : R.drawable.s_play;
        } else {
            return playing ? R.drawable.s_pause_white : R.drawable.s_play_white;
        }
    }

    // Returns 0 when SydaVik reports no current audio.
    private long getDurationMs() {
        if (SydaVik.getInstance().getCurrentPlayingAudioInfo() == null) {
            return 0;
        } else {
            return PlayerManager.getInstance().currentAudioDuration();
        }
    }

    // Full rebuild: new views, every button binding and the cover. The title and artist parameters
    // shadow the fields, so the "unknown" replacements below change only what this call renders.
    private void updateNotificationInfo(Bitmap albumBitmap, String trackTitle, String artistName) {
        notifStyle = getNotificationSetting(this);
        if(trackTitle == null || trackTitle.equals("")) {
            trackTitle = NameString.getResoucesString(this, R.string.unknow);
        }
        // An artist equal to the library's default artist name is also shown as unknown.
        if(artistName == null || artistName.equals("") || AudioItem.GetDeafultDbName(this, DefaultDbName.ArtristName).equals(artistName)) {
            artistName = NameString.getResoucesString(this, R.string.unknow);
        }

        try {
            if(notifStyle != 3) {
                // lytRes starts at 1. Setting 0 gives 0 for light platform text and 1 otherwise,
                // setting 1 gives 2, setting 2 gives 3, and other values stay 1. Night mode then
                // forces 0: for example setting 1 at night uses compactLayouts[0].
                int lytRes = 1;
                if(notifStyle == 0) {
                    isDarkStyle = isDarkTheme();
                    lytRes = !isDarkStyle ? 1 : 0;
                } else if(notifStyle == 1) {
                    lytRes = 2;
                } else if(notifStyle == 2){
                    lytRes = 3;
                }

                if(isNightMode(this)) {
                    lytRes = 0;
                }
                compactViews = new RemoteViews(getPackageName(), compactLayouts[lytRes]);
                expandedViews = new RemoteViews(getPackageName(), expandedLayouts[lytRes]);


                // With a null cover the art views keep the layout's own visibility and image.
                if (albumBitmap != null) {
                    compactViews.setViewVisibility(R.id.status_bar_album_art, View.VISIBLE);
                    expandedViews.setViewVisibility(R.id.status_bar_album_art, View.VISIBLE);
                    compactViews.setImageViewBitmap(R.id.status_bar_album_art, albumBitmap);
                    expandedViews.setImageViewBitmap(R.id.status_bar_album_art, albumBitmap);
                }

                // One Intent object is changed for each button. Extras are ignored when
                // PendingIntents are matched, so the distinct request codes (the button ids) with
                // FLAG_UPDATE_CURRENT keep a separate PendingIntent, with its own extras, for each
                // button.
                ComponentName componentName = new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName());
                Intent mMediaButtonIntent = new Intent(MEDIA_BUTTON_ACTION);
                mMediaButtonIntent.setComponent(componentName);

                mMediaButtonIntent.putExtra(EXTRA_BUTTON_ID, BUTTON_PLAY_PAUSE);
                mMediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 1));
                PendingIntent mPlayIntent = PendingIntent.getBroadcast(this, BUTTON_PLAY_PAUSE, mMediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                compactViews.setOnClickPendingIntent(R.id.status_bar_play, mPlayIntent);
                expandedViews.setOnClickPendingIntent(R.id.status_bar_play, mPlayIntent);

                mMediaButtonIntent.putExtra(EXTRA_BUTTON_ID, BUTTON_NEXT);
                mMediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 2));
                PendingIntent mNextIntent = PendingIntent.getBroadcast(this, BUTTON_NEXT, mMediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                compactViews.setOnClickPendingIntent(R.id.status_bar_next, mNextIntent);
                expandedViews.setOnClickPendingIntent(R.id.status_bar_next, mNextIntent);

                mMediaButtonIntent.putExtra(EXTRA_BUTTON_ID, BUTTON_PREVIOUS);
                mMediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 3));
                PendingIntent mPrevIntent = PendingIntent.getBroadcast(this, BUTTON_PREVIOUS, mMediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Previous is bound only in the expanded layout. Stop is bound to the
                // status_bar_collapse view in both.
                expandedViews.setOnClickPendingIntent(R.id.status_bar_prev, mPrevIntent);

                mMediaButtonIntent.putExtra(EXTRA_BUTTON_ID, BUTTON_STOP);
                mMediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 4));
                PendingIntent mStopIntent = PendingIntent.getBroadcast(this, BUTTON_STOP, mMediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                compactViews.setOnClickPendingIntent(R.id.status_bar_collapse, mStopIntent);
                expandedViews.setOnClickPendingIntent(R.id.status_bar_collapse, mStopIntent);

                // Play state is read fresh from PlayerManager, not taken from a parameter, and
                // stored afterwards so that isPlaying matches what was rendered.
                boolean isPlaying = PlayerManager.getInstance().isPlaying();
                int isPlayingImg = getPlayPauseIcon(isPlaying);
                compactViews.setImageViewResource(R.id.status_bar_play, isPlayingImg);
                expandedViews.setImageViewResource(R.id.status_bar_play, isPlayingImg);

                compactViews.setTextViewText(R.id.status_bar_track_name, trackTitle);
                expandedViews.setTextViewText(R.id.status_bar_track_name, trackTitle);
                if(notifStyle == 1 && !isNightMode(this)) {
                    compactViews.setInt(R.id.status_bar_track_name, "setTextColor", Color.BLACK);
                    expandedViews.setInt(R.id.status_bar_track_name, "setTextColor", Color.BLACK);
                } else if(notifStyle == 2) {
                    compactViews.setInt(R.id.status_bar_track_name, "setTextColor", Color.WHITE);
                    expandedViews.setInt(R.id.status_bar_track_name, "setTextColor", Color.WHITE);
                }
                compactViews.setTextViewText(R.id.status_bar_artist_name, artistName);
                expandedViews.setTextViewText(R.id.status_bar_artist_name, artistName);

                // Both custom views and the launch intent are attached before posting, so the one
                // notification id now shows the newly built layouts.
                builder.setCustomContentView(compactViews);
                builder.setCustomBigContentView(expandedViews);
                builder.setContentIntent(createContentIntent());
                startForegroundSafe(builder.build());
                this.isPlaying = isPlaying;
            } else {
                    ComponentName componentName = new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName());
                    Intent mMediaButtonIntent = new Intent(MEDIA_BUTTON_ACTION);
                    mMediaButtonIntent.setComponent(componentName);

                    mMediaButtonIntent.putExtra(EXTRA_BUTTON_ID, BUTTON_PLAY_PAUSE);
                    mMediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 1));
                    PendingIntent mPlayIntent = PendingIntent.getBroadcast(this, BUTTON_PLAY_PAUSE, mMediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    boolean isPlaying = PlayerManager.getInstance().isPlaying();
                    // Action order matters. setActions below places them as favourite 0, previous
                    // 1, play 2, next 3 and stop 4.
                    playAction = new Notification.Action.Builder(Icon.createWithResource(this, isPlaying ? R.drawable.pause_white_notification : R.drawable.play_white_notification), isPlaying ? getString(R.string.notif_pause) : getString(R.string.notif_play), mPlayIntent).build();

                    mMediaButtonIntent.putExtra(EXTRA_BUTTON_ID, BUTTON_PREVIOUS);
                    mMediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 3));
                    PendingIntent mPrevIntent = PendingIntent.getBroadcast(this, BUTTON_PREVIOUS, mMediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    prevAction = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.previous_white_notification), getString(R.string.notif_prev), mPrevIntent).build();


                    mMediaButtonIntent.putExtra(EXTRA_BUTTON_ID, BUTTON_NEXT);
                    mMediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 2));
                    PendingIntent mNextIntent = PendingIntent.getBroadcast(this, BUTTON_NEXT, mMediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    nextAction = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.next_white_notification), getString(R.string.notif_next), mNextIntent).build();


                    mMediaButtonIntent.putExtra(EXTRA_BUTTON_ID, BUTTON_STOP);
                    mMediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 4));
                    PendingIntent mStopIntent = PendingIntent.getBroadcast(this, BUTTON_STOP, mMediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    stopAction = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.close_black_notification), getString(R.string.notif_stop), mStopIntent).build();


                    mMediaButtonIntent.putExtra(EXTRA_BUTTON_ID, BUTTON_FAVORITE);
                    mMediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 5));
                    PendingIntent mFavIntent = PendingIntent.getBroadcast(this, BUTTON_FAVORITE, mMediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // The favourite state decides the icon and is stored in isFavorite after
                    // posting.
                    boolean isCurrentFav = isCurrentFavoriteAudio();
                    Notification.Action favAction = new Notification.Action.Builder(Icon.createWithResource(this, isCurrentFavoriteAudio() ? R.drawable.fav_sel_notification : R.drawable.fav_nor_notification), getString(R.string.notif_fav), mFavIntent).build();


                    // The session metadata title comes from this.trackTitle, the field, so an
                    // empty title stays empty here while the notification shows the placeholder.
                    mediaSession.setMetadata(new MediaMetadata.Builder()
                            .putLong(MediaMetadata.METADATA_KEY_DURATION, getDurationMs())
                            .putString(MediaMetadata.METADATA_KEY_TITLE, this.trackTitle)
                            .putString(MediaMetadata.METADATA_KEY_ALBUM, albumName)
                            .putString(MediaMetadata.METADATA_KEY_ARTIST, artistName)
                            .build());
                    mediaSession.setPlaybackState(buildPlaybackState(getPlayerPosition()));

                    // Indices 0, 2 and 3 select the favourite, play/pause and next actions for the
                    // collapsed view.
                    mediaStyle = new Notification.MediaStyle()
                            .setShowActionsInCompactView(0, 2, 3)
                            .setMediaSession(mediaSession.getSessionToken());
                    // mediaBuilder is reused, so each call replaces the style, texts, actions and
                    // large icon set by the previous call.
                    mediaBuilder.setStyle(mediaStyle)
                            .setContentTitle(trackTitle)
                            .setContentText(artistName)
                            .setCategory(filePath)
                            .setActions(favAction, prevAction, playAction, nextAction, stopAction)
                            .setLargeIcon(albumBitmap);
                    LOG.info("updateNotification: albumBitmap->" + this.trackTitle);
                    startForegroundSafe(mediaBuilder.build());
                    this.isPlaying = isPlaying;

                    this.isFavorite = isCurrentFav;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getPlayerPosition() {
        // Returns 0 when no player exists, so the playback state then starts at the beginning.
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if(player == null) {
            return 0;
        }
        return player.currentPosition();
    }

    private int getPlaybackStateValue() {
        // Only two states are reported. Anything that is not playing, including buffering or
        // stopped, appears as paused.
        return PlayerManager.getInstance().isPlaying() ? STATE_PLAYING : STATE_PAUSED;
    }

    public boolean isCurrentFavoriteAudio() {
        AudioInfo audio = PlayerManager.getInstance().currentPlayingAudio();
        if(audio != null) {
            // Audio ids with the "[df]" prefix are checked against HiFiMusicManager using the
            // AUDIO_ID meta. Every other id is looked up by uuid in the local favourites list.
            if(audio.uuid() != null && audio.uuid().startsWith("[df]")) {
                Long targetAudioId = (Long) audio.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID);
                return HiFiMusicManager.getInstance().isFav(targetAudioId);
            } else {
                MediaList<PlaylistItem> favPlaylist = MediaListManager.getInstance().getFavPlaylist();
                // An empty list, a missing list or a null uuid counts as not favourite.
                if(favPlaylist != null && favPlaylist.size() > 0 && audio.uuid() != null) {
                    int index = favPlaylist.indexOf(audio.uuid());
                    if(index >= 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Lighter refresh for play and favourite changes. It uses the states passed in rather than
    // querying them, does not rebind buttons or set art, and re-reads the title only when it is
    // empty or differs from the audio's display name.
    public void updateNotificationContent(boolean isPlaying, boolean isFavorite) {
        notifStyle = getNotificationSetting(this);
        try {
            currentAudio = PlayerManager.getInstance().currentPlayingAudio();
            if(currentAudio == null) {
                trackTitle = getString(R.string.company);
                artistName = getString(R.string.def_arist_name);
            } else if(TextUtils.isEmpty(trackTitle) || !currentAudio.displayName().equals(trackTitle)) {
                ItemModel model = new ItemModel(currentAudio);
                trackTitle = model.mName;
                artistName = model.mArtist;
            }

            if(notifStyle != 3) {
                int lytRes = 1;
                if(notifStyle == 0) {
                    isDarkStyle = isDarkTheme();
                    lytRes = !isDarkStyle ? 1 : 0;
                } else if(notifStyle == 1) {
                    lytRes = 2;
                } else if(notifStyle == 2){
                    lytRes = 3;
                }

                if(isNightMode(this)) {
                    lytRes = 0;
                }
                // Existing views are reused, so the lytRes computed above matters only when no
                // views exist yet. A style change takes effect through updateNotificationInfo,
                // which always replaces them.
                if(compactViews == null) {
                    compactViews = new RemoteViews(getPackageName(), compactLayouts[lytRes]);
                }
                if(expandedViews == null) {
                    expandedViews = new RemoteViews(getPackageName(), expandedLayouts[lytRes]);
                }

                int isPlayingImg = getPlayPauseIcon(isPlaying);
                compactViews.setImageViewResource(R.id.status_bar_play, isPlayingImg);
                expandedViews.setImageViewResource(R.id.status_bar_play, isPlayingImg);

                compactViews.setTextViewText(R.id.status_bar_track_name, trackTitle);
                expandedViews.setTextViewText(R.id.status_bar_track_name, trackTitle);
                if(notifStyle == 1 && !isNightMode(this)) {
                    compactViews.setInt(R.id.status_bar_track_name, "setTextColor", Color.BLACK);
                    expandedViews.setInt(R.id.status_bar_track_name, "setTextColor", Color.BLACK);
                } else if(notifStyle == 2) {
                    compactViews.setInt(R.id.status_bar_track_name, "setTextColor", Color.WHITE);
                    expandedViews.setInt(R.id.status_bar_track_name, "setTextColor", Color.WHITE);
                }
                compactViews.setTextViewText(R.id.status_bar_artist_name, artistName);
                expandedViews.setTextViewText(R.id.status_bar_artist_name, artistName);

                // The views keep the click intents and cover from the last full rebuild, because
                // this path changes only the icon and texts.
                builder.setCustomContentView(compactViews);
                builder.setCustomBigContentView(expandedViews);
                builder.setContentIntent(createContentIntent());
                startForegroundSafe(builder.build());
            } else {
                ComponentName componentName = new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName());
                Intent mMediaButtonIntent = new Intent(MEDIA_BUTTON_ACTION);
                mMediaButtonIntent.setComponent(componentName);

                mMediaButtonIntent.putExtra(EXTRA_BUTTON_ID, BUTTON_PLAY_PAUSE);
                mMediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 1));
                PendingIntent mPlayIntent = PendingIntent.getBroadcast(this, BUTTON_PLAY_PAUSE, mMediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                playAction = new Notification.Action.Builder(Icon.createWithResource(this, isPlaying ? R.drawable.pause_white_notification : R.drawable.play_white_notification), isPlaying ? getString(R.string.notif_pause) : getString(R.string.notif_play), mPlayIntent).build();

                mMediaButtonIntent.putExtra(EXTRA_BUTTON_ID, BUTTON_PREVIOUS);
                mMediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 3));
                PendingIntent mPrevIntent = PendingIntent.getBroadcast(this, BUTTON_PREVIOUS, mMediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                prevAction = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.previous_white_notification), getString(R.string.notif_prev), mPrevIntent).build();


                mMediaButtonIntent.putExtra(EXTRA_BUTTON_ID, BUTTON_NEXT);
                mMediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 2));
                PendingIntent mNextIntent = PendingIntent.getBroadcast(this, BUTTON_NEXT, mMediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                nextAction = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.next_white_notification), getString(R.string.notif_next), mNextIntent).build();


                mMediaButtonIntent.putExtra(EXTRA_BUTTON_ID, BUTTON_STOP);
                mMediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 4));
                PendingIntent mStopIntent = PendingIntent.getBroadcast(this, BUTTON_STOP, mMediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                stopAction = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.close_black_notification), getString(R.string.notif_stop), mStopIntent).build();


                mMediaButtonIntent.putExtra(EXTRA_BUTTON_ID, BUTTON_FAVORITE);
                mMediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 5));
                PendingIntent mFavIntent = PendingIntent.getBroadcast(this, BUTTON_FAVORITE, mMediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Uses the isFavorite argument directly, so the icon reflects the caller's value
                // even before the favourites list reports a change.
                Notification.Action favAction = new Notification.Action.Builder(Icon.createWithResource(this, isFavorite ? R.drawable.fav_sel_notification : R.drawable.fav_nor_notification), getString(R.string.notif_fav), mFavIntent).build();


                mediaSession.setMetadata(new MediaMetadata.Builder()
                        .putLong(MediaMetadata.METADATA_KEY_DURATION, getDurationMs())
                        .putString(MediaMetadata.METADATA_KEY_TITLE, trackTitle)
                        .putString(MediaMetadata.METADATA_KEY_ALBUM, albumName)
                        .putString(MediaMetadata.METADATA_KEY_ARTIST, artistName)
                        .build());
                mediaSession.setPlaybackState(buildPlaybackState(getPlayerPosition()));

                mediaStyle = new Notification.MediaStyle()
                        .setShowActionsInCompactView(0, 2, 3)
                        .setMediaSession(mediaSession.getSessionToken());
                // No setLargeIcon or setCategory here, so mediaBuilder keeps the cover and
                // category from the last full rebuild.
                mediaBuilder.setStyle(mediaStyle)
                        .setContentTitle(trackTitle)
                        .setContentText(artistName)
                        .setActions(favAction, prevAction, playAction, nextAction, stopAction);
                startForegroundSafe(mediaBuilder.build());
                this.isFavorite = isFavorite;
            }
            this.isPlaying = isPlaying;
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentNightMode = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        // Both the night and the day case re-run showAudioInfo, so layouts, icons and text colours
        // are rebuilt for the new mode. An undefined night mode changes nothing.
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                // Night mode is not active, we're in day time
            {
                currentAudio = PlayerManager.getInstance().currentPlayingAudio();
                showAudioInfo(currentAudio);
            }
            break;
            case Configuration.UI_MODE_NIGHT_YES:
                // Night mode is active, we're at night!
            {
                currentAudio = PlayerManager.getInstance().currentPlayingAudio();
                showAudioInfo(currentAudio);
            }
            break;
        }
    }

    public static void addForegroundService(HibyService.ForegroundListener listener) {
        // Created lazily as a CopyOnWriteArrayList, so stopForegroundAll can iterate while other
        // threads add. A listener added twice is notified twice.
        if(foregroundServices == null) {
            foregroundServices = new CopyOnWriteArrayList<>();
        }
        foregroundServices.add(listener);
    }

    public static void stopForegroundAll() {
        LogPlus.d("###stopForegroundAll###");
        // Each listener is called once, then the list is emptied and dropped. A later
        // addForegroundService starts a new list.
        if(foregroundServices != null) {
            for (HibyService.ForegroundListener listener: foregroundServices) {
                listener.onStopForeground();
            }
            foregroundServices.clear();
            foregroundServices = null;
        }
    }

}
