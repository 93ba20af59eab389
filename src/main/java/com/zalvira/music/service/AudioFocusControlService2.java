/*
 * Keeps Android audio focus in step with the SydaVik player. A player-state listener registered in
 * onStartCommand requests focus when audio starts or resumes and abandons it on pause or stop,
 * then stores the player's playing state in the static hasAudioFocus flag. System focus changes
 * reach AudioFocusListener, which pauses the current player on loss and, after a transient loss,
 * resumes it on regain through resumeAfterFocus. Each granted request re-registers the media
 * button receiver. onStartCommand must run before any callback, since it creates audioManager,
 * focusRequest and handler, and onDestroy undoes those registrations.
 */
package com.zalvira.music.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zalvira.music.broadcast.HeadSetBroadcast;
import com.zalvira.music.broadcast.LineCtrl;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SystemScreenTool;

import app.music.core.event.PlayableEvent;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioFocusControlService2 extends HibyService{
	private Logger logger = Logger.getLogger(AudioFocusControlService.class);
	private AudioManager audioManager;
	private PlayerStateListener playerListener;
	private AudioFocusListener focusListener;
	private HeadSetBroadcast headSetReceiver;
	/**
	 * Static and set from SydaVik.isPlaying() after each request or release, not from the
	 * request result. While it is true, requestAudioFocus makes no request and returns false.
	 */
	private static boolean hasAudioFocus = false;
	ComponentName mediaButtonReceiver;
	/**
	 * Taken once in onStartCommand.
	 */
	private static boolean musicActive;
	/**
	 * Updated by PlayableEvent. When false, started audio is stopped, and on TV products a full
	 * focus loss pauses playback only while this is false.
	 */
	public boolean playable = true;
	/**
	 * Set to true only when a transient loss paused a playing player. It is cleared when focus
	 * returns or, outside TV products, on a full loss, so a regain never restarts playback that
	 * the user paused.
	 */
	boolean resumeAfterFocus = false;
	//android 8
	private AudioFocusRequest focusRequest;
	/**
	 * Created in onStartCommand on the calling thread's looper. It delivers API 26 focus callbacks
	 * and runs the post-start playable check.
	 */
	private Handler handler;

	@Override
	public IBinder onBind(Intent arg0) {
		System.out.println("tag-n debug 9-28 AudioFocusControlService onBind() ");
		return null;
	}
	
	private void unregisterEventBus() {
		if(EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	/**
	 * headSetReceiver is non-null only on builds that passed the fingerprint check, so
	 * unregistering it is guarded to avoid releasing a receiver that was never registered.
	 */
	@Override
	public void onDestroy() {
		// Focus is released whenever onStartCommand has set up the audio manager.
		if(audioManager != null) 
		{
			if(Build.VERSION.SDK_INT >= 26)
			{
				audioManager.abandonAudioFocusRequest(focusRequest);
			} 
			else 
			{
				audioManager.abandonAudioFocus(focusListener);
			}
			
		}
		
		if(playerListener != null) {
			SydaVik.getInstance().removeOnPlayerStateListener(playerListener);
		}
		
		if(headSetReceiver != null) 
		{
			unregisterReceiver(headSetReceiver);
		}
		unregisterEventBus();
		super.onDestroy();
	}
	/**
	 * Delivered on the main thread. Event types other than the two named ones leave playable
	 * unchanged.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnEvent(PlayableEvent event) {
		if(event.type.equals(PlayableEvent.PLAYABLE)) {
			playable = true;
		}else if(event.type.equals(PlayableEvent.UNPLAYABLE)){
			playable = false;
		}
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("tag-n debug 9-28 AudioFocusControlService onStartCommand() ");
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		handler = new Handler();
		musicActive = audioManager.isMusicActive();

		focusListener = new AudioFocusListener();
		// The request accepts delayed gain, so the system may grant focus later through
		// focusListener on handler instead of at request time.
		if(Build.VERSION.SDK_INT >= 26) {
			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.build();
			focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
					.setAudioAttributes(audioAttributes)
					.setAcceptsDelayedFocusGain(true)
					.setOnAudioFocusChangeListener(focusListener,handler)
					.build();
		}
		playerListener = new PlayerStateListener();
		SydaVik.getInstance().addOnPlayerStateListener(playerListener);

		registerHeadSetReceiver();
		registerEventBus();
		return super.onStartCommand(intent, flags, startId);
	}
	private void registerEventBus() {
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	private void registerHeadSetReceiver() {
		// Headset broadcasts are watched only when a SydaVik instance exists and the build
		// fingerprint contains one of two markers. Otherwise headSetReceiver stays null.
		if(SydaVik.getInstance()!=null&&(Build.FINGERPRINT.contains("X7")||Build.FINGERPRINT.contains("FiiO"))) {
			headSetReceiver = new HeadSetBroadcast();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.intent.action.EARPIECE_PLUG");
			intentFilter.addAction("android.intent.action.HDMI_AUDIO_PLUG");
			intentFilter.addAction("android.intent.action.HEADSET_PLUG");
			intentFilter.addAction("android.intent.action.ANALOG_AUDIO_DOCK_PLUG");
			registerReceiver(headSetReceiver, intentFilter);
		}

	}

	/**
	 * Each callback first requests or abandons focus and then sets the flag from isPlaying(). The
	 * flag therefore follows playback state, not the request result: if a request is refused but
	 * the player is playing, the flag still becomes true.
	 */
	private class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
		@Override
		public void onAudioStarted(String uri) {
			super.onAudioStarted(uri);
			requestFocusFor(AudioFocusControlService2.this);
			setFocusGranted(SydaVik.getInstance().isPlaying());
			// This is a fallback to the main looper in case the callback arrives before
			// onStartCommand has created the handler.
			if(handler==null) {
				handler = new Handler(Looper.getMainLooper());}

			// The check is posted so it runs after onAudioStarted returns. It stops playback when
			// content is marked unplayable or earphone mode is on.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(!playable || OverallSituation.playInEarPhoneMode) {
						if(SydaVik.getInstance()!=null) {
							SydaVik.getInstance().stop();
							
						}
					}

				}
			});
		}
		
		@Override
		public void onPause() {
			super.onPause();
			abandonFocusFor(AudioFocusControlService2.this);
			setFocusGranted(SydaVik.getInstance().isPlaying());
		}

		@Override
		public void onResume() {
			super.onResume();
			requestFocusFor(AudioFocusControlService2.this);
			setFocusGranted(SydaVik.getInstance().isPlaying());
		}
		
		@Override
		public void onStop() {
			super.onStop();
			abandonFocusFor(AudioFocusControlService2.this);
			setFocusGranted(SydaVik.getInstance().isPlaying());
		}
	}
	

	
	/**
	 * Returns true only when the system grants focus at once. A delayed grant on API 26 and later
	 * counts as false. Example: with hasAudioFocus true, the method returns false without
	 * contacting the system.
	 */
	@SuppressWarnings("deprecation")
	private boolean requestAudioFocus() {
		
		if (!hasAudioFocus) {
			
			if(Build.VERSION.SDK_INT>=26 && focusRequest!=null)
			{
				final Object lock = new Object();
				int result = audioManager.requestAudioFocus(focusRequest);
				synchronized(lock){
					if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
						
						logger.debug("tag-n debug 9-28 requestAudioFocus successfully.");
						// Unregistering and then registering again, after every grant, leaves this
						// app's receiver as the most recently registered one.
						unregisterMediaButton();
						registerMediaButton();
						
						return true;
					} else {

						logger.debug("tag-n debug 9-28 requestAudioFocus failed.");
						return false;
					}
				}
			}
			else 
			{		
				int result = audioManager.requestAudioFocus(focusListener,
				// Use the system stream.
				AudioManager.STREAM_SYSTEM,
				// Request permanent focus.
				AudioManager.AUDIOFOCUS_GAIN);
				if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					
					logger.debug("tag-n debug 9-28 requestAudioFocus successfully.");
					unregisterMediaButton();
					registerMediaButton();
					
					return true;
				} else {

					logger.debug("tag-n debug 9-28 requestAudioFocus failed.");
					return false;
				}
			}
			
			
		}
		return false;
	}
	
	public void unregisterMediaButton() {
		
		audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
	}

	/**
	 * The component points at LineCtrl in this package, so hardware media buttons are routed there
	 * before the remote control client is opened.
	 */
	public void registerMediaButton() {
		
		mediaButtonReceiver = new ComponentName(getPackageName(), LineCtrl.class.getName());
		
		audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
		
		SystemScreenTool.getInstance().openRemoteControlClient();
	}

	/**
	 * Both API branches handle gain, loss and transient loss in the same way. Any other change,
	 * such as a duckable loss, is ignored.
	 */
	private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
		@Override
		public void onAudioFocusChange(int focusChange) {
			// With no current player, the change is dropped and resumeAfterFocus stays as it was.
			IPlayer player = PlayerManager.getInstance().currentPlayer();
			if(player != null) 
			{
				if(Build.VERSION.SDK_INT < 26)
				{
					if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {//<<获得音频焦点
						if(resumeAfterFocus && !player.isPlaying()) {
							// Resume.
							player.playOrPause(true);
							resumeAfterFocus = false;
						}
						
						logger.debug("tag-n debug 9-28  ---- onAudioFocusChange  focusChange: Successful access focus");
					} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {//<<音频焦点被其他音频占用
						logger.debug("tag-n debug 9-28 ---- onAudioFocusChange  focusChange: Lose focus");
						if (player.isPlaying()) {
							
							// On TV products a full loss pauses only unplayable content and leaves
							// resumeAfterFocus untouched.
							if(Util.checkAppIsProductTV()) {
								if(playable!=true) {
									player.playOrPause(false);
								}
							}else {
								//开启mmq功能，通知底层退出mmq音频效果
								if(Util.checkIsOpenMmqFunction())
									SydaVik.getInstance().setMmqFlagForSystemAudioManger(0);
								
								player.playOrPause(false);
								resumeAfterFocus = false;
							}
						}
					} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {//<<音频短暂性丢失焦点
						if (player.isPlaying()) {
							// Pause
							
							//开启mmq功能，通知底层退出mmq音频效果
							if(Util.checkIsOpenMmqFunction())
								SydaVik.getInstance().setMmqFlagForSystemAudioManger(0);
							
							player.playOrPause(false);
							// The flag is set only when this branch actually paused a playing
							// player, so that the next gain can resume it.
							resumeAfterFocus = true;
						}
						
						logger.debug("tag-n debug 9-28 ---- onAudioFocusChange  focusChange: AUDIOFOCUS_LOSS_TRANSIENT");
					} 
				}
				else
				{
					// This switch applies the same rules as the branch above for the focus
					// requested through focusRequest.
					switch (focusChange) 
					{
						case AudioManager.AUDIOFOCUS_GAIN:
							if(resumeAfterFocus && !player.isPlaying()) {
								// Resume.
								player.playOrPause(true);
								resumeAfterFocus = false;
							}
							logger.debug("tag-n debug 9-28  ---- onAudioFocusChange  focusChange: Successful access focus");
							break;
						case AudioManager.AUDIOFOCUS_LOSS:
							logger.debug("tag-n debug 9-28 ---- onAudioFocusChange  focusChange: Lose focus");

							if (player.isPlaying()) {

								if(Util.checkAppIsProductTV()) {
									if(playable!=true) {
										player.playOrPause(false);
									}
								}else {
									//开启mmq功能，通知底层退出mmq音频效果
									if(Util.checkIsOpenMmqFunction())
										SydaVik.getInstance().setMmqFlagForSystemAudioManger(0);

									player.playOrPause(false);
									resumeAfterFocus = false;
								}
							}
							break;
						case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
							if (player.isPlaying()) {
								// Pause
								//开启mmq功能，通知底层退出mmq音频效果
								if(Util.checkIsOpenMmqFunction())
									SydaVik.getInstance().setMmqFlagForSystemAudioManger(0);

								player.playOrPause(false);
								resumeAfterFocus = true;
							}
							logger.debug("tag-n debug 9-28 ---- onAudioFocusChange  focusChange: AUDIOFOCUS_LOSS_TRANSIENT");
							break;
						default:
							break;

					}
				}
			}
		}
	}
	
	/**
	 * hasAudioFocus is not changed here; the callers reset it from isPlaying() right after this
	 * call.
	 */
	private void abandonFocus() {
		// Focus is released only when playback was running at the last update.
		if(hasAudioFocus) 
		{
			if(Build.VERSION.SDK_INT >= 26)
			{
				audioManager.abandonAudioFocusRequest(focusRequest);
			}
			else
			{
				audioManager.abandonAudioFocus(focusListener);
			}
			
		}
	}
		

	private static void abandonFocusFor(AudioFocusControlService2 AudioFocusControlService) {
		AudioFocusControlService.abandonFocus();
	}
	private static boolean requestFocusFor(AudioFocusControlService2 AudioFocusControlService) {
		return AudioFocusControlService.requestAudioFocus();
	}

	/**
	 * Returns its argument, so a caller can store and test the value in one step.
	 */
	public static boolean setFocusGranted(boolean granted) {
		AudioFocusControlService2.hasAudioFocus = granted;
		return granted;
	}
}
