package app.music.core.playcontrol;

import com.zalvira.music.Notification.NotificationAndroidOService;

import io.reactivex.functions.Consumer;

/**
 * Hands a position reported by Roon, in seconds, to the media session on the main thread, with the
 * track length from Roon's last track message.
 */
public class SeekPositionConsumer implements Consumer<Integer> {
    private final NotificationAndroidOService.RoonPlaybackCallback callback;

    public SeekPositionConsumer(NotificationAndroidOService.RoonPlaybackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Integer position) {
        callback.service.updatePlaybackPosition(position, callback.lastPosition);
    }
}
