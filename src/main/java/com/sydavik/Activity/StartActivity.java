/*
 * Launch screen: it records a file path when the app is opened to view a file. It then either
 * sends a first-run user to GuideActivity or waits 1.8 seconds on a Timer before SplashTimerTask
 * runs. Page start and end are reported to MobclickAgent in onResume and onPause. The private
 * helpers load stored settings into the SydaVik player and prepare the plugin folders.
 */
package com.sydavik.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalvira.music.R;
import com.lormelor.libsmartplayer.SydaVik;
import com.sydavik.tools.AppUtils;
import com.sydavik.tools.ConfigStore;
import com.sydavik.tools.PlayerConstants;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Timer;

public class StartActivity extends Activity{

	public static String SHOW_GUIDE_KEY = "SHOWGUIDVIEW";
	public static String ENTERNAL_SONG_PATH_KEY = "ENTERNAL_SONG_PATH";
	private boolean showGuide = true;
	public static final boolean DEBUG = false;
	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		AppUtils.setupWindow(this);
		setContentView(R.layout.startup_activity);

		// Cleared first so that a path from an earlier launch does not remain when this launch
		// carries no file.
		ConfigStore.getInstance().putString(ENTERNAL_SONG_PATH_KEY, "", this);
		Intent intent = getIntent();
		 if (Intent.ACTION_VIEW.equals(intent.getAction())) {  
		        Uri uri = intent.getData();  
		        if (uri != null) {  
		        	// FileIoManager turns the incoming URI into a file path, which is stored for
		        	// later screens.
		        	String path = FileIoManager.getPath(this, uri);
		        	ConfigStore.getInstance().putString(ENTERNAL_SONG_PATH_KEY, path, this);
		        }  
		    } 
		
		
		// Defaults to true, so the guide shows until something stores false under this key.
		showGuide = ConfigStore.getInstance().getBoolean(SHOW_GUIDE_KEY, this, true);
		
		
		if(showGuide){
			Intent intent2 = new Intent(this,GuideActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			finish();
		}else{
			SplashTimerTask task = new SplashTimerTask(this);

			Timer timer = new Timer();

			// Timer runs the task on its own background thread after 1800 ms, not on the UI
			// thread.
			timer.schedule(task, 1800L);
		}
	}
	

	private void setupDop(){
		// DoP defaults to on when the setting was never stored.
		boolean dopEnable = ConfigStore.getInstance().getBoolean(PlayerConstants.DOP_KEY, this.getApplicationContext(), true);
		if(dopEnable){
			SydaVik.getInstance().DopEnable(true);
		}else{
			SydaVik.getInstance().DopEnable(false);
		}
	}
	
	private void initEqualizer(){
		loadEqualizer();
	}
	
	private void loadEqualizer(){
		// The equalizer defaults to off. When it is on, the stored preset index, default 0,
		// selects the gains passed as the "preset" curve.
		boolean equalizerEnable = ConfigStore.getInstance().getBoolean("equalizer", this, false);
		if(equalizerEnable){
			SydaVik.getInstance().setEqEnable(true);
			int index = ConfigStore.getInstance().getInt("preset", this, 0);
			float[] levels = AppUtils.getPresetGains(index,this);
			SydaVik.getInstance().setEqualizerGain("preset",levels);
		}else{
			SydaVik.getInstance().setEqEnable(false);
		}
	}
	
	/**
	 * Creates four plugin folders under the cache directory, installs one codec and two render
	 * libraries into them, then stores AppUtils.getPluginValue under PLUGIN_KEY.
	 */
	private void setupPlugins() {
		String dir = getCacheDir().getAbsolutePath();
		String source_plugins_path = dir + "/plugins/source";
		String codec_plugins_path = dir + "/plugins/codec";
		String render_plugins_path = dir + "/plugins/render";
		String effector_plugins_path = dir + "/plugins/effect";

		ensureDirectory(source_plugins_path);
		ensureDirectory(codec_plugins_path);
		ensureDirectory(render_plugins_path);
		ensureDirectory(effector_plugins_path);

		// codecs
		File file = new File(codec_plugins_path + "/libsmartav.so");
		AppUtils.installPlugin(this, file);
	
		// renders
		file = new File(render_plugins_path + "/libATrender.so");
		AppUtils.installPlugin(this, file);
		file = new File(render_plugins_path + "/libusbrender.so");
		AppUtils.installPlugin(this, file);
		
		ConfigStore.getInstance().putString(AppUtils.PLUGIN_KEY, AppUtils.getPluginValue(this.getApplicationContext()),this.getApplicationContext());
	}
	
	private void ensureDirectory(String path){
		File dir = new File(path);
		if (!dir.exists()) {
			// mkdirs also creates any missing parent folders; its result is not checked.
			dir.mkdirs();
		}
	}
}
