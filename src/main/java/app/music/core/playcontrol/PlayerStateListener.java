package app.music.core.playcontrol;

import com.zalvira.music.Notification.NotificationAndroidOService;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.Playlist;

/**
 * Keeps the service's notification in step with the player: a start or resume shows it playing, a
 * pause or stop shows it paused. A new track's names are picked up by the redraw itself.
 */
public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
    private final NotificationAndroidOService service;

    public PlayerStateListener(NotificationAndroidOService service) {
        this.service = service;
    }

    @Override
    public void onAudioStarted(String uri) {
        service.updateNotificationState(true, Playlist.isFavorite());
    }

    @Override
    public void onResume() {
        service.updateNotificationState(true, Playlist.isFavorite());
    }

    @Override
    public void onPause() {
        service.updateNotificationState(false, Playlist.isFavorite());
    }

    @Override
    public void onStop() {
        service.updateNotificationState(false, Playlist.isFavorite());
    }
}
