/*
 * Routes the result of a local cover load. When the task came from the notification service, the
 * bitmap goes to the service, and a failure refreshes its default notification. Otherwise the
 * cover, or null on failure, goes to the play bar with the model's title, artist and album.
 */
package playbar;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.animation.GlideAnimation;

public class LocalCoverTarget extends SimpleTarget<Bitmap> {
    public final LocalCoverTask task;

    public LocalCoverTarget(LocalCoverTask task) {
        this.task = task;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // The service form of the task carries a null model and notifier, so this check must come
        // before either is touched.
        if (task.service != null) {
            task.service.refreshDefaultNotification();
            return;
        }
        PlayBarNotifier.showCover(task.notifier, null, task.model.mName, task.model.mArtist, task.model.mAlbum);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        if (task.service != null) {
            task.service.setAlbumArt(resource);
            return;
        }
        PlayBarNotifier.showCover(task.notifier, resource, task.model.mName, task.model.mArtist, task.model.mAlbum);
    }
}
