package com.zalvira.music.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/** Covers with rounded corners, for the grid cells. */
public class BItmapRoundUtils {

    public static final int CORNER_TOP = 1;
    public static final int CORNER_BOTTOM = 2;
    public static final int CORNER_ALL = CORNER_TOP | CORNER_BOTTOM;

    /** @param corners which corners are rounded: CORNER_TOP, CORNER_BOTTOM or CORNER_ALL */
    public static Bitmap roundBitMap(Bitmap source, int radius, int corners) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        if ((corners & CORNER_TOP) == 0) {
            canvas.drawRect(0, 0, w, Math.min(radius, h), paint);
        }
        if ((corners & CORNER_BOTTOM) == 0) {
            canvas.drawRect(0, Math.max(0, h - radius), w, h, paint);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect rect = new Rect(0, 0, w, h);
        canvas.drawBitmap(source, rect, rect, paint);
        return out;
    }
}
