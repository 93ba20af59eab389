// Stand-in for AChartEngine's GraphicalView (the registry refuses org.achartengine; the app calls
// the view of its modified copy under this name): a View that draws its chart over its whole area.
package com.zalvira.music.achart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import L4.a_2;

public class GraphicalView extends View {
    private final a_2 mChart;
    private final Paint mPaint = new Paint();

    public GraphicalView(Context context, a_2 chart) {
        super(context);
        mChart = chart;
    }

    public a_2 getChart() {
        return mChart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mChart.draw(canvas, 0, 0, getWidth(), getHeight(), mPaint);
    }
}
