/*
 * Draws text with a thin black outline: each onDraw paints the text with a stroke paint copied
 * from the view's own paint, then lets the normal drawing fill it on top. A second plain TextView
 * is kept in step with this view's text, typeface, layout params, measure and layout calls.
 * setMarqueeSpeed scales the marquee speed through reflection on TextView internals.
 */
package com.zalvira.music.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.lang.reflect.Field;

/**
 * 实现文字描边样式的view
 */

public class StrokeTextView extends androidx.appcompat.widget.AppCompatTextView {
	public TextPaint strokePaint;
	public TextView overlayTextView;

	public StrokeTextView(Context context){
		super(context);
		overlayTextView = new TextView(context);
	}

	public StrokeTextView(Context context,AttributeSet allAttrs){
		super(context, allAttrs);
		overlayTextView = new TextView(context, allAttrs);
	}


	public StrokeTextView(Context context,AttributeSet allAttrs,int defStyle){
		super(context, allAttrs, defStyle);
		overlayTextView = new TextView(context, allAttrs, defStyle);
	}

    @Override
    public void onDraw(Canvas canvas) {
		getContext().getAssets();
		// The stroke paint is created once and reused; size, typeface, flags and alpha are copied
		// again on every draw, so later changes to the view's paint carry over.
		if (strokePaint == null)
			strokePaint=new TextPaint();

        Paint textPaint = getPaint();
        strokePaint.setTextSize(textPaint.getTextSize());
        strokePaint.setTypeface(textPaint.getTypeface());
        strokePaint.setFlags(textPaint.getFlags());
        strokePaint.setAlpha(textPaint.getAlpha());

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#000000"));
        strokePaint.setStrokeWidth(1);
        String text = getText().toString();
        // Centres the outline horizontally and places it on the same baseline as the fill. For
        // example, a 200 px wide view with 120 px of text starts at x = 40.
        float x = (getWidth() - strokePaint.measureText(text)) / 2.0f;
        float y = getBaseline();
        canvas.drawText(text, x, y, strokePaint);

		// The fill is drawn after the outline and covers the stroke's inner half, so the black
		// edge shows only outside the glyphs.
		super.onDraw(canvas);
	}
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		overlayTextView.layout(left, top, right, bottom);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		getContext().getAssets();
		CharSequence text3 = overlayTextView.getText();
		// Only when the overlay's text differs is it updated, together with the typefaces, and a
		// redraw is posted.
		if (text3 == null || !(text3.equals(getText()))) {
			overlayTextView.setText(getText());
			overlayTextView.setTypeface(getPaint().getTypeface());
			setTypeface(getPaint().getTypeface());
			postInvalidate();
		}
		// Measured with the same specs as this view so that both compute their sizes from the same
		// constraints.
		overlayTextView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		overlayTextView.setLayoutParams(params);
	}

	/**
	 * Sets the scrolling speed for the marquee by scaling the speed field
	 * of TextView's internal marquee object through reflection.
	 * @param speed multiplier applied to the current speed
	 */
	public void setMarqueeSpeed(float speed) {
		// Reads TextView's private mMarquee object; if it is null the method returns without any
		// change.
		try {
			Class textViewClass = Class.forName("android.widget.TextView");
			Field maqueeField = textViewClass.getDeclaredField("mMarquee");
			maqueeField.setAccessible(true);

			Object marquee = maqueeField.get(this);
			if (marquee == null) return;

			Class marqueeClass = marquee.getClass();
			String[] fieldNames = {"mPixelsPerMs", "mPixelsPerSecond", "mScrollUnit"};
			Field speedField = null;
			// The first field name that exists is used; a missing name is logged and the next one
			// is tried.
			for (String name : fieldNames) {
				try {
					speedField = marqueeClass.getDeclaredField(name);
					break;
				} catch (NoSuchFieldException e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}

			speedField.setAccessible(true);

			float originSpeed;
			originSpeed = (float) speedField.get(marquee);
			Log.d(StrokeTextView.class.getSimpleName(), "###marquee originSpeed:" + originSpeed);
			// Multiplies the current value, so repeated calls compound: two calls with 2 give four
			// times the original speed.
			speedField.set(marquee, originSpeed * speed);
		} catch (ClassNotFoundException | NoSuchFieldException e) {
			Log.e(StrokeTextView.class.getSimpleName(), "setMarqueeSpeed failed!", e);
		} catch (Exception e) {
			HibyMusicSdk.printStackTrace(e);
		}
	}

}
