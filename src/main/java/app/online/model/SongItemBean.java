package app.online.model;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.onlinesource.tidal.uibean.ItemInPlaylistInfoUIBean;

/**
 * One track row of an album or playlist page: title, artist, quality, the track's id and its
 * fastjson form.
 */
public class SongItemBean extends ItemInPlaylistInfoUIBean {
    private final String contentId;

    public SongItemBean(OnlineTrack track) {
        super(track.getTitle(), track.getArtistName(), track.getAudioQuality(), JSON.toJSONString(track));
        this.contentId = track.getContentId();
    }

    public String getTitle() {
        return getPrimaryName();
    }

    public String getArtistName() {
        return getSecondaryName();
    }

    public String getAudioQuality() {
        return getQuality();
    }

    public String getContentId() {
        return contentId;
    }
}
