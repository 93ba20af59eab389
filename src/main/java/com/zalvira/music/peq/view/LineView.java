/*
 * Hosts a chart view built from a dataset and renderer objects, with methods to refill and restyle
 * it. createChart or createStyledChart builds the chart once, seeding the dataset with a single
 * zero point kept as lastSeries. Later methods swap series in the shared dataset field, change the
 * shared renderer field and invalidate chartView. setSeriesData and setChartData color their
 * series from the static palette, whose first two entries switch to theme colors when the saved
 * theme is "miku".
 */
package com.zalvira.music.peq.view;

import L4.i_2;
import L4.m_2;
import L4.s_2;

import M4.f_2;
import M4.g_2;
import M4.h_2;

import N4.e_2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.zalvira.music.achart.GraphicalView;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.SydaVikApplication;

import java.util.Date;
import java.util.List;
import com.zalvira.music.R;

public class LineView extends View {
    /**
     * The palette is static, so all instances share it. It limits setSeriesData to 11 legend
     * entries and setChartData to 10; past that, indexing runs beyond its 10 colors.
     */
    public static final int[] palette = {
            Color.BLACK,
            Color.argb(100, 0, 0, 0),
            Color.TRANSPARENT,
            0xFF800080,
            Color.GREEN,
            Color.GRAY,
            0xFFFF9800,
            0xFF90EE90,
            0xFFFF7F24,
            0xFFFF7F00
    };

    public GraphicalView chartView;
    public g_2 dataset;
    public f_2 timeSeries;
    public h_2 lastSeries;
    public e_2 renderer;
    /**
     * Number of zero points that getTimeSeriesDataset seeds.
     */
    public int pointCount = 100;
    public Context context;

    public LineView(Context context) {
        super(context);
        this.context = context;
        // This writes into the static palette, so the theme colors stay in place for every later
        // LineView in the process, even if the saved theme changes.
        if (isMikuTheme()) {
            palette[0] = 0xFFFE4476;
            palette[1] = 0x55FE4476;
        }
    }

    public void fillDataset(g_2 dataset,
                            String[] titles,
                            List<double[]> xValues,
                            List<double[]> yValues,
                            int scaleNumber) {
        // If either list is empty, the dataset is left untouched. Otherwise both lists need at
        // least titles.length arrays. Each y array must be at least as long as its x array,
        // because the inner loop is bounded by the x length only.
        if (xValues.size() == 0 || yValues.size() == 0) return;

        int length = titles.length;
        for (int i = 0; i < length; i++) {
            h_2 series = new h_2(titles[i], scaleNumber);
            double[] xV = xValues.get(i);
            double[] yV = yValues.get(i);
            int seriesLength = xV.length;
            for (int k = 0; k < seriesLength; k++) {
                series.a(xV[k], yV[k]);
            }
            dataset.c(series);
        }
    }

    public g_2 createDataset() {
        return new g_2();
    }

    public GraphicalView createChart(String tittle, String xTittle) {
        // The chart is built only once: later calls return the same view and ignore their titles.
        // Here the renderer stays a local variable, so the renderer field used by
        // setRendererStyle, setSeriesData and setChartData is set only by createStyledChart.
        if (chartView == null) {
            dataset = createDataset();
            // A one-point series at (0, 0) gives the chart something to draw. It is kept in
            // lastSeries so that replaceSeries can remove it later.
            lastSeries = createSeries(dataset, "", new double[]{0}, new double[]{0}, 0);

            dataset.c(lastSeries);
            e_2 renderer = buildRenderer(tittle, xTittle);
            i_2 chart = new i_2(this.dataset, renderer);

            chartView = new GraphicalView(context, chart);
        }

        return chartView;
    }

    public GraphicalView createStyledChart(String tittle, String xTittle) {
        if (chartView == null) {
            dataset = createDataset();
            lastSeries = createSeries(dataset, "", new double[] {0}, new double[] {0}, 0);
            dataset.c(lastSeries);
            renderer = buildDetailRenderer(tittle, xTittle);
            i_2 chart = new i_2(dataset, renderer);

            chartView = new GraphicalView(context, chart);
        }
        return chartView;
    }

    public e_2 buildRenderer(String title, String xTitle) {
        e_2 multiRenderer = new e_2();

        multiRenderer.W(true);
        multiRenderer.X2(title);
        multiRenderer.m3(xTitle);
        multiRenderer.c0(20);
        multiRenderer.u2(30);
        multiRenderer.Y(Color.BLACK);
        multiRenderer.k0(25);
        multiRenderer.j0(Color.BLACK);
        multiRenderer.m0(15);
        multiRenderer.U2(Color.BLACK);
        multiRenderer.j3(0, Color.BLACK);
        multiRenderer.D0(false);
        multiRenderer.g3(Paint.Align.LEFT);
        multiRenderer.o0(new int[]{5, 5, 0, 5});

        // Exactly one series renderer is attached to the chart here.
        N4.f_2 r = new N4.f_2();

        r.V(6.0f);
        r.m(Color.BLUE);
        r.P(15.0F);
        r.N(3.0F);
        r.X(m_2.POINT);
        r.S(true);
        r.T(Color.WHITE);
        r.U(true);
        multiRenderer.b(r);

        multiRenderer.E2(Color.WHITE);
        multiRenderer.G2(false, false);
        multiRenderer.x0(true);
        multiRenderer.f3(21);
        multiRenderer.Q2(11);

        multiRenderer.a3(10);
        multiRenderer.c3(-10);

        multiRenderer.i0(true);

        return multiRenderer;
    }

    public e_2 buildDetailRenderer(String title, String xTitle) {
        e_2 r = new e_2();
        r.X2(title);
        r.m3(xTitle);
        r.c0(20);
        r.u2(30);
        r.Y(Color.BLACK);

        // Under the miku theme, the value set just above is replaced. The same override pattern
        // repeats below for several more colors.
        if (isMikuTheme()) {
            r.Y(Color.WHITE);
        }

        int textSize = 8;

        // If the dimension lookup throws, the label size stays at 8 and the exception is only
        // logged.
        try {
            textSize = SydaVikApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.peq_line_view_label_font_size);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        r.k0(textSize);

        int axisColor = isMikuTheme() ? Color.WHITE : Color.BLACK;
        r.j0(axisColor);

        r.m0(20);

        r.U2(axisColor);
        r.j3(0, axisColor);
        r.D0(false);

        r.g3(Paint.Align.RIGHT);
        r.k3(10f);

        r.o0(new int[]{30, 42, -6, 42});

        N4.f_2 mixedStartPoint = new N4.f_2();

        mixedStartPoint.m(Color.BLACK);
        mixedStartPoint.P(15.0F);
        mixedStartPoint.N(3.0F);
        mixedStartPoint.X(m_2.CIRCLE);
        mixedStartPoint.S(true);
        mixedStartPoint.T(Color.WHITE);
        mixedStartPoint.U(true);
        r.b(mixedStartPoint);

        r.E2(Color.WHITE);

        if (isMikuTheme()) {
            r.E2(Color.BLACK);
        }

        r.G2(false, false);
        r.f3(26);
        r.Q2(11);

        r.a3(13);
        r.c3(-13);

        r.i0(false);
        r.o3(false, false);

        r.a0(Color.argb(200, 255, 188, 60));

        if (isMikuTheme()) {
            r.a0(Color.BLACK);
        }

        r.X(true);
        r.y2(Color.argb(50, 0xFF, 0x0, 0x0));

        if (isMikuTheme()) {
            r.y2(0x99383838);
        }

        r.y0(false);
        r.z0(true);
        r.h0(2);
        r.w0(true);
        r.C0(true, true);
        r.v0(true);

        return r;
    }

    public h_2 createSeries(g_2 dataset,
                            String title,
                            double[] xValues,
                            double[] yValues,
                            int scaleNumber) {
        h_2 series = new h_2(title, scaleNumber);
        int length = xValues.length;
        for (int k = 0; k < length; k++) {
            series.a(xValues[k], yValues[k]);
        }

        return series;
    }

    public g_2 getTimeSeriesDataset() {
        // Replaces the dataset field with a new dataset holding pointCount zero values, each
        // stamped with the time it was added.
        dataset = new g_2();

        timeSeries = new f_2("无用标题");
        for (int k = 0; k < pointCount; k++) {
            // add a new point
            Date date = new Date();
            timeSeries.B(date, 0);
        }
        dataset.c(timeSeries);

        return dataset;
    }

    public final boolean isMikuTheme() {
        return "miku".equals(SkinManager.getSavedTheme(getContext()));
    }

    public void setRendererStyle(boolean showAxis
                                , boolean showGird
                                , boolean showPoint
                                , boolean drawFill
                                , int backgroundColor
                                , int pointSize) {
        renderer.x0(showAxis);
        renderer.X(showGird);
        renderer.B0(showPoint);
        renderer.o0(new int[]{3, 2, 1, 2});

        renderer.t0(drawFill);
        renderer.E2(backgroundColor);
        renderer.a0(backgroundColor);

        // The size goes to the series renderer fetched at index 0, so at least one must exist.
        // createStyledChart provides one.
        renderer.p(0)
                .m(pointSize);
        chartView.invalidate();
    }

    public void updateTimeSeries(double[] values) {
        // The series is removed before clearing and added back afterwards. dataset and timeSeries
        // must already exist, which getTimeSeriesDataset ensures. Every point gets the current
        // time, so points from one call have nearly equal timestamps.
        dataset.h(timeSeries);
        timeSeries.clear();

        for (int k = 0; k < values.length; k++) {
            // add a new point
            Date date = new Date();

            timeSeries.B(date, values[k]);
        }
        dataset.c(timeSeries);
        chartView.invalidate();
    }

    public void replaceSeries(String title, double[] xV, double[] yV) {
        // The previous lastSeries is removed by reference before the new one is added, so the
        // dataset holds only one such series. yV must be at least as long as xV.
        dataset.h(lastSeries);
        lastSeries = createSeries(dataset, title, xV, yV, 0);
        dataset.c(lastSeries);
        chartView.invalidate();
    }

    public void setSeriesData(String[] legend, List<double[]> xValues, List<double[]> yValues) {
        // Clearing first means fillDataset rebuilds every series from the lists passed in.
        dataset.clear();
        renderer.U();
        int length = legend.length;
        // Every legend entry except the last gets a renderer colored from the palette. For
        // example, a legend of 3 uses palette[0] and palette[1], and the third series takes the
        // blue renderer below. An empty legend still adds the blue renderer.
        for (int i = 0; i < length - 1; i++) {
            N4.f_2 renderer = new N4.f_2();
            renderer.m(palette[i]);
            renderer.P(15.0F);
            renderer.N(3.0F);
            renderer.X(m_2.POINT);
            renderer.V(1);
            renderer.U(true);
            renderer.t(N4.a_2.g);
            this.renderer.b(renderer);
        }

        // the last series is drawn with a thicker blue line
        N4.f_2 r = new N4.f_2();
        r.m(Color.BLUE);
        r.P(15.0F);
        r.N(3.0F);
        r.X(m_2.POINT);
        r.V(6);
        r.U(true);
        r.t(N4.a_2.f);
        this.renderer.b(r);

        // If either list is empty, fillDataset adds nothing, and the renderers just added are left
        // without series.
        fillDataset(this.dataset, legend, xValues, yValues, 0);
        chartView.invalidate();
    }

    public void setChartData(String[] legend, List<double[]> xV, List<double[]> yV, boolean showText, double radius) {
        dataset.clear();
        renderer.U();
        int length = legend.length;
        // Unlike setSeriesData, every entry here, the last one included, takes a palette color, so
        // the legend can have at most 10 entries.
        for (int i = 0; i < length; i++) {
            N4.f_2 renderer = new N4.f_2();
            renderer.m(palette[i]);
            renderer.P(15.0F);
            renderer.N(3.0F);
            renderer.X(m_2.POINT);
            renderer.V(2);
            renderer.U(true);
            renderer.t(N4.a_2.f);
            this.renderer.b(renderer);
        }

        renderer.j0(Color.RED);

        fillDataset(dataset, legend, xV, yV, 0);

        if (showText) {
            renderer.Q2(0);

            // x-axis ticks at fixed sample indices; 100, 1k and 10k are labelled
            double[] vxValue = xV.get(0);
            // When showText is set, xV.get(0) must hold at least 361 values, because the highest
            // index read is 360.
            renderer.P0(vxValue[24], "");
            renderer.P0(vxValue[40], "");
            renderer.P0(vxValue[53], "");
            renderer.P0(vxValue[64], "");
            renderer.P0(vxValue[73], "");
            renderer.P0(vxValue[80], "");
            renderer.P0(vxValue[87], "");
            // Labelled ticks also get a color object that depends on the theme, plus the value 2.
            renderer.Q0(vxValue[93], "100", new e_2.b_2(isMikuTheme() ? 0xAA383838 : Color.argb(255, 249, 113, 36), 2));
            renderer.P0(vxValue[133], "");
            renderer.P0(vxValue[156], "");
            renderer.P0(vxValue[173], "");
            renderer.P0(vxValue[186], "");
            renderer.P0(vxValue[196], "");
            renderer.P0(vxValue[205], "");
            renderer.P0(vxValue[213], "");
            renderer.P0(vxValue[220], "");
            renderer.Q0(vxValue[227], "1k", new e_2.b_2(isMikuTheme() ? 0xAA383838 : Color.argb(255, 249, 113, 36), 2));
            renderer.P0(vxValue[267], "");
            renderer.P0(vxValue[291], "");
            renderer.P0(vxValue[308], "");
            renderer.P0(vxValue[321], "");
            renderer.P0(vxValue[332], "");
            renderer.P0(vxValue[341], "");
            renderer.P0(vxValue[349], "");
            renderer.P0(vxValue[356], "");
            renderer.Q0(vxValue[360], "10k", new e_2.b_2(isMikuTheme() ? 0xAA383838 : Color.argb(255, 249, 113, 36), 2));
        }

        L4.a_2 chart = chartView.getChart();
        // The radius reaches the chart only when the chart is an s_2; for any other chart type it
        // is ignored.
        if (chart instanceof s_2) {
            ((s_2) chart).Q((float) radius);
        }

        chartView.invalidate();
    }

}
