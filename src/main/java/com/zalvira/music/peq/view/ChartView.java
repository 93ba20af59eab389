/*
 * Plots a curve over a 12-cell grid from two parallel arrays of doubles. setData stores the arrays
 * and, once the view has a size, turns them into pixel points through toPoints. onSizeChanged
 * repeats that conversion after each resize, so data set before layout still appears. onDraw
 * paints the grid first and then the curve, and both share the same Paint, so each drawing step
 * sets its own colour, width and style.
 */
package com.zalvira.music.peq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartView extends View {
    public Paint paint;
    public Path path;

    public List<PointF> points;

    public Shader strokeShader;
    public Shader fillShader;

    public double[] xValues;
    public double[] yValues;
    public double offset;
    public ChartView(Context context) {
        super(context);
        initPaints();
    }

    public ChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public ChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    /**
     * X is scaled by 324.14 px per unit. Y is scaled by 47.54 px per unit around half the view
     * width and shifted by offset. For width 1000, y=2 and offset 0, the pixel is 500 - 95.08 =
     * 404.92. Returns null for a null or empty x1.
     */
    public final PointF[] toPoints(double[] x1, double[] x2) {
        if (x1 == null || x1.length < 1){
            return null;
        }
        PointF[] out = new PointF[x1.length];
        float middleY = getWidth() / 2f;
        getWidth();
        double x1Max = 0.0;
        for (double x : x1) {
            if (x > x1Max) {
                x1Max = x;
            }
        }
        for (double y : x2) {
        }
        // Each point pairs x1[i] with x2[i], so x2 must be non-null and at least as long as x1, or
        // the loop above or the indexing throws. An x1 value of 0.5 lands 162.07 px from the left
        // edge.
        for (int i = 0; i < out.length; i++) {
            double origin = 0;
            out[i] = new PointF((float) ((x1[i] - 0.0) * 324.14 + origin + 0.0),
                    (float) (origin - (x2[i] - 0.0) * 47.54 + middleY - offset * 47.54));
        }
        return out;
    }

    public final void drawGrid(Canvas canvas) {
        paint.setARGB(100, 200, 200, 200);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        // The cell size comes from the shorter side. For 600x400, size is 33, giving 13 horizontal
        // lines at 1, 34, …, 397 and 12 vertical lines.
        int size = Math.min(getHeight(), getWidth()) / 12;

        int grid_count = 12;
        for (int i = 0; i < grid_count + 1; i++) {
            canvas.drawLine(0, 1 + size * i, getWidth(), 1 + size * i, paint);
        }
        for (int i = 0; i < grid_count; i++) {
            canvas.drawLine(1 + size * i, 0, 1 + size * i, getHeight(), paint);
        }
    }

    public final void drawCurve(Canvas canvas) {
        List<PointF> points = this.points;
        if (points == null || points.isEmpty()) {
            return;
        }
        // Reset so each frame starts a fresh polyline instead of appending to the path from the
        // previous draw.
        path.reset();
        PointF o = points.get(0);
        path.moveTo(o.x, o.y);
        // drawGrid leaves the shared paint translucent grey with width 3, so colour and width must
        // be set again before stroking the curve.
        paint.setColor(0xff0000ff);
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        // The loop starts at the first point again, so its first lineTo adds a zero-length
        // segment. The path is stroked after every added point, and the last stroke covers the
        // whole curve.
        for (PointF p : points){
            path.lineTo(p.x, p.y);
            canvas.drawPath(path, paint);
        }
    }

    public final void initPaints() {
        // Every constructor calls this, so paint and path exist before the first draw.
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Before layout there is no size to scale against, so the arrays are only stored.
     * onSizeChanged converts them once the view has been measured.
     */
    public void setData(double[] x1, double[] x2, double offset) {
        xValues = x1;
        yValues = x2;
        this.offset = offset;
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // x1 must hold at least one value here, because the converted array is passed to
        // Arrays.asList without the null check that onSizeChanged makes.
        points = new ArrayList<>();
        PointF[] _points = toPoints(x1, x2);
        points.addAll(Arrays.asList(_points));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawGrid(canvas);
        drawCurve(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no data stored yet, toPoints returns null and points stays an empty list, which
        // drawCurve skips.
        points = new ArrayList<>();
        PointF[] _points = toPoints(xValues, yValues);
        if (_points != null) {
            points.addAll(Arrays.asList(_points));
        }
        invalidate();
    }

}
