package app.music.core.playcontrol;

import android.graphics.Bitmap;

import com.zalvira.music.Notification.NotificationAndroidOService;

import io.reactivex.functions.Consumer;

/**
 * Shows the cover that Roon sent, once decoded, with the track names stored from Roon's message.
 */
public class AlbumArtConsumer implements Consumer<Bitmap> {
    private final NotificationAndroidOService.RoonPlaybackCallback callback;

    public AlbumArtConsumer(NotificationAndroidOService.RoonPlaybackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Bitmap bitmap) {
        callback.service.setAlbumArt(bitmap);
    }
}
