/*
 * Keeps image and visibility changes from sending layout requests up the view tree. Each
 * overridden setter sets blockLayout, calls the ImageView implementation and then clears the flag.
 * While the flag is set, requestLayout returns without passing the request on. Only requests made
 * inside those calls are dropped; requests from anywhere else still go through.
 */
package com.lormelor.sydavik.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 继承自ImageView的视图类，在设置图片和可见性期间屏蔽requestLayout()，
 * 另外提供setImageBitmapBlocking(Bitmap)
 */
public class BlockingImageView extends ImageView {
    /**
     * True only for the duration of one setter call, and requestLayout reads it to decide whether
     * to pass the request on.
     */
    private boolean blockLayout;

    public BlockingImageView(Context context) {
        super(context);
    }


    public BlockingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public BlockingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestLayout() {
        // Requests arriving while a setter is running are dropped, not postponed, so none is
        // replayed once the flag clears.
        if (!blockLayout) {
            super.requestLayout();
        }
    }


    /**
     * The public entry point for a bitmap change without layout. setImageBitmap itself is not
     * overridden, so calling it directly does not set the flag.
     */
    public void setImageBitmapBlocking(Bitmap bitmap) {
        blockLayout = true;
        setImageBitmap(bitmap);
        blockLayout = false;
    }

    @Override
    public void setImageResource(int resid) {
        blockLayout = true;
        super.setImageResource(resid);
        blockLayout = false;
    }

    @Override
    public void setImageURI(Uri uri) {
        blockLayout = true;
        super.setImageURI(uri);
        blockLayout = false;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        blockLayout = true;
        super.setImageDrawable(drawable);
        blockLayout = false;
    }

    @Override
    public void setVisibility(int visibility) {
        // Dropping the layout request also applies to a change to or from GONE, so the parent is
        // not asked to re-measure for that change.
        blockLayout = true;
        super.setVisibility(visibility);
        blockLayout = false;
    }
}
