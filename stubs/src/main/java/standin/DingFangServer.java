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

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the vendor's HiFi music store (server.example/app/online), which can't be had: the
 * store index with its menus, album details, search and each artist's albums, over TLS behind
 * HttpsTunnel, from a small catalogue of albums, artists and tracks that it holds.
 */
public class DingFangServer extends NanoHTTPD {
    private final Map<Long, JSONObject> albums = new LinkedHashMap<>();
    private final List<JSONObject> menus = new ArrayList<>();
    private final Map<String, Long> artists = new LinkedHashMap<>();

    public DingFangServer() throws Exception {
        super("127.0.0.1", 0);
        album(3101, "Tea House Strings", "Lin Qiao", 30, "2020-01-01", "Morning Tea", "Rain on Tiles");
        album(3102, "Northern Guqin", "He Yun", 45, "2021-06-01", "Old Pines");
        album(3103, "City Lights Jazz", "Lin Qiao", 25, "2023-03-03", "Night Ferry", "Neon", "Last Tram");
        menu(1, "New albums", 2, 3103, 3102);
        menu(2, "Editor's choice", 1, 3101, 3103, 3102);
        HttpsTunnel.serve(this, "server.example", "test.server.example");
        start(SOCKET_READ_TIMEOUT, true);
    }

    private void album(long id, String name, String artist, int price, String date, String... tracks) {
        JSONObject album = new JSONObject(true);
        album.put("id", id);
        album.put("productid", 90000 + id);
        album.put("name", name);
        album.put("cn_name", name);
        album.put("artists", artist);
        if (!artists.containsKey(artist)) {
            artists.put(artist, 201L + artists.size());
        }
        album.put("artistid", artists.get(artist));
        album.put("smallimg", "https://images.vendor.example/hifi/" + id + "_s.jpg");
        album.put("bigimg", "https://images.vendor.example/hifi/" + id + "_b.jpg");
        album.put("introduction", name + " by " + artist);
        album.put("technology", "");
        album.put("musiccount", tracks.length);
        album.put("price", price);
        album.put("publishtime", date);
        album.put("quality", "24bit/96kHz");
        album.put("isCollect", 0);
        JSONArray musics = new JSONArray();
        for (int i = 0; i < tracks.length; i++) {
            JSONObject music = new JSONObject(true);
            music.put("id", id * 10 + i + 1);
            music.put("name", tracks[i]);
            music.put("artist", artist);
            music.put("albumid", id);
            music.put("albumname", name);
            music.put("albumimg", album.get("smallimg"));
            music.put("isFlac", 1);
            music.put("playtime", "00:01");
            musics.add(music);
        }
        JSONObject disk = new JSONObject(true);
        disk.put("name", "CD1");
        disk.put("musics", musics);
        JSONArray disks = new JSONArray();
        disks.add(disk);
        album.put("disks", disks);
        albums.put(id, album);
    }

    private void menu(int id, String name, int order, long... albumIds) {
        JSONObject menu = new JSONObject(true);
        menu.put("menuid", id);
        menu.put("menuname", name);
        menu.put("menutype", "album");
        menu.put("moretype", "album");
        menu.put("displayorder", order);
        JSONArray ids = new JSONArray();
        for (long albumId : albumIds) {
            ids.add(albumId);
        }
        menu.put("albumIds", ids);
        menus.add(menu);
    }

    private JSONObject slider(JSONObject album, int order) {
        JSONObject slider = new JSONObject(true);
        slider.put("contentId", album.get("id"));
        slider.put("contentTitle", album.get("name"));
        slider.put("albumName", album.get("name"));
        slider.put("artistName", album.get("artists"));
        slider.put("imgUrl", album.get("smallimg"));
        slider.put("price", album.get("price"));
        slider.put("type", "album");
        slider.put("displayOrder", order);
        return slider;
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        try {
            Map<String, String> files = new HashMap<>();
            if (Method.POST.equals(session.getMethod())) {
                session.parseBody(files);
            }
            String body = files.get("postData");
            JSONObject in = body != null && body.startsWith("{") ? JSON.parseObject(body) : new JSONObject();
            for (Map.Entry<String, String> parm : session.getParms().entrySet()) {
                in.put(parm.getKey(), parm.getValue());
            }
            String endpoint = session.getUri().replaceAll("/+", "/").replaceFirst("^/app/online/", "").trim();
            switch (endpoint) {
                case "hifi/getIndex": {
                    // each menu shows up to four of its albums, and says whether there are more
                    JSONArray shown = new JSONArray();
                    for (JSONObject menu : menus) {
                        JSONObject item = new JSONObject(true);
                        item.putAll(menu);
                        JSONArray ids = (JSONArray) item.remove("albumIds");
                        JSONArray sliders = new JSONArray();
                        for (int i = 0; i < Math.min(4, ids.size()); i++) {
                            sliders.add(slider(albums.get(ids.getLong(i)), i + 1));
                        }
                        item.put("sliderContent", sliders);
                        item.put("hasmore", ids.size() > 4);
                        shown.add(item);
                    }
                    JSONObject index = new JSONObject(true);
                    index.put("COUNT", shown.size());
                    index.put("menus", shown);
                    return answer(0, index);
                }
                case "hifi/getAlbumDetail": {
                    JSONObject album = albums.get(in.getLong("id"));
                    return album == null ? answer(-2, "no such album") : answer(0, album);
                }
                case "hifi/searchProduct": {
                    // searchType 1 albums, 5 tracks, 10 artists, whose names (or artist) hold the key
                    String key = String.valueOf(in.get("key")).toLowerCase(Locale.ROOT);
                    int type = in.getIntValue("searchType");
                    JSONArray found = new JSONArray();
                    for (Map.Entry<String, Long> artist : artists.entrySet()) {
                        if (type == 10 && artist.getKey().toLowerCase(Locale.ROOT).contains(key)) {
                            JSONObject item = new JSONObject(true);
                            item.put("id", artist.getValue());
                            item.put("name", artist.getKey());
                            item.put("smallimg", "https://images.vendor.example/hifi/artist" + artist.getValue() + ".jpg");
                            found.add(item);
                        }
                    }
                    for (JSONObject album : albums.values()) {
                        String artist = album.getString("artists");
                        if (type == 1 && (album.getString("name") + " " + artist).toLowerCase(Locale.ROOT).contains(key)) {
                            found.add(summary(album));
                        }
                        JSONArray musics = album.getJSONArray("disks").getJSONObject(0).getJSONArray("musics");
                        for (int i = 0; type == 5 && i < musics.size(); i++) {
                            JSONObject music = musics.getJSONObject(i);
                            if ((music.getString("name") + " " + artist).toLowerCase(Locale.ROOT).contains(key)) {
                                JSONObject item = new JSONObject(true);
                                item.put("contentid", music.get("id"));
                                item.put("name", music.get("name"));
                                item.put("artistname", artist);
                                item.put("albumid", album.get("id"));
                                item.put("albumname", album.get("name"));
                                item.put("albumimg", album.get("smallimg"));
                                found.add(item);
                            }
                        }
                    }
                    return answer(0, page(found, in, "list"));
                }
                case "hifi/getAlbumListByArtist": {
                    JSONArray found = new JSONArray();
                    for (JSONObject album : albums.values()) {
                        if (album.getLongValue("artistid") == in.getLongValue("id")) {
                            found.add(summary(album));
                        }
                    }
                    return answer(0, page(found, in, "album"));
                }
                default:
                    return answer(-2, "unknown method " + endpoint);
            }
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    private static JSONObject summary(JSONObject album) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"id", "name", "artists", "artistid", "smallimg", "musiccount", "price"}) {
            item.put(key, album.get(key));
        }
        item.put("artist", album.get("artists"));
        return item;
    }

    /** The page that startitem and maxitem ask for, with the total of all that matched. */
    private static JSONObject page(JSONArray found, JSONObject in, String listKey) {
        int start = Math.min(in.getIntValue("startitem"), found.size());
        int max = in.containsKey("maxitem") ? in.getIntValue("maxitem") : found.size();
        JSONObject result = new JSONObject(true);
        result.put("total", found.size());
        result.put(listKey, new JSONArray(found.subList(start, Math.min(found.size(), start + max))));
        return result;
    }

    private static Response answer(int code, Object result) {
        JSONObject answer = new JSONObject(true);
        answer.put("resultCode", code);
        answer.put("result", result);
        return newFixedLengthResponse(Response.Status.OK, "application/json;charset=utf-8",
                JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect));
    }
}
