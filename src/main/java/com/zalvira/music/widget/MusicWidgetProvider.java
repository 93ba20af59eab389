package com.zalvira.music.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class MusicWidgetProvider extends AppWidgetProvider {

    /**
     * Key of the int request code that MusicService.onStartCommand reads from the start intent's
     * extras.
     */
    public static final String EXTRA_BUNDLE_KEY = "bundle";

    /**
     * These codes also serve as PendingIntent request codes in onUpdate. That keeps the four
     * service intents distinct, because the intents differ only in extras. Tapping next delivers
     * code 1, and the service calls next(false).
     */
    public static final int REQUEST_PLAY = 0;
    public static final int REQUEST_NEXT = 1;
    public static final int REQUEST_PREVIOUS = 2;
    public static final int REQUEST_ALBUM_ART = 3;

    /**
     * Broadcast actions that MusicService sends; onReceive matches them by exact string equality.
     */
    public static final String ACTION_AUDIOITEM = "WIDGET_AUDIOITEM";
    public static final String ACTION_NEXT = "WIDGET_NEXT";
    public static final String ACTION_PREVIOUS = "WIDGET_PREIVOUS";
    public static final String ACTION_PAUSE = "WIDGET_PAUSE";
    public static final String ACTION_PLAY = "WIDGET_PLAY";
    public static final String ACTION_UPDATE_PIC = "WIDGET_UPDATEPIC";
    public static final String ACTION_PREPARING = "WIDGET_PREPARING";


    /**
     * Held on the provider instance. Every callback that uses these fields recreates them when
     * they are null rather than assuming an earlier callback set them.
     */
    public Intent serviceIntent;
    public RemoteViews remoteViews;


    private void initDisplayOptions() {
        // Built once per instance. The placeholder drawable covers loading, an empty URI and
        // failure. The Handler binds to the calling thread's looper, so loader callbacks post back
        // there.
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.l_notification_pic)
                    .showImageForEmptyUri(R.drawable.l_notification_pic)
                    .showImageOnFail(R.drawable.l_notification_pic)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new BitmapDisplayer() {
                        @Override
                        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                            // 挂件没有 ImageView，封面在加载回调里写入 RemoteViews
                        }
                    })
                    .handler(new Handler())
                    .build();
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        // Runs when the last widget is removed. Stopping the service makes its onDestroy
        // unregister the player listener, so broadcasts stop.
        if (serviceIntent == null) {
            serviceIntent = new Intent(context, MusicService.class);
        }
        context.stopService(serviceIntent);

    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        if (serviceIntent == null) {
            serviceIntent = new Intent(context, MusicService.class);
        }
        // Runs when the first widget is placed. It starts the service through Util.startService so
        // player events reach the widget.
        Util.startService(context, serviceIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // The options must exist before either loadImage call below uses them.
        initDisplayOptions();
        String action = intent.getAction();

        if (remoteViews == null) {
            // partiallyUpdateAppWidget applies only the changes recorded on this RemoteViews, so
            // the click wiring set in onUpdate stays on the widget.
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.status_bar_expanded);
        }

        // The button shows the opposite action: ACTION_PLAY sets the pause icon and ACTION_PAUSE
        // sets the play icon.
        if (action.equals(ACTION_PLAY)) {
            remoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.s_pause);
        } else if (action.equals(ACTION_PAUSE)) {
            remoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.s_play);
        } else if (action.equals(ACTION_AUDIOITEM)) {
            // The item arrives as a Serializable under MusicService.audioItemExtra.
            updateTrackInfo(context, (AudioItem) intent.getSerializableExtra(MusicService.audioItemExtra));
        } else if (action.equals(ACTION_PREPARING)) {
            remoteViews.setTextViewText(R.id.status_bar_track_name, context.getResources().getString(R.string.company));
            remoteViews.setTextViewText(R.id.status_bar_artist_name, "");
            // Requests art for a fixed URI with no track path; on failure the placeholder drawable
            // is set explicitly.
            ImageLoader.getInstance().loadImage("audio-meta-file://!@#$", displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    remoteViews.setImageViewBitmap(R.id.status_bar_album_art, loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    remoteViews.setImageViewResource(R.id.status_bar_album_art, R.drawable.l_notification_pic);
                }
            });
        }
        ComponentName mComponentName = new ComponentName(context, MusicWidgetProvider.class);
        // Sends the update to every widget id of this provider, not only the ids named by the
        // broadcast.
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(AppWidgetManager.getInstance(context).getAppWidgetIds(mComponentName), remoteViews);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        if (serviceIntent == null) {
            serviceIntent = new Intent(context, MusicService.class);
        }

        if (remoteViews == null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.status_bar_expanded);
        }
        // Hides the collapse view from the shared layout on the widget.
        remoteViews.setViewVisibility(R.id.status_bar_collapse, View.INVISIBLE);

        // One Bundle and one serviceIntent are reused. Each putInt overwrites the code, and
        // putExtras copies it into the intent before the next PendingIntent is created from it.
        Bundle bundle = new Bundle();//实例化一个Bundle

        bundle.putInt(EXTRA_BUNDLE_KEY, REQUEST_PLAY);
        serviceIntent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getService(context, REQUEST_PLAY, serviceIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.status_bar_play, pendingIntent);

        bundle.putInt(EXTRA_BUNDLE_KEY, REQUEST_NEXT);
        serviceIntent.putExtras(bundle);
        PendingIntent nextIntent = PendingIntent.getService(context, REQUEST_NEXT, serviceIntent, REQUEST_NEXT);
        remoteViews.setOnClickPendingIntent(R.id.status_bar_next, nextIntent);


        bundle.putInt(EXTRA_BUNDLE_KEY, REQUEST_PREVIOUS);
        serviceIntent.putExtras(bundle);
        PendingIntent previousIntent = PendingIntent.getService(context, REQUEST_PREVIOUS, serviceIntent, REQUEST_PREVIOUS);
        remoteViews.setOnClickPendingIntent(R.id.status_bar_prev, previousIntent);

        bundle.putInt(EXTRA_BUNDLE_KEY, REQUEST_ALBUM_ART);
        serviceIntent.putExtras(bundle);
        PendingIntent actIntent = PendingIntent.getService(context, REQUEST_ALBUM_ART, serviceIntent, REQUEST_ALBUM_ART);
        remoteViews.setOnClickPendingIntent(R.id.status_bar_album_art, actIntent);

        // A full update installs the click wiring. If a track is already playing, its text and art
        // are then written into the same RemoteViews.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, remoteViews);
        AudioItem audioItem = SydaVik.getInstance().getCurrentPlayingItem();
        if (audioItem != null) {
            updateTrackInfo(context, audioItem);
        }
    }

    public DisplayImageOptions displayOptions;

    /**
     * TextUtils.isEmpty treats null and "" alike, so either falls back to the unknow string
     * resource. Art is requested from the item's path, and the placeholder drawable is set if
     * loading fails.
     */
    private void updateTrackInfo(Context context, AudioItem audioItem) {

        String trackName = audioItem.name;
        String artist = audioItem.artist;


        trackName = TextUtils.isEmpty(trackName) ? NameString.getResoucesString(context, R.string.unknow) : trackName;
        artist = TextUtils.isEmpty(artist) ? NameString.getResoucesString(context, R.string.unknow) : artist;

        remoteViews.setTextViewText(R.id.status_bar_track_name, trackName);
        remoteViews.setTextViewText(R.id.status_bar_artist_name, artist);

        ImageLoader.getInstance().loadImage("audio-meta-file://" + audioItem.path, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                remoteViews.setImageViewBitmap(R.id.status_bar_album_art, loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                remoteViews.setImageViewResource(R.id.status_bar_album_art, R.drawable.l_notification_pic);
            }
        });
    }

}
