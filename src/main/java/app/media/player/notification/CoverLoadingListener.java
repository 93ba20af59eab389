package app.media.player.notification;

import android.graphics.Bitmap;
import android.view.View;

import com.zalvira.music.Notification.NotificationService;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * NotificationService's image-loader listener: a loaded cover is shown with the stored track names,
 * a failed load shows those names with the notification picture.
 */
public class CoverLoadingListener extends SimpleImageLoadingListener {
    private final NotificationService service;

    public CoverLoadingListener(NotificationService service) {
        this.service = service;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        NotificationService.refreshAlbumArt(service, loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        NotificationService.refreshTrackInfo(service);
    }
}
