/*
 * Draws its image clipped to a circle or to a rounded rectangle. Each onDraw turns the current
 * drawable into a bitmap with drawableToBitmap. When no drawable is set, it uses the bitmap
 * decoded from the src attribute instead. The circle path resizes that bitmap with
 * centerCropBitmap and masks it with cropToCircle. The other path stretches it with scaleBitmap
 * and masks it with cropToRoundRect. The result is drawn at the padding offset. The cornerRadius
 * and isCircle values are read once from styled attributes in the constructor, and the src bitmap
 * is recycled when the view leaves its window.
 */
package com.zalvira.music.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zalvira.music.R;

public class RoundAngleImageView extends AppCompatImageView {
    public Paint maskPaint;
    public Paint drawPaint;
    /**
     * Radius in pixels, used for both the x and y corner radius in cropToRoundRect; it defaults to
     * 0, which gives square corners.
     */
    public float cornerRadius;
    /**
     * When true, onDraw takes the circle path and cornerRadius is not used.
     */
    public boolean isCircle;
    public Bitmap defaultBitmap;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 2130968581);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView, defStyleAttr, 0);
        cornerRadius = typedArray.getDimension(1, 0);
        isCircle = typedArray.getBoolean(0, false);
        // The image given by android:src is kept as a fallback when no drawable is set.
        int resourceId = attrs != null
                ? attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0)
                : 0;
        if (resourceId != 0) {
            defaultBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        }
        // Recycled only after both attribute reads, because a recycled TypedArray must not be read
        // again.
        typedArray.recycle();
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        drawPaint = new Paint();
        drawPaint.setAntiAlias(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken as they are, whatever the mode, so wrap_content gets all the
        // space the parent offers instead of the image size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Bitmap src;
        // Drawing uses the content area. For example, a 200 px wide canvas with 10 px padding on
        // each side gives a width of 180.
        int width = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        int height = canvas.getHeight() - getPaddingTop() - getPaddingBottom();
        Drawable drawable = getDrawable();
        src = drawableToBitmap(drawable);
        // Nothing is drawn when there is neither a drawable nor a decoded src bitmap.
        if (src == null) {
            return;
        }
        if (isCircle) {
            Bitmap roundAngleBitmap1 = centerCropBitmap(src,width,height);
            if (roundAngleBitmap1 != null){
                Bitmap temp1 = cropToCircle(roundAngleBitmap1, width, height);
                canvas.drawBitmap(temp1, getPaddingLeft(), getPaddingTop(), null);
            }
        } else {
            // The rounded-rectangle path stretches the image to exactly the content size, so the
            // aspect ratio is not kept and cropToRoundRect can draw it at the origin.
            Bitmap temp = scaleBitmap(src, width, height);
            if (temp != null) {
                Bitmap roundAngleBitmap1 = cropToRoundRect(temp, width, height);
                canvas.drawBitmap(roundAngleBitmap1, getPaddingLeft(), getPaddingTop(), null);
            }
        }
    }

    public final Bitmap scaleBitmap(Bitmap src, int width, int height) {
        if (src == null) return null;
        if (src.isRecycled()) return null;
        Bitmap ret;
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        Matrix m = new Matrix();
        // The x and y scales are independent. For example, a 100x50 source into 200x200 gives sx 2
        // and sy 4, which produces a 200x200 bitmap.
        float sx = (float) width / srcWidth;
        float sy = (float) height / srcHeight;
        m.postScale(sx, sy);
        // Bitmap.createBitmap rejects a zero width or height, so a 0 source side becomes 1.
        int newBitmapWidth = srcWidth == 0 ? 1 : srcWidth;
        int newBitmapHeight = srcHeight == 0 ? 1 : srcHeight;
        ret = Bitmap.createBitmap(src, 0, 0, newBitmapWidth, newBitmapHeight, m, true);
        return ret;
    }

    // Keeps the bitmap as is when it fits inside the target; otherwise scales it by its longer side.
    public final Bitmap centerCropBitmap(Bitmap src, int width, int height) {
        if (src == null) return null;
        if (src.isRecycled()) return null;
        Bitmap ret;
        int srcWidth = src.getWidth();
        int srceHeight = src.getHeight();
        int offx = (width - srcWidth) / 2;
        int offy = (height - srceHeight) / 2;
        // Both offsets must be positive, so a source that exactly fits one side (offset 0) still
        // goes through the scaling branch.
        if ((offx > 0) && (offy > 0)){
            ret = Bitmap.createBitmap(src, 0, 0, srcWidth, srceHeight, null, true);
            return ret;
        }else {
            float ratio;
            // Scales by the longer side, using height when the sides are equal. For example, a
            // 400x300 source into 200x200 gives a ratio of 0.5 and a 200x150 bitmap, which
            // cropToCircle then centers with offy 25.
            if (srcWidth > srceHeight) {
                ratio = width / (float)(srcWidth);
            } else {
                ratio = height / (float)(srceHeight);
            }
            Matrix m = new Matrix();
            m.postScale(ratio, ratio);
            ret = Bitmap.createBitmap(src, 0, 0, srcWidth, srceHeight, m, true);
            return ret;
        }

    }

    public final Bitmap cropToCircle(Bitmap src, int width, int height) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The output is always exactly width by height, whatever size src has.
        Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        // The radius is the smaller half. For example, 200x150 gives a radius of 75, so the circle
        // fits the shorter side.
        int radius = halfWidth > halfHeight ? halfHeight : halfWidth;
        canvas.drawCircle(halfWidth, halfHeight, radius, paint);
        // SRC_IN keeps source pixels only where the circle was already painted, so the mask must
        // be drawn before the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // These offsets center src. They are negative when src is larger than the target, and then
        // its edges fall outside the canvas.
        int offx = (width - src.getWidth()) / 2;
        int offy = (height - src.getHeight()) / 2;
        canvas.drawBitmap(src, offx, offy, paint);
        return ret;
    }

    public final Bitmap cropToRoundRect(Bitmap src, int width, int height) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        int rectWidth = width;
        int rectHeight = height;
        RectF rect = new RectF(0, 0, rectWidth, rectHeight);
        // The rounded rectangle is the mask. It is drawn first so that the SRC_IN bitmap draw
        // below keeps only the pixels inside it.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int offX = 0, offY = 0;
        canvas.drawBitmap(src, offX, offY, paint);
        return ret;
    }

    /**
     * A BitmapDrawable's own bitmap is returned; other drawables are rendered at their intrinsic
     * size, or at the content size when that is unknown, since createBitmap rejects zero or
     * negative sizes.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        // A null drawable falls back to the src bitmap, and to null when there is none.
        if (drawable == null) {
            if (defaultBitmap != null) return defaultBitmap;
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            return bd.getBitmap();
        } else {
            int bitmapWidth = drawable.getIntrinsicWidth();
            int bitmapHeight = drawable.getIntrinsicHeight();
            if (bitmapWidth <= 0) {
                bitmapWidth = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
            }
            if (bitmapHeight <= 0) {
                bitmapHeight = Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
            }
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds match the new bitmap, so the drawable fills it completely.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once this runs, defaultBitmap is null, so a later draw with no drawable set shows
        // nothing.
        if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
            defaultBitmap.recycle();
            defaultBitmap = null;
            drawPaint = null;
            maskPaint = null;
        }
    }
}
