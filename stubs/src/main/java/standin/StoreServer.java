package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the vendor's app store and update server, which can't be had: a small HTTP server on
 * 127.0.0.1 that lists the apps it is given for each channel and offers the newest release it is
 * given when it is newer than the version the app reports. It serves the packages themselves; their
 * sizes and MD5 sums are those of the bytes it holds. The app is pointed at it by its debug settings.
 */
public class StoreServer extends NanoHTTPD {
    private static final class Release {
        final int version;
        final String describes;
        final boolean beta;
        final byte[] apk;

        Release(int version, String describes, boolean beta, byte[] apk) {
            this.version = version;
            this.describes = describes;
            this.beta = beta;
            this.apk = apk;
        }
    }

    private final Map<String, List<JSONObject>> channels = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Release> releases = new ArrayList<>();

    public StoreServer() throws Exception {
        super("127.0.0.1", 0);
        start(SOCKET_READ_TIMEOUT, true);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    /** An app offered on a channel's list, its package served beside it. */
    public synchronized void addApp(String channel, String name, String packageName, int versionNumber, byte[] apk) throws Exception {
        String file = "apk/" + packageName + "-" + versionNumber + ".apk";
        files.put(file, apk);
        JSONObject app = new JSONObject();
        app.put("name", name);
        app.put("packageName", packageName);
        app.put("versionNumber", versionNumber);
        app.put("ossUrl", baseUrl() + file);
        app.put("iconUrl", baseUrl() + "icon/" + packageName + ".png");
        app.put("md5", md5(apk));
        app.put("packageSize", apk.length);
        channels.computeIfAbsent(channel, c -> new ArrayList<>()).add(app);
    }

    /** A release of the app itself; a beta one is offered only to a check that asks for trial versions. */
    public synchronized void addRelease(int versionNumber, String describes, boolean beta, byte[] apk) {
        releases.add(new Release(versionNumber, describes, beta, apk));
        files.put("ota/update-" + versionNumber + ".apk", apk);
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        String path = session.getUri();
        try {
            if (Method.POST.equals(session.getMethod())) {
                session.parseBody(new HashMap<>());
            }
            Map<String, String> in = session.getParms();
            if ("/app/apk/getApkList".equals(path)) {
                JSONObject answer = new JSONObject();
                answer.put("code", 0);
                answer.put("result", new JSONArray(new ArrayList<Object>(channels.getOrDefault(in.get("channel"), new ArrayList<>()))));
                return json(answer);
            }
            if ("/app/ota/getOtaInfo".equals(path)) {
                return json(newerRelease(in));
            }
            byte[] file = files.get(path.substring(1));
            if (file != null) {
                return newFixedLengthResponse(Response.Status.OK, "application/vnd.android.package-archive", new ByteArrayInputStream(file), file.length);
            }
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "unknown " + path);
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    /** The newest release above the version the app reports, or code 1 when there is none. */
    private JSONObject newerRelease(Map<String, String> in) throws Exception {
        int current = Integer.parseInt(in.get("versionNumber"));
        boolean trial = Boolean.parseBoolean(in.get("isTrialNew"));
        Release newest = null;
        for (Release r : releases) {
            if (r.version > current && (trial || !r.beta) && (newest == null || r.version > newest.version)) {
                newest = r;
            }
        }
        JSONObject answer = new JSONObject();
        if (newest == null) {
            answer.put("code", 1);
            answer.put("msg", "no newer version");
            return answer;
        }
        String fileName = "update-" + newest.version + ".apk";
        JSONObject result = new JSONObject();
        result.put("productName", in.get("productName"));
        result.put("versionNumber", String.valueOf(newest.version));
        result.put("describes", newest.describes);
        result.put("languageCode", in.get("languageCode"));
        result.put("fileName", fileName);
        result.put("downUrl", baseUrl() + "ota/" + fileName);
        result.put("packageSize", String.valueOf(newest.apk.length));
        result.put("md5Code", md5(newest.apk));
        result.put("isTest", newest.beta);
        answer.put("code", 0);
        answer.put("result", result);
        return answer;
    }

    private static Response json(JSONObject answer) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", answer.toJSONString());
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
