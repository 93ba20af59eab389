package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

/**
 * Stand-in for OneDrive (Microsoft Graph's drive items), which can't be had: it lists the
 * children of the folders it holds by item id (the root is "root") with download links to its
 * files, which it serves. The Microsoft sign-in's token endpoint is a plain stand-in that gives
 * every request a new token.
 */
public class OneDriveServer extends DriveServer {
    public OneDriveServer(File root) throws IOException {
        super(root, "login.microsoftonline.com", "graph.microsoft.com", "public.dm.files.1drv.com");
        rootId("root");
    }

    @Override
    protected synchronized Response answer(String host, String uri, IHTTPSession session, Map<String, String> q) throws Exception {
        if (uri.endsWith("/oauth2/v2.0/token")) {
            JSONObject answer = new JSONObject();
            answer.put("token_type", "Bearer");
            answer.put("access_token", issueToken());
            answer.put("expires_in", 3600);
            answer.put("scope", q.get("scope"));
            return json(Response.Status.OK, answer);
        }
        if (host != null && host.startsWith("public.dm.")) {
            File file = ids.get(uri.substring(1));
            return signedIn(q.get("tempauth")) && file != null ? bytes(file) : error(Response.Status.FORBIDDEN, "accessDenied");
        }
        String token = session.getHeaders().get("authorization");
        if (!signedIn(token)) {
            return error(Response.Status.UNAUTHORIZED, "InvalidAuthenticationToken");
        }
        String[] parts = uri.split("/");
        // /v1.0/me/drive/items/{id}/children
        if (parts.length == 7 && uri.startsWith("/v1.0/me/drive/items/") && parts[6].equals("children")) {
            File folder = ids.get(parts[5]);
            File[] children = folder == null ? null : folder.listFiles();
            if (children == null) {
                return error(Response.Status.NOT_FOUND, "itemNotFound");
            }
            Arrays.sort(children, Comparator.comparing(File::getName));
            JSONArray value = new JSONArray();
            for (File child : children) {
                JSONObject item = new JSONObject();
                item.put("id", id(child));
                item.put("name", child.getName());
                JSONObject parent = new JSONObject();
                parent.put("path", "/drive/root:" + (folder.equals(root.getCanonicalFile()) ? "" : pathOf(folder)));
                item.put("parentReference", parent);
                if (child.isDirectory()) {
                    JSONObject facet = new JSONObject();
                    String[] inside = child.list();
                    facet.put("childCount", inside == null ? 0 : inside.length);
                    item.put("folder", facet);
                    item.put("size", 0);
                } else {
                    JSONObject facet = new JSONObject();
                    facet.put("mimeType", "application/octet-stream");
                    item.put("file", facet);
                    item.put("size", child.length());
                    item.put("@microsoft.graph.downloadUrl", "https://public.dm.files.1drv.com/" + id(child) + "?tempauth="
                            + token.replaceFirst("^(?i)bearer ", ""));
                }
                value.add(item);
            }
            JSONObject answer = new JSONObject();
            answer.put("value", value);
            return json(Response.Status.OK, answer);
        }
        return error(Response.Status.BAD_REQUEST, "invalidRequest");
    }

    private static Response error(Response.Status status, String code) {
        JSONObject detail = new JSONObject();
        detail.put("code", code);
        detail.put("message", code);
        JSONObject answer = new JSONObject();
        answer.put("error", detail);
        return json(status, answer);
    }
}
