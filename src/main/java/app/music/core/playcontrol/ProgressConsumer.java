package app.music.core.playcontrol;

import com.zalvira.music.Notification.NotificationAndroidOService;
import com.zalvira.music.sydavik.player.PlayerManager;

import io.reactivex.functions.Consumer;

/**
 * One tick of the service's progress timer: hands the player's position and length, in seconds, to
 * the media session.
 */
public class ProgressConsumer implements Consumer<Long> {
    private final NotificationAndroidOService service;

    public ProgressConsumer(NotificationAndroidOService service) {
        this.service = service;
    }

    @Override
    public void accept(Long tick) {
        PlayerManager player = PlayerManager.getInstance();
        service.updatePlaybackPosition(player.currentPosition() / 1000, player.currentAudioDuration() / 1000);
    }
}
