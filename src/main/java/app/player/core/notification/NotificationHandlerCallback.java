package app.player.core.notification;

import android.os.Handler;
import android.os.Message;

import com.zalvira.music.Notification.NotificationAndroidOService2;

/**
 * Handles the service's debounced messages: a status message redraws the notification with the
 * play state it carries, a progress message (sent when the favorites change) with the play state
 * last shown. Both read the favorite mark afresh.
 */
public class NotificationHandlerCallback implements Handler.Callback {
    private final NotificationAndroidOService2 service;

    public NotificationHandlerCallback(NotificationAndroidOService2 service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == service.MSG_UPDATE_STATUS) {
            service.updateNotificationContent((Boolean) msg.obj, service.isCurrentFavoriteAudio());
            return true;
        }
        if (msg.what == service.MSG_UPDATE_PROGRESS) {
            service.updateNotificationContent(service.isPlaying, service.isCurrentFavoriteAudio());
            return true;
        }
        return false;
    }
}
