package app.player.core.auto;

import com.zalvira.music.auto.AutoMusicService;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

/**
 * The cover of a local track, loaded from its MusicInfo.
 */
public class MusicInfoCoverLoader extends CoverLoader {
    public MusicInfoCoverLoader(AutoMusicService service, AudioInfo audioInfo) {
        super(service, audioInfo);
    }
}
