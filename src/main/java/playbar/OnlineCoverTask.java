/*
 * Fetches a cover from the model's image URL. In the service form, the shared image loader
 * delivers the image to the service's callback. In the notifier form, Glide loads it at 300 by 300
 * with a small default placeholder into an OnlineCoverTarget, which then updates the play bar.
 */
package playbar;

import com.zalvira.music.Notification.NotificationAndroidOService2;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OnlineCoverTask implements Runnable {
    public final ItemModel model;
    public final PlayBarNotifier notifier;
    public NotificationAndroidOService2 service;
    public AudioInfo audio;

    public OnlineCoverTask(PlayBarNotifier notifier, ItemModel model) {
        this.notifier = notifier;
        this.model = model;
    }

    // The notification service's form: the image loader hands the cover to the service's listener.
    public OnlineCoverTask(NotificationAndroidOService2 service, ItemModel model, AudioInfo audio) {
        this(null, model);
        this.service = service;
        this.audio = audio;
    }

    @Override
    public void run() {
        // The service form returns here, so the Glide path, which needs the notifier's context,
        // never runs when the notifier is null.
        if (service != null) {
            ImageLoader.getInstance().loadImage(model.mImageUrl, service.imageCallback);
            return;
        }
        Glide.with(PlayBarNotifier.getContext(notifier))
            .load(model.mImageUrl)
            .asBitmap()
            .placeholder(R.drawable.default_cover_small)
            .override(300, 300)
            .into(new OnlineCoverTarget(this));
    }
}
