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

/**
 * Stand-in for the vendor's server with its Sony Hi-Res catalogue (under app/online), which can't be
 * had: besides the accounts of AccountServer, the channels with their first resources, the albums
 * and playlists with their tracks, the charts, and the play address of a track, from a small catalogue that it
 * holds. No account holds a Sony membership, so a play address is refused as the server refuses a
 * member's track to one who is none; a request without a signed-in user is refused as such. The
 * memberships on sale are listed, and a user's own membership is none.
 */
public class SonyServer extends AccountServer {
    private final Map<String, JSONObject> albums = new LinkedHashMap<>();
    private final Map<String, JSONObject> playlists = new LinkedHashMap<>();
    private final Map<String, JSONObject> tracks = new LinkedHashMap<>();
    private final List<JSONObject> channels = new ArrayList<>();

    public SonyServer() throws Exception {
        album("5101", "Violin Nocturnes", "Mei Lan", "2021-04-01", "Nocturne One", "Nocturne Two");
        album("5102", "Harbour Jazz Live", "Kei Trio", "2019-10-10", "Opening", "Blue Pier", "Encore");
        album("5103", "Mountain Suite", "Mei Lan", "2022-08-08", "Dawn");
        playlist("6201", "Hi-Res Starter", "5101-1", "5102-2", "5103-1");
        // "S" lists the streaming channels, "D" those of the download mall
        channel("71", "S", "New Hi-Res", "album", albums.get("5103"), albums.get("5101"), albums.get("5102"));
        channel("72", "S", "Editor's playlists", "playlist", playlists.get("6201"));
        channel("81", "D", "Hi-Res downloads", "album", albums.get("5101"), albums.get("5102"));
    }

    private void album(String id, String name, String artist, String date, String... trackNames) {
        JSONObject album = new JSONObject(true);
        album.put("id", id);
        album.put("name", name);
        album.put("artist", artist);
        album.put("publishTime", date);
        album.put("icon", "https://images.vendor.example/sony/" + id + ".jpg");
        album.put("small", album.get("icon"));
        album.put("large", album.get("icon"));
        album.put("format", "FLAC");
        album.put("bitrate", "24bit/96kHz");
        album.put("membershipTypes", "VIP");
        album.put("musicNum", trackNames.length);
        JSONArray list = new JSONArray();
        for (int i = 0; i < trackNames.length; i++) {
            JSONObject track = new JSONObject(true);
            track.put("id", id + "-" + (i + 1));
            track.put("name", trackNames[i]);
            track.put("artist", artist);
            track.put("album", name);
            track.put("albumId", Integer.parseInt(id));
            track.put("trackNo", i + 1);
            track.put("cdNo", 1);
            track.put("duration", 1);
            track.put("format", "FLAC");
            track.put("bitrate", "24bit/96kHz");
            track.put("icon", album.get("icon"));
            track.put("membershipTypes", "VIP");
            track.put("free", false);
            track.put("resourceExists", true);
            tracks.put(track.getString("id"), track);
            list.add(track);
        }
        album.put("trackList", list);
        albums.put(id, album);
    }

    private void playlist(String id, String name, String... trackIds) {
        JSONObject playlist = new JSONObject(true);
        playlist.put("id", id);
        playlist.put("title", name);
        playlist.put("icon", "https://images.vendor.example/sony/p" + id + ".jpg");
        JSONArray list = new JSONArray();
        for (String trackId : trackIds) {
            list.add(tracks.get(trackId));
        }
        playlist.put("musicNum", list.size());
        playlist.put("trackList", list);
        playlists.put(id, playlist);
    }

    private void channel(String id, String access, String name, String type, JSONObject... resources) {
        JSONObject channel = new JSONObject(true);
        channel.put("id", id);
        channel.put("name", name);
        channel.put("resourceType", type);
        channel.put("seq", channels.size() + 1);
        channel.put("accessType", access);
        JSONArray list = new JSONArray();
        for (JSONObject resource : resources) {
            JSONObject item = new JSONObject(true);
            item.put("id", resource.get("id"));
            item.put("name", resource.containsKey("title") ? resource.get("title") : resource.get("name"));
            item.put("artist", resource.get("artist"));
            item.put("icon", resource.get("icon"));
            item.put("resourceType", type);
            item.put("channelId", Integer.parseInt(id));
            item.put("createTime", 1600000000000L + list.size());
            list.add(item);
        }
        channel.put("channelResourceList", list);
        channels.add(channel);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri().replaceAll("/+", "/");
        if (path.equals("/app/sony/getSonyVipInfo") || path.equals("/app/commodity/findCommdityList")) {
            return vip(session, path);
        }
        if (!path.startsWith("/app/online/")) {
            return super.serve(session);
        }
        synchronized (this) {
            try {
                Map<String, String> files = new HashMap<>();
                session.parseBody(files);
                Map<String, String> in = session.getParms();
                String body = files.get("postData");
                String endpoint = session.getUri().replaceAll("/+", "/").substring("/app/online/".length());
                switch (endpoint) {
                    case "getChannelList": {
                        List<JSONObject> shown = new ArrayList<>();
                        for (JSONObject channel : channels) {
                            if (channel.getString("accessType").equalsIgnoreCase(in.getOrDefault("accessType", "S"))) {
                                shown.add(channel);
                            }
                        }
                        return answer(0, shown);
                    }
                    case "getTrackRankingList": {
                        // three charts over the catalogue's tracks, each in its own order
                        List<JSONObject> all = new ArrayList<>(tracks.values());
                        JSONArray charts = new JSONArray();
                        all.sort((a, b) -> albums.get(b.getString("albumId")).getString("publishTime").compareTo(albums.get(a.getString("albumId")).getString("publishTime")));
                        charts.add(chart("1", "New releases", all));
                        all.sort((a, b) -> a.getString("name").compareTo(b.getString("name")));
                        charts.add(chart("2", "A to Z", all));
                        List<JSONObject> openers = new ArrayList<>();
                        for (JSONObject track : all) {
                            if (track.getIntValue("trackNo") == 1) {
                                openers.add(track);
                            }
                        }
                        charts.add(chart("3", "Album openers", openers));
                        return answer(0, charts);
                    }
                    case "getTrackList": {
                        JSONObject list = "playlist".equals(in.get("type")) ? playlists.get(in.get("id")) : albums.get(in.get("id"));
                        return list == null ? answer(-2, "no such " + in.get("type")) : answer(0, list);
                    }
                    case "search": {
                        // tracks, albums, artists or playlists whose names hold the content, a page of them
                        String content = in.getOrDefault("searchContent", "").toLowerCase(Locale.ROOT);
                        String type = in.getOrDefault("searchType", "track");
                        List<JSONObject> found = new ArrayList<>();
                        List<String> artists = new ArrayList<>();
                        Iterable<JSONObject> pool = "track".equals(type) ? tracks.values() : "playlist".equals(type) ? playlists.values() : albums.values();
                        for (JSONObject item : pool) {
                            String text = "artist".equals(type) ? item.getString("artist") : item.getString(item.containsKey("title") ? "title" : "name") + " " + item.getString("artist");
                            if (text.toLowerCase(Locale.ROOT).contains(content) && !("artist".equals(type) && artists.contains(text))) {
                                artists.add(text);
                                found.add(item);
                            }
                        }
                        int size = Math.max(1, Integer.parseInt(in.getOrDefault("pageCount", "20")));
                        int current = Math.max(1, Integer.parseInt(in.getOrDefault("current", "1")));
                        JSONObject pagination = new JSONObject(true);
                        pagination.put("count", found.size());
                        pagination.put("current", current);
                        pagination.put("pageCount", size);
                        pagination.put("pages", (found.size() + size - 1) / size);
                        JSONObject answer = new JSONObject(true);
                        answer.put("resultCode", 0);
                        answer.put("result", found.subList(Math.min(found.size(), (current - 1) * size), Math.min(found.size(), current * size)));
                        answer.put("pagination", pagination);
                        return newFixedLengthResponse(Response.Status.OK, "application/json;charset=utf-8",
                                JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect));
                    }
                    case "getTrackPlayUrl": {
                        JSONObject request = body != null && body.startsWith("{") ? open(JSON.parseObject(body)) : new JSONObject();
                        Account user = request.getString("email") == null || request.getString("email").isEmpty() ? null : account(request.getString("email"));
                        if (user == null || user.token == null || !user.token.equals(request.getString("token"))) {
                            return answer(-1, "please sign in first");
                        }
                        if (!tracks.containsKey(request.getString("trackId"))) {
                            return answer(-2, "no such track");
                        }
                        // no account here is a member, and a member's track needs one
                        return answer(4003, "this track is for members");
                    }
                    default:
                        return answer(-2, "unknown method " + endpoint);
                }
            } catch (Exception e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
            }
        }
    }

    /**
     * The memberships on sale (the products of the warehouse and type asked for), and a signed-in
     * user's own, which is none: no account here ever bought one.
     */
    private synchronized Response vip(IHTTPSession session, String path) {
        try {
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            JSONObject in = JSON.parseObject(files.getOrDefault("postData", "{}"));
            JSONObject answer = new JSONObject(true);
            if (path.endsWith("findCommdityList")) {
                JSONArray types = new JSONArray();
                for (int grade = 100; grade <= 200 && "SONY".equals(in.getString("warehouse")) && "1".equals(in.getString("type")); grade += 100) {
                    JSONObject type = new JSONObject(true);
                    type.put("grade", String.valueOf(grade));
                    type.put("name", grade == 100 ? "Hi-Res VIP" : "Hi-Res VIP Plus");
                    type.put("description", type.get("name") + " membership");
                    JSONArray plans = new JSONArray();
                    for (int months : new int[]{1, 12}) {
                        JSONObject plan = new JSONObject(true);
                        plan.put("productId", grade + "-" + months);
                        plan.put("title", months + (months == 1 ? " month" : " months"));
                        plan.put("originalPrice", String.valueOf(grade / 10 * months));
                        plan.put("discountPrice", String.valueOf(grade / 10 * months * 9 / 10));
                        plan.put("type", in.getString("type"));
                        plan.put("wid", "SONY");
                        plans.add(plan);
                    }
                    type.put("list", plans);
                    types.add(type);
                }
                JSONObject remark = new JSONObject(true);
                remark.put("title", "Sony Hi-Res membership");
                remark.put("pageUrl", "about:blank");
                JSONObject data = new JSONObject(true);
                data.put("wid", in.getString("warehouse"));
                data.put("list", types);
                data.put("remark", remark);
                answer.put("code", 0);
                answer.put("data", data);
            } else {
                JSONObject request = open(in);
                Account user = request.getString("email") == null ? null : account(request.getString("email"));
                if (user == null || user.token == null || !user.token.equals(request.getString("token"))) {
                    answer.put("resultCode", -15);
                    answer.put("result", "please sign in first");
                } else {
                    JSONObject vip = new JSONObject(true);
                    vip.put("grade", 0);
                    vip.put("gradeName", "");
                    vip.put("remainingDays", 0);
                    java.util.TreeMap<String, Object> data = new java.util.TreeMap<>();
                    data.put("vipInfo", vip.toJSONString());
                    data.put("phoneTailNo", user.mobile == null ? "" : user.mobile.substring(Math.max(0, user.mobile.length() - 4)));
                    answer = seal(data);
                }
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json;charset=utf-8", answer.toJSONString());
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    private static JSONObject chart(String id, String name, List<JSONObject> ranked) {
        JSONObject category = new JSONObject(true);
        category.put("id", id + "0");
        category.put("name", name);
        category.put("trackList", new JSONArray(new ArrayList<>(ranked)));
        JSONArray categories = new JSONArray();
        categories.add(category);
        JSONObject chart = new JSONObject(true);
        chart.put("id", id);
        chart.put("name", name);
        chart.put("categoryList", categories);
        return chart;
    }

    private static Response answer(int code, Object result) {
        JSONObject answer = new JSONObject(true);
        answer.put("resultCode", code);
        answer.put("result", result);
        return newFixedLengthResponse(Response.Status.OK, "application/json;charset=utf-8",
                JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect));
    }
}
