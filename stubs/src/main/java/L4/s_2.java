// Stand-in for AChartEngine's XYChart under the shrunk name the app calls (the registry refuses
// org.achartengine; the app used a modified copy): draws the margins, background, grid, axes,
// labels and title that its renderer asks for, and each series of its dataset scaled into the
// plot area (x range from the data, y range from the renderer or else the data).
package L4;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import M4.g_2;
import M4.h_2;
import N4.e_2;
import N4.f_2;

import java.util.List;

public abstract class s_2 extends a_2 {
    protected final g_2 dataset;
    protected final e_2 renderer;
    /** The modified engine's radius setting; this plain chart keeps it but draws nothing for it. */
    protected float radius;

    protected s_2(g_2 dataset, e_2 renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /** Sets the radius. */
    public void Q(float radius) {
        this.radius = radius;
    }

    /** Draws one series; xy holds its points' screen coordinates, x then y. */
    protected abstract void drawSeries(Canvas canvas, Paint paint, float[] xy, f_2 seriesRenderer, float bottom);

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        e_2 r = renderer;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if (Color.alpha(r.marginsColor) != 0) {
            paint.setColor(r.marginsColor);
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        float titleSpace = r.chartTitle != null && !r.chartTitle.isEmpty() ? r.chartTitleTextSize : 0;
        float left = x + r.margins[1];
        float top = y + r.margins[0] + titleSpace;
        float right = x + width - r.margins[3];
        float bottom = y + height - r.margins[2] - r.labelsTextSize * 1.5f;
        if (right <= left || bottom <= top) {
            return;
        }
        if (r.applyBackgroundColor) {
            paint.setColor(r.backgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        List<h_2> series = dataset.getSeries();
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (h_2 s : series) {
            for (double[] p : s.getPoints()) {
                minX = Math.min(minX, p[0]);
                maxX = Math.max(maxX, p[0]);
                minY = Math.min(minY, p[1]);
                maxY = Math.max(maxY, p[1]);
            }
        }
        if (!Double.isNaN(r.yMin)) {
            minY = r.yMin;
        }
        if (!Double.isNaN(r.yMax)) {
            maxY = r.yMax;
        }
        if (minX > maxX) {
            minX = 0;
            maxX = 1;
        }
        if (minY > maxY) {
            minY = 0;
            maxY = 1;
        }
        if (maxX == minX) {
            maxX = minX + 1;
        }
        if (maxY == minY) {
            maxY = minY + 1;
        }
        double scaleX = (right - left) / (maxX - minX);
        double scaleY = (bottom - top) / (maxY - minY);

        paint.setTextSize(r.labelsTextSize);
        paint.setStrokeWidth(1);
        // y labels and horizontal grid lines
        if (r.yLabelCount > 0) {
            double step = niceStep((maxY - minY) / r.yLabelCount);
            paint.setTextAlign(r.yLabelsAlign);
            for (double v = Math.ceil(minY / step) * step; v <= maxY + step / 1000; v += step) {
                float sy = (float) (bottom - (v - minY) * scaleY);
                if (r.showGrid) {
                    paint.setColor(r.gridColor);
                    canvas.drawLine(left, sy, right, sy, paint);
                }
                paint.setColor(r.yLabelsColor);
                float tx = r.yLabelsAlign == Paint.Align.LEFT ? left + r.yLabelsPadding : left - r.yLabelsPadding;
                canvas.drawText(label(v), tx, sy + r.labelsTextSize / 3, paint);
            }
        }
        // automatic x labels and vertical grid lines
        paint.setTextAlign(Paint.Align.CENTER);
        if (r.xLabelCount > 0) {
            double step = niceStep((maxX - minX) / r.xLabelCount);
            for (double v = Math.ceil(minX / step) * step; v <= maxX + step / 1000; v += step) {
                float sx = (float) (left + (v - minX) * scaleX);
                if (r.showGrid) {
                    paint.setColor(r.gridColor);
                    canvas.drawLine(sx, top, sx, bottom, paint);
                }
                paint.setColor(r.xLabelsColor);
                canvas.drawText(label(v), sx, bottom + r.labelsTextSize * 1.2f, paint);
            }
        }
        // x text labels, each with its own grid line when it has a style
        for (e_2.XLabel l : r.getXLabels()) {
            float sx = (float) (left + (l.x - minX) * scaleX);
            if (sx < left || sx > right) {
                continue;
            }
            if (l.style != null) {
                paint.setColor(l.style.color);
                paint.setStrokeWidth(l.style.width);
                canvas.drawLine(sx, top, sx, bottom, paint);
                paint.setStrokeWidth(1);
            } else if (r.showGrid) {
                paint.setColor(r.gridColor);
                canvas.drawLine(sx, top, sx, bottom, paint);
            }
            if (l.text != null && !l.text.isEmpty()) {
                paint.setColor(r.xLabelsColor);
                canvas.drawText(l.text, sx, bottom + r.labelsTextSize * 1.2f, paint);
            }
        }
        if (r.showAxes) {
            paint.setColor(r.axesColor);
            canvas.drawLine(left, top, left, bottom, paint);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        if (titleSpace > 0) {
            paint.setColor(r.labelsColor);
            paint.setTextSize(r.chartTitleTextSize);
            canvas.drawText(r.chartTitle, x + width / 2f, y + r.margins[0] + r.chartTitleTextSize, paint);
        }
        if (r.xTitle != null && !r.xTitle.isEmpty()) {
            paint.setColor(r.labelsColor);
            paint.setTextSize(r.axisTitleTextSize);
            canvas.drawText(r.xTitle, (left + right) / 2, y + height - 2, paint);
        }

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        int count = r.getSeriesRendererCount();
        for (int i = 0; i < series.size(); i++) {
            List<double[]> points = series.get(i).getPoints();
            float[] xy = new float[points.size() * 2];
            for (int k = 0; k < points.size(); k++) {
                xy[2 * k] = (float) (left + (points.get(k)[0] - minX) * scaleX);
                xy[2 * k + 1] = (float) (bottom - (points.get(k)[1] - minY) * scaleY);
            }
            drawSeries(canvas, paint, xy, i < count ? r.p(i) : new f_2(), bottom);
        }
        canvas.restore();
    }

    /** The step of 1, 2 or 5 times a power of ten that is nearest above raw. */
    private static double niceStep(double raw) {
        double power = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / power;
        return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * power;
    }

    private static String label(double v) {
        return Math.abs(v - Math.rint(v)) < 1e-9 ? String.valueOf((long) Math.rint(v)) : String.format(java.util.Locale.US, "%.2f", v);
    }
}
