package app.music.core.playcontrol;

import com.zalvira.music.Notification.NotificationAndroidOService;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Posted on the service's handler for a track whose cover is online: loads the item's image URL
 * through the image loader into the service's listener.
 */
public class ItemUpdateTask implements Runnable {
    public final NotificationAndroidOService service;
    public final ItemModel item;
    public final AudioInfo audioInfo;

    public ItemUpdateTask(NotificationAndroidOService service, ItemModel item, AudioInfo audioInfo) {
        this.service = service;
        this.item = item;
        this.audioInfo = audioInfo;
    }

    @Override
    public void run() {
        ImageLoader.getInstance().loadImage(item.mImageUrl, service.playerListener);
    }
}
