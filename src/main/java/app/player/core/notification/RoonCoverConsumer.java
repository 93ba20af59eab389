package app.player.core.notification;

import android.graphics.Bitmap;

import com.zalvira.music.Notification.NotificationAndroidOService2;

import io.reactivex.functions.Consumer;

/**
 * Shows the cover that Roon sent, once decoded, with the track names stored from Roon's message.
 */
public class RoonCoverConsumer implements Consumer<Bitmap> {
    private final NotificationAndroidOService2.RoonOutputCallback callback;

    public RoonCoverConsumer(NotificationAndroidOService2.RoonOutputCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Bitmap bitmap) {
        callback.service.setAlbumArt(bitmap);
    }
}
