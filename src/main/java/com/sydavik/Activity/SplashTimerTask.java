package com.sydavik.Activity;

import android.content.Intent;

import com.zalvira.music.R;

import java.util.TimerTask;

/**
 * Ends the splash: opens the main screen from the UI thread and closes the start screen, as the
 * guide's enter button does.
 */
public class SplashTimerTask extends TimerTask {
	private final StartActivity activity;

	public SplashTimerTask(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(new Intent(activity, MainMusicActivity.class));
				activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				activity.finish();
			}
		});
	}
}
