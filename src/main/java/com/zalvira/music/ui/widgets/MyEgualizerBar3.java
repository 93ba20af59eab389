/*
 * Draws a theme-colored vertical slider that keeps its value in a progress field and derives the
 * thumb offset from it. setprogress and onSizeChanged turn progress into offsetY, while a drag
 * moves offsetY directly and getprogress reads it back with rounding; the field catches up only
 * when the drag is released. Colors and the thumb icon follow SkinManager's theme id, after a
 * check in Util that takes precedence, and a layout attribute switches to an alternate icon set.
 * increase and decrease step by one within 0..max and show the value for two seconds through the
 * view's Handler. Listeners hear about drag moves, releases, programmatic changes and a long press
 * detected on release.
 */
package com.zalvira.music.ui.widgets;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.ToastTool;

public class MyEgualizerBar3 extends View {
    private int count = 6;
    private Context context;
    private float thumbHeight;
    private float offsetX = 0;
    /**
     * Thumb displacement from the vertical center; negative is above center and means a value
     * above the midpoint.
     */
    private float offsetY = 0;

    private float lastTouchY;
    private float touchDownX;
    /**
     * Down position and time, compared on release to detect a long press.
     */
    private float touchDownY;
    private long touchDownTime;

    private boolean dragging = false;

    private OnProgressChangeListener changeListener;
    /**
     * This class's own OnLongClickListener, not View's; it is fired from ACTION_UP.
     */
    private OnLongClickListener longClickListener;
    private OnTouchToChangedListener touchToChangedListener;

    private int iconRes = R.drawable.h_bubble_new;
    private Bitmap normalBitmap;
    private Bitmap bubbleBitmap;
    private Bitmap disabledBitmap;

    private float max = 48;

    /**
     * Public; set by a thumb hit or by increase and decrease, cleared on release, on a missed
     * touch or by the two-second hide task.
     */
    public boolean valueShowing = false;
    private float barLength;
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
    /**
     * Read from index 0 of the MyEgualizerBar styleable; chooses the alternate icon set when the
     * thumb bitmap is first decoded.
     */
    private boolean alternateIcons = false; // 默认关

    private Matrix flipMatrix;

    private boolean valueEnabled = true;
    private boolean showValue = true;
    // 依赖前面已初始化的 max 和 offsetY
    private int progress = getprogress();

    public MyEgualizerBar3(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyEgualizerBar3(Context context, AttributeSet attrs) {
        super(context, attrs);
        // readAttributes uses getContext(), already set by super, so it can run before
        // this.context is assigned. The one-argument constructor never reads attributes, leaving
        // alternateIcons false.
        readAttributes(attrs, 0);
        this.context = context;
        init();
    }

    public MyEgualizerBar3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs, defStyle);
        init();
    }

    /**
     * Dashed-track color. The Util check wins over the theme; otherwise theme ids 2, 3 and 4 have
     * their own colors and any other id gets h_white.
     */
    private int getIconNor() {
        if (Util.checkAppIsProductCAYIN())
            return R.color.high_light_cayin;
        if (SkinManager.getInstance().getThemeId() == 2) {
            return R.color.h_text_time_black;
        } else if (SkinManager.getInstance().getThemeId() == 3) {
            return R.color.h_text_time_black;
        } else if (SkinManager.getInstance().getThemeId() == 4) {
            return R.color.pure_text_time;
        }
        return R.color.h_white;
    }

    /**
     * A new paint and path are built on each call, so the track picks up the current theme color
     * every frame; the dash is 2 px on, 10 px off.
     */
    private void drawDashedLine(Canvas canvas, int startX ,int startY, int stopX, int stopY) {
        // 创建DashPathEffect对象，设置虚线的实线部分和空白部分的长度
        DashPathEffect pathEffect = new DashPathEffect(new float[]{2, 10}, 0);

        Paint paint = new Paint();
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(ContextCompat.getColor(context,getIconNor()));
        paint.setAntiAlias(true);
        paint.setPathEffect(pathEffect);
        Path pathObj = new Path();
        pathObj.moveTo(startX, startY);
        pathObj.lineTo(stopX, stopY);
        canvas.drawPath(pathObj, paint);
    }
    /**
     * Color of the line from center to thumb; unlike the other two color lookups, theme 5 takes
     * its resource from SkinManager's custom color.
     */
    private int getIconSelect() {
        if (Util.checkAppIsProductCAYIN())
            return R.color.high_light_cayin;
        if (SkinManager.getInstance().getThemeId() == 2) {
            return R.color.watch_live_text_color;
        } else if (SkinManager.getInstance().getThemeId() == 3) {
            return R.color.h_text_time_black;
        } else if (SkinManager.getInstance().getThemeId() == 4) {
            return R.color.pure_main_theme_color;
        } else if (SkinManager.getInstance().getThemeId() == 5) {
            return SkinManager.getInstance().getCustomColorRes();
        }
        return R.color.high_light_num;
    }

    /**
     * Color of the horizontal center line, loaded into scalePaint each frame.
     */
    private int getPrimaryText() {
        if (Util.checkAppIsProductCAYIN())
            return R.color.high_light_cayin;
        if (SkinManager.getInstance().getThemeId() == 2) {
            return R.color.h_text_time_black;
        } else if (SkinManager.getInstance().getThemeId() == 3) {
            return R.color.white_02;
        } else if (SkinManager.getInstance().getThemeId() == 4) {
            return R.color.pure_line_color;
        }
        return R.color.h_white;
    }

    /**
     * The thumb is cached under icon_eq_black but decoded from a drawable picked by alternateIcons
     * and the theme id at first use; the cache is never cleared, so a later theme change or resize
     * keeps the first icon and size. The bubble is scaled to the full view width. Any other id
     * returns null and onDraw decodes it itself.
     */
    private Bitmap getCachedBitmap(int resId) {
        switch (resId) {
            case R.drawable.icon_eq_black:
                if (normalBitmap == null) {
                    if (alternateIcons) {
                        if (SkinManager.getInstance().getThemeId() == 2) {
                            normalBitmap = loadScaledBitmap(R.drawable.clip_start_right_light, false);
                        } else if (SkinManager.getInstance().getThemeId() == 4) {
                            normalBitmap = loadScaledBitmap(R.drawable.clip_start_right_pure, false);
                        } else if (SkinManager.getInstance().getThemeId() == 5) {
                            normalBitmap = loadScaledBitmap(R.drawable.icon_eq_black, false);
                        } else {
                            normalBitmap = loadScaledBitmap(R.drawable.clip_start_right_black, false);
                        }
                    } else {
                        if (SkinManager.getInstance().getThemeId() == 2) {
                            normalBitmap = loadScaledBitmap(R.drawable.icon_eq_light, false);
                        } else if (SkinManager.getInstance().getThemeId() == 4) {
                            normalBitmap = loadScaledBitmap(R.drawable.icon_eq_pure, false);
                        } else if (SkinManager.getInstance().getThemeId() == 3) {
                            normalBitmap = loadScaledBitmap(R.drawable.icon_eq_dark, false);
                        } else {
                            normalBitmap = loadScaledBitmap(R.drawable.icon_eq_black, false);
                        }
                    }
                }
                return normalBitmap;
            case R.drawable.progress_bar_clip_pressed:
                if (bubbleBitmap == null) {
                    bubbleBitmap = loadScaledBitmap(R.drawable.progress_bar_clip_pressed, true);
                }
                return bubbleBitmap;
            default:
                return null; // 处理未知资源或其他错误情况
        }
    }

    private void initScalePaint() {
        scalePaint.setColor(ContextCompat.getColor(context,getPrimaryText()));
        scalePaint.setStyle(Paint.Style.FILL);
        scalePaint.setStrokeWidth(2);
    }

    protected void initOptional() {

    }

    public int getMax() {
        return (int) max;
    }

    /**
     * Text for the bubble and for accessibility: half-steps around 24 whatever max is, so progress
     * 36 gives +6.0, 24 gives 0.0 and 10 gives -7.0.
     */
    public String getValueStr() {
        float val = (getprogress() - 24) / 2f;
        String text = val > 0 ? "+" + val : "" + val;
        return text;
    }


    /**
     * Rounds rather than truncates: the offset as a fraction of half the bar, times half of max,
     * gives steps from the midpoint. Example: barLength 440, offsetY -110 gives round(110 / 220 *
     * 24) = 12, so 36; -220 gives 48 and 220 gives 0.
     */
    public int getprogress() {
        int value = Math.round(-offsetY / (barLength / 2) * (max / 2));
        int realProgress = value + (int) (max / 2);
        return realProgress;
    }

    public void setValueEnabled(boolean enFlag) {
        this.valueEnabled = enFlag;
    }

    public void setShowValue(boolean enFlag) {
        this.showValue = enFlag;
    }



    private void readAttributes(AttributeSet attrs, int defStyle) {
        // Only index 0 is read, as a boolean that defaults to false; the array is recycled
        // straight after.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyEgualizerBar, defStyle, 0);

        alternateIcons = a.getBoolean(0, false);

        a.recycle();
    }

    // 定义 Runnable
    private final Runnable hideValueRunnable = () -> hideValue();

    private void hideValue() {
        valueShowing = false;
        invalidate();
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
        linePaint.setStrokeWidth(8);
    }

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

    /**
     * 展示一段时间的值
     */
    private void showValueTemporarily() {
        valueShowing = true;
        // 获取 View 的 Handler
        Handler handler = getHandler();
        // If the view has no Handler yet, no hide is scheduled and the value stays shown until a
        // later touch clears it.
        if (handler != null) {
            // 移除之前可能存在的隐藏值的任务
            handler.removeCallbacks(hideValueRunnable);
            // 延迟两秒隐藏值
            handler.postDelayed(hideValueRunnable, 2000);
        }
    }

    /**
     * 加值
     */
    public void increase() {
        // Clamped to 0..max here because setprogress does not clamp. The redraw setprogress
        // requests runs later, so valueShowing set just after is already true when the bubble is
        // drawn.
        this.progress = Math.min((int) max, progress + 1);
        setprogress(progress);
        // 显示值并启动隐藏定时器
        showValueTemporarily();
    }

    /**
     * 减值
     */
    public void decrease() {
        this.progress = Math.max(0, progress - 1);
        setprogress(progress);
        // 显示值并启动隐藏定时器
        showValueTemporarily();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset each frame because linePaint's color is replaced by the theme highlight below and
        // scalePaint must re-read the theme color.
        initLinePaint();
        initScalePaint();

        float topPadding = getWidth() / 10 * 3;
        // No further reduction is applied: this is the same formula as setprogress and
        // onSizeChanged, so offsets derived there match what is drawn. Width 100 and height 500
        // give padding 30 and a bar of 440.
        barLength = getHeight() - getWidth() / 5 * 3;

        drawDashedLine(canvas, getWidth() / 2, (int) topPadding, getWidth() / 2, (int) (getHeight() - topPadding));
        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, scalePaint);
        linePaint.setColor(ContextCompat.getColor(context,getIconSelect()));
        canvas.drawLine(getWidth() / 2, getHeight() / 2, getWidth() / 2 + offsetX, getHeight() / 2 + offsetY, linePaint);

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
            // Enabled and disabled states use the same cached icon; a custom bitmapRes outside the
            // cache is decoded again on every draw.
            if (bitmapRes == 0) {
                if (!isEnabled()) {
                    bitmap = getCachedBitmap(R.drawable.icon_eq_black);
                } else {
                    bitmap = getCachedBitmap(R.drawable.icon_eq_black);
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
            canvas.drawBitmap(bitmap, left, getHeight() / 2 + offsetY - bitmapHeight / 2, bitmapPaint);
        }


        // Draw bubble bitmap
        if (valueShowing && showValue) {

            Bitmap bitmap = getCachedBitmap(R.drawable.progress_bar_clip_pressed);
            float left = getWidth() / 2 - bitmap.getWidth() / 2;
            int height = bitmap.getHeight();
            // If the bubble's top would reach the view's top edge or beyond, a flipped copy,
            // created anew each frame, is drawn below the thumb instead.
            if (getHeight() / 2 + offsetY - height - bitmapHeight / 2 - bubbleGap <= 0) {
                if (flipMatrix == null) {
                    flipMatrix = new Matrix();
                    flipMatrix.postScale(1, -1);
                }
                Matrix matrix = flipMatrix;
                Bitmap bm2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                canvas.drawBitmap(bm2, left, getHeight() / 2 + offsetY + bitmapHeight / 2 + bubbleGap, bitmapPaint);
            } else {
                canvas.drawBitmap(bitmap, left, getHeight() / 2 + offsetY - height - bitmapHeight / 2 - bubbleGap, bitmapPaint);
            }

            // Draw text
            textPaint.setColor(0xff000000);
            textPaint.setTextSize(GetSize.dip2px(context, 13f));
            String text = getValueStr();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            int width = textBounds.width();

            int textHeight = textBounds.height();

            // Same test as for the bubble; below the thumb the baseline sits half a bubble plus
            // the text height past the bubble's top, above it at the bubble's middle.
            if (getHeight() / 2 + offsetY - height - bitmapHeight / 2 - bubbleGap <= 0) {
                canvas.drawText(text, getWidth() / 2 - width / 2,
                        getHeight() / 2 + offsetY + bitmapHeight / 2 + bubbleGap + height / 2 + textHeight, textPaint);
            } else {
                canvas.drawText(text, getWidth() / 2 - width / 2,
                        getHeight() / 2 + offsetY - height / 2 - bitmapHeight / 2 - bubbleGap, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event cancels a pending hide, so a value shown by increase or decrease is not
        // removed while the user drags.
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(hideValueRunnable);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownTime = System.currentTimeMillis();
                touchDownX = event.getX();
                touchDownY = event.getY();
                lastTouchY = event.getY();

                float dx = Math.abs((touchDownX - offsetX) - getWidth() / 2);
                float dy = Math.abs((lastTouchY - offsetY) - getHeight() / 2);

                // Hit test around the thumb center: under half the width horizontally and under
                // the full width vertically. A disabled bar shows a message through ToastTool and
                // declines the gesture.
                if (dx < getWidth() / 2 && dy < getWidth() / 2 * 2) {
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
                    // Truncated to whole pixels while lastTouchY takes the exact position, so
                    // fractions are not carried over; the clamp keeps getprogress in 0..max.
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

                // Drag changes pass true; touchToChangedListener hears only about moves, not the
                // release.
                if (null != changeListener)
                    changeListener.onProgressChanged(this, getprogress(), true);  // 只在需要时触发回调
                if (null != touchToChangedListener) touchToChangedListener.onChanged();
                break;
            }

            case MotionEvent.ACTION_UP: {
                // Long click means release within 10 px and more than 300 ms after the down. X and
                // Y are compared with the down position. It runs before the drag handling below,
                // whatever dragging is.
                if (Math.abs(event.getX() - touchDownX) < 10 && Math.abs(event.getY() - touchDownY) < 10) {
                    if (System.currentTimeMillis() - touchDownTime > 300 && null != longClickListener) {
                        longClickListener.onLongClick(this);
                    }
                }

                if (dragging) {
                    valueShowing = false;
                    dragging = false;
                    // setprogress stores the snapped value, fires the listener with false and
                    // announces it; the listener then gets the same value again with true below.
                    setprogress(getprogress());
                } else {
                    if (valueShowing) {
                        invalidate();
                    }
                    return false; // 提前退出
                }
                lastTouchY = event.getY();
                if (null != changeListener)
                    changeListener.onProgressChanged(this, getprogress(), true);  // 只在需要时触发回调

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

    public void setOnChangetListener(OnProgressChangeListener changeListener) {

        this.changeListener = changeListener;
    }

    public void setOnEqLongClickListener(OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setOnTouchToChangedListener(OnTouchToChangedListener touchToChangedListener) {
        this.touchToChangedListener = touchToChangedListener;
    }

    /**
     * Stores progress, the value onSizeChanged, increase and decrease work from, then places the
     * thumb at -(progress / max - 0.5) * barLength. Example: max 48, barLength 440, progress 36
     * gives -(0.75 - 0.5) * 440 = -110. Nothing is clamped, and before layout barLength is 0,
     * leaving the thumb at center until onSizeChanged.
     */
    public void setprogress(int progress) {
        this.progress = progress;
        barLength = getHeight() - getWidth() / 5 * 3;
        offsetY = -(progress / max - 0.5f) * barLength;
        if (null != changeListener) changeListener.onProgressChanged(this, progress, false);
        invalidate();
        // Announces the value text on every call, including the snap at the end of a drag.
        announceForAccessibility(getValueStr());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-derives the thumb from the stored progress so a value set before layout, or kept
        // through a resize, lands at the right spot.
        barLength = h - w / 5 * 3;
        offsetY = -(progress / max - 0.5f) * barLength;
    }

    /**
     * The boolean is true for changes from dragging and false for those made through setprogress.
     */
    public interface OnProgressChangeListener {

        /**
         * 监听回调，告知外部当前进度
         *
         * @param progress 当前进度
         */
        void onProgressChanged(MyEgualizerBar3 seekbar, int progress, boolean acceeiblePalay);

    }

    public interface OnLongClickListener {

        void onLongClick(View view);

    }

    /**
     * Fired on each drag move, after the progress listener.
     */
    public interface OnTouchToChangedListener {

        void onChanged();

    }
    public void setProgressColor(int color) {
    }

}
