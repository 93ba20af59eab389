/*
 * An ImageView whose image changes avoid layout passes. setImageDrawable, setImageResource,
 * setImageURI and setVisibility each raise suppressLayout around their superclass call, so
 * requestLayout is ignored during it, then lower it. setImageBitmap leaves layout alone;
 * setImageBitmapNoRequestLayout wraps it with the flag. Every image setter calls the optional
 * OnActionListener after the image is in place. onDraw catches drawing exceptions so they do not
 * propagate out of the draw pass.
 */
package com.zalvira.music.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalvira.music.sdk.HibyMusicSdk;

public class BlockingImageView extends ImageView {

    public String tag;
    public String text = "";

    // While set, requestLayout() calls are swallowed
    public boolean suppressLayout;


    public OnActionListener listener;

    public interface OnActionListener {
        void onAction();
    }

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
    public void onDraw(Canvas canvas) {
        // Any exception thrown while drawing is printed with its stack trace and swallowed, so
        // that frame is simply left incomplete.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            System.out.println("tag-n debug 4-8 onDraw error ############################################################");
            HibyMusicSdk.printStackTrace(e);
        }
    }

    @Override
    public void requestLayout() {
        if (!suppressLayout) {
            super.requestLayout();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        if (null != listener) {
            listener.onAction();
        }
    }

    public void setImageBitmapNoRequestLayout(Bitmap bitmap) {
        // The flag is raised before the call and cleared after it, so requestLayout calls made
        // during the bitmap change, including any from the listener, are dropped.
        suppressLayout = true;
        setImageBitmap(bitmap);
        suppressLayout = false;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Raising the flag first drops any requestLayout the superclass issues while swapping the
        // drawable.
        suppressLayout = true;
        super.setImageDrawable(drawable);
        suppressLayout = false;
        // The listener runs after the flag is cleared, so layout requests it makes still go
        // through.
        if (null != listener) {
            listener.onAction();
        }
    }

    @Override
    public void setImageResource(int resId) {
        suppressLayout = true;
        super.setImageResource(resId);
        suppressLayout = false;
        if (null != listener) {
            listener.onAction();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        suppressLayout = true;
        super.setImageURI(uri);
        suppressLayout = false;
        if (null != listener) {
            listener.onAction();
        }
    }

    /**
     * Passing null stops notifications, because each setter checks for null first.
     */
    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // A visibility change also skips the layout request it would otherwise trigger from this
        // view.
        suppressLayout = true;
        super.setVisibility(visibility);
        suppressLayout = false;
    }

    public Paint paint;
    public Paint secondaryPaint;


}
