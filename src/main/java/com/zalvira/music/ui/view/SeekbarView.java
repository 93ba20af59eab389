/*
 * Implements a horizontal seek bar that draws a thumb bitmap and a dashed gradient line running
 * from the view's horizontal centre out to the thumb. The thumb's pixel x-coordinate,
 * bitmapPosition, is the state that drawing, touch handling and progress conversion all share.
 * getScaleFactor converts between pixels and progress units, so setSeekbarMax must give a non-zero
 * maximum, and viewWidth must be set by a first onDraw or by setSize, before any progress is set
 * or read. During a gesture, ACTION_DOWN records the start point, ACTION_MOVE uses
 * updateScrollLock to decide whether the thumb follows the finger, and ACTION_UP sorts the release
 * into left-edge, right-edge and middle-third double-tap callbacks on the listener.
 */
package com.zalvira.music.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.zalvira.music.R;

import java.math.BigDecimal;

public class SeekbarView extends View {
    public static final int[] GREEN_RED_COLORS = {
            0xFF00FF00,
            0xFF00FF00,
            0xFF0000FF,
            0xFFFF0000,
            0xFFFF0000
    };

    public static final int[] YELLOW_RED_COLORS = {
            0xFFFFFF00,
            0xFFFFFF00,
            0xFF0000FF,
            0xFFFF0000,
            0xFFFFFF00
    };

    /**
     * Copied from the display metrics in onMeasure, so it stays 0 until the first measure pass;
     * getScaleFactor treats 0 like the lowest density bucket.
     */
    public float density;

    public Context context;

    public SeekBarGroup group;

    public float customWidth = 0;

    /**
     * Decoded in a field initializer, which runs after the View constructor, so getResources is
     * already usable here. Its width sets the right-hand clamp used throughout, viewWidth -
     * width/2 - 10; for example, a 1080 px view with a 60 px thumb caps the thumb at 1040.
     */
    public Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.play_but_focused);
    public boolean enabled = true;
    /**
     * 是否正在拖动
     */
    public boolean dragging = false;
    /**
     * 是否锁定了ScrollView的滚动
     */
    public boolean lockedScroll = false;
    /**
     * 触屏结束标志
     */
    public boolean touchUp = false;
    /**
     * 触屏开始的x坐标
     */
    public float downX = 0;
    /**
     * 当前x坐标
     */
    public float currentX = 0;
    /**
     * 触屏开始的y坐标
     */
    public float downY = 0;
    /**
     * 当前y坐标
     */
    public float currentY = 0;
    /**
     * ScrollView对象，用作锁定滚动
     */
    public ScrollView scrollView;
    /**
     * 位图x坐标
     */
    public float bitmapPosition;
    /**
     * 最大进度值
     */
    public int seekbarMax;
    /**
     * Copied from bitmapPosition each time a placement is committed; this class never reads it
     * back.
     */
    public float savedPosition;
    /**
     * Set when the thumb is parked at zero progress, where bitmapPosition is 1 rather than 0;
     * getProgress uses the pair to report exactly 0.
     */
    public boolean farLeft = false;
    public SweepGradient sweepGradient;

    /**
     * Opaque ARGB colours built from red, green and blue shifts. drawGradientTrack uses this set
     * while the thumb is left of centre and rightColors otherwise.
     */
    public int[] leftColors = new int[]{
            57 << 16 | 213 << 8 | 76 | 0xff000000,
            56 << 16 | 212 << 8 | 78 | 0xff000000,
            56 << 16 | 211 << 8 | 80 | 0xff000000,
            57 << 16 | 210 << 8 | 83 | 0xff000000,
            53 << 16 | 193 << 8 | 124 | 0xff000000,
            52 << 16 | 188 << 8 | 137 | 0xff000000,
            50 << 16 | 177 << 8 | 162 | 0xff000000,
            49 << 16 | 172 << 8 | 177 | 0xff000000};

    public int[] rightColors = new int[]{
            255 << 16 | 255 << 8 | 0 | 0xff000000,
            255 << 16 | 251 << 8 | 0 | 0xff000000,
            255 << 16 | 248 << 8 | 0 | 0xff000000,
            255 << 16 | 245 << 8 | 0 | 0xff000000,
            255 << 16 | 241 << 8 | 0 | 0xff000000,
            255 << 16 | 235 << 8 | 0 | 0xff000000,
            255 << 16 | 231 << 8 | 0 | 0xff000000,
            255 << 16 | 227 << 8 | 0 | 0xff000000,
            255 << 16 | 222 << 8 | 0 | 0xff000000,
            255 << 16 | 217 << 8 | 0 | 0xff000000,
            255 << 16 | 211 << 8 | 0 | 0xff000000,
            255 << 16 | 205 << 8 | 0 | 0xff000000,
            255 << 16 | 200 << 8 | 0 | 0xff000000,
            255 << 16 | 194 << 8 | 0 | 0xff000000,
            255 << 16 | 188 << 8 | 0 | 0xff000000,
            255 << 16 | 183 << 8 | 0 | 0xff000000,
            255 << 16 | 177 << 8 | 0 | 0xff000000,
            255 << 16 | 171 << 8 | 0 | 0xff000000,
            255 << 16 | 167 << 8 | 0 | 0xff000000,
            255 << 16 | 161 << 8 | 0 | 0xff000000,
            255 << 16 | 156 << 8 | 0 | 0xff000000,
            255 << 16 | 150 << 8 | 0 | 0xff000000,
            255 << 16 | 147 << 8 | 0 | 0xff000000,
            255 << 16 | 142 << 8 | 0 | 0xff000000,
            255 << 16 | 137 << 8 | 0 | 0xff000000,
            255 << 16 | 133 << 8 | 0 | 0xff000000,
            255 << 16 | 129 << 8 | 0 | 0xff000000,
            255 << 16 | 124 << 8 | 0 | 0xff000000,
            255 << 16 | 121 << 8 | 0 | 0xff000000,
            255 << 16 | 118 << 8 | 0 | 0xff000000,
            255 << 16 | 115 << 8 | 0 | 0xff000000,
            255 << 16 | 113 << 8 | 0 | 0xff000000,
            255 << 16 | 110 << 8 | 0 | 0xff000000,};

    /**
     * Callbacks fired from touch handling and from the programmatic setters; on ACTION_UP and in
     * setProgressAndNotify, onGroupChanged is always called before the other callbacks.
     */
    public interface SeekbarListener {
        void onProgressChanged(SeekbarView seekbarView, int progress);

        void onTouchDown(boolean enable);

        void onLeftEdgeReached(SeekbarView seekbarView);

        void onRightEdgeReached(SeekbarView seekbarView);

        void onClick2(SeekbarView seekbarView);

        void onScrollLockChanged(boolean lock);

        void onGroupChanged(SeekBarGroup group);
    }

    /**
     * Divides by the display density and rounds half up; for example, 90 px at density 3.0 gives
     * 30.
     */
    public static int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (px / scale + 0.5f);
    }

    public SeekbarListener listener;

    public SeekbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SeekbarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public SeekbarView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Time window, in milliseconds, that isClick allows between the previous ACTION_UP and the
     * current event.
     */
    public final int durationMs = 300;

    public MotionEvent lastDownEvent;
    public MotionEvent lastUpEvent;
    public long lastEventTime;

    /**
     * True only when the finger moved less than 2 px between down and up and the release lies in
     * the middle third; for a 900 px view, that is x in 301..600.
     */
    public final boolean isInMiddleRegion() {
        int width = getWidth();

        if ((Math.abs(currentX - downX) < 2) && (currentX > width / 3 && currentX <= width / 3 * 2)) {
            return true;
        }
        return false;
    }

    /**
     * A stationary release in the left third (x ≤ 300 for 900 px) counts only if the press did not
     * start within 25 px of the thumb, so tapping the thumb itself is not an edge tap.
     */
    public final boolean isOnLeftEdge() {
        int width = getWidth();

        if (Math.abs(currentX - downX) < 2) {
            if (currentX <= (width / 3) && !(isNearPosition(downX))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Right-third counterpart of isOnLeftEdge: x must lie strictly between 2*width/3 and width,
     * and the press must not have started on the thumb.
     */
    public final boolean isOnRightEdge() {
        int width = getWidth();

        if (Math.abs(currentX - downX) < 2) {
            if ((currentX > (width / 3) * 2 && currentX < width) && !(isNearPosition(downX))) {
                return true;
            }
        }
        return false;
    }

    public final boolean isSwipeAllowed() {
        return false;
    }

    /**
     * 每单位进度对应的像素长度
     * @return
     */
    public double getScaleFactor() {
        // Usable track length is the view width minus a margin that grows with screen density.
        // Example: density 2.0 and viewWidth 1000 give 958 px, which with seekbarMax 100 becomes
        // 9.58 px per progress unit.
        float bmpLimit = 0;
        if (density <= 1.5) {
            bmpLimit = viewWidth - 35;
        } else if (density <= 2 && density > 1.5) {
            bmpLimit = viewWidth - 42;
        } else if (density <= 3 && density > 2) {
            bmpLimit = viewWidth - 70;
        } else {
            bmpLimit = viewWidth - 100;
        }

        BigDecimal max = new BigDecimal(bmpLimit);
        BigDecimal seekbarMax = new BigDecimal(this.seekbarMax);
        // Divides with 10 decimal places, rounding half up; a seekbarMax of 0 makes
        // BigDecimal.divide throw ArithmeticException.
        return max.divide(seekbarMax, 10, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public int getBitmapWidth() {
        if (thumbBitmap == null) {
            return 0;
        }
        return thumbBitmap.getWidth();
    }

    /**
     * Converts progress to pixels and clamps to the right-hand limit, but does not apply the
     * zero-to-1 substitution the other setters use, and does not notify the listener.
     */
    public void setBitmapLoc(int p) {
        bitmapPosition = (float) (p * getScaleFactor());
        savedPosition = bitmapPosition;
        if (bitmapPosition >= viewWidth - (thumbBitmap.getWidth() / 2) - 10) {
            savedPosition = bitmapPosition = viewWidth - (thumbBitmap.getWidth() / 2) - 10;
        }

        invalidate();
    }

    public void setFarLeft(boolean farLeft) {
        this.farLeft = farLeft;
    }

    public boolean getFarLeft() {
        return farLeft;
    }

    public void setOnChangetListener(SeekbarListener listener) {
        this.listener = listener;
    }

    public void disable() {
        this.enabled = false;
    }

    public void enable() {
        this.enabled = true;
    }

    public void setSeekbarMax(int l) {
        seekbarMax = l;
    }

    /**
     * Returns half of viewWidth using integer division (1001 gives 500), which is exactly the
     * centre value that onDraw treats specially.
     */
    public double getOneBitmapValue() {
        double value = -1;
        int middle = seekbarMax / 2;
        if (middle != 20) {
            getScaleFactor(); //seekbar总长 / 进度最大值
        }

        value = viewWidth / 2;

        return value;
    }

    /**
     * Divides the thumb's pixel position by the pixels-per-unit factor, rounds to two decimals,
     * then truncates to int; for example, 479 px / 9.58 gives 50.
     */
    public int getProgress() {

        double scaleFactor = getScaleFactor();

        int progress = 0;
        // A parked-left thumb sits at 1 px, which would otherwise map to a small non-zero value,
        // so this branch forces 0.
        if (getFarLeft()) {
            if (bitmapPosition == 1) {
                progress = (int) (0 / scaleFactor);
                return progress;
            }
        }

        BigDecimal bitmapPosition = new BigDecimal(this.bitmapPosition);
        BigDecimal scaleFactor1 = new BigDecimal(scaleFactor);

        double prog = bitmapPosition.divide(scaleFactor1, 10, BigDecimal.ROUND_HALF_UP).doubleValue();
        progress = (int) new BigDecimal(prog).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        return progress;
    }

    /**
     * Ignored, with only a log entry, until both the laid-out width and viewWidth are non-zero, so
     * calls made before the first layout and draw have no effect. The tag is set to false so that
     * listeners can tell programmatic changes from drags, which set it to true.
     */
    public void setProgress(float progress) {

        if (getWidth() != 0 && viewWidth != 0) {
            setTag(R.id.begin_tracking_touch, false);
            this.farLeft = false;
            if (progress >= seekbarMax) {
                // Values at or above the maximum pin the thumb to the right-hand clamp, computed
                // here from getWidth() rather than viewWidth.
                bitmapPosition = getWidth() - (thumbBitmap.getWidth() / 2) - 10;
                savedPosition = bitmapPosition;
                if (listener != null) {
                    listener.onProgressChanged(SeekbarView.this, getProgress());
                }
            } else if (progress <= 0) {
                // Zero is stored as 1 because onDraw treats a position of 0 as unset and moves the
                // thumb to the centre.
                bitmapPosition = 1;
                savedPosition = 1;
                this.farLeft = true;
                if (listener != null) {
                    listener.onProgressChanged(SeekbarView.this, getProgress());
                }
            } else {
                // Intermediate values map linearly, e.g. 25 × 9.58 = 239.5 px; this branch applies
                // no right-hand clamp.
                float bit = (float) (progress * getScaleFactor());  //进度 * seekbar长度 / 最大进度
                bitmapPosition = bit;

                BigDecimal progr = new BigDecimal(progress);
                BigDecimal scaleFactor = new BigDecimal(getScaleFactor());
                double result = progr.multiply(scaleFactor).setScale(10, BigDecimal.ROUND_HALF_UP).doubleValue();


                savedPosition = bitmapPosition;
                if (listener != null) {
                    listener.onProgressChanged(SeekbarView.this, getProgress());
                }
            }
            invalidate();
        } else {
            Log.e("SeekbarView", "SeekbarView getWidth is 0 , setProgress invalid.");
        }
    }

    /**
     * Places the thumb like setBitmapLoc, including the right-hand clamp, and stores 0 as 1 with
     * farLeft set. The listener receives the caller's progress value unchanged instead of one
     * recomputed from pixels; the notify argument does not change this behaviour.
     */
    public void setProgressAndNotify(int progress, boolean notify) {
        setTag(R.id.begin_tracking_touch, false);
        float bit = (float) (progress * getScaleFactor());
        bitmapPosition = bit == 0 ? 1 : bit;
        this.farLeft = bit == 0;
        savedPosition = bitmapPosition;
        if (bitmapPosition >= viewWidth - (thumbBitmap.getWidth() / 2) - 10) {
            savedPosition = bitmapPosition = viewWidth - (thumbBitmap.getWidth() / 2) - 10;
        }
        if (listener != null) {
            listener.onGroupChanged(group);
            listener.onProgressChanged(SeekbarView.this, progress);
        }
        invalidate();
    }

    public void setProgressAndCallBack(int progress) {
    }

    /**
     * Same placement as setProgressAndNotify but without the right-hand clamp; the listener
     * receives getProgress() recomputed from the pixel position.
     */
    public void setResetProgress(int progress) {
        setTag(R.id.begin_tracking_touch, false);
        float bit = (float) (progress * getScaleFactor());
        bitmapPosition = bit == 0 ? 1 : bit;
        this.farLeft = bit == 0;
        savedPosition = bitmapPosition;
        if (listener != null) {
            listener.onGroupChanged(group);
            listener.onProgressChanged(SeekbarView.this, getProgress());
        }
        invalidate();
    }

    /**
     * Written by onDraw from the real size or by setSize; until either runs, both are 0 and every
     * clamp and scale computed from viewWidth collapses toward zero.
     */
    public int viewWidth, viewHeight;

    /**
     * Draws the marker bitmap with its top-left corner at (x, y), decoding the resource again on
     * every call.
     */
    public final void drawStartMarker(Canvas canvas, float x, float y, float width, float height) {
        Bitmap startMarkerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.skip_position1);
        Paint paint = new Paint();
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        // 抗锯齿
        paint.setAntiAlias(true);
        canvas.drawBitmap(startMarkerBitmap, x, y, paint);
    }

    /*
     * 跳过尾播放位标
     */
    public final void drawEndMarker(Canvas canvas, float x, float y, float width, float height) {
        Bitmap endMarkerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.skip_position1);
        Paint paint = new Paint();
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        // 抗锯齿
        paint.setAntiAlias(true);
        canvas.drawBitmap(endMarkerBitmap, x, y, paint);
    }

    /**
     * Strokes a straight segment from the centre to the thumb with a sweep gradient centred 20 px
     * below the vertical middle; the colour set depends on which side of the centre the thumb is
     * on.
     */
    public final void drawGradientTrack(Canvas canvas, float groundStartX, float groundY, float endX, float endY) {

        Paint paint = new Paint();
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        if (bitmapPosition < viewWidth / 2) {
            sweepGradient = new SweepGradient(groundStartX, getHeight() / 2 + 20, leftColors, null);
        } else {
            sweepGradient = new SweepGradient(groundStartX, getHeight() / 2 + 20, rightColors, null);
        }
        paint.setShader(sweepGradient);
        paint.setAntiAlias(true);


        // Dashes are 10 px drawn, then 5 px gap, starting with no phase offset.
        PathEffect pe = new DashPathEffect(new float[]{10, 5}, 0);
        paint.setPathEffect(pe);

        Path path = new Path();
        path.moveTo(groundStartX, groundY);
        path.lineTo(endX, endY);
        canvas.drawPath(path, paint);
    }

    @SuppressLint("NewApi")
    public void drawBitmapAt(Canvas canvas, float startX, float topY, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, startX, topY, null);
    }

    /**
     * Draws a red ring of radius 25 with a 25 px stroke centred on (x, y).
     */
    public void drawIndicatorDot(Canvas canvas, float x, float y) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(25);
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);

        float radius = 25;
        canvas.drawCircle(x, y, radius, paint);

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Refreshed on every draw, so a size passed through setSize is overwritten by the real
        // size at the next frame.
        viewWidth = getWidth();
        viewHeight = getHeight();

        // A position of 0 means nothing has been placed yet; the thumb starts 10 px right of
        // centre, which avoids the centre-only case below.
        if (bitmapPosition == 0) {
            bitmapPosition = (viewWidth / 2) + 10;
        }

        if (bitmapPosition != 0) {
            // At exactly the integer centre, only the thumb is drawn, with no track, and the
            // method returns before super.onDraw.
            if (bitmapPosition == viewWidth / 2) {
                drawBitmapAt(canvas, (viewWidth / 2), (getHeight() / 2) - (thumbBitmap.getHeight() / 2), thumbBitmap);
                return;
            } else if (bitmapPosition < viewWidth / 2) {
                drawGradientTrack(canvas, (viewWidth / 2), getHeight() / 2, bitmapPosition, getHeight() / 2);
                // The thumb's left edge is shifted back by pxToDp of (half the thumb width - 10),
                // so the shift shrinks on denser screens.
                drawBitmapAt(canvas, bitmapPosition - pxToDp(context, (thumbBitmap.getWidth() / 2) - 10), (getHeight() / 2) - (thumbBitmap.getHeight() / 2), thumbBitmap);

            }

            if (bitmapPosition > viewWidth / 2) {
                drawGradientTrack(canvas, (viewWidth / 2), getHeight() / 2, bitmapPosition, getHeight() / 2);
                drawBitmapAt(canvas, bitmapPosition - pxToDp(context, (thumbBitmap.getWidth() / 2) - 10), (getHeight() / 2) - (thumbBitmap.getHeight() / 2), thumbBitmap);

            }
        }


        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Caches density before measuring so that getScaleFactor and updateScrollLock can pick
        // density-dependent margins.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On release, the edge and middle tests compare this up position with downX from the
        // matching ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            // The edge and middle checks use the up position of this gesture.
            currentX = event.getX();
            currentY = event.getY();
            boolean onLeftEdge = this.isOnLeftEdge();
            boolean inMiddleRegion = isInMiddleRegion();
            boolean onRightEdge = this.isOnRightEdge();
            if (listener != null) {
                listener.onGroupChanged(group);
                if (onLeftEdge) {
                    listener.onLeftEdgeReached(SeekbarView.this);
                }
                if (onRightEdge) {
                    listener.onRightEdgeReached(SeekbarView.this);
                }
                // lastUpEvent still holds the previous gesture's release at this point, so this
                // recognises a second tap landing within 300 ms and 100 px of the last one;
                // onClick2 fires only when that second tap lies in the middle third.
                if (lastUpEvent != null && lastDownEvent != null && isClick(lastDownEvent, lastUpEvent, event)) {
                    if (inMiddleRegion) {
                        listener.onClick2(SeekbarView.this);
                    }
                }
            }


            currentX = event.getX();
            currentY = event.getY();

            touchUp = true;
            // A copy is kept because the framework may reuse the original event object after
            // dispatch.
            lastUpEvent = MotionEvent.obtain(event);

        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {


            // A new press is tested against the previous release in the same way; a quick second
            // press asks the listener to lock scrolling and clears dragging, but only when a
            // listener is set.
            downX = event.getX();
            downY = event.getY();

            touchUp = false;


            if (listener != null) {
                listener.onTouchDown(enabled);
            }
            if (lastUpEvent != null && lastDownEvent != null && isClick(lastDownEvent, lastUpEvent, event)) {
                if (listener != null) {
                    listener.onScrollLockChanged(true);
                    dragging = false;
                }
            }
            lastDownEvent = MotionEvent.obtain(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // Held false for every move, so updateScrollLock's vertical branches always take their
            // locking path during a drag.
            touchUp = false;

            currentX = event.getX();
            currentY = event.getY();
            // Decides whether this move starts or continues a drag; dragging only becomes true
            // when a ScrollView was supplied through setScrollView.
            updateScrollLock();

            if (dragging) {

                // Left of centre the thumb follows the finger, except that x ≤ 0 is ignored.
                if (bitmapPosition < viewWidth / 2) {

                    if (event.getX() <= 0) {
                    } else {
                        bitmapPosition = event.getX();
                        savedPosition = bitmapPosition;
                    }

                }

                // Right of centre the thumb follows the finger up to the right-hand clamp.
                if (bitmapPosition > viewWidth / 2) {
                    if (event.getX() < (viewWidth - (thumbBitmap.getWidth() / 2) - 10)) {
                        bitmapPosition = event.getX();
                        savedPosition = bitmapPosition;
                    } else {
                        bitmapPosition = viewWidth - (thumbBitmap.getWidth() / 2) - 10;
                        savedPosition = bitmapPosition;
                    }
                }

                // A thumb parked at exactly the centre jumps straight to the finger.
                if (bitmapPosition == viewWidth / 2) {
                    bitmapPosition = event.getX();
                    savedPosition = bitmapPosition;
                }

                // Keeps the position off 0, which onDraw would treat as unset; savedPosition is
                // not updated here.
                if (bitmapPosition <= 0) {
                    bitmapPosition = 1;
                }

                // Re-applies the right-hand clamp whichever branch ran above.
                if (event.getX() > (viewWidth - (thumbBitmap.getWidth() / 2) - 10)) {
                    bitmapPosition = viewWidth - (thumbBitmap.getWidth() / 2) - 10;
                    savedPosition = bitmapPosition;
                }

                if (listener != null) {
                    // Tags the view as being touch-tracked before reporting the recomputed
                    // progress.
                    setTag(R.id.begin_tracking_touch, true);
                    listener.onProgressChanged(SeekbarView.this, getProgress());
                }
                invalidate();
            }
        }
        // When disabled, returning false on ACTION_DOWN means the framework sends no further
        // events of that gesture to this view.
        return enabled;
    }

    /**
     * 更新是否正在拖动状态
     */
    public final void updateScrollState() {
        if ((downY - currentY > 30)) {
            dragging = false;
        } else if ((currentY - downY > 30)) {
            dragging = false;
        } else if ((downX - currentX > 30)) {
            dragging = false;
        } else if ((currentX - downX > 30)) {
            dragging = false;
        } else {
            dragging = false;
        }
    }

    /**
     * 判断当前事件是否在上一次抬起后的短时间、短距离内发生
     *
     * @param downEvent 起始点的触摸事件摘要
     * @param upEvent   终点的触摸事件摘要
     * @param event     当前的触摸事件摘要
     * @return 若在时限与距离内则返回true, 否则返回false
     */
    public final boolean isClick(MotionEvent downEvent, MotionEvent upEvent, MotionEvent event) {
        // The downEvent argument plays no part in the test. The gap is measured from the previous
        // release to the current event and must not exceed 300 ms. The squared distance must be
        // under 10000, i.e. closer than 100 px; for example, offsets of 60 and 70 give 8500, which
        // passes.
        long deltaTime = event.getEventTime() - upEvent.getEventTime();

        if (deltaTime > durationMs) {
            return false;
        }
        int deltaX = (int) upEvent.getX() - (int) event.getX();
        int deltaY = (int) upEvent.getY() - (int) event.getY();

        return (deltaX * deltaX + deltaY * deltaY < 10000);
    }

    /**
     * 根据手指位移决定是否锁定ScrollView的滚动并进入拖动状态
     */
    public final void updateScrollLock() {
        // The horizontal drag threshold is 20 px up to density 2 and 10 px above it, while the
        // vertical threshold stays fixed at 100 px.
        int offset = 20;
        if ((density <= 2)) {
            offset = 20;
        } else {
            offset = 10;
        }
        // Vertical travel beyond 100 px is checked before horizontal travel, and while the finger
        // is down it also stops the ScrollView from intercepting and starts dragging.
        if ((downY - currentY > 100)) {
            if (!touchUp) {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    dragging = true;
                    lockedScroll = true;
                }
            } else {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                    dragging = false;
                    lockedScroll = false;
                }
            }
        } else if ((currentY - downY > 100)) {
            if (!touchUp) {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    dragging = true;
                    lockedScroll = true;
                }
            } else {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                    dragging = false;
                    lockedScroll = false;
                }
            }
        } else if ((downX - currentX > offset)) {
            if (scrollView != null) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                dragging = true;
                lockedScroll = true;
            }
        } else if ((currentX - downX > offset)) {
            if (scrollView != null) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                dragging = true;
                lockedScroll = true;
            }
        } else {
            // Small movements cancel dragging without releasing a lock taken earlier in the same
            // gesture.
            dragging = false;
        }
    }

    /**
     * The 25 px radius is measured against the thumb's stored position, not its drawn left edge.
     */
    public final boolean isNearPosition(float x) {
        if (Math.abs(bitmapPosition - x) < 25) {
            return true;
        }
        return false;
    }

    public void setWidth(float width) {
        this.customWidth = width;
    }

    /**
     * Values set here last only until the next onDraw, which reads the real size.
     */
    public void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setSeeBarGroup(SeekBarGroup seekBarGroup) {
        this.group = seekBarGroup;
    }

    /**
     * Required for dragging: every branch that sets dragging to true runs only when this
     * ScrollView is non-null.
     */
    public void setScrollView(ScrollView seekBar) {
        this.scrollView = seekBar;
    }

    /**
     * Moves the thumb to viewWidth/2, which onDraw renders as the thumb alone at the centre with
     * no track.
     */
    public void moveByOneStep() {
        bitmapPosition = (float) getOneBitmapValue();
        invalidate();
    }

}
