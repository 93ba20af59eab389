/*
 * Stacks a SeekBarbackgroundView and a SeekbarView in a FrameLayout. Because the background is
 * added first, the seek bar is drawn on top of it. The seek bar is sized once from the
 * background's reported width and height. setSeekbarSlide passes a ScrollView on to the seek bar.
 */
package com.zalvira.music.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class SeekBarGroup extends FrameLayout {
	public SeekbarView seekbarView;

	public SeekBarbackgroundView backgroundView;
	public SeekbarView getSeekbarView(){
		return seekbarView;
	}
	public void setSeekbarSlide(ScrollView scrollView) {
		if (seekbarView != null) {
			seekbarView.setScrollView(scrollView);
		}
	}

	public SeekBarGroup(Context context) {
		this(context, null);
	}

	public SeekBarGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SeekBarGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		backgroundView = new SeekBarbackgroundView(context);
		seekbarView = new SeekbarView(context);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getWidth();
		// The sizes are read once, here. Values that the background records later in its onDraw
		// are not passed on to the seek bar.
		seekbarView.setSize(backgroundView.getBackgruondViewWidth(),
				backgroundView.getBackgroundViewHeight());
		addView(backgroundView);
		addView(seekbarView);

	}

}
