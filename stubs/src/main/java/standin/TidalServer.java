package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the Tidal API (api.tidal.com) and its sign-in server (auth.tidal.com), which can't
 * be had: the endpoints that the app calls, over TLS behind HttpsTunnel, answered from the
 * catalogue of artists, albums, playlists and tracks that its caller gives it. Lists page by limit and offset,
 * search filters by the query and types. Sign-in is a plain stand-in: every device code that it
 * handed out is granted a token at once. No account has a subscription, so a stream is refused as
 * the real server refuses an account without one.
 */
public class TidalServer extends NanoHTTPD {
    private final Map<Long, JSONObject> artists = new LinkedHashMap<>();
    private final Map<Long, JSONObject> albums = new LinkedHashMap<>();
    private final Map<Long, JSONObject> tracks = new LinkedHashMap<>();
    private final Map<String, JSONObject> playlists = new LinkedHashMap<>();
    private final Map<String, List<Long>> playlistTracks = new HashMap<>();
    private final Map<String, String> deviceCodes = new HashMap<>();
    /** Genre path to name, and each album's genre path. */
    private final Map<String, String> genres = new LinkedHashMap<>();
    private final Map<Long, String> albumGenres = new HashMap<>();
    /** Access token to user id, and each user's favourites by type. */
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<Long, Map<String, List<Object>>> favourites = new HashMap<>();
    private long nextUser = 501;

    public TidalServer() throws Exception {
        super("127.0.0.1", 0);
        HttpsTunnel.serve(this, "api.tidal.com", "auth.tidal.com");
        start(SOCKET_READ_TIMEOUT, true);
    }

    public synchronized void addArtist(long id, String name) {
        JSONObject artist = new JSONObject(true);
        artist.put("id", id);
        artist.put("name", name);
        artist.put("picture", UUID.nameUUIDFromBytes(name.getBytes()).toString());
        artist.put("popularity", (int) (id % 100));
        artists.put(id, artist);
    }

    /** An album of the artist in a genre, its tracks numbered on from 3001 in the order they are given. */
    public synchronized void addAlbum(long id, String title, long artistId, String quality, String date, String genre, String... trackTitles) {
        JSONObject album = new JSONObject(true);
        album.put("id", id);
        album.put("title", title);
        album.put("numberOfTracks", trackTitles.length);
        album.put("duration", trackTitles.length * 5);
        album.put("releaseDate", date);
        album.put("streamStartDate", date + "T00:00:00.000+0000");
        album.put("cover", UUID.nameUUIDFromBytes(title.getBytes()).toString());
        album.put("audioQuality", quality);
        album.put("type", "ALBUM");
        album.put("streamReady", true);
        genres.put(genre.toLowerCase(Locale.ROOT), genre);
        albumGenres.put(id, genre.toLowerCase(Locale.ROOT));
        album.put("artist", brief(artists.get(artistId)));
        album.put("artists", new JSONArray(List.of(brief(artists.get(artistId)))));
        albums.put(id, album);
        for (int i = 0; i < trackTitles.length; i++) {
            JSONObject track = new JSONObject(true);
            long trackId = 3001 + tracks.size();
            track.put("id", trackId);
            track.put("title", trackTitles[i]);
            track.put("duration", 5);
            track.put("trackNumber", i + 1);
            track.put("volumeNumber", 1);
            track.put("audioQuality", quality);
            track.put("streamReady", true);
            track.put("allowStreaming", true);
            track.put("artist", brief(artists.get(artistId)));
            track.put("artists", new JSONArray(List.of(brief(artists.get(artistId)))));
            JSONObject onAlbum = new JSONObject(true);
            onAlbum.put("id", id);
            onAlbum.put("title", title);
            onAlbum.put("cover", album.getString("cover"));
            track.put("album", onAlbum);
            tracks.put(trackId, track);
        }
    }

    public synchronized void addPlaylist(String title, String description, long... trackIds) {
        String uuid = UUID.nameUUIDFromBytes(title.getBytes()).toString();
        JSONObject playlist = new JSONObject(true);
        playlist.put("uuid", uuid);
        playlist.put("title", title);
        playlist.put("description", description);
        playlist.put("numberOfTracks", trackIds.length);
        playlist.put("duration", trackIds.length * 5);
        playlist.put("type", "EDITORIAL");
        playlist.put("publicPlaylist", true);
        playlist.put("image", UUID.nameUUIDFromBytes(description.getBytes()).toString());
        playlist.put("squareImage", playlist.getString("image"));
        playlist.put("lastUpdated", "2022-01-01T00:00:00.000+0000");
        // an editorial playlist's creator is no user
        JSONObject creator = new JSONObject(true);
        creator.put("id", 0);
        playlist.put("creator", creator);
        playlists.put(uuid, playlist);
        List<Long> ids = new ArrayList<>();
        for (long id : trackIds) {
            ids.add(id);
        }
        playlistTracks.put(uuid, ids);
    }

    private static JSONObject brief(JSONObject artist) {
        JSONObject brief = new JSONObject(true);
        brief.put("id", artist.get("id"));
        brief.put("name", artist.get("name"));
        return brief;
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        try {
            Map<String, String> body = new HashMap<>();
            if (Method.POST.equals(session.getMethod())) {
                session.parseBody(body);
            }
            Map<String, String> in = session.getParms();
            String host = session.getHeaders().getOrDefault("host", "").replaceAll(":\\d+$", "");
            String[] path = session.getUri().replaceFirst("^/v1/", "").split("/");
            if ("auth.tidal.com".equals(host)) {
                return auth(path, in);
            }
            if (path[0].equals("sessions")) {
                Long user = user(session);
                if (user == null) {
                    return error(Response.Status.UNAUTHORIZED, 6001, "The token has expired");
                }
                JSONObject answer = new JSONObject(true);
                answer.put("sessionId", "s" + user + "-" + session.getHeaders().get("authorization").hashCode());
                answer.put("userId", user);
                answer.put("countryCode", "US");
                return json(answer);
            }
            if (path[0].equals("users")) {
                return user(session, path, in);
            }
            if (session.getHeaders().get("authorization") == null && session.getHeaders().get("x-tidal-sessionid") == null) {
                return error(Response.Status.UNAUTHORIZED, 6001, "No credentials");
            }
            switch (path[0]) {
                case "genres":
                    if (path.length == 1) {
                        JSONArray list = new JSONArray();
                        for (Map.Entry<String, String> genre : genres.entrySet()) {
                            JSONObject item = new JSONObject(true);
                            item.put("name", genre.getValue());
                            item.put("path", genre.getKey());
                            item.put("hasAlbums", true);
                            item.put("hasPlaylists", false);
                            item.put("hasTracks", true);
                            item.put("hasArtists", false);
                            item.put("hasVideos", false);
                            list.add(item);
                        }
                        return newFixedLengthResponse(Response.Status.OK, "application/json", list.toJSONString());
                    }
                    if (genres.containsKey(path[1]) && path[2].equals("albums")) {
                        return json(page(where(albums.values(), a -> path[1].equals(albumGenres.get(a.getLongValue("id")))), in));
                    }
                    if (genres.containsKey(path[1]) && path[2].equals("tracks")) {
                        return json(page(tracksWhere(t -> path[1].equals(albumGenres.get(t.getJSONObject("album").getLongValue("id")))), in));
                    }
                    // fall through: the editorial ranking of the whole catalogue
                case "featured":
                case "rising":
                case "master":
                    // each editorial list ranks the catalogue its own way
                    boolean wantAlbums = path[path.length - 1].equals("albums");
                    List<JSONObject> ranked = new ArrayList<>(wantAlbums ? albums.values() : playlists.values());
                    String sortKey = wantAlbums ? (path[0].equals("featured") || path[0].equals("rising") ? "releaseDate" : "audioQuality") : "title";
                    ranked.sort((a, b) -> b.getString(sortKey).compareTo(a.getString(sortKey)));
                    return json(page(ranked, in));
                case "albums":
                    return listOf(tracksWhere(t -> t.getJSONObject("album").getLongValue("id") == Long.parseLong(path[1])), in, albums.containsKey(Long.parseLong(path[1])));
                case "artists": {
                    long artistId = Long.parseLong(path[1]);
                    if (!artists.containsKey(artistId)) {
                        return error(Response.Status.NOT_FOUND, 2001, "Artist not found");
                    }
                    if ("albums".equals(path[2])) {
                        return json(page(where(albums.values(), a -> a.getJSONObject("artist").getLongValue("id") == artistId), in));
                    } else if ("toptracks".equals(path[2])) {
                        return listOf(tracksWhere(t -> t.getJSONObject("artist").getLongValue("id") == artistId), in, true);
                    }
                    return json(page(where(artists.values(), a -> a.getLongValue("id") != artistId), in));
                }
                case "playlists": {
                    JSONObject playlist = playlists.get(path[1]);
                    if (playlist == null) {
                        return error(Response.Status.NOT_FOUND, 2001, "Playlist not found");
                    }
                    if (path.length == 2) {
                        return json(playlist);
                    }
                    List<JSONObject> items = new ArrayList<>();
                    for (long id : playlistTracks.get(path[1])) {
                        JSONObject item = new JSONObject(true);
                        item.put("type", "track");
                        item.put("item", tracks.get(id));
                        items.add(item);
                    }
                    return json(page(items, in));
                }
                case "search":
                    return search(in);
                case "tracks":
                    if (!tracks.containsKey(Long.parseLong(path[1]))) {
                        return error(Response.Status.NOT_FOUND, 2001, "Track not found");
                    }
                    // no account here holds a subscription, and a stream needs one
                    return error(Response.Status.UNAUTHORIZED, 4005, "Asset is not ready for playback: no active subscription");
                default:
                    return error(Response.Status.NOT_FOUND, 404, "Not found");
            }
        } catch (Exception e) {
            return error(Response.Status.BAD_REQUEST, 1002, String.valueOf(e));
        }
    }

    private Response auth(String[] path, Map<String, String> in) {
        String endpoint = path[path.length - 1];
        if ("device_authorization".equals(endpoint)) {
            String userCode = Integer.toString(deviceCodes.size() + 10000, 36).toUpperCase(Locale.ROOT);
            String deviceCode = UUID.randomUUID().toString();
            deviceCodes.put(deviceCode, userCode);
            JSONObject answer = new JSONObject(true);
            answer.put("deviceCode", deviceCode);
            answer.put("userCode", userCode);
            answer.put("verificationUri", "link.tidal.com");
            answer.put("verificationUriComplete", "link.tidal.com/" + userCode);
            answer.put("expiresIn", 300);
            answer.put("interval", 2);
            return json(answer);
        }
        String userCode = "refresh_token".equals(in.get("grant_type")) ? refreshed(in.get("refresh_token")) : deviceCodes.remove(in.get("device_code"));
        if (userCode == null) {
            return error(Response.Status.BAD_REQUEST, 11001, "expired_token");
        }
        long user = nextUser++;
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JSONObject answer = new JSONObject(true);
        answer.put("access_token", token);
        answer.put("refresh_token", "r" + userCode + "." + user);
        answer.put("token_type", "Bearer");
        answer.put("expires_in", 604800);
        JSONObject account = new JSONObject(true);
        account.put("userId", user);
        account.put("username", "user" + userCode.toLowerCase(Locale.ROOT));
        account.put("countryCode", "US");
        answer.put("user", account);
        return json(answer);
    }

    private String refreshed(String refreshToken) {
        return refreshToken != null && refreshToken.startsWith("r") ? refreshToken.substring(1, refreshToken.indexOf('.')) : null;
    }

    private Long user(IHTTPSession session) {
        String authorization = session.getHeaders().getOrDefault("authorization", "");
        return tokens.get(authorization.replaceFirst("^Bearer ", ""));
    }

    /** A user's subscription (none) and favourites. */
    private Response user(IHTTPSession session, String[] path, Map<String, String> in) {
        Long user = user(session);
        if (user == null || !String.valueOf(user).equals(path[1])) {
            return error(Response.Status.UNAUTHORIZED, 6001, "The token has expired");
        }
        if ("subscription".equals(path[2])) {
            JSONObject subscription = new JSONObject(true);
            subscription.put("type", "FREE");
            subscription.put("offlineGracePeriod", 0);
            JSONObject answer = new JSONObject(true);
            answer.put("status", "ACTIVE");
            answer.put("subscription", subscription);
            answer.put("highestSoundQuality", "LOW");
            answer.put("canGetTrial", "false");
            return json(answer);
        }
        if (!"favorites".equals(path[2])) {
            return json(page(new ArrayList<>(), in));
        }
        String type = path[3];
        List<Object> saved = favourites.computeIfAbsent(user, u -> new HashMap<>()).computeIfAbsent(type, t -> new ArrayList<>());
        if (Method.POST.equals(session.getMethod())) {
            for (String id : in.getOrDefault(type.equals("playlists") ? "uuids" : type.replaceAll("s$", "Ids"), "").split(",")) {
                Object key = type.equals("playlists") ? id : (Object) Long.parseLong(id);
                if (!id.isEmpty() && !saved.contains(key)) {
                    saved.add(key);
                }
            }
            return json(new JSONObject());
        }
        if (Method.DELETE.equals(session.getMethod())) {
            for (String id : path[4].split(",")) {
                saved.remove(type.equals("playlists") ? id : (Object) Long.parseLong(id));
            }
            return json(new JSONObject());
        }
        List<JSONObject> items = new ArrayList<>();
        for (Object id : saved) {
            JSONObject item = new JSONObject(true);
            item.put("created", "2022-01-01T00:00:00.000+0000");
            item.put("item", type.equals("albums") ? albums.get(id) : type.equals("artists") ? artists.get(id)
                    : type.equals("tracks") ? tracks.get(id) : playlists.get(id));
            items.add(item);
        }
        return json(page(items, in));
    }

    private Response search(Map<String, String> in) {
        String query = in.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        String types = in.getOrDefault("types", "ARTISTS,ALBUMS,TRACKS,PLAYLISTS").toUpperCase(Locale.ROOT);
        Predicate<JSONObject> named = o -> (o.containsKey("name") ? o.getString("name") : o.getString("title")).toLowerCase(Locale.ROOT).contains(query);
        JSONObject answer = new JSONObject(true);
        if (types.contains("ARTISTS")) answer.put("artists", page(where(artists.values(), named), in));
        if (types.contains("ALBUMS")) answer.put("albums", page(where(albums.values(), named), in));
        if (types.contains("TRACKS")) answer.put("tracks", page(where(tracks.values(), named), in));
        if (types.contains("PLAYLISTS")) answer.put("playlists", page(where(playlists.values(), named), in));
        return json(answer);
    }

    private List<JSONObject> tracksWhere(Predicate<JSONObject> test) {
        return where(tracks.values(), test);
    }

    private Response listOf(List<JSONObject> items, Map<String, String> in, boolean found) {
        return found ? json(page(items, in)) : error(Response.Status.NOT_FOUND, 2001, "Album not found");
    }

    private static List<JSONObject> where(Iterable<JSONObject> all, Predicate<JSONObject> test) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject o : all) {
            if (test.test(o)) {
                items.add(o);
            }
        }
        return items;
    }

    static JSONObject page(List<JSONObject> items, Map<String, String> in) {
        int offset = Math.max(0, Integer.parseInt(in.getOrDefault("offset", "0")));
        int limit = Math.max(0, Integer.parseInt(in.getOrDefault("limit", "10")));
        JSONObject answer = new JSONObject(true);
        answer.put("limit", limit);
        answer.put("offset", offset);
        answer.put("totalNumberOfItems", items.size());
        answer.put("items", new JSONArray(new ArrayList<>(items.subList(Math.min(offset, items.size()), Math.min(offset + limit, items.size())))));
        return answer;
    }

    private static Response json(JSONObject answer) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect));
    }

    private static Response error(Response.Status status, int subStatus, String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", status.getRequestStatus());
        answer.put("subStatus", subStatus);
        answer.put("userMessage", message);
        return newFixedLengthResponse(status, "application/json", answer.toJSONString());
    }
}
