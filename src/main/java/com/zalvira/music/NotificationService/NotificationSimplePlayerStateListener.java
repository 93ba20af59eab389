/*
 * Shows SydaVik playback in notification 55 through NotificationManager, acting as a
 * SimplePlayerStateListener rather than a service. onMetaAvailable and onPreparing rebuild both
 * layouts through updateNotification, while pause, resume and stop only swap the play icon in
 * setViewByStatus and repost. The Notification object and the two RemoteViews fields are shared by
 * these callbacks, and each post replaces the previous one under the same id. Within one package
 * this is also the id the service passes to startForeground. The notification stays up until
 * cancleNotification removes it.
 */
package com.zalvira.music.NotificationService;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;

import com.zalvira.music.R;
import com.zalvira.music.broadcast.MediaButtonIntentReceiver;
import com.zalvira.music.cache.ImageInfo;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.Recorder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class NotificationSimplePlayerStateListener extends SydaVik.SimplePlayerStateListener {

	public static final int PLAYBACKSERVICE_STATUS = 1;
	public static final String TAG = "Notification";
	/**
	 * Extra key for the button code sent to MediaButtonIntentReceiver.
	 */
	public static final String CMDNOTIF = "buttonId";
	//intent extra keycode
	
	public static final int KEYCODE_MEDIA_PLAY_PAUSE = 1;
	/**
	 * These codes, with KEYCODE_MEDIA_PLAY_PAUSE above, double as PendingIntent request codes, so
	 * they must stay distinct.
	 */
	public static final int KEYCODE_MEDIA_NEXT = 2;
	public static final int KEYCODE_MEDIA_PREVIOUS = 3;
	public static final int KEYCODE_MEDIA_STOP= 4;
	
	public static String ACTION_MEDIA_BUTTON = "ACTION_MEDIA_BUTTON";
	AudioItem mCurrentDisplayAudio;
	/**
	 * Single Notification filled through its public fields before each post, so icon-only updates
	 * keep the text and cover last set.
	 */
	private Notification status;
	/**
	 * Collapsed layout; null until the first update or state change, then reused by
	 * setViewByStatus.
	 */
	RemoteViews views;
	RemoteViews bigViews;
	private DisplayImageOptions options;
	Context context;
	/**
	 * Posts and cancels id 55 on behalf of this listener.
	 */
	private NotificationManager manager;
	boolean isplaying = true;
	/**
	 * initImageloader does not use context, so it may run before context is set; the constructing
	 * thread needs a Looper because the options create a Handler.
	 */
	public NotificationSimplePlayerStateListener(Context mcontext){
		status = new Notification.Builder(mcontext).build();
		manager = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
		initImageloader();
		context = mcontext;
	}
	
	@Override
	public void onMetaAvailable(AudioItem currentAudio) {
		mCurrentDisplayAudio = currentAudio;
		
		ImageInfo info = new ImageInfo();
		info.type = "cover";
		info.size = "thumb";
		info.source = "first_avail";

		// If the current playlist item has a non-empty alias name, it replaces the display title;
		// the assignment writes into the AudioItem passed in, so other holders of that object see
		// the alias too.
		Playlist list=player.getCurrentPlayingList();
		IPlaylist.PlaylistItemInfo   iteminfo = null;
		if(list != null) {
			// getItemInfo may return null; that case is checked below and leaves the name
			// unchanged.
			iteminfo = list.getItemInfo(list.getPosition());
		}
		if( iteminfo != null) {
			String alia_name = (String) iteminfo
					.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.ALIA_NAME);
			if(alia_name != null  && !alia_name.equals("")) {
				mCurrentDisplayAudio.name = alia_name;
			}
		}
		
		ImageLoader.getInstance().loadImage(
				"audio-meta-file://" + currentAudio.path,
				options,
				new SimpleImageLoadingListener()
				{
					@Override
					public void onLoadingStarted( String imageUri , View view ){
						// Posts right away with the placeholder cover so the notification shows
						// before the real cover is ready; the resource is decoded on each load
						// start.
						updateNotification(BitmapFactory.decodeResource(context.getResources(),R.drawable.l_notification_pic), mCurrentDisplayAudio.name, mCurrentDisplayAudio.artist, mCurrentDisplayAudio.album);
					}
					
					@Override
					public void onLoadingComplete( String imageUri , View view , Bitmap loadedImage){
						// A null bitmap keeps the placeholder posted in onLoadingStarted.
						if(loadedImage != null){
							updateNotification(loadedImage, mCurrentDisplayAudio.name, mCurrentDisplayAudio.artist, mCurrentDisplayAudio.album);
						}
					}
				}
		);
	}
	
	@Override
	public void onPreparing(String path){
		// When the playing list's name starts with any cloud type prefix from Recorder, a
		// placeholder notification is posted while the track prepares, and the first matching
		// prefix returns; other lists post nothing until metadata arrives.
		Playlist list=SydaVik.getInstance().getCurrentPlayingList();
		if(list != null) {
			String playlistname = list.name();
			String strType [] = Recorder.GetInstacne().getCloudType();
			
			for (int i = 0; i < strType.length; i++) {
				if (playlistname.startsWith(strType[i])) {
					// The artist is a single space, neither null nor empty, so updateNotification
					// shows it as is instead of the unknown string.
					updateNotification(BitmapFactory.decodeResource(context.getResources(),R.drawable.l_notification_pic), context.getResources().getString(R.string.company), " ", " ");
					return;
				}
			}
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		setViewByStatus(R.drawable.s_play);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		setViewByStatus(R.drawable.s_pause);
	}
	@Override
	public void onStop(){
		super.onStop();
		// Stop only switches to the play icon; the notification stays until cancleNotification.
		setViewByStatus(R.drawable.s_play);
	}
	
	/**
	 * Changes just the play icon and reposts, creating the layouts when no metadata has been shown
	 * yet; any exception is caught and dropped, so it never reaches the player callback and the
	 * current notification is left as it was.
	 */
	private void setViewByStatus(int resid){
		try {
			if(views == null){
				views = new RemoteViews(context.getPackageName(), R.layout.status_bar);
			}
			
			if(bigViews == null){
				bigViews = new RemoteViews(context.getPackageName(), R.layout.status_bar_expanded);
			}
			views.setImageViewResource(R.id.status_bar_play,resid);
			bigViews.setImageViewResource(R.id.status_bar_play, resid);
			// bigContentView is not reassigned; the expanded layout picks up the icon only when
			// bigViews is the object updateNotification already stored there.
			status.contentView = views;
			status.flags	   = Notification.FLAG_ONGOING_EVENT;	// not allow user to clear the notification
			status.icon 	   = R.drawable.logo_notification_24_24;
			status.contentIntent = PendingIntent.getActivity(context, 0,
					new Intent("com.lormelor.sydavik.PLAYBACK_VIEWER").addFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK),
					PendingIntent.FLAG_IMMUTABLE);
			// Same id as the post in updateNotification, so this replaces the current
			// notification.
			manager.notify(55, status);
		} catch (Exception e) {
		}
	}
	private SydaVik player = SydaVik.getInstance();
	
	/**
	 * Built once per listener; cacheInMemory lets a repeat load of the same track's cover come
	 * from memory.
	 */
	private void initImageloader() {
		if (options == null) {
			options = new DisplayImageOptions.Builder().showImageOnLoading(
						R.drawable.l_notification_pic)
					.showImageOnFail(R.drawable.l_notification_pic).cacheInMemory(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
		}
	}
	
	/**
	 * Unlike the state handlers, this replaces both layouts and rewires the buttons; empty title
	 * or artist strings count as missing, and any exception is caught and dropped.
	 */
	final void updateNotification(Bitmap coverArt , String titleName , String artisName , String albumName) {
		try {
			views = new RemoteViews(context.getPackageName(), R.layout.status_bar);
			bigViews = new RemoteViews(context.getPackageName(), R.layout.status_bar_expanded);
			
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
			ComponentName componentName = new ComponentName(context.getPackageName()	, MediaButtonIntentReceiver.class.getName());
			// The Intent is reused for each button; each getBroadcast captures the extras as they
			// are then, and distinct request codes stop FLAG_UPDATE_CURRENT from overwriting one
			// button's extras with another's.
			Intent mediaButtonIntent = new Intent(ACTION_MEDIA_BUTTON);
			mediaButtonIntent.setComponent(componentName);
			mediaButtonIntent.putExtra(CMDNOTIF, KEYCODE_MEDIA_PLAY_PAUSE);							//button type
			mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,	KEYCODE_MEDIA_PLAY_PAUSE));//key down event
			PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(context , KEYCODE_MEDIA_PLAY_PAUSE , mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			views.setOnClickPendingIntent(R.id.status_bar_play,mediaPendingIntent);
			bigViews.setOnClickPendingIntent(R.id.status_bar_play,mediaPendingIntent);
			
			
			mediaButtonIntent.putExtra(CMDNOTIF, KEYCODE_MEDIA_NEXT);			//button type
			mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,KEYCODE_MEDIA_NEXT));//key down event
			
			mediaPendingIntent = PendingIntent.getBroadcast(context , KEYCODE_MEDIA_NEXT , mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			
			views.setOnClickPendingIntent(R.id.status_bar_next,mediaPendingIntent);
			bigViews.setOnClickPendingIntent(R.id.status_bar_next,mediaPendingIntent);
			
			// Only the expanded layout has a prev button; its broadcast carries buttonId
			// KEYCODE_MEDIA_STOP.
			mediaButtonIntent.putExtra(CMDNOTIF, KEYCODE_MEDIA_STOP);			//button type
			mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,KEYCODE_MEDIA_PREVIOUS));//key down event
			
			mediaPendingIntent = PendingIntent.getBroadcast(context , KEYCODE_MEDIA_STOP , mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			
			bigViews.setOnClickPendingIntent(R.id.status_bar_prev,mediaPendingIntent);
			
			// The collapse button, in both layouts, sends buttonId KEYCODE_MEDIA_PREVIOUS.
			mediaButtonIntent.putExtra(CMDNOTIF, KEYCODE_MEDIA_PREVIOUS);			//button type
			mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_MEDIA_STOP));//key down event
			
			mediaPendingIntent = PendingIntent.getBroadcast(context , KEYCODE_MEDIA_PREVIOUS , mediaButtonIntent , PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			
			views.setOnClickPendingIntent(R.id.status_bar_collapse,mediaPendingIntent);
			bigViews.setOnClickPendingIntent(R.id.status_bar_collapse,mediaPendingIntent);
			
			
			// New content is shown as playing; onPause and onStop switch the icon back to play.
			views.setImageViewResource(R.id.status_bar_play,R.drawable.s_pause);
			bigViews.setImageViewResource(R.id.status_bar_play,R.drawable.s_pause);
			
			
			if(titleName == null || titleName.equals("")){
				titleName = NameString.getResoucesString(context, R.string.unknow);
			}
			views.setTextViewText(R.id.status_bar_track_name, titleName);
			bigViews.setTextViewText(R.id.status_bar_track_name, titleName);
			
			
			// For example, null, "" or the stored default artist name all become the unknown
			// string, while " " is kept.
			if(artisName == null || artisName.equals("")  || (AudioItem.GetDeafultDbName(context, DefaultDbName.ArtristName).equals(artisName))){
				artisName = NameString.getResoucesString(context, R.string.unknow);
			}
			views.setTextViewText(R.id.status_bar_artist_name, artisName);
			bigViews.setTextViewText(R.id.status_bar_artist_name, artisName);
			
			status.contentView = views;
			status.bigContentView = bigViews;
			status.flags	   = Notification.FLAG_ONGOING_EVENT;	// not allow user to clear the notification
			status.icon 	   = R.drawable.logo_notification_24_24;
			status.contentIntent = PendingIntent.getActivity(context, 0,
					new Intent("com.lormelor.sydavik.PLAYBACK_VIEWER").addFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK),
					PendingIntent.FLAG_IMMUTABLE);
			// Posts or replaces notification 55 through NotificationManager.
			manager.notify(55, status);
		} catch (Exception e) {
		}
	}
	
	public void cancleNotification(){
		try {
			// Removes notification 55 posted by this listener; a failure is ignored.
			manager.cancel(55);
		} catch (Exception e) {
		}
	}
}
