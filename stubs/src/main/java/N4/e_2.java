// Stand-in for AChartEngine's XYMultipleSeriesRenderer under the shrunk name the app calls (the
// registry refuses org.achartengine; the app used a modified copy with styled x labels): the
// chart-wide settings that the plain chart draws (title, colours, margins, axes, grid, y range and
// labels, x text labels, points and fill) and the series renderers in order.
package N4;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    /** How an x text label's grid line is drawn: its colour and width. */
    public static class b_2 {
        public final int color;
        public final int width;

        public b_2(int color, int width) {
            this.color = color;
            this.width = width;
        }
    }

    /** An x text label: where, what, and its own grid line (or null). */
    public static class XLabel {
        public final double x;
        public final String text;
        public final b_2 style;

        XLabel(double x, String text, b_2 style) {
            this.x = x;
            this.text = text;
            this.style = style;
        }
    }

    private final List<f_2> renderers = new ArrayList<>();
    private final List<XLabel> xLabels = new ArrayList<>();
    public String chartTitle = "";
    public String xTitle = "";
    public float chartTitleTextSize = 15;
    public float axisTitleTextSize = 12;
    public float labelsTextSize = 10;
    public int axesColor = Color.LTGRAY;
    public int labelsColor = Color.LTGRAY;
    public int xLabelsColor = Color.LTGRAY;
    public int yLabelsColor = Color.LTGRAY;
    public Paint.Align yLabelsAlign = Paint.Align.CENTER;
    public float yLabelsPadding;
    public int[] margins = {20, 30, 10, 20};
    public int marginsColor = Color.TRANSPARENT;
    public boolean applyBackgroundColor;
    public int backgroundColor = Color.BLACK;
    public boolean showAxes = true;
    public boolean showGrid;
    public int gridColor = Color.argb(75, 200, 200, 200);
    public int xLabelCount = 5;
    public int yLabelCount = 5;
    public double yMax = Double.NaN;
    public double yMin = Double.NaN;
    public boolean showPoints = true;
    public boolean fillBelowLine;

    public void X2(String title) {
        chartTitle = title;
    }

    public void m3(String title) {
        xTitle = title;
    }

    public void u2(float size) {
        chartTitleTextSize = size;
    }

    public void c0(float size) {
        axisTitleTextSize = size;
    }

    public void k0(float size) {
        labelsTextSize = size;
    }

    public void Y(int color) {
        axesColor = color;
    }

    public void j0(int color) {
        labelsColor = color;
    }

    public void U2(int color) {
        xLabelsColor = color;
    }

    public void j3(int scale, int color) {
        yLabelsColor = color;
    }

    public void g3(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void k3(float padding) {
        yLabelsPadding = padding;
    }

    /** Margins: top, left, bottom, right. */
    public void o0(int[] margins) {
        this.margins = margins;
    }

    public void E2(int color) {
        marginsColor = color;
    }

    public void W(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void a0(int color) {
        backgroundColor = color;
    }

    public void x0(boolean show) {
        showAxes = show;
    }

    public void X(boolean show) {
        showGrid = show;
    }

    public void y2(int color) {
        gridColor = color;
    }

    public void Q2(int count) {
        xLabelCount = count;
    }

    public void f3(int count) {
        yLabelCount = count;
    }

    public void a3(double max) {
        yMax = max;
    }

    public void c3(double min) {
        yMin = min;
    }

    public void B0(boolean show) {
        showPoints = show;
    }

    public void t0(boolean fill) {
        fillBelowLine = fill;
    }

    public synchronized void P0(double x, String text) {
        xLabels.add(new XLabel(x, text, null));
    }

    public synchronized void Q0(double x, String text, b_2 style) {
        xLabels.add(new XLabel(x, text, style));
    }

    /** Adds a series renderer. */
    public synchronized void b(f_2 renderer) {
        renderers.add(renderer);
    }

    /** Removes all series renderers. */
    public synchronized void U() {
        renderers.clear();
    }

    /** The series renderer at index. */
    public synchronized f_2 p(int index) {
        return renderers.get(index);
    }

    public synchronized int getSeriesRendererCount() {
        return renderers.size();
    }

    public synchronized List<XLabel> getXLabels() {
        return new ArrayList<>(xLabels);
    }

    // Legend, zoom, pan, touch and scroll settings of the real engine; this plain chart does not draw or handle them.
    public void m0(float size) {
    }

    public void D0(boolean show) {
    }

    public void i0(boolean value) {
    }

    public void G2(boolean x, boolean y) {
    }

    public void o3(boolean x, boolean y) {
    }

    public void C0(boolean x, boolean y) {
    }

    public void y0(boolean value) {
    }

    public void z0(boolean value) {
    }

    public void w0(boolean value) {
    }

    public void v0(boolean value) {
    }

    public void h0(int value) {
    }
}
