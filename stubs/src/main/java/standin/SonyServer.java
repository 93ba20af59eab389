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

/**
 * Stand-in for the vendor's server with its Sony Hi-Res catalogue (under app/online), which can't be
 * had: besides the accounts of AccountServer, the channels with their first resources, the albums
 * and playlists with their tracks, the charts, and the play address of a track, from the catalogue
 * that its caller gives it. No account holds a Sony membership, so a play address is refused as the
 * server refuses a member's track to one who is none; a request without a signed-in user is refused
 * as such. The memberships on sale are listed, and a user's own membership is none. The download
 * coupons that its caller gives a user, or a redeem code for, are listed with the goods of an order
 * that they fit; the VIP redeem page takes the signed-in user and grants no membership. The album
 * categories are those that its caller gives it.
 */
public class SonyServer extends AccountServer {
    private final Map<String, JSONObject> albums = new LinkedHashMap<>();
    private final Map<String, JSONObject> playlists = new LinkedHashMap<>();
    private final Map<String, JSONObject> tracks = new LinkedHashMap<>();
    private final List<JSONObject> channels = new ArrayList<>();
    private final JSONArray albumCategories = new JSONArray();
    private final Map<String, JSONObject> memberships = new LinkedHashMap<>();
    /** Each coupon as CouponBean reads it, with the redeem code that gives it and the mail address of its owner, if any. */
    private final List<JSONObject> coupons = new ArrayList<>();
    /** The redeem pages handed out: their signature, and the user that each is for. */
    private final Map<String, String> redeemPages = new HashMap<>();
    /** While set, the channel lists are refused, as a busy server refuses them. */
    public volatile boolean channelsRefused;

    public SonyServer() throws Exception {
    }

    /** An album and its tracks (numbered from the album's id times 100), each track priced at price; the album costs their sum. */
    public synchronized void addAlbum(String id, String name, String artist, String date, float price, String... trackNames) {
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
        album.put("price", price * trackNames.length);
        JSONArray list = new JSONArray();
        for (int i = 0; i < trackNames.length; i++) {
            JSONObject track = new JSONObject(true);
            track.put("id", String.valueOf(Integer.parseInt(id) * 100 + i + 1));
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
            track.put("purchasable", true);
            track.put("price", price);
            tracks.put(track.getString("id"), track);
            list.add(track);
        }
        album.put("trackList", list);
        albums.put(id, album);
    }

    public synchronized void addPlaylist(String id, String name, String... trackIds) {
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

    /** A channel of albums or playlists ("album", "playlist"): "S" lists it in streaming, "D" in the download mall. */
    public synchronized void addChannel(String id, String access, String name, String type, String... resourceIds) {
        JSONObject channel = new JSONObject(true);
        channel.put("id", id);
        channel.put("name", name);
        channel.put("resourceType", type);
        channel.put("seq", channels.size() + 1);
        channel.put("accessType", access);
        JSONArray list = new JSONArray();
        for (String resourceId : resourceIds) {
            JSONObject resource = ("album".equals(type) ? albums : playlists).get(resourceId);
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

    /** An album category, listed in the order added. */
    public synchronized void addAlbumCategory(String id, String name) {
        JSONObject category = new JSONObject(true);
        category.put("id", id);
        category.put("name", name);
        albumCategories.add(category);
    }

    /** A membership plan on sale, listed under its grade (100 or 200) with the others of that grade. */
    public synchronized void addMembershipPlan(int grade, String gradeName, String productId, String title, String originalPrice, String discountPrice) {
        JSONObject type = memberships.computeIfAbsent(String.valueOf(grade), g -> new JSONObject(true));
        type.put("grade", String.valueOf(grade));
        type.put("name", gradeName);
        type.put("description", gradeName + " membership");
        JSONObject plan = new JSONObject(true);
        plan.put("productId", productId);
        plan.put("title", title);
        plan.put("originalPrice", originalPrice);
        plan.put("discountPrice", discountPrice);
        plan.put("type", "1");
        plan.put("wid", "SONY");
        type.computeIfAbsent("list", l -> new JSONArray());
        type.getJSONArray("list").add(plan);
    }

    /**
     * A download coupon (CouponBean's fields) that the account of owner (a mail address or phone)
     * holds, or, with owner null, that whoever redeems the code gets.
     */
    public synchronized void addCoupon(String owner, String code, JSONObject coupon) {
        JSONObject kept = new JSONObject(true);
        kept.put("owner", owner == null ? null : account(owner).email);
        kept.put("code", code);
        kept.put("coupon", coupon);
        coupons.add(kept);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri().replaceAll("/+", "/");
        if (path.startsWith("/app/sony/") || path.equals("/app/commodity/findCommdityList")) {
            return sony(session, path);
        }
        if (path.equals("/membership/couponRedeem/v1")) {
            return redeemPage(session);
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
                        if (channelsRefused) {
                            return answer(-3, "server busy");
                        }
                        List<JSONObject> shown = new ArrayList<>();
                        for (JSONObject channel : channels) {
                            if (channel.getString("accessType").equalsIgnoreCase(in.getOrDefault("accessType", "S"))) {
                                shown.add(channel);
                            }
                        }
                        return answer(0, shown);
                    }
                    case "getAlbumCategoryList":
                        return answer(0, albumCategories);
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
     * user's own, which is none: no account here ever bought one; the user's coupons, those that
     * fit an order's goods, a code redeemed, and the address of the VIP redeem page.
     */
    private synchronized Response sony(IHTTPSession session, String path) {
        try {
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            JSONObject in = JSON.parseObject(files.getOrDefault("postData", "{}"));
            JSONObject answer = new JSONObject(true);
            if (path.endsWith("findCommdityList")) {
                JSONArray types = new JSONArray();
                if ("SONY".equals(in.getString("warehouse")) && "1".equals(in.getString("type"))) {
                    types.addAll(memberships.values());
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
                } else if (!path.endsWith("getSonyVipInfo")) {
                    answer = coupons(path.substring("/app/sony/".length()), request, user);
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

    private JSONObject coupons(String endpoint, JSONObject request, Account user) throws Exception {
        java.util.TreeMap<String, Object> data = new java.util.TreeMap<>();
        switch (endpoint) {
            case "findUserCoupons":
            case "getGoodsCoupon": {
                JSONArray goods = endpoint.equals("getGoodsCoupon") ? JSON.parseArray(request.getString("goods")) : null;
                JSONArray list = new JSONArray();
                for (JSONObject kept : coupons) {
                    JSONObject coupon = kept.getJSONObject("coupon");
                    if (!user.email.equals(kept.getString("owner"))) {
                        continue;
                    }
                    if (goods == null) {
                        list.add(coupon);
                        continue;
                    }
                    // an order's goods that the coupon fits: its album or track, or any of its type
                    JSONArray fitting = new JSONArray();
                    for (int i = 0; i < goods.size(); i++) {
                        JSONObject good = goods.getJSONObject(i);
                        boolean album = "A".equals(good.getString("type"));
                        int only = coupon.getIntValue(album ? "albumId" : "musicId");
                        JSONObject item = (album ? albums : tracks).get(good.getString("id"));
                        if (item != null && (only != 0 ? String.valueOf(only).equals(good.getString("id"))
                                : coupon.getIntValue("albumId") + coupon.getIntValue("musicId") == 0 && good.getString("type").equals(coupon.getString("type")))) {
                            JSONObject shown = new JSONObject(true);
                            shown.put("id", item.get("id"));
                            shown.put("name", item.get("name"));
                            shown.put("artist", item.get("artist"));
                            shown.put("price", item.get("price"));
                            shown.put("icon", item.get("icon"));
                            shown.put("icons", "{\"normal\":\"" + item.get("icon") + "\"}");
                            fitting.add(shown);
                        }
                    }
                    if (!fitting.isEmpty()) {
                        JSONObject group = new JSONObject(true);
                        group.put("coupon", coupon.toJSONString());
                        group.put("goodList", fitting);
                        list.add(group);
                    }
                }
                data.put("list", list.toJSONString());
                return seal(data);
            }
            case "updateDownloadCouponRedeem":
                for (JSONObject kept : coupons) {
                    if (kept.getString("owner") == null && kept.getString("code").equals(request.getString("couponCode"))) {
                        kept.put("owner", user.email);
                        return plain(0, "redeemed");
                    }
                }
                return plain(-2, "no such code");
            case "getCouponRedeem": {
                String sign = UUID.randomUUID().toString();
                redeemPages.put(sign, user.email);
                data.put("url", baseUrl() + "membership/couponRedeem/v1");
                data.put("Authorization", "Bearer " + user.token);
                data.put("parm-sign", sign);
                data.put("Content-Type", "application/x-www-form-urlencoded");
                return seal(data);
            }
            default:
                return plain(-404, "unknown " + endpoint);
        }
    }

    /** The VIP redeem page, for the user it was handed to, who can redeem nothing here: no membership is granted. */
    private synchronized Response redeemPage(IHTTPSession session) {
        Account user = account(redeemPages.getOrDefault(session.getHeaders().getOrDefault("parm-sign", ""), ""));
        if (user == null || !("Bearer " + user.token).equals(session.getHeaders().get("authorization"))) {
            return newFixedLengthResponse(Response.Status.UNAUTHORIZED, "text/plain", "please sign in first");
        }
        return newFixedLengthResponse(Response.Status.OK, "text/html;charset=utf-8",
                "<html><body><p>" + user.name + "</p><p>No redeem code grants a membership here.</p></body></html>");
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
