package app.music.core.playcontrol;

import com.zalvira.music.Notification.NotificationAndroidOService;
import com.zalvira.music.sydavik.meta.playlist.Playlist;

import io.reactivex.functions.Consumer;

/**
 * A new Roon stream redraws the notification on the main thread with the track names stored from
 * Roon's last message and the play state last shown.
 */
public class StreamFormatConsumer implements Consumer<Integer> {
    private final NotificationAndroidOService.RoonPlaybackCallback callback;

    public StreamFormatConsumer(NotificationAndroidOService.RoonPlaybackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Integer ignored) {
        callback.service.updateNotificationState(callback.service.isPlayingState, Playlist.isFavorite());
    }
}
