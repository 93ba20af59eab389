/*
 * Draws a LinearLayout inside a rounded rectangle: a filled background beneath the children and a
 * thin outline above them, each in a color set through the setters. One Paint is reused for both
 * shapes, with its color and style switched before each shape is drawn.
 */
package com.zalvira.music.peq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GroupLinearLayout extends LinearLayout {
    public static final float HALF_PIXEL = 0.5F;

    public int lineColor;
    public int bgColor;
    public Paint paint = new Paint();

    public GroupLinearLayout(Context context) {
        this(context, null);
    }

    public GroupLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // draw background
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        // The right and bottom edges are inset by half a pixel and the corner radii are 8. A
        // 0.5-wide stroke centred on those edges therefore reaches at most 0.25 px inside the view
        // bounds.
        canvas.drawRoundRect(0.25F, HALF_PIXEL, getWidth() - HALF_PIXEL, getHeight() - HALF_PIXEL, 8f, 8f, paint);
        // draw the view and its children
        super.draw(canvas);
        // draw border line
        paint.setColor(lineColor);
        // The border is stroked after super.draw, so it lies on top of any child that reaches the
        // edge.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.5f);
        canvas.drawRoundRect(0.25F, HALF_PIXEL, getWidth() - HALF_PIXEL, getHeight() - HALF_PIXEL, 8f, 8f, paint);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }
}
