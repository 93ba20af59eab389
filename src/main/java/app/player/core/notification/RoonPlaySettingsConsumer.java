package app.player.core.notification;

import com.zalvira.music.Notification.NotificationAndroidOService2;

import io.reactivex.functions.Consumer;

/**
 * Takes the play state from Roon's play settings on the main thread: only "playing" shows the
 * notification as playing.
 */
public class RoonPlaySettingsConsumer implements Consumer<Integer> {
    private final NotificationAndroidOService2.RoonOutputCallback callback;
    private final String playState;

    public RoonPlaySettingsConsumer(NotificationAndroidOService2.RoonOutputCallback callback, String playState) {
        this.callback = callback;
        this.playState = playState;
    }

    @Override
    public void accept(Integer ignored) {
        callback.service.updateNotificationContent("playing".equals(playState), callback.service.isCurrentFavoriteAudio());
    }
}
