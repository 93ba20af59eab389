package com.zalvira.music.tools;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.m_2;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

import imagerequest.ImageLoadListener;

/**
 * Load listener for covers keyed by MusicInfo; both callbacks return false without acting on the
 * result.
 */
class CoverLoadListener implements ImageLoadListener<MusicInfo, Bitmap> {
    final SystemScreenTool owner;

    public CoverLoadListener(SystemScreenTool owner){
        this.owner = owner;
    }

    @Override
    public boolean onException(Exception e, MusicInfo model, m_2<Bitmap> target, boolean isFirstResource) {

        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, MusicInfo model, m_2<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {

        return false;
    }
}
