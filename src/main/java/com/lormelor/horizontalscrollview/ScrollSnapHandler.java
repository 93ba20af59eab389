package com.lormelor.horizontalscrollview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Springs the stretched first child of a CenterLockHorizontalScrollview back to its place: each
 * step keeps view.damping of the offset (0.9 of 100 px leaves 90 px) until it is gone.
 */
public class ScrollSnapHandler extends Handler {
	private static final long STEP_DELAY_MS = 10;
	private final CenterLockHorizontalScrollview view;

	public ScrollSnapHandler(CenterLockHorizontalScrollview view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!view.snapPending || view.firstChild == null) {
			return;
		}
		int next = (int) (view.firstChild.getScrollX() * view.damping);
		if (next == 0) {
			view.firstChild.scrollTo(0, 0);
			view.snapPending = false;
			return;
		}
		view.firstChild.scrollTo(next, 0);
		sendEmptyMessageDelayed(0, STEP_DELAY_MS);
	}
}
