/*
 * Builds and keeps current the playback notification, a separate loading-progress notification and
 * a connection ticker, and feeds track metadata and play state to the media session. A shared
 * instance from getInstance is driven by update and updatePlaying. update picks a cover source and
 * posts a cover task, whose target comes back into updateBar through showCover. updateBar renders
 * either custom RemoteViews or a MediaStyle notification depending on the stored style. The
 * builders for the two play bar forms are static and reused, while views, layouts and the
 * text-color probe live on the instance, and startPlayService ties the notification to a bound
 * foreground service on API 26 and above.
 */
package playbar;

import app.seltabex.CarLyricSync;
import app.harmony.HarmonyAudioManager;
import app.media.MusicUtils2;
import app.media2.MediaSessionManager;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.media.MediaMetadata;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.R;
import com.zalvira.music.broadcast.MediaButtonIntentReceiver;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.service.HibyService;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.PermssionUtils;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.widget.MusicWidgetHelper;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

public class PlayBarNotifier {
    public static final Logger logger;
    /**
     * Button IDs also serve as PendingIntent request codes and as the key code in the media button
     * intent: 1 play/pause, 2 next, 3 previous, 4 close, 5 favorite, as mapped in createAction and
     * initRemoteViews.
     */
    public static final int BUTTON_CLOSE = 4;
    public static final int BUTTON_FAVORITE = 5;
    public static final int BUTTON_NEXT = 2;
    public static final int BUTTON_PLAY_PAUSE = 1;
    public static final int BUTTON_PREVIOUS = 3;
    /**
     * Channel shared by the play bar, ticker and progress notifications; the same literal is
     * repeated where channels and builders are created, so the two must stay equal.
     */
    public static final String CHANNEL_ID = "HiByMusicPlayBar";
    public static final String EXTRA_BUTTON_ID = "buttonId";
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;
    /**
     * Action of every intent sent to the media button receiver, for both the custom views and the
     * MediaStyle actions.
     */
    public static String ACTION_MEDIA_BUTTON = null;
    /**
     * Three distinct IDs keep the ticker (1019), the progress notification (1009) and the play bar
     * (55) apart, so cancelling one leaves the others shown.
     */
    public static int barNotificationId = 1019;
    /**
     * Gates update: while false, a non-null track builds nothing, though a null track still
     * removes the bar.
     */
    public static boolean barVisible = false;
    /**
     * Static, so one builder per form is reused across calls; the content intent and small icon
     * set in createBuilder stay on it.
     */
    public static Notification.Builder customBuilder = null;
    public static PlayBarNotifier instance = null;
    /**
     * Read by startPlayService to skip starting the service; set from outside through
     * setInBackground.
     */
    public static boolean inBackground = false;
    public static Notification.Builder mediaBuilder = null;
    public static int notificationId = 55;
    public static int progressNotificationId = 1009;
    /**
     * Parallel to smallLayouts; both are indexed by getLayoutIndex.
     */
    public int[] bigLayouts;
    public Context context;
    /**
     * Memoized system text color; 0 means not yet known, which getTextColor checks before probing.
     */
    public int cachedTextColor = 0;
    /**
     * darkChecked and darkText memoize isDarkBackground's answer for the life of the instance.
     */
    public boolean darkChecked = false;
    public boolean darkText = false;
    public int fallbackTextColor = 0;
    /**
     * Last favorite state read when the favorite action was built.
     */
    public boolean favorite = false;
    /**
     * Shared by showLoading, updateProgress and showError; created lazily by
     * createProgressBuilder.
     */
    public Notification.Builder progressBuilder;
    /**
     * Created once in createAction and reused; each call overwrites its extras before making that
     * button's PendingIntent.
     */
    public Intent mediaIntent;
    public Notification.Builder tickerBuilder;
    public boolean enabled;
    public Handler handler;
    /**
     * Rebuilt from scratch by initRemoteViews on each updateBar; updatePlaying edits the existing
     * pair in place.
     */
    public RemoteViews bigView;
    public RemoteViews smallView;
    public int[] smallLayouts;
    /**
     * Filled by the binding callback in startPlayService; cleared by stopForeground, by
     * update(null) and on disconnect.
     */
    public HibyService service;

    static {
        logger = Logger.getLogger(PlayBarNotifier.class);
        ACTION_MEDIA_BUTTON = "ACTION_MEDIA_BUTTON";
        barVisible = false;
        inBackground = false;
        instance = null;
        mediaBuilder = null;
        customBuilder = null;
    }

    public PlayBarNotifier() {
        enabled = true;
        playing = false;
        // Cover tasks are posted to this main-looper handler, because Glide's into must be called
        // on the main thread.
        handler = new Handler(Looper.getMainLooper());
        // Starting at -1 makes updatePlaying's style check fail, so it does a full update until
        // updateBar has stored a real style.
        styleType = -1;
        context = SydaVikApplication.getInstance();
    }

    // Asks the notification service through reflection whether this package may post notifications.
    public static boolean areNotificationsEnabled2(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getService and areNotificationsEnabledForPackage are hidden methods, reached by
            // reflection with setAccessible.
            Method getService = manager.getClass().getDeclaredMethod("getService");
            getService.setAccessible(true);
            Object mNotificationManagerService = getService.invoke(manager);
            Method areNotificationsEnabledForPackage = null;
            if (mNotificationManagerService != null) {
                areNotificationsEnabledForPackage = mNotificationManagerService.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
                areNotificationsEnabledForPackage.setAccessible(true);
            }
            // If the service comes back null or any reflective step throws, the catch reports
            // true, so an unknown answer counts as allowed.
            return ((Boolean) areNotificationsEnabledForPackage.invoke(mNotificationManagerService, pkg, uid)).booleanValue();
        } catch (Exception e) {
            return true;
        }
    }

    // Checks the OP_POST_NOTIFICATION app op through reflection.
    public static boolean isPostNotificationAllowed(Context context) {
        AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            // checkOpNoThrow(int, int, String) and the OP_POST_NOTIFICATION constant are read
            // reflectively; get on a static field ignores its argument.
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);

            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            int value = ((Integer) opPostNotificationValue.get(Integer.class)).intValue();
            // Only MODE_ALLOWED means posting is permitted. Every other mode counts as
            // blocked.
            int mode = ((Integer) checkOpNoThrowMethod.invoke(appOpsMgr, Integer.valueOf(value), Integer.valueOf(uid), pkg)).intValue();
            boolean allowed = true;
            if (mode != AppOpsManager.MODE_ALLOWED) {
                allowed = false;
            }
            return allowed;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            // A reflection failure is logged and treated as allowed, the same default as
            // areNotificationsEnabled2.
            return true;
        }
    }

    public static boolean isNotificationAllowed(Context context) {
        // API 26 and above query the notification service; older versions check the app op.
        if (Build.VERSION.SDK_INT >= 26) {
            return areNotificationsEnabled2(context);
        }
        return isPostNotificationAllowed(context);
    }

    public static void setInBackground(boolean in) {
        inBackground = in;
    }

    public static void setBarVisible(boolean v) {
        barVisible = v;
    }

    /**
     * Entry point for the cover targets; updateBar silently ignores the call when title or artist
     * is null.
     */
    public static void showCover(PlayBarNotifier notifier, Bitmap cover, String title, String artist, String album) {
        notifier.updateBar(cover, title, artist, album);
    }

    public static Context getContext(PlayBarNotifier notifier) {
        return notifier.context;
    }

    /**
     * Returns its argument; the disconnect callback passes null to clear the reference.
     */
    public static HibyService setService(PlayBarNotifier notifier, HibyService service) {
        notifier.service = service;
        return service;
    }

    // Breadth-first walk over the layout; returns the last non-white text color found.
    public static int findTextColor(ViewGroup parent) {
        // Returns 0 when no qualifying TextView exists. Opaque white is skipped.
        int color = 0;
        LinkedList<ViewGroup> queue = new LinkedList<>();
        queue.add(parent);
        while (queue.size() > 0) {
            // getFirst reads the head and remove(group) later drops it, since remove deletes the
            // first equal element and group is that element.
            ViewGroup group = queue.getFirst();
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof ViewGroup) {
                    queue.add((ViewGroup) group.getChildAt(i));
                } else if (group.getChildAt(i) instanceof TextView && ((TextView) group.getChildAt(i)).getCurrentTextColor() != Color.WHITE) {
                    color = ((TextView) group.getChildAt(i)).getCurrentTextColor();
                }
            }
            queue.remove(group);
        }
        return color;
    }

    /**
     * Double-checked creation under the class lock builds the shared instance on first use.
     */
    public static PlayBarNotifier getInstance() {
        if (instance == null) {
            synchronized (PlayBarNotifier.class) {
                if (instance == null) {
                    instance = new PlayBarNotifier();
                }
            }
        }
        return instance;
    }

    public final boolean isFavorite() {
        return Playlist.isFavorite();
    }

    public final boolean isSimilarColor(int color1, int color2) {
        // Alpha is forced to 255, so only RGB counts and a translucent color compares equal to its
        // opaque form.
        int argb1 = Color.argb(255, Color.red(color1), Color.green(color1), Color.blue(color1));
        int argb2 = Color.argb(255, Color.red(color2), Color.green(color2), Color.blue(color2));
        int redDiff = Color.red(argb1) - Color.red(argb2);
        int greenDiff = Color.green(argb1) - Color.green(argb2);
        int blueDiff = Color.blue(argb1) - Color.blue(argb2);
        // Euclidean RGB distance below 180: black against (90,90,90) gives about 155.9, similar;
        // black against (128,128,128) gives about 221.7 and against white about 441.7, not
        // similar.
        return Math.sqrt((double) ((redDiff * redDiff) + (greenDiff * greenDiff) + (blueDiff * blueDiff))) < 180.0d;
    }

    public void showTicker(Context context, String deviceName) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager1 = getNotificationManager(context);
            // The channel is created only while missing, so repeated calls reuse it.
            if (notificationManager1 != null && notificationManager1.getNotificationChannel(CHANNEL_ID) == null) {
                // Low importance, so the channel makes no sound.
                NotificationChannel channel = new NotificationChannel("HiByMusicPlayBar", this.context.getResources().getString(R.string.album_play_control), NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(false);
                notificationManager1.createNotificationChannel(channel);
            }
            // A new builder on every call; tickerBuilder keeps only the latest.
            tickerBuilder = new Notification.Builder(context, "HiByMusicPlayBar");
        } else {
            tickerBuilder = new Notification.Builder(context);
        }
        tickerBuilder.setSmallIcon(R.drawable.ic_notification);
        tickerBuilder.setTicker("MediaBridge");
        tickerBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.large_icon));
        tickerBuilder.setContentTitle(context.getResources().getString(R.string.connecte_device, deviceName));
        notification = tickerBuilder.build();
        // An ongoing event, so the ticker cannot be swiped away; cancelTicker removes it.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        getNotificationManager(context).notify(barNotificationId, notification);
    }

    public void showLoading(Context context) {
        // Built lazily and then kept, so later calls only change its progress and text.
        if (progressBuilder == null) {
            progressBuilder = createProgressBuilder(context);
        }
        // Resets the bar to 0 of 100 with a 0% label before posting.
        progressBuilder.setProgress(100, 0, false).setContentText(context.getString(R.string.loading_localsong) + "0%");
        NotificationManager notificationManager = getNotificationManager(context);
        notificationManager.notify(progressNotificationId, progressBuilder.build());
    }

    @RequiresApi(api = 33)
    public void checkNotificationPermission(Activity activity){
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // When notifications are off, the permission check is only logged; nothing is requested.
        if (!notificationManager.areNotificationsEnabled()) {
            boolean lacksPermissions = PermssionUtils.lacksPermissions(activity, Manifest.permission.POST_NOTIFICATIONS);
            logger.error("12-19-log checkNotificationPermission: " + lacksPermissions);
        }
    }

    public synchronized void startPlayService(Activity activity) {
        // Nothing happens below API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            Notification notification = buildNotification();
            LogPlus.d("###notification: " + notification + " ,isBackGround: " + inBackground);
            // No service is started or updated unless a builder exists and the player is playing.
            if (notification == null || !PlayerManager.getInstance().isPlaying()) {
                return;
            }
            // With no bound service, start and bind one; with one bound, only swap its foreground
            // notification.
            if (service == null) {
                // The start is skipped while in the background, where the system may refuse to
                // start a foreground service.
                if (inBackground) {
                    return;
                }
                try {
                    Intent i = new Intent(this.context, HibyService.class);

                    if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            if (activity != null) {
                                // startForegroundService obliges the service to call
                                // startForeground soon after; if the call throws, a plain
                                // startService is tried instead.
                                activity.startForegroundService(i);
                            } else {
                                this.context.startForegroundService(i);
                            }
                        } catch (Exception e) {
                            logger.error("Failed to start foreground service: " + e.getMessage());
                            if (activity != null) {
                                activity.startService(i);
                            } else {
                                this.context.startService(i);
                            }
                        }
                    } else {
                        if (activity != null) {
                            activity.startService(i);
                        } else {
                            this.context.startService(i);
                        }
                    }

                    // The service field is set only when this binding connects, later and
                    // asynchronously, so it stays null until then.
                    ServiceConnection conn = new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName className, IBinder service) {
                            setService(PlayBarNotifier.this, ((HibyService.HibyServiceBinder) service).getService());
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName className) {
                            setService(PlayBarNotifier.this, null);
                        }
                    };

                    if (activity != null) {
                        // BIND_AUTO_CREATE keeps the service created while this binding holds.
                        activity.bindService(i, conn, Context.BIND_AUTO_CREATE);
                    } else {
                        this.context.bindService(i, conn, Context.BIND_AUTO_CREATE);
                    }
                } catch (Exception e) {
                    logger.error("Failed to start foreground service: " + e.getMessage());
                }
            } else {
                // 服务已启动，更新通知
                try {
                    service.updateForegroundNotification(activity, notification);
                } catch (Exception e) {
                    logger.error("Failed to update foreground service: " + e.getMessage());
                }
            }
        }
    }

    public void stopForeground() {
        Service current = service;
        if (current != null) {
            // Passing true also removes the notification; dropping the reference makes the next
            // startPlayService start and bind again.
            current.stopForeground(true);
            service = null;
        }
    }

    public void refresh() {
        PlayerManager manager = PlayerManager.getInstance();
        // Only the play state is pushed; metadata stays as last set.
        if (manager != null) {
            boolean playing1 = manager.isPlaying();
            updatePlaying(playing1);
        }
    }

    public void updateProgress(Context context, int progress) {
        if (progressBuilder == null) {
            progressBuilder = createProgressBuilder(context);
        }
        // Progress of 0 or below is ignored; 42 sets the bar to 42 of 100 with the loading text
        // followed by 42%.
        if (progress > 0) {
            progressBuilder.setProgress(100, progress, false).setContentText(context.getString(R.string.loading_localsong) + progress + "%");
            getNotificationManager(context).notify(progressNotificationId, progressBuilder.build());
        }
    }

    public void showError(Context context) {
        // Reuses progressBuilder, so an earlier showLoading, updateProgress or
        // createProgressBuilder must have created it.
        progressBuilder.setContentText(context.getString(R.string.load_online_error));
        NotificationManager notificationManager = getNotificationManager(context);
        notificationManager.notify(progressNotificationId, progressBuilder.build());
    }

    public final void updateBar(Bitmap cover, String title, String artist, String album) {
        // A null title or artist drops the update before the media session or notification is
        // touched.
        if (title == null || artist == null) {
            return;
        }
        // The style is re-read on every call and stored; updatePlaying compares against this
        // stored value.
        styleType = getNotificationStyle(this.context);
        if (cover == null) {
            // A missing cover becomes the style's small icon decoded as a bitmap, so everything
            // below has a bitmap.
            cover = BitmapFactory.decodeResource(this.context.getResources(), getSmallIcon(styleType,this.context));
        }
        // Play state comes from the player, not from the playing field, which is only written at
        // the end.
        boolean playing = PlayerManager.getInstance().isPlaying();
        MediaMetadata.Builder builder = new MediaMetadata.Builder();
        builder.putLong("android.media.metadata.DURATION", getDuration());
        // Title and artist pass through the display helpers for the session; the notification
        // views below use the raw values.
        builder.putString("android.media.metadata.TITLE", CarLyricSync.getInstance().getDisplayTitle(title));
        builder.putString("android.media.metadata.ALBUM", album);
        builder.putString("android.media.metadata.ARTIST", CarLyricSync.getInstance().getDisplayArtist(title, artist));
        // When the lock-screen setting returns 2, album art is left out of the metadata.
        if (Util.getSystemLockScreen(this.context) != 2) {
            builder.putBitmap("android.media.metadata.ALBUM_ART", cover);
        }
        MediaSessionManager.getInstance().setMetadata(builder.build());
        MediaSessionManager.getInstance().setPlaying(playing);
        // Styles other than 3 render custom RemoteViews; style 3 uses the system MediaStyle.
        if (styleType != 3) {
            // Fresh views are created on each call, so earlier edits to smallView and bigView are
            // discarded.
            initRemoteViews();
            smallView.setImageViewBitmap(R.id.cover, cover);
            bigView.setImageViewBitmap(R.id.cover, cover);
            smallView.setImageViewResource(R.id.image_play, getPlayIcon(this.context, playing));
            bigView.setImageViewResource(R.id.image_play, getPlayIcon(this.context, playing));
            smallView.setTextViewText(R.id.txt_music_info, title);
            bigView.setTextViewText(R.id.txt_music_info, title);
            // Style 1, or style 0 in day mode, gets black title text; style 2, or style 0 in night
            // mode, gets white; any other style keeps the layout's color. Artist text is never
            // recolored.
            if (this.styleType == 1 || (this.styleType == 0 && !isNightMode(this.context))) {
                smallView.setInt(R.id.txt_music_info, "setTextColor", Color.BLACK);
                bigView.setInt(R.id.txt_music_info, "setTextColor", Color.BLACK);
            } else if (this.styleType == 2 || (this.styleType == 0 && isNightMode(this.context))) {
                smallView.setInt(R.id.txt_music_info, "setTextColor", Color.WHITE);
                bigView.setInt(R.id.txt_music_info, "setTextColor", Color.WHITE);
            }
            smallView.setTextViewText(R.id.txt_singer_info, artist);
            bigView.setTextViewText(R.id.txt_singer_info, artist);
            if (customBuilder == null) {
                customBuilder = createBuilder();
            }
            // On API 24 and above the custom views go through the builder; below that they are set
            // directly on the built Notification, with its flags, icon and content intent.
            Notification notification = Build.VERSION.SDK_INT >= 24 ? customBuilder.setCustomContentView(smallView).setCustomBigContentView(bigView).setContentIntent(createContentIntent(this.context)).build() : customBuilder.build();

            if (Build.VERSION.SDK_INT < 24) {
                notification.contentView = smallView;
                notification.bigContentView = bigView;
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                notification.icon = R.drawable.ic_notification;
                notification.contentIntent = createContentIntent(this.context);
            }
            // Posting under notificationId replaces any earlier play bar rather than adding one.
            getNotificationManager(this.context).notify(notificationId, notification);
        } else {
            Notification.MediaStyle mediaStyle = new Notification.MediaStyle();
            if (mediaBuilder == null) {
                mediaBuilder = createBuilder();
            }
            if (Build.VERSION.SDK_INT >= 26) {
                // These are indexes into the actions below: 1 is previous, 2 is play/pause and 3
                // is next, shown in that order when collapsed. Favorite and close appear only
                // when expanded.
                mediaStyle.setShowActionsInCompactView(1, 2, 3);
                mediaBuilder.setActions(createAction(this.context, 5), createAction(this.context, 3), createAction(this.context, 1), createAction(this.context, 2), createAction(this.context, 4));
            }
            // Links the notification to the media session so the system can show its transport
            // controls.
            mediaStyle.setMediaSession(MediaSessionManager.getInstance().getSessionToken2());
            mediaBuilder.setStyle(mediaStyle);
            // Title, artist and cover stay on the shared mediaBuilder, so later builds in
            // updatePlaying and buildNotification still carry them.
            mediaBuilder.setContentTitle(title).setContentText(artist).setLargeIcon(cover);
            getNotificationManager(this.context).notify(notificationId, mediaBuilder.build());
        }
        // The playing field is updated only after the notification has been posted.
        this.playing = playing;
        // The widget refresh and the conditional now-playing push each catch Throwable, so a
        // failure in one neither stops the other nor escapes updateBar.
        try {
            MusicWidgetHelper.refreshWidgetForAudio(SydaVikApplication.getInstance(), PlayerManager.getInstance().currentPlayingAudio());
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
        }
        try {
            if (com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar()) {
                HarmonyAudioManager.getInstance().updateNowPlaying(cover, title, artist, album);
            }
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
        }
    }

    public void updateCurrent(Bitmap cover) {
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        // With a track playing, its model's name, artist and album go to updateBar with the given
        // cover; with none, update(null) removes the bar.
        if (audioInfo != null) {
            ItemModel model = new ItemModel(audioInfo, true);
            updateBar(cover, model.mName, model.mArtist, model.mAlbum);
            return;
        }
        update(null);
    }

    public boolean playing = false;
    public int styleType;
    public void updatePlaying(boolean playing) {
        // Fast path when the style matches the last updateBar and views exist: only the play icon
        // changes. Otherwise a full update for the current track rebuilds everything.
        if (styleType == getNotificationStyle(this.context) && smallView != null && bigView != null) {
            if (styleType != 3) {
                smallView.setImageViewResource(R.id.image_play, getPlayIcon(this.context, playing));
                bigView.setImageViewResource(R.id.image_play, getPlayIcon(this.context, playing));
                if (customBuilder == null) {
                    customBuilder = createBuilder();
                }
                // The content intent is not set again here on API 24 and above; the shared builder
                // keeps the one set by createBuilder and updateBar.
                Notification notification = Build.VERSION.SDK_INT >= 24 ? customBuilder.setCustomContentView(smallView).setCustomBigContentView(bigView).build() : customBuilder.build();
                if (Build.VERSION.SDK_INT < 24) {
                    notification.contentView = smallView;
                    notification.bigContentView = bigView;
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    notification.icon = R.drawable.ic_notification;
                    notification.contentIntent = createContentIntent(this.context);
                }
                getNotificationManager(this.context).notify(notificationId, notification);
            } else {
                Notification.MediaStyle mediaStyle = new Notification.MediaStyle();
                if (mediaBuilder == null) {
                    mediaBuilder = createBuilder();
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    mediaStyle.setShowActionsInCompactView(1, 2, 3);
                    mediaBuilder.setActions(createAction(this.context, 5), createAction(this.context, 3), createAction(this.context, 1), createAction(this.context, 2), createAction(this.context, 4));
                }
                mediaStyle.setMediaSession(MediaSessionManager.getInstance().getSessionToken2());
                mediaBuilder.setStyle(mediaStyle);
                // mediaBuilder still holds the title, artist and cover from the last updateBar;
                // the play/pause action is recreated from the player's state by createAction.
                getNotificationManager(this.context).notify(notificationId, mediaBuilder.build());
            }
            // The session takes its state from the argument, while the MediaStyle play icon comes
            // from createAction reading the player.
            MediaSessionManager.getInstance().setPlaying(playing);
            this.playing = playing;
            return;
        }
        update(PlayerManager.getInstance().currentPlayingAudio());
    }

    public void refreshBar() {
        PlayerManager pm = PlayerManager.getInstance();
        // With no player manager, the bar is removed as if nothing were playing.
        if (pm == null) {
            update(null);
        } else {
            update(pm.currentPlayingAudio());
        }
    }

    public void update(AudioInfo audioInfo) {
        // A null track cancels the play bar and stops the foreground service, whatever barVisible
        // says.
        if (audioInfo == null) {
            getNotificationManager(this.context).cancel(notificationId);
            Service current = service;
            if (current != null) {
                current.stopForeground(true);
                service = null;
            }
            return;
        }
        if (!barVisible) {
            return;
        }
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        ItemModel model = new ItemModel(audioInfo, true);
        // TelroTra supplies its cover synchronously. Other sources load artwork on the main
        // handler and come back to updateBar through showCover.
        if (PlayerManager.getInstance().isTelroTra()) {
            updateBar(player.getCurrentCover(), model.mName, model.mArtist, model.mAlbum);
        } else if (com.zalvira.music.sydavik.utils.Util.isLoadOnlineImage(model)) {
            this.handler.post(new OnlineCoverTask(this,model));
        } else {
            // MusicInfo is resolved from the model now; the task itself runs later on the main
            // thread.
            this.handler.post(new LocalCoverTask(this, MusicUtils2.resolveMusicInfoIndexed(model), model));
        }
    }

    public final Notification.Builder createBuilder() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager1 = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Runs only while the channel is missing, like the same step in showTicker and
            // createProgressBuilder.
            if (notificationManager1 != null && notificationManager1.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel("HiByMusicPlayBar", this.context.getResources().getString(R.string.album_play_control), NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(false);
                notificationManager1.createNotificationChannel(channel);
            }
            builder = new Notification.Builder(this.context, "HiByMusicPlayBar");
        } else {
            builder = new Notification.Builder(this.context);
        }
        // The content intent and small icon set here stay on the static builder for its lifetime.
        builder.setContentIntent(createContentIntent(this.context)).setSmallIcon(R.drawable.ic_notification);
        return builder;
    }

    public void cancelTicker(Context context) {
        getNotificationManager(context).cancel(barNotificationId);
        // Also posts a close event on the default EventBus for its subscribers.
        EventBus.getDefault().post(new PlayBarEvent(PlayBarEvent.CLOSE));
    }

    public void cancelProgress(Context context) {
        getNotificationManager(context).cancel(progressNotificationId);
    }

    public void cancelPlayBar() {
        getNotificationManager(this.context).cancel(notificationId);
    }

    public void cancelAll2() {
        // Cancels every notification posted by the app, including the ticker and progress
        // notifications.
        getNotificationManager(this.context).cancelAll();
    }

    public final int getSmallIcon(int style,Context context) {
        // From API 33 the icon depends only on the theme. Below that, the white variant is used in
        // night mode, for style 2, or for style 0 over a dark background.
        if (Build.VERSION.SDK_INT >= 33) {
            if (SkinManager.getInstance().isMikuTheme()){
                return R.drawable.ic_notification_miku;
            }
            return R.drawable.ic_notification_white;
        } else if (!isNightMode(context) && style != 2 && (style != 0 || !isDarkBackground(context))) {
            return R.drawable.icon_app_settings;
        } else {
            return R.drawable.icon_app_settings_white;
        }
    }

    public final Notification.Builder createProgressBuilder(Context context) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager1 = getNotificationManager(context);
            if (notificationManager1 != null && notificationManager1.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel("HiByMusicPlayBar", this.context.getResources().getString(R.string.album_play_control), NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(false);
                notificationManager1.createNotificationChannel(channel);
            }
            builder = new Notification.Builder(context, "HiByMusicPlayBar");
        } else {
            builder = new Notification.Builder(context);
        }
        // Assigns the field as well as returning it, so callers that ignore the return still see
        // the builder.
        progressBuilder = builder;
        // On API 26+ the channel settings take the place of the defaults and priority.
        progressBuilder.setContentTitle(context.getString(R.string.loading)).setSmallIcon(R.drawable.ic_notification).setDefaults(Notification.DEFAULT_LIGHTS).setPriority(Notification.PRIORITY_MAX).setAutoCancel(false).setContentText(context.getString(R.string.loading_localsong) + "0%").setProgress(100, 0, false);
        return progressBuilder;
    }

    public final long getDuration() {
        SydaVik sydaVik = SydaVik.getInstance();
        AudioInfo currentPlayingAudioInfo = null;
        if (sydaVik != null) {
            currentPlayingAudioInfo = sydaVik.getCurrentPlayingAudioInfo();
        }
        // 0 when no audio is current; otherwise the player manager's duration, which updateBar
        // puts into the metadata.
        if (currentPlayingAudioInfo == null) {
            return 0;
        }
        return PlayerManager.getInstance().currentAudioDuration();
    }

    public final int getLayoutIndex(int style) {
        // Index into smallLayouts and bigLayouts: style 0 gives 0 on a dark background or at night
        // and 1 otherwise, style 1 gives 2, style 2 gives 3, and any other style follows night
        // mode alone.
        if (style == 0) {
            return (isDarkBackground(this.context) || isNightMode(this.context)) ? 0 : 1;
        } else if (style == 1) {
            return 2;
        } else {
            if (style == 2) {
                return 3;
            }
            return isNightMode(this.context) ? 0 : 1;
        }
    }

    public final NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Notification buildNotification() {
        // Styles other than 3 prefer the custom builder; checkAppIsProductApp decides whether a
        // missing builder may be created here or only an existing one used.
        if (getNotificationStyle(context) != 3) {
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductApp()) {
                if (customBuilder == null) {
                    customBuilder = createBuilder();
                }
            }
            // A custom builder created here has only what createBuilder set until updateBar adds
            // the views; if it is still null, the method falls through to the media builder.
            if (customBuilder != null) {
                return customBuilder.build();
            }
        }
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductApp()) {
            if (mediaBuilder == null) {
                mediaBuilder = createBuilder();
            }
        }
        if (mediaBuilder != null) {
            return mediaBuilder.build();
        }
        // Null when neither builder exists, which makes startPlayService return early.
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final Notification.Action createAction(Context context, int buttonId) {
        if (this.mediaIntent == null) {
            ComponentName componentName = new ComponentName(context.getPackageName(), MediaButtonIntentReceiver.class.getName());
            this.mediaIntent = new Intent(ACTION_MEDIA_BUTTON);
            this.mediaIntent.setComponent(componentName);
        }
        this.mediaIntent.putExtra("buttonId", buttonId);
        // The button ID is passed as the key code.
        this.mediaIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN, buttonId));
        // The PendingIntent records the intent as it is now, so overwriting the extras for the
        // next button leaves this one unchanged.
        PendingIntent pendingIntent = createPendingIntent(context, buttonId, this.mediaIntent);
        Notification.Action act = null;
        // IDs 1 to 5 map to play/pause, next, previous, close and favorite; any other ID returns
        // null after its PendingIntent has been made.
        if (buttonId != 1) {
            if (buttonId != 2) {
                if (buttonId != 3) {
                    if (buttonId != 4) {
                        if (buttonId != 5) {
                            return null;
                        }
                        // The favorite state read here is also stored in the favorite field.
                        boolean isFavorite = isFavorite();
                        favorite = isFavorite;
                        act = new Notification.Action.Builder(Icon.createWithResource(context, isFavorite ? R.drawable.play_favorite : R.drawable.play_not_favorite), context.getString(R.string.music_favorite), pendingIntent).build();
                    } else {
                        act = new Notification.Action.Builder(Icon.createWithResource(context, R.drawable.bt_widget_close), context.getString(R.string.allfunc_cancel_title), pendingIntent).build();
                    }
                } else {
                    act = new Notification.Action.Builder(Icon.createWithResource(context, R.drawable.widget_prev), context.getString(R.string.btn_prev), pendingIntent).build();
                }
            } else {
                act = new Notification.Action.Builder(Icon.createWithResource(context, R.drawable.widget_next), context.getString(R.string.btn_next), pendingIntent).build();
            }
        } else {
            // The playing field is refreshed from the player, so the icon and label follow the
            // actual state.
            playing = PlayerManager.getInstance().isPlaying();
            act = new Notification.Action.Builder(Icon.createWithResource(context, playing ? R.drawable.widget_pause : R.drawable.widget_play),
                    context.getString(playing ? R.string.btn_pause : R.string.btn_play), pendingIntent).build();
        }
        return act;
    }

    // Inflates the system's default notification layout to learn its text color.
    public final int getTextColor(Context context) {
        // A probe that found no color caches 0, so the inflation is repeated on the next call.
        if (this.cachedTextColor != 0) {
            return this.cachedTextColor;
        }
        try {
            Notification notification = new Notification.Builder(context)

                    .build();

            // With no contentView, the fallback color is tried, and failing that the app's default
            // text color.
            RemoteViews view = notification.contentView;
            if (view != null) {
                int layoutId = view.getLayoutId();
                ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
                // The standard title view is read directly when present; otherwise the
                // breadth-first search picks the last non-white TextView.
                if (layout.findViewById(android.R.id.title) != null) {
                    this.cachedTextColor = ((TextView) layout.findViewById(android.R.id.title)).getCurrentTextColor();
                } else {
                    this.cachedTextColor = findTextColor(layout);
                }
                return this.cachedTextColor;
            } else if (this.fallbackTextColor != 0) {
                return this.fallbackTextColor;
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        // Reached on any exception, or when there is neither a contentView nor a fallback color.
        return context.getResources().getColor(R.color.default_textcolor);
    }

    public final int getNotificationStyle(Context context) {
        // isAndroid13 forces style 3; otherwise the stored setting is used, defaulting to 3 when
        // isAndroidONotification is true and to 0 otherwise.
        if (Util.isAndroid13()) {
            return 3;
        }
        return ShareprefenceTool.getInstance().getIntShareprefence(NameString.NOTIFICATION_SET,context,(com.zalvira.music.sydavik.utils.Util.isAndroidONotification()) ? 3 : 0);
    }

    public final PendingIntent createPendingIntent(Context context, int buttonId, Intent intent) {
        // Writes the button extras into the caller's intent, so the intent passed in is changed.
        intent.putExtra("buttonId", buttonId);
        intent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN, buttonId));
        // The request code is the button ID, so each button keeps its own PendingIntent; extras
        // alone would not tell them apart. API 31+ requires a mutability flag.
        if (Build.VERSION.SDK_INT >= 31) {
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // request code, so a rebuilt button carries the new extras.
            return PendingIntent.getBroadcast(context, buttonId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        return PendingIntent.getBroadcast(context, buttonId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final int getPlayIcon(Context context, boolean playing) {
        // White variants for style 2, or for style 0 over a dark background or at night; styles 1
        // and 3 get the regular ones.
        if(playing){
            if (styleType == 2 || (styleType == 0 && (isDarkBackground(context) || isNightMode(this.context)))) {
                return R.drawable.bt_widget_play_white;
            }
            return R.drawable.bt_widget_play;
        }else {
            if (styleType == 2 || (styleType == 0 && (isDarkBackground(context) || isNightMode(this.context)))) {
                return R.drawable.bt_widget_pause_white;
            }
            return R.drawable.bt_widget_pause;
        }

    }

    public final PendingIntent createContentIntent(Context context) {
        Intent contentIntent = new Intent("android.intent.action.MAIN");
        contentIntent.addCategory("android.intent.category.LAUNCHER");
        contentIntent.setComponent(new ComponentName(context, StartActivity.class));
        // Together with the launcher action and category, these flags make a tap behave like a
        // launcher start.
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 is used for every content intent, so all calls share one PendingIntent,
        // refreshed by FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= 31) {
            return PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        return PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final void initRemoteViews() {
        // The two layout arrays are parallel, so one index from getLayoutIndex picks a matching
        // small and big layout.
        if (smallLayouts == null) {
            this.smallLayouts = new int[]{R.layout.play_bar, R.layout.play_bar_small_gray, R.layout.play_bar_moto, R.layout.play_bar_moto_white};
        }
        if (this.bigLayouts == null) {
            this.bigLayouts = new int[]{R.layout.play_bar_big, R.layout.play_bar_big_gray, R.layout.play_bar_moto_big, R.layout.play_bar_moto_big_white};
        }
        int index = getLayoutIndex(styleType);
        // New RemoteViews on each call, so content and click intents must be set again after this.
        this.smallView = new RemoteViews(this.context.getPackageName(), this.smallLayouts[index]);
        this.bigView = new RemoteViews(this.context.getPackageName(), this.bigLayouts[index]);
        ComponentName componentName = new ComponentName(this.context.getPackageName(), MediaButtonIntentReceiver.class.getName());
        // One intent serves all four buttons; createPendingIntent writes each button's extras
        // before its PendingIntent is made.
        Intent intent = new Intent(ACTION_MEDIA_BUTTON);
        intent.setComponent(componentName);
        PendingIntent playIntent = createPendingIntent(this.context, 1, intent);
        this.smallView.setOnClickPendingIntent(R.id.image_play, playIntent);
        this.bigView.setOnClickPendingIntent(R.id.image_play, playIntent);
        PendingIntent prevIntent = createPendingIntent(this.context, 3, intent);
        this.smallView.setOnClickPendingIntent(R.id.image_prev, prevIntent);
        this.bigView.setOnClickPendingIntent(R.id.image_prev, prevIntent);
        PendingIntent nextIntent = createPendingIntent(this.context, 2, intent);
        // Next is wired only on the big view; the small view gets play, previous and close.
        this.bigView.setOnClickPendingIntent(R.id.image_next, nextIntent);
        PendingIntent closeIntent = createPendingIntent(this.context, 4, intent);
        this.smallView.setOnClickPendingIntent(R.id.image_close, closeIntent);
        this.bigView.setOnClickPendingIntent(R.id.image_close, closeIntent);
    }

    public final boolean isNightMode(Context context) {
        // Masks the night bits of uiMode; only UI_MODE_NIGHT_YES counts, so an undefined night
        // setting reads as day.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    // True when the system notification text is not close to black, i.e. the background is dark.
    public final boolean isDarkBackground(Context context) {
        // Probed once per instance; later calls return the stored answer even if the system theme
        // changes.
        if (!this.darkChecked) {
            // True when the system text color is far from black: white text, at a distance of
            // about 441.7, marks a dark background.
            this.darkText = !isSimilarColor(Color.BLACK, getTextColor(context));
            this.darkChecked = true;
        }
        return this.darkText;
    }
}
