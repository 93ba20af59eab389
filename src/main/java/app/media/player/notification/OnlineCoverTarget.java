package app.media.player.notification;

import com.zalvira.music.Notification.NotificationService;

/**
 * Receives the track's online artwork for NotificationService, as LocalCoverTarget does the cover of its
 * MusicInfo: a loaded bitmap is shown with the stored track names, a failed load shows those names with the
 * notification picture.
 */
public class OnlineCoverTarget extends LocalCoverTarget {
    public OnlineCoverTarget(NotificationService service) {
        super(service);
    }
}
