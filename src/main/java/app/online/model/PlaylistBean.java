package app.online.model;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.onlinesource.tidal.uibean.PlaylistInfoActivityUIBean;

import java.util.ArrayList;
import java.util.List;

/**
 * An album or playlist as its info page shows it, with the tracks loaded so far. type is the
 * source's kind ("ALBUMS", "PLAYLISTS", ...); the creator is the artist field.
 */
public class PlaylistBean extends PlaylistInfoActivityUIBean {
    private final List<SongItemBean> tracks = new ArrayList<>();

    public PlaylistBean(String type, long id, String uuid, String title, String coverUrl, String description, String artist, long artistId) {
        super(type, (int) id, uuid, title, coverUrl, description, artist, (int) artistId);
    }

    public PlaylistBean(String sourceString) {
        super(sourceString);
    }

    public String getTitle2() {
        return getTitle();
    }

    public String getImageUrl() {
        return getCoverUrl();
    }

    public String getCreatorName() {
        return getArtist();
    }

    public int getCreatorId() {
        return getArtistId();
    }

    public int getTrackCount() {
        return getMusicCount();
    }

    public void setTrackCount(int trackCount) {
        setMusicCount(trackCount);
    }

    public List<SongItemBean> getTracks() {
        return tracks;
    }

    /**
     * Replaces the tracks. A null list leaves none.
     */
    public void setTracks(List<SongItemBean> list) {
        tracks.clear();
        if (list != null) {
            tracks.addAll(list);
        }
    }

    /**
     * Builds a new list without touching the stored tracks; store it with setTracks.
     */
    public List<SongItemBean> toSongItems(TrackCollection collection) {
        List<SongItemBean> list = new ArrayList<>();
        for (int i = 0; i < collection.getSize(); i++) {
            list.add(new SongItemBean(collection.getItem(i)));
        }
        return list;
    }

    public List<SongItemBean> listToSongItems(List<? extends OnlineTrack> onlineTracks) {
        List<SongItemBean> list = new ArrayList<>();
        if (onlineTracks != null) {
            for (OnlineTrack track : onlineTracks) {
                list.add(new SongItemBean(track));
            }
        }
        return list;
    }
}
