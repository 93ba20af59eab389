package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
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
 * Stand-in for the Qobuz API (www.qobuz.com/api.json/0.2), which can't be had: the endpoints that
 * the app calls, over TLS behind HttpsTunnel, answered from the catalogue of artists, albums,
 * playlists and genres that its caller gives it. Lists page by limit and offset, search filters by the query
 * and type. Sign-in is a plain stand-in: its sign-in page sends the browser back to the app's
 * redirect address with a code, and each code it gave out is traded for a token once. No account
 * holds a subscription, so a file address is that of the track's sample, signed requests checked
 * against the app's secret. Each sample is a short tone that it makes.
 */
public class QobuzServer extends NanoHTTPD {
    private static final String API = "/api.json/0.2/";
    private final String appId;
    private final String appSecret;
    private final Map<Long, JSONObject> artists = new LinkedHashMap<>();
    private final Map<String, JSONObject> albums = new LinkedHashMap<>();
    private final Map<Long, JSONObject> tracks = new LinkedHashMap<>();
    private final Map<Long, JSONObject> playlists = new LinkedHashMap<>();
    private final Map<Long, JSONObject> genres = new LinkedHashMap<>();
    private final Map<String, Long> codes = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<Long, Map<String, List<Object>>> favourites = new HashMap<>();
    private long nextUser = 7001;

    public QobuzServer(String appId, String appSecret) throws Exception {
        super("127.0.0.1", 0);
        this.appId = appId;
        this.appSecret = appSecret;
        HttpsTunnel.serve(this, "www.qobuz.com");
        start(SOCKET_READ_TIMEOUT, true);
    }

    public synchronized void addGenre(long id, String name) {
        JSONObject genre = new JSONObject(true);
        genre.put("id", id);
        genre.put("name", name);
        genre.put("slug", name.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", ""));
        genres.put(id, genre);
    }

    public synchronized void addArtist(long id, String name) {
        JSONObject artist = new JSONObject(true);
        artist.put("id", id);
        artist.put("name", name);
        artist.put("slug", name.toLowerCase(Locale.ROOT).replace(' ', '-'));
        artists.put(id, artist);
    }

    /** An album of the artist in the genre, its tracks numbered on from 1001 in the order they are given. */
    public synchronized void addAlbum(String id, String title, long artistId, long genreId, boolean hires, String date, String... trackTitles) {
        JSONObject album = new JSONObject(true);
        album.put("id", id);
        album.put("title", title);
        album.put("tracks_count", trackTitles.length);
        album.put("duration", trackTitles.length);
        album.put("maximum_bit_depth", hires ? 24 : 16);
        album.put("maximum_sampling_rate", hires ? 96.0 : 44.1);
        album.put("hires", hires);
        album.put("hires_streamable", hires);
        album.put("streamable", true);
        album.put("release_date_original", date);
        album.put("artist", artists.get(artistId));
        album.put("genre", genres.get(genreId));
        JSONObject image = new JSONObject(true);
        for (String size : new String[]{"small", "thumbnail", "large"}) {
            image.put(size, "https://static.qobuz.com/images/covers/" + id + "_" + size + ".jpg");
        }
        album.put("image", image);
        albums.put(id, album);
        for (int i = 0; i < trackTitles.length; i++) {
            JSONObject track = new JSONObject(true);
            long trackId = 1001 + tracks.size();
            track.put("id", trackId);
            track.put("title", trackTitles[i]);
            track.put("duration", 1);
            track.put("track_number", i + 1);
            track.put("media_number", 1);
            track.put("performer", artists.get(artistId));
            track.put("hires", hires);
            track.put("streamable", true);
            track.put("sampleable", true);
            track.put("previewable", true);
            track.put("maximum_bit_depth", album.get("maximum_bit_depth"));
            track.put("maximum_sampling_rate", album.get("maximum_sampling_rate"));
            JSONObject onAlbum = new JSONObject(true);
            onAlbum.put("id", id);
            onAlbum.put("title", title);
            onAlbum.put("image", image);
            onAlbum.put("artist", artists.get(artistId));
            track.put("album", onAlbum);
            tracks.put(trackId, track);
        }
    }

    public synchronized void addPlaylist(long id, String name, String description, long... trackIds) {
        JSONObject playlist = new JSONObject(true);
        playlist.put("id", id);
        playlist.put("name", name);
        playlist.put("description", description);
        playlist.put("tracks_count", trackIds.length);
        playlist.put("duration", trackIds.length);
        playlist.put("is_public", true);
        JSONObject owner = new JSONObject(true);
        owner.put("id", 1);
        owner.put("name", "Qobuz");
        playlist.put("owner", owner);
        JSONArray images = new JSONArray();
        images.add("https://static.qobuz.com/images/playlists/" + id + ".jpg");
        playlist.put("images", images);
        JSONArray ids = new JSONArray();
        for (long trackId : trackIds) {
            ids.add(trackId);
        }
        playlist.put("track_ids", ids);
        playlists.put(id, playlist);
    }

    /**
     * What the sign-in page does when a user signs in on it: a new account, and the app's redirect
     * address with the code that stands for it.
     */
    public synchronized String signIn(String redirect) {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, nextUser++);
        return redirect + "?code=" + code;
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        try {
            Map<String, String> body = new HashMap<>();
            if (Method.POST.equals(session.getMethod())) {
                session.parseBody(body);
            }
            Map<String, String> in = session.getParms();
            String uri = session.getUri();
            if (uri.startsWith("/signin/oauth")) {
                String next = signIn(in.getOrDefault("redirect_url", "").replaceAll("/$", "/"));
                return newFixedLengthResponse(Response.Status.OK, "text/html",
                        "<html><body><a href=\"" + next + "\">Sign in</a></body></html>");
            }
            if (uri.startsWith("/file/")) {
                long id = Long.parseLong(uri.replaceAll("\\D", ""));
                byte[] wav = tone(id);
                return newFixedLengthResponse(Response.Status.OK, "audio/wav", new ByteArrayInputStream(wav), wav.length);
            }
            if (!appId.equals(session.getHeaders().get("x-app-id"))) {
                return error(Response.Status.BAD_REQUEST, "Invalid or missing app_id parameter");
            }
            Long user = tokens.get(session.getHeaders().getOrDefault("authorization", "").replaceFirst("^Bearer ", ""));
            String endpoint = uri.startsWith(API) ? uri.substring(API.length()) : uri;
            switch (endpoint) {
                case "oauth2/token": {
                    Long account = "refresh_token".equals(in.get("grant_type")) ? refreshed(in.get("refresh_token")) : codes.remove(in.get("code"));
                    if (account == null) {
                        return error(Response.Status.UNAUTHORIZED, "Invalid code");
                    }
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, account);
                    JSONObject answer = new JSONObject(true);
                    answer.put("access_token", token);
                    answer.put("refresh_token", "r." + account);
                    answer.put("token_type", "bearer");
                    answer.put("expires_in", 3600);
                    answer.put("user_id", account);
                    return json(answer);
                }
                case "album/getFeatured": {
                    List<JSONObject> ranked = new ArrayList<>(albums.values());
                    String key = "new-releases".equals(in.get("type")) ? "release_date_original" : "title";
                    ranked.sort((a, b) -> b.getString(key).compareTo(a.getString(key)));
                    return json(wrap("albums", page(ranked, in)));
                }
                case "album/getFeaturedTypes":
                    JSONObject types = new JSONObject(true);
                    types.put("types", new JSONArray(List.of("best-sellers", "new-releases")));
                    return json(types);
                case "album/get": {
                    JSONObject album = albums.get(in.get("album_id"));
                    if (album == null) {
                        return error(Response.Status.NOT_FOUND, "Album not found");
                    }
                    JSONObject answer = new JSONObject(true);
                    answer.putAll(album);
                    answer.put("tracks", page(where(tracks.values(), t -> album.get("id").equals(t.getJSONObject("album").get("id"))), in));
                    return json(answer);
                }
                case "playlist/getFeatured":
                    return json(wrap("playlists", page(new ArrayList<>(playlists.values()), in)));
                case "playlist/get": {
                    JSONObject playlist = playlists.get(Long.parseLong(in.getOrDefault("playlist_id", "0")));
                    if (playlist == null) {
                        return error(Response.Status.NOT_FOUND, "Playlist not found");
                    }
                    JSONObject answer = new JSONObject(true);
                    answer.putAll(playlist);
                    answer.remove("track_ids");
                    List<JSONObject> items = new ArrayList<>();
                    for (Object id : playlist.getJSONArray("track_ids")) {
                        items.add(tracks.get(((Number) id).longValue()));
                    }
                    answer.put("tracks", page(items, in));
                    return json(answer);
                }
                case "genre/list":
                    return json(wrap("genres", page(new ArrayList<>(genres.values()), in)));
                case "artist/get": {
                    JSONObject artist = artists.get(Long.parseLong(in.getOrDefault("artist_id", "0")));
                    if (artist == null) {
                        return error(Response.Status.NOT_FOUND, "Artist not found");
                    }
                    List<JSONObject> own = where(albums.values(), a -> a.getJSONObject("artist") == artist);
                    JSONObject answer = new JSONObject(true);
                    answer.putAll(artist);
                    answer.put("albums_count", own.size());
                    answer.put("albums", page(own, in));
                    return json(answer);
                }
                case "artist/getSimilarArtists": {
                    long id = Long.parseLong(in.getOrDefault("artist_id", "0"));
                    return json(wrap("artists", page(where(artists.values(), a -> a.getLongValue("id") != id), in)));
                }
                case "catalog/search":
                    return search(in);
                case "track/getFileUrl":
                    return fileUrl(session, in);
                default:
                    break;
            }
            if (user == null) {
                return error(Response.Status.UNAUTHORIZED, "User authentication is required.");
            }
            switch (endpoint) {
                case "user/get": {
                    JSONObject answer = new JSONObject(true);
                    answer.put("id", user);
                    answer.put("login", "listener" + user);
                    answer.put("email", "listener" + user + "@example.org");
                    answer.put("display_name", "Listener " + user);
                    answer.put("country_code", "US");
                    answer.put("subscription", null);
                    JSONObject credential = new JSONObject(true);
                    credential.put("id", null);
                    credential.put("label", "");
                    credential.put("parameters", null);
                    answer.put("credential", credential);
                    return json(answer);
                }
                case "favorite/getUserFavorites": {
                    String type = in.getOrDefault("type", "albums");
                    List<JSONObject> items = new ArrayList<>();
                    for (Object id : saved(user, type)) {
                        items.add(type.equals("albums") ? albums.get(id) : type.equals("artists") ? artists.get(id) : tracks.get(id));
                    }
                    return json(wrap(type, page(items, in)));
                }
                case "favorite/create":
                case "favorite/delete":
                    for (String type : new String[]{"tracks", "albums", "artists"}) {
                        for (String id : in.getOrDefault(type.replaceAll("s$", "_ids"), "").split(",")) {
                            if (id.isEmpty()) {
                                continue;
                            }
                            Object key = type.equals("albums") ? id : (Object) Long.parseLong(id);
                            saved(user, type).remove(key);
                            if (endpoint.endsWith("create")) {
                                saved(user, type).add(key);
                            }
                        }
                    }
                    JSONObject done = new JSONObject();
                    done.put("status", "success");
                    return json(done);
                case "playlist/getUserPlaylists":
                    return json(wrap("playlists", page(new ArrayList<>(), in)));
                default:
                    return error(Response.Status.NOT_FOUND, "Method not found");
            }
        } catch (Exception e) {
            return error(Response.Status.BAD_REQUEST, String.valueOf(e));
        }
    }

    private Long refreshed(String refreshToken) {
        return refreshToken != null && refreshToken.startsWith("r.") ? Long.valueOf(refreshToken.substring(2)) : null;
    }

    private List<Object> saved(long user, String type) {
        return favourites.computeIfAbsent(user, u -> new HashMap<>()).computeIfAbsent(type, t -> new ArrayList<>());
    }

    /** A signed request for a track's file: without a subscription, the address of its sample. */
    private Response fileUrl(IHTTPSession session, Map<String, String> in) throws Exception {
        String formatId = in.getOrDefault("format_id", "");
        String intent = in.getOrDefault("intent", "");
        String trackId = in.getOrDefault("track_id", "");
        String signed = "trackgetFileUrlformat_id" + formatId + "intent" + intent + "track_id" + trackId + in.get("request_ts") + appSecret;
        String sig = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8))));
        if (!sig.equals(in.get("request_sig"))) {
            return error(Response.Status.BAD_REQUEST, "Invalid Request Signature parameter (request_sig)");
        }
        JSONObject track = tracks.get(Long.parseLong(trackId));
        if (track == null) {
            return error(Response.Status.NOT_FOUND, "Track not found");
        }
        JSONObject answer = new JSONObject(true);
        answer.put("track_id", track.get("id"));
        answer.put("duration", 1);
        answer.put("url", "https://www.qobuz.com/file/" + trackId + "-sample.wav");
        answer.put("format_id", 5);
        answer.put("mime_type", "audio/wav");
        answer.put("sampling_rate", 8000);
        answer.put("bit_depth", 16);
        answer.put("sample", true);
        JSONArray restrictions = new JSONArray();
        JSONObject restriction = new JSONObject();
        restriction.put("code", "UserUncredentialed");
        restrictions.add(restriction);
        answer.put("restrictions", restrictions);
        return json(answer);
    }

    private Response search(Map<String, String> in) {
        String query = in.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        String type = in.get("type");
        Predicate<JSONObject> named = o -> (o.containsKey("name") ? o.getString("name") : o.getString("title")).toLowerCase(Locale.ROOT).contains(query);
        JSONObject answer = new JSONObject(true);
        answer.put("query", in.get("query"));
        if (type == null || type.equals("albums")) answer.put("albums", page(where(albums.values(), named), in));
        if (type == null || type.equals("tracks")) answer.put("tracks", page(where(tracks.values(), named), in));
        if (type == null || type.equals("artists")) answer.put("artists", page(where(artists.values(), named), in));
        if (type == null || type.equals("playlists")) answer.put("playlists", page(where(playlists.values(), named), in));
        return json(answer);
    }

    /** A one-second tone at a pitch of the track's own, as 8 kHz 16-bit mono PCM in a WAV file. */
    static byte[] tone(long id) {
        int rate = 8000;
        ByteBuffer pcm = ByteBuffer.allocate(rate * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < rate; i++) {
            pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * (220 + id % 50 * 10) * i / rate)));
        }
        ByteBuffer head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        head.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.capacity()).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        head.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        head.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.capacity());
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.write(head.array(), 0, 44);
        wav.write(pcm.array(), 0, pcm.capacity());
        return wav.toByteArray();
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

    private static JSONObject page(List<JSONObject> items, Map<String, String> in) {
        JSONObject page = TidalServer.page(items, in);
        page.put("total", page.remove("totalNumberOfItems"));
        return page;
    }

    private static JSONObject wrap(String key, JSONObject value) {
        JSONObject answer = new JSONObject(true);
        answer.put(key, value);
        return answer;
    }

    private static Response json(JSONObject answer) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect));
    }

    private static Response error(Response.Status status, String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", "error");
        answer.put("code", status.getRequestStatus());
        answer.put("message", message);
        return newFixedLengthResponse(status, "application/json", answer.toJSONString());
    }
}
