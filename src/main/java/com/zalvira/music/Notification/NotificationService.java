/*
 * Keeps a foreground media notification for the music player in step with playback. Commands
 * arrive as start intents carrying an integer action, and each action is routed to a method that
 * reloads the current track's text and cover, redraws with a given bitmap, or only updates the
 * play/pause icon and labels. All drawing goes through showNotification or buildStatusBar under
 * the shared lock. Both pick layouts from a style preference and the system notification text
 * color, then call startForeground with one fixed id. Cover images load asynchronously through
 * Glide targets that are handed this service.
 */
package com.zalvira.music.Notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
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
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;

import app.media.MusicUtils2;
import app.media.player.notification.CoverLoadingListener;
import app.media.player.notification.LocalCoverTarget;
import app.media.player.notification.OnlineCoverTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.LinkedList;

import org.apache.log4j.Logger;

public class NotificationService extends Service {

    public static final Logger LOG = Logger.getLogger(NotificationService.class);
    /**
     * Bundle key whose int value selects one of the ACTION_* branches in onStartCommand; a missing
     * key reads as 0 and falls to the warning branch.
     */
    public static final String ACTION_KEY = "notify_service_action";
    public static final int ACTION_REFRESH = 1;
    public static final int ACTION_TRACK_INFO = 2;
    public static final int ACTION_STATUS_BAR = 3;
    public static final int ACTION_COMPANY = 4;
    /**
     * Bundle key for the boolean play state read only by the ACTION_STATUS_BAR branch; if absent,
     * getBoolean yields false and the paused icon is shown.
     */
    public static final String STATUS_VALUE_KEY = "update_by_status_value";

    /**
     * The one Notification object reused by every redraw; its views, flags and intent are
     * overwritten each time before startForeground is called again.
     */
    public Notification notification;//当前显示的对象
    /**
     * Built only to probe the platform's default notification layout for its title text color.
     */
    public Notification compatNotification;
    public RemoteViews compactView;
    public RemoteViews expandedView;
    public DisplayImageOptions displayOptions;
    public Context appContext;
    /**
     * Set as a side effect of getNotificationIconRes, buildStatusBar and showNotification, so its
     * value is only current right after one of those runs.
     */
    public boolean isLightBackground = false;
    /**
     * Style preference: 1 and 2 force fixed layouts and text colors, while 0 (the default) chooses
     * layouts from the detected system text color.
     */
    public int styleType = 0;
	/**
	 * Text color read from the inflated expanded layout; 0 means not read yet, and
	 * resolveTextColor uses that to run its lookup once.
	 */
	public int layoutTextColor = 0;
    //缓存的默认字体色，避免多次重新查找布局
	public int cachedTextColor = 0;
    public String trackName = "";
    public String artistName = "";
    public String coverUri = "";
    /**
     * Fixed id, so every startForeground call replaces the same notification instead of adding a
     * new one.
     */
    public static final int NOTIFICATION_ID = 55;
    /**
     * These values serve both as the button-id extra and as PendingIntent request codes, so they
     * must stay distinct.
     */
    public final static int BUTTON_PLAY = 1;
    public final static int BUTTON_NEXT = 2;
    public final static int BUTTON_COLLAPSE = 3;
    public final static int BUTTON_PREV = 4;
    public static final String BUTTON_ID_KEY = "buttonId";
    public static String mediaButtonAction = "ACTION_MEDIA_BUTTON";

    /* 只操作notification */
    public final Object lock = new Object();

    @Override
    public void onCreate() {
        // The order matters: displayOptions needs the style and text color probe, and notification
        // must exist before updateTrackInfo can draw into it.
        super.onCreate();
        LOG.debug("onCreate");
        appContext = this;
        initDisplayOptions();
        initNotification();
        updateTrackInfo(PlayerManager.getInstance().currentPlayingAudio());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or missing extras carries no action, so the service asks not to be
        // restarted for it; any bundle, even with an unknown action, returns START_STICKY.
        if (intent == null) {
            return START_NOT_STICKY;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return START_NOT_STICKY;
        }
        int action = bundle.getInt(ACTION_KEY, 0);

        switch (action) {
            case ACTION_REFRESH:
                updateTrackInfo(PlayerManager.getInstance().currentPlayingAudio());
                break;
            case ACTION_TRACK_INFO:
                refreshTrackInfo(NotificationService.this);
                break;
            case ACTION_STATUS_BAR:
                boolean isPlaying = bundle.getBoolean(STATUS_VALUE_KEY);
                updateStatusBar(isPlaying);
                break;
            case ACTION_COMPANY:
            	showCompanyInfo();
            	break;
            default:
                LOG.warn("unknown action : " + action);
                break;

        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Drops the ongoing notification along with the foreground state so it does not outlive
        // the service.
        removeForeground();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LOG.error("oops! system on low memory.");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is driven only through start intents.
        return null;
    }

    private boolean isLightTheme() {
        // True when the platform's default notification text color is not close to black, judged
        // by the 180 distance rule in isSimilarColor.
        return !(isSimilarColor(Color.BLACK, getDefaultTextColor(this)));
    }

    private void initNotification() {
        if (notification == null) {
            notification = new Notification.Builder(this).build();
        }
    }

    private void initDisplayOptions() {
        if (displayOptions == null) {
            // Uses the same drawable for loading and failure, picked by the current style and text
            // color; the Handler is created on the thread running onCreate.
            displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(getNotificationIconRes()).showImageOnFail(getNotificationIconRes())
                    .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
        }
    }

    private int getNotificationIconRes() {
        // Besides choosing the icon, this refreshes styleType and isLightBackground for later
        // callers; style 1 gives the white variant, 2 the other one, and 0 decides by the detected
        // text color.
        isLightBackground = isLightTheme();
        styleType = getNotificationStyle();
        return styleType == 1 ? R.drawable.s_notification_pic_white02 : (styleType == 2 ? R.drawable.l_notification_pic : (isLightBackground ? R.drawable.l_notification_pic : R.drawable.s_notification_pic_white02));
    }

    public static void refreshTrackInfo(NotificationService service) {
        service.showTrackInfo();
    }
    
    private void showCompanyInfo(){
    	synchronized (lock) {
    		// Decodes the placeholder icon as the cover and shows the company string as the title,
    		// with a single space as the artist so the unknown-artist fallback does not replace
    		// it.
    		this.showNotification(BitmapFactory.decodeResource(getResources(), getNotificationIconRes()), getResources().getString(R.string.company), " ");
		}
    }
    
    private void showTrackInfo() {
        synchronized (lock) {
            this.showNotification(BitmapFactory.decodeResource(getResources(), getNotificationIconRes()), this.trackName, this.artistName);
        }
    }

    private void updateTrackInfo(AudioInfo audioInfo) {
        // Copies title and artist into fields so later redraws (showTrackInfo, showAlbumArt,
        // buildStatusBar) reuse them without the audio object.
        ItemModel model = new ItemModel(audioInfo, true);
        this.trackName = model.mName;
        this.artistName = model.mArtist;
        this.coverUri = "audio-meta-file://" + model.mPath;
        IPlayer i = PlayerManager.getInstance().currentPlayer();
        // In this branch the cover comes straight from the current player, drawing at once with
        // that bitmap or with the placeholder when it has none; otherwise the cover is fetched
        // asynchronously and the target is given this service.
        if (PlayerManager.getInstance().isTelroTra()) {
			if(i.getCurrentCover() == null){
				showTrackInfo();
			}else{
				showAlbumArt(i.getCurrentCover());
			}
        } else {
        	if(Util.isLoadOnlineImage(model)){
        		Glide.with(this).load(model.mImageUrl)
						.asBitmap()
						.placeholder(R.drawable.skin_center_cover)
						.into(new OnlineCoverTarget(this));
        	}else{
        		MusicInfo musicInfo;
        		// The resolved music info is the model Glide loads from, with the original source
        		// cached on disk.
        		musicInfo = MusicUtils2.resolveMusicInfoIndexed(model);
				Glide.with(this).from(MusicInfo.class).asBitmap()
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.load(musicInfo)
						.into(new LocalCoverTarget(this));
		}
        }
    }
    
    /**
     * Static entry so code holding the service, such as the cover targets, can redraw with a
     * loaded bitmap.
     */
    public static void refreshAlbumArt(NotificationService service, Bitmap bitmap) {
    	service.showAlbumArt(bitmap);
    }
    
    private void showAlbumArt(Bitmap bitmap){
    	synchronized (lock) {
    		this.showNotification(bitmap, this.trackName, this.artistName);
		}
    }

    /**
     * Created during construction and bound to this service instance.
     */
    public ImageLoadingListener imageLoadListener = new CoverLoadingListener(NotificationService.this);

    @SuppressWarnings("ResourceType")
    private void updateStatusBar(boolean isPlaying) {
        synchronized (lock) {
            this.buildStatusBar(isPlaying);
        }
    }

    @SuppressWarnings("ResourceType")
    private void buildStatusBar(boolean isPlaying) {
        // Lighter path than showNotification: existing RemoteViews are kept and only the play icon
        // and labels change; views created here when none exist yet carry no button click intents.
        styleType = getNotificationStyle();
        isLightBackground = isLightTheme();
        try {
            if (compactView == null) {
                if (styleType == 1) {
                    compactView = new RemoteViews(getPackageName(), R.layout.notification_status_bar_3_white);
                } else if (styleType == 2) {
                    compactView = new RemoteViews(getPackageName(), R.layout.notification_status_bar_3_dark);
                } else {
                    compactView = new RemoteViews(getPackageName(), isLightBackground ? R.layout.notification_status_bar_3_tran : R.layout.notification_status_bar_3);
                }
            }
            if (expandedView == null) {
                if (styleType == 1) {
                    expandedView = new RemoteViews(getPackageName(), R.layout.notification_status_bar_expanded_3_white);
                } else if (styleType == 2) {
                    expandedView = new RemoteViews(getPackageName(), R.layout.notification_status_bar_expanded_dark_3);
                } else {
                    expandedView = new RemoteViews(getPackageName(), isLightBackground ? R.layout.notification_status_bar_expanded_3_tran : R.layout.notification_status_bar_expanded_3);
                }
            }

            compactView.setImageViewResource(R.id.status_bar_play, this.getPlayButtonIcon(isPlaying));
            expandedView.setImageViewResource(R.id.status_bar_play, this.getPlayButtonIcon(isPlaying));

            // Unlike showNotification, this writes the fallback into the trackName field itself,
            // so later redraws see the fallback text too.
            if (trackName == null || trackName.equals("")) {
                trackName = NameString.getResoucesString(this, R.string.unknow);
            }
            compactView.setTextViewText(R.id.status_bar_track_name, trackName);
            expandedView.setTextViewText(R.id.status_bar_track_name, trackName);
            if (styleType == 1) {
                compactView.setInt(R.id.status_bar_track_name, "setTextColor", Color.BLACK);
                expandedView.setInt(R.id.status_bar_track_name, "setTextColor", Color.BLACK);
            } else if (styleType == 2) {
                compactView.setInt(R.id.status_bar_track_name, "setTextColor", Color.WHITE);
                expandedView.setInt(R.id.status_bar_track_name, "setTextColor", Color.WHITE);
            }
            if (artistName == null || artistName.equals("")) {
                artistName = NameString.getResoucesString(this, R.string.unknow);
            } else if(AudioItem.GetDeafultDbName(this, DefaultDbName.ArtristName).equals(artistName))
            {
            	artistName = NameString.getResoucesString(this, R.string.unknow);;
            }
            compactView.setTextViewText(R.id.status_bar_artist_name, artistName);
            expandedView.setTextViewText(R.id.status_bar_artist_name, artistName);
            notification.contentView = compactView;
            notification.bigContentView = expandedView;
            // Replaces all flags with the ongoing flag, which keeps the entry from being swiped
            // away.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.icon = R.drawable.mymusic;
            Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setComponent(new ComponentName(this, Main3Activity.class));
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Tapping the body opens Main3Activity as a launcher start, reusing an existing task
            // where one exists.
            PendingIntent pi = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            notification.contentIntent = pi;
            startForeground(NOTIFICATION_ID, notification);
            // On the first draw in style 0 the layout text color is read, and the track is
            // reloaded so the cover is drawn again with it known.
            if (this.resolveTextColor()) {
                //需重新初始化封面
                this.updateTrackInfo(PlayerManager.getInstance().currentPlayingAudio());
            }
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }


    private boolean resolveTextColor() {
        //只在默认样式且尚未取到布局字体色时查找一次
        boolean forbidFindColor = styleType != 0 || layoutTextColor != 0;
        if (forbidFindColor) {
            return false;
        }
        // Inflates the same layout just attached as the expanded view, so the color read matches
        // what is shown.
        int layoutId = notification.bigContentView.getLayoutId();
        ViewGroup group = (ViewGroup) LayoutInflater.from(this).inflate(layoutId, null);

        if (group.findViewById(R.id.status_bar_track_name) != null) {
            layoutTextColor = ((TextView) group.findViewById(R.id.status_bar_track_name))
                    .getCurrentTextColor();
        } else {
            // If the layout has no track name view, the first non-white TextView color found by
            // the tree search is used instead.
            layoutTextColor = findTextColor(group);
        }
        return true;
    }

    /**
     * Style 2 playing gives s_pause and paused gives s_play; style 1 gives the white icons; style
     * 0 picks by isLightBackground, for example playing with a non-dark system text gives s_pause;
     * any other style value gives s_play.
     */
    private int getPlayButtonIcon(boolean isPlaying) {
        if (isPlaying) {
            if (styleType == 2) {
                return R.drawable.s_pause;
            } else if (styleType == 1) {
                return R.drawable.s_pause_white;
            } else if (styleType != 0) {
                return R.drawable.s_play;
            }
            return isLightBackground ? R.drawable.s_pause : R.drawable.s_pause_white;
        }
        if (styleType == 1) {
            return R.drawable.s_play_white;
        } else if (styleType != 0) {
            return R.drawable.s_play;
        }
        return isLightBackground ? R.drawable.s_play : R.drawable.s_play_white;
    }

    @SuppressWarnings("ResourceType")
    private void showNotification(Bitmap bitmap, String trackName, String artist) {
        styleType = getNotificationStyle();
        isLightBackground = isLightTheme();
        try {
            // Both views are rebuilt from scratch on every call, so cover, click intents and
            // labels never carry over from a previous draw.
            if (styleType == 1) {
                compactView = new RemoteViews(getPackageName(), R.layout.notification_status_bar_3_white);
                expandedView = new RemoteViews(getPackageName(), R.layout.notification_status_bar_expanded_3_white);
            } else if (styleType == 2) {
                compactView = new RemoteViews(getPackageName(), R.layout.notification_status_bar_3_dark);
                expandedView = new RemoteViews(getPackageName(), R.layout.notification_status_bar_expanded_dark_3);
            } else {
                compactView = new RemoteViews(getPackageName(), isLightBackground ? R.layout.notification_status_bar_3_tran : R.layout.notification_status_bar_3);
                expandedView = new RemoteViews(getPackageName(), isLightBackground ? R.layout.notification_status_bar_expanded_3_tran : R.layout.notification_status_bar_expanded_3);
            }

            if (bitmap != null) {
                compactView.setViewVisibility(R.id.status_bar_album_art, View.VISIBLE);
                expandedView.setViewVisibility(R.id.status_bar_album_art, View.VISIBLE);
                compactView.setImageViewBitmap(R.id.status_bar_album_art, bitmap);
                expandedView.setImageViewBitmap(R.id.status_bar_album_art, bitmap);
            } else {
                // INVISIBLE rather than GONE keeps the cover's space, so text does not shift when
                // no bitmap is available.
                compactView.setViewVisibility(R.id.status_bar_album_art, View.INVISIBLE);
                expandedView.setViewVisibility(R.id.status_bar_album_art, View.INVISIBLE);
            }

            // All buttons broadcast to the media button receiver inside this package, told apart
            // by the button-id extra and a key event code.
            ComponentName componentName = new ComponentName(this.getPackageName(), MediaButtonIntentReceiver.class.getName());
            Intent buttonIntent = new Intent(mediaButtonAction);
            buttonIntent.setComponent(componentName);

            buttonIntent.putExtra(BUTTON_ID_KEY, BUTTON_PLAY);
            buttonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 1));

            // One Intent object is mutated and reused; the distinct request codes keep the four
            // PendingIntents apart, because Intent matching ignores extras and FLAG_UPDATE_CURRENT
            // would otherwise overwrite one button's extras with the next.
            PendingIntent playIntent = PendingIntent.getBroadcast(this, BUTTON_PLAY, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            compactView.setOnClickPendingIntent(R.id.status_bar_play, playIntent);
            expandedView.setOnClickPendingIntent(R.id.status_bar_play, playIntent);

            buttonIntent.putExtra(BUTTON_ID_KEY, BUTTON_NEXT);
            buttonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 2));

            PendingIntent nextIntent = PendingIntent.getBroadcast(this, BUTTON_NEXT, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            compactView.setOnClickPendingIntent(R.id.status_bar_next, nextIntent);
            expandedView.setOnClickPendingIntent(R.id.status_bar_next, nextIntent);

            buttonIntent.putExtra(BUTTON_ID_KEY, BUTTON_PREV);
            buttonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 3));

            PendingIntent prevIntent = PendingIntent.getBroadcast(this, BUTTON_PREV, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The previous-track button is wired only on the expanded view.
            expandedView.setOnClickPendingIntent(R.id.status_bar_prev, prevIntent);

            buttonIntent.putExtra(BUTTON_ID_KEY, BUTTON_COLLAPSE);
            buttonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 4));

            PendingIntent buttonIntent2 = PendingIntent.getBroadcast(this, BUTTON_COLLAPSE, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            compactView.setOnClickPendingIntent(R.id.status_bar_collapse, buttonIntent2);
            expandedView.setOnClickPendingIntent(R.id.status_bar_collapse, buttonIntent2);

            // The play icon follows the live player state rather than a passed value as in
            // buildStatusBar.
            boolean isPlaying = PlayerManager.getInstance().isPlaying();

            compactView.setImageViewResource(R.id.status_bar_play, this.getPlayButtonIcon(isPlaying));
            expandedView.setImageViewResource(R.id.status_bar_play, this.getPlayButtonIcon(isPlaying));
            // Only the parameter is replaced here, so the trackName field keeps its value.
            if (trackName == null || trackName.equals("")) {
                trackName = NameString.getResoucesString(this, R.string.unknow);
            }
            compactView.setTextViewText(R.id.status_bar_track_name, trackName);
            expandedView.setTextViewText(R.id.status_bar_track_name, trackName);
            if (styleType == 1) {
                compactView.setInt(R.id.status_bar_track_name, "setTextColor", Color.BLACK);
                expandedView.setInt(R.id.status_bar_track_name, "setTextColor", Color.BLACK);
            } else if (styleType == 2) {
                compactView.setInt(R.id.status_bar_track_name, "setTextColor", Color.WHITE);
                expandedView.setInt(R.id.status_bar_track_name, "setTextColor", Color.WHITE);
            }

            if (artist == null || artist.equals("")) {
                artist = NameString.getResoucesString(this, R.string.unknow);
            } else if(AudioItem.GetDeafultDbName(this, DefaultDbName.ArtristName).equals(artist))
            {
            	artist = NameString.getResoucesString(this, R.string.unknow);;
            }
            compactView.setTextViewText(R.id.status_bar_artist_name, artist);
            expandedView.setTextViewText(R.id.status_bar_artist_name, artist);

            notification.contentView = compactView;
            notification.bigContentView = expandedView;
            notification.flags = Notification.FLAG_ONGOING_EVENT;

            notification.icon = R.drawable.mymusic;

            Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setComponent(new ComponentName(this, Main3Activity.class));
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent pi = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            notification.contentIntent = pi;
            startForeground(NOTIFICATION_ID, notification);
            // Same one-time color lookup as in buildStatusBar; the nested updateTrackInfo can
            // reach this method again, but by then the color is set so no further reload follows.
            if (this.resolveTextColor()) {
                //需重新初始化封面
                this.updateTrackInfo(PlayerManager.getInstance().currentPlayingAudio());
            }
        } catch (Exception e) {
        }
    }

    private void removeForeground() {
        try {
            stopForeground(true);
        } catch (Exception e) {
        }
    }

    private int getDefaultTextColor(Context ctx) {
        // A cached value of 0 counts as not cached, so a lookup that yields transparent is
        // repeated on every call.
        if (cachedTextColor != 0) {
            return cachedTextColor;
        }
        try {
            compatNotification = new NotificationCompat.Builder(ctx).build();
            // When the compat builder gives no content view, the color already read from this
            // app's layout is used if known, and black otherwise or after any exception.
            if (compatNotification.contentView != null) {
                final int layoutId = compatNotification.contentView.getLayoutId();
                ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(ctx).inflate(layoutId, null, false);
                // The platform title view's color is preferred; the tree search is the fallback
                // for layouts without that id.
                if (viewGroup.findViewById(android.R.id.title) != null) {
                    cachedTextColor = ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
                } else {
                    cachedTextColor = NotificationService.findTextColor(viewGroup);
                }
                return cachedTextColor;
            } else if (layoutTextColor != 0) {
                return layoutTextColor;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.BLACK;
    }

    public static int findTextColor(ViewGroup group) {
        // Breadth-first walk: the list is used as a queue of view groups, each one scanned for
        // direct children, then removed from the front.
        LinkedList<ViewGroup> list = new LinkedList<>();
        list.add(group);
        int color = Color.TRANSPARENT;
        while (list.size() > 0) {
            ViewGroup viewGroup = list.getFirst();
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                    list.add((ViewGroup) viewGroup.getChildAt(i));
                } else if (viewGroup.getChildAt(i) instanceof TextView
                        && ((TextView) viewGroup.getChildAt(i)).getCurrentTextColor() != Color.WHITE) {
                    // Every non-white TextView overwrites the result, so the last one reached in
                    // breadth-first order wins; transparent (0) is returned if none exists.
                    color = ((TextView) viewGroup.getChildAt(i)).getCurrentTextColor();
                }
            }
            list.remove(viewGroup);
        }
        return color;
    }

    //颜色距离小于180时视为相近
    public static boolean isSimilarColor(int a, int b) {
        // On one specific device model a white second color (-1) is treated as similar without
        // measuring.
        if (android.os.Build.MODEL.equals("vivo X3L")) {
            if (b == -1) {
                return true;
            }
        }
        // Alpha is forced to opaque so only the RGB channels count.
        a |= 0xff000000;
        b |= 0xff000000;
        int dr = Color.red(a) - Color.red(b);
        int dg = Color.green(a) - Color.green(b);
        int db = Color.blue(a) - Color.blue(b);
        // Euclidean RGB distance; black against white is about 441.7, not similar, while black
        // against 0x555555 is about 147.2, below 180 and so similar.
        double distance = Math.sqrt(dr * dr + dg * dg + db * db);
        return distance < 180;
    }

    private int getNotificationStyle() {
        // Reads the user's style setting, defaulting to 0 when nothing is stored.
        return ShareprefenceTool.getInstance().getIntShareprefence(NameString.NOTIFICATION_SET, this, 0);
    }
}
