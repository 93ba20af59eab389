// Stand-in for AChartEngine's XYSeriesRenderer under the shrunk name the app calls (the registry
// refuses org.achartengine): how one series is drawn: colour, line width, stroke and point style.
package N4;

import L4.m_2;

public class f_2 {
    private int color = 0xFF0000FF;
    private float lineWidth = 1;
    private a_2 stroke = a_2.f;
    private m_2 pointStyle = m_2.POINT;

    /** The series colour. */
    public void m(int color) {
        this.color = color;
    }

    /** The line width. */
    public void V(float width) {
        lineWidth = width;
    }

    /** The line's stroke (solid or dashed). */
    public void t(a_2 stroke) {
        this.stroke = stroke;
    }

    /** The point style. */
    public void X(m_2 style) {
        pointStyle = style;
    }

    // Text sizes, fill and value-display settings of the real engine; this plain chart does not draw them.
    public void P(float value) {
    }

    public void N(float value) {
    }

    public void S(boolean value) {
    }

    public void T(int value) {
    }

    public void U(boolean value) {
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public a_2 getStroke() {
        return stroke;
    }

    public m_2 getPointStyle() {
        return pointStyle;
    }
}
