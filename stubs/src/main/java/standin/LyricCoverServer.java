package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the lyric and cover sites the app searches (KuGou, Baidu, NetEase, Migu, Apple
 * Music, QQ), which can't be had: a small HTTP server on 127.0.0.1 that holds the songs it is
 * given (title, artist, album, lyric text, cover image) and answers each site's search with the
 * songs whose title, artist and album hold every word of the request, then their lyrics and
 * covers by id. It also answers the vendor's constant list, which names these sites' addresses
 * to the app, with its own; the app is pointed at it by its debug settings.
 */
public class LyricCoverServer extends NanoHTTPD {
    private static final class Song {
        final String id;
        final String words;
        final String lrc;
        final byte[] cover;

        Song(String id, String title, String artist, String album, String lrc, byte[] cover) {
            this.id = id;
            this.words = (title + " " + artist + " " + album).toLowerCase(Locale.ROOT);
            this.lrc = lrc;
            this.cover = cover;
        }
    }

    private final List<Song> songs = new ArrayList<>();

    public LyricCoverServer() throws Exception {
        super("127.0.0.1", 0);
        start(SOCKET_READ_TIMEOUT, true);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    /** A song the sites know; its lyric or cover may be null. */
    public synchronized void addSong(String title, String artist, String album, String lrc, byte[] cover) {
        songs.add(new Song(String.valueOf(songs.size() + 1), title, artist, album, lrc, cover));
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        String path = session.getUri();
        Map<String, String> in = session.getParms();
        JSONObject answer = new JSONObject();
        if ("/app/constant/getAppConstant".equals(path)) {
            JSONArray result = new JSONArray();
            constant(result, "KUGOU_SEARCH_IMAGE_URL", "kugou/search?");
            constant(result, "KUGOU_SEARCH_IMAGE_DEAIL_URL", "kugou/detail?hash=");
            constant(result, "BAIDU_CLOUD_API_SEARCH", "baidu/search?query=");
            constant(result, "BAIDU_COULD_ALBUM_LRC_API", "baidu/song?songid=");
            constant(result, "BAIDU_SEARCH_IMAGE_URL", "baidu/image?word=");
            constant(result, "CLOUD_MUSIC_API_SEARCH", "netease/search?");
            constant(result, "CLOUD_MUSIC_API_MUSICLRC", "netease/lyric?");
            constant(result, "MIGU_SONG_API_SEARCH", "migu/search");
            constant(result, "MIGU_LYRIC_URL", "migu/lyric");
            constant(result, "APPLE_MUSIC_SEARCH", "apple/");
            answer.put("resultCode", "0");
            answer.put("result", result);
        } else if ("/kugou/search".equals(path)) {
            JSONArray info = new JSONArray();
            for (Song song : find(in.get("keyword"))) {
                info.add(new JSONObject().fluentPut("hash", song.id));
            }
            answer.put("data", new JSONObject().fluentPut("info", info));
        } else if ("/kugou/detail".equals(path)) {
            Song song = byId(in.get("hash"));
            if (song != null) {
                answer.put("data", new JSONObject().fluentPut("lyrics", song.lrc).fluentPut("img", image(song)));
            }
        } else if ("/baidu/search".equals(path)) {
            JSONArray found = new JSONArray();
            for (Song song : find(in.get("query"))) {
                found.add(new JSONObject().fluentPut("songid", song.id));
            }
            answer.put("song", found);
        } else if ("/baidu/song".equals(path)) {
            Song song = byId(in.get("songid"));
            if (song != null) {
                JSONObject entry = new JSONObject().fluentPut("songPicRadio", image(song));
                entry.put("lrcLink", song.lrc == null ? null : baseUrl() + "lrc/" + song.id);
                answer.put("data", new JSONObject().fluentPut("songList", new JSONArray().fluentAdd(entry)));
            }
        } else if ("/baidu/image".equals(path)) {
            JSONArray data = new JSONArray();
            for (Song song : find(in.get("word"))) {
                if (song.cover != null) {
                    data.add(new JSONObject().fluentPut("thumbURL", image(song)));
                }
            }
            answer.put("data", data);
        } else if ("/netease/search".equals(path)) {
            JSONArray found = new JSONArray();
            for (Song song : find(in.get("s"))) {
                found.add(new JSONObject().fluentPut("id", song.id)
                        .fluentPut("album", new JSONObject().fluentPut("picUrl", image(song))));
            }
            answer.put("result", new JSONObject().fluentPut("songs", found));
        } else if ("/netease/lyric".equals(path)) {
            Song song = byId(in.get("id"));
            if (song != null && song.lrc != null) {
                answer.put("lrc", new JSONObject().fluentPut("lyric", song.lrc));
            }
        } else if ("/migu/search".equals(path)) {
            JSONArray found = new JSONArray();
            for (Song song : find(in.get("text"))) {
                found.add(new JSONObject().fluentPut("copyrightId", song.id));
            }
            answer.put("songResultData", new JSONObject().fluentPut("result", found));
        } else if ("/migu/lyric".equals(path)) {
            Song song = byId(in.get("copyrightId"));
            answer.put("lyric", song == null ? null : song.lrc);
        } else if (path.startsWith("/apple/") && path.endsWith("/search")) {
            JSONArray data = new JSONArray();
            for (Song song : find(in.get("term"))) {
                if (song.cover != null) {
                    JSONObject artwork = new JSONObject().fluentPut("url", image(song) + "?w={w}&h={h}");
                    data.add(new JSONObject().fluentPut("attributes", new JSONObject().fluentPut("artwork", artwork)));
                }
            }
            answer.put("results", new JSONObject().fluentPut(in.get("types"), new JSONObject().fluentPut("data", data)));
        } else if (path.startsWith("/lrc/") && byId(path.substring(5)) != null) {
            return newFixedLengthResponse(Response.Status.OK, "text/plain; charset=utf-8", byId(path.substring(5)).lrc);
        } else if (path.startsWith("/img/") && byId(path.substring(5)) != null && byId(path.substring(5)).cover != null) {
            byte[] cover = byId(path.substring(5)).cover;
            return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(cover), cover.length);
        } else {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such page");
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", answer.toJSONString());
    }

    private void constant(JSONArray result, String name, String path) {
        result.add(new JSONObject().fluentPut("name", name).fluentPut("url", baseUrl() + path));
    }

    /** The songs whose title, artist and album hold every word of the request. */
    private List<Song> find(String request) {
        List<Song> found = new ArrayList<>();
        String[] words = request == null ? new String[0] : request.toLowerCase(Locale.ROOT).trim().split("[\\s+]+");
        for (Song song : songs) {
            boolean all = words.length > 0 && !words[0].isEmpty();
            for (String word : words) {
                all &= song.words.contains(word);
            }
            if (all) {
                found.add(song);
            }
        }
        return found;
    }

    private Song byId(String id) {
        for (Song song : songs) {
            if (song.id.equals(id)) {
                return song;
            }
        }
        return null;
    }

    private String image(Song song) {
        return song.cover == null ? null : baseUrl() + "img/" + song.id;
    }
}
