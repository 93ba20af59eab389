package app.music.core.playcontrol;

import android.os.Handler;
import android.os.Message;

import com.zalvira.music.Notification.NotificationAndroidOService;
import com.zalvira.music.sydavik.meta.playlist.Playlist;

/**
 * Handles the service's debounced messages: a play-state message redraws the notification with the
 * state it carries, a favorites message redraws it with the play state last shown. Both read the
 * favorite mark afresh.
 */
public class PlaybackHandlerCallback implements Handler.Callback {
    private final NotificationAndroidOService service;

    public PlaybackHandlerCallback(NotificationAndroidOService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == service.updateMessageId) {
            service.updateNotificationState((Boolean) msg.obj, Playlist.isFavorite());
            return true;
        }
        if (msg.what == service.stopMessageId) {
            service.updateNotificationState(service.isPlayingState, Playlist.isFavorite());
            return true;
        }
        return false;
    }
}
