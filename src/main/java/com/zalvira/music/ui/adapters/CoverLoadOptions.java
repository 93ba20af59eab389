package com.zalvira.music.ui.adapters;

import app.musicdb.MusicInfoStore;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;

/**
 * The listener that the list adapters hand to their shared cover request: a failed load logs the
 * exception and merges the model into the store, so the next load reuses what the fetch learned.
 * Returning false leaves Glide's own placeholder and error handling in place.
 */
public class CoverLoadOptions<R> implements RequestListener<MusicInfo, R> {
    @Override
    public boolean onException(Exception e, MusicInfo model, Target<R> target, boolean isFirstResource) {
        if (e == null) {
            return false;
        }
        HibyMusicSdk.printStackTrace(e);
        if (model != null) {
            MusicInfoStore.getInstance().mergeAndSave(model);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, MusicInfo model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
