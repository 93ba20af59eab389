package app.media.player.notification;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.zalvira.music.Notification.NotificationService;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Receives the cover of the track's MusicInfo for NotificationService: a loaded bitmap is shown with the stored track
 * names, a failed load shows those names with the notification picture.
 */
public class LocalCoverTarget extends SimpleTarget<Bitmap> {
    public final NotificationService service;

    public LocalCoverTarget(NotificationService service) {
        this.service = service;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        NotificationService.refreshTrackInfo(service);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        NotificationService.refreshAlbumArt(service, resource);
    }
}
