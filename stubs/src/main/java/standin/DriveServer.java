package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;

/**
 * What the cloud drives' stand-ins share: a small HTTP server on 127.0.0.1 that holds a folder of
 * this machine as the drive's files, hands out the tokens of its sign-in stand-in and is reached
 * under the drive's host names through {@link HttpsTunnel}.
 */
public abstract class DriveServer extends NanoHTTPD {
    protected final File root;
    private final Set<String> tokens = new HashSet<>();
    /** The ids of the held files for drives that name them by id; the root's is given. */
    protected final Map<String, File> ids = new HashMap<>();
    private final Map<File, String> idOf = new HashMap<>();
    private long next = 1000;

    protected DriveServer(File root, String... hosts) throws IOException {
        super("127.0.0.1", 0);
        this.root = root;
        try {
            HttpsTunnel.serve(this, hosts);
        } catch (Exception e) {
            throw new IOException(e);
        }
        start(SOCKET_READ_TIMEOUT, true);
    }

    protected void rootId(String id) throws IOException {
        ids.put(id, root.getCanonicalFile());
        idOf.put(root.getCanonicalFile(), id);
    }

    /** A held file's id, the same for as long as the server runs. */
    protected synchronized String id(File file) throws IOException {
        File key = file.getCanonicalFile();
        String id = idOf.get(key);
        if (id == null) {
            id = String.valueOf(next++);
            idOf.put(key, id);
            ids.put(id, key);
        }
        return id;
    }

    /** A new token, as the drive's sign-in gives it once the user has agreed. */
    public synchronized String issueToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        return token;
    }

    protected synchronized boolean signedIn(String token) {
        return token != null && tokens.contains(token.replaceFirst("^(?i)bearer ", ""));
    }

    /** The held file at a drive path ("/a/b"), kept inside the root. */
    protected File file(String path) throws IOException {
        File file = new File(root, path == null ? "" : path).getCanonicalFile();
        if (!file.getPath().startsWith(root.getCanonicalPath())) {
            throw new IOException("outside the drive: " + path);
        }
        return file;
    }

    /** A drive path of a held file: "/" and the names from the root down. */
    protected String pathOf(File file) throws IOException {
        String path = file.getCanonicalPath().substring(root.getCanonicalPath().length()).replace(File.separatorChar, '/');
        return path.isEmpty() ? "/" : path;
    }

    protected static Map<String, String> query(IHTTPSession session) throws Exception {
        Map<String, String> files = new HashMap<>();
        if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
            session.parseBody(files);
        }
        Map<String, String> query = new HashMap<>();
        for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
            query.put(e.getKey(), e.getValue().get(0));
        }
        if (files.containsKey("postData")) {
            query.put("postData", files.get("postData"));
        }
        return query;
    }

    protected static Response json(Response.Status status, Object body) {
        return newFixedLengthResponse(status, "application/json;charset=utf-8", String.valueOf(body));
    }

    protected static Response bytes(File file) throws IOException {
        if (!file.isFile()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such file");
        }
        return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", new FileInputStream(file), file.length());
    }

    protected static Response redirect(String location) {
        Response r = newFixedLengthResponse(Response.Status.FOUND, "text/plain", "");
        r.addHeader("Location", location);
        return r;
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            return answer(session.getHeaders().get("host"), session.getUri(), session, query(session));
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    protected abstract Response answer(String host, String uri, IHTTPSession session, Map<String, String> query) throws Exception;
}
