package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for an Emby media server, which can't be had: a small HTTP server on 127.0.0.1 that
 * speaks the part of the Emby REST API that the app calls (sign-in by name, the user's items with
 * their filters, sort and paging, artists, genres, images and the audio stream), from the users
 * and tracks a test gives it. Albums, artists and genres are gathered from the tracks, each with
 * an id of its own; every answer is worked out from the request and the session token it carries.
 * Jellyfin's server speaks the same API, so {@link JellyfinServer} builds on this one. Like a server
 * on a LAN it answers the discovery question (UDP port 7359) that names its product, on 127.0.0.1
 * once {@link #answerDiscovery()} is called, and serves a web page that names it.
 */
public class EmbyServer extends NanoHTTPD {
    protected static final class Track {
        final String id, title, artist, album, genre, suffix;
        final int track, year, seconds;
        final byte[] audio;
        int playCount;
        long positionTicks;

        Track(String id, String title, String artist, String album, String genre, int track, int year, int seconds, String suffix, byte[] audio) {
            this.id = id;
            this.title = title;
            this.artist = artist;
            this.album = album;
            this.genre = genre;
            this.track = track;
            this.year = year;
            this.seconds = seconds;
            this.suffix = suffix;
            this.audio = audio;
        }
    }

    protected final String serverId = UUID.randomUUID().toString().replace("-", "");
    protected final String name;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> userIds = new HashMap<>();
    /** Session token to user id. */
    protected final Map<String, String> sessions = new HashMap<>();
    protected final List<Track> tracks = new ArrayList<>();
    private DatagramSocket discovery;
    /** Each user's favourite items by id. */
    private final Map<String, List<String>> favourites = new HashMap<>();

    public EmbyServer(String name) throws Exception {
        super("127.0.0.1", 0);
        this.name = name;
        start(SOCKET_READ_TIMEOUT, true);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    /** The product that the web page names, and the name that the discovery question asks for. */
    protected String product() {
        return "Emby";
    }

    protected String discoveryName() {
        return "MediaBrowserServer";
    }

    /** Answers the discovery question, "who is" and the product, with the server's address, id and name. */
    public void answerDiscovery() throws Exception {
        discovery = new DatagramSocket(7359, InetAddress.getByName("127.0.0.1"));
        Thread answering = new Thread(() -> {
            byte[] buffer = new byte[512];
            while (!discovery.isClosed()) {
                try {
                    DatagramPacket question = new DatagramPacket(buffer, buffer.length);
                    discovery.receive(question);
                    String text = new String(question.getData(), 0, question.getLength(), StandardCharsets.UTF_8);
                    if (!text.equalsIgnoreCase("who is " + discoveryName() + "?")) continue;
                    JSONObject answer = new JSONObject(true);
                    answer.put("Address", baseUrl());
                    answer.put("Id", serverId);
                    answer.put("Name", name);
                    byte[] data = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
                    discovery.send(new DatagramPacket(data, data.length, question.getSocketAddress()));
                } catch (Exception e) {
                    // closed by stop()
                }
            }
        });
        answering.setDaemon(true);
        answering.start();
    }

    @Override
    public void stop() {
        if (discovery != null) discovery.close();
        super.stop();
    }

    public synchronized void addUser(String user, String password) {
        passwords.put(user, password);
        userIds.put(user, id("user", user));
    }

    public synchronized String addTrack(String title, String artist, String album, String genre, int track, int year, int seconds, String suffix, byte[] audio) {
        Track t = new Track(id("audio", album + "/" + track + "/" + title), title, artist, album, genre, track, year, seconds, suffix, audio);
        tracks.add(t);
        return t.id;
    }

    /** Where the user stopped the track with this title, which the server keeps to resume from. */
    public synchronized void setPosition(String title, int seconds) {
        for (Track t : tracks) if (t.title.equals(title)) t.positionTicks = seconds * 10_000_000L;
    }

    /** Marks an artist, album or genre (kind "artist", "album", "genre") or a track ("audio", its id) as the user's favourite. */
    public synchronized void addFavourite(String user, String kind, String name) {
        favourites.computeIfAbsent(userIds.get(user), u -> new ArrayList<>()).add("audio".equals(kind) ? name : id(kind, name));
    }

    protected String userName(String userId) {
        for (Map.Entry<String, String> e : userIds.entrySet()) if (e.getValue().equals(userId)) return e.getKey();
        return null;
    }

    /** Marks or unmarks an item, by its id, as the user's favourite. */
    protected void setFavourite(String userId, String itemId, boolean favourite) {
        List<String> ids = favourites.computeIfAbsent(userId, u -> new ArrayList<>());
        ids.remove(itemId);
        if (favourite) ids.add(itemId);
    }

    protected static String id(String kind, String key) {
        return UUID.nameUUIDFromBytes((kind + ":" + key).getBytes()).toString().replace("-", "");
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        try {
            String path = session.getUri();
            Map<String, String> in = new HashMap<>();
            for (Map.Entry<String, String> e : session.getParms().entrySet()) in.put(e.getKey().toLowerCase(), e.getValue());
            if (Method.POST.equals(session.getMethod()) && path.endsWith("/Users/AuthenticateByName")) {
                Map<String, String> files = new HashMap<>();
                session.parseBody(files);
                String text = files.containsKey("postData") ? files.get("postData") : "{}";
                return signIn(JSON.parseObject(text));
            }
            if (path.equals("/System/Info/Public")) {
                JSONObject info = new JSONObject(true);
                info.put("ServerName", name);
                info.put("Id", serverId);
                info.put("LocalAddress", baseUrl());
                return json(info);
            }
            if (path.equals("/web/")) {
                return newFixedLengthResponse(Response.Status.OK, "text/html", "<html><title>" + product() + " " + name + "</title></html>");
            }
            if (path.startsWith("/Items/") && path.contains("/Images/")) {
                return notFound(path); // the library holds no art
            }
            String user = sessions.get(token(session, in));
            if (user == null) {
                return newFixedLengthResponse(Response.Status.UNAUTHORIZED, MIME_PLAINTEXT, "Access token is invalid or expired.");
            }
            String[] part = path.substring(1).split("/");
            if (part.length == 3 && "Audio".equals(part[0]) && part[2].startsWith("stream") || part.length == 3 && "Items".equals(part[0]) && "Download".equals(part[2])) {
                for (Track t : tracks) {
                    if (t.id.equals(part[1])) {
                        t.playCount++;
                        return newFixedLengthResponse(Response.Status.OK, "audio/" + t.suffix, new ByteArrayInputStream(t.audio), t.audio.length);
                    }
                }
                return notFound(path);
            }
            if (part.length == 3 && "Users".equals(part[0]) && "Items".equals(part[2])) {
                return json(items(in, null, part[1]));
            }
            if (part.length == 4 && "Users".equals(part[0]) && "Items".equals(part[2])) {
                JSONObject item = item(part[3], part[1]);
                return item == null ? notFound(path) : json(item);
            }
            String userId = in.containsKey("userid") ? in.get("userid") : user;
            if (part.length == 1 && "Items".equals(part[0])) {
                return json(items(in, null, userId));
            }
            if (part.length >= 1 && "Artists".equals(part[0])) {
                return json(items(in, "MusicArtist", userId));
            }
            if (part.length == 1 && ("Genres".equals(part[0]) || "MusicGenres".equals(part[0]))) {
                return json(items(in, "MusicGenre", userId));
            }
            return notFound(path);
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    /** The token of the session header, the token header or the api_key of a stream URL. */
    protected String token(IHTTPSession session, Map<String, String> in) {
        String token = session.getHeaders().get("x-emby-token");
        String header = session.getHeaders().get("x-emby-authorization");
        if (header == null) header = session.getHeaders().get("authorization");
        if (token == null && header != null && header.contains("Token=\"")) {
            int at = header.indexOf("Token=\"") + 7;
            token = header.substring(at, header.indexOf('"', at));
        }
        return token != null ? token : in.containsKey("api_key") ? in.get("api_key") : in.get("apikey");
    }

    protected Response signIn(JSONObject body) {
        String user = body.getString("Username");
        String password = body.getString("Pw");
        if (user == null || !passwords.containsKey(user) || !passwords.get(user).equals(password == null ? "" : password)) {
            return newFixedLengthResponse(Response.Status.UNAUTHORIZED, MIME_PLAINTEXT, "Invalid username or password entered.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userIds.get(user));
        JSONObject result = new JSONObject(true);
        JSONObject dto = new JSONObject(true);
        dto.put("Id", userIds.get(user));
        dto.put("Name", user);
        dto.put("ServerId", serverId);
        result.put("User", dto);
        result.put("AccessToken", token);
        result.put("ServerId", serverId);
        return json(result);
    }

    protected static Response json(Object body) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", JSON.toJSONString(body));
    }

    private static Response notFound(String path) {
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found: " + path);
    }

    private static List<String> list(String value) {
        return value == null || value.isEmpty() ? null : Arrays.asList(value.split("[,|]"));
    }

    private JSONObject ref(String kind, String name) {
        JSONObject ref = new JSONObject(true);
        ref.put("Name", name);
        ref.put("Id", id(kind, name));
        return ref;
    }

    private JSONObject base(String id, String name, String type) {
        JSONObject item = new JSONObject(true);
        item.put("Id", id);
        item.put("Name", name);
        item.put("SortName", name.toLowerCase());
        item.put("ServerId", serverId);
        item.put("Type", type);
        item.put("IsFolder", !"Audio".equals(type));
        item.put("ImageTags", new JSONObject());
        return item;
    }

    private JSONObject audio(Track t) {
        JSONObject item = base(t.id, t.title, "Audio");
        item.put("MediaType", "Audio");
        item.put("Album", t.album);
        item.put("AlbumId", id("album", t.album));
        item.put("ParentId", id("album", t.album));
        item.put("AlbumArtist", t.artist);
        item.put("AlbumArtists", new JSONArray(Arrays.asList((Object) ref("artist", t.artist))));
        item.put("Artists", new JSONArray(Arrays.asList((Object) t.artist)));
        item.put("ArtistItems", new JSONArray(Arrays.asList((Object) ref("artist", t.artist))));
        item.put("Genres", new JSONArray(Arrays.asList((Object) t.genre)));
        item.put("GenreItems", new JSONArray(Arrays.asList((Object) ref("genre", t.genre))));
        item.put("IndexNumber", t.track);
        item.put("ProductionYear", t.year);
        item.put("RunTimeTicks", t.seconds * 10_000_000L);
        item.put("Container", t.suffix);
        item.put("Size", t.audio.length);
        item.put("Path", "/music/" + t.artist + "/" + t.album + "/" + t.title + "." + t.suffix);
        JSONObject source = new JSONObject(true);
        source.put("Id", t.id);
        source.put("Path", item.getString("Path"));
        source.put("Container", t.suffix);
        source.put("Size", t.audio.length);
        source.put("Bitrate", t.seconds > 0 ? t.audio.length * 8L / t.seconds : 0);
        item.put("MediaSources", new JSONArray(Arrays.asList((Object) source)));
        JSONObject userData = new JSONObject(true);
        userData.put("PlayCount", t.playCount);
        userData.put("PlaybackPositionTicks", t.positionTicks);
        userData.put("Played", t.playCount > 0);
        item.put("UserData", userData);
        return item;
    }

    /** A folder item (album, artist or genre) over the tracks it holds. */
    private JSONObject folder(String kind, String name, List<Track> held) {
        String type = "album".equals(kind) ? "MusicAlbum" : "artist".equals(kind) ? "MusicArtist" : "MusicGenre";
        JSONObject item = base(id(kind, name), name, type);
        Track first = held.get(0);
        item.put("ChildCount", held.size());
        item.put("SongCount", held.size());
        long ticks = 0;
        for (Track t : held) ticks += t.seconds * 10_000_000L;
        item.put("RunTimeTicks", ticks);
        if ("album".equals(kind)) {
            item.put("AlbumArtist", first.artist);
            item.put("AlbumArtists", new JSONArray(Arrays.asList((Object) ref("artist", first.artist))));
            item.put("Artists", new JSONArray(Arrays.asList((Object) first.artist)));
            item.put("ArtistItems", new JSONArray(Arrays.asList((Object) ref("artist", first.artist))));
            item.put("ProductionYear", first.year);
            item.put("Genres", new JSONArray(Arrays.asList((Object) first.genre)));
            item.put("GenreItems", new JSONArray(Arrays.asList((Object) ref("genre", first.genre))));
        }
        return item;
    }

    /** Folders of one kind, each with its tracks, in the order they first appear. */
    private Map<String, List<Track>> group(String kind, List<Track> from) {
        Map<String, List<Track>> groups = new LinkedHashMap<>();
        for (Track t : from) {
            String key = "album".equals(kind) ? t.album : "artist".equals(kind) ? t.artist : t.genre;
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(t);
        }
        return groups;
    }

    private JSONObject item(String id, String userId) {
        for (Track t : tracks) if (t.id.equals(id)) return mark(audio(t), userId);
        for (String kind : new String[]{"album", "artist", "genre"}) {
            for (Map.Entry<String, List<Track>> e : group(kind, tracks).entrySet()) {
                if (id(kind, e.getKey()).equals(id)) return mark(folder(kind, e.getKey(), e.getValue()), userId);
            }
        }
        return null;
    }

    /** The item's user data as the given user sees it. */
    private JSONObject mark(JSONObject item, String userId) {
        JSONObject userData = item.getJSONObject("UserData");
        if (userData == null) item.put("UserData", userData = new JSONObject(true));
        userData.put("IsFavorite", favourites.getOrDefault(userId, new ArrayList<>()).contains(item.getString("Id")));
        return item;
    }

    /** An items query: the tracks that its filters keep, as songs or as the folders that hold them. */
    protected JSONObject items(Map<String, String> in, String forcedType, String userId) {
        List<String> types = forcedType != null ? Arrays.asList(forcedType) : list(in.get("includeitemtypes"));
        String type = types == null ? "Audio" : types.get(0);
        List<Track> kept = new ArrayList<>();
        String parent = in.get("parentid");
        List<String> artistIds = list(in.get("artistids") != null ? in.get("artistids") : in.get("albumartistids"));
        List<String> genreIds = list(in.get("genreids"));
        List<String> genres = list(in.get("genres"));
        List<String> ids = list(in.get("ids"));
        String term = in.get("searchterm") == null ? null : in.get("searchterm").toLowerCase();
        boolean onlyFavourites = String.valueOf(in.get("filters")).contains("IsFavorite") || "true".equals(in.get("isfavorite"));
        boolean played = String.valueOf(in.get("filters")).contains("IsPlayed");
        for (Track t : tracks) {
            Predicate<String> under = p -> p.equals(id("album", t.album)) || p.equals(id("artist", t.artist)) || p.equals(id("genre", t.genre));
            if (parent != null && !parent.isEmpty() && !under.test(parent)) continue;
            if (artistIds != null && !artistIds.contains(id("artist", t.artist))) continue;
            if (genreIds != null && !genreIds.contains(id("genre", t.genre))) continue;
            if (genres != null && !genres.contains(t.genre)) continue;
            if (played && t.playCount == 0) continue;
            kept.add(t);
        }
        List<JSONObject> found = new ArrayList<>();
        if ("Audio".equals(type)) {
            for (Track t : kept) found.add(audio(t));
        } else {
            String kind = "MusicAlbum".equals(type) ? "album" : "MusicArtist".equals(type) ? "artist" : "genre";
            for (Map.Entry<String, List<Track>> e : group(kind, kept).entrySet()) found.add(folder(kind, e.getKey(), e.getValue()));
        }
        for (JSONObject o : found) mark(o, userId);
        if (onlyFavourites) found.removeIf(o -> !o.getJSONObject("UserData").getBooleanValue("IsFavorite"));
        if (ids != null) found.removeIf(o -> !ids.contains(o.getString("Id")));
        if (term != null) found.removeIf(o -> !o.getString("Name").toLowerCase().contains(term));
        String sortBy = in.get("sortby") == null ? "" : in.get("sortby").split(",")[0];
        Comparator<JSONObject> order = null;
        if ("SortName".equals(sortBy) || "Name".equals(sortBy)) order = Comparator.comparing(o -> o.getString("SortName"));
        if ("Album".equals(sortBy)) order = Comparator.comparing((JSONObject o) -> String.valueOf(o.getString("Album"))).thenComparing(o -> o.getIntValue("IndexNumber"));
        if ("PlayCount".equals(sortBy)) order = Comparator.comparing(o -> o.getJSONObject("UserData") == null ? 0 : o.getJSONObject("UserData").getIntValue("PlayCount"));
        if ("ProductionYear".equals(sortBy) || "PremiereDate".equals(sortBy)) order = Comparator.comparing(o -> o.getIntValue("ProductionYear"));
        if (order != null) found.sort("Descending".equals(in.get("sortorder")) ? order.reversed() : order);
        int start = in.get("startindex") == null ? 0 : Integer.parseInt(in.get("startindex"));
        int limit = in.get("limit") == null ? found.size() : Integer.parseInt(in.get("limit"));
        int from = Math.min(Math.max(start, 0), found.size());
        JSONObject result = new JSONObject(true);
        result.put("Items", new JSONArray(new ArrayList<Object>(found.subList(from, Math.min(found.size(), from + Math.max(limit, 0))))));
        result.put("TotalRecordCount", found.size());
        result.put("StartIndex", from);
        return result;
    }
}
