/*
 * Android plugin service that plays a URI through one MediaPlayer, driven either by SmartMessage
 * actions in onMessage or by annotated calls on PlayerHandler. Both paths go through
 * startPlayback, pause, resume, stop and seekTo, which move a PlayerState field and ignore
 * requests that do not fit the current state. Playback starts asynchronously: startPlayback sets
 * Buffering, and the prepared listener seeks, starts and launches the progress timer; each tick
 * then reports the position relative to startPosition. Finishing, by completion or by reaching
 * stopPosition, resets the player and sends ACTION_PLAYBACK_FINISHED.
 */
package com.lormelor.sydavik.plugin.androidplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import com.lormelor.libpluginframework.ICommunicationHandler;
import com.lormelor.libpluginframework.ICommunicationProtocol;
import com.lormelor.libpluginframework.PluginClient;
import com.lormelor.libpluginframework.annotation.IncomingInvocation;
import com.lormelor.libpluginframework.mq.ErrorMessage;
import com.lormelor.libpluginframework.mq.SmartMessage;
import com.lormelor.libsmartplayer.ActionIDBuilder;

import java.text.SimpleDateFormat;

public class AndroidPlayerService extends PluginClient 
implements ProgressTimer.TickListener {

	public static final String TAG = "AndroidPlayerService";
	public static final String PLUGIN_NAME = "Render-AndroidPlayer-1234567890";
	
	public static final int ACTION_PLAY = 1, ACTION_STOP = 2, ACTION_PAUSE = 3;
	public static final int ACTION_SEEK = 4, ACTION_RESUME = 6;
	public static final int ACTION_SYNC = 7, ACTION_PLAYBACK_FINISHED = 9;
	public static final int ACTION_GET_POSITION = 5;
	public static final String RES_GET_POS = "res_get_pos";
	// for play
	public static final String ARG_URI = "arg_uri";
	public static final String ARG_START_POS = "arg_start_pos";
	public static final String ARG_STOP_POS = "arg_stop_pos";
	// for seek
	public static final String ARG_TIME = "arg_time";
	
	
	PlayerProtocol protocolProxy;
	PlayerHandler commHandler;
	/**
	 * Built with 500L and this service as listener; started once preparation completes and stopped
	 * in onPlaybackFinished.
	 */
	private ProgressTimer progressTimer = new ProgressTimer(500L, this);
	MediaPlayer mediaPlayer = null;
	PlayerState state = PlayerState.Stop;
	/**
	 * Playback window in media milliseconds; reported positions and seek targets are offsets from
	 * startPosition, and a stopPosition of 0 means play to the end.
	 */
	int startPosition = 0, stopPosition = 0;
	
	public AndroidPlayerService() {
		super(PLUGIN_NAME);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener());
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener());
		commHandler = new PlayerHandler();
		protocolProxy = (PlayerProtocol) createProtocolProxy(PlayerProtocol.class, commHandler);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();
		progressTimer.release();
	}

	@Override
	public void onMessage(SmartMessage message) {
		Bundle data = message.getData();
		Log.v(TAG, "action=" + message.getAction());
		switch (message.getAction()) {
		case ACTION_PLAY:
			// A missing ARG_URI gives null, which startPlayback ignores without any reply.
			String uri = data.getString(ARG_URI, null);
			int start = data.getInt(ARG_START_POS, 0), stop = data.getInt(ARG_STOP_POS, 0);
			startPlayback(uri, start, stop, message.source);
			break;
		case ACTION_STOP:
			stop();
			break;
		case ACTION_PAUSE:
			pause();
			break;
		case ACTION_SEEK:
			int t = data.getInt(ARG_TIME, 0);
			seekTo(t);
			break;
		case ACTION_RESUME:
			resume();
			break;
			
		case ACTION_SYNC:
			break;
		case 470220546: // session id request
			replySessionId(message);
			break;
		default:
			Log.e(TAG, "unrecognize command : " + message.getAction());
		}
	}



	/**
	 * The reply is addressed back to the sender and carries the request's ACTION_ID, or 0 if it
	 * had none.
	 */
	private void replySessionId(SmartMessage message) {
		SmartMessage response = new SmartMessage(0, 470220548);
		response.putInt(ActionIDBuilder.ACTION_ID, message.getInt(ActionIDBuilder.ACTION_ID, 0));
		response.target = message.source;
		sendMessage(response);
	}

	@Override
	public void onValidStateChanged(boolean valid) {
		if (!valid) {
			// playback stop direct.
			stop();
		}
	}
	
	private void startPlayback(String uri, int start, int stop, String source) {

		if (uri != null) {
			// Formats the positions as if they were epoch milliseconds, for the log only.
			SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
			Log.d(TAG, "play : " +uri 
					+ ", start=" + sdf.format(start) 
					+ ", stop= " + sdf.format(stop));
			
			startPosition = start;
			stopPosition = stop;

			boolean isError = false;
			// A player in Pause or Playing is reset to idle so that setDataSource can accept a new
			// source.
			if (state == PlayerState.Pause || state == PlayerState.Playing) {
				mediaPlayer.reset();
			} 
			
			try {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(uri);
				// Returns before preparation ends; PlaybackPreparedListener later seeks to
				// startPosition and starts playback.
				mediaPlayer.prepareAsync();
			} catch (Exception err) {
				err.printStackTrace();
				mediaPlayer.reset();
				isError = true;
			}
			
			// Only the message path supplies a source; PlayerHandler.play passes null, so its
			// failures are only printed and fall into the else branch.
			if (isError && source != null) {
				Log.e(TAG, "err occured.");
				ErrorMessage err = new ErrorMessage("UnsupportException");
				err.target = source;
				sendMessage(err);
			} else {
				state = PlayerState.Buffering;
			}
		}
	}
	
	private int getAudioSessionId() {
		return mediaPlayer.getAudioSessionId();
	}
	
	private void resume() {
		if (state == PlayerState.Pause) {
			mediaPlayer.start();
			state = PlayerState.Playing;
		}
	}

	private void pause() {
		if (state == PlayerState.Playing) {
			mediaPlayer.pause();
			state = PlayerState.Pause;
		}
	}

	private void stop() {
		if (state == PlayerState.Playing || state == PlayerState.Pause) {
			mediaPlayer.stop();
			state = PlayerState.Stop;
		}
	}

	/**
	 * Buffering and Stop ignore the seek. t is relative to the window, so with startPosition 30000
	 * a seek of 5000 goes to 35000.
	 */
	private void seekTo(int t) {
		if (state == PlayerState.Pause || state == PlayerState.Playing) {
			Log.d(TAG, "seekTo = " + t);
			mediaPlayer.seekTo(startPosition + t);
		}
	}

	/**
	 * Reached from the completion listener or from onTick near stopPosition; reset returns the
	 * player to idle for the next startPlayback.
	 */
	private void onPlaybackFinished() {
		progressTimer.stop();
		mediaPlayer.reset();
		state = PlayerState.Stop;
		SmartMessage message = new SmartMessage(1, ACTION_PLAYBACK_FINISHED);
		sendMessage(message);
	}
	
	@Override
	public void onTick() {
		if (mediaPlayer.isPlaying()) {
			int position = mediaPlayer.getCurrentPosition();
			SmartMessage message = new SmartMessage(1, ACTION_GET_POSITION);
			// Reports position relative to the window: at 42000 with startPosition 30000 the value
			// sent is 12000.
			message.putInt(RES_GET_POS, position - startPosition);
			message.putInt(ActionIDBuilder.ACTION_ID, 0);
			sendMessage(message);
			
			// Ends up to 500 before the mark: with stopPosition 60000, any tick at 59500 or later
			// finishes playback.
			if (stopPosition > 0 && position >= stopPosition - 500) {
				onPlaybackFinished();
			}
		}
	}

	
	class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			onPlaybackFinished();
		}
	}

	class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Seeking before start skips media before the window; a zero startPosition starts from
			// the beginning.
			if (startPosition != 0) {
				mediaPlayer.seekTo(startPosition);
			}
			mediaPlayer.start();
			
			state = PlayerState.Playing;
			progressTimer.start();
		}
	}
	
	
	interface PlayerProtocol extends ICommunicationProtocol {
		void seek(int time);
	}
	
	class PlayerHandler extends ICommunicationHandler {
		
		/**
		 * Remote play path: it passes a null source, so no ErrorMessage is sent, and it always
		 * returns 0.
		 */
		@IncomingInvocation
		public int play(String uri, int start, int stop) {
			startPlayback(uri, start, stop, null);
			return 0;
		}
		
		@IncomingInvocation
		public void pause() {
			AndroidPlayerService.this.pause();
		}
		
		@IncomingInvocation
		public void resume() {
			AndroidPlayerService.this.resume();
		}
		
		@IncomingInvocation
		public void stop() {
			AndroidPlayerService.this.stop();
		}
		
		@IncomingInvocation
		public void seek(int time) {
			AndroidPlayerService.this.seekTo(time);
		}
		
		@IncomingInvocation
		public int getSessionId() {
			return AndroidPlayerService.this.getAudioSessionId();
		}
	}
	
	/**
	 * Buffering lasts from startPlayback until onPrepared; in that state pause, resume, stop and
	 * seek all do nothing.
	 */
	enum PlayerState {
		Playing, Pause, Stop, Buffering
	}

}
