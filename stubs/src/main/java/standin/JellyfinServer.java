package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Jellyfin media server, which can't be had. Jellyfin speaks the API of
 * {@link EmbyServer}; this adds the user's library views (queries under the music view cover the
 * whole library), the user record and the marking of favourites that the Jellyfin pages call.
 */
public class JellyfinServer extends EmbyServer {
    public JellyfinServer(String name) throws Exception {
        super(name);
    }

    @Override
    protected String product() {
        return "Jellyfin";
    }

    @Override
    protected String discoveryName() {
        return "JellyfinServer";
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        String[] part = session.getUri().substring(1).split("/");
        if (part.length >= 2 && "Users".equals(part[0]) && !"AuthenticateByName".equals(part[1])) {
            Map<String, String> in = new HashMap<>();
            for (Map.Entry<String, String> e : session.getParms().entrySet()) in.put(e.getKey().toLowerCase(), e.getValue());
            String user = sessions.get(token(session, in));
            if (user == null || !user.equals(part[1])) {
                return newFixedLengthResponse(Response.Status.UNAUTHORIZED, MIME_PLAINTEXT, "Access token is invalid or expired.");
            }
            if (part.length == 2) {
                JSONObject dto = new JSONObject(true);
                dto.put("Id", user);
                dto.put("ServerId", serverId);
                dto.put("Name", userName(user));
                return json(dto);
            }
            if (part.length == 3 && "Views".equals(part[2])) {
                JSONObject views = new JSONObject(true);
                views.put("Items", new JSONArray(Arrays.asList((Object) view("Music", "music", tracks.size(), "Audio", "MusicAlbum", "MusicArtist"),
                        view("Playlists", "playlists", 0, "Playlists"))));
                views.put("TotalRecordCount", 2);
                return json(views);
            }
            if (part.length == 4 && "FavoriteItems".equals(part[2])) {
                setFavourite(user, part[3], Method.POST.equals(session.getMethod()));
                JSONObject userData = new JSONObject(true);
                userData.put("IsFavorite", Method.POST.equals(session.getMethod()));
                userData.put("ItemId", part[3]);
                return json(userData);
            }
        }
        return super.serve(session);
    }

    /** The music view holds every track, so a query under it is one over the whole library. */
    @Override
    protected JSONObject items(Map<String, String> in, String forcedType, String userId) {
        if (id("view", "Music").equals(in.get("parentid"))) in.remove("parentid");
        return super.items(in, forcedType, userId);
    }

    /** One of the user's library views, with the item types it holds. */
    private JSONObject view(String name, String collectionType, int count, String... itemTypes) {
        JSONObject view = new JSONObject(true);
        view.put("Id", id("view", name));
        view.put("Name", name);
        view.put("CollectionType", collectionType);
        view.put("Type", "CollectionFolder");
        view.put("ServerId", serverId);
        view.put("ChildCount", count);
        view.put("ItemTypes", new JSONArray(Arrays.asList((Object[]) itemTypes)));
        return view;
    }
}
