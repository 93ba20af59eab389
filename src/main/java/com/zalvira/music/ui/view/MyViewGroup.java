package com.zalvira.music.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.zalvira.music.Model.BezierCoordinate;
import com.zalvira.music.ui.widgets.EqSetUtil;

import java.util.ArrayList;

/**
 * Peaking EQ curve editor. Each point of dataList is one band {hz, db, q, mode} (mode 0 low
 * frequency, 1 peak, 2 elevated); lineList is the curve sampled from them as {hz, db}. Touching
 * selects the nearest point and dragging moves it; the selection is reported through EqSetUtil.
 */
public class MyViewGroup extends FrameLayout {
    private static final float MIN_HZ = 20f;
    private static final float MAX_HZ = 20000f;
    private static final float MAX_DB = 12f;
    private static final int LINE_POINTS = 100;

    private Context mContext;
    private ArrayList<float[]> dataList = new ArrayList<float[]>();
    private ArrayList<float[]> lineList = new ArrayList<float[]>();
    private String textValue = "";
    private float q = 0.7f;
    private int peqMode = 1;
    private int lineIndex = -1;
    private float preamp = 0f;
    private final Paint gridPaint = new Paint();
    private final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyViewGroup(Context context) {
        this(context, null);
    }

    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gridPaint.setColor(Color.GRAY);
        curvePaint.setColor(Color.CYAN);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(3f);
        pointPaint.setColor(Color.YELLOW);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(28f);
    }

    public void initContext(Context context) {
        mContext = context;
    }

    public void setQ(float q) {
        this.q = q;
        if (lineIndex >= 0 && lineIndex < dataList.size()) {
            dataList.get(lineIndex)[2] = q;
            update();
        }
    }

    public void setPeqMode(int mode, int index) {
        peqMode = mode;
        if (index >= 0 && index < dataList.size()) {
            dataList.get(index)[3] = mode;
            update();
        }
    }

    public int getLineIndex() {
        return lineIndex;
    }

    public void setPreampValue(String value) {
        preamp = Float.parseFloat(value);
        update();
    }

    /** Moves every point by the gain delta, so the whole curve shifts with the preamp; the values it was worked out from are not kept. */
    public void moveTotalGain(float delta, float[] values) {
        for (float[] point : dataList) {
            point[1] = Math.max(-MAX_DB, Math.min(MAX_DB, point[1] + delta));
        }
        update();
    }

    /** Adds a band from the texts of the import dialog: frequency, gain and bandwidth (Q). */
    public void initHzDbValue(String hz, String db, String bandwidth) {
        float bandQ = bandwidth == null || bandwidth.length() == 0 ? q : Float.parseFloat(bandwidth);
        dataList.add(new float[] {Float.parseFloat(hz), db == null || db.length() == 0 ? 0f : Float.parseFloat(db), bandQ, peqMode});
        lineIndex = dataList.size() - 1;
        update();
    }

    public void init(ArrayList<BezierCoordinate> list) {
        BezierCoordinate coordinate = list.get(0);
        dataList = coordinate.getDataList() != null ? coordinate.getDataList() : new ArrayList<float[]>();
        lineIndex = dataList.isEmpty() ? -1 : 0;
        update();
    }

    public void reset() {
        dataList = new ArrayList<float[]>();
        lineIndex = -1;
        preamp = 0f;
        update();
    }

    public ArrayList<float[]> getDataList() {
        return dataList;
    }

    public ArrayList<float[]> getLineDataList() {
        return lineList;
    }

    public String getTextValue() {
        return textValue;
    }

    /** Screen position {x, y} of the selected point, or an empty array when none is selected. */
    public int[] getShowDbY() {
        if (lineIndex < 0 || lineIndex >= dataList.size() || getWidth() == 0) {
            return new int[0];
        }
        float[] point = dataList.get(lineIndex);
        return new int[] {(int) hzToX(point[0]), (int) dbToY(point[1])};
    }

    private void update() {
        lineList = new ArrayList<float[]>();
        for (int i = 0; i < LINE_POINTS; i++) {
            float hz = (float) (MIN_HZ * Math.pow(MAX_HZ / MIN_HZ, i / (double) (LINE_POINTS - 1)));
            lineList.add(new float[] {hz, gainAt(hz)});
        }
        if (lineIndex >= 0 && lineIndex < dataList.size()) {
            float[] point = dataList.get(lineIndex);
            textValue = Math.round(point[0]) + "Hz " + Math.round(point[1] * 10) / 10f + "dB Q" + Math.round(point[2] * 100) / 100f;
        } else {
            textValue = "";
        }
        invalidate();
    }

    /** Sum of all bands at hz: a bell for peak, a shelf below or above the band frequency otherwise. */
    private float gainAt(float hz) {
        float sum = 0f;
        for (float[] p : dataList) {
            double octaves = Math.log(hz / p[0]) / Math.log(2);
            double shape;
            if (p[3] == 0) {
                shape = 1 / (1 + Math.pow(2, 4 * p[2] * octaves));
            } else if (p[3] == 2) {
                shape = 1 / (1 + Math.pow(2, -4 * p[2] * octaves));
            } else {
                shape = 1 / (1 + Math.pow(2 * p[2] * octaves, 2));
            }
            sum += p[1] * shape;
        }
        return sum;
    }

    private float hzToX(float hz) {
        return (float) (getWidth() * Math.log(hz / MIN_HZ) / Math.log(MAX_HZ / MIN_HZ));
    }

    private float xToHz(float x) {
        return (float) (MIN_HZ * Math.pow(MAX_HZ / MIN_HZ, Math.max(0, Math.min(1, x / getWidth()))));
    }

    private float dbToY(float db) {
        return getHeight() / 2f - db / MAX_DB * getHeight() / 2f;
    }

    private float yToDb(float y) {
        return Math.max(-MAX_DB, Math.min(MAX_DB, (getHeight() / 2f - y) * MAX_DB * 2 / getHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, gridPaint);
        Path path = new Path();
        for (int i = 0; i < lineList.size(); i++) {
            float[] p = lineList.get(i);
            if (i == 0) {
                path.moveTo(hzToX(p[0]), dbToY(p[1]));
            } else {
                path.lineTo(hzToX(p[0]), dbToY(p[1]));
            }
        }
        canvas.drawPath(path, curvePaint);
        for (float[] p : dataList) {
            canvas.drawCircle(hzToX(p[0]), dbToY(p[1]), 10f, pointPaint);
        }
        canvas.drawText(textValue, 10f, textPaint.getTextSize(), textPaint);
        canvas.drawText("Preamp " + preamp + "dB", 10f, getHeight() - 10f, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lineIndex = -1;
            float best = 60f;
            for (int i = 0; i < dataList.size(); i++) {
                float[] p = dataList.get(i);
                float d = (float) Math.hypot(hzToX(p[0]) - event.getX(), dbToY(p[1]) - event.getY());
                if (d < best) {
                    best = d;
                    lineIndex = i;
                }
            }
            if (lineIndex < 0) {
                dataList.add(new float[] {xToHz(event.getX()), yToDb(event.getY()), q, peqMode});
                lineIndex = dataList.size() - 1;
            }
            float[] p = dataList.get(lineIndex);
            if (EqSetUtil.getEqSet() != null) {
                EqSetUtil.getEqSet().setPeqType((int) p[3]);
                EqSetUtil.getEqSet().setQ(new float[] {p[2]});
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && lineIndex >= 0) {
            float[] p = dataList.get(lineIndex);
            p[0] = xToHz(event.getX());
            p[1] = yToDb(event.getY());
        }
        update();
        return true;
    }
}
