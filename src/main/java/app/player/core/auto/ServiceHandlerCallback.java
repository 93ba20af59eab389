package app.player.core.auto;

import android.os.Handler;
import android.os.Message;

import com.zalvira.music.auto.AutoMusicService;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;

/**
 * Runs the service's session updates on its handler: the first message hooks the service to the
 * player, the others republish the track, the queue and the playback state.
 */
public class ServiceHandlerCallback implements Handler.Callback {
    private final AutoMusicService service;

    public ServiceHandlerCallback(AutoMusicService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (service.mSession == null) {
            return false;
        }
        switch (msg.what) {
            case AutoMusicService.MSG_INIT_SESSION:
                // onDestroy removes these two listeners again.
                service.musicChangeListener = service.new MusicChangeListener();
                MediaPlayer.getInstance().setPlayMusicChangeLisener(service.musicChangeListener);
                service.playerStateListener = service.new PlayerStateListener();
                SydaVik.getInstance().addOnPlayerStateListener(service.playerStateListener);
                service.updateSessionQueue();
                service.updatePlaybackInfo();
                return true;
            case AutoMusicService.MSG_TRACK_CHANGING:
            case AutoMusicService.MSG_AUDIO_COMPLETE:
                service.updatePlaybackInfo();
                return true;
            case AutoMusicService.MSG_SEEKING:
            case AutoMusicService.MSG_UPDATE_STATE:
                service.mSession.setPlaybackState(service.buildCurrentPlaybackState());
                return true;
            default:
                return false;
        }
    }
}
