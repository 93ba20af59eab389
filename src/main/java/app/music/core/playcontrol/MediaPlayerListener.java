package app.music.core.playcontrol;

import android.graphics.Bitmap;
import android.view.View;

import com.zalvira.music.Notification.NotificationAndroidOService;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The service's image-loader listener: a loaded cover is shown with the current names, a failed load
 * shows the default picture instead.
 */
public class MediaPlayerListener extends SimpleImageLoadingListener {
    private final NotificationAndroidOService service;

    public MediaPlayerListener(NotificationAndroidOService service) {
        this.service = service;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        service.setAlbumArt(loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        service.applyCurrentOrDefaultInfo();
    }
}
