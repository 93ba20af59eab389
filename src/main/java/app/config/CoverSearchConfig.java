/*
 * Holds one parsed server config for cover and lyric lookups. The name constants match the name
 * field of each server entry; the url maps store endpoints under KEY_SEARCH and KEY_DETAIL; the
 * boolean fields hold on and off flags. CoverManager fills a fresh instance entry by entry, and
 * the cover job planner reads it through the getters.
 */
package app.config;

import android.text.TextUtils;

import java.util.HashMap;

public class CoverSearchConfig {
    /**
     * Maps to the single string baiduImageUrl rather than to a map.
     */
    public static final String BAIDU_SEARCH_IMAGE_URL = "BAIDU_SEARCH_IMAGE_URL";

    public static final String APPLE_MUSIC_SEARCH = "APPLE_MUSIC_SEARCH";
    public static final String CLOUD_MUSIC_API_SEARCH = "CLOUD_MUSIC_API_SEARCH";
    /**
     * Accepted as a known name by CoverManager, but it stores nothing.
     */
    public static final String CLOUD_MUSIC_API_MUSICINGO = "CLOUD_MUSIC_API_MUSICINGO";
    public static final String CLOUD_MUSIC_API_MUSICLRC = "CLOUD_MUSIC_API_MUSICLRC";
    public static final String KUGOU_SEARCH_IMAGE_URL = "KUGOU_SEARCH_IMAGE_URL";
    /**
     * Matching is exact string equality against the server's name field, so this spelling must
     * stay as it is.
     */
    public static final String KUGOU_SEARCH_IMAGE_DEAIL_URL = "KUGOU_SEARCH_IMAGE_DEAIL_URL";
    public static final String BAIDU_COULD_ALBUM_LRC_API = "BAIDU_COULD_ALBUM_LRC_API";
    public static final String BAIDU_CLOUD_API_SEARCH = "BAIDU_CLOUD_API_SEARCH";
    public static final String GECIMI_LYRIC_URL = "GECIMI_LYRIC_URL";
    public static final String GECIMI_IMAGE_URL = "GECIMI_IMAGE_URL";
    public static final String MIGU_SONG_API_SEARCH = "MIGU_SONG_API_SEARCH";
    public static final String MIGU_LYRIC_URL = "MIGU_LYRIC_URL";

    /**
     * The names from here through KUGOU_SEARCH only set the boolean flags below and never store a
     * url.
     */
    public static final String LASTFM_SEARCH = "LASTFM_SEARCH";
    public static final String MUSICBRAINZ_SEARCH = "MUSICBRAINZ_SEARCH";
    public static final String DISCOGS_SEARCH = "DISCOGS_SEARCH";
    public static final String GENIUS_SEARCH = "GENIUS_SEARCH";
    public static final String DEEZER_SEARCH = "DEEZER_SEARCH";
    public static final String QQ_SEARCH = "QQ_SEARCH";
    public static final String KUWO_SEARCH = "KUWO_SEARCH";
    public static final String WANGYI_LYRIC_SEARCH = "WANGYI_LYRIC_SEARCH";
    public static final String DOUBAN_SEARCH = "DOUBAN_SEARCH";
    public static final String KUGOU_SEARCH = "KUGOU_SEARCH";

    /**
     * When CoverManager fills these maps, each holds at most the two keys KEY_SEARCH and
     * KEY_DETAIL; the setters can replace a map wholesale.
     */
    public HashMap<String, String> appleMusicUrls = new HashMap<>();
    public HashMap<String, String> cloudMusicUrls = new HashMap<>();
    public HashMap<String, String> kugouUrls = new HashMap<>();
    public String baiduImageUrl;
    public HashMap<String, String> baiduUrls = new HashMap<>();
    public HashMap<String, String> gecimiUrls = new HashMap<>();
    public HashMap<String, String> miguUrls = new HashMap<>();

    /**
     * Every flag is false until an entry with the matching name is applied.
     */
    public boolean lastfmEnabled;
    public boolean musicbrainzEnabled;
    public boolean discogsEnabled;
    public boolean geniusEnabled;
    public boolean deezerEnabled;
    public boolean qqEnabled;
    public boolean kuwoEnabled;
    public boolean wangyiLyricEnabled;
    public boolean doubanEnabled;
    public boolean kugouEnabled;

    /**
     * Map keys shared by CoverManager and the readers of the maps; their values are internal
     * labels, not server names.
     */
    public static final String KEY_SEARCH = "key_search";
    public static final String KEY_DETAIL = "key_detail";


    public HashMap<String, String> getAppleMusicUrls() {
        return appleMusicUrls;
    }

    public HashMap<String, String> getBaiduUrls() {
        return baiduUrls;
    }

    public HashMap<String, String> getCloudMusicUrls() {
        return cloudMusicUrls;
    }

    public HashMap<String, String> getGecimiUrls() {
        return gecimiUrls;
    }

    public HashMap<String, String> getKugouUrls() {
        return kugouUrls;
    }

    // Falls back to built-in endpoints when no entries were configured
    public HashMap<String, String> getMiguUrls() {
        // Fills the map in place on first read, so it is never empty after a call. A later entry
        // for one key overrides only that default; e.g. a lone MIGU_SONG_API_SEARCH entry keeps
        // the default detail url.
        if (miguUrls.isEmpty()) {
            miguUrls.put(KEY_SEARCH, "https://pd.musicapp.migu.cn/MIGUM2.0/v1.0/content/search_all.do");
            miguUrls.put(KEY_DETAIL, "https://music.migu.cn/v3/api/music/audioPlayer/getLyric");
        }
        return miguUrls;
    }

    public String getBaiduImageUrl() {
        return baiduImageUrl;
    }

    public boolean isDoubanEnabled() {
        return doubanEnabled;
    }

    public boolean isKugouEnabled() {
        return kugouEnabled;
    }

    public boolean isWangyiLyricEnabled() {
        return wangyiLyricEnabled;
    }

    public boolean isKuwoEnabled() {
        return kuwoEnabled;
    }

    public boolean isQqEnabled() {
        return qqEnabled;
    }

    public boolean isMusicbrainzEnabled() {
        return musicbrainzEnabled;
    }

    public boolean isLastfmEnabled() {
        return lastfmEnabled;
    }

    public boolean isDeezerEnabled() {
        return deezerEnabled;
    }

    public boolean isDiscogsEnabled() {
        return discogsEnabled;
    }

    public boolean isGeniusEnabled() {
        return geniusEnabled;
    }

    public void setAppleMusicUrls(HashMap<String, String> appleMusicUrls) {
        this.appleMusicUrls = appleMusicUrls;
    }

    public void setBaiduImageUrl(String baiduImageUrl) {
        this.baiduImageUrl = baiduImageUrl;
    }

    public void setBaiduUrls(HashMap<String, String> baiduUrls) {
        this.baiduUrls = baiduUrls;
    }

    public void setDeezerEnabled(boolean deezerEnabled) {
        this.deezerEnabled = deezerEnabled;
    }

    public void setDiscogsEnabled(boolean discogsEnabled) {
        this.discogsEnabled = discogsEnabled;
    }

    public void setDoubanEnabled(boolean doubanEnabled) {
        this.doubanEnabled = doubanEnabled;
    }

    public void setGecimiUrls(HashMap<String, String> gecimiUrls) {
        this.gecimiUrls = gecimiUrls;
    }

    public void setGeniusEnabled(boolean geniusEnabled) {
        this.geniusEnabled = geniusEnabled;
    }

    public void setKugouEnabled(boolean kugouEnabled) {
        this.kugouEnabled = kugouEnabled;
    }

    public void setKugouUrls(HashMap<String, String> kugouUrls) {
        this.kugouUrls = kugouUrls;
    }

    public void setKuwoEnabled(boolean kuwoEnabled) {
        this.kuwoEnabled = kuwoEnabled;
    }

    public void setLastfmEnabled(boolean lastfmEnabled) {
        this.lastfmEnabled = lastfmEnabled;
    }

    public void setMusicbrainzEnabled(boolean musicbrainzEnabled) {
        this.musicbrainzEnabled = musicbrainzEnabled;
    }

    public void setQqEnabled(boolean qqEnabled) {
        this.qqEnabled = qqEnabled;
    }

    public void setWangyiLyricEnabled(boolean wangyiLyricEnabled) {
        this.wangyiLyricEnabled = wangyiLyricEnabled;
    }


    public void setCloudMusicUrls(HashMap<String, String> cloudMusicUrls) {
        this.cloudMusicUrls = cloudMusicUrls;
    }

    /**
     * Only five sources count here. A config holding only appleMusicUrls, miguUrls or flags is
     * still empty; e.g. a single APPLE_MUSIC_SEARCH entry leaves it empty, so CoverManager keeps
     * its old config. The maps checked here must not be null.
     */
    public boolean isConfigEmpty() {
        if (cloudMusicUrls.isEmpty() && baiduUrls.isEmpty()
                && gecimiUrls.isEmpty() && kugouUrls.isEmpty()
                && TextUtils.isEmpty(baiduImageUrl))
            return true;

        return false;
    }
}
