package app.player.core.notification;

import com.zalvira.music.Notification.NotificationAndroidOService2;
import com.zalvira.music.sydavik.player.PlayerManager;

import io.reactivex.functions.Consumer;

/**
 * One tick of the service's progress timer: hands the player's position and length, in seconds, to
 * the media session.
 */
public class ProgressTickConsumer implements Consumer<Long> {
    private final NotificationAndroidOService2 service;

    public ProgressTickConsumer(NotificationAndroidOService2 service) {
        this.service = service;
    }

    @Override
    public void accept(Long tick) {
        PlayerManager player = PlayerManager.getInstance();
        service.updateMetadataAndState(player.currentPosition() / 1000, player.currentAudioDuration() / 1000);
    }
}
