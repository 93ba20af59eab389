package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for a Subsonic media server, which can't be had: a small HTTP server on 127.0.0.1 (or, for
 * the app's network scan, on all the machine's addresses) that
 * speaks the part of the Subsonic REST API (JSON, "f=json") that the app calls, from the users,
 * tracks and playlists a test gives it. Artists, albums and genres are gathered from the tracks;
 * every answer is worked out from the request (credentials, ids, query, size and offset), and
 * stream.view serves the track's own bytes. Its web page at /app/ names the product.
 */
public class SubsonicServer extends NanoHTTPD {
    private static final class Track {
        final String id, title, artist, album, genre, suffix;
        final int track, year, duration;
        final byte[] audio;

        Track(String id, String title, String artist, String album, String genre, int track, int year, int duration, String suffix, byte[] audio) {
            this.id = id;
            this.title = title;
            this.artist = artist;
            this.album = album;
            this.genre = genre;
            this.track = track;
            this.year = year;
            this.duration = duration;
            this.suffix = suffix;
            this.audio = audio;
        }
    }

    private final Map<String, String> users = new HashMap<>();
    private final List<Track> tracks = new ArrayList<>();
    private final Map<String, List<String>> playlists = new LinkedHashMap<>();
    private final Random random = new Random();

    public SubsonicServer() throws Exception {
        this("127.0.0.1", 0);
    }

    /** On all the machine's addresses at the given port, where the app's network scan finds a server. */
    public SubsonicServer(int port) throws Exception {
        this(null, port);
    }

    private SubsonicServer(String host, int port) throws Exception {
        super(host, port);
        start(SOCKET_READ_TIMEOUT, true);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    public synchronized void addUser(String name, String password) {
        users.put(name, password);
    }

    /** A track of the library; its id is returned. */
    public synchronized String addTrack(String title, String artist, String album, String genre, int track, int year, int seconds, String suffix, byte[] audio) {
        String id = "tr-" + (tracks.size() + 1);
        tracks.add(new Track(id, title, artist, album, genre, track, year, seconds, suffix, audio));
        return id;
    }

    public synchronized String addPlaylist(String name, String... trackIds) {
        String id = "pl-" + (playlists.size() + 1);
        List<String> entries = new ArrayList<>();
        Collections.addAll(entries, trackIds);
        playlists.put(id + "\n" + name, entries);
        return id;
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        Map<String, String> in = session.getParms();
        if (session.getUri().equals("/app/")) {
            return newFixedLengthResponse(Response.Status.OK, "text/html", "<html><head><title>Subsonic</title></head></html>");
        }
        String method = session.getUri().replaceFirst("^/rest/", "").replaceFirst("\\.view$", "");
        String password = in.get("p");
        if (password != null && password.startsWith("enc:")) {
            password = new String(hex(password.substring(4)));
        }
        if (in.get("u") == null || !users.containsKey(in.get("u")) || !users.get(in.get("u")).equals(password)) {
            return error(40, "Wrong username or password");
        }
        try {
            if ("stream".equals(method) || "download".equals(method)) {
                Track t = track(in.get("id"));
                if (t == null) {
                    return error(70, "Song not found");
                }
                return newFixedLengthResponse(Response.Status.OK, "audio/" + t.suffix, new ByteArrayInputStream(t.audio), t.audio.length);
            }
            JSONObject answer = ok();
            switch (method) {
                case "ping":
                    break;
                case "getArtists": answer.put("artists", artists()); break;
                case "getArtist": {
                    JSONObject artist = artist(in.get("id"));
                    if (artist == null) return error(70, "Artist not found");
                    answer.put("artist", artist);
                    break;
                }
                case "getAlbum": {
                    JSONObject album = album(in.get("id"), true);
                    if (album == null) return error(70, "Album not found");
                    answer.put("album", album);
                    break;
                }
                case "getAlbumList":
                case "getAlbumList2": answer.put("albumList", wrap("album", albumList(in))); break;
                case "getRandomSongs": {
                    List<Track> pick = byGenre(in.get("genre"));
                    Collections.shuffle(pick, random);
                    answer.put("randomSongs", wrap("song", songs(page(pick, 0, number(in, "size", 10)))));
                    break;
                }
                case "getSongsByGenre":
                    answer.put("songsByGenre", wrap("song", songs(page(byGenre(in.get("genre")), number(in, "offset", 0), number(in, "count", 10)))));
                    break;
                case "getGenres": answer.put("genres", wrap("genre", genres())); break;
                case "search3": answer.put("searchResult3", search(in)); break;
                case "getPlaylists": answer.put("playlists", wrap("playlist", playlistList(false, null))); break;
                case "getPlaylist": {
                    JSONArray found = playlistList(true, in.get("id"));
                    if (found.isEmpty()) return error(70, "Playlist not found");
                    answer.put("playlist", found.get(0));
                    break;
                }
                case "getPodcasts": answer.put("podcasts", wrap("channel", new JSONArray())); break;
                default:
                    return error(0, "Unknown method " + method);
            }
            return json(answer);
        } catch (Exception e) {
            return error(0, String.valueOf(e));
        }
    }

    private static JSONObject ok() {
        JSONObject answer = new JSONObject(true);
        answer.put("status", "ok");
        answer.put("version", "1.16.1");
        return answer;
    }

    private static Response error(int code, String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", "failed");
        answer.put("version", "1.16.1");
        JSONObject error = new JSONObject(true);
        error.put("code", code);
        error.put("message", message);
        answer.put("error", error);
        return json(answer);
    }

    private static Response json(JSONObject answer) {
        JSONObject root = new JSONObject();
        root.put("subsonic-response", answer);
        return newFixedLengthResponse(Response.Status.OK, "application/json", root.toJSONString());
    }

    private static JSONObject wrap(String name, JSONArray list) {
        JSONObject wrapper = new JSONObject();
        wrapper.put(name, list);
        return wrapper;
    }

    private static int number(Map<String, String> in, String name, int fallback) {
        String value = in.get(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    private static <T> List<T> page(List<T> list, int offset, int size) {
        int from = Math.min(Math.max(offset, 0), list.size());
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(size, 0))));
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String key(String prefix, String name) {
        return prefix + Integer.toHexString(name.hashCode());
    }

    private Track track(String id) {
        for (Track t : tracks) {
            if (t.id.equals(id)) return t;
        }
        return null;
    }

    private List<Track> byGenre(String genre) {
        List<Track> list = new ArrayList<>();
        for (Track t : tracks) {
            if (genre == null || genre.isEmpty() || genre.equalsIgnoreCase(t.genre)) list.add(t);
        }
        return list;
    }

    private JSONObject song(Track t) {
        JSONObject song = new JSONObject(true);
        song.put("id", t.id);
        song.put("parent", key("al-", t.album));
        song.put("title", t.title);
        song.put("album", t.album);
        song.put("artist", t.artist);
        song.put("albumId", key("al-", t.album));
        song.put("artistId", key("ar-", t.artist));
        song.put("coverArt", key("al-", t.album));
        song.put("genre", t.genre);
        song.put("track", t.track);
        song.put("discNumber", 1);
        song.put("year", t.year);
        song.put("duration", t.duration);
        song.put("size", t.audio.length);
        song.put("suffix", t.suffix);
        song.put("bitRate", t.duration > 0 ? (int) (t.audio.length * 8L / 1000 / t.duration) : 0);
        return song;
    }

    private JSONArray songs(List<Track> list) {
        JSONArray songs = new JSONArray();
        for (Track t : list) songs.add(song(t));
        return songs;
    }

    /** The albums in the order their first track was added, each with its tracks. */
    private Map<String, List<Track>> albums() {
        Map<String, List<Track>> albums = new LinkedHashMap<>();
        for (Track t : tracks) albums.computeIfAbsent(t.album, a -> new ArrayList<>()).add(t);
        return albums;
    }

    private JSONObject album(String id, boolean withSongs) {
        for (Map.Entry<String, List<Track>> e : albums().entrySet()) {
            if (!key("al-", e.getKey()).equals(id)) continue;
            Track first = e.getValue().get(0);
            JSONObject album = new JSONObject(true);
            album.put("id", id);
            album.put("name", e.getKey());
            album.put("title", e.getKey());
            album.put("album", e.getKey());
            album.put("artist", first.artist);
            album.put("artistId", key("ar-", first.artist));
            album.put("coverArt", id);
            album.put("genre", first.genre);
            album.put("year", first.year);
            album.put("songCount", e.getValue().size());
            int duration = 0;
            for (Track t : e.getValue()) duration += t.duration;
            album.put("duration", duration);
            if (withSongs) album.put("song", songs(e.getValue()));
            return album;
        }
        return null;
    }

    private JSONArray albumsWhere(String artist, String query) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, List<Track>> e : albums().entrySet()) {
            String albumArtist = e.getValue().get(0).artist;
            if ((artist == null || artist.equals(albumArtist)) && (query == null || contains(e.getKey(), query))) {
                list.add(album(key("al-", e.getKey()), false));
            }
        }
        return list;
    }

    private JSONArray albumList(Map<String, String> in) {
        List<Object> list = new ArrayList<>(albumsWhere(null, null));
        String type = String.valueOf(in.get("type"));
        String genre = in.get("genre");
        if (genre != null) list.removeIf(a -> !genre.equalsIgnoreCase(((JSONObject) a).getString("genre")));
        switch (type.toLowerCase()) {
            case "newest": Collections.reverse(list); break;
            case "random": Collections.shuffle(list, random); break;
            case "alphabeticalbyname": list.sort((a, b) -> ((JSONObject) a).getString("name").compareToIgnoreCase(((JSONObject) b).getString("name"))); break;
            case "alphabeticalbyartist": list.sort((a, b) -> ((JSONObject) a).getString("artist").compareToIgnoreCase(((JSONObject) b).getString("artist"))); break;
            case "byyear": {
                int from = number(in, "fromYear", 0), to = number(in, "toYear", 9999);
                list.removeIf(a -> ((JSONObject) a).getIntValue("year") < Math.min(from, to) || ((JSONObject) a).getIntValue("year") > Math.max(from, to));
                break;
            }
            default: break;
        }
        return new JSONArray(page(list, number(in, "offset", 0), number(in, "size", 10)));
    }

    private List<String> artistNames() {
        List<String> names = new ArrayList<>();
        for (Track t : tracks) if (!names.contains(t.artist)) names.add(t.artist);
        names.sort(String::compareToIgnoreCase);
        return names;
    }

    private JSONObject artistEntry(String name) {
        JSONObject artist = new JSONObject(true);
        artist.put("id", key("ar-", name));
        artist.put("name", name);
        artist.put("coverArt", key("ar-", name));
        artist.put("albumCount", albumsWhere(name, null).size());
        return artist;
    }

    /** getArtists: the artists indexed under the upper-case first letter of their names. */
    private JSONObject artists() {
        Map<String, JSONArray> index = new LinkedHashMap<>();
        for (String name : artistNames()) {
            index.computeIfAbsent(name.substring(0, 1).toUpperCase(), l -> new JSONArray()).add(artistEntry(name));
        }
        JSONArray indexes = new JSONArray();
        for (Map.Entry<String, JSONArray> e : index.entrySet()) {
            JSONObject entry = new JSONObject(true);
            entry.put("name", e.getKey());
            entry.put("artist", e.getValue());
            indexes.add(entry);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("ignoredArticles", "");
        answer.put("index", indexes);
        return answer;
    }

    private JSONObject artist(String id) {
        for (String name : artistNames()) {
            if (key("ar-", name).equals(id)) {
                JSONObject artist = artistEntry(name);
                artist.put("album", albumsWhere(name, null));
                return artist;
            }
        }
        return null;
    }

    private JSONArray genres() {
        Map<String, JSONObject> genres = new LinkedHashMap<>();
        for (Map.Entry<String, List<Track>> e : albums().entrySet()) {
            for (Track t : e.getValue()) {
                JSONObject genre = genres.computeIfAbsent(t.genre, g -> {
                    JSONObject o = new JSONObject(true);
                    o.put("value", g);
                    o.put("songCount", 0);
                    o.put("albumCount", 0);
                    return o;
                });
                genre.put("songCount", genre.getIntValue("songCount") + 1);
            }
            JSONObject genre = genres.get(e.getValue().get(0).genre);
            genre.put("albumCount", genre.getIntValue("albumCount") + 1);
        }
        return new JSONArray(new ArrayList<Object>(genres.values()));
    }

    private static boolean contains(String text, String query) {
        return query.isEmpty() || text != null && text.toLowerCase().contains(query.toLowerCase());
    }

    /** search3: artists, albums and songs whose names hold the query ("" matches all), each paged. */
    private JSONObject search(Map<String, String> in) {
        String query = in.get("query") == null ? "" : in.get("query").replace("\"", "").replaceAll("\\*$", "");
        JSONArray artists = new JSONArray();
        for (String name : artistNames()) if (contains(name, query)) artists.add(artistEntry(name));
        List<Track> songs = new ArrayList<>();
        for (Track t : tracks) {
            if (contains(t.title, query) || contains(t.artist, query) || contains(t.album, query)) songs.add(t);
        }
        JSONObject result = new JSONObject(true);
        result.put("artist", new JSONArray(page(artists, number(in, "artistOffset", 0), number(in, "artistCount", 20))));
        result.put("album", new JSONArray(page(albumsWhere(null, query), number(in, "albumOffset", 0), number(in, "albumCount", 20))));
        result.put("song", songs(page(songs, number(in, "songOffset", 0), number(in, "songCount", 20))));
        return result;
    }

    private JSONArray playlistList(boolean withEntries, String id) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, List<String>> e : playlists.entrySet()) {
            String[] idName = e.getKey().split("\n", 2);
            if (id != null && !idName[0].equals(id)) continue;
            JSONObject playlist = new JSONObject(true);
            playlist.put("id", idName[0]);
            playlist.put("name", idName[1]);
            playlist.put("public", true);
            List<Track> entries = new ArrayList<>();
            int duration = 0;
            for (String trackId : e.getValue()) {
                Track t = track(trackId);
                if (t != null) {
                    entries.add(t);
                    duration += t.duration;
                }
            }
            playlist.put("songCount", entries.size());
            playlist.put("duration", duration);
            if (withEntries) playlist.put("entry", songs(entries));
            list.add(playlist);
        }
        return list;
    }
}
