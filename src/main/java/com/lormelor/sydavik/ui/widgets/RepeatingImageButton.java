/*
 * Image button that, once long-pressed, reports repeated ticks to a listener until it is released.
 * performLongClick records the start time and posts RepeatRunnable, which calls dispatchRepeat and
 * reposts itself every repeatInterval milliseconds. A touch up or cancel, or releasing the centre
 * or enter key, removes the runnable and sends one last callback with count -1. A pressStartTime
 * of 0 means no repeat is running, so the final callback is sent only after a long press.
 */
package com.lormelor.sydavik.ui.widgets;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class RepeatingImageButton extends ImageButton {
	/** A listener that receives callbacks when the button is (optionally)
	 repeatedly clicked. */
	public interface RepeatListener {
		void onRepeat(View v, long duration, int repeatCount);
	}

	private long pressStartTime;
	private int repeatCount;
	private RepeatListener listener;
	/**
	 * Package-private so RepeatRunnable can read it when rescheduling; in milliseconds, and
	 * replaced by setRepeatListener.
	 */
	long repeatInterval = 500;
	private final Runnable repeatRunnable = new RepeatRunnable(this);

	public RepeatingImageButton(Context context, AttributeSet attrs, int r_style) {
		super(context, attrs, r_style);
		this.setFocusable(true);
		this.setLongClickable(true);
	}

	public RepeatingImageButton(Context context) {
		this(context, null);
	}

	public RepeatingImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.imageButtonStyle);
	}

	public void setRepeatListener(RepeatListener listener, long interval) {
		this.listener = listener;
		this.repeatInterval = interval;
	}

	@Override
	public boolean performLongClick() {
		this.pressStartTime = SystemClock.elapsedRealtime();
		this.repeatCount = 0;
		// Uses post rather than postDelayed, so the first tick, with count 0, fires right away.
		this.post(repeatRunnable);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case (MotionEvent.ACTION_UP):
			case (MotionEvent.ACTION_CANCEL):
				removeCallbacks(repeatRunnable);
				if (this.pressStartTime != 0) {
					dispatchRepeat(true);
					pressStartTime = 0;
				}
				break;
		}

		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// Key down for centre and enter is always reported as handled, whatever the
				// superclass returns.
				super.onKeyDown(keyCode, event);
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				removeCallbacks(repeatRunnable);
				if (pressStartTime != 0) {
					dispatchRepeat(true);
					pressStartTime = 0;
				}
				break;
		}
		;
		return super.onKeyUp(keyCode, event);
	};

	final void dispatchRepeat(boolean stop) {
		long repeatTime = SystemClock.elapsedRealtime();
		if (this.listener != null) {
			// Duration is measured from the long press. Repeat ticks pass 0, 1, 2 and so on, while
			// the final call passes -1 and leaves the count unchanged.
			this.listener.onRepeat(this, repeatTime - pressStartTime, stop ? -1 : this.repeatCount++);
		}
	}
}
