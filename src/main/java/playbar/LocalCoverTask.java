/*
 * Loads a local track's cover through Glide, with the MusicInfo as the model, as a bitmap capped
 * at 300 by 300 and cached on disk. The result goes to a LocalCoverTarget, which reads the task's
 * fields to decide where the cover lands: the service if one is set, otherwise the notifier and
 * its model.
 */
package playbar;

import com.zalvira.music.Notification.NotificationAndroidOService2;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sydavik.model.ItemModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class LocalCoverTask implements Runnable {
    public final MusicInfo info;
    public final PlayBarNotifier notifier;
    public final ItemModel model;
    public NotificationAndroidOService2 service;

    public LocalCoverTask(PlayBarNotifier notifier, MusicInfo info, ItemModel model) {
        this.notifier = notifier;
        this.info = info;
        this.model = model;
    }

    // The notification service's form: the cover goes to the service, which keeps its own names.
    public LocalCoverTask(NotificationAndroidOService2 service, MusicInfo info) {
        this(null, info, null);
        this.service = service;
    }

    @Override
    public void run() {
        // Glide is bound to the service when present, else to the notifier's context; into must be
        // called on the main thread, which is why the notifier posts this task to its main-looper
        // handler.
        Glide.with(service != null ? service : PlayBarNotifier.getContext(notifier))
            .from(MusicInfo.class)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(300, 300)
            .load(info)
            .into(new LocalCoverTarget(this));
    }
}
