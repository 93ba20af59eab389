package app.player.core.notification;

import com.zalvira.music.Notification.NotificationAndroidOService2;

import io.reactivex.functions.Consumer;

/**
 * A new Roon stream redraws the notification on the main thread with the track names stored from
 * Roon's last message and the play state last shown.
 */
public class RoonStreamFormatConsumer implements Consumer<Integer> {
    private final NotificationAndroidOService2.RoonOutputCallback callback;

    public RoonStreamFormatConsumer(NotificationAndroidOService2.RoonOutputCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Integer ignored) {
        callback.service.updateNotificationContent(callback.service.isPlaying, callback.service.isCurrentFavoriteAudio());
    }
}
