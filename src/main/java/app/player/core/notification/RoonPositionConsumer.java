package app.player.core.notification;

import com.zalvira.music.Notification.NotificationAndroidOService2;

import io.reactivex.functions.Consumer;

/**
 * Hands a position reported by Roon, in seconds, to the media session on the main thread, with the
 * track length from Roon's last track message.
 */
public class RoonPositionConsumer implements Consumer<Integer> {
    private final NotificationAndroidOService2.RoonOutputCallback callback;

    public RoonPositionConsumer(NotificationAndroidOService2.RoonOutputCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Integer position) {
        callback.service.updateMetadataAndState(position, callback.trackIndex);
    }
}
