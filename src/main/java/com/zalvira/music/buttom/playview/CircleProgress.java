package com.zalvira.music.buttom.playview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small ring that shows how far the current track has played: the arc covers the main progress out of the maximum.
 */
public class CircleProgress extends View {
	private int maxProgress = 100;
	private int mainProgress = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setMaxProgtess(int max) {
		maxProgress = max;
		invalidate();
	}

	public void setMainProgress(int progress) {
		mainProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 12f);
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		if (maxProgress > 0) {
			paint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
			canvas.drawArc(oval, -90, 360f * Math.min(mainProgress, maxProgress) / maxProgress, false, paint);
		}
	}
}
