/*
 * Shows the about screen: the version label is filled from the package manager, two rows open
 * external web pages through VIEW intents, and touches are passed to a gesture detector. The
 * detector is given an intent back to MainMusicActivity. The two click listeners are inner classes
 * that read the enclosing activity's URI fields and hand them to toWeb.
 */
package com.zalvira.music.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.tools.MyGestureDetector;

public class AboutActivity extends BaseActivity {
	/**
	 * Read by WeiBoClickListener on each click and parsed into a Uri only at that moment.
	 */
	private String WEIBO_URI = "http://weibo.example/u/1000000000";
	
	private String TWITTER_URI = "https://twitter.example/example_player";
	private RelativeLayout layout_weibo;
	private RelativeLayout layout_twitter;
	
	private MyGestureDetector myGestureDetector;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
	 super.onCreate(savedInstanceState);
	setContentView(R.layout.aboutactivity);
	
	TextView about_version = (TextView) findViewById(R.id.about_version);
	about_version.setText(getversion());
	
	layout_weibo = (RelativeLayout) findViewById(R.id.layout_weibo);
	WeiBoClickListener weiBoClickListener = new WeiBoClickListener();
	layout_weibo.setOnClickListener(weiBoClickListener);
	
	layout_twitter = (RelativeLayout) findViewById(R.id.layout_twitter);
	TwitterClickListener twitterClickListener = new TwitterClickListener();
	layout_twitter.setOnClickListener(twitterClickListener);
	
	// Built once here and handed to MyGestureDetector; onTouchEvent feeds every touch to that
	// detector, so it must exist before the first touch arrives.
	Intent previousintent = new Intent(AboutActivity.this,MainMusicActivity.class);
	myGestureDetector = new MyGestureDetector(AboutActivity.this , null  , previousintent , true);
}
	     
	class WeiBoClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			toWeb(WEIBO_URI);
		}
		
	}
	
	class TwitterClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			toWeb(TWITTER_URI);
		}
		
	}
	
	 /**
	  * Asks the package manager for this app's own PackageInfo with flags 0, meaning no extra
	  * data, and returns its versionName for the about label.
	  */
	 String getversion() {
		PackageInfo info = null;
        PackageManager manager =  getPackageManager();
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } 
        String bString = info.versionName;
        return bString;
    }
	 
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees each event first, but its result is ignored, so the default activity
		// handling always runs after it.
		myGestureDetector.getDetector().onTouchEvent(event);
		return super.onTouchEvent(event);
	}
   
	/**
	 * Shared by both row listeners; the system chooses which app handles the VIEW intent for the
	 * given address.
	 */
	public void toWeb(String strUri){
		Uri uri = Uri.parse(strUri);
		Intent it  =  new Intent(Intent.ACTION_VIEW,uri);
		startActivity(it);
	}
}
