/*
 * Keeps a foreground notification for the current track and its transport buttons on Android O and
 * later, drawn in one of two ways chosen by getNotificationSetting. A value of 3 gives a
 * MediaStyle notification on the static expandedBuilder, with Notification.Action buttons and a
 * MediaSession carrying metadata and playback state. Any other value gives custom RemoteViews
 * layouts, picked from collapsedLayouts and expandedLayouts and set on the static
 * collapsedBuilder. Track changes arrive from the NotificationPlayEventListener bridge,
 * favourites-list changes, EventBus collection messages, Roon callbacks and start intents; they
 * fill the shared name fields and then render through updateRemoteViews, often after a hop through
 * the main-thread playbackHandler. onCreate must run first, because it creates the channel, both
 * builders and the layout arrays that the update paths dereference without checks; onDestroy
 * undoes each registration and nulls both builders.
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

import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.R;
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
import com.zalvira.music.sydavik.meta.playlist.Playlist;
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

import app.media2.MediaSessionManager;
import app.media.MusicUtils2;
import app.music.core.playcontrol.AlbumArtConsumer;
import app.music.core.playcontrol.ArtistNameConsumer;
import app.music.core.playcontrol.ItemUpdateTask;
import app.music.core.playcontrol.MediaPlayerListener;
import app.music.core.playcontrol.MusicInfoUpdateTask;
import app.music.core.playcontrol.PlaybackHandlerCallback;
import app.music.core.playcontrol.PlayerStateListener;
import app.music.core.playcontrol.ProgressConsumer;
import app.music.core.playcontrol.SeekPositionConsumer;
import app.music.core.playcontrol.StreamFormatConsumer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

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

@RequiresApi(api = Build.VERSION_CODES.O)
public class NotificationAndroidOService extends HibyService {

    /**
     * Channel id used both by initNotificationChannel and by createBuilder; whichever runs first
     * creates the channel with IMPORTANCE_LOW and no badge, and both builders post on it.
     */
    public static final String CHANNEL_ID = "Play_control_bar";
    /**
     * Every startForeground call passes this one id, so each update replaces the shown
     * notification instead of adding a second one.
     */
    public static final int NOTIFICATION_ID = 0x37;
    /**
     * Int extra read by onStartCommand to pick one of the ACTION_* codes; a missing extra reads as
     * 0 and, like any unmatched value, falls to the default branch.
     */
    public static final String ACTION_KEY = "notify_service_action";
    public static final String BUTTON_ID_KEY = "buttonId";
    /**
     * Button ids go into the broadcast intent under BUTTON_ID_KEY and also serve as request codes
     * in createButtonIntent, which keeps the five PendingIntents apart even though they are built
     * from one reused Intent.
     */
    public static final int BUTTON_PLAY = 1;
    public static final int BUTTON_NEXT = 2;
    public static final int BUTTON_STOP = 3;
    public static final int BUTTON_PREVIOUS = 4;
    public static final int BUTTON_FAVORITE = 5;

    /**
     * ACTION_REFRESH_ALL has no case in onStartCommand's switch, so it is handled by the default
     * branch, like an unknown code.
     */
    public static final int ACTION_UPDATE_CURRENT = 1;
    public static final int ACTION_REFRESH_DEFAULT = 2;
    public static final int ACTION_UPDATE_STATUS = 3;
    public static final int ACTION_REFRESH_ALL = 4;
    /**
     * Boolean extra read only for ACTION_UPDATE_STATUS; when absent, getBoolean yields false,
     * which schedules a not-playing status update.
     */
    public static final String UPDATE_STATUS_KEY = "update_by_status_value";
    public static final Logger LOG = Logger.getLogger(NotificationAndroidOService.class);
    /**
     * Action of every button intent; the receiver component is also set explicitly, so delivery
     * does not depend on intent-filter matching.
     */
    public static String MEDIA_BUTTON_ACTION = "ACTION_MEDIA_BUTTON";
    /**
     * Static so getCurrentNotification can build from it without a service instance; it holds the
     * MediaStyle state (actions, session token, large icon) between updates until
     * stopForegroundAndClear nulls it.
     */
    public static Notification.Builder expandedBuilder;
    public static String appName;
    /**
     * Overwritten by resolveTextColor with the probe notification it builds to find the default
     * text colour.
     */
    public Notification notification;
    /**
     * In non-3 modes, updateRemoteViews creates both views anew on every call, while
     * updateNotificationState creates them only when null and otherwise edits the last ones, which
     * keeps their album art.
     */
    public RemoteViews collapsedViews, expandedViews;
    /**
     * Arrays indexed by the mode value computed in updateRemoteViews and updateNotificationState:
     * 0 selects the _tran layouts, 1 the plain ones, 2 the _white ones and 3 the dark ones.
     */
    public int [] collapsedLayouts,expandedLayouts;
    /**
     * Static like expandedBuilder; it carries the custom content views for modes other than 3 and
     * is nulled in stopForegroundAndClear.
     */
    public static Notification.Builder collapsedBuilder;
    public Context serviceContext;

    /**
     * Registered with NotificationPlayEventListener in onCreate and removed through
     * removeNotificationListener in onDestroy.
     */
    public PlaybackControlListener playbackControlListener;
    /**
     * Created and registered only when Util.checkIsSupportRoonDevice holds; onDestroy checks the
     * same condition before unregistering it and then nulls it.
     */
    public RoonPlaybackCallback roonCallback;
    /**
     * Set once by ensureFavoritesListener; the null check there stops the change listener from
     * being registered twice.
     */
    public MediaList<PlaylistItem> favPlaylist;
    public FavoritesChangeListener favChangeListener;
    public AudioInfo currentAudioInfo;

    /**
     * A callback that will run when the media player state changes.
     */
    public SydaVik.OnPlayerStateListener playerStateListener=new PlayerStateListener(this);

    /**
     * What arrives for these ids is decided by PlaybackHandlerCallback; stopMessageId is the one
     * debounced by scheduleRefreshMessage.
     */
    public int nextMessageId = 0x12;
    public int stopMessageId = 0x13;
    /**
     * At most one progress timer runs at a time, because startProgressTimer disposes the previous
     * subscription before creating a new one and onDestroy disposes the last one.
     */
    public Disposable progressSubscription;

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the service, which for
     * an Android Service is the main thread, so posted update tasks run where views and
     * notifications are touched.
     */
    public Handler playbackHandler=new Handler(new PlaybackHandlerCallback(this));
    /**
     * Shared between the render paths and the Roon callback. companyName is what the code shows as
     * the title line: the track name, or R.string.company when nothing plays. albumName and
     * filePath only reach the MediaStyle metadata and category.
     */
    public String companyName="",artistName="",albumName="",filePath="";
    /**
     * Static variant for callers without an instance: it reads the setting, builds a new
     * Notification from whichever builder matches it, and returns null if that builder has not
     * been created yet or was nulled by onDestroy.
     */
    public static Notification getCurrentNotification(Context context){
        Notification currentNotification = null;
        if(getNotificationSetting(context) == 3){
            if(expandedBuilder != null){
                currentNotification = expandedBuilder.build();
            }
        }else{
            if(collapsedBuilder != null){
                currentNotification = collapsedBuilder.build();
            }
        }

        return currentNotification;
    }



    /**
     * Instance variant that never returns null: in mode 3 with no expandedBuilder it builds from a
     * fresh createBuilder result without storing it, and for other modes it first makes sure
     * collapsedBuilder exists.
     */
    private Notification currentNotification(){
        Notification currentNotification = null;
        if(getNotificationSetting(this) == 3){
            if(expandedBuilder != null){
                currentNotification = expandedBuilder.build();
            }else{
                currentNotification = createBuilder(this).build();
            }
        }else{
            ensureCollapsedBuilder();
            currentNotification = collapsedBuilder.build();
        }

        return currentNotification;
    }

    /**
     * Resets the title and artist to the company and app-name strings unconditionally and renders
     * the mode-dependent default icon as album art, all under lock so a concurrent
     * setBitmapAndUpdate cannot interleave its name reads.
     */
    private void applyDefaultInfo(){
        synchronized (lock) {
            companyName = serviceContext.getResources().getString(R.string.company);
            artistName = serviceContext.getResources().getString(R.string.app_name);
            Bitmap defaultBitmap = BitmapFactory.decodeResource(this.getResources(), resolveIconResource());
            updateRemoteViews(defaultBitmap, companyName, artistName);
        }
      }

    /**
     * Differs from applyDefaultInfo only when a track is playing: the names already set for that
     * track are kept, but the art is still replaced by the default icon, which is why the
     * null-cover paths call this one.
     */
    public void applyCurrentOrDefaultInfo(){
        synchronized (lock) {
            if(PlayerManager.getInstance().currentPlayingAudio() ==null){
                companyName = serviceContext.getResources().getString(R.string.company);
                artistName = serviceContext.getResources().getString(R.string.app_name);
            }
            Bitmap defaultBitmap = BitmapFactory.decodeResource(this.getResources(), resolveIconResource());
            updateRemoteViews(defaultBitmap, companyName, artistName);
        }
    }

    private void ensureFavoritesListener(){
        //收藏
        if (favPlaylist == null) {
            favPlaylist = MediaListManager.getInstance().getFavPlaylist();

            // The listener object is created once and survives destroy; favPlaylist is assigned
            // before registering, so a second call finds it non-null and skips both steps.
            if (favChangeListener == null) {
                favChangeListener = new FavoritesChangeListener();
            }
            favPlaylist.registerOnChangedListener(favChangeListener);
        }
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // The mode is read from the service's current resources rather than from newConfig;
        // UI_MODE_NIGHT_UNDEFINED matches neither case and causes no redraw.
        int mode = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (mode) {
            case Configuration.UI_MODE_NIGHT_YES:
            case Configuration.UI_MODE_NIGHT_NO:
                // Redrawing is needed because the layout index, icon set and text colours all
                // branch on isDarkMode, which has just changed.
                currentAudioInfo = PlayerManager.getInstance().currentPlayingAudio();
                updateNotificationForAudio(currentAudioInfo);
                break;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else because applyDefaultInfo and the Roon art fallback read
        // resources through serviceContext.
        serviceContext = NotificationAndroidOService.this;
        // Creates the channel, both builders and the layout arrays; it must come before the
        // listener registrations below, since any of them can trigger updateRemoteViews, which
        // dereferences collapsedBuilder and collapsedLayouts without checks.
        initNotificationChannel();

        if (playbackControlListener == null) {
            playbackControlListener = new PlaybackControlListener();
        }
        // Roon callbacks are only wired on devices for which Util.checkIsSupportRoonDevice holds;
        // on other devices roonCallback stays null.
        if(Util.checkIsSupportRoonDevice()) {
            if(roonCallback==null){
                roonCallback = new RoonPlaybackCallback();
            }
            RoonServer.getInstance().registerRoonCallback(roonCallback);
        }
        // The listener is held statically by NotificationPlayEventListener, so it must be removed
        // in onDestroy or the static holder would keep this service reachable.
        NotificationPlayEventListener.setNotificationListener(playbackControlListener);

        //收藏
        ensureFavoritesListener();

        // Because onEvent is a sticky subscriber, registering here delivers the last posted
        // HiFiCollectionMessage at once, so a collection change made before the service started
        // can still refresh the notification.
        registerEventBus();

        registerPlayerListener();
    }


    /**
     * Public int state codes; the playback state this class sends to the media session uses
     * PlaybackState constants instead.
     */
    public static final int STATE_COMPLETED = 5;
    public static final int STATE_ERROR = 6;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;

    @Override
    public void onDestroy() {
        // Destroy listeners are told first, while the notification and builders still exist;
        // notifyServiceCallbacks also empties the static list, so they fire once.
        notifyServiceCallbacks();
        // Removes the notification and nulls both static builders; the handler queue is cleared
        // next so delayed status messages and posted update tasks do not run against the nulled
        // builders.
        stopForegroundAndClear();
        playbackHandler.removeCallbacksAndMessages(null);
        // The 250 ms progress timer would otherwise keep emitting on the main thread after the
        // service is gone.
        if (progressSubscription != null && !progressSubscription.isDisposed()) {
            progressSubscription.dispose();
        }
        NotificationPlayEventListener.removeNotificationListener();
        // The device check is repeated so unregister is only attempted where registerRoonCallback
        // could have run.
        if(Util.checkIsSupportRoonDevice() && roonCallback!=null){
            RoonServer.getInstance().unregisterRoonCallback(roonCallback);
            roonCallback=null;
        }
        //收藏

        if (favChangeListener != null) {
            // Only the listener is detached; favPlaylist keeps its reference, and the listener
            // instance itself is not cleared.
            favPlaylist.removeOnChangedListener(favChangeListener);
        }

        unregisterEventBus();

        unregisterPlayerListener();

        super.onDestroy();

    }

    /**
     * Sticky and delivered on the main thread; only COLLECTION_TRACK messages redraw, using the
     * player's current audio so the favourite icon follows the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(HiFiCollectionMessage eventMessage) {
        if (eventMessage.getType() == HiFiMusicManager.COLLECTION_TRACK) {
            updateNotificationForAudio(PlayerManager.getInstance().currentPlayingAudio());
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogPlus.e("oops! system on low memory.");
    }

    /**
     * Returning null makes the service start-only; clients drive it through start intents whose
     * extras onStartCommand reads.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each action in the extras ends in a redraw, and a Throwable is caught so a bad extra or a
     * failing update cannot crash the service. START_STICKY lets the system restart it after a
     * kill, and the null intent it is then started with skips straight to super.
     */
    @Override
    public int onStartCommand(Intent intent, int code, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                try {
                    int actionMode = extras.getInt(ACTION_KEY, 0);
                    switch (actionMode){
                        case ACTION_UPDATE_CURRENT:
                            currentAudioInfo = PlayerManager.getInstance().currentPlayingAudio();
                            updateNotificationForAudio(currentAudioInfo);
                            break;
                        case ACTION_REFRESH_DEFAULT:
                            applyCurrentOrDefaultInfo();
                            break;
                        case ACTION_UPDATE_STATUS:
                            // The status is debounced through scheduleStatusUpdate rather than
                            // drawn at once, so rapid play/pause broadcasts collapse into one
                            // redraw.
                            boolean state = extras.getBoolean(UPDATE_STATUS_KEY);
                            scheduleStatusUpdate(state);
                            break;
                        default:
                            // Reached for a missing ACTION_KEY as well as unknown codes; it still
                            // draws either the default or the current track before logging, so a
                            // plain start intent always produces a notification.
                            if (PlayerManager.getInstance().currentPlayingAudio() == null) {
                                applyDefaultInfo();
                            } else {
                                currentAudioInfo = PlayerManager.getInstance().currentPlayingAudio();
                                updateNotificationForAudio(currentAudioInfo);
                            }

                            LogPlus.e("unknown action : " + actionMode);
                            break;
                    }

                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        }

        super.onStartCommand(intent, code, startId);
        return START_STICKY;
    }

    /**
     * Reports true only for UI_MODE_NIGHT_YES; the undefined night mode counts as light.
     */
    public static boolean isDarkMode(Context context){
        int mode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        switch (mode) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_NIGHT_NO:
                return false;
        }
        return false;
    }

    /**
     * Remember what was last drawn: isPlayingState is written by both renderers, and
     * isFavoriteState only on the mode 3 paths.
     */
    public  boolean isFavoriteState = false;
    public  boolean isPlayingState = false;

    public int updateMessageId=0x11;
    /**
     * Debounce: a pending update is removed and a new one posted 500 ms later with the flag boxed
     * in obj. Example: true at t=0 and false at t=200 ms leave only false, delivered at about
     * t=700 ms.
     */
    private void scheduleStatusUpdate(boolean state){
        if(playbackHandler.hasMessages(updateMessageId)){
            playbackHandler.removeMessages(updateMessageId);
        }
        Message message = new Message();
        message.what=updateMessageId;

        message.obj=state;
        playbackHandler.sendMessageDelayed(message, 500);
    }

    /**
     * Cached copy of getNotificationSetting, refreshed by updateRemoteViews,
     * updateNotificationState and resolveIconResource. 3 means MediaStyle; 0 follows the system
     * text colour; 1 uses the _white layouts with a black title; 2 uses the dark layouts with a
     * white title; any other value gets the plain layouts.
     */
    public int notificationMode=0;

    /**
     * Guards the name reads and the rendering done by applyDefaultInfo, applyCurrentOrDefaultInfo
     * and setBitmapAndUpdate; updateNotificationForAudio, updateNotificationState and the Roon
     * callback write the name fields without taking it.
     */
    public final Object lock=new Object();
    /**
     * Zero in both fields means "not known": resolveTextColor only returns fallbackTextColor when
     * it is non-zero, and a resolved colour of exactly 0 is never treated as cached, so it is
     * probed again on the next call.
     */
    public int fallbackTextColor=0;
    public int cachedTextColor=0;

    /**
     * Collapses bursts of favourites-list changes into one stopMessageId delivered 200 ms after
     * the last change.
     */
    private void scheduleRefreshMessage(){
        if(playbackHandler.hasMessages(stopMessageId)){
            playbackHandler.removeMessages(stopMessageId);
        }

        playbackHandler.sendEmptyMessageDelayed(stopMessageId, 200);
    }

    private boolean isFavorite() {
        return Playlist.isFavorite();
    }

    public boolean darkFlag = false;
    /**
     * The stored preference wins; when none is stored, the default is 3 (MediaStyle) if
     * Util.isAndroidONotification holds and 0 (custom layout following system colours) otherwise.
     */
    public static int getNotificationSetting(Context context) {
        int notificationType;
        if(Util.isAndroidONotification()){
            notificationType = 3;
        }else{
            notificationType = 0;
        }
        return ShareprefenceTool.getInstance().getIntShareprefence(NameString.NOTIFICATION_SET, context,notificationType);
    }

    //通知栏文字颜色
    private  int resolveTextColor(Context context) {
        // Returns the cached colour when known. Otherwise it builds an empty compat notification,
        // inflates its contentView layout and reads the system title TextView's colour, falling
        // back to a tree search. Any exception, or a missing contentView with no
        // fallbackTextColor, yields Color.BLACK.
        if(cachedTextColor!=0){
            return cachedTextColor;
        }
        try {
            notification = new NotificationCompat.Builder(context).build();
            if (notification.contentView!=null) {
                int layoutId = notification.contentView.getLayoutId();
                 ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);

                if (contentView.findViewById(android.R.id.title) != null) {
                    int color = ((TextView) contentView.findViewById(android.R.id.title)).getCurrentTextColor();
                    cachedTextColor=color;
                    return color;
                } else {
                    // findTextColor can return 0 when every TextView is white; that 0 is cached,
                    // but the zero check above makes the next call probe again.
                    int color = findTextColor(contentView);
                    cachedTextColor=color;
                    return color;
                }
            } else {
                if (fallbackTextColor != 0) {
                   return fallbackTextColor;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.BLACK;

    }

    /**
     * Ignores which list changed and what changed in it: if anything is playing it schedules the
     * debounced refresh, so the favourite state is drawn again.
     */
    class FavoritesChangeListener extends MediaListOnChangeListener{
        public FavoritesChangeListener() {
        }

        @Override
        public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
            currentAudioInfo = PlayerManager.getInstance().currentPlayingAudio();
            if (currentAudioInfo != null) {
                scheduleRefreshMessage();
            }
        }
    }


    public long updateTimestamp;
    /**
     * Null audio resets to default info. TelroTra playback uses the player's cover and falls back
     * to the default when there is none. Other playback posts a task to the main-thread handler,
     * choosing the online-image path when Util.isLoadOnlineImage holds.
     */
    private void updateNotificationForAudio(AudioInfo audioInfo) {
        if(audioInfo==null){
            applyDefaultInfo();
            return;
        }

        // The shared name fields are overwritten before the branch, so whichever render runs next,
        // now or from a posted task, reads this track's names; a later call in the meantime can
        // replace them first.
        ItemModel item = new ItemModel(audioInfo,true);
        companyName = item.mName;
        artistName = item.mArtist;
        albumName = item.mAlbum;
        filePath = item.mPath;
        IPlayer mPlayer = PlayerManager.getInstance().currentPlayer();
        if (PlayerManager.getInstance().isTelroTra()) {
            // A null cover falls back to the default icon while keeping the names set above, since
            // a track is playing.
            if (mPlayer.getCurrentCover() == null)
                applyCurrentOrDefaultInfo();
            else
                setBitmapAndUpdate(mPlayer.getCurrentCover());
        } else {
            if (Util.isLoadOnlineImage(item)) {
                // Both tasks are posted rather than run inline, so the actual render happens on
                // the main-thread looper after the current message finishes.
                playbackHandler.post(new ItemUpdateTask(this,item,audioInfo));
            } else {
                // The MusicInfo lookup runs on the calling thread before posting; only the
                // rendering step is deferred.
                MusicInfo musicInfo=MusicUtils2.resolveMusicInfoIndexed(item);
                playbackHandler.post(new MusicInfoUpdateTask(this,musicInfo));
            }
        }
    }


    /**
     * Bridges NotificationPlayEventListener events to the render paths: new audio redraws with art
     * lookup, a null cover uses current names with the default icon, and show-default resets
     * everything.
     */
    class PlaybackControlListener implements NotificationPlayEventListener.NotificationListener{
        public PlaybackControlListener() {
        }

        @Override
        public void playupdateWhenAvailable(AudioInfo audioInfo) {
            currentAudioInfo = audioInfo;
            updateNotificationForAudio(audioInfo);
        }

        @Override
        public void playUpdateDataByNullCover() {
            applyCurrentOrDefaultInfo();
        }
        @Override
        public void playShowDefault() {
            applyDefaultInfo();
        }

        @Override
        public void playSetViewByStatus(boolean isPlaying) {
            // The status redraw is debounced by 500 ms, while the progress timer starts at once
            // when playing; a pause does not stop an already running timer.
            scheduleStatusUpdate(isPlaying);

            if(isPlaying){
                playUpdateSeekbar();
            }
        }

        @SuppressLint("CheckResult")
        @Override
        public void playUpdateSeekbar() {
            // notificationMode is the value cached by the last render, so the timer only starts
            // after at least one mode 3 render, and only on API 29 or later.
            if(notificationMode==3&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                startProgressTimer();
            }
        }
    }

    /**
     * Observable.interval emits every 250 ms on RxJava's computation scheduler; observeOn moves
     * each tick to the main thread before ProgressConsumer runs. The subscription is only disposed
     * here and in onDestroy.
     */
    private void startProgressTimer() {
        if (progressSubscription != null && !progressSubscription.isDisposed()) {
            progressSubscription.dispose();
        }
        progressSubscription = Observable.interval(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressConsumer(this));
    }

    /**
     * Created lazily on first use and reused; its actions are set once to ACTION_SEEK_TO only.
     */
    public PlaybackState.Builder playbackStateBuilder;

    /**
     * The position is in milliseconds; speed 1.0 with elapsedRealtime as the update time follows
     * the PlaybackState contract, letting readers extrapolate the position while the state is
     * PLAYING.
     */
    private PlaybackState buildPlaybackState(long position) {
        if (playbackStateBuilder == null) {
            playbackStateBuilder = new PlaybackState.Builder();
            long mediaSessionActions = PlaybackState.ACTION_SEEK_TO;
            playbackStateBuilder.setActions(mediaSessionActions);
        }

        int state = getPlaybackStateCode();
        playbackStateBuilder.setState(state, position, 1.0f, SystemClock.elapsedRealtime());
        return playbackStateBuilder.build();
    }

    /**
     * Returns 0 when no player exists; the result goes to buildPlaybackState as is.
     */
    private int getCurrentPosition() {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (player == null) return 0;
        return player.currentPosition();
    }


    /**
     * Only two states are ever reported: anything other than playing, including stopped or idle,
     * is reported as paused.
     */
    private int getPlaybackStateCode() {
        return PlayerManager.getInstance().isPlaying()
                ? PlaybackState.STATE_PLAYING
                : PlaybackState.STATE_PAUSED;

    }

    /**
     * Converts seconds to milliseconds before publishing: position 75 becomes 75000. Nothing is
     * sent unless the cached mode is 3.
     */
    public void updatePlaybackPosition(int position, int total) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationMode == 3) {
            MediaSessionManager.getInstance().setPlaybackState(buildPlaybackState(position * 1000));
        }
    }

    /**
     * Pairs with registerPlayerListener; both use the same playerStateListener instance so removal
     * matches the earlier add.
     */
    private void unregisterPlayerListener() {
        SydaVik.getInstance().removeOnPlayerStateListener(playerStateListener);
    }

    private void registerPlayerListener() {
        SydaVik.getInstance().addOnPlayerStateListener(playerStateListener);

    }


    /**
     * Redraws play/pause and the favourite icon from the flags passed in, without fetching new
     * art. Names are recomputed only when companyName is empty or differs from the playing track's
     * displayName. In non-3 modes the existing RemoteViews are edited, so art set earlier
     * survives; mode only matters if the views must be created here.
     */
    @SuppressLint("WrongConstant")
    public void updateNotificationState(boolean float_isPlaying, boolean isFavorite) {
        notificationMode = getNotificationSetting(NotificationAndroidOService.this);
        try {
            currentAudioInfo = PlayerManager.getInstance().currentPlayingAudio();
            if(currentAudioInfo==null){
                companyName = getString(R.string.company);
                artistName = getString(R.string.def_arist_name);
            }else{
                if(TextUtils.isEmpty(companyName)||!currentAudioInfo.displayName().equals(companyName)){
                    ItemModel item = new ItemModel(currentAudioInfo);
                    companyName = item.mName;
                    artistName = item.mArtist;
                }

            }
            if(notificationMode!=3){
                int mode;
                if (notificationMode == 0) {
                    darkFlag = isDarkBackground();
                    // Example: setting 0 with white system title text gives darkFlag true, so
                    // index 0; with near-black text, index 1. Setting 1 gives 2, setting 2 gives
                    // 3, any other value gives 1, and night mode forces 0 regardless.
                    mode = !darkFlag ? 1 : 0;
                } else if(notificationMode == 1){
                    mode = 2;
                }else if(notificationMode == 2){
                    mode = 3;
                }else{
                    mode = 1;
                }
                if(isDarkMode(NotificationAndroidOService.this)){
                    mode = 0;
                }
                if(collapsedViews==null){
                    collapsedViews = new RemoteViews(getPackageName(), collapsedLayouts[mode]);
                }
                if(expandedViews==null){
                    expandedViews = new RemoteViews(getPackageName(), expandedLayouts[mode]);
                }
                collapsedViews.setImageViewResource(R.id.status_bar_play, getPlayPauseIconResource(float_isPlaying));
                expandedViews.setImageViewResource(R.id.status_bar_play, getPlayPauseIconResource(float_isPlaying));

                //贷入歌曲名
                collapsedViews.setTextViewText(R.id.status_bar_track_name, companyName);
                // Title colour is forced only for setting 1 outside night mode (black) and setting
                // 2 (white); otherwise the layout's own colour is kept.
                expandedViews.setTextViewText(R.id.status_bar_track_name,companyName);
                if(notificationMode == 1 &&!isDarkMode(NotificationAndroidOService.this)){
                    collapsedViews.setInt(R.id.status_bar_track_name, "setTextColor", Color.BLACK);
                    expandedViews.setInt(R.id.status_bar_track_name, "setTextColor", Color.BLACK);
                }else if(notificationMode == 2){
                    collapsedViews.setInt(R.id.status_bar_track_name, "setTextColor", Color.WHITE);
                    expandedViews.setInt(R.id.status_bar_track_name, "setTextColor", Color.WHITE);
                }

                //歌手名
                collapsedViews.setTextViewText(R.id.status_bar_artist_name, artistName);
                expandedViews.setTextViewText(R.id.status_bar_artist_name,artistName);

                // collapsedBuilder is dereferenced without a check; it is non-null from onCreate
                // until onDestroy nulls it.
                collapsedBuilder.setCustomContentView(collapsedViews);
                collapsedBuilder.setCustomBigContentView(expandedViews);
                collapsedBuilder.setContentIntent(createContentIntent());
                Notification   notification = collapsedBuilder.build();
                startForegroundSafely(notification);
            }else{
                    //启动播放 ，暂停按钮
                ComponentName componentName = new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName());
                // One Intent is reused for every button, and each putExtra overwrites the previous
                // button's extras. This works because getBroadcast copies the intent at creation
                // and each button uses its own request code; FLAG_UPDATE_CURRENT refreshes the
                // extras of an existing PendingIntent with that code.
                Intent mediaButtonIntent = new Intent(MEDIA_BUTTON_ACTION);
                mediaButtonIntent.setComponent(componentName);
                mediaButtonIntent.putExtra(BUTTON_ID_KEY,BUTTON_PLAY);
                mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,1));
                PendingIntent mediaPendingIntent = createButtonIntent(BUTTON_PLAY, mediaButtonIntent);
                Icon playPauseActionIcon = Icon.createWithResource(this, float_isPlaying?R.drawable.pause_white_notification:R.drawable.play_white_notification);
                playAction = new Notification.Action.Builder(
                        playPauseActionIcon,
                        float_isPlaying? getString(R.string.notif_pause) : getString(R.string.notif_play),
                        mediaPendingIntent).build();

                //启动后退
                mediaButtonIntent.putExtra(BUTTON_ID_KEY,BUTTON_PREVIOUS);
                mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,3));
                mediaPendingIntent = createButtonIntent(BUTTON_PREVIOUS, mediaButtonIntent);
                Icon prevActionIcon = Icon.createWithResource(this, R.drawable.previous_white_notification);
                prevAction = new Notification.Action.Builder(
                        prevActionIcon,
                        getString(R.string.notif_prev),
                        mediaPendingIntent).build();

                //启动下一首
                mediaButtonIntent.putExtra(BUTTON_ID_KEY,BUTTON_NEXT);
                mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,2));
                mediaPendingIntent = createButtonIntent(BUTTON_NEXT, mediaButtonIntent);
                Icon nextActionIcon = Icon.createWithResource(this, R.drawable.next_white_notification);
                nextAction = new Notification.Action.Builder(
                        nextActionIcon,
                        getString(R.string.notif_next),
                        mediaPendingIntent).build();

                //启动停止
                mediaButtonIntent.putExtra(BUTTON_ID_KEY,BUTTON_STOP);
                mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,4));
                mediaPendingIntent = createButtonIntent(BUTTON_STOP, mediaButtonIntent);

                Icon stopActionIcon = Icon.createWithResource(this, R.drawable.close_black_notification);
                stopAction = new Notification.Action.Builder(
                        stopActionIcon,
                        getString(R.string.notif_stop),
                        mediaPendingIntent).build();

                //收藏
                mediaButtonIntent.putExtra(BUTTON_ID_KEY,BUTTON_FAVORITE);
                mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,5));
                mediaPendingIntent = createButtonIntent(BUTTON_FAVORITE, mediaButtonIntent);
                Icon favActionIcon = Icon.createWithResource(this, isFavorite ? R.drawable.fav_sel_notification : R.drawable.fav_nor_notification);
                Notification.Action favAction = new Notification.Action.Builder(
                         favActionIcon,
                        getString(R.string.notif_fav),
                        mediaPendingIntent).build();


                MediaSessionManager.getInstance().setPlaying(float_isPlaying);
                // Compact-view indices refer to the setActions order below (fav 0, prev 1, play 2,
                // next 3, stop 4), so the collapsed media notification shows previous, play/pause
                // and next.
                mediaStyle = new Notification.MediaStyle()
                        .setShowActionsInCompactView(1, 2, 3);

                MediaSession session = MediaSessionManager.getInstance().getOrCreateSession();

                // Metadata is rebuilt from the shared fields on every call; no artwork key is set
                // here, so the large icon stays whatever the last updateRemoteViews put on
                // expandedBuilder.
                MediaMetadata metaData = new MediaMetadata.Builder()
                        .putLong(MediaMetadata.METADATA_KEY_DURATION, getDurationMs())
                        .putString(MediaMetadata.METADATA_KEY_TITLE, companyName)
                        .putString(MediaMetadata.METADATA_KEY_ALBUM, albumName)
                        .putString(MediaMetadata.METADATA_KEY_ARTIST, artistName)
                .build();
                session.setMetadata(metaData);

                // Attaching the session token ties the notification to this session, so its
                // metadata and playback state drive the system media controls.
                mediaStyle.setMediaSession(session.getSessionToken());

                expandedBuilder
                        .setStyle(mediaStyle)
                        .setContentTitle(companyName).setContentText(artistName)
                        .setActions(favAction,prevAction,playAction,nextAction,stopAction);

                Notification notification = expandedBuilder.build();
                startForegroundSafely(notification);
                // Recorded only after startForegroundSafely returns; an exception earlier in the
                // try leaves the previous flags in place.
                isFavoriteState = isFavorite;
            }
            isPlayingState = float_isPlaying;
        }catch (Exception e){
            e.getStackTrace();
        }
    }

    @SuppressLint({"WrongConstant", "UnspecifiedImmutableFlag"})
    private PendingIntent createButtonIntent(int action, Intent intent){
        if (android.os.Build.VERSION.SDK_INT>=31) {
            return PendingIntent.getBroadcast(this, action, intent, PendingIntent.FLAG_MUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            return PendingIntent.getBroadcast(this, action, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Same condition as resolveIconResource: night mode, setting 2, or setting 0 on a detected
     * dark background pick s_pause/s_play; everything else picks the _white variants.
     */
    private int getPlayPauseIconResource(boolean float_isPlaying) {
        int iconResource = 0;
        if(isDarkMode(NotificationAndroidOService.this)|| notificationMode == 2||(notificationMode == 0 &&isDarkBackground())){//黑色
            iconResource = float_isPlaying ? R.drawable.s_pause : R.drawable.s_play;
        }else{//白色的
            iconResource = float_isPlaying ? R.drawable.s_pause_white : R.drawable.s_play_white;
        }
        return iconResource;
    }

    /**
     * Creates the channel itself if it is missing, so callers such as currentNotification work
     * even before initNotificationChannel. Each call also installs the session listener through
     * registerMediaPlayListener.
     */
    private Notification.Builder createBuilder(Context mContext) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
        if(manager!=null&&manager.getNotificationChannel(CHANNEL_ID)==null){
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, getAppName(mContext), NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(false);
            manager.createNotificationChannel(notificationChannel);
        }
        Notification.Builder builder = new Notification.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.mymusic)
                .setContentTitle(mContext.getString(R.string.company))
                .setContentText(mContext.getString(R.string.def_arist_name));
        registerMediaPlayListener();

        return builder;
    }

    /**
     * Cached statically after the first lookup, so a later locale change does not alter the
     * channel name passed on later calls.
     */
    public static String getAppName(Context context) {
        if (appName == null) {
            appName = context.getResources().getString(R.string.app_name);
        }
        return appName;
    }

    /**
     * Launcher-style intent for Main3Activity. NEW_TASK with RESET_TASK_IF_NEEDED brings an
     * existing task forward instead of stacking a new activity; request code 0 means every call
     * updates the same PendingIntent.
     */
    @SuppressLint({"WrongConstant", "UnspecifiedImmutableFlag"})
    private PendingIntent createContentIntent(){
        Intent contentIntent=new Intent(Intent.ACTION_MAIN);
        contentIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn=new ComponentName(this, Main3Activity.class);
        contentIntent.setComponent(cn);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
        PendingIntent mContentIntent;
        if (android.os.Build.VERSION.SDK_INT>= 31){
             mContentIntent=PendingIntent.getActivity(this, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE);
        } else {
             mContentIntent=PendingIntent.getActivity(this, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return mContentIntent;
    }

    /**
     * Roon output callbacks; work that touches the notification is moved to the main thread with
     * observeOn before the consumer classes run it.
     */
    public class RoonPlaybackCallback implements RoonOutPutCallBack{
        /**
         * Gives the consumer classes, which receive this callback object, a handle on the
         * enclosing service.
         */
        public final NotificationAndroidOService service = NotificationAndroidOService.this;
        /**
         * Stores the remaining_time value from the last track message as received, with no
         * conversion.
         */
        public int lastPosition;

        public Disposable playingSubscription;
        @Override
        public void outputStop() {

        }

        @Override
        public void updataPlaySeiingsInfomation(String key, String value, boolean isSample) {
            // Observable.just(0) is used only as a one-shot trigger to run the consumer on the
            // main thread; the emitted value is ignored and the consumer gets value through its
            // constructor.
            Observable.just(0)
                    .observeOn(AndroidSchedulers.mainThread())//在主线程
                    .subscribe(new ArtistNameConsumer(this,value));

        }

        @Override
        public void notifyPosiiotn(int position) {

            // Unlike the other callbacks, the emitted value matters here: the position itself is
            // handed to SeekPositionConsumer on the main thread.
            Observable.just(position)
                    .observeOn(AndroidSchedulers.mainThread())//在主线程
                    .subscribe(new SeekPositionConsumer(this));
        }

        @Override
        public void updataStreamFomatInfomation(String sampleFormat, int sampleRate, int bits, int channels) {
            Observable.just(0)
                    .observeOn(AndroidSchedulers.mainThread())//在主线程
                    .subscribe(new StreamFormatConsumer(this));
        }

        @Override
        public void outputStart() {

        }

        /**
         * Writes the shared name fields directly, without lock and without redrawing; they appear
         * on the next render, such as the one the icon callback triggers.
         */
        @Override
        public void updataCurrentPlayingMusicMessage(String title, String subtitle, String album, int remaining_time) {
           lastPosition=remaining_time;
            companyName = title;
            artistName = subtitle;
            albumName = album;
        }

        /**
         * The cover bytes are decoded on an io thread, reading lenth bytes from offset 0, and
         * delivered to AlbumArtConsumer on the main thread. A decode error or missing bytes or
         * string renders skin_default_music_small instead.
         */
        @Override
        public void updataCurrentPlayingMusicIcon(byte[] icon_data, int lenth, String string) {
                if (string!=null&&icon_data!=null) {
                    Observable.just(icon_data)
                            .subscribeOn(Schedulers.io())//在新线程
                            .map(bytes -> BitmapFactory.decodeByteArray(icon_data, 0, lenth))
                            .observeOn(AndroidSchedulers.mainThread())//在主线程
                            .subscribe(new AlbumArtConsumer(this), throwable -> setAlbumArt(BitmapFactory.decodeResource(serviceContext.getResources(), R.drawable.skin_default_music_small)));
                } else {
                    setAlbumArt(BitmapFactory.decodeResource(serviceContext.getResources(), R.drawable.skin_default_music_small));
                }

        }
        private void cancelSubscription() {
            if (playingSubscription != null && !playingSubscription.isDisposed()) {
                playingSubscription.dispose();
            }

        }
    }

    public Notification.MediaStyle mediaStyle;

    public Notification.Action playAction,prevAction,nextAction,stopAction;

    /**
     * Decided once per service instance and cached, so a later change of system notification
     * colours is not picked up. White text (255,255,255) is about 441.7 from black, not similar,
     * so the background counts as dark.
     */
    private boolean isDarkBackground() {
        if (!darkCheckDone) {
            darkBackground=!isColorSimilar(Color.BLACK, resolveTextColor(this));
            darkCheckDone = true;
        }
        return darkBackground;

    }

    /**
     * Filled once; index order must stay in step with the mode mapping in updateRemoteViews and
     * updateNotificationState.
     */
    private void ensureLayouts() {
        if (collapsedLayouts == null) {
            collapsedLayouts=new int[]{
                    R.layout.notification_status_bar_3_tran,
                    R.layout.notification_status_bar_3,
                    R.layout.notification_status_bar_3_white,
                    R.layout.notification_status_bar_3_dark
            };
        }

        if (expandedLayouts == null) {
            expandedLayouts=new int[]{
                    R.layout.notification_status_bar_expanded_3_tran,
                    R.layout.notification_status_bar_expanded_3,
                    R.layout.notification_status_bar_expanded_3_white,
                    R.layout.notification_status_bar_expanded_dark_3
            };
        }
    }


    /**
     * Creates the channel only if missing, then both builders; the builders are static and only
     * built when null.
     */
    private void initNotificationChannel(){
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if(manager!=null&&manager.getNotificationChannel(CHANNEL_ID)==null){
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    getAppName(NotificationAndroidOService.this),
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(false);
            manager.createNotificationChannel(notificationChannel);
        }
        ensureExpandedBuilder();
        ensureCollapsedBuilder();


    }

    /**
     * Besides createBuilder's defaults, this sets the launcher content intent and public
     * lockscreen visibility; it runs only while expandedBuilder is null.
     */
    private void ensureExpandedBuilder() {
        if(expandedBuilder==null){
            expandedBuilder = createBuilder(NotificationAndroidOService.this);
            expandedBuilder.setContentIntent(createContentIntent());
            expandedBuilder.setSmallIcon(R.drawable.mymusic);
            expandedBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
    }

    /**
     * The layout arrays are ensured only in the branch that creates the builder, so they are
     * filled on the first creation in each service instance.
     */
    private void ensureCollapsedBuilder() {
       // 初始化通知栏早期布局
        if(collapsedBuilder==null){
            collapsedBuilder=new Notification.Builder(this,CHANNEL_ID);
            collapsedBuilder.setSmallIcon(R.drawable.mymusic);
            collapsedBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            ensureLayouts();
        }

    }

    /**
     * Whenever the session manager reports a play event, the session metadata is rewritten from
     * the shared name fields and a fresh playback state is built, keeping the system controls in
     * step with what the notification shows.
     */
    private void registerMediaPlayListener() {

        MediaSessionManager.getInstance().setOnMediaPlayListener( (playState, session)  -> {
            if (session != null) {
                    MediaMetadata metaData = new MediaMetadata.Builder()
                            .putLong(MediaMetadata.METADATA_KEY_DURATION, getDurationMs())
                            .putString(MediaMetadata.METADATA_KEY_TITLE, companyName)
                            .putString(MediaMetadata.METADATA_KEY_ARTIST, artistName)
                            .putString(MediaMetadata.METADATA_KEY_ALBUM, albumName)
                    .build();
                    session.setMetadata(metaData);


                session.setPlaybackState(buildPlaybackState(
                        playState));

            }
        });
    }
    /**
     * Returns 0 when SydaVik reports no current audio; the value is published as
     * METADATA_KEY_DURATION, which the framework reads in milliseconds.
     */
    private long getDurationMs() {
        long duration = 0;
        if (SydaVik.getInstance().getCurrentPlayingAudioInfo() != null) {
            duration = PlayerManager.getInstance().currentAudioDuration();
        } else {
            duration = 0;
        }

        return duration;
    }

    /**
     * Image-loading callback that receives this service; the album-art loading paths hand it to
     * the image loader.
     */
    public ImageLoadingListener playerListener=new MediaPlayerListener(this);
    public boolean darkCheckDone = false;
    public boolean darkBackground = false;

    /**
     * Breadth-first walk: child groups are queued and direct TextView children checked, keeping
     * the last non-white colour found. Removing the head after each group drains the queue. If
     * every TextView is white, or there are none, it returns 0.
     */
    public static int findTextColor(ViewGroup contentView) {
        LinkedList<ViewGroup> viewGroups = new LinkedList<>();
        viewGroups.add(contentView);
        int color=0;
        while (viewGroups.size()>0){
            ViewGroup viewGroup=viewGroups.getFirst();
            int length=viewGroup.getChildCount();
            for (int i = 0; i < length; i++) {
                if(viewGroup.getChildAt(i) instanceof ViewGroup){
                    viewGroups.add(((ViewGroup) viewGroup.getChildAt(i)));
                }else if(viewGroup.getChildAt(i) instanceof TextView){
                    if(((TextView) viewGroup.getChildAt(i)).getCurrentTextColor() != 0xffffffff){//排除白色
                    color=((TextView) viewGroup.getChildAt(i)).getCurrentTextColor();
                }}
            }
            viewGroups.remove(viewGroup);
        }
        return color;
    }

    /**
     * Alpha is forced opaque so only RGB counts, then the Euclidean RGB distance is compared to
     * 180. Example: grey 51 gives 51·√3 ≈ 88.3, similar to black; grey 117 gives about 202.6, not
     * similar.
     */
    public static boolean isColorSimilar(int color1, int color2) {
        int simThreshold = 180;
        color1 |= 0xff000000;
        color2 |= 0xff000000;
        int diffRed = Color.red(color1) - Color.red(color2);
        int diffGreen = Color.green(color1) - Color.green(color2);
        int diffBlue = Color.blue(color1) - Color.blue(color2);

        double distance = Math.sqrt(diffRed * diffRed + diffGreen * diffGreen + diffBlue * diffBlue);
        return distance < simThreshold;
    }

    /**
     * Main renderer. A null or empty title becomes the "unknow" string, and so does an empty
     * artist or one equal to the default database artist name. Play state is read from
     * PlayerManager, not passed in. Non-3 modes build fresh RemoteViews every call; mode 3
     * rebuilds all actions, session metadata and state.
     */
    private void updateRemoteViews(Bitmap icon, String title, String artist) {
        notificationMode = getNotificationSetting(NotificationAndroidOService.this);
        if(title == null || title.equals("")){
            title = NameString.getResoucesString(this,R.string.unknow);
        }
        if(artist == null || artist.equals("") || AudioItem.GetDeafultDbName(this,DefaultDbName.ArtristName).equals(artist)){
            artist = NameString.getResoucesString(this,R.string.unknow);
        }
        try{
            if(notificationMode!=3){
                PendingIntent buttonsPendingIntentPlay,buttonsPendingIntentNext,buttonsPendingIntentStop,buttonsPendingIntentPrev;
                int mode;
                if (notificationMode == 0) {
                    darkFlag = isDarkBackground();
                    mode = !darkFlag ? 1 : 0;
                } else if(notificationMode == 1){
                    mode = 2;
                }else if(notificationMode == 2){
                    mode = 3;
                }else{
                    mode = 1;
                }
                if(isDarkMode(NotificationAndroidOService.this)){
                    mode = 0;
                }
                collapsedViews = new RemoteViews(getPackageName(), collapsedLayouts[mode]);
                expandedViews = new RemoteViews(getPackageName(), expandedLayouts[mode]);

                // With a null icon the art view's visibility and image are left as the layout
                // defines them, since the views were just created fresh.
                if (icon != null) {
                    collapsedViews.setViewVisibility(R.id.status_bar_album_art, View.VISIBLE);
                    expandedViews.setViewVisibility(R.id.status_bar_album_art, View.VISIBLE);

                    collapsedViews.setImageViewBitmap(R.id.status_bar_album_art, icon);
                    expandedViews.setImageViewBitmap(R.id.status_bar_album_art, icon);
                }


                //播放，暂停按钮
                ComponentName componentName = new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName());
                // The intent is shared across buttons; see createButtonIntent for why the request
                // code keeps the copies apart.
                Intent mediaButtonIntent = new Intent(MEDIA_BUTTON_ACTION);
                mediaButtonIntent.setComponent(componentName);
                mediaButtonIntent.putExtra(BUTTON_ID_KEY,BUTTON_PLAY);
                mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,1));
                buttonsPendingIntentPlay = createButtonIntent(BUTTON_PLAY, mediaButtonIntent);

                collapsedViews.setOnClickPendingIntent(R.id.status_bar_play, buttonsPendingIntentPlay);
                expandedViews.setOnClickPendingIntent(R.id.status_bar_play, buttonsPendingIntentPlay);

                //前进
                mediaButtonIntent.putExtra(BUTTON_ID_KEY,BUTTON_NEXT);
                mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,2));
                buttonsPendingIntentNext = createButtonIntent(BUTTON_NEXT, mediaButtonIntent);
                collapsedViews.setOnClickPendingIntent(R.id.status_bar_next, buttonsPendingIntentNext);
                expandedViews.setOnClickPendingIntent(R.id.status_bar_next, buttonsPendingIntentNext);

                //后退
                mediaButtonIntent.putExtra(BUTTON_ID_KEY,BUTTON_PREVIOUS);
                mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,3));
                buttonsPendingIntentPrev = createButtonIntent(BUTTON_PREVIOUS, mediaButtonIntent);
                // The previous button is wired only on the expanded view; the collapsed view gets
                // play, next and close.
                expandedViews.setOnClickPendingIntent(R.id.status_bar_prev, buttonsPendingIntentPrev);

                //关闭
                mediaButtonIntent.putExtra(BUTTON_ID_KEY,BUTTON_STOP);
                mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,4));
                buttonsPendingIntentStop = createButtonIntent(BUTTON_STOP, mediaButtonIntent);
                collapsedViews.setOnClickPendingIntent(R.id.status_bar_collapse, buttonsPendingIntentStop);
                expandedViews.setOnClickPendingIntent(R.id.status_bar_collapse, buttonsPendingIntentStop);

                //设置图标
                boolean isPlaying = PlayerManager.getInstance().isPlaying();
                // Icons and the later isPlayingState use the same isPlaying snapshot, so the
                // recorded state matches what was drawn.
                collapsedViews.setImageViewResource(R.id.status_bar_play, getPlayPauseIconResource(isPlaying));
                expandedViews.setImageViewResource(R.id.status_bar_play, getPlayPauseIconResource(isPlaying));

                //贷入歌曲名
                collapsedViews.setTextViewText(R.id.status_bar_track_name, title);
                expandedViews.setTextViewText(R.id.status_bar_track_name, title);
                if(notificationMode == 1 &&!isDarkMode(NotificationAndroidOService.this)){
                    collapsedViews.setInt(R.id.status_bar_track_name, "setTextColor", Color.BLACK);
                    expandedViews.setInt(R.id.status_bar_track_name, "setTextColor", Color.BLACK);
                }else if(notificationMode == 2){
                    collapsedViews.setInt(R.id.status_bar_track_name, "setTextColor", Color.WHITE);
                    expandedViews.setInt(R.id.status_bar_track_name, "setTextColor", Color.WHITE);
                }

                //歌手名
                collapsedViews.setTextViewText(R.id.status_bar_artist_name, artist);
                expandedViews.setTextViewText(R.id.status_bar_artist_name, artist);
                collapsedBuilder.setCustomContentView(collapsedViews);
                collapsedBuilder.setCustomBigContentView(expandedViews);
                collapsedBuilder.setContentIntent(createContentIntent());
                startForegroundSafely(collapsedBuilder.build());
                isPlayingState=isPlaying;
            }else{
                //启动播放 ，暂停按钮
                ComponentName componentName = new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName());
                Intent mediaButtonIntent = new Intent(MEDIA_BUTTON_ACTION);
                mediaButtonIntent.setComponent(componentName);
                mediaButtonIntent.putExtra(BUTTON_ID_KEY,BUTTON_PLAY);
                mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,1));
                PendingIntent mediaPendingIntent = createButtonIntent(BUTTON_PLAY, mediaButtonIntent);
                boolean isPlaying = PlayerManager.getInstance().isPlaying();
                Icon playPauseActionIcon = Icon.createWithResource(this, isPlaying ?R.drawable.pause_white_notification:R.drawable.play_white_notification);
                 playAction = new Notification.Action.Builder(
                        playPauseActionIcon,
                         isPlaying ? getString(R.string.notif_pause) : getString(R.string.notif_play),
                        mediaPendingIntent).build();

                //启动后退
                mediaButtonIntent.putExtra(BUTTON_ID_KEY,BUTTON_PREVIOUS);
                mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,3));
                mediaPendingIntent = createButtonIntent(BUTTON_PREVIOUS, mediaButtonIntent);
                Icon prevActionIcon = Icon.createWithResource(this, R.drawable.previous_white_notification);
                 prevAction = new Notification.Action.Builder(
                        prevActionIcon,
                        getString(R.string.notif_prev),
                        mediaPendingIntent).build();

                //启动下一首
                mediaButtonIntent.putExtra(BUTTON_ID_KEY,BUTTON_NEXT);
                mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,2));
                mediaPendingIntent = createButtonIntent(BUTTON_NEXT, mediaButtonIntent);
                Icon nextActionIcon = Icon.createWithResource(this, R.drawable.next_white_notification);
                 nextAction = new Notification.Action.Builder(
                        nextActionIcon,
                        getString(R.string.notif_next),
                        mediaPendingIntent).build();

                //启动停止
                mediaButtonIntent.putExtra(BUTTON_ID_KEY,BUTTON_STOP);
                mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,4));
                mediaPendingIntent = createButtonIntent(BUTTON_STOP, mediaButtonIntent);

                Icon stopActionIcon = Icon.createWithResource(this, R.drawable.close_black_notification);
                 stopAction = new Notification.Action.Builder(
                        stopActionIcon,
                        getString(R.string.notif_stop),
                        mediaPendingIntent).build();

                //收藏
                mediaButtonIntent.putExtra(BUTTON_ID_KEY,BUTTON_FAVORITE);
                mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,5));
                mediaPendingIntent = createButtonIntent(BUTTON_FAVORITE, mediaButtonIntent);
                // favorite is recorded into isFavoriteState after the post; the icon below reads
                // isFavorite() a second time.
                boolean favorite = isFavorite();
                Icon favActionIcon = Icon.createWithResource(this, isFavorite() ? R.drawable.fav_sel_notification : R.drawable.fav_nor_notification);
                Notification.Action favAction = new Notification.Action.Builder(
                        favActionIcon,
                        getString(R.string.notif_fav),
                        mediaPendingIntent).build();

                MediaSession session = MediaSessionManager.getInstance().getOrCreateSession();

                // The metadata title comes from companyName while the artist is the substituted
                // artist, so the session can show a raw empty title even when the notification
                // shows the unknown string.
                MediaMetadata metaData = new MediaMetadata.Builder()
                        .putLong(MediaMetadata.METADATA_KEY_DURATION, getDurationMs())
                        .putString(MediaMetadata.METADATA_KEY_TITLE, companyName)
                        .putString(MediaMetadata.METADATA_KEY_ALBUM,albumName)
                        .putString(MediaMetadata.METADATA_KEY_ARTIST, artist)
                .build();

                session.setMetadata(metaData);
                session.setPlaybackState(buildPlaybackState(getCurrentPosition()));


                mediaStyle = new Notification.MediaStyle()
                        .setShowActionsInCompactView(1, 2, 3)
                .setMediaSession(session.getSessionToken());

                // filePath is passed as the notification category, and icon may be null, in which
                // case the large icon is set to null.
                expandedBuilder
                        .setStyle(mediaStyle)
                        .setContentTitle(title).setContentText(artist)
                        .setCategory(filePath)
                        .setActions(favAction,prevAction,playAction,nextAction,stopAction)
                        .setLargeIcon(icon);
                LOG.info("updateNotification: albumBitmap->"+companyName);

                startForegroundSafely(expandedBuilder.build());

                isPlayingState = isPlaying;
                isFavoriteState = favorite;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every update re-posts through startForeground with the same id; any exception is printed and
     * that update is simply dropped.
     */
    private void startForegroundSafely(Notification notification) {
        try {
            startForeground(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Public entry used from other classes such as the Roon art fallback; it takes the lock
     * through setBitmapAndUpdate.
     */
    public void setAlbumArt(Bitmap bitmap) {
        setBitmapAndUpdate(bitmap);
    }

    /**
     * Renders the given bitmap with whatever names the shared fields hold at that moment; the lock
     * orders it against the default-info renderers.
     */
    private void setBitmapAndUpdate(Bitmap bitmap) {
        synchronized (lock){
            updateRemoteViews( bitmap, companyName, artistName);
        }


    }

    /**
     * Also refreshes notificationMode, so callers that run it first render with the current
     * setting. The condition matches getPlayPauseIconResource so icon and buttons come from the
     * same set.
     */
    private  int resolveIconResource() {
        notificationMode = getNotificationSetting(NotificationAndroidOService.this);
        int iconResource = 0;
        if(isDarkMode(NotificationAndroidOService.this)|| notificationMode == 2||(notificationMode == 0 &&isDarkBackground())){//黑色
            iconResource = R.drawable.l_notification_pic;
        }else{//白色的
            iconResource = R.drawable.s_notification_pic_white02;
        }
        return iconResource;

    }


    /**
     * stopForeground(true) also removes the notification; nulling the static builders makes the
     * next service instance create fresh ones.
     */
    private void stopForegroundAndClear() {
        try {
            stopForeground(true);
            collapsedBuilder=null;
            expandedBuilder=null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guarded so it is a no-op if the service was never registered or already unregistered.
     */
    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Guarded because EventBus rejects registering the same subscriber twice.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    /**
     * Static and created lazily on first registration; a CopyOnWriteArrayList lets
     * notifyServiceCallbacks iterate while other code adds to the list.
     */
    public static List<HibyService.ServiceDestroyListener> serviceCallbacks;
    public static void registerServiceCallback(HibyService.ServiceDestroyListener serviceCallback) {
        if (serviceCallbacks == null) {
            serviceCallbacks = new CopyOnWriteArrayList<>();
        }

        serviceCallbacks.add(serviceCallback);
    }
    /**
     * Each listener fires at most once per registration: after notifying, the list is cleared and
     * nulled, and a later registration starts a new list.
     */
    public static void notifyServiceCallbacks() {
        if (serviceCallbacks != null) {
            for (HibyService.ServiceDestroyListener callback:serviceCallbacks) {
                callback.onServiceDestroyed();
            }
            serviceCallbacks.clear();
            serviceCallbacks=null;
        }
    }

}
