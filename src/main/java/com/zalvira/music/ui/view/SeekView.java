/*
 * A horizontal slider whose thumb moves to either side of a center mark. thumbX maps to a progress
 * from -max to max, with 0 at the center. A drag that starts on the thumb moves it and reports
 * each change of progress to the progress listener. On release, an ACTION_UP within TOUCH_SLOP of
 * the press counts as a left, center or right click, depending on which third of the width was
 * touched. Every release snaps the thumb to its rounded progress and calls onProgressReleased.
 * Progress set before the first layout is held until onSizeChanged, and the saved theme "miku"
 * swaps the thumb image, the gradient colors and the track color.
 */
package com.zalvira.music.ui.view;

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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.R;

public class SeekView extends View {
    public OnProgressChangedListener progressListener;
    public OnActionListener actionListener;

    /**
     * All geometry is built on this bitmap's size: it sets the track ends, the tick lengths and
     * the usable half span of the thumb.
     */
    public Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_thrum);

    /**
     * onTouchEvent returns this flag. When it is false, a press on the thumb is not kept, and
     * every event reports onPressStart.
     */
    public boolean isOpen = true;
    /**
     * Set by a drag and cleared by initProgress, so it tells whether the user moved the thumb
     * since the last initialization.
     */
    public boolean moved = false;

    public float touchDownX;
    public float touchDownY;

    public int max;
    public int[] normalColors = new int[]{Color.rgb(57, 213, 76), Color.rgb(56, 212, 78), Color.rgb(56, 211, 80), Color.rgb(57, 210, 83),
            Color.rgb(53, 193, 124), Color.rgb(52, 188, 137), Color.rgb(50, 177, 162), Color.rgb(49, 172, 177)};
    public int[] highlightColors = new int[]{Color.rgb(255, 255, 0), Color.rgb(255, 251, 0), Color.rgb(255, 248, 0), Color.rgb(255, 245, 0), Color.rgb(255, 241, 0),
            Color.rgb(255, 235, 0), Color.rgb(255, 231, 0), Color.rgb(255, 227, 0), Color.rgb(255, 222, 0), Color.rgb(255, 217, 0), Color.rgb(255, 211, 0),
            Color.rgb(255, 205, 0), Color.rgb(255, 200, 0), Color.rgb(255, 194, 0), Color.rgb(255, 188, 0), Color.rgb(255, 183, 0), Color.rgb(255, 177, 0),
            Color.rgb(255, 171, 0), Color.rgb(255, 167, 0), Color.rgb(255, 161, 0), Color.rgb(255, 156, 0), Color.rgb(255, 150, 0), Color.rgb(255, 147, 0),
            Color.rgb(255, 142, 0), Color.rgb(255, 137, 0), Color.rgb(255, 133, 0), Color.rgb(255, 129, 0), Color.rgb(255, 124, 0), Color.rgb(255, 121, 0),
            Color.rgb(255, 118, 0), Color.rgb(255, 115, 0), Color.rgb(255, 113, 0), Color.rgb(255, 110, 0),
    };

    public final Context context;
    /**
     * The left edge of the thumb in view pixels. The thumb's center is thumbX plus half the thumb
     * width.
     */
    public float thumbX;

    /**
     * Half of the width spec from onMeasure, in whole pixels.
     */
    public float centerX;

    // Dashed trail from the center to the thumb; the gradient depends on which side the thumb is on.
    public final void drawProgressTrail(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.reset();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(8);

        int startX = getWidth() / 2;
        // Highlight colors are used once the thumb's left edge passes its centered position, that
        // is, on the positive side.
        if (thumbX > getWidth() / 2 - thumbBitmap.getWidth() / 2) {
            mPaint.setShader(new SweepGradient(startX, getHeight() / 2 + 20, highlightColors, null));
        } else {
            mPaint.setShader(new SweepGradient(startX, getHeight() / 2 + 20, normalColors, null));
        }

        mPaint.setAntiAlias(true);
        PathEffect effect = new DashPathEffect(new float[]{10, 5}, 0);
        mPaint.setPathEffect(effect);
        Path path = new Path();
        path.moveTo(startX, getHeight() / 2);
        // The trail ends at the thumb's center.
        path.lineTo(thumbX + thumbBitmap.getWidth() / 2, getHeight() / 2);
        canvas.drawPath(path, mPaint);

    }

    public final void drawLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {
        Paint mPaint = new Paint();
        mPaint.reset();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(context.getResources().getColor(R.color.skin_item_line));
        // The saved theme "miku" overrides the skin line color with a fixed translucent color.
        if ("miku".equals(SkinManager.getSavedTheme(getContext()))) {
            mPaint.setColor(0x3338c5ba);
        }
        mPaint.setStrokeWidth(10);
        mPaint.setAntiAlias(true);
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);
        canvas.drawPath(path, mPaint);
    }

    public final void drawThumb(Canvas canvas) {
        // The thumb is vertically centered on the track.
        canvas.drawBitmap(thumbBitmap, thumbX, getHeight() / 2 - thumbBitmap.getHeight() / 2, null);
    }

    public final void drawLowerTick(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.reset();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(57, 80, 85));
        Path path = new Path();
        float x1 = getWidth() / 2;
        float y1 = getHeight() / 2 + 10;
        float x2 = getWidth() / 2;
        float y2 = getHeight() / 2 + thumbBitmap.getHeight() / 2 + 15;
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        canvas.drawPath(path, mPaint);
    }

    public final void drawUpperTick(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.reset();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(57, 80, 85));
        Path path = new Path();
        float x1 = getWidth() / 2;
        float y1 = getHeight() / 2 - 10;
        float x2 = getWidth() / 2;
        float y2 = getHeight() / 2 - thumbBitmap.getHeight() / 2 - 15;
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        canvas.drawPath(path, mPaint);
    }

    public boolean isMoved() {
        return moved;
    }

    public SeekView(Context context) {
        this(context, null);
    }

    public SeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        if ("miku".equals(SkinManager.getSavedTheme(getContext()))) {
            thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_eq_progress_right_nor_miku);
            highlightColors = new int[]{0xfffe4476, 0xfffe4476};
            normalColors = new int[]{0xff059ba0, 0xff059ba0};
        }
    }

    public void close() {
        isOpen = false;
    }



    public boolean getOpen() {
        return isOpen;
    }

    // Progress runs from -max at the left end through 0 at the center to max at the right end.
    public int getProgress() {
        if (thumbX < centerX) {
            // Uses the half span width/2 - thumbWidth/2. With width 400, thumb 40 and max 10, the
            // half span is 180. thumbX 90 gives -(10 - round(90/180*10)) = -5, and thumbX 0 gives
            // -10.
            return -(max - Math.round(thumbX / (getWidth() / 2 - thumbBitmap.getWidth() / 2) * max));
        } else if (thumbX > centerX) {
            // With the same numbers, thumbX 270 gives round((270-200+20)/180*10) = 5, which is the
            // inverse of setProgress(5).
            return Math.round((thumbX - centerX + thumbBitmap.getWidth() / 2) / (getWidth() / 2 - thumbBitmap.getWidth() / 2) * max);
        } else {
            return 0;
        }
    }

    public void initProgress(int progress, int max) {
        // max is stored before setProgress so that clamping and placement use the new range.
        this.max = max;
        if (sizeInitialized) {
            this.setProgress(progress);
        } else {
            // Applied in onSizeChanged once the width and center are known.
            pendingProgress = progress;
        }
        moved = false;
    }

    public void open() {
        isOpen = true;
    }

    /**
     * Starts at 0, so a first progress of 0 is never reported to the listener.
     */
    public int lastProgress;
    /**
     * Movement in pixels, on each axis, below which a press and release count as a click.
     */
    public static final int TOUCH_SLOP = 10;
    public boolean sizeInitialized;
    private Integer pendingProgress;
    public ScrollView parentScrollView;

    public final void notifyProgressChanged() {
        // The listener fires only when the rounded progress changes, not on every pixel of
        // movement.
        if (lastProgress != getProgress()) {
            lastProgress = getProgress();
            if (progressListener != null) {
                progressListener.onProgressChanged(this, getProgress());
            }
        }

    }


    @Override
    public void onDraw(Canvas canvas) {
        // The track runs between the thumb's centers at the two extremes, so it stays inside the
        // thumb's travel.
        drawLine(canvas, thumbBitmap.getWidth() / 2, getHeight() / 2, getWidth() - thumbBitmap.getWidth() / 2, getHeight() / 2);
        drawUpperTick(canvas);
        drawLowerTick(canvas);
        drawProgressTrail(canvas);
        // The thumb is drawn last so that it sits on top of the track, the ticks and the trail.
        drawThumb(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        // The center comes from the spec size, not from the final measured width.
        centerX = wSize / 2;

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the first size change applies pending progress; later resizes do not reposition the
        // thumb.
        if (!sizeInitialized) {
            sizeInitialized = true;
            getWidth();
            if (pendingProgress != null) {
                int progress = pendingProgress;
                pendingProgress = null;
                setProgress(progress);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While the view is closed, every touch event, not just the press, reports onPressStart.
        if (actionListener != null && !isOpen) {
            actionListener.onPressStart(this);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
            // A press outside the thumb's horizontal span returns false, so this view receives no
            // further events of that gesture.
            if (touchDownX >= thumbX && touchDownX <= thumbX + thumbBitmap.getWidth()) {

            } else {
                return false;
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            if (parentScrollView != null) {
                // Stops the scroll view from taking over the gesture while the thumb is being
                // dragged.
                parentScrollView.requestDisallowInterceptTouchEvent(true);
            }
            // Centers the thumb under the finger and clamps its left edge to the range from 0 to
            // width minus the thumb width.
            thumbX = event.getX() - thumbBitmap.getWidth() / 2;
            if (thumbX < 0) {
                thumbX = 0;
            } else if (thumbX > getWidth() - thumbBitmap.getWidth()) {
                thumbX = getWidth() - thumbBitmap.getWidth();
            }
            notifyProgressChanged();
            moved = true;
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (Math.abs(event.getX() - touchDownX) < TOUCH_SLOP && Math.abs(event.getY() - touchDownY) < TOUCH_SLOP) {
                // The width is split into thirds. For a width of 300, x below 100 is a left click
                // and x above 200 is a right click.
                if (event.getX() < getWidth() / 3) {
                    if (actionListener != null) {
                        actionListener.onLeftClick(this);
                    }
                } else if (event.getX() > getWidth() / 3 * 2) {
                    if (actionListener != null) {
                        actionListener.onRightClick(this);
                    }
                } else {
                    if (actionListener != null) {
                        actionListener.onCenterClick(this);
                    }
                }

            }

            if (parentScrollView != null) {
                parentScrollView.requestDisallowInterceptTouchEvent(false);
            }
            // Snaps thumbX to the exact position of the rounded progress, so the released thumb
            // lines up with the value reported below.
            setProgress(getProgress());

            if (actionListener != null) {
                actionListener.onProgressReleased(this, getProgress());
            }
        }

        return isOpen;
    }


    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        progressListener = onProgressChangedListener;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.actionListener = onActionListener;
    }

    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    public void setProgress(int progress) {

        // Clamps to the range from -max to max. For example, with max 10, 15 becomes 10.
        if (progress < -max) {
            progress = -max;
        } else if (progress > max) {
            progress = max;
        }
        if (progress < 0) {
            // Moves the thumb's left edge from its centered position by |progress|/max of the half
            // span. With width 400, thumb 40 and max 10, -5 gives 200 - 20 - 90 = 90.
            thumbX = centerX - thumbBitmap.getWidth() / 2 - Math.abs(progress) * 1.0f / max * (getWidth() / 2 - thumbBitmap.getWidth() / 2);
        } else if (progress > 0) {
            thumbX = centerX - thumbBitmap.getWidth() / 2 + progress * 1.0f / max * (getWidth() / 2 - thumbBitmap.getWidth() / 2);
        } else {
            thumbX = centerX - thumbBitmap.getWidth() / 2;
        }

        notifyProgressChanged();
        invalidate();

    }

    /**
     * Only the range changes; the thumb stays where it is until the next setProgress.
     */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(SeekView seekBar, int progress);
    }

    /**
     * Each callback receives the view that raised it. onProgressReleased carries the snapped
     * progress at release.
     */
    public interface OnActionListener {
        void onProgressReleased(SeekView seekView, int progress);

        void onLeftClick(SeekView seekView);

        void onCenterClick(SeekView seekView);

        void onRightClick(SeekView seekView);

        void onPressStart(SeekView seekView);
    }
}
