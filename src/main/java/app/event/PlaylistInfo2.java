/*
 * Builds the text shown for a playlist. Preset list names are replaced by the localized "favorite
 * tracks" string, and null text fields get that same string. The summary is then prefixed with a
 * song-count label. All three constructors end in the seven-argument one, so this setup always
 * runs.
 */
package app.event;

import android.graphics.Bitmap;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.tools.SydaVikApplication;

/**
 * 歌单信息
 */
public class PlaylistInfo2 {
    public String title;
    public String artist;
    public String subtitle;
    public String summary;
    public String coverUrl;
    public Bitmap cover;
    public Playlist playlist;

    /**
     * Compares str with five localized preset names read from resources on every call. Any match
     * returns the favorite_tracks string; any other text comes back unchanged. str must not be
     * null, which is why the constructor checks for null first.
     */
    public final String localizeTitle(String str) {
        // 预置列表名称统一显示为收藏曲目
        if (str.equals(HibyMusicSdk.context().getResources().getString(R.string.play_mode_name_all)) ||
                str.equals(HibyMusicSdk.context().getResources().getString(R.string.play_mode_name_order_list))
                || str.equals(HibyMusicSdk.context().getResources().getString(R.string.play_mode_name_single_list)) ||
                str.equals(HibyMusicSdk.context().getResources().getString(R.string.local_songs))
                || str.equals(HibyMusicSdk.context().getResources().getString(R.string.free_playlist_name_battery))) {

            str = HibyMusicSdk.context().getResources().getString(R.string.favorite_tracks);
        }
        return str;
    }

    public String defaultTitle;

    /**
     * Reads the favorite_tracks string on first use and keeps it; later calls return the cached
     * text.
     */
    public final String getDefaultTitle() {
        if (defaultTitle == null) {
            defaultTitle = HibyMusicSdk.context().getResources().getString(R.string.favorite_tracks);
        }
        return defaultTitle;
    }

    /**
     * Delegates with a null coverUrl.
     */
    public PlaylistInfo2(String title, String artist, String subtitle, String summary, Bitmap cover, Playlist playlist) {
        this(title, artist, subtitle, summary, null, cover, playlist);
    }

    /**
     * Delegates with a null cover bitmap.
     */
    public PlaylistInfo2(String title, String artist, String subtitle, String summary, String coverUrl, Playlist playlist) {
        this(title, artist, subtitle, summary, coverUrl, null, playlist);

    }

    public PlaylistInfo2(String title, String artist, String subtitle, String summary, String coverUrl, Bitmap cover, Playlist playlist) {
        super();

        // Title, artist, summary and subtitle each follow the same rule: a null becomes the
        // default title, and anything else goes through localizeTitle.
        if (null != title) {
            this.title = localizeTitle(title);
        } else {
            this.title = getDefaultTitle();
        }

        //为null则赋值为默认标题
        if (null != artist) {
            this.artist = localizeTitle(artist);
        } else {
            this.artist = getDefaultTitle();
        }

        if (null != summary) {
            this.summary = localizeTitle(summary);
        } else {
            this.summary = getDefaultTitle();
        }

        if (null != subtitle) {
            this.subtitle = localizeTitle(subtitle);
        } else {
            this.subtitle = getDefaultTitle();
        }

        // Sets artist again without localizeTitle, so the final artist is the raw argument, or the
        // default title when the argument is null.
        if (null != artist) {
            this.artist = artist;
        } else {
            this.artist = getDefaultTitle();
        }

        this.coverUrl = coverUrl;
        this.cover = cover;
        this.playlist = playlist;

        // Example: a null summary ends up as the song-count label, a full-width colon, then the
        // favorite_tracks text. This reads resources through SydaVikApplication, not HibyMusicSdk.
        this.summary = SydaVikApplication.getInstance().getResources().getString(R.string.tidal_song_count)
                + "："
                + this.summary;
    }
}
