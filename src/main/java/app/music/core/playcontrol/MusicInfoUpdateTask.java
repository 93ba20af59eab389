package app.music.core.playcontrol;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.zalvira.music.Notification.NotificationAndroidOService;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Posted on the service's handler for a local track: loads the cover of the resolved MusicInfo at
 * 300×300 and shows it, or the default picture when none loads.
 */
public class MusicInfoUpdateTask implements Runnable {
    public final NotificationAndroidOService service;
    public final MusicInfo info;

    public MusicInfoUpdateTask(NotificationAndroidOService service, MusicInfo info) {
        this.service = service;
        this.info = info;
    }

    @Override
    public void run() {
        Glide.with(service)
            .from(MusicInfo.class)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(300, 300)
            .load(info)
            .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    service.applyCurrentOrDefaultInfo();
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                    service.setAlbumArt(resource);
                }
            });
    }
}
