/*
 * Delivers an online cover load to the play bar: the bitmap on success, or null on failure, which
 * updateBar replaces with the style's small icon. Both paths read the task's model, so this target
 * is only built from the notifier form of the task.
 */
package playbar;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.animation.GlideAnimation;

public class OnlineCoverTarget extends SimpleTarget<Bitmap> {
    public final OnlineCoverTask task;

    public OnlineCoverTarget(OnlineCoverTask task) {
        this.task = task;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // Runs the base failure handling first, then still updates the bar without a cover.
        super.onLoadFailed(e, errorDrawable);
        PlayBarNotifier.showCover(task.notifier, null, task.model.mName, task.model.mArtist, task.model.mAlbum);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        PlayBarNotifier.showCover(task.notifier, resource, task.model.mName, task.model.mArtist, task.model.mAlbum);
    }
}
