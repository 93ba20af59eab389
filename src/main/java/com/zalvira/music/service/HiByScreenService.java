/*
 * Starts HiByScreenActivity in place of the system keyguard when the screen turns off during
 * playback. A receiver registered in code turns each SCREEN_OFF broadcast into a ScreenOffEvent on
 * EventBus. The subscriber runs on a background thread and decides, from a stored switch and the
 * player state, whether to start the activity or re-enable the keyguard. onCreate registers the
 * receiver and the subscriber, and onDestroy removes both.
 */
package com.zalvira.music.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.zalvira.music.Activity.Activity3.HiByScreenActivity;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SystemScreenTool;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HiByScreenService extends HibyService {
	public static final Logger LOG = Logger.getLogger(HiByScreenService.class);
	public ScreenOffReceiver screenOffReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		LOG.debug("tag-n debug 9-28 HiByScreenService onBind() ");
		// Not bindable; returning null means clients can only start the service.
		return null;
	}

	/**
	 * The switch defaults to Util.checkSupportLockScreen(). The screen shows when the switch is on
	 * and either local playback is running without a link connection, or the SydaVik
	 * focus-audio check returns true.
	 */
	private boolean shouldShowHiByScreen(Context context) {
		boolean isProductWithHiByFunction = Util.checkSupportLockScreen();
		boolean isSettingSwitchOn = ShareprefenceTool.getInstance().getBooleanShareprefence("ShowHiByScreenSwitch", context, isProductWithHiByFunction);

		boolean isLocalPlaying = PlayerManager.getInstance().isPlaying();

		boolean isTelroTra = PlayerManager.getInstance().isTelroTra();

		return (isSettingSwitchOn && isLocalPlaying && !isTelroTra) ||
				(isSettingSwitchOn && SydaVik.getInstance().isRoonFocusAudio());
	}

	private void registerScreenOffReceiver() {
		if (screenOffReceiver == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.intent.action.SCREEN_OFF");

			screenOffReceiver = new ScreenOffReceiver();
			// SCREEN_OFF is delivered only to receivers registered in code, which is why this one
			// is set up here and not in the manifest.
			registerReceiver(screenOffReceiver, intentFilter);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerScreenOffReceiver();

		registerEventBus();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LOG.debug("tag-n debug 9-28 HiByScreenService onStartCommand() ");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		unregisterScreenOffReceiver();

		super.onDestroy();
		LOG.debug("tag-n debug 9-28 HiByScreenService onDestroy() ");

		unregisterEventBus();
	}

	private void registerEventBus() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEvent(ScreenOffEvent screenOffEvent) {
		if (screenOffEvent.screenOff) {
			updateKeyguard();
		}
	}

	private void updateKeyguard() {
		if (shouldShowHiByScreen(this)) {
			// Below API 26 the keyguard is disabled first so the activity shows in its place; from
			// API 26 on, only the activity is started.
			if (android.os.Build.VERSION.SDK_INT < 26/*android.os.Build.VERSION_CODES.O*/) {
				SystemScreenTool.getInstance().disableKeyGuard();
			}
			startHiByScreenActivity();
		} else {
			// When the screen should not show, the system keyguard is restored in case an earlier
			// screen-off disabled it.
			SystemScreenTool.getInstance().reenableKeyguard();
		}
	}

	private void startHiByScreenActivity() {
		try {
			Intent i = new Intent(this, HiByScreenActivity.class);
			// NEW_TASK is required to start an activity from a service context.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void unregisterScreenOffReceiver() {
		if (screenOffReceiver != null) {
			unregisterReceiver(screenOffReceiver);
			screenOffReceiver = null;
		}
	}

	private void unregisterEventBus() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	class ScreenOffReceiver extends BroadcastReceiver {

		public ScreenOffReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				EventBus.getDefault().post(new ScreenOffEvent(true));
			}
		}
	}

	/**
	 * Carries the screen state from the receiver to the subscriber; the receiver only ever posts
	 * true.
	 */
	class ScreenOffEvent {
		public ScreenOffEvent(boolean s) {
			screenOff = s;
		}

		public boolean screenOff;
	}

}
