/*
 * A TextView that paints a filled tab shape behind its text and, when enabled, a dot near its
 * bottom. setTabStyle chooses a left, right or middle outline, and the path is rebuilt on every
 * draw from the current size. NONE or a null style draws no shape. onSizeChanged ties
 * indicatorWidth to the width, so the left and right curves end at the opposite edge. One Paint is
 * shared by the shape and the dot, and its color is set again before each use.
 */
package com.zalvira.music.peq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalvira.music.skinloader.SkinManager;

public class IndTextView extends TextView {
    // constants
    public static final int DOT_SIZE = 5;

    public Paint paint = new Paint();

    public boolean indEnable;
    public int selectColor;

    // tab background shapes
    public final Path leftPath = new Path();
    public final Path rightPath = new Path();
    public final Path middlePath = new Path();
    public TabStyle tabStyle;
    /**
     * This is only a starting value; onSizeChanged replaces it with the width minus tailWidth.
     */
    public int indicatorWidth = 140;
    public int curveWidth = 30;
    public int curveOffset = 3;
    public int tailWidth = 50;

    public IndTextView(Context context) {
        this(context, null);
    }

    public IndTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // draw background
        if (tabStyle == TabStyle.LEFT) {
            // After reset the path starts at the origin, so the first lineTo draws the top edge.
            // With width 200 and tailWidth 50, indicatorWidth is 150: the top runs from 0 to 150
            // and the curve sweeps down to (200, height).
            leftPath.reset();
            leftPath.lineTo(indicatorWidth, 0);
            // The control points sit curveWidth in from each end and curveOffset in from the top
            // and bottom. This makes the curve nearly flat where it leaves the top edge and where
            // it meets the bottom.
            leftPath.cubicTo(indicatorWidth + curveWidth, curveOffset, indicatorWidth + tailWidth - curveWidth, getHeight() - curveOffset, indicatorWidth + tailWidth, getHeight());
            leftPath.lineTo(0, getHeight());
            leftPath.lineTo(0, 0);
            paint.setColor(selectColor);
            canvas.drawPath(leftPath, paint);
        } else if (tabStyle == TabStyle.RIGHT) {
            rightPath.reset();
            // This mirrors the left shape. At width 200 the top runs from 200 back to 50, and the
            // curve ends at (0, height).
            rightPath.moveTo(getWidth(), 0);
            rightPath.lineTo(getWidth() - indicatorWidth, 0);
            rightPath.cubicTo(getWidth() - indicatorWidth - curveWidth, curveOffset, getWidth() - indicatorWidth - tailWidth + curveWidth, getHeight() - curveOffset, getWidth() - indicatorWidth - tailWidth, getHeight());
            rightPath.lineTo(getWidth(), getHeight());
            rightPath.lineTo(getWidth(), 0);
            paint.setColor(selectColor);
            canvas.drawPath(rightPath, paint);
        } else if (tabStyle == TabStyle.MIDDLE) {
            middlePath.reset();
            middlePath.moveTo(0, getHeight());
            // Both sides curve up from the bottom corners to a fifth of the width in from each
            // side. At width 200 the top edge spans 40 to 160.
            middlePath.cubicTo(getWidth() / 8f, getHeight() - 10, 0, 10, getWidth() / 5f, 0);
            middlePath.lineTo(getWidth() - getWidth() / 5f, 0);
            middlePath.cubicTo(getWidth(), 10, getWidth() - getWidth() / 8f, getHeight() - 10, getWidth(), getHeight());
            middlePath.lineTo(0, getHeight());
            paint.setColor(selectColor);
            canvas.drawPath(middlePath, paint);
        }
        // draw present children
        super.draw(canvas);

        // draw dot indicator
        if (indEnable) {
            // The color comes from the saved theme on every draw, so a theme change shows at the
            // next redraw.
            int color = "miku".equals(SkinManager.getSavedTheme(getContext()))
                ? 0xFFFE4476 : 0xFF00FF00;
            paint.setColor(color);
            // The circle has radius DOT_SIZE and its bottom touches the view's bottom edge. Its x
            // is (width - 5) / 2, for example 97.5 at width 200.
            canvas.drawCircle((getWidth() - DOT_SIZE) / 2f, getHeight() - DOT_SIZE, DOT_SIZE, paint);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        indicatorWidth = w - tailWidth;
    }

    public void setIndEnable(boolean indEnable) {
        this.indEnable = indEnable;
        invalidate();
    }

    public void setSelectColor(int selectColor) {
        // No invalidate is called here, so the new color appears at the next redraw triggered
        // elsewhere.
        this.selectColor = selectColor;
    }

    public void setTabStyle(TabStyle tabStyle) {
        this.tabStyle = tabStyle;
        this.invalidate();
    }

    public enum TabStyle {
        LEFT,
        MIDDLE,
        RIGHT,
        NONE;

        /**
         * Each call returns a new array.
         */
        public static TabStyle[] all() {
            return new TabStyle[] {
                    LEFT, MIDDLE, RIGHT, NONE
            };
        }
    }
}
