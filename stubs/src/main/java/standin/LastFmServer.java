package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the Last.fm web service (ws.audioscrobbler.com), which can't be had: its
 * artist.getinfo method, over TLS behind HttpsTunnel, answered from the artists that it is given
 * (name, listeners, biography). The artist is looked up by the name in the request, ignoring case
 * as autocorrect does; an unknown artist gets Last.fm's error 6.
 */
public class LastFmServer extends NanoHTTPD {
    private final Map<String, JSONObject> artists = new LinkedHashMap<>();

    public LastFmServer() throws Exception {
        super("127.0.0.1", 0);
        HttpsTunnel.serve(this, "ws.audioscrobbler.com");
        start(SOCKET_READ_TIMEOUT, true);
    }

    /** An artist the service knows. */
    public synchronized void addArtist(String name, long listeners, String published, String bio) {
        JSONObject artist = new JSONObject(true);
        artist.put("name", name);
        artist.put("url", "https://www.last.fm/music/" + name.replace(' ', '+'));
        artist.put("image", new JSONArray());
        artist.put("stats", new JSONObject().fluentPut("listeners", String.valueOf(listeners)));
        String summary = bio.split("\n", 2)[0];
        artist.put("bio", new JSONObject().fluentPut("published", published).fluentPut("summary", summary).fluentPut("content", bio));
        artists.put(name.toLowerCase(Locale.ROOT), artist);
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        Map<String, String> in = session.getParms();
        if (!"/2.0/".equals(session.getUri())) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such page");
        }
        JSONObject answer = new JSONObject(true);
        if (!"artist.getinfo".equalsIgnoreCase(in.get("method"))) {
            answer.put("error", 3);
            answer.put("message", "Invalid Method - No method with that name in this package");
        } else if (in.get("artist") == null || !artists.containsKey(in.get("artist").trim().toLowerCase(Locale.ROOT))) {
            answer.put("error", 6);
            answer.put("message", "The artist you supplied could not be found");
        } else {
            answer.put("artist", artists.get(in.get("artist").trim().toLowerCase(Locale.ROOT)));
        }
        if (!answer.containsKey("artist")) {
            answer.put("links", new JSONArray());
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", answer.toJSONString());
    }
}
