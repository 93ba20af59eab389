package com.lormelor.sydavik.ui.widgets;

import java.util.Comparator;

/**
 * Orders chart points by x, left to right (ChartPoint.BY_X).
 */
public class ChartPointComparator implements Comparator<BezierCurveChart.ChartPoint> {
	@Override
	public int compare(BezierCurveChart.ChartPoint a, BezierCurveChart.ChartPoint b) {
		return Float.compare(a.x, b.x);
	}
}
