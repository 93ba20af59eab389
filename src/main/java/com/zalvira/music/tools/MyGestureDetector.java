/*
 * Turns horizontal flings on an activity into navigation. A swipe to the right starts the previous
 * intent and a swipe to the left starts the next one, optionally finishing the current activity.
 * The caller feeds touch events to getDetector(). The inner listener reads the intents, flag and
 * accuracy set by whichever constructor was used, with flag defaulting to true and accuracy to 100
 * px.
 */
package com.zalvira.music.tools;

import android.app.Activity;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyGestureDetector {
	private Activity activity;
	private GestureDetector detector;
	private Intent previousintent ;
	private Intent nextintent ;
	private Boolean flag = true;
	/**
	 * The minimum horizontal travel in px for a fling to count as a swipe.
	 */
	private int accuracy = 100;

	public GestureDetector getDetector() {
		return detector;
	}

	public MyGestureDetector(Activity activity, Intent nextintent, Intent previousintent) {
		this.activity = activity;
		this.previousintent = previousintent;
		this.nextintent = nextintent;
		detector = new GestureDetector(activity, new MySimpleOnGestureListener());
	}
	
	public MyGestureDetector(Activity activity, Intent nextintent, Intent previousintent, Boolean flag){
		this.activity = activity;
		this.previousintent = previousintent;
		this.nextintent = nextintent;
		this.flag = flag;
		detector = new GestureDetector(activity, new MySimpleOnGestureListener());
	}
	
	public MyGestureDetector(Activity activity, Intent nextintent, Intent previousintent, Boolean flag, int tempaccuracy){
		this.activity = activity;
		this.previousintent = previousintent;
		this.nextintent = nextintent;
		this.flag = flag;
		accuracy = tempaccuracy;
		detector = new GestureDetector(activity, new MySimpleOnGestureListener());
	}
	
	
	public class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			if (e1 == null || e2 == null) {
				return true;
			}

			float e1x = e1.getX();
			float e1y = e1.getY();

			float e2x = e2.getX();
			float e2y = e2.getY();

			float dy = Math.abs(e2y - e1y);
			// Flings with more than 500 px of vertical travel are treated as vertical and ignored,
			// though still consumed.
			if (dy > 500) {
				return true;
			}

			// 当动作从左向右进行时
			if (e2x - e1x > accuracy) {
				// With accuracy 100, a swipe from x 50 to 180 travels 130 px and goes back. The
				// activity closes only when flag is set and an intent was actually started.
				previousActivity(previousintent);
				if (flag && previousintent != null) {
					activity.finish();
				}
			}

			// 当动作从右向左进行时
			if (e1x - e2x > accuracy) {
				nextActivity(nextintent);
				if (flag && nextintent != null) {
					activity.finish();
				}
			}

			// Returns true even when no swipe matched, so the detector treats every fling as
			// handled.
			return true;
		}
		
		private void nextActivity(Intent intent){
			if (intent != null) {
				activity.startActivity(intent);
			}
		}
		
		private void previousActivity(Intent intent){
			if (intent != null) {
				activity.startActivity(intent);
			}
		}
		
	}

}
