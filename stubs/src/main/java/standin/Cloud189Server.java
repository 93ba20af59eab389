package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for 189 Cloud (the open file API of api.cloud.189.cn), which can't be had: it lists
 * the folder it holds by folder id (the root is -11) and hands out download links to its files,
 * which it serves. Its sign-in (cloud.189.cn's login page, open.e.189.cn's login form, the session
 * and token exchange) is a plain stand-in that signs in whoever submits the form it gave out.
 */
public class Cloud189Server extends DriveServer {
    private static final String ROOT_ID = "-11";
    private final Map<String, String> forms = new HashMap<>();
    private final Map<String, String> tickets = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final String rsaKey;

    public Cloud189Server(File root) throws Exception {
        super(root, "cloud.189.cn", "open.e.189.cn", "api.cloud.189.cn", "download.cloud.189.cn");
        rootId(ROOT_ID);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        rsaKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
    }

    @Override
    protected synchronized Response answer(String host, String uri, IHTTPSession session, Map<String, String> q) throws Exception {
        if (uri.equals("/unifyLoginForPC.action")) {
            String lt = UUID.randomUUID().toString();
            String captcha = UUID.randomUUID().toString();
            forms.put(lt, captcha);
            String page = "<input type='hidden' name='captchaToken' value='" + captcha + "'>\n<script>\nvar lt = \"" + lt
                    + "\";\nvar returnUrl = '" + q.get("returnURL") + "';\nvar paramId = \"" + q.get("appId")
                    + "\";\nvar reqId = \"" + Long.toHexString(System.nanoTime()) + "\";\n</script>\n<input type=\"hidden\" id=\"j_rsaKey\" value=\""
                    + rsaKey + "\">\n";
            return newFixedLengthResponse(Response.Status.OK, "text/html;charset=utf-8", page);
        }
        if (uri.equals("/api/logbox/oauth2/loginSubmit.do")) {
            JSONObject answer = new JSONObject();
            String lt = session.getHeaders().get("lt");
            if (lt == null || !q.getOrDefault("captchaToken", "").equals(forms.remove(lt))) {
                answer.put("result", -1);
                answer.put("msg", "the login form has expired");
            } else {
                String ticket = UUID.randomUUID().toString();
                tickets.put(ticket, q.get("userName"));
                answer.put("result", 0);
                answer.put("msg", "ok");
                answer.put("toUrl", q.get("returnUrl") + "?ticket=" + ticket);
            }
            return json(Response.Status.OK, answer);
        }
        if (uri.equals("/getSessionForPC.action")) {
            String redirect = q.getOrDefault("redirectURL", "");
            String ticket = redirect.contains("ticket=") ? redirect.substring(redirect.indexOf("ticket=") + 7) : "";
            if (tickets.remove(ticket) == null) {
                return json(Response.Status.OK, status(-1, "InvalidTicket"));
            }
            JSONObject answer = status(0, "");
            String key = UUID.randomUUID().toString();
            sessions.put(key, ticket);
            answer.put("sessionKey", key);
            answer.put("sessionSecret", UUID.randomUUID().toString());
            answer.put("accessToken", "");
            return json(Response.Status.OK, answer);
        }
        if (uri.equals("/open/oauth2/getAccessTokenBySsKey.action")) {
            if (sessions.remove(q.get("sessionKey")) == null) {
                return json(Response.Status.OK, status(-1, "InvalidSessionKey"));
            }
            JSONObject answer = new JSONObject();
            answer.put("accessToken", issueToken());
            answer.put("expiresIn", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
            return json(Response.Status.OK, answer);
        }
        if (host != null && host.startsWith("download.")) {
            File file = ids.get(uri.substring(uri.lastIndexOf('/') + 1));
            return signedIn(q.get("token")) && file != null ? bytes(file) : newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "denied");
        }
        String token = session.getHeaders().get("accesstoken");
        if (!signedIn(token)) {
            return json(Response.Status.OK, status(-1, "InvalidAccessToken"));
        }
        if (uri.equals("/open/file/listFiles.action")) {
            File folder = ids.get(q.getOrDefault("folderId", ROOT_ID).isEmpty() ? ROOT_ID : q.get("folderId"));
            File[] children = folder == null ? null : folder.listFiles();
            if (children == null) {
                return json(Response.Status.OK, status(-1, "FolderNotFound"));
            }
            Arrays.sort(children, Comparator.comparing(File::getName));
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            JSONArray files = new JSONArray();
            JSONArray folders = new JSONArray();
            for (File child : children) {
                JSONObject entry = new JSONObject();
                entry.put("id", id(child));
                entry.put("name", child.getName());
                entry.put("createDate", date.format(new Date(child.lastModified())));
                entry.put("lastOpTime", date.format(new Date(child.lastModified())));
                if (child.isDirectory()) {
                    entry.put("parentId", Long.parseLong(id(folder)));
                    String[] inside = child.list();
                    entry.put("fileListSize", inside == null ? 0 : inside.length);
                    folders.add(entry);
                } else {
                    entry.put("size", child.length());
                    files.add(entry);
                }
            }
            JSONObject list = new JSONObject();
            list.put("count", children.length);
            list.put("fileListSize", files.size());
            list.put("fileList", files);
            list.put("folderList", folders);
            JSONObject answer = status(0, "");
            answer.put("fileListAO", list);
            answer.put("lastRev", System.currentTimeMillis());
            return json(Response.Status.OK, answer);
        }
        if (uri.equals("/open/file/getFileDownloadUrl.action")) {
            File file = ids.get(q.get("fileId"));
            if (file == null || !file.isFile()) {
                return json(Response.Status.OK, status(-1, "FileNotFound"));
            }
            JSONObject answer = status(0, "");
            answer.put("fileDownloadUrl", "https://download.cloud.189.cn/file/" + q.get("fileId") + "?token=" + token);
            return json(Response.Status.OK, answer);
        }
        return json(Response.Status.OK, status(-1, "unknown request"));
    }

    private static JSONObject status(int code, String message) {
        JSONObject answer = new JSONObject();
        answer.put("res_code", code);
        answer.put("res_message", message);
        return answer;
    }

    private static Response json(Response.Status status, JSONObject body) {
        return DriveServer.json(status, body);
    }
}
