/*
 * Holds audio focus for the app's player. On creation it requests focus only when no other music
 * is active; refreshFocusService later requests it again or, when focus is already held, starts a
 * silent AudioTrack. Focus callbacks reach AudioFocusChangeListener, which pauses or resumes the
 * current player and updates the shared flags focusGranted, resumeOnFocusGain and canResume, while
 * pausedByOther follows PlaybackStateEvents from EventBus. A custom media-button broadcast is
 * acted on only while focus is held, and on some devices plug broadcasts go to a headset receiver.
 * onDestroy abandons focus and undoes each registration made in onCreate.
 */
package com.zalvira.music.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;

import com.zalvira.music.broadcast.HeadSetBroadcast;
import com.zalvira.music.broadcast.LineCtrl;
import com.zalvira.music.sdk.Util;
import com.zalvira.music.sdk.util.AudioUtils;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.LineHandler;
import com.zalvira.music.tools.SydaVikApplication;

import app.player.core.event.PlaybackStateEvent;
import app.player.core.focus.FocusNotifyTask;
import app.player.core.focus.FocusRefreshTask;
import app.media2.MediaSessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)//21
public class AudioFocusControlService extends HibyService {

	public static final String TAG = "MyOnAudioFocus";
	public final IBinder binder = new LocalBinder();

	/**
	 * True after a paused PlaybackStateEvent and false after a resumed one; while true, a
	 * permanent focus loss does not pause the player again.
	 */
	public boolean pausedByOther = false;
	/**
	 * Sampled once in onCreate; if other audio was playing at that moment, no focus is requested
	 * at start.
	 */
	public boolean musicActive = false;
	/**
	 * Set when a transient loss pauses playback, so the next focus gain resumes it; cleared once
	 * playback resumes.
	 */
	public boolean resumeOnFocusGain = false;
	/**
	 * Whether the service believes it holds focus; media-button broadcasts are acted on only while
	 * it is true.
	 */
	public boolean focusGranted = false;
	public boolean canResume = true;

	public Handler handler;

	/**
	 * Created lazily by playSilentTrack when AudioUtils has no track of its own, and paused on a
	 * permanent focus loss.
	 */
	public AudioTrack silentTrack;
	public AudioFocusControlService.MediaButtonReceiver mediaButtonReceiver;
	public HeadSetBroadcast headSetReceiver;
	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("tag-n debug 9-28 AudioFocusControlService onBind() ");
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// A Handler built this way is bound to the looper of the thread running onCreate, which is
		// where the focus tasks are posted.
		handler = new Handler();

		registerHeadsetReceiver();

		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		musicActive = audioManager.isMusicActive();
		// Skips the start-up request while other audio plays, so the service does not take focus
		// from it; on API 26 and up the false argument leaves a newly started silent track paused.
		if (!musicActive) {
			requestAudioFocus(false);
		}

		registerEventBus();

		registerMediaButtonReceiver();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("tag-n debug 9-28 AudioFocusControlService onStartCommand() ");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		abandonAudioFocus();
		if (headSetReceiver != null) {
			unregisterReceiver(headSetReceiver);
		}

		unregisterEventBus();

		releaseAudioResources();

		unregisterMediaButtonReceiver();

		super.onDestroy();
	}

	private void registerMediaButtonReceiver() {
		// Only devices reporting the custom media action get this receiver; unregistering checks
		// the same flag, so the two stay paired.
		if (!HiByFunctionTool.isHasHiByMediaAction()) {
			return;
		}
		if (mediaButtonReceiver == null) {
			mediaButtonReceiver = new MediaButtonReceiver();

			IntentFilter filter = new IntentFilter();
			filter.addAction("hiby_media_button_action");
			registerReceiver(mediaButtonReceiver, filter);
		}
	}

	private void postFocusNotify() {
		handler.post(new FocusNotifyTask(this));
	}

	/**
	 * With focus already held, this only starts the silent track audibly; otherwise it requests
	 * focus, which on API 26 and up also starts the silent track.
	 */
	private void toggleAudioFocus() {
		if (focusGranted) {
			playSilentTrack(true);
		} else {
			focusGranted = requestAudioFocus(true);
		}
	}

	private void unregisterMediaButtonReceiver() {
		if (!HiByFunctionTool.isHasHiByMediaAction()) {
			return;
		}
		if (mediaButtonReceiver != null) {
			unregisterReceiver(mediaButtonReceiver);
			mediaButtonReceiver = null;
		}
	}

	private void releaseAudioResources() {
		MediaSessionManager.getInstance().release();
	}

	class MediaButtonReceiver extends BroadcastReceiver {

		public MediaButtonReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean needReset = intent.getBooleanExtra("needReset", false);
			android.util.Log.d("HiByMediaButton", "onReceive: " + needReset);

			// A reset request is honoured only while focus is held; it marks playback as resumable
			// and hands the intent to LineCtrl.
			if (needReset && focusGranted) {
				canResume = true;
				LineCtrl.handleReset(LineHandler.getInstance(), SydaVikApplication.getInstance(), intent);
			} else {
				if (focusGranted) {
					KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
					// Only key-up events are forwarded, so a press is handled once rather than for
					// both its down and up events.
					if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
						LineCtrl.handleMediaKey(LineHandler.getInstance(), SydaVikApplication.getInstance(), intent);
					}
				}
			}
		}
	}

	/**
	 * Lets clients in the same process reach the service object directly after binding.
	 */
	public class LocalBinder extends Binder {
		public AudioFocusControlService getService() {
			return AudioFocusControlService.this;
		}
	}

	private void registerEventBus() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	private void unregisterEventBus() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnEvent(PlaybackStateEvent event) {

		if (event.state.equals(PlaybackStateEvent.STATE_PAUSED)) {
			pausedByOther = true;
		} else if (event.state.equals(PlaybackStateEvent.STATE_RESUMED)) {
			pausedByOther = false;
		}
	}

	/**
	 * Refreshes focus first, then posts FocusRefreshTask; the handler is normally set in onCreate,
	 * and the fallback builds one on the main looper.
	 */
	private void requestFocusOnHandler() {
		toggleAudioFocus();

		if (handler == null) {
			if (!Util.isUiThread()) {
				Looper.prepare();
			}
			handler = new Handler(Looper.getMainLooper());
			if (!Util.isUiThread()) {
				Looper.loop();
			}
		}
		handler.post(new FocusRefreshTask(this));
	}

	/**
	 * Entry point for clients that hold the binder.
	 */
	public void refreshFocusService() {
		requestFocusOnHandler();
		Log.e("FocusService", "refreshFocusService: ");
	}

	//-------------------------------------- AudioFocus on off--------------------------------------------------------

	public AudioFocusChangeListener audioFocusListener;

	/**
	 * Returns true and sets focusGranted only when the system grants focus; on failure it returns
	 * false without posting the notify task or touching the silent track. The listener and, on API
	 * 26 and up, the request object are built once and reused, so abandonAudioFocus can pass the
	 * same request back. A delayed result counts as not granted here, and a later grant arrives
	 * through the listener's GAIN case.
	 */
	private boolean requestAudioFocus(boolean needSilent) {

		AudioManager amgr = (AudioManager) getSystemService(AUDIO_SERVICE);
		int result = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
		if (audioFocusListener == null) {
			audioFocusListener = new AudioFocusChangeListener();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (focusRequest == null) {
				AudioAttributes audioAttributes = new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_MEDIA)
						.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
				focusRequest =
						new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
								.setAudioAttributes(audioAttributes)
								.setAcceptsDelayedFocusGain(true)
								.setOnAudioFocusChangeListener(audioFocusListener)
								.build();
			}
			result = amgr.requestAudioFocus(focusRequest);
			if (result !=  AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				focusGranted = false;
				return false;
			}
			postFocusNotify();
			playSilentTrack(needSilent);
			focusGranted = true;
		}
		else {
			// Older APIs use the stream-based request and do not start the silent track.
			result = amgr.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
							AudioManager.AUDIOFOCUS_GAIN);
			if (result !=  AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				focusGranted = false;
				return false;
			}
			postFocusNotify();
			focusGranted = true;
		}

		return true;
	}

	public AudioFocusRequest focusRequest;

	/**
	 * Releases focus through the same object used to request it: the stored request on API 26 and
	 * up, the listener below that.
	 */
	private void abandonAudioFocus() {
		AudioManager amgr = (AudioManager) getSystemService(AUDIO_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (focusRequest != null) {
				amgr.abandonAudioFocusRequest(focusRequest);
			}
		} else {
			amgr.abandonAudioFocus(audioFocusListener);//放弃音频焦点
		}
	}

	public class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

		@Override
		public void onAudioFocusChange(int focusChange) {
			IPlayer player = PlayerManager.getInstance().currentPlayer();
			// When this setting is on, a loss returns before pausing, and for a permanent loss
			// also before focusGranted is cleared.
			boolean ignorePause = ShareprefenceTool.getInstance().getBooleanShareprefence("audio_focus_other", AudioFocusControlService.this, false);

			// With no player there is nothing to pause, and all focus flags stay as they were.
			if (player == null) {
				return;
			}
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				// Ducking and transient losses are treated alike: the player is paused and marked
				// to resume on gain, after the flag is reset when that function is enabled.
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
					if (player.isPlaying()) {
						if (com.zalvira.music.sydavik.utils.Util.checkIsOpenMmqFunction()) {
							SydaVik.getInstance().setMmqFlagForSystemAudioManger(0);
						}
						if (ignorePause) {
							return;
						}
						player.playOrPause(false);
						resumeOnFocusGain = true;
					}
				}
				break;

				// A permanent loss pauses the player, the silent track, AudioUtils audio and the
				// media session, unless a pause event already came from elsewhere.
				case AudioManager.AUDIOFOCUS_LOSS: {
					if (player.isPlaying()) {
						if (ignorePause) {
							return;
						}
						if (!pausedByOther) {
							player.playOrPause(false);
							if (silentTrack != null) {
								silentTrack.pause();
							}
							AudioUtils.pause();
							MediaSessionManager.getInstance().pausePlayback();
						}
					}
					focusGranted = false;
					canResume = true;
				}
				break;

				case AudioManager.AUDIOFOCUS_GAIN: {
					// Resumes only playback that a transient loss paused; e.g. a call pauses music
					// with resumeOnFocusGain true, and the gain after it restarts play and clears
					// the flag.
					if (resumeOnFocusGain && !player.isPlaying()) {
						player.playOrPause(true);
						resumeOnFocusGain = false;
					}
					focusGranted = true;
				}
				break;
				default:
					Log.e(TAG, "onAudioFocusChange: " + focusChange);
					break;
			}
		}
	}

	private void playSilentTrack(boolean needSilent) {
		// When AudioUtils already owns a track, that one is resumed instead of building a second
		// track.
		if (AudioUtils.getAudioTrack() != null) {
			AudioUtils.resume();
		} else {
			if (silentTrack == null) {
				int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
				// Uses the minimum buffer with a floor of 8 bytes, which also covers the negative
				// error codes getMinBufferSize can return.
				int minBuff1er = Math.max(AudioTrack.getMinBufferSize(44100, channelConfig, AudioFormat.ENCODING_PCM_16BIT), 8);

				silentTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
						44100,
						channelConfig,
						AudioFormat.ENCODING_PCM_16BIT,
						minBuff1er,
						AudioTrack.MODE_STREAM);
			}
			// With needSilent false the track is started and paused at once, leaving it ready
			// rather than running; an IllegalStateException from an uninitialised track is only
			// printed.
			try {
				silentTrack.play();
				if (!needSilent) {
					silentTrack.pause();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			// Only an audible silent track marks the media session as playing.
			if (needSilent) {
				MediaSessionManager.getInstance().setPlaying(true);
			}
		}
	}

	private void registerHeadsetReceiver() {
		if (SydaVik.getInstance() != null) {
			// Plug receivers are registered only when the build fingerprint contains either of two
			// device markers.
			if (android.os.Build.FINGERPRINT.contains("X7") || android.os.Build.FINGERPRINT.contains("FiiO")) {
				headSetReceiver = new HeadSetBroadcast();
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.intent.action.EARPIECE_PLUG");
				filter.addAction(AudioManager.ACTION_HDMI_AUDIO_PLUG);
				filter.addAction(Intent.ACTION_HEADSET_PLUG);
				filter.addAction("android.intent.action.ANALOG_AUDIO_DOCK_PLUG");
				registerReceiver(headSetReceiver, filter);
			}
		}
	}


	//-------------------------------------- AudioFocus on off--------------------------------------------------------
}
