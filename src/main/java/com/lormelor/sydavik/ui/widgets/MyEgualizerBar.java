/*
 * Draws a vertical slider for one equalizer band and turns a vertical drag into a whole-number
 * value, from 0 at the bottom to maxValue at the top. The thumb position is stored only as
 * thumbOffsetY, its distance in pixels from the view's vertical centre. getValue and setValue
 * convert between that offset and a value using barLength, which onDraw and setValue recompute
 * from the view size. onTouchEvent starts a drag only when the press lands near the thumb, moves
 * and clamps the offset on each move, and snaps it to a whole value on release, notifying the
 * listener on every move and on release. While dragging, onDraw also shows a popup bitmap with the
 * value near the thumb.
 */
package com.lormelor.sydavik.ui.widgets;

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
import android.widget.Toast;

import com.zalvira.music.R;
import com.sydavik.tools.DensityUtils;

public class MyEgualizerBar extends View {
    /**
     * Number of tick lines drawn on each side of the centre line; it also sets their spacing,
     * which is half the track length divided by this count. A change takes effect at the next
     * draw.
     */
    private int bandCount = 6;
    /**
     * Usable travel of the thumb in pixels: the view height minus three fifths of the width, less
     * 12. Half of it is the furthest the thumb may move from the centre. It stays 0 until onDraw
     * or setValue runs.
     */
    private float barLength;
    private Context context;
    private float lastOffset;
    private float lastPosition;
    private float lastTouchX;
    private float lastTouchY;
    private OnValueChangeListener listener;
    private Bitmap disabledBitmap;

    /**
     * Top of the value range; values run from 0 to this number, and getValue and setValue both
     * divide the track by it.
     */
    private float maxValue = 48f;

    private Paint barPaint;
    private Paint bitmapPaint = new Paint();
    /**
     * True only between a press that hit the thumb and the following release; move events are
     * ignored while it is false.
     */
    public boolean dragging = false;
    /**
     * Vertical flip for the popup bitmap when it has to go below the thumb; built on first need
     * and reused after that.
     */
    private Matrix flipMatrix;
    private Paint gridPaint;
    private Bitmap reflectBitmap;
    private Bitmap progressBitmap;
    private Paint textPaint;
    private Rect textBounds;
    private Paint thumbPaint;
    /**
     * Height of the thumb bitmap from the last draw, used to keep the popup clear of the thumb.
     */
    private int thumbHeight = 0;
    /**
     * Pixel gap between the thumb's edge and the popup.
     */
    private int reflectGap = 30;
    /**
     * Holds a drawable id set by the constructors; when it is 0 the thumb is drawn as circles
     * instead of a bitmap.
     */
    private int thumbMode;
    private float thumbOffsetX = 0f;
    /**
     * Pixel offset of the thumb centre from the view's vertical centre, with negative values
     * upward; move handling and setValue keep it within half of barLength either way.
     */
    private float thumbOffsetY = 0f;
    /**
     * When true, onDraw draws the value popup; touch handling sets it during a drag and clears it
     * on release or on a press that misses the thumb.
     */
    public boolean showValue;

    public MyEgualizerBar(Context context, AttributeSet attr) {
        super(context, attr);
        barPaint = new Paint();
        gridPaint = new Paint();
        bitmapPaint = new Paint();
        thumbPaint = new Paint();
        textBounds = new Rect();
        textPaint = new Paint();
        showValue = false;
        thumbMode = R.drawable.eq_pragressbar;
        this.context = context;
        init();
    }

    public MyEgualizerBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        barPaint = new Paint();
        gridPaint = new Paint();
        bitmapPaint = new Paint();
        thumbPaint = new Paint();
        textBounds = new Rect();
        textPaint = new Paint();
        showValue = false;
        thumbMode = R.drawable.eq_pragressbar;
        this.context = context;
        init();
    }

    public MyEgualizerBar(Context context) {
        super(context);
        barPaint = new Paint();
        gridPaint = new Paint();
        bitmapPaint = new Paint();
        thumbPaint = new Paint();
        textBounds = new Rect();
        textPaint = new Paint();
        showValue = false;
        thumbMode = R.drawable.eq_pragressbar;
        this.context = context;
        init();
    }

    private void init() {
        initBarPaint();
        initGridPaint();
        resetThumb();
    }

    /**
     * Called again at the start of every onDraw because onDraw later switches barPaint to the
     * highlight colour for the active segment; calling it restores the track colour for the next
     * frame.
     */
    private void initBarPaint() {
        this.barPaint.setColor(Color.parseColor("#D9D9D9"));
        this.barPaint.setStyle(Paint.Style.FILL);
        this.barPaint.setAntiAlias(true);
        this.barPaint.setStrokeWidth(5.0f);
    }

    private void initGridPaint() {
        this.gridPaint.setColor(Color.parseColor("#D9D9D9"));
        this.gridPaint.setStyle(Paint.Style.FILL);
        this.gridPaint.setStrokeWidth(3.0f);
    }


    private void resetThumb() {

    }


    // 缓存缩放后的图片
    private Bitmap getCachedBitmap(int peekKind) {

        // Each kind is loaded and scaled once, on first request, using the view width at that
        // moment, and kept for later draws; an id not listed here returns null. This class never
        // clears the cached fields, so a later width change does not rescale them.
        Bitmap bm = null;
        switch (peekKind) {
            case R.drawable.eq_bar_disabled:
                if (disabledBitmap == null)
                    disabledBitmap = loadScaledBitmap(R.drawable.eq_bar_disabled, false);
                bm = disabledBitmap;
                break;
            case R.drawable.eq_pragressbar:
                if (progressBitmap == null)
                    progressBitmap = loadScaledBitmap(R.drawable.eq_pragressbar, false);
                bm = progressBitmap;
                break;
            case R.drawable.vod_player_popupwindow_bg2:
                if (reflectBitmap == null)
                    reflectBitmap = loadScaledBitmap(R.drawable.vod_player_popupwindow_bg2, true);
                bm = reflectBitmap;
        }
        return bm;
    }

    // 按控件宽度缩小图片, 不放大
    private Bitmap loadScaledBitmap(int resId, boolean needFillScreenWidth) {

        // A bounds-only decode reads the image size without allocating pixels, so the scale can be
        // chosen before the real decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        int realDecodeWidth = options.outWidth;
        int realDecodeHeight = options.outHeight;

        // The popup bitmap may fill the whole width; thumb bitmaps are limited to three fifths of
        // it.
        int needFillWidth = needFillScreenWidth ? getWidth() : (getWidth() / 5) * 3;
        // Example: a 300 by 120 thumb image in a 100 px wide view has a target of (100/5)*3 = 60,
        // so scale is 5 and the result is 60 by 24. A 50 px wide image gives a scale below 1 and
        // keeps its size.
        float scale = realDecodeWidth / (float) needFillWidth;
        int finalWidth, finalHeight;
        if (scale <= 1) {
            finalWidth = realDecodeWidth;
            finalHeight = realDecodeHeight;
            scale = 1f;
        } else {
            finalWidth = needFillWidth;
            finalHeight = realDecodeHeight;
        }

        Bitmap bmOverlay = BitmapFactory.decodeResource(getResources(), resId);
        // Height is divided by the same factor, so the aspect ratio is kept. When scale was reset
        // to 1, the image keeps its decoded size.
        return Bitmap.createScaledBitmap(bmOverlay, finalWidth, (int) (finalHeight / scale), true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initBarPaint();
        initGridPaint();
        // Each end of the track is inset from the top and bottom by three tenths of the width.
        int gap = (getWidth() / 10) * 3;
        this.barLength = (float) (getHeight() - (getWidth() / 5) * 3);
        canvas.drawLine((float) (getWidth() / 2), (float) gap, (float) (getWidth() / 2),
                (float) (getHeight() - gap), this.barPaint);
        canvas.drawLine((float) (getWidth() / 5), (float) (getHeight() / 2),
                (float) (getWidth() - (getWidth() / 5)), (float) (getHeight() / 2),
                this.gridPaint);
        float offset = 0.0f;
        // Tick spacing comes from the untrimmed length; the 12 px trim only shortens thumb travel.
        // Example: height 400 and width 100 give barLength 340, so with 6 bands the ticks are 28
        // px apart and the thumb may move 164 px each way.
        int divStep = (int) ((this.barLength / 2.0f) / ((float) this.bandCount));
        this.barLength -= 12.0f;
        gap = getWidth() / 4;
        // Tick lines span the middle three quarters of the width, centred.
        float gapLeft = (float) ((getWidth() - gap) / 2);
        float gapRight = getWidth() - gapLeft;
        int i = 1;
        while (i < this.bandCount + 1) {
            // Ticks sit at multiples of divStep minus 1 on both sides of the centre; i runs from 1
            // to bandCount, so the centre line itself comes from the earlier horizontal draw.
            offset = (float) ((i * divStep) - 1);
            canvas.drawLine(gapLeft, ((float) (getHeight() / 2)) + offset, gapRight,
                    ((float) (getHeight() / 2)) + offset, this.gridPaint);
            canvas.drawLine(gapLeft, ((float) (getHeight() / 2)) - offset, gapRight,
                    ((float) (getHeight() / 2)) - offset, this.gridPaint);
            i++;
        }
        // The segment from the centre to the thumb is drawn in the highlight colour over the
        // track.
        this.barPaint.setColor(Color.parseColor("#17A9CB"));
        canvas.drawLine((float) (getWidth() / 2), (float) (getHeight() / 2),
                ((float) (getWidth() / 2)) + this.thumbOffsetX, ((float) (getHeight() / 2)) + this.thumbOffsetY,
                this.barPaint);
        // The circle thumb has a radius of three tenths of the width, a one-pixel outline and a 5
        // px centre dot.
        if (thumbMode == 0) {
            resetThumb();
            this.thumbPaint.setColor(Color.GRAY);
            canvas.drawCircle(((float) (getWidth() / 2)) + this.thumbOffsetX,
                    ((float) (getHeight() / 2)) + this.thumbOffsetY, (float) ((getWidth() /
                            10) * 3), this.thumbPaint);
            this.thumbPaint.setColor(Color.WHITE);
            canvas.drawCircle(((float) (getWidth() / 2)) + this.thumbOffsetX,
                    ((float) (getHeight() / 2)) + this.thumbOffsetY, (float) (((getWidth() / 10) * 3) - 1), this.thumbPaint);

            this.thumbPaint.setColor(Color.BLUE);
            canvas.drawCircle(((float) (getWidth() / 2)) + this.thumbOffsetX,
                    ((float) (getHeight() / 2)) + this.thumbOffsetY, 5.0f, this.thumbPaint);

        } else {
            // A disabled view uses a separate thumb image. The bitmap is centred horizontally and
            // vertically on the thumb offset, and its height is saved for placing the popup.
            Bitmap peek = null; //根据状态得到纽扣图片
            if (this.isEnabled() != true)
                peek = this.getCachedBitmap(R.drawable.eq_bar_disabled);
            else
                peek = this.getCachedBitmap(R.drawable.eq_pragressbar);

            int X = this.getWidth() / 2 - peek.getWidth() / 2;
            this.thumbHeight = peek.getHeight();

            canvas.drawBitmap(peek, (float) X,
                    (float) ((getHeight() / 2) - (this.thumbHeight / 2)) + this.thumbOffsetY, bitmapPaint);

        }
        if (this.showValue) {
            // The popup is centred horizontally. Because loadScaledBitmap is given the full-width
            // flag, it is never wider than the view.
            Bitmap reflect = this.getCachedBitmap(R.drawable.vod_player_popupwindow_bg2);

            int X = this.getWidth() / 2 - reflect.getWidth() / 2;
            int h = reflect.getHeight();

            // 上方放不下时, 将弹框翻转后画在纽扣下方
            if ((((float) (getHeight() / 2)) + this.thumbOffsetY) - h - (this.thumbHeight / 2) - reflectGap <= 0) {
                if (flipMatrix == null) {
                    flipMatrix = new Matrix();
                    this.flipMatrix.postScale(1.0f, -1.0f);
                }
                (canvas).drawBitmap(Bitmap.createBitmap(reflect, 0, 0,
                        reflect.getWidth(), reflect.getHeight(), flipMatrix, true), (float) X,
                        (float) ((getHeight() / 2) + (this.thumbHeight / 2)) + this.thumbOffsetY + reflectGap, bitmapPaint);

            } else {
                (canvas).drawBitmap(reflect, (float) X,
                        (((float) (getHeight() / 2)) + this.thumbOffsetY) - h - (this.thumbHeight / 2) - reflectGap, bitmapPaint);

            }
            Paint paint = this.textPaint;
            paint.setColor(Color.BLACK);
            paint.setTextSize(DensityUtils.dip2px(context, 13.0f));
            // The shown number is centred on 24 and halved: value 48 shows "+12.0", 24 shows "0.0"
            // and 0 shows "-12.0". The 24 is fixed whatever maxValue is, and only positive results
            // get a "+" sign.
            float v = (this.getValue() - 24) / 2.0f;
            String text = v > 0 ? "+" + v : ("" + v);
            Rect rect = this.textBounds;
            paint.getTextBounds(text, 0, text.length(), rect);
            int width = rect.width();
            int height = rect.height();
            // Same room test as for the popup. Above the thumb, the text baseline sits at the
            // popup's vertical middle; below it, the text height is added so the top of the text
            // sits near that middle.
            if ((((float) (getHeight() / 2)) + this.thumbOffsetY) - h - (this.thumbHeight / 2) - reflectGap <= 0) {
                canvas.drawText(text, (float) ((getWidth() / 2) - (width / 2)), (height + ((getHeight() / 2) + this.thumbOffsetY + (this
                        .thumbHeight / 2) + reflectGap + (h / 2))), paint);
            } else {
                (canvas).drawText(text, (float) (((getWidth() / 2) - (width / 2))), (((((getHeight() / 2) + this.thumbOffsetY) - (h / 2)) - (this.thumbHeight / 2)) - reflectGap),
                        paint);
            }
        }
    }

    public interface OnValueChangeListener {
        void onValueChanged(MyEgualizerBar seekBar, int progress);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // getAction is compared without masking, so multi-pointer actions match no case and fall
        // through to return true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastTouchX = event.getX();
                this.lastTouchY = event.getY();

                // Hit area around the thumb centre: within half the width horizontally and the
                // full width vertically. Example: in a 100 px wide view, a press up to 49 px to
                // either side and 99 px above or below the thumb starts a drag.
                float Xdis = Math.abs((this.lastTouchX - this.thumbOffsetX) - (float) (getWidth() / 2));
                float Ydis = Math.abs((this.lastTouchY - this.thumbOffsetY) - (float) (getHeight() / 2));
                float radius = (float) (getWidth() / 2);

                if (Xdis < radius && Ydis < radius * 2) {
                    // A disabled bar only shows a toast. Returning false for the down event means
                    // the rest of this gesture is not delivered to this view.
                    if (isEnabled() != true) {
                        Toast.makeText(context, R.string.eq_disable, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    this.dragging = true;
                    this.showValue = true;
                } else {
                    // A press away from the thumb hides the popup and declines the gesture.
                    this.showValue = false;
                    this.dragging = false;
                    this.invalidate();
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.dragging) {
                    this.showValue = false;
                    this.dragging = false;

                    // Reading the value truncates the offset to a whole step, and setValue moves
                    // the thumb to that step. The thumb therefore snaps on release before the
                    // listener gets the final value.
                    setValue(getValue());

                    this.lastTouchY = event.getY();
                    if (null != this.listener)
                        this.listener.onValueChanged(this, this.getValue());
                } else {
                    if (this.showValue)
                        this.invalidate();
                    return false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                if (this.dragging) {
                    if (!this.showValue)
                        this.showValue = true;
                    // The move delta is truncated to whole pixels before it is added.
                    this.thumbOffsetY = this.thumbOffsetY + ((float) ((int) (y - this.lastTouchY)));
                    // Clamps to half the trimmed length so the thumb cannot pass either end of its
                    // travel.
                    float fixed = this.barLength / 2.0f;
                    if (Math.abs(this.thumbOffsetY) > fixed) {
                        if (this.thumbOffsetY > 0.0f) {
                            this.thumbOffsetY = fixed;
                        } else {
                            this.thumbOffsetY = -fixed;
                        }
                    }
                    this.invalidate();
                    this.lastTouchY = event.getY();
                    // The listener is called on every move, even when the value is unchanged, and
                    // once more on release.
                    if (null != this.listener)
                        this.listener.onValueChanged(this, this.getValue());

                } else {
                    if (this.showValue)
                        this.invalidate();
                    return false;
                }
                break;
        }
        // Returning true for handled events keeps the later move and up events of the gesture
        // coming to this view.
        return true;
    }

    public void setBandCount(int count) {
        this.bandCount = count;
    }

    // 纽扣越靠上, 值越大
    public void setValue(int value) {
        // The mapping is inverted, so realValue counts down from the top. With barLength 328 and
        // maxValue 48, value 48 gives offset -164 (top), 24 gives 0 (centre) and 0 gives 164
        // (bottom). Values above maxValue pin to the top and negative values to the bottom; only
        // the in-range branch calls invalidate.
        int max = (int) this.maxValue;
        int realValue = max - value;
        float dis = 0;
        // Uses the current view size, as onDraw does, so the position is meaningful only after
        // layout.
        this.barLength = (float) (getHeight() - (getWidth() / 5) * 3);
        this.barLength -= 12.0f;
        dis = ((float) realValue) * this.barLength / this.maxValue;
        float tmp = this.barLength / 2.0f;
        if (this.maxValue < realValue) {
            this.thumbOffsetY = tmp;
        } else if (realValue < 0) {
            this.thumbOffsetY = -tmp;
        } else {
            this.thumbOffsetY = dis - tmp;
            this.invalidate();
        }
    }

    public int getValue() {
        int max = 0;
        // Inverse of setValue: the distance from the top end, divided by the pixels per step and
        // truncated toward zero, is subtracted from maxValue. With barLength 328 and maxValue 48
        // (6.83 px per step), offset 10 gives 174 / 6.83 = 25.46, truncated to 25, so the value is
        // 23.
        int progress = (int) (((this.thumbOffsetY + (this.barLength / 2.0f)) /
                (this.barLength / this.maxValue)));
        max = (int) (this.maxValue - progress);
        return max;
    }

    /**
     * Does not move the thumb; the current offset is measured against the new range on the next
     * getValue.
     */
    public void setMaxValue(int value) {
        this.maxValue = value;
    }

    public int getMaxValue() {
        return (int) this.maxValue;
    }

    public void setUnusedValue(int value) {

    }

    public void setListener(OnValueChangeListener l) {
        this.listener = l;
    }
}
