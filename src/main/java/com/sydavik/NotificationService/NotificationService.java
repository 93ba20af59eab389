/*
 * Keeps an ongoing foreground notification in step with the shared SydaVik player. onCreate builds
 * an empty Notification, registers NotificationPlayerListener and takes the wake lock, so it must
 * run before any player callback touches the notification. When metadata arrives, the cover is
 * loaded asynchronously and CoverLoadingListener hands it to showNotification, which rebuilds both
 * layouts with titles, cover and button broadcasts. Pause and resume only swap the play icon on
 * the existing views and repost, while stop drops the foreground state. The views, currentItem and
 * the notification object are shared by all these callbacks, and each post uses id 55.
 */
package com.sydavik.NotificationService;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;

import com.zalvira.music.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lormelor.broadcast.MediaButtonIntentReceiver;
import com.lormelor.libsmartplayer.SydaVik;
import com.lormelor.libsmartplayer.meta.AudioItem;
import com.lormelor.libsmartplayer.utils.ExtraForHibyDownloader;
import com.lormelor.sydavik.cache.ImageInfo;
import com.sydavik.tools.PlayerConstants;
import com.sydavik.tools.AppUtils;

/**
 * Foreground service that mirrors SydaVik state in an ongoing notification. It holds a partial
 * wake lock from onCreate to onDestroy.
 */
public class NotificationService extends Service {
    public final static int DEFAULT_BUTTON_ID = 1;
    /**
     * Extra key under which each button broadcast carries one of the BUTTON_ values for
     * MediaButtonIntentReceiver.
     */
    public final static String BUTTON_ID_EXTRA = "buttonId";

    /**
     * Button ids, also used as request codes in showNotification so that each button gets its own
     * PendingIntent.
     */
    public final static int BUTTON_PLAY = 1;
    public final static int BUTTON_NEXT = 2;
    public final static int BUTTON_COLLAPSE = 3;
    public final static int BUTTON_PREV = 4;
    /**
     * Intent action for media buttons
     */
    public static String MEDIA_BUTTON_ACTION = "ACTION_MEDIA_BUTTON";

    /**
     * Cover load options, built once by initImageOptions, with the same placeholder drawable while
     * loading and on failure.
     */
    private DisplayImageOptions imageOptions;
    private Context appContext;
    /**
     * A single Notification, created in onCreate, that every callback mutates in place and reposts
     * under id 55.
     */
    private Notification notification;
    /**
     * Partial wake lock held from onCreate until onDestroy, including while the notification is
     * not shown.
     */
    private PowerManager.WakeLock wakeLock;
    public static final String TAG = "NotificationService";

    /**
     * Current layouts. showNotification replaces both, while onPause and onResume create them only
     * when they are still null and otherwise edit the ones already posted, which keeps the title
     * and cover.
     */
    RemoteViews normalView;
    RemoteViews expandedView;
    /**
     * Item from the most recent onMetaAvailable call; cover results for any other item are
     * dropped.
     */
    AudioItem currentItem;

    boolean started = true;
    private NotificationPlayerListener playerListener = new NotificationPlayerListener();
    private SydaVik player = SydaVik.getInstance();

    /**
     * Receives player state changes and updates the notification by reading and writing the
     * service fields directly.
     */
    class NotificationPlayerListener extends SydaVik.SimplePlayerStateListener {
        @Override
        public void onPause() {
            // A pause can come before any metadata, when showNotification has not built the views
            // yet.
            if (normalView == null) {
                normalView = new RemoteViews(getPackageName(),
                        R.layout.status_bar);
            }
            if (expandedView == null) {
                expandedView = new RemoteViews(getPackageName(),
                        R.layout.status_bar_expanded);
            }
            normalView.setImageViewResource(R.id.status_bar_play,
                    R.drawable.s_play);
            expandedView.setImageViewResource(R.id.status_bar_play,
                    R.drawable.s_play);

            // Only contentView is set here. If showNotification already ran, bigContentView refers
            // to the same expandedView object, so the icon change above also reaches it when
            // reposted.
            notification.contentView = normalView;

            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.icon = R.drawable.logo_notification_24_24;

            // Tapping opens the playback viewer by intent action; this path always uses the
            // portrait action, unlike showNotification.
            notification.contentIntent = PendingIntent.getActivity(getApplication(), 0, new Intent("com.lormelor.sydavik.PLAYBACK_VIEWER").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);

            // Same id as every other post, so this replaces the current notification instead of
            // adding a second one.
            startForeground(55, notification);
            super.onPause();
        }

        @Override
        public void onMetaAvailable(AudioItem audioItem) {

            // Must be assigned before CoverLoadingListener is built, because its constructor
            // captures currentItem.
            currentItem = audioItem;

            ImageInfo image = new ImageInfo();
            image.type = "cover";
            image.size = "thumb";
            image.source = "first_avail";
            // This custom scheme is handled by the downloader that SydaVikApplication installs
            // in the image loader.
            String audioUri = "audio-meta-file://" + audioItem.path;
            // Runs asynchronously. The result or failure reaches CoverLoadingListener, which may
            // find a newer item current by then.
            ImageLoader.getInstance().loadImage(audioUri, imageOptions,
                    new CoverLoadingListener(this));
        }

        @Override
        public void onResume() {

            if (normalView == null) {
                normalView = new RemoteViews(getPackageName(),
                        R.layout.status_bar);
            }
            if (expandedView == null) {
                expandedView = new RemoteViews(getPackageName(),
                        R.layout.status_bar_expanded);
            }

            normalView.setImageViewResource(R.id.status_bar_play,
                    R.drawable.s_pause);
            expandedView.setImageViewResource(R.id.status_bar_play,
                    R.drawable.s_pause);

            notification.contentView = normalView;

            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.icon = R.drawable.logo_notification_24_24;

            notification.contentIntent = PendingIntent.getActivity(getApplication(), 0, new Intent("com.lormelor.sydavik.PLAYBACK_VIEWER").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);

            startForeground(55, notification);
            super.onResume();
        }

        @Override
        public void onStop() {
            super.onStop();

            Log.d(TAG, "onStop");
            // Removes the notification and leaves foreground state; the service and its wake lock
            // stay until onDestroy.
            stopForeground(true);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();

        initImageOptions();
        appContext = getApplicationContext();

        // Blank notification; the listener and showNotification fill in views, flags, icon and
        // intent before each post.
        notification = (new Notification.Builder(this)).build();

        // Registered only after notification exists, since every listener callback dereferences
        // it.
        SydaVik.getInstance().addOnPlayerStateListener(playerListener);

        // Acquire wake lock
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass()
                .getName());
        // Not reference counted, so the single release in onDestroy frees it however many times
        // acquire ran.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps later player callbacks from touching this destroyed service.
        SydaVik.getInstance().removeOnPlayerStateListener(playerListener);
        wakeLock.release();
    }

    /**
     * Shows the notification for the item whose cover was asked for: with the cover when it loads,
     * without it when the load fails.
     */
    class CoverLoadingListener extends SimpleImageLoadingListener {
        final AudioItem item;

        CoverLoadingListener(NotificationPlayerListener listener) {
            // Captures the item current at construction. onMetaAvailable sets currentItem just
            // before, so this is the item whose cover was requested.
            this.item = currentItem;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Stale result check by identity. If item A is requested and then B arrives before A's
            // cover, currentItem is B and A's result is discarded.
            if (item != currentItem) {
                return;
            }
            showNotification(loadedImage, item.name, item.artist, item.album);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (item != currentItem) {
                return;
            }
            showNotification(null, item.name, item.artist, item.album);
        }
    }

    /**
     * Rebuilds both layouts from scratch and posts them as the foreground notification. A null
     * bitmap hides the art, and a null title or artist shows the unknown string.
     */
    final void showNotification(Bitmap bitmap, String title, String artist,
                                String album) {

        // New RemoteViews each time, so actions queued on the previous views are not carried over.
        normalView = new RemoteViews(getPackageName(), R.layout.status_bar);
        expandedView = new RemoteViews(getPackageName(),
                R.layout.status_bar_expanded);

        if (bitmap != null) {
            normalView.setViewVisibility(R.id.status_bar_album_art,
                    View.VISIBLE);
            expandedView.setViewVisibility(R.id.status_bar_album_art,
                    View.VISIBLE);
            normalView.setImageViewBitmap(R.id.status_bar_album_art, bitmap);
            expandedView.setImageViewBitmap(R.id.status_bar_album_art, bitmap);
        } else {
            // INVISIBLE rather than GONE, so the art slot keeps its space in the layout.
            normalView.setViewVisibility(R.id.status_bar_album_art,
                    View.INVISIBLE);
            expandedView.setViewVisibility(R.id.status_bar_album_art,
                    View.INVISIBLE);
        }

        ComponentName broadcastReceiverComponentName = new ComponentName(getPackageName(), MediaButtonIntentReceiver.class.getName());

        // One Intent is reused for all four buttons; each getBroadcast call takes the extras set
        // just before it.
        Intent mediaBtnIntent = new Intent(MEDIA_BUTTON_ACTION);
        mediaBtnIntent.setComponent(broadcastReceiverComponentName);

        mediaBtnIntent.putExtra(BUTTON_ID_EXTRA, BUTTON_PLAY);
        mediaBtnIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(
                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_LEFT));

        // Request codes differ per button. Matching on action and component alone ignores extras,
        // so with one code the four buttons would share a single PendingIntent whose extras
        // FLAG_UPDATE_CURRENT overwrites with the last ones.
        PendingIntent PlayPauseService = PendingIntent.getBroadcast(
                getApplicationContext(), BUTTON_PLAY, mediaBtnIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        normalView.setOnClickPendingIntent(R.id.status_bar_play, PlayPauseService);
        expandedView.setOnClickPendingIntent(R.id.status_bar_play,
                PlayPauseService);

        mediaBtnIntent.putExtra(BUTTON_ID_EXTRA, BUTTON_NEXT);
        mediaBtnIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(
                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SOFT_RIGHT));
        PendingIntent NextPIntent = PendingIntent.getBroadcast(
                getApplicationContext(), BUTTON_NEXT, mediaBtnIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Button on click handlers
        normalView.setOnClickPendingIntent(R.id.status_bar_next, NextPIntent);
        expandedView.setOnClickPendingIntent(R.id.status_bar_next, NextPIntent);

        mediaBtnIntent.putExtra(BUTTON_ID_EXTRA, BUTTON_PREV);
        mediaBtnIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(
                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
        PendingIntent PrevPIntent = PendingIntent.getBroadcast(
                getApplicationContext(), BUTTON_PREV, mediaBtnIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Previous is wired on the expanded layout only; the normal layout gets play, next and
        // collapse.
        expandedView.setOnClickPendingIntent(R.id.status_bar_prev, PrevPIntent);

        mediaBtnIntent.putExtra(BUTTON_ID_EXTRA, BUTTON_COLLAPSE);
        mediaBtnIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(
                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(
                getApplicationContext(), BUTTON_COLLAPSE, mediaBtnIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        normalView.setOnClickPendingIntent(R.id.status_bar_collapse,
                pendingIntent2);
        expandedView.setOnClickPendingIntent(R.id.status_bar_collapse,
                pendingIntent2);

        // A fresh build always shows the pause icon; onPause switches it to play afterwards.
        normalView.setImageViewResource(R.id.status_bar_play, R.drawable.s_pause);
        expandedView.setImageViewResource(R.id.status_bar_play,
                R.drawable.s_pause);

        // Null title and artist each fall back to the R.string.unknow text.
        if (title == null) {
            title = PlayerConstants.getString(appContext, R.string.unknow);
        }

        normalView.setTextViewText(R.id.status_bar_track_name, title);
        expandedView.setTextViewText(R.id.status_bar_track_name, title);

        if (artist == null) {
            artist = PlayerConstants.getString(appContext, R.string.unknow);
        }

        normalView.setTextViewText(R.id.status_bar_artist_name, artist);
        expandedView.setTextViewText(R.id.status_bar_artist_name, artist);

        notification.contentView = normalView;
        notification.bigContentView = expandedView;

        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.logo_notification_24_24;

        // Picks the landscape viewer action when AppUtils reports landscape, otherwise the
        // portrait one.
        if (AppUtils.isLandscape(this)) {
            notification.contentIntent = PendingIntent.getActivity(
                    NotificationService.this, 0, new Intent(
                            "com.lormelor.sydavik.PLAYBACK_VIEWER_LAND")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
        } else {
            notification.contentIntent = PendingIntent.getActivity(
                    NotificationService.this, 0, new Intent(
                            "com.lormelor.sydavik.PLAYBACK_VIEWER")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
        }

        startForeground(55, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {

        // No binder is offered. bindService with BIND_AUTO_CREATE from SydaVikApplication still
        // creates the service and keeps it alive while bound.
        return null;
    }

    /**
     * The null check builds the options once per service instance. The Handler is created on the
     * calling thread and passed to the loader for its callbacks.
     */
    private void initImageOptions() {
        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.l_notification_pic)
                    .showImageOnFail(R.drawable.l_notification_pic)
                    .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .extraForDownloader(new ExtraForHibyDownloader(R.drawable.l_notification_pic))
                    .displayer(new SimpleBitmapDisplayer())
                    .handler(new Handler()).build();
        }
    }

}
