package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the Aliyun drive's open API (openapi.alipan.com), which can't be had: it lists the
 * folders it holds by file id (the root is "root") and gives download addresses of its files,
 * which it serves. Its QR-code login is a plain stand-in: the code counts as scanned and confirmed
 * at the first look at its state, and the code it gives is exchanged for a token against the PKCE
 * challenge it was asked with.
 */
public class AliyunpanServer extends DriveServer {
    private static final String DRIVE = "1001";
    /** Each QR session's PKCE challenge, then each auth code's. */
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();

    public AliyunpanServer(File root) throws IOException {
        super(root, "openapi.alipan.com", "data.alicloudccp.com");
        rootId("root");
    }

    @Override
    protected synchronized Response answer(String host, String uri, IHTTPSession session, Map<String, String> q) throws Exception {
        JSONObject in = JSON.parseObject(q.getOrDefault("postData", "{}"));
        if (host != null && host.startsWith("data.")) {
            File file = ids.get(uri.substring(uri.lastIndexOf('/') + 1));
            return signedIn(q.get("auth")) && file != null ? bytes(file) : error(Response.Status.FORBIDDEN, "AccessDenied");
        }
        if (uri.equals("/oauth/authorize/qrcode")) {
            String sid = UUID.randomUUID().toString();
            sessions.put(sid, in.getString("code_challenge"));
            JSONObject answer = new JSONObject();
            answer.put("sid", sid);
            answer.put("qrCodeUrl", "https://openapi.alipan.com/oauth/qrcode/" + sid);
            return json(Response.Status.OK, answer);
        }
        if (uri.startsWith("/oauth/qrcode/") && uri.endsWith("/status")) {
            String challenge = sessions.remove(uri.split("/")[3]);
            JSONObject answer = new JSONObject();
            if (challenge == null) {
                answer.put("status", "QRCodeExpired");
            } else {
                String code = UUID.randomUUID().toString();
                codes.put(code, challenge);
                answer.put("status", "LoginSuccess");
                answer.put("authCode", code);
            }
            return json(Response.Status.OK, answer);
        }
        if (uri.equals("/oauth/access_token")) {
            String challenge = codes.remove(in.getString("code"));
            String verifier = in.getString("code_verifier");
            if (challenge == null || verifier == null || !challenge.replace("=", "").equals(Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.UTF_8))))) {
                return error(Response.Status.BAD_REQUEST, "InvalidCode");
            }
            JSONObject answer = new JSONObject();
            answer.put("token_type", "Bearer");
            answer.put("access_token", issueToken());
            answer.put("refresh_token", UUID.randomUUID().toString());
            answer.put("expires_in", 7200);
            return json(Response.Status.OK, answer);
        }
        String token = session.getHeaders().get("authorization");
        if (!signedIn(token)) {
            return error(Response.Status.UNAUTHORIZED, "AccessTokenInvalid");
        }
        if (uri.equals("/adrive/v1.0/user/getDriveInfo")) {
            JSONObject answer = new JSONObject();
            answer.put("default_drive_id", DRIVE);
            return json(Response.Status.OK, answer);
        }
        if (!DRIVE.equals(in.getString("drive_id"))) {
            return error(Response.Status.NOT_FOUND, "NotFound.Drive");
        }
        if (uri.equals("/adrive/v1.0/openFile/list")) {
            File folder = ids.get(in.getString("parent_file_id"));
            File[] children = folder == null ? null : folder.listFiles();
            if (children == null) {
                return error(Response.Status.NOT_FOUND, "NotFound.File");
            }
            Arrays.sort(children, Comparator.comparing(File::getName));
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            date.setTimeZone(TimeZone.getTimeZone("UTC"));
            JSONArray items = new JSONArray();
            for (File child : children) {
                JSONObject item = new JSONObject();
                item.put("drive_id", DRIVE);
                item.put("file_id", id(child));
                item.put("parent_file_id", in.getString("parent_file_id"));
                item.put("name", child.getName());
                item.put("type", child.isDirectory() ? "folder" : "file");
                item.put("created_at", date.format(new Date(child.lastModified())));
                item.put("updated_at", date.format(new Date(child.lastModified())));
                if (child.isFile()) {
                    item.put("size", child.length());
                    String name = child.getName();
                    item.put("file_extension", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
                    item.put("url", link(child, token));
                }
                items.add(item);
            }
            JSONObject answer = new JSONObject();
            answer.put("items", items);
            answer.put("next_marker", "");
            return json(Response.Status.OK, answer);
        }
        if (uri.equals("/adrive/v1.0/openFile/getDownloadUrl")) {
            File file = ids.get(in.getString("file_id"));
            if (file == null || !file.isFile()) {
                return error(Response.Status.NOT_FOUND, "NotFound.File");
            }
            JSONObject answer = new JSONObject();
            answer.put("url", link(file, token));
            answer.put("expiration", "");
            answer.put("method", "GET");
            return json(Response.Status.OK, answer);
        }
        return error(Response.Status.NOT_FOUND, "NotFound");
    }

    private String link(File file, String token) throws IOException {
        return "https://data.alicloudccp.com/" + DRIVE + "/" + id(file) + "?auth=" + token.replaceFirst("^(?i)bearer ", "");
    }

    private static Response error(Response.Status status, String code) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("message", code);
        return json(status, answer);
    }
}
