package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for Dropbox (API v2 files/list_folder and files/get_temporary_link), which can't be
 * had: it lists the folders it holds by path (the root is "") and gives temporary links to its
 * files, which it serves. Its OAuth page is a plain stand-in that agrees at once and sends the
 * browser on to the app's redirect address with a new token.
 */
public class DropboxServer extends DriveServer {
    private final Map<String, File> links = new HashMap<>();

    public DropboxServer(File root) throws IOException {
        super(root, "www.dropbox.com", "api.dropboxapi.com", "dl.dropboxusercontent.com");
    }

    @Override
    protected synchronized Response answer(String host, String uri, IHTTPSession session, Map<String, String> q) throws Exception {
        if (uri.equals("/oauth2/authorize")) {
            return redirect(q.get("redirect_uri") + "?access_token=" + issueToken() + "&token_type=bearer&uid=1");
        }
        if (host != null && host.startsWith("dl.")) {
            File file = links.get(uri.substring(1));
            return file != null ? bytes(file) : error(Response.Status.NOT_FOUND, "not_found");
        }
        if (!signedIn(session.getHeaders().get("authorization"))) {
            return error(Response.Status.UNAUTHORIZED, "invalid_access_token");
        }
        JSONObject args = JSON.parseObject(q.getOrDefault("postData", "{}"));
        File file = lookUp(args.getString("path"));
        if (uri.equals("/2/files/list_folder")) {
            File[] children = file.listFiles();
            if (children == null) {
                return error(Response.Status.CONFLICT, "path/not_found/");
            }
            Arrays.sort(children, Comparator.comparing(File::getName));
            JSONArray entries = new JSONArray();
            for (File child : children) {
                entries.add(metadata(child));
            }
            JSONObject answer = new JSONObject();
            answer.put("entries", entries);
            answer.put("cursor", UUID.randomUUID().toString());
            answer.put("has_more", false);
            return json(Response.Status.OK, answer);
        }
        if (uri.equals("/2/files/get_temporary_link")) {
            if (!file.isFile()) {
                return error(Response.Status.CONFLICT, "path/not_found/");
            }
            String link = UUID.randomUUID().toString().replace("-", "") + "/" + file.getName();
            links.put(link, file);
            JSONObject answer = new JSONObject();
            answer.put("metadata", metadata(file));
            answer.put("link", "https://dl.dropboxusercontent.com/" + link);
            return json(Response.Status.OK, answer);
        }
        return error(Response.Status.BAD_REQUEST, "unknown endpoint");
    }

    /** Dropbox's paths don't tell case apart: each name is matched ignoring it. */
    private File lookUp(String path) throws IOException {
        File file = root;
        for (String name : path == null ? new String[0] : path.split("/")) {
            File next = file(pathOf(file) + "/" + name);
            String[] names = file.list();
            for (int i = 0; names != null && i < names.length && !next.exists(); i++) {
                if (names[i].equalsIgnoreCase(name)) {
                    next = new File(file, names[i]);
                }
            }
            file = name.isEmpty() ? file : next;
        }
        return file;
    }

    private JSONObject metadata(File file) throws IOException {
        // in order: the SDK reads ".tag" only as the first field
        JSONObject entry = new JSONObject(true);
        String path = pathOf(file);
        entry.put(".tag", file.isDirectory() ? "folder" : "file");
        entry.put("name", file.getName());
        entry.put("path_lower", path.toLowerCase());
        entry.put("path_display", path);
        entry.put("id", "id:" + Integer.toHexString(path.hashCode()));
        if (file.isFile()) {
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            date.setTimeZone(TimeZone.getTimeZone("UTC"));
            entry.put("client_modified", date.format(new Date(file.lastModified())));
            entry.put("server_modified", date.format(new Date(file.lastModified())));
            entry.put("rev", String.format("%015x", file.lastModified()));
            entry.put("size", file.length());
        }
        return entry;
    }

    /** An error as "a/b/": {".tag": "a", "a": {".tag": "b"}}, each tag first. */
    private static Response error(Response.Status status, String summary) {
        JSONObject answer = new JSONObject(true);
        answer.put("error_summary", summary);
        String[] tags = summary.split("/");
        JSONObject error = new JSONObject(true);
        error.put(".tag", tags[0]);
        if (tags.length > 1) {
            JSONObject reason = new JSONObject(true);
            reason.put(".tag", tags[1]);
            error.put(tags[0], reason);
        }
        answer.put("error", error);
        return json(status, answer);
    }
}
