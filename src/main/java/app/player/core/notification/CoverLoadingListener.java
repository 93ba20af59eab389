package app.player.core.notification;

import android.graphics.Bitmap;
import android.view.View;

import com.zalvira.music.Notification.NotificationAndroidOService2;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The service's image-loader listener for an online cover: a loaded cover is shown with the stored
 * names, a failed load redraws them with the default picture.
 */
public class CoverLoadingListener extends SimpleImageLoadingListener {
    private final NotificationAndroidOService2 service;

    public CoverLoadingListener(NotificationAndroidOService2 service) {
        this.service = service;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        service.setAlbumArt(loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        service.refreshDefaultNotification();
    }
}
