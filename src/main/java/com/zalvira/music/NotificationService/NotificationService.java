/*
 * Keeps an ongoing foreground notification in step with SydaVik playback events. An inner listener
 * reacts to new metadata by loading the track's cover with Universal Image Loader, then rebuilding
 * both the collapsed and expanded RemoteViews in updateNotification. Pause and resume only swap
 * the play button icon on the existing views and repost. One Notification object and the two
 * RemoteViews fields are shared and changed by all these callbacks, and each post goes through
 * startForeground with the same id, so it replaces the previous one. Stop removes the notification
 * but keeps the service and its listener alive, so later events bring it back.
 */
package com.zalvira.music.NotificationService;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;

import com.zalvira.music.R;
import com.zalvira.music.broadcast.MediaButtonIntentReceiver;
import com.zalvira.music.cache.ImageInfo;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.utils.NameString;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Foreground service that mirrors SydaVik state in an ongoing notification with id 55. It
 * registers its listener in onCreate and cannot be bound.
 */
public class NotificationService extends Service
{

	public static final int PLAYBACKSERVICE_STATUS = 1;

	/**
	 * Extra key under which each button's broadcast to MediaButtonIntentReceiver carries its
	 * button code, one of the KEYCODE_MEDIA_* values below.
	 */
	public static final String CMDNOTIF = "buttonId";
	//intent extra keycode

	public static final int KEYCODE_MEDIA_PLAY_PAUSE = 1;
	/**
	 * These codes, with KEYCODE_MEDIA_PLAY_PAUSE above, are also the PendingIntent request codes
	 * in updateNotification, so they must stay distinct.
	 */
	public static final int KEYCODE_MEDIA_NEXT = 2;
	public static final int KEYCODE_MEDIA_PREVIOUS = 3;
	public static final int KEYCODE_MEDIA_STOP= 4;

	/**
	 * Action set on the button broadcasts; because those intents also name their component,
	 * delivery goes to that receiver.
	 */
	public static String ACTION_MEDIA_BUTTON = "ACTION_MEDIA_BUTTON";

	/**
	 * Single Notification built empty in onCreate and then filled through its public fields before
	 * each post; reusing it lets pause and resume keep the content last set by updateNotification.
	 */
	private Notification status;
	/**
	 * Collapsed layout, replaced by each updateNotification; otherwise only its play icon changes,
	 * and it stays null until the first metadata, pause or resume event.
	 */
	RemoteViews views;
	RemoteViews bigViews;
	/**
	 * Application context, used for resource string lookups.
	 */
	private Context mContext;
	/**
	 * Last item handed to onMetaAvailable; the image callback reads it when the load finishes, so
	 * the text shown belongs to the latest item delivered by then.
	 */
	AudioItem mCurrentDisplayAudio;

	public static final String TAG = "NotificationService";

	boolean isplaying = true;

	private DisplayImageOptions options;

	@Override
	public void onCreate(){
		super.onCreate();
		// The image options must exist before the listener is registered below and can start a
		// load.
		initImageloader();
		mContext = getApplicationContext();
		status = new Notification.Builder(this).build();

		// mPlayerEventListener is already set here because field initializers run at construction,
		// before onCreate.
		SydaVik.getInstance().addOnPlayerStateListener(mPlayerEventListener);
	}

	@Override
	public void onDestroy(){
		// Removes the same instance added in onCreate, so the singleton no longer calls into this
		// service.
		SydaVik.getInstance().removeOnPlayerStateListener(mPlayerEventListener);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	final void updateNotification(Bitmap coverArt , String titleName , String artisName , String albumName) {

		// Fresh RemoteViews on each call, so actions applied to earlier layouts are not carried
		// over.
		views = new RemoteViews(this.getPackageName(), R.layout.status_bar);
		bigViews = new RemoteViews(this.getPackageName(), R.layout.status_bar_expanded);
		
		if(coverArt != null){
			views.setViewVisibility(R.id.status_bar_album_art, View.VISIBLE);
			bigViews.setViewVisibility(R.id.status_bar_album_art, View.VISIBLE);
			views.setImageViewBitmap(R.id.status_bar_album_art, coverArt);
			bigViews.setImageViewBitmap(R.id.status_bar_album_art, coverArt);
		}else{
			views.setViewVisibility(R.id.status_bar_album_art, View.INVISIBLE);
			bigViews.setViewVisibility(R.id.status_bar_album_art, View.INVISIBLE);
		}
		// response for play or pause event from status bar pop window
		//or head phone controller UI
		ComponentName componentName = new ComponentName(this.getPackageName()	, MediaButtonIntentReceiver.class.getName());
		// One Intent is reused for every button; getBroadcast captures its extras as they are at
		// each call, and the distinct request codes keep the PendingIntents apart, since extras
		// alone do not make two PendingIntents differ and FLAG_UPDATE_CURRENT would otherwise
		// overwrite earlier extras with later ones.
		Intent mediaButtonIntent = new Intent(ACTION_MEDIA_BUTTON);
		mediaButtonIntent.setComponent(componentName);
		mediaButtonIntent.putExtra(CMDNOTIF, KEYCODE_MEDIA_PLAY_PAUSE);							//button type
		mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,	KEYCODE_MEDIA_PLAY_PAUSE));//key down event
		PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this.getApplicationContext() , KEYCODE_MEDIA_PLAY_PAUSE , mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.status_bar_play,mediaPendingIntent);
		bigViews.setOnClickPendingIntent(R.id.status_bar_play,mediaPendingIntent);


		mediaButtonIntent.putExtra(CMDNOTIF, KEYCODE_MEDIA_NEXT);			//button type
		mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,KEYCODE_MEDIA_NEXT));//key down event

		mediaPendingIntent = PendingIntent.getBroadcast(this.getApplicationContext() , KEYCODE_MEDIA_NEXT , mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		views.setOnClickPendingIntent(R.id.status_bar_next,mediaPendingIntent);
		bigViews.setOnClickPendingIntent(R.id.status_bar_next,mediaPendingIntent);

		// Only the expanded layout has a prev button, so only bigViews is wired here; its
		// broadcast carries buttonId KEYCODE_MEDIA_STOP.
		mediaButtonIntent.putExtra(CMDNOTIF, KEYCODE_MEDIA_STOP);			//button type
		mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,KEYCODE_MEDIA_PREVIOUS));//key down event

		mediaPendingIntent = PendingIntent.getBroadcast(this.getApplicationContext() , KEYCODE_MEDIA_STOP , mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		bigViews.setOnClickPendingIntent(R.id.status_bar_prev,mediaPendingIntent);

		// The collapse button, in both layouts, sends buttonId KEYCODE_MEDIA_PREVIOUS under
		// request code KEYCODE_MEDIA_PREVIOUS.
		mediaButtonIntent.putExtra(CMDNOTIF, KEYCODE_MEDIA_PREVIOUS);			//button type
		mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_MEDIA_STOP));//key down event

		mediaPendingIntent = PendingIntent.getBroadcast(this.getApplicationContext() , KEYCODE_MEDIA_PREVIOUS , mediaButtonIntent , PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		views.setOnClickPendingIntent(R.id.status_bar_collapse,mediaPendingIntent);
		bigViews.setOnClickPendingIntent(R.id.status_bar_collapse,mediaPendingIntent);


		// New metadata is shown as playing, so the button shows the pause icon; onPause swaps it
		// to play.
		views.setImageViewResource(R.id.status_bar_play,R.drawable.s_pause);
		bigViews.setImageViewResource(R.id.status_bar_play,R.drawable.s_pause);


		if(titleName == null ){
			titleName = NameString.getResoucesString(mContext, R.string.unknow);
		}
		views.setTextViewText(R.id.status_bar_track_name, titleName);
		bigViews.setTextViewText(R.id.status_bar_track_name, titleName);

		// The default artist name stored in the database counts as missing: if artisName equals
		// the DefaultDbName.ArtristName value, the unknown string is shown instead.
		if(artisName == null || (AudioItem.GetDeafultDbName(mContext, DefaultDbName.ArtristName).equals(artisName))){
			artisName = NameString.getResoucesString(mContext, R.string.unknow);
		}
		views.setTextViewText(R.id.status_bar_artist_name, artisName);
		bigViews.setTextViewText(R.id.status_bar_artist_name, artisName);

		// bigContentView is set only here; the pause and resume handlers reassign contentView
		// alone and rely on bigViews being this same object.
		status.contentView = views;
		status.bigContentView = bigViews;
		status.flags	   = Notification.FLAG_ONGOING_EVENT;	// not allow user to clear the notification
		status.icon 	   = R.drawable.logo_notification_24_24;
		// Tapping the notification starts the activity for this action; FLAG_ACTIVITY_NEW_TASK is
		// needed because the start comes from outside an activity.
		status.contentIntent = PendingIntent.getActivity(this, 0,
				new Intent("com.lormelor.sydavik.PLAYBACK_VIEWER").addFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK),
				PendingIntent.FLAG_IMMUTABLE);
		// Posts or replaces notification 55 and keeps the service in the foreground; each post in
		// this class uses id 55.
		startForeground(55,status);
	}

	/**
	 * As an inner class it reads and writes the service's fields and calls updateNotification
	 * directly.
	 */
	class PlayerEventListener extends SydaVik.SimplePlayerStateListener{

		@Override
		public void onMetaAvailable(AudioItem currentAudio) {
			mCurrentDisplayAudio = currentAudio;

			ImageInfo info = new ImageInfo();
			info.type = "cover";
			info.size = "thumb";
			info.source = "first_avail";

			// Loads asynchronously; nothing is posted until the load completes, and
			// SimpleImageLoadingListener leaves failure and cancel empty, so a failed load posts
			// nothing for this track.
			ImageLoader.getInstance().loadImage(
					"audio-meta-file://" + currentAudio.path,
					options,
					new SimpleImageLoadingListener()
					{
						@Override
						public void onLoadingComplete( String imageUri , View view , Bitmap loadedImage){
							// Reads mCurrentDisplayAudio at completion time, not the currentAudio
							// that started this load.
							updateNotification(loadedImage, mCurrentDisplayAudio.name, mCurrentDisplayAudio.artist, mCurrentDisplayAudio.album);
						}
					}
			);
		}

		@Override
		public void onPause(){
			// Pause can arrive before any metadata, so the layouts are created on demand; a
			// bigViews made here is not attached to the notification.
			if(views == null){
				views = new RemoteViews(NotificationService.this.getPackageName(), R.layout.status_bar);
			}
			
			if(bigViews == null){
				bigViews = new RemoteViews(NotificationService.this.getPackageName(), R.layout.status_bar_expanded);
			}
			views.setImageViewResource(R.id.status_bar_play,R.drawable.s_play);
			bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.s_play);
			status.contentView = views;
			status.flags	   = Notification.FLAG_ONGOING_EVENT;
			status.icon 	   = R.drawable.logo_notification_24_24;
			status.contentIntent = PendingIntent.getActivity(getApplication(), 0,
					new Intent("com.lormelor.sydavik.PLAYBACK_VIEWER").addFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK),
					PendingIntent.FLAG_IMMUTABLE);
			// startForeground again because onStop may have taken the service out of the
			// foreground; id 55 replaces the current notification.
			startForeground(55, status);
			super.onPause();
		}

		@Override
		public void onResume(){
			if(views == null){
				views = new RemoteViews(NotificationService.this.getPackageName(), R.layout.status_bar);
			}

			if(bigViews == null){
				bigViews = new RemoteViews(NotificationService.this.getPackageName(), R.layout.status_bar_expanded);
			}
			views.setImageViewResource(R.id.status_bar_play,R.drawable.s_pause);
			bigViews.setImageViewResource(R.id.status_bar_play, R.drawable.s_pause);
			status.contentView = views;
			status.flags	   = Notification.FLAG_ONGOING_EVENT;
			status.icon 	   = R.drawable.logo_notification_24_24;
			status.contentIntent = PendingIntent.getActivity(getApplication(), 0,
					new Intent("com.lormelor.sydavik.PLAYBACK_VIEWER").addFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK),
					PendingIntent.FLAG_IMMUTABLE);
			startForeground(55, status);
			super.onResume();
		}

		@Override
		public void onStop(){
			super.onStop();
			Log.d(TAG, "onStop");
			// true removes the notification; the service keeps running and listening, so a later
			// resume or metadata event reposts it.
			stopForeground(true);	// remove notification.
		}
	}
	private PlayerEventListener mPlayerEventListener = new PlayerEventListener();
	private SydaVik player = SydaVik.getInstance();

	private void initImageloader() {
		// Built once; new Handler() binds to the calling thread's looper, the main thread for
		// onCreate, so loading callbacks are delivered there.
		if (options == null) {
			options = new DisplayImageOptions.Builder().showImageOnLoading(
						R.drawable.l_notification_pic)
					.showImageOnFail(R.drawable.l_notification_pic).cacheInMemory(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
		}
	}
}
