package app.music.core.playcontrol;

import com.zalvira.music.Notification.NotificationAndroidOService;
import com.zalvira.music.sydavik.meta.playlist.Playlist;

import io.reactivex.functions.Consumer;

/**
 * Takes the play state from Roon's play settings on the main thread: only "playing" shows the
 * notification as playing.
 */
public class ArtistNameConsumer implements Consumer<Integer> {
    private final NotificationAndroidOService.RoonPlaybackCallback callback;
    private final String value;

    public ArtistNameConsumer(NotificationAndroidOService.RoonPlaybackCallback callback, String value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void accept(Integer ignored) {
        callback.service.updateNotificationState("playing".equals(value), Playlist.isFavorite());
    }
}
