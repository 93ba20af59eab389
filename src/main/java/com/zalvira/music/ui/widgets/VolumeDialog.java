/*
 * Shows a volume dial in a popup Dialog and keeps it in step with the music stream volume in
 * AudioManager. Opening the popup, touch releases and volume key presses each schedule a delayed
 * message on mHandler that carries the volume at the time it was scheduled. Three seconds later
 * the popup closes only if the volume still matches that value. Dragging the dial converts its
 * 0–100 progress into stream steps and sets the volume, while updateVolume converts the other way
 * to redraw the dial. The ViewGroup itself lays out nothing and uses intercepting only to observe
 * gestures.
 */
package com.zalvira.music.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvira.music.R;

public class VolumeDialog extends ViewGroup {

	private Context context;
	int i = 0;
	private Dialog commanDialog;
	/**
	 * Fetched lazily by updateVolume or dialogDismiss_3s. getMaxVolume, volumeUp, volumeDowm and
	 * setVolume use it unchecked, so one of those two must run first.
	 */
	private AudioManager am;
	private final int VOLUME_ADD_PRESS = 2;
	private final int VOLUME_DOWN_PRESS = 3;
	private final int VOLUME_ADD_LOOSEN = 4;
	private final int VOLUME_DOWN_LOOSEN = 5;
	private final int VOLUME_LONG_PRESS = 6;
	private final int VOLUME_UPDATE =7;
	/**
	 * The full scale of the dial and of the number shown beside it.
	 */
	private final int VALUE_PROGRESS_MAX = 100;	
	
	private VolumeHalfZoomImageView mVolume_circle_rotate;
	private TouchRoateImageView mVolume_pointer;
	private TextView mTv_volume_value;
	
	private boolean isshowDialog = false;

	public VolumeDialog(Context context) {
		super(context);
		this.context = context;
	}

	public VolumeDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public VolumeDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * A touch down cancels the pending dismiss so the popup stays up while touched, and up or
	 * cancel schedules a new one. Returning false lets child views still receive every event.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (mHandler.hasMessages(1)) {
					mHandler.removeMessages(1);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dialogIsShow()) {
					dialogDismiss_3s();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (dialogIsShow()) {
					dialogDismiss_3s();
				}
			default:
				break;
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1: delayed dismiss, only if the volume has not changed since it was scheduled
			if(msg.what == 1) {
				// The scheduled volume arrives boxed as an Integer by dialogDismiss_3s. If the
				// volume has changed, nothing is rescheduled here.
				int departureVolume = (int) msg.obj;
				int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
				if(currentVolume == departureVolume){
					dialogDismiss();
					isshowDialog = false;
				}
			} else if(msg.what == VOLUME_ADD_PRESS){
				volumeDowm();
				updateVolume();
			} else if(msg.what == VOLUME_DOWN_PRESS) {
				volumeUp();
				updateVolume();
			} else if(msg.what == VOLUME_LONG_PRESS){
				
			} else if(msg.what == VOLUME_UPDATE){
				updateVolume();
			}
		}
	};


	/**
	 * 音量按钮对应事件 点击窗口 音量增减
	 */
	public void playViewShowVolumDialog() {
		// Builds a new Dialog on each call, replacing the earlier reference.
		commanDialog = new Dialog(context,R.style.MyDialogStyle2);
		Window window = commanDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.token = null;
		// Moves the window 100 pixels from its gravity position.
		lp.y = 100;
		window.setAttributes(lp);
		commanDialog.setCanceledOnTouchOutside(true);
		
		final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_volume_control_layout, null);
		commanDialog.setContentView(contentView);
		initUI(contentView);
		commanDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return volumeonkeydown(keyCode, event);
			}
		});
		commanDialog.show();
		isshowDialog = true;
		// The dial is redrawn 50 ms later rather than at once. The dismiss call right after also
		// makes sure am is set.
		mHandler.sendEmptyMessageDelayed(VOLUME_UPDATE, 50);
		dialogDismiss_3s();
	}

	private void initUI(View contentView) {
		mVolume_circle_rotate = (VolumeHalfZoomImageView) contentView.findViewById(R.id.volume_circle_rotate);
		mVolume_pointer = (TouchRoateImageView) contentView.findViewById(R.id.volume_pointer);
		mTv_volume_value = (TextView) contentView.findViewById(R.id.tv_volume_value);
		
		mVolume_circle_rotate.setOnDegressChangeListener(new VolumeHalfZoomImageView.DegreeChangeListener() {
			@Override
			public void onDegreeChanged(boolean touchChanged, float degress) {
				mVolume_pointer.setCurDegree(degress);
			}
		});
		
		// touchChanged separates user drags from updateVolume's setVolume(false, ...), so redraws
		// never write the volume back.
		mVolume_circle_rotate.setOnVolumeChangedListener(new VolumeHalfZoomImageView.VolumeChangeListener() {
			@Override
			public void onVolumeChanged(boolean touchChanged, int volume) {
				mTv_volume_value.setText("" + volume);
				if (touchChanged) {
					setVolume(progressToVolume(volume));
				}
			}
		});
		
		mVolume_circle_rotate.setOnTouchEventListener(new VolumeHalfZoomImageView.TouchEventListener(){
			@Override
			public void onTouchDown(MotionEvent event){
				if (mHandler.hasMessages(1)) {
					mHandler.removeMessages(1);
				}
			}
			@Override
			public void onTouchMove(MotionEvent event){
				
			}
			@Override
			public void onTouchUp(MotionEvent event){
				if (dialogIsShow()) {
					dialogDismiss_3s();
				}
			}
			@Override
			public void onTouchCancel(MotionEvent event){
				if (dialogIsShow()) {
					dialogDismiss_3s();
				}
			}
		});
	}

	public void updateVolume() {
		if (am == null) 
			am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		
		int curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		int curValue = volumeToProgress(curVolume);
		mTv_volume_value.setText("" + curValue);
		mVolume_circle_rotate.setVolume(false, curValue);
	}

	public int getMaxVolume() {
		int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return maxVolume;
	}

	/**
	 * The first call builds the popup. Later calls reuse it, refreshing the dial and restarting
	 * the dismiss timer.
	 */
	public void dialogShow() {
		if (commanDialog != null) {
			if (commanDialog.isShowing()==false) {
				commanDialog.show();
				updateVolume();
				isshowDialog = true;
				dialogDismiss_3s();
			} else {
				System.out.println("Volumedialog  is showing");
			}
		} else {
			playViewShowVolumDialog();
		}
	}

	public void dialogDismiss() {
		if (commanDialog != null) {
			if (dialogIsShow()) {
				commanDialog.dismiss();
			}
		}
	}

	public boolean dialogIsShow() {
		if (commanDialog != null) {
			return commanDialog.isShowing();
		} else {
			return false;
		}
	}

	/**
	 * Returns true for both the down and up actions of the volume keys but acts only on down.
	 * Other keys return false so the dialog handles them.
	 */
	private boolean volumeonkeydown(int keyCode, KeyEvent event) {
		boolean isHandle = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				dialogShow();
				volumeUp();
				updateVolume();
				dialogDismiss_3s();
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				dialogShow();
				volumeDowm();
				updateVolume();
				dialogDismiss_3s();
			}
		} else {
			isHandle = false;
		}
		return isHandle;
	}

	/**
	 * Removes any pending dismiss first, so at most one is queued. For example, a volume of 7 is
	 * recorded, and if the user reaches 8 within three seconds the popup stays open.
	 */
	public void dialogDismiss_3s() {
		if (mHandler.hasMessages(1)) {
			mHandler.removeMessages(1);
		}
		if (am == null) {
			am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		}
		
		int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		Message message = Message.obtain();
		message.what = 1;
		message.obj = currentVolume;
		mHandler.sendMessageDelayed(message, 3000);
	}

	/**
	 * Unlike dialogDismiss, this also clears any pending delayed dismiss.
	 */
	public void dismissDialogNow(){
		if (mHandler.hasMessages(1)) {
			mHandler.removeMessages(1);
		}
		if (isshowDialog) {
			dialogDismiss();
			isshowDialog = false;
		}
	}

	// volumeUp lowers and volumeDowm raises the music stream volume
	public void volumeUp() {
		am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
	}
	
	public void volumeDowm() {
		am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
	}
	
	public void setVolume(int volume){
		am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}
	
	/**
	 * With a maximum of 15 and a volume of 7: 100/15 × 7 ≈ 46.7, truncated to 46. At the maximum
	 * the result is forced to 100 in case float truncation falls just short.
	 */
	private int volumeToProgress(int volume) {
		int state;
		int maxVol = getMaxVolume();
		int ratio = (int) ((float) VALUE_PROGRESS_MAX / maxVol * volume);
		if (volume == maxVol) {
			state = (ratio != VALUE_PROGRESS_MAX) ? VALUE_PROGRESS_MAX : ratio;
		} else {
			state = ratio;
		}
		return state;
	}
	
	/**
	 * Clamps the input to 0–100 and the result to 0–max. With a maximum of 15, progress 46 gives
	 * 46 / 6.67 ≈ 6.9, truncated to 6, so a round trip from 7 can land one step lower.
	 */
	private int progressToVolume(int progressVolume){
		int volume;
		if(progressVolume < 0){
			progressVolume = 0;
		} else if(progressVolume > VALUE_PROGRESS_MAX){
			progressVolume = VALUE_PROGRESS_MAX;
		}
		volume = (int) (progressVolume / ((float)VALUE_PROGRESS_MAX / getMaxVolume()));
		if(volume < 0){
			volume = 0;
		} else if(volume > getMaxVolume()){
			volume = getMaxVolume();
		}
		return volume;
	}
}
