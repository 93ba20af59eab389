/*
 * Runs as a background service between the home-screen widget and the SydaVik player singleton. On
 * create it registers a player-state listener that turns new-metadata, pause, resume and stop
 * events into broadcasts carrying MusicWidgetProvider's action strings, and onDestroy removes that
 * listener. Widget taps arrive as start commands holding an int request code. handleCommand maps
 * that code to pause/resume, next or previous once AudioItem.getAll delivers a playlist. One
 * widgetIntent is reused for every broadcast, so its action is replaced in place while extras set
 * earlier stay on it.
 */
package com.zalvira.music.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import com.zalvira.music.R;
import com.zalvira.music.service.HibyService;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.UISydaVikActor;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;

import java.io.File;

public class MusicService extends HibyService {
	
	public static final boolean DEBUG = false;
	
	public WidgetStateListener listener = new WidgetStateListener();
	public static String audioItemExtra = "AUDIOITEM";
	public static String updateBitmapAction = "updateBitmap";
	/**
	 * setAction replaces the action, but putExtra and putExtras add to what is already there. An
	 * audio item bundle from one send therefore travels with later broadcasts too.
	 */
	public Intent widgetIntent = new Intent();

	class WidgetStateListener extends SydaVik.SimplePlayerStateListener{

		@Override
		public void onMetaAvailable(AudioItem audioItem) {
			widgetIntent.setAction(MusicWidgetProvider.ACTION_AUDIOITEM);
			// With a non-null item, two broadcasts go out from the same intent. ACTION_AUDIOITEM
			// comes first so the widget refreshes title and art, then ACTION_PLAY with the same
			// extras, which sets the pause icon.
			if(audioItem != null){
				Bundle bundle = new Bundle();
				bundle.putSerializable(audioItemExtra, audioItem);
				widgetIntent.putExtras(bundle);
				sendBroadcast(widgetIntent);
				widgetIntent.setAction(MusicWidgetProvider.ACTION_PLAY);
				sendBroadcast(widgetIntent);
			}
		}


		@Override
		public void onPause() {
			super.onPause();
			// The pause event carries no item, so the current one is read back from the player. It
			// is sent before the pause state, so the text is updated before the button icon flips.
			AudioItem audioItem = SydaVik.getInstance().getCurrentPlayingItem();
			if(audioItem != null){
				widgetIntent.setAction(MusicWidgetProvider.ACTION_AUDIOITEM);
				Bundle bundle = new Bundle();
				bundle.putSerializable(audioItemExtra, audioItem);
				widgetIntent.putExtras(bundle);
				sendBroadcast(widgetIntent);
			}
			widgetIntent.setAction(MusicWidgetProvider.ACTION_PAUSE);
			widgetIntent.putExtra(Intent.EXTRA_TEXT, MusicWidgetProvider.ACTION_PAUSE);
			sendBroadcast(widgetIntent);
		}



		@Override
		public void onResume() {
			super.onResume();
			// Mirrors onPause, but ends with ACTION_PLAY so the widget shows the pause icon.
			AudioItem audioItem = SydaVik.getInstance().getCurrentPlayingItem();

			if(audioItem != null){
				widgetIntent.setAction(MusicWidgetProvider.ACTION_AUDIOITEM);
				Bundle bundle = new Bundle();
				bundle.putSerializable(audioItemExtra, audioItem);
				widgetIntent.putExtras(bundle);
				sendBroadcast(widgetIntent);
			}
			
			widgetIntent.setAction(MusicWidgetProvider.ACTION_PLAY);
			widgetIntent.putExtra(Intent.EXTRA_TEXT, MusicWidgetProvider.ACTION_PLAY);
			sendBroadcast(widgetIntent);
			
		}

		@Override
		public void onStop() {
			// The provider answers ACTION_PREPARING with its idle look: the company string as
			// title, an empty artist and the default art.
			widgetIntent.setAction(MusicWidgetProvider.ACTION_PREPARING);
			widgetIntent.putExtra(Intent.EXTRA_TEXT, MusicWidgetProvider.ACTION_PREPARING);
			sendBroadcast(widgetIntent);
		}

	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// The service takes no binding and is driven only through start commands.
		return null;
	}

	@Override
	public void onCreate() {
          super.onCreate();
		// Tying the listener to this service's lifetime means widget updates flow only while the
		// service runs. onDestroy removes this same instance.
		SydaVik.getInstance().addOnPlayerStateListener(listener);
	}


	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getExtras() != null) {
			
			Bundle bundle = intent.getExtras();
			// Bundle.getInt returns 0 for a missing key, and 0 equals REQUEST_PLAY. An intent that
			// has extras but no code therefore toggles playback.
			int command = bundle.getInt(MusicWidgetProvider.EXTRA_BUNDLE_KEY);
			
			if (SydaVik.getInstance() == null) {
				ToastTool.showToast(getApplicationContext(), NameString.getResoucesString(getApplicationContext(), R.string.unknow_error));
			}

			handleCommand(command);
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		SydaVik.getInstance().removeOnPlayerStateListener(listener);
		super.onDestroy();
	}

	
	public Playlist playlist;
	/**
	 * Starts at 0 (REQUEST_PLAY) and is read in handleCommand to decide whether to hand the player
	 * a fresh list.
	 */
	public int lastCommand = 0;

	
	/**
	 * The command is captured as final and run only when AudioItem.getAll reports a list. The list
	 * goes to the player the first time, or right after an album-art request; otherwise the player
	 * keeps its queue. REQUEST_ALBUM_ART falls to the default branch and only records lastCommand.
	 * So tapping the art and then next reloads the list before next(false) runs.
	 */
	private void handleCommand(final int command) {
		AudioItem.getAll(new UISydaVikActor.OnPlayerListReadyListener() {
			@Override
			public void onListReady(Playlist list) {
				// 没有列表或上一个命令是专辑封面时，把查询到的列表交给播放器
				if (playlist == null
						|| lastCommand == MusicWidgetProvider.REQUEST_ALBUM_ART) {
					SydaVik.getInstance().setPlaylist(list);
					playlist = list;
				}

				switch (command) {
				case MusicWidgetProvider.REQUEST_PLAY: { // 播放-暂停
					if (SydaVik.getInstance().isPlaying()) {
						SydaVik.getInstance().pause();
					} else {
						SydaVik.getInstance().resume();
					}
					break;
				}
				case MusicWidgetProvider.REQUEST_NEXT: { // 下一首
					SydaVik.getInstance().next(false);
					break;
				}
				case MusicWidgetProvider.REQUEST_PREVIOUS: { // 上一首
					SydaVik.getInstance().previous();
					break;
				}
				default:
					break;
				}
				
				lastCommand = command;
			}
		});
	}
	
	private void copyPlugins() {
		// The four plugin directories are created under the cache directory before the three
		// native libraries are copied into codec and render. The current version name is then
		// saved in preferences.
		String rootDir = getCacheDir().getAbsolutePath();
		String sourceDir = rootDir + "/plugins/source";
		String codecDir = rootDir + "/plugins/codec";
		String renderDir = rootDir + "/plugins/render";
		String effectDir = rootDir + "/plugins/effect";
		ensureDirectory(sourceDir);
		ensureDirectory(codecDir);
		ensureDirectory(renderDir);
		ensureDirectory(effectDir);
		Util.copyAsset(this, new File(codecDir + "/libsmartav.so"));
		Util.copyAsset(this, new File(renderDir + "/libATrender.so"));
		Util.copyAsset(this, new File(renderDir + "/libusbrender.so"));

		String softWareVersion = Util.getversion(getApplicationContext());
		ShareprefenceTool.getInstance().setStringSharedPreference(Util.save_versionname, softWareVersion, getApplicationContext());
	}
	
	private void ensureDirectory(String dirPath) {
		// mkdirs also creates any missing parent directories.
		File dir = new File(dirPath);
		if (!dir.exists())
			dir.mkdirs();
	}

	// 读取保存的播放模式并设置给播放器
	private void restorePlayMode() {
		SharedPreferences shared_save_mode = getApplicationContext().getSharedPreferences("MODE",Context.MODE_PRIVATE);
		// The saved text must be a PlayMode constant name, or valueOf throws
		// IllegalArgumentException. With nothing saved, the default is built from ORDER's string
		// form.
		PlayMode playMode_now = Enum.valueOf(PlayMode.class, shared_save_mode.getString("get_mode",""+PlayMode.ORDER));
		SydaVik.getInstance().setPlayMode(playMode_now);
	}
}
