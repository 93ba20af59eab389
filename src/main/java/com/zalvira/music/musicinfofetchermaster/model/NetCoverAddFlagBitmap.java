/*
 * Glide bitmap transformation that, only while the test-mode preference is on, returns a copy of
 * the cover with the given label drawn at its centre; otherwise the input bitmap passes through
 * untouched.
 */
package com.zalvira.music.musicinfofetchermaster.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;

public class NetCoverAddFlagBitmap extends BitmapTransformation {

    private static final String TAG = "NetCoverAddFlagBitmap";

    public NetCoverAddFlagBitmap(Context context, String flag) {
        super(context);
        mFlag = flag;
        mContext = context;
    }

    @Override
    public Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int i, int i1) {
        // The preference is read on every transform, so toggling it affects the next load without
        // rebuilding the transformation.
        if (ShareprefenceTool.getInstance().getBooleanShareprefence("HiBy_Music_Test_Mode", mContext, false))
            return addFlag(bitmap, mFlag);
        return bitmap;
    }

    /**
     * Draws onto a new ARGB_8888 bitmap of the same size rather than the input. The original goes
     * at the origin, then the label in light green at 12 dp, starting at the centre point with its
     * baseline on the vertical middle.
     */
    private Bitmap addFlag(Bitmap bitmap, String title) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();

        paint.setColor(Color.rgb(0x66, 0xff, 0x66));
        paint.setTextSize(Util.dip2px(mContext, 12.0F));
        paint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.drawText(title, w / 2, h / 2, paint);
        canvas.save();
        canvas.restore();

        return bmp;
    }

    /**
     * The id is the class name only, so Glide's cache key is the same whatever label an instance
     * carries.
     */
    @Override
    public String getId() {
        return NetCoverAddFlagBitmap.class.getName();
    }

    private String mFlag;
    private Context mContext;

}
