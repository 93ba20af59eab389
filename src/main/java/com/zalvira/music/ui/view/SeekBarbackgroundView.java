/*
 * Draws the static track behind a seek bar: a thick horizontal line across the vertical middle,
 * plus short vertical ticks above and below the center point. onDraw decodes the thumb image
 * before drawing the ticks, because both tick methods size their length from its height. It then
 * records the drawn width and height for the two getters. Only the three-argument constructor
 * seeds those sizes from the display; the other constructors leave them at 0 until the first draw.
 */
package com.zalvira.music.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import com.zalvira.music.R;

public class SeekBarbackgroundView extends View {
	public Context context;
	public Bitmap thumbBitmap;
	public int backgroundViewWidth;
	public int backgroundViewHeight;

	public final void drawLine(Canvas canvas, float startX, float startY,
			float stopX, float stopY) {
		Paint mPaint = new Paint();
		mPaint.reset();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(context.getResources().getColor(R.color.skin_item_line));
		// The 10 px stroke is centered on the line, so it extends 5 px above and below the middle.
		mPaint.setStrokeWidth(10);
		mPaint.setAntiAlias(true);
		Path path = new Path();
		path.moveTo(startX, startY);
		path.lineTo(stopX, stopY);
		canvas.drawPath(path, mPaint);

	}

	public final void drawThumb(Canvas canvas, float startX, float startY,
			Bitmap thumb) {
		thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.seekbar_bg);
		Paint mPaint = new Paint();
		mPaint.reset();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(5);
		mPaint.setColor(0x80abf2ff);
		mPaint.setAntiAlias(true);
		canvas.drawBitmap(thumb, startX, startY, mPaint);

	}

	public final void drawLowerTick(Canvas canvas) {
		Paint mPaint = new Paint();
		mPaint.reset();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(57, 80, 85));
		Path path = new Path();
		float x1 = getWidth() / 2;
		float y1 = getHeight() / 2 + 10;
		float x2 = getWidth() / 2;
		// The tick runs from 10 px below center to half the thumb height plus 15 px below center.
		// For example, a height of 100 and a thumb of 40 give a tick from y 60 to y 85.
		float y2 = getHeight() / 2 + thumbBitmap.getHeight() / 2 + 15;
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		canvas.drawPath(path, mPaint);
	}

	public final void drawUpperTick(Canvas canvas) {
		Paint mPaint = new Paint();
		mPaint.reset();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(57, 80, 85));
		Path path = new Path();
		float x1 = getWidth() / 2;
		float y1 = getHeight() / 2 - 10;
		float x2 = getWidth() / 2;
		// Mirrors the lower tick. With a height of 100 and a thumb of 40 it runs from y 40 up to y
		// 15.
		float y2 = getHeight() / 2 - thumbBitmap.getHeight() / 2 - 15;
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		canvas.drawPath(path, mPaint);
	}

	public SeekBarbackgroundView(Context context) {
		super(context);
		this.context = context;
	}

	public SeekBarbackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SeekBarbackgroundView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		backgroundViewWidth = wm.getDefaultDisplay().getWidth();
		backgroundViewHeight = wm.getDefaultDisplay().getHeight();

	}

	@Override
	public void onDraw(Canvas canvas) {
		// The line stops 8 px short of the right edge.
		drawLine(canvas, 0, getHeight() / 2, getWidth() - 8, getHeight() / 2);
		// Must come before the tick calls, because they read thumbBitmap's height and would fail
		// on null.
		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.seekbar_thrum);
		drawUpperTick(canvas);
		drawLowerTick(canvas);
		// The sizes are refreshed on every draw, so the getters report the last drawn size.
		backgroundViewWidth = getWidth();
		backgroundViewHeight = getHeight();

		super.onDraw(canvas);
	}

	public int getBackgruondViewWidth() {
		return backgroundViewWidth;
	}

	public int getBackgroundViewHeight() {

		return backgroundViewHeight;

	}
}
