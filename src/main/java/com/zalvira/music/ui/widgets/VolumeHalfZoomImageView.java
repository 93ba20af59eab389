/*
 * Draws a volume control as an upper half-circle centred on the view's bottom edge. Its diameter
 * grows linearly from minCircleWidth at volume 0 to maxCircleWidth at volumeMax, with fading inner
 * rings and a fading outer halo. Vertical drags resize the arc and set currentVolume, setVolume
 * and setCurDegree set it from code, and listeners hear volume and visible-sweep changes. Sizes
 * and the sweep scale depend on the laid-out height, so they are computed in the first onDraw that
 * sees a nonzero height. A setCurDegree call that arrives before then is parked in pendingDegree
 * and replayed at that point.
 */
package com.zalvira.music.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalvira.music.R;
import com.zalvira.music.tools.ColorTool;

import org.apache.log4j.Logger;

/**
 * 半圆形变大圆弧的控件
 */
public class VolumeHalfZoomImageView extends View {
    public static final float MAX_DEGREE = 180f; // 最高角度
    public static final float MIN_DEGREE = 0f; // 最小角度
    public DegreeChangeListener degreeListener; // 角度变化回调
    public VolumeChangeListener volumeListener; // 音量变化回调
    public OnClickListener clickListener;
    public TouchEventListener touchListener;
    public Paint ringPaint;
    public Paint arcPaint;
    public Rect layoutRect; // 控件所在矩阵区域
    public Rect clipRect;
    public RectF arcRect;
    
    public float centerX; // 图片中心x坐标
    public float centerY; // 图片中心y坐标
    /**
     * Holds volume / volumeScale (0 to about 33.3 for volumeMax 100), not the on-screen sweep;
     * multiplying by degreePerVolume gives the sweep.
     */
    public float curDegree; // 当前角度
    /**
     * Value of curDegree at the last degree callback, used by notifyDegreeChanged to skip repeats.
     */
    public float lastDegree; // 最后的角度
    public float lastRotation; // 最后的旋转角度值
    
    public Bitmap overlayBitmap;
    
    public Bitmap bitmap; // 图片bitmap
    public Context context;
    public Matrix rotationMatrix; // 变换矩阵
    
    /**
     * Diameter at volume 0, taken from the styled attribute or DEFAULT_WIDTH.
     */
    public int minCircleWidth;
    /**
     * Diameter at volumeMax; initSizes fixes it to minCircleWidth + ringCount * volumeMax.
     */
    public int maxCircleWidth;
    /**
     * Pixels of diameter added per volume step, never below 2 after initSizes.
     */
    public int ringCount;
    
    public int currentVolume;
    public int defaultVolume;
    /**
     * -1 until ensureCalibrated runs. It then holds the degrees the largest arc sweeps from its
     * left end before crossing the view's right edge, or about 180 if it never crosses.
     */
    public double measuredSweep = -1;
    
    /**
     * Equals measuredSweep * volumeScale / volumeMax, so curDegree * degreePerVolume equals volume
     * * measuredSweep / volumeMax.
     */
    public double degreePerVolume; // 每个音量格转化成角度
    /**
     * -1 means nothing is waiting; otherwise a sweep angle stored by setCurDegree before
     * calibration.
     */
    private float pendingDegree = -1;
    public int volumeMax = 100;
    public int volumeScale = 3;
    public Paint dotPaint;
    
    public int alphaStep; // 小圆弧曲线alpha梯度下降值
    public final int startAlpha = 100;
    public final int halfSteps = 50;
    public int loopPadding; // 小圆圈之间叠加的差值
    
    public RectF arcBounds;
    
    public String colorStart = "#C700b6cb";
    public String colorSecond = "#C7b3f404";
    public String colorThird = "#C7f4c404";
    public String colorFourth = "#C7f45904";
    public String colorEnd = "#C7f40404";
    
    public static final int DEFAULT_WIDTH = 554;// 默认宽度
    public static final Logger LOGGER = Logger.getLogger(VolumeHalfZoomImageView.class);
    public int defaultColor = 0xC70448F4;
    /**
     * Diameter captured at ACTION_DOWN; each drag step resizes from it.
     */
    public int downCircleWidth;
    
    /**
     * 手指点击事件
     *
     */
    public interface TouchEventListener {
        /**
         * Raw gesture callbacks from handleTouch. DOWN and MOVE are reported after the view has
         * handled them, and UP is reported before the click check.
         */
        void onTouchDown(MotionEvent event);
        
        void onTouchMove(MotionEvent event);
        
        void onTouchCancel(MotionEvent event);
        
        void onTouchUp(MotionEvent event);
    }
    
    /**
     * 角度变化回调
     *
     */
    public interface DegreeChangeListener {
        /**
         * 改变回调
         *
         * @param degree 0-180度
         */
        void onDegreeChanged(boolean formTouch, float degree);
    }
    
    /**
     * 音量变化回调
     *
     */
    public interface VolumeChangeListener {
        /**
         * 改变回调
         *
         * @param volumeValue 0-100
         */
        void onVolumeChanged(boolean formTouch, int volumeValue);
    }
    
    public VolumeHalfZoomImageView(Context context) {
        this(context, null);
    }
    
    public VolumeHalfZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public VolumeHalfZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        rotationMatrix = new Matrix();
        initPaints();
        
        // Index 0 of the styleable supplies the minimum diameter in pixels, defaulting to
        // DEFAULT_WIDTH.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HalfRotateImageView);
        typedArray.getResourceId(1, 0);
        minCircleWidth = (int) typedArray.getDimension(0, DEFAULT_WIDTH);
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }
    
    /**
     * With minCircleWidth 554 and ringCount 2, volume 50 gives 654 and volume 100 gives 754, which
     * equals maxCircleWidth.
     */
    private int getCurrentCircleWidth() {
        return minCircleWidth + ringCount * currentVolume;
    }
    
    /**
     * The span is ringCount * volumeMax, so with volumeMax 100 this is ringCount * 10, which fits
     * ten spacings across the span.
     */
    private int getLoopWidthPadding() {
        return (maxCircleWidth - minCircleWidth) / 10;
    }
    
    public Path touchPath;
    
    /**
     * Turns curDegree into the visible sweep. It is capped at measuredSweep and set exactly to it
     * at full volume; with a sweep of 142.7, volume 50 gives about 71.3.
     */
    private float getOptimizeDegree() {
        float value = (float) (curDegree * degreePerVolume);
        if (currentVolume == volumeMax) {
            value = (float) measuredSweep;
        } else if (value > measuredSweep) {
            value = (float) measuredSweep;
        }
        return value;
    }
    
    /**
     * True when the touch lies within 100 px either side of the current radius around the
     * bottom-centre. For example, circleWidth 654 gives radius 327, so distances from 227 to 427
     * count.
     */
    public final boolean isTouchInRing(MotionEvent event) {
        int circleWidth = getCurrentCircleWidth();
        boolean result = false;
        if (isPointInCircle(circleWidth / 2 + 100, event)) {
            if (!isPointInCircle(circleWidth / 2 - 100, event)) {
                result = true;
            }
            
        }
        
        return result;
    }
    
    /**
     * Tests the truncated touch point against a Region built from a circle around (width / 2,
     * height), clipped to the circle's bounds; touchPath is overwritten as a side effect.
     */
    public final boolean isPointInCircle(int raduis, MotionEvent ev) {
        RectF r = new RectF();
        
        Region reg = new Region();// 区域
        touchPath = new Path();
        touchPath.addCircle(getWidth() / 2, getHeight(), raduis, Path.Direction.CCW);
        
        touchPath.computeBounds(r, true);
        reg.setPath(touchPath, new Region((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
        
        boolean result = reg.contains((int) ev.getX(), (int) ev.getY());
        
        return result;
    }
    
    /**
     * 滑动到头停止处理
     */
    public final boolean isOutOfRange(float degree) {
        // Snaps the degree the way setDegreeInternal does. It returns true only when the volume is
        // already at volumeMax and degree * volumeScale would reach it too, so degree 34 (102)
        // blocks only at full volume.
        if (degree > 179) {
            degree = 180;
        } else if (degree < 1) {
            degree = 0;
        }
        int vol = (int) (degree * volumeScale);
        
        if (currentVolume >= volumeMax && vol >= volumeMax) {
            return true;
        }
        return false;
    }
    
    public float downX;
    public float downY;
    public float touchX;
    public float touchY;
    
    /**
     * Expects the canvas to be translated so the circle's box starts at (0, 0). A start of -180
     * with a sweep of 180 draws the upper half, from the left end over the top to the right end.
     */
    public final void drawBaseArc(Canvas canvas, int circleWidth) {
        arcRect.set(0, 0, circleWidth, circleWidth);
        arcPaint.setAlpha(255);
        
        arcPaint.setStrokeWidth(3);
        
        canvas.drawArc(arcRect, -180, 180, false, arcPaint);
        
        drawTicks(canvas, circleWidth);
        
        drawDots(canvas, circleWidth);
    }
    
    /**
     * 画细线
     *
     */
    public final void drawTicks(Canvas canvas, int circleWidth) {
        arcRect.set(0, 0, circleWidth, circleWidth);
        
        arcPaint.setStrokeWidth(1);
        int delta = 0;
        // Draws eleven 1 px arcs, each 1 px further outside the base arc, with alpha 255, 230, …
        // down to 5, forming a halo that fades outward; the set above is replaced on the first
        // pass.
        for (int i = 0; i <= 10; i++) {
            arcPaint.setAlpha(255 - 25 * i);
            delta++;
            
            arcRect.set(-delta, -delta, circleWidth + delta, circleWidth + delta);
            canvas.drawArc(arcRect, -180, 180, false, arcPaint);
        }
    }
    
    /**
     * Finds the end of the visible sweep with getPosTan at the full path length. It then strokes a
     * line with ringPaint from the padded bottom-centre to that point, or to x 0 at volume 0.
     */
    public final void drawPointer(Canvas canvas, int circleWidth, int padding, int bottomPadding) {
        Path path = new Path();
        arcRect.set(0, 0, circleWidth, circleWidth);
        path.addArc(arcRect, -180, getOptimizeDegree());
        PathMeasure measure = new PathMeasure(path, false);
        float[] points = new float[2];
        measure.getPosTan(measure.getLength(), points, null);
        
        touchPath = new Path();
        touchPath.moveTo(-padding + getWidth() / 2, -bottomPadding + getHeight());
        touchPath.close();
        
        if (currentVolume == 0) {
            touchPath.lineTo(0, getHeight() - bottomPadding);
        } else {
            touchPath.lineTo(points[0], points[1]);
        }
        
        canvas.drawPath(touchPath, ringPaint);
    }
    
    /**
     * 绘制内部逐渐变淡的小圆弧
     *
     * @param canvas
     * @param circleWidth
     */
    public final void drawDots(Canvas canvas, int circleWidth) {
        // Starts one loopPadding inside minCircleWidth and grows while smaller than circleWidth,
        // centring each ring in the same box. With padding 20, step 5 and width 654, rings of 574,
        // 594, 614 and 634 get alpha 95, 90, 85 and 80. At volume 0 no ring is drawn.
        int drawWidth = minCircleWidth + loopPadding;
        int alpha = 100;
        arcPaint.setStrokeWidth(2);
        while (drawWidth < circleWidth) { // 小圆圈半径小于传入大圆圈半径
            arcRect.set((circleWidth - drawWidth) / 2, (circleWidth - drawWidth) / 2,
                    (circleWidth - drawWidth) / 2 + drawWidth, (circleWidth - drawWidth) / 2 + drawWidth);
            alpha -= alphaStep;
            arcPaint.setAlpha(alpha);
            canvas.drawArc(arcRect, -180, 180, false, arcPaint);
            drawWidth += loopPadding;
        }
    }
    
    public float getCurDegree() {
        return curDegree;
    }
    
    /**
     * 余弦定理求圆心到两触摸点的夹角，并按所在象限确定方向
     */
    public final double calcAngle(float centerX, float centerY, float touchX, float touchY, float moveX, float moveY) {
        float touchMoveX = touchX - moveX;
        float touchMoveY = touchY - moveY;
        double touchMove = Math.sqrt(touchMoveX * touchMoveX + touchMoveY * touchMoveY);
        float centerMoveX = centerX - moveX;
        float centerMoveY = centerY - moveY;
        double centerMove = Math.sqrt(centerMoveX * centerMoveX + centerMoveY * centerMoveY);
        float centerTouchX = touchX - centerX;
        float centerTouchY = touchY - centerY;
        double centerTouch = Math.sqrt(centerTouchX * centerTouchX + centerTouchY * centerTouchY);
        // Gives the angle at the centre between the two points, from 0 to 180, by the law of
        // cosines. If either point equals the centre, the divisor is 0 and acos yields NaN.
        double degree = Math.acos((centerMove * centerMove + centerTouch * centerTouch - touchMove * touchMove)
                / (centerMove * 2 * centerTouch)) * 180 / Math.PI;
        
        // Screen y grows downward, so a positive result means turning from the touch point to the
        // move point runs clockwise on screen, for example from upper-left to upper-right across
        // the top.
        if (touchY < centerY && moveY < centerY) {
            if (touchX < centerX && moveX > centerX) {
                return degree;
            } else if (touchX >= centerX && moveX <= centerX) {
                return -degree;
            }
        }
        if (touchY > centerY && moveY > centerY) {
            if (touchX < centerX && moveX > centerX) {
                return -degree;
            }
            
            if (touchX > centerX && moveX < centerX) {
                return degree;
            }
        }
        
        if (touchX < centerX && moveX < centerX) {
            if (touchY < centerY && moveY > centerY) {
                return -degree;
            }
            if (touchY > centerY && moveY < centerY) {
                return degree;
            }
        }
        
        if (touchX > centerX && moveX > centerX) {
            if (touchY > centerY && moveY < centerY) {
                return -degree;
            }
            if (touchY < centerY && moveY > centerY) {
                return degree;
            }
        }
        // When both points share a quadrant, a larger touch slope means the move point lies
        // counter-clockwise, so the result is negative; every case not matched returns the
        // positive angle.
        float centerTouchSlope = centerTouchY / centerTouchX;
        float centerMoveSlope = (moveY - centerY) / (moveX - centerX);
        if ((touchX > centerX && touchY > centerY && moveX > centerX && moveY > centerY && centerTouchSlope > centerMoveSlope)
                ||
                (touchX > centerX && touchY < centerY && moveX > centerX && moveY < centerY && centerTouchSlope > centerMoveSlope)
                ||
                (touchX < centerX && touchY < centerY && moveX < centerX && moveY < centerY && centerTouchSlope > centerMoveSlope)
                ||
                (touchX < centerX && touchY > centerY && moveX < centerX && moveY > centerY && centerTouchSlope > centerMoveSlope)) {
            return -degree;
        }
        return degree;
    }
    
    /**
     * The span divided by loopPadding is the ring count (10 when volumeMax is 100), so
     * calcStep(100, 50) gives 5; loopPadding must already be set by initSizes.
     */
    public final int calcStep(int maxAlpha, int minAlpha) {
        int step = (maxAlpha - minAlpha) / ((maxCircleWidth - minCircleWidth) / loopPadding);
        return step;
    }
    
    /**
     * 计算最大圆弧从起点到控件右边缘交点所对应的圆心角
     */
    public final double measureStartAngle(Canvas canvas) {
        canvas.save();
        
        // Places the largest circle the way onDraw would. The translate does not change
        // PathMeasure results, which stay local, with the centre at (maxCircleWidth / 2,
        // maxCircleWidth / 2).
        int startX = getWidth() / 2 - maxCircleWidth / 2;
        int startY = getHeight() - maxCircleWidth / 2;
        canvas.translate(startX, startY);
        arcRect.set(0, 0, maxCircleWidth, maxCircleWidth);
        touchPath = new Path();
        touchPath.addArc(arcRect, -180, 180);
        float[] points = new float[2];
        float[] points2 = new float[2];
        PathMeasure measure = new PathMeasure(touchPath, false);
        // points receives the arc start, the left end at local (0, maxCircleWidth / 2).
        measure.getPosTan(0, points, null);
        
        int horLen = (int) (measure.getLength() / 2);
        
        // Walks the arc one unit of length at a time, from the top rightward, until the point's
        // view x truncates to the view width. If the arc never reaches that edge, points2 ends
        // near the right end and the angle comes out near 180.
        while (horLen <= measure.getLength()) {
            measure.getPosTan(horLen, points2, null);
            if ((int) (points2[0] - (maxCircleWidth - getWidth()) / 2) == getWidth()) {
                break;
            }
            horLen++;
        }
        
        Path centerVerticalPath = new Path();
        centerVerticalPath.moveTo(-startX + getWidth() / 2, -startY + getHeight());
        centerVerticalPath.lineTo(points2[0], points2[1]);
        
        Path centerToPath = new Path();
        centerToPath.moveTo(-startX + getWidth() / 2, -startY + getHeight());
        centerToPath.lineTo(points[0], points[1]);
        
        Path TwoPointPath = new Path();
        TwoPointPath.moveTo(points[0], points[1]);
        TwoPointPath.lineTo(points2[0], points2[1]);
        
        // z and t are radii and y is the chord. For example, a 754 px circle in a 600 px view
        // crosses 300 px right of centre, which gives acos(-300 / 377), about 142.7 degrees.
        float z = new PathMeasure(centerVerticalPath, false).getLength();
        float t = new PathMeasure(centerToPath, false).getLength();
        float y = new PathMeasure(TwoPointPath, false).getLength();
        // 求cos值
        double x = (z * z + t * t - y * y) / (z * 2.0 * t);
        double degree = Math.toDegrees(Math.acos(x));
        
        canvas.restore();
        
        return degree;
    }
    
    /**
     * EXACTLY takes the spec size, AT_MOST takes the smaller of default and limit, and UNSPECIFIED
     * keeps the default.
     */
    public final int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        
        return result;
    }
    
    /**
     * Snaps values above 179 to 180 and below 1 to 0; setVolumeInternal may then pull curDegree
     * back to volumeMax / volumeScale.
     */
    public final void setDegreeInternal(boolean formTouch, float degree) {
        if (degree > 179) {
            curDegree = 180;
        } else if (degree < 1) {
            curDegree = 0;
        } else {
            curDegree = degree;
        }
        
        notifyDegreeChanged(formTouch);
        
    }
    
    /**
     * Updates the volume first so getOptimizeDegree reads the new currentVolume. The degree
     * callback carries the visible sweep and fires only when curDegree has changed.
     */
    public final void notifyDegreeChanged(boolean formTouch) {
        setVolumeInternal(formTouch, curDegree);
        
        if (lastDegree != curDegree) {
            
            lastDegree = curDegree;
            if (degreeListener != null) {
                
                degreeListener.onDegreeChanged(formTouch, getOptimizeDegree());
            }
        }
    }
    
    /**
     * The volume is truncated, so curDegree 16.67 gives 50. Above volumeMax it clamps, and the int
     * division volumeMax / volumeScale sets curDegree to 33. The callback fires only on a change,
     * but the view is invalidated on every call.
     */
    public final void setVolumeInternal(boolean formTouch, float degree) {
        int volume = (int) (degree * volumeScale);
        if ((volume > volumeMax)) {
            curDegree = volumeMax / volumeScale;
            volume = volumeMax;
        }
        
        if (currentVolume != volume) {
            currentVolume = volume;
            
            if (volumeListener != null) {
                volumeListener.onVolumeChanged(formTouch, volume);
            }
        }
        
        invalidate();
    }
    
    /**
     * Takes a visible sweep from 0 to 180 and ignores anything outside. After calibration,
     * dividing by degreePerVolume recovers curDegree, so 71.3 / 4.28 gives about 16.67, which is
     * volume 50. Only the volume listener can fire here.
     */
    public void setCurDegree(float degree) {
        if (degree >= 0 && degree <= 180) {
            if (measuredSweep == -1) {
                pendingDegree = degree;
                return;
            }
            curDegree = (float) (degree / degreePerVolume);
            setVolumeInternal(false, curDegree);
            rotationMatrix.setRotate(curDegree, centerX, centerY);
            invalidate();
        }
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Calibration must come first, because arcRect and the ring sizes are only created there.
        ensureCalibrated(canvas);
        ringPaint.setColor(getLineColor());
        arcPaint.setColor(getLineColor());
        
        int circleWidth = getCurrentCircleWidth();
        // Centres the box horizontally and puts the circle's centre on the bottom edge, so only
        // the upper half shows; width 600 and circleWidth 654 give left -27.
        int left = getWidth() / 2 - circleWidth / 2;
        int top = getHeight() - circleWidth / 2;
        canvas.save();
        canvas.translate(left, top);
        drawBaseArc(canvas, circleWidth);
        canvas.restore();
    }
    
    public final void initSizes() {
        arcRect = new RectF();
        // A zero dimension from the attribute falls back to DEFAULT_WIDTH.
        if (minCircleWidth == 0) {
            minCircleWidth = DEFAULT_WIDTH;
        }
        // Aims for a radius of 90% of the height only to size ringCount: height 400 gives 720, and
        // (360 - 277) / 100 * 2 truncates to 0, which is then raised to 2. The width is then
        // recomputed so the diameter grows by exactly ringCount per volume step.
        maxCircleWidth = (int) (getHeight() * 2 * 0.9);
        ringCount = (maxCircleWidth / 2 - minCircleWidth / 2) / volumeMax * 2;
        ringCount = Math.max(ringCount, 2);
        //渐变的尺寸
        maxCircleWidth = minCircleWidth + ringCount * volumeMax;
        loopPadding = getLoopWidthPadding();
        
        alphaStep = calcStep(100, 50);
    }
    
    /**
     * Runs once, keyed on measuredSweep == -1, and only when the height is nonzero.
     * measureStartAngle needs the sizes and arcRect from initSizes, and updateDegreeScale needs
     * measuredSweep. pendingDegree is reset to -1 so the stored value is applied once.
     */
    public final void ensureCalibrated(Canvas canvas) {
        if (getHeight() != 0) {
            if (measuredSweep == -1) {
            
                initSizes();
                measuredSweep = measureStartAngle(canvas);
                updateDegreeScale();
                if (pendingDegree >= 0) {
                    float degree = pendingDegree;
                    pendingDegree = -1;
                    setCurDegree(degree);
                }
            }
        }
        
    }
    
    /**
     * 人为设置固定长度
     *
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a bitmap the preferred size is 3000 by 1500, limited by the specs. centerX and
        // centerY come from the unhalved defaults, not from the measured size.
        int defaultWidth = bitmap != null ? bitmap.getWidth() : 3000;
        int defaultHeight = bitmap != null ? bitmap.getHeight() : 3000;
        
        centerX = defaultWidth / 2;// 中心x坐标为图片宽度一半
        centerY = defaultHeight / 2;// 中心Y坐标为图片高度一半
        defaultWidth = measureSize(defaultWidth, widthMeasureSpec);
        defaultHeight = measureSize(defaultHeight / 2, heightMeasureSpec);
        
        setMeasuredDimension(defaultWidth, defaultHeight);
        
        layoutRect = new Rect();
        layoutRect.set(0, 0, defaultWidth, defaultHeight);
        
        clipRect = new Rect();
        clipRect.set(0, 0, defaultWidth, defaultHeight);
    }
    
    /**
     * Always consumes the event so the rest of the gesture keeps arriving after ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        return true;
    }
    
    public final void handleTouch(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        
        // Each ACTION_MOVE resizes relative to the ACTION_DOWN origin, not relative to the
        // previous move.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                saveTouchOrigin();
                if (touchListener != null) {
                    touchListener.onTouchDown(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                updateDragVolume();
                
                if (touchListener != null) {
                    touchListener.onTouchMove(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.onTouchUp(event);
                }
                
                // 移动距离不超过10像素视为点击
                if (null != clickListener) {
                    if ((Math.abs(touchY - downY) <= 10) && (Math.abs(touchX - downX) <= 10)) {
                        clickListener.onClick(this);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) {
                    touchListener.onTouchCancel(event);
                }
                break;
        }
    }
    
    public final void saveTouchOrigin() {
        downX = touchX;
        downY = touchY;
        downCircleWidth = getCurrentCircleWidth();
    }
    
    /**
     * Adds the signed angle between the saved origin and the current touch to curDegree, keeping
     * the result only within 0..180 and when isOutOfRange allows it. It then resets the origin so
     * the next call adds only new rotation.
     */
    public final void handleRotate() {
        double angle;
        angle = calcAngle(centerX, centerY, downX, downY, touchX, touchY);
        lastRotation = (float) angle;
        float degree = curDegree + (float) angle;
        
        if (degree >= MIN_DEGREE && degree <= MAX_DEGREE) {
            
            if (!isOutOfRange(degree)) {
                setDegreeInternal(true, degree);
                
                float scale = curDegree / 180;
                if (scale <= 0.1f) {
                    scale = 0.1f;
                }
                rotationMatrix.preScale(scale, scale);
                invalidate();
            }
        }
        saveTouchOrigin();
    }
    
    /**
     * 上下拖动改变圆弧大小和音量
     */
    public final void updateDragVolume() {
        // Dragging up by d enlarges the diameter by 2d, which moves the arc's top by d so it stays
        // under the finger. From 654, a drag of 30 px up gives 714, which is volume (714 - 554) /
        // 2 = 80. Clamping the width keeps the volume within 0..volumeMax.
        float touchDeltaY = touchY - downY;
        int circleWidth = (int) (downCircleWidth - touchDeltaY * 2);
        if (circleWidth > maxCircleWidth) {
            circleWidth = maxCircleWidth;
        } else if (circleWidth < minCircleWidth) {
            circleWidth = minCircleWidth;
        }
        
        setVolume(true, (circleWidth - minCircleWidth) / ringCount);
    }
    
    /**
     * Values above volumeMax clamp. On a change, curDegree becomes volume / volumeScale as a float
     * (50 gives 16.67) and both listeners fire, the degree listener with the visible sweep.
     */
    public void setVolume(boolean formTouch, int volume) {
        if ((volume > volumeMax)) {
            curDegree = (float) volumeMax / volumeScale;
            volume = volumeMax;
        }
        
        if (currentVolume != volume) {
            currentVolume = volume;
            curDegree = (float) volume / volumeScale;
            
            if (volumeListener != null) {
                volumeListener.onVolumeChanged(formTouch, volume);
            }
            
            if (degreeListener != null) {
                degreeListener.onDegreeChanged(formTouch, getOptimizeDegree());
            }
        }
        
        invalidate();
    }
    
    public void setOnDegressChangeListener(DegreeChangeListener changeListener) {
        this.degreeListener = changeListener;
    }
    
    public void setOnVolumeChangedListener(VolumeChangeListener changedListener) {
        this.volumeListener = changedListener;
    }
    
    /**
     * Keeps the listener out of View's own click handling, so only handleTouch's 10 px check
     * raises clicks.
     */
    @Override
    public void setOnClickListener(OnClickListener ls) {
        this.clickListener = ls;
    }
    
    public void setOnTouchEventListener(TouchEventListener touchListener) {
        this.touchListener = touchListener;
    }
    
    /**
     * The later setStyle wins, so arcPaint strokes, and its green shadow glows around every arc;
     * onDraw sets the colours of ringPaint and arcPaint each frame.
     */
    public final void initPaints() {
        ringPaint = new Paint();
        ringPaint.setStrokeWidth(4);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setShadowLayer(30, 0, 0, Color.GREEN);
        arcPaint.setStrokeWidth(4);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setDither(true);
        arcPaint.setAntiAlias(true);
        arcPaint.setFilterBitmap(true);
        
        dotPaint = new Paint();
        dotPaint.setStrokeWidth(2);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeJoin(Paint.Join.ROUND);
        dotPaint.setDither(true);
        dotPaint.setAntiAlias(true);
        dotPaint.setFilterBitmap(true);
        dotPaint.setColor(Color.WHITE);
    }
    
    private int getLineColor2() {
        int resultInt;
        if (currentVolume <= volumeMax / 4) {
            resultInt = Color.parseColor(ColorTool.caculateColor(colorStart, colorSecond, currentVolume / 100f * 4));
        } else if (currentVolume <= ((volumeMax / 4) * 2)) {
            resultInt = Color.parseColor(ColorTool.caculateColor(colorSecond, colorThird, (currentVolume - (volumeMax / 4)) / 100f * 4));
        } else if (currentVolume <= ((volumeMax / 4) * 3)) {
            resultInt = Color.parseColor(ColorTool.caculateColor(colorThird, colorFourth, (currentVolume - (volumeMax / 4 * 2)) / 100f * 4));
        } else {
            resultInt = Color.parseColor(ColorTool.caculateColor(colorFourth, colorEnd, (currentVolume - (volumeMax / 4 * 3)) / 100f * 4));
        }
        return resultInt;
    }
    
    /**
     * Integer.parseInt rejects a leading '#' or any other non-hex text with a
     * NumberFormatException.
     */
    public final int parseHex(String s) {
        int radix = 16;
        int result = Integer.parseInt(s, radix);
        return result;
    }
    
    /**
     * Returns colorStart at every volume; the draw methods then override the alpha arc by arc.
     */
    private int getLineColor() {
        return Color.parseColor(colorStart);
    }
    
    /**
     * A measuredSweep of 142.7 gives 142.7 * 3 / 100, about 4.28.
     */
    public final void updateDegreeScale() {
        degreePerVolume = measuredSweep * volumeScale / volumeMax;
    }
    
    /**
     * volume / volumeScale is integer division, so 50 becomes 16, and 16 * 4.28 gives about 68.5.
     */
    public double volumeToDegree(int volume) {
        return volume / volumeScale * degreePerVolume;
    }
    
}
