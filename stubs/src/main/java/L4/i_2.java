// Stand-in for AChartEngine's LineChart under the shrunk name the app calls (the registry refuses
// org.achartengine): an XY chart that joins each series' points with a line.
package L4;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import M4.g_2;
import N4.e_2;
import N4.f_2;

public class i_2 extends s_2 {
    public i_2(g_2 dataset, e_2 renderer) {
        super(dataset, renderer);
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, float[] xy, f_2 seriesRenderer, float bottom) {
        if (xy.length < 2) {
            return;
        }
        Path path = new Path();
        path.moveTo(xy[0], xy[1]);
        for (int k = 2; k < xy.length; k += 2) {
            path.lineTo(xy[k], xy[k + 1]);
        }
        if (renderer.fillBelowLine) {
            Path fill = new Path(path);
            fill.lineTo(xy[xy.length - 2], bottom);
            fill.lineTo(xy[0], bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(seriesRenderer.getColor());
            paint.setAlpha(Math.min(paint.getAlpha(), 80));
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(seriesRenderer.getColor());
        paint.setStrokeWidth(seriesRenderer.getLineWidth());
        float[] intervals = seriesRenderer.getStroke().getIntervals();
        paint.setPathEffect(intervals != null ? new android.graphics.DashPathEffect(intervals, 0) : null);
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
        if (renderer.showPoints && seriesRenderer.getPointStyle() == m_2.CIRCLE) {
            paint.setStyle(Paint.Style.FILL);
            float radius = Math.max(3, seriesRenderer.getLineWidth() * 1.5f);
            for (int k = 0; k < xy.length; k += 2) {
                canvas.drawCircle(xy[k], xy[k + 1], radius, paint);
            }
        }
    }
}
