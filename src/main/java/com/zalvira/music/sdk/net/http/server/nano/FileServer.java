package com.zalvira.music.sdk.net.http.server.nano;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.net.smb.SmbUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * The local HTTP server that lets the player read SMB files as HTTP: SmbUtils.getHttpProxyUrl turns
 * smb://... into http://127.0.0.1:PORT + getProxyPrefix() + "?path=smb://..." (getProxyIsoPrefix()
 * for .iso images). Byte ranges are served, so the player can seek. Other paths are looked up in
 * the given root folders.
 */
public class FileServer extends NanoHTTPD {
    private static final String PROXY_PREFIX = "/smb";
    private static final String PROXY_ISO_PREFIX = "/smbiso";

    private static FileServer server;

    private final List<File> roots;
    private final Map<String, String> headers;

    private FileServer(String host, int port, List<File> roots, Map<String, String> headers) {
        super(host, port);
        this.roots = roots;
        this.headers = headers;
    }

    /** Starts the server once; host null listens on every interface, headers go on each answer. */
    public static synchronized void start(int port, List<File> roots, String host, Map<String, String> headers) {
        if (server != null) {
            return;
        }
        try {
            FileServer fileServer = new FileServer(host, port, roots, headers);
            fileServer.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            server = fileServer;
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    public static synchronized void stopSelf() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The listening port, or -1 when the server is not running. */
    public static int getPort() {
        FileServer fileServer = server;
        return fileServer == null ? -1 : fileServer.getListeningPort();
    }

    public static String getProxyPrefix() {
        return PROXY_PREFIX;
    }

    public static String getProxyIsoPrefix() {
        return PROXY_ISO_PREFIX;
    }

    @Override
    public Response serve(IHTTPSession session) {
        Response response;
        String uri = session.getUri();
        String path = session.getParms().get("path");
        try {
            if ((PROXY_PREFIX.equals(uri) || PROXY_ISO_PREFIX.equals(uri)) && path != null) {
                response = serveSmb(path, session.getHeaders().get("range"));
            } else {
                response = serveLocal(uri, session.getHeaders().get("range"));
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            response = newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e.getMessage()));
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                response.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return response;
    }

    private Response serveSmb(String path, String range) throws Exception {
        SmbUtils.SmbInstance instance = new SmbUtils.SmbInstance(path);
        if (instance.prepare() != 0 || instance.getStream() == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Cannot open " + path);
        }
        final SmbUtils.ISmbStream smbStream = instance.getStream();
        InputStream in = new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                int n = read(one, 0, 1);
                return n <= 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                try {
                    return smbStream.read(b, off, len);
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }

            @Override
            public long skip(long n) throws IOException {
                try {
                    smbStream.seek(smbStream.getFilePointer() + n);
                    return n;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }

            @Override
            public void close() throws IOException {
                try {
                    smbStream.close();
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        };
        return rangeResponse(in, smbStream.length(), getMimeTypeForFile(path), range);
    }

    private Response serveLocal(String uri, String range) throws IOException {
        if (roots != null && !uri.contains("..")) {
            for (File root : roots) {
                File file = new File(root, uri);
                if (file.isFile()) {
                    return rangeResponse(new FileInputStream(file), file.length(), getMimeTypeForFile(uri), range);
                }
            }
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found: " + uri);
    }

    /** Answers "Range: bytes=start-[end]" with 206 and the part asked for, else 200 and the whole. */
    private static Response rangeResponse(InputStream in, long length, String mime, String range) throws IOException {
        long start = 0;
        long end = length - 1;
        boolean partial = false;
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring("bytes=".length()).split("-", 2);
            try {
                start = Long.parseLong(bounds[0].trim());
                if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                    end = Math.min(end, Long.parseLong(bounds[1].trim()));
                }
                partial = true;
            } catch (NumberFormatException ignored) {
            }
        }
        if (partial && start > end) {
            in.close();
            Response response = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
            response.addHeader("Content-Range", "bytes */" + length);
            return response;
        }
        long skipped = 0;
        while (skipped < start) {
            long n = in.skip(start - skipped);
            if (n <= 0) {
                break;
            }
            skipped += n;
        }
        Response response = newFixedLengthResponse(partial ? Response.Status.PARTIAL_CONTENT : Response.Status.OK,
                mime, in, end - start + 1);
        response.addHeader("Accept-Ranges", "bytes");
        if (partial) {
            response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        return response;
    }
}
