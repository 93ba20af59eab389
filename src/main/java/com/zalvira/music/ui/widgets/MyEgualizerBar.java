/*
 * Draws a vertical slider whose thumb moves up and down from the view's vertical center, with
 * optional tick marks and a value bubble while dragging. The thumb position lives in offsetY, kept
 * within half of barLength either side of center. getprogress turns it into 0..max with the top at
 * max, and setprogress turns a value back into an offset. onDraw recomputes barLength from the
 * view size on every frame, so getprogress reads the geometry of the last frame drawn. A touch
 * that starts near the thumb drags it, reports each move to the OnChangeListener and snaps to a
 * whole step on release.
 */
package com.zalvira.music.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.ToastTool;

public class MyEgualizerBar extends View {
    /**
     * Tick marks per side of the center line; onDraw also divides half the bar by it to space
     * them.
     */
    private int count = 6;
    private Context context;
    private float thumbHeight;
    private float offsetX = 0;
    /**
     * Thumb displacement from the vertical center in pixels; negative is above center and means a
     * higher progress. Dragging and setprogress keep it within plus or minus barLength / 2.
     */
    private float offsetY = 0;

    /**
     * Y of the previous touch event; each move adds only the difference since this point to
     * offsetY.
     */
    private float lastTouchY;
    private float touchDownX;

    private boolean dragging = false;

    private OnChangeListener changeListener;

    private int iconRes = R.drawable.h_bubble_new;
    private Bitmap disabledBitmap;
    private Bitmap normalBitmap;
    private Bitmap bubbleBitmap;

    private float max = 48;

    /**
     * Set when setprogress runs before the view has a size; pendingProgress then holds the value
     * for onSizeChanged.
     */
    private boolean progressPending = false;
    private int pendingProgress;

    /**
     * True from a hit on the thumb until release or a missed touch; the bubble is drawn only when
     * this and valueEnabled are both true.
     */
    private boolean valueShowing = false;
    /**
     * Travel of the thumb. onDraw sets it to height minus 3/5 of the width, spaces the ticks from
     * that, then takes off 12. setprogress uses the reduced value directly.
     */
    private float barLength;
    /**
     * Height of the last drawn thumb bitmap, used to keep the value bubble clear of the thumb.
     */
    private int bitmapHeight = 0;
    private int bubbleGap = 30;

    // 缓存画笔
    private Paint linePaint = new Paint();
    private Paint scalePaint = new Paint();
    private Paint bitmapPaint = new Paint();
    private Paint thumbPaint = new Paint();
    private Rect textBounds = new Rect();
    private Paint textPaint = new Paint();



    private int bitmapRes = 0;

    private Matrix flipMatrix;

    private boolean showTicks = true; // 默认显示刻度
    private boolean valueEnabled = true;

    public void setShowTicks(boolean show) {
        this.showTicks = show;
    }

    public void setValueEnabled(boolean enFlag) {
        this.valueEnabled = enFlag;
    }

    /**
     * Decodes and caches one bitmap per known resource on first use, sized by the view width at
     * that moment. The cache is never cleared, so later size changes keep the first size. Any
     * other id returns null; onDraw then decodes that resource itself.
     */
    private Bitmap getCachedBitmap(int resId) {
        switch (resId) {
            case R.drawable.h_bubble_new:
                if (normalBitmap == null) {
                    normalBitmap = loadScaledBitmap(resId, false);
                }
                return normalBitmap;
            case R.drawable.progress_bar_clip_pressed:
                if (bubbleBitmap == null) {
                    bubbleBitmap = loadScaledBitmap(resId, true);
                }
                return bubbleBitmap;
            case R.drawable.progress_bar_bg_disable:
                if (disabledBitmap == null) {
                    disabledBitmap = loadScaledBitmap(resId, false);
                }
                return disabledBitmap;
            default:
                return null; // 处理未知资源或其他错误情况
        }
    }

    private void initScalePaint() {
        scalePaint.setColor(0xffd9d9d9);
        scalePaint.setStyle(Paint.Style.FILL);
        scalePaint.setStrokeWidth(3);
    }

    protected void initOptional() {

    }

    public int getMax() {
        return (int) max;
    }

    /**
     * Counts whole steps of barLength / max from the top of the bar and subtracts them from max.
     * Example: max 48, barLength 480, so steps of 10 px: offsetY -240 gives 48, -105 gives 48 - 13
     * = 35, and 240 gives 0. barLength comes from the latest onDraw or setprogress.
     */
    public int getprogress() {
        float value = (int) ((offsetY + barLength / 2) / (barLength / max));
        return (int) (max - value);
    }



    private void init() {
        initLinePaint();
        initScalePaint();
        initOptional();
    }

    private void initLinePaint() {
        linePaint.setColor(0xffd9d9d9);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(5);
    }

    /**
     * Reads only the bounds first, then decodes and shrinks the image to the target width, keeping
     * its aspect ratio; narrower images keep their own size. The target is the whole view width
     * for the bubble or 3/5 of it for the thumb. Example: a 120 x 80 image in a 100 px view with
     * isUseWidth false has target 60 and scale 2, giving 60 x 40.
     */
    private Bitmap loadScaledBitmap(int resId, boolean isUseWidth) {
        BitmapFactory.Options readoptions = new BitmapFactory.Options();
        readoptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, readoptions);

        int bmpwidth = readoptions.outWidth;
        int bmpheight = readoptions.outHeight;
        int mWidth = isUseWidth ? getWidth() : (getWidth() / 5 * 3);
        float scale = (float) bmpwidth / mWidth;
        if (scale <= 1) {
            scale = 1;
        } else {
            bmpwidth = mWidth;
        }
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), resId), bmpwidth, (int) (bmpheight / scale), true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
         // Paints are reset each frame because linePaint is switched to the highlight color
         // further down; without this the track line would be drawn in that color from the second
         // frame on.
         initLinePaint();
        initScalePaint();


        // Width-based sizes use integer division: width 100 and height 500 give padding 30 and a
        // bar of 440, later reduced to 428.
        float topPadding = getWidth() / 10 * 3;
        barLength = getHeight() - getWidth() / 5 * 3;
        canvas.drawLine(getWidth() / 2, topPadding, getWidth() / 2, getHeight() - topPadding, linePaint);
        // 绘制水平参考线
        canvas.drawLine(getWidth() / 5, getHeight() / 2, getWidth() - getWidth() / 5, getHeight() / 2, scalePaint);

        // Tick spacing is taken before the 12 px reduction. Example: barLength 440 and count 6
        // give 36 px, so ticks sit 35, 71 and so on up to 215 px from center on both sides.
        int alge = (int) (barLength / 2 / count);
        barLength = barLength - 12;

        // 绘制刻度
        if (showTicks) {
            int mArea = getWidth() / 4;
            float sLeft = (getWidth() - mArea) / 2;
            float sRight = getWidth() - sLeft;

            // 根据字段值控制是否绘制刻度线
            for (int i = 1; i < count + 1; i++) {
                canvas.drawLine(sLeft, getHeight() / 2 + i * alge - 1, sRight, getHeight() / 2 + i * alge - 1, scalePaint);
                canvas.drawLine(sLeft, getHeight() / 2 - (i * alge - 1), sRight, getHeight() / 2 - (i * alge - 1), scalePaint);
            }
        }

        // 绘制垂直位置的线（根据 offsetY 改变位置）
        linePaint.setColor(0xff17a9cb);

        canvas.drawLine(getWidth() / 2, getHeight() / 2,
                getWidth() / 2 + offsetX, getHeight() / 2 + offsetY, linePaint);


        if (iconRes == 0) {
            initOptional();

            // 第一步：绘制灰色背景圆
            thumbPaint.setColor(Color.GRAY);
            canvas.drawCircle(getWidth() / 2 + offsetX, getHeight() / 2 + offsetY,
                    getWidth() / 10 * 3, thumbPaint);

            // 第二步：绘制白色边框（稍微小一点的圆，形成边框）
            thumbPaint.setColor(Color.WHITE);
            canvas.drawCircle(getWidth() / 2 + offsetX, getHeight() / 2 + offsetY,
                    getWidth() / 10 * 3 - 1, thumbPaint);  // 稍微小一些，产生边框效果

            // 第三步：在中心绘制小蓝色点
            thumbPaint.setColor(Color.BLUE);
            canvas.drawCircle(getWidth() / 2 + offsetX, getHeight() / 2 + offsetY,
                    5, thumbPaint);
        } else {
            // 直接使用缓存避免重复解码
            Bitmap bitmap;
            // Without a custom resource the thumb follows the enabled state; a custom id outside
            // the cached set is decoded again on every draw.
            if (bitmapRes == 0) {
                if (!isEnabled()) {
                    bitmap = getCachedBitmap(R.drawable.progress_bar_bg_disable);
                } else {
                    bitmap = getCachedBitmap(R.drawable.h_bubble_new);
                }
            } else {
                bitmap = getCachedBitmap(bitmapRes);
                if (bitmap == null) {
                    bitmap = loadScaledBitmap(bitmapRes, false);
                }
            }

            float left = getWidth() / 2 - bitmap.getWidth() / 2;
            bitmapHeight = bitmap.getHeight();

            // 滑块中心与当前位置对齐
            canvas.drawBitmap(bitmap, left, getHeight() /2 + offsetY - bitmapHeight / 2, bitmapPaint);
        }






        // Draw bubble bitmap
        if (valueShowing && valueEnabled) {

            Bitmap bitmap = getCachedBitmap(R.drawable.progress_bar_clip_pressed);
            float left = getWidth() / 2 - bitmap.getWidth() / 2;
            int height = bitmap.getHeight();
            // If the bubble's top would reach the view's top edge or beyond, a flipped copy,
            // created anew each frame, is drawn below the thumb instead.
            if (getHeight() /2 + offsetY - height - bitmapHeight / 2 - bubbleGap <= 0) {
                if (flipMatrix == null) {
                    flipMatrix = new Matrix();
                    flipMatrix.postScale(1, -1);
                }
                Matrix matrix = flipMatrix;
                Bitmap bm2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                canvas.drawBitmap(bm2, left, getHeight() /2 + offsetY  + bitmapHeight / 2 + bubbleGap, bitmapPaint);
            } else {
                canvas.drawBitmap(bitmap, left, getHeight() /2 + offsetY - height - bitmapHeight / 2 - bubbleGap, bitmapPaint);
            }

            // Draw text
            textPaint.setColor(0xff000000);
            textPaint.setTextSize(GetSize.dip2px(context, 13f));
            // The shown value is half-steps around 24, whatever max is: progress 30 shows +3.0, 24
            // shows 0.0 and 18 shows -3.0; only positive values get a plus sign.
            float val = (getprogress() - 24) / 2f;
            String text = val > 0 ? "+" + val : "" + val;
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            int width = textBounds.width();

            int textHeight = textBounds.height();

            int screenHeight = getHeight();

            // Same test as for the bubble, so the text follows it; below the thumb the baseline
            // sits half a bubble plus the text height past the bubble's top.
            if (screenHeight / 2 + offsetY - height - bitmapHeight / 2 - bubbleGap <= 0) {
                // 将文本放置在圆圈下方
                canvas.drawText(text, getWidth() / 2 - width / 2,
                        screenHeight / 2 + offsetY + bitmapHeight / 2 + bubbleGap + height/2+textHeight , textPaint);
            } else {
                // 将文本放置在圆圈上方
                canvas.drawText(text, getWidth() / 2 - width / 2,
                        screenHeight / 2 + offsetY - height/2 - bitmapHeight / 2 - bubbleGap, textPaint);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();
                lastTouchY = event.getY();

                // Distance of the touch from the thumb center; a hit needs under half the width
                // horizontally and under the full width vertically, e.g. 50 and 100 px for a 100
                // px wide view.
                float dx = Math.abs((touchDownX - offsetX) - getWidth() / 2);
                float dy = Math.abs((lastTouchY - offsetY) - getHeight() / 2);

                if (dx < getWidth() / 2 && dy < getWidth() / 2 * 2) {
                    // A disabled bar shows a message through ToastTool; returning false on the
                    // down event means this view gets no more events of the gesture.
                    if (!isEnabled()) {
                        ToastTool.showToast(context, R.string.use_huffman);
                        return false; // 提前退出
                    }
                    dragging = true;
                    valueShowing = true;
                    break;
                }
                valueShowing = false;
                dragging = false;
                invalidate(); // 当不满足条件时需要刷新视图
                return false; // 提前退出
            }

            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();
                if (dragging) {
                    if (!valueShowing) {
                        valueShowing = true;
                    }
                    // Movement is truncated to whole pixels while lastTouchY takes the exact
                    // position, so the fraction of each step is not carried over. The clamp below
                    // keeps getprogress within 0..max.
                    int nowY = (int) (y - lastTouchY);
                    offsetY = offsetY + nowY;
                    if (Math.abs(offsetY) > barLength / 2) {
                        if (offsetY > 0) {
                            offsetY = barLength / 2;
                        } else {
                            offsetY = -(barLength / 2);
                        }
                    }
                    invalidate();
                } else {
                    if (valueShowing) {
                        invalidate();
                    }
                    return false; // 提前退出
                }
                lastTouchY = event.getY();
                if (null != changeListener) changeListener.onProgressChanged2(this, getprogress());
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    valueShowing = false;
                    dragging = false;
                    // Snaps the thumb to the whole progress value reached; the listener then gets
                    // that value once more.
                    setprogress(getprogress());
                } else {
                    if (valueShowing) {
                        invalidate();
                    }
                    return false; // 提前退出
                }
                lastTouchY = event.getY();
                if (null != changeListener) changeListener.onProgressChanged2(this, getprogress());  // 只在需要时触发回调
                break;
            }
        }
        return true;
    }

    public void setBitmapResour(int bitmap) {
        this.bitmapRes = bitmap;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setOnChangetListener(OnChangeListener changeListener) {

        this.changeListener = changeListener;
    }

    /**
     * Inverse of getprogress: value counts steps down from the top and is scaled by barLength /
     * max. Example: max 48, barLength 480, progress 36 gives value 12 and offsetY 120 - 240 =
     * -120. Progress below 0 or above max pins the thumb to the bottom or top end and returns
     * before invalidate.
     */
    public void setprogress(int progress) {
        if (getWidth() == 0 || getHeight() == 0) {
            // Not laid out yet; applied from onSizeChanged once the size is known.
            pendingProgress = progress;
            progressPending = true;
            return;
        }
        progressPending = false;
        int value = (int) (max - progress);
        // Same reduced length onDraw ends with, so the offset matches before any frame has been
        // drawn.
        barLength = getHeight() - getWidth() / 5 * 3 - 12;

        if (max < value) {
            offsetY = barLength / 2;
            return;
        }
        if (value < 0) {
            offsetY = -barLength / 2;
            return;
        }
        offsetY = value * barLength / max - barLength / 2;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Applies a progress stored while the view had no size.
        if (progressPending) {
            setprogress(pendingProgress);
        }
    }

    public MyEgualizerBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyEgualizerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyEgualizerBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init();
    }

    public interface OnChangeListener {


        /**
         * 监听回调，告知外部当前进度
         *
         * @param progress 当前进度
         */
        void onProgressChanged2(MyEgualizerBar seekbar, int progress);

    }
    public void setProgressColor(int color) {
    }
}
