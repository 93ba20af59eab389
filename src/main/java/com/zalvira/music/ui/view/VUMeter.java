/*
 * Draws an analogue meter needle from the bottom centre over a dial background and schedules its
 * own redraw every 70 ms. While an object is set through setRecorder, each frame maps a random
 * amplitude to a target angle. Otherwise the target is the resting angle. The needle jumps to a
 * higher target at once but falls by at most DECAY_STEP radians per frame, and it is drawn with an
 * offset shadow beneath it.
 */
package com.zalvira.music.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zalvira.music.R;

import java.util.Random;

public class VUMeter extends View {
	public static final float DOT_RADIUS = 3.5f;
	public static final float BOTTOM_MARGIN = 10f;
	public static final float SHADOW_OFFSET = 2f;
	/**
	 * Largest drop per frame in radians. Falling from 2.0 to the resting 0.39 takes about (2.0 -
	 * 0.39) / 0.18, or 9 frames, roughly 630 ms.
	 */
	public static final float DECAY_STEP = 0.18f;
	public static final float MAX_SWING = 0.35f;
	public static final long REFRESH_INTERVAL_MS = 70;
	public Paint shadowPaint;
	public Paint needlePaint;
	/**
	 * Angle drawn in the last frame. It is kept between frames so the needle can decay smoothly.
	 */
	public float needleAngle;
	public Object recorder;



	// Simulated amplitude from a freshly seeded random generator.
	private int getMaxAmplitude() {
		Random ra =new Random(System.currentTimeMillis());
		return ra.nextInt(32768);
    }

	public VUMeter(final Context context) {
		super(context);
		init(context);
	}

	public VUMeter(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(final Context context) {
		final Resources res = context.getResources();
		final Drawable dial = res.getDrawable(R.drawable.dial_arc);
		setBackgroundDrawable(dial);

		// all measurements are in pixels.
		needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		needlePaint.setColor(Color.WHITE);

		shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shadowPaint.setColor(Color.argb(60, 0, 0, 0));

		needleAngle = 0;
	}

	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// needle angles in radians: from about pi/8 up to about 7*pi/8
		final float minAngle = 0.3926991f;
		final float maxAngle = 2.7488937f;
		// Equals maxAngle minus minAngle.
		final float angleRange = 2.3561947f;

		float needle = minAngle;
		if (recorder != null) {
			// Amplitude in 0..32767 maps linearly onto the range. Example: 16384 gives 0.3927 +
			// 16384 * 2.3562 / 32768, about 1.571, so the needle points straight up.
			needle = minAngle + getMaxAmplitude() * angleRange / 32768f;
		}
		if (needle > needleAngle)
			needleAngle = needle;
		else
			needleAngle = Math.max(needle, needleAngle - DECAY_STEP);

		// Caps the angle at the top of the arc.
		needleAngle = Math.min(maxAngle, needleAngle);
		final float cx = getWidth() / 2f;
		// Pivot sits at the horizontal centre, lifted from the bottom by the dot radius plus
		// margin. The needle length is four fifths of the view height.
		final float cy = getHeight() - DOT_RADIUS - BOTTOM_MARGIN;
		final float r = 4f * getHeight() / 5f;
		final float sin = (float)Math.sin(needleAngle);
		final float cos = (float)Math.cos(needleAngle);
		// Angles below pi/2 have a positive cosine and put the tip left of the pivot; larger
		// angles put it to the right.
		final float x = cx - r * cos;
		final float y = cy - r * sin;
		// The shadow is drawn first, shifted 2 px right and down, so the white needle paints over
		// it.
		canvas.drawLine(x + SHADOW_OFFSET, y + SHADOW_OFFSET,
				cx + SHADOW_OFFSET, cy + SHADOW_OFFSET, shadowPaint);
		canvas.drawCircle(cx + SHADOW_OFFSET, cy + SHADOW_OFFSET, DOT_RADIUS,
				shadowPaint);
		canvas.drawLine(x, y, cx, cy, needlePaint);
		canvas.drawCircle(cx, cy, DOT_RADIUS, needlePaint);
		// Each draw schedules the next one, so the needle keeps moving for as long as the view is
		// drawn.
		this.postInvalidateDelayed(REFRESH_INTERVAL_MS);
	}

	/**
	 * Invalidates at once so the new state shows on the next frame.
	 */
	public void setRecorder(final Object recorder) {
		this.recorder = recorder;
		invalidate();
	}

}
