/*
 * Glide target that hands a loaded cover bitmap back to its SystemScreenTool owner. A successful
 * load is copied into the owner's mBitmapForSend field and pushed with sendDatasToRemoteClient. A
 * failed load pushes null, which sends the owner down its default-cover retry path.
 */
package com.zalvira.music.tools;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.animation.GlideAnimation;

class CoverTarget extends SimpleTarget<Bitmap> {
    final SystemScreenTool owner;
    public CoverTarget(SystemScreenTool owner){
        super();
        this.owner=owner;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        owner.sendDatasToRemoteClient(null);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        if (null != bitmap) {
            try {
                // If the copy runs out of memory the field is left null, so the owner receives
                // null and retries with the default cover.
                owner.mBitmapForSend = Bitmap.createBitmap(bitmap);
            } catch (OutOfMemoryError err) {
                owner.mBitmapForSend = null;
                System.gc();
                System.runFinalization();
            }

            owner.sendDatasToRemoteClient(owner.mBitmapForSend);
        }
    }
}
