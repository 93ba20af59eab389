package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

/**
 * Stand-in for the Baidu cloud drive (PCS REST API, openapi.baidu.com sign-in), which can't be
 * had: it lists and streams the files of the folder it holds. Its sign-in is a plain stand-in:
 * the OAuth page agrees at once and sends the browser on to login_success with a new token.
 */
public class BaiduPcsServer extends DriveServer {
    public BaiduPcsServer(File root) throws IOException {
        super(root, "openapi.baidu.com", "pcs.baidu.com");
    }

    @Override
    protected Response answer(String host, String uri, IHTTPSession session, Map<String, String> q) throws Exception {
        if (uri.equals("/oauth/2.0/authorize")) {
            return redirect("https://openapi.baidu.com/oauth/2.0/login_success#expires_in=2592000&access_token="
                    + issueToken() + "&scope=" + q.getOrDefault("scope", "basic").replace(' ', '+'));
        }
        if (!signedIn(q.get("access_token"))) {
            return error(Response.Status.UNAUTHORIZED, 110, "Access token invalid or no longer valid");
        }
        File file = file(q.get("path"));
        if (uri.equals("/rest/2.0/pcs/stream") && "download".equals(q.get("method"))) {
            return bytes(file);
        }
        if (uri.equals("/rest/2.0/pcs/file") && "list".equals(q.get("method"))) {
            File[] children = file.listFiles();
            if (children == null) {
                return error(Response.Status.NOT_FOUND, 31066, "file does not exist");
            }
            Comparator<File> order = "size".equals(q.get("by")) ? Comparator.comparingLong(File::length)
                    : "time".equals(q.get("by")) ? Comparator.comparingLong(File::lastModified)
                    : Comparator.comparing(File::getName);
            Arrays.sort(children, "desc".equals(q.get("order")) ? order.reversed() : order);
            JSONArray list = new JSONArray();
            for (File child : children) {
                JSONObject entry = new JSONObject();
                entry.put("path", pathOf(child));
                entry.put("isdir", child.isDirectory() ? 1 : 0);
                entry.put("size", child.isDirectory() ? 0 : child.length());
                entry.put("ctime", child.lastModified() / 1000);
                entry.put("mtime", child.lastModified() / 1000);
                list.add(entry);
            }
            JSONObject answer = new JSONObject();
            answer.put("list", list);
            answer.put("request_id", System.nanoTime());
            return json(Response.Status.OK, answer);
        }
        return error(Response.Status.BAD_REQUEST, 31023, "param error");
    }

    private static Response error(Response.Status status, int code, String message) {
        JSONObject answer = new JSONObject();
        answer.put("error_code", code);
        answer.put("error_msg", message);
        return json(status, answer);
    }
}
