/*
 * Glide load listener for MusicInfo-keyed bitmap requests, built with the SystemScreenTool it
 * serves.
 */
package com.zalvira.music.tools;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.Target;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

import com.bumptech.glide.request.RequestListener;

/**
 * Load listener for covers keyed by MusicInfo; both callbacks return false without acting on the
 * result.
 */
class CoverLoadListener implements RequestListener<MusicInfo, Bitmap> {
    final SystemScreenTool owner;

    public CoverLoadListener(SystemScreenTool owner){
        this.owner = owner;
    }

    @Override
    public boolean onException(Exception e, MusicInfo model, Target<Bitmap> target, boolean isFirstResource) {

        // Returning false leaves the failure unhandled, so Glide still notifies the target itself.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, MusicInfo model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {

        // Returning false lets Glide hand the bitmap to the target as usual.
        return false;
    }
}
