package com.zalvira.music.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round seek bar: a circular track with the progress drawn as an arc clockwise from the top and a
 * thumb at its end. Touching or dragging on the ring moves the progress there.
 */
public class CircularSeekBar3 extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar3 seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar3 seekBar);

        void onStopTrackingTouch(CircularSeekBar3 seekBar);
    }

    public interface SeekListener extends OnSeekBarChangeListener {
    }

    public interface SeekBarChangeListener extends OnSeekBarChangeListener {
    }

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final float mStrokeWidth;
    private final float mThumbRadius;
    private int mMax = 100;
    private int mProgress = 0;
    private boolean mTracking = false;
    private boolean mStart = false;
    private OnSeekBarChangeListener mListener;

    public CircularSeekBar3(Context context) {
        this(context, null);
    }

    public CircularSeekBar3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularSeekBar3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mStrokeWidth = 3 * density;
        mThumbRadius = 6 * density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(mStrokeWidth);
        mTrackPaint.setColor(Color.DKGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mStrokeWidth);
        mProgressPaint.setColor(Color.WHITE);
        mThumbPaint.setColor(Color.WHITE);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        mMax = Math.max(1, max);
        if (mProgress > mMax) {
            mProgress = mMax;
        }
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean fromUser) {
        progress = Math.max(0, Math.min(mMax, progress));
        if (progress == mProgress) {
            return;
        }
        mProgress = progress;
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(this, progress, fromUser);
        }
    }

    /**
     * Whether the user may seek; false while nothing plays.
     */
    public void setStart(boolean start) {
        mStart = start;
        if (!start && mTracking) {
            mTracking = false;
        }
    }

    public void setCircleProgressColor(int color) {
        mProgressPaint.setColor(color);
        mThumbPaint.setColor(color);
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public void refreshProgress() {
        invalidate();
    }

    /**
     * The view draws with its own context; the host's is not needed.
     */
    public void setContext(Context context) {
    }

    private float getRadius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - mThumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = getRadius();
        if (r <= 0) {
            return;
        }
        mArcRect.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawCircle(cx, cy, r, mTrackPaint);
        float sweep = 360f * mProgress / mMax;
        canvas.drawArc(mArcRect, -90, sweep, false, mProgressPaint);
        double angle = Math.toRadians(sweep - 90);
        canvas.drawCircle(cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float dx = event.getX() - (getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f);
        float dy = event.getY() - (getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float distance = (float) Math.sqrt(dx * dx + dy * dy);
                // Only a touch on the ring starts a seek, and only while seeking is started.
                if (!mStart || Math.abs(distance - getRadius()) > mThumbRadius * 3) {
                    return super.onTouchEvent(event);
                }
                mTracking = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                seekTo(dx, dy);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTracking) {
                    seekTo(dx, dy);
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTracking) {
                    mTracking = false;
                    if (mListener != null) {
                        mListener.onStopTrackingTouch(this);
                    }
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return mTracking || super.onTouchEvent(event);
        }
    }

    private void seekTo(float dx, float dy) {
        // Angle clockwise from the top, 0 to 360.
        double degrees = Math.toDegrees(Math.atan2(dx, -dy));
        if (degrees < 0) {
            degrees += 360;
        }
        setProgress((int) Math.round(degrees / 360 * mMax), true);
    }
}
