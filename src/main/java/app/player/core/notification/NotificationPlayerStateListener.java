package app.player.core.notification;

import com.zalvira.music.Notification.NotificationAndroidOService2;
import com.zalvira.music.sydavik.SydaVik;

/**
 * Keeps the service's notification in step with the player through its debounced status update: a
 * start or resume shows it playing, a pause or stop shows it paused.
 */
public class NotificationPlayerStateListener extends SydaVik.SimplePlayerStateListener {
    private final NotificationAndroidOService2 service;

    public NotificationPlayerStateListener(NotificationAndroidOService2 service) {
        this.service = service;
    }

    @Override
    public void onAudioStarted(String uri) {
        service.scheduleStatusUpdate(true);
    }

    @Override
    public void onResume() {
        service.scheduleStatusUpdate(true);
    }

    @Override
    public void onPause() {
        service.scheduleStatusUpdate(false);
    }

    @Override
    public void onStop() {
        service.scheduleStatusUpdate(false);
    }
}
