/*
 * Reacts to failed cover loads by marking the image URL invalid and writing the reset track back
 * to the database.
 */
package com.zalvira.music.musicinfofetchermaster.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalvira.music.musicinfofetchermaster.db.MusicInfoDao;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

public class GlideRequestListener implements RequestListener<MusicInfo, Bitmap> {
    /**
     * imgUrl and fetchId become null unless the stored record holds "defaultImg", which is kept so
     * later loads skip the track. Returning false lets Glide handle the error as usual.
     */
    @Override
    public boolean onException(Exception e, MusicInfo model, Target<Bitmap> target, boolean isFirstResource) {
        if (e == null) return false;
        e.printStackTrace();
//        拿记录
        MusicInfo cacheMusicInfo = MusicInfoDao.getInstance().getMusicBeanByMusicId(model.getMusicId());
        model.addFakeUrl(model.getImgUrl());
        model.setImgUrl(cacheMusicInfo == null ? null : "defaultImg".equals(cacheMusicInfo.getImgUrl()) ? cacheMusicInfo.getImgUrl() : null);
        model.setFetchId(cacheMusicInfo == null ? null : "defaultImg".equals(cacheMusicInfo.getFetchId()) ? cacheMusicInfo.getFetchId() : null);
        MusicInfoDao.getInstance().putMusicInfoToDB(model);
        return false;

    }

    @Override
    public boolean onResourceReady(Bitmap resource, MusicInfo model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
