/*
 * Runs an embedded NanoHTTPD server that serves a bundled web UI from the app's assets and lets a
 * browser list, upload, download, create, rename and delete entries under DOWNLOAD_ROOT. serve()
 * first acts on the request method: a GET with a path parameter moves the shared url field that
 * later list requests enumerate, and any other method parses the body and copies an uploaded temp
 * file into the requested folder. It then dispatches on substrings of the URI to stream assets,
 * fill JSON templates through editDataJson, run file operations or return a DownloadResponse, and
 * otherwise renders the index template. Client paths are mapped by replacing their first "/" with
 * DOWNLOAD_ROOT and are checked with isInsideRoot before the operation that uses them.
 */
package com.zalvira.music.httpserver;

import android.content.Context;
import app.upload.FileOperations;
import fi.iki.elonen.NanoHTTPD;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import com.zalvira.music.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class WebServer extends NanoHTTPD {
    public static final String
            MIME_PLAINTEXT = "text/plain",
            MIME_HTML = "text/html",
            MIME_JS = "application/javascript",
            MIME_CSS = "text/css",
            MIME_PNG = "image/png",
            MIME_JPG = "image/jpg",
            MIME_XML = "text/xml",
            MIME_DEFAULT_BINARY = "application/octet-stream";
    /**
     * Client paths use "/" to stand for this directory, so "/Music/a.mp3" maps to
     * "/sdcard/Download/Music/a.mp3".
     */
    public static final String DOWNLOAD_ROOT = "/sdcard/Download/";
    /**
     * Directory that the next "list" request enumerates; it is instance state shared across
     * requests and changes only when a GET carries an in-root path parameter.
     */
    private String url = DOWNLOAD_ROOT;
    private final Context context;
    /**
     * Target directory of the most recent upload, derived from the path parameter or DOWNLOAD_ROOT
     * when none was sent.
     */
    private String rootpath;
    /**
     * Optional observer; every notification below checks it for null first.
     */
    private OnStatusUpdateListener mStatusUpdateListener;

    public WebServer(String host, int port, Context context) {
        super(host, port);
        this.context = context;
    }

    private static final String LICENCE;

    static {
        mimeTypes();
        String tmp = "unknown";
        // If the resource is absent, getResourceAsStream returns null, the read throws, the empty
        // catch swallows it and LICENCE stays "unknown".
        try {
            InputStream licence = WebServer.class.getResourceAsStream("/LICENSE.txt");

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int r;
            while ((r = licence.read(buf)) >= 0) {
                out.write(buf, 0, r);
            }
            tmp = out.toString("UTF-8");

        } catch (Exception e) {
        }
        LICENCE = tmp;
    }


    @Override
    public Response serve(IHTTPSession session) {
        // Rewrites the request content-type through tryUTF8 before any body parsing, so form
        // fields without an explicit charset are decoded as UTF-8.
        ContentType contentType = new ContentType(session.getHeaders().get("content-type")).tryUTF8();
        session.getHeaders().put("content-type", contentType.getContentTypeHeader());

        final Map<String, String> parms = session.getParms();
        Map<String, List<String>> parameters = session.getParameters();
        if (Method.GET.equals(session.getMethod())) {
            String path = parms.get("path");

            if (path != null) {
                // Only the first "/" is replaced, e.g. "/Music/" becomes
                // "/sdcard/Download/Music/"; a target outside the root leaves url unchanged.
                String target = path.replaceFirst("/", DOWNLOAD_ROOT);
                if (isInsideRoot(target)) {
                    url = target;
                }
            }
        } else {
            Map<String, String> parse = new HashMap<>();
            try {
                // For multipart uploads parseBody stores each file in a temp file and puts its
                // path into this map under the form field name, which is why "files[]" yields a
                // source file below; a parse failure is only logged and leaves the map empty.
                session.parseBody(parse);
            } catch (IOException | ResponseException e) {
                e.printStackTrace();
            }

            // An empty map means no body was parsed, so nothing is copied and the request
            // continues to the URI dispatch.
            if (parse.size() > 0) {
                File src = new File(parse.get("files[]"));
                if (parameters.get("path") == null) {
                    rootpath = WebServer.DOWNLOAD_ROOT;
                } else {
                    rootpath = parameters.get("path").get(0).replaceFirst("/", WebServer.DOWNLOAD_ROOT);
                }
                File dst = new File(rootpath + parse.get("filename"));
                // Returns an empty response when the destination resolves outside the root or when
                // HttpUtils.getSize rejects the temp file.
                if (!isInsideRoot(dst.getPath()) || !HttpUtils.getSize(src))
                    return newFixedLengthResponse("");

                dst = FileOperations.ensureUniqueFileWithExtension(dst);
                try {
                    // A false result from copyFile is only logged as already existing; in both
                    // cases the request goes on to the URI dispatch.
                    if (FileOperations.copyFile(src, dst)) {
                        System.out.println(dst.getName() + " upload sucess");
                    } else {
                        System.out.println(dst.getName() + " already exist");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String uri = session.getUri();
        String answer = "";
        AssetManager assetMgr = context.getAssets();

        StringBuilder buf = new StringBuilder();
        for (Map.Entry<String, String> kv : session.getHeaders().entrySet())
            buf.append(kv.getKey() + " : " + kv.getValue() + "\n");

        try {
            // The index template is opened up front so that any request not returned by a branch
            // below renders it.
            InputStream is = assetMgr.open(context.getString(R.string.index));

            if (uri != null) {
                // Asset paths are relative, so the prefixed URI loses its leading slash, e.g.
                // "/app.js" opens "httpweb/app.js".
                uri = "/httpweb" + uri;
                // Branches test substrings in this order and the first match wins, so "/list.html"
                // is served as a static HTML asset by the ".html" branch and never reaches the
                // "list" branch.
                if (uri.contains(".js")) {
                    is = assetMgr.open(uri.substring(1));

                    return newChunkedResponse(Response.Status.OK, MIME_JS, is);
                } else if (uri.contains(".css")) {
                    is = assetMgr.open(uri.substring(1));
                    return newChunkedResponse(Response.Status.OK,
                            MIME_CSS, is);
                } else if (uri.contains(".jpg")) {
                    is = assetMgr.open(uri.substring(1));
                    return newChunkedResponse(Response.Status.OK,
                            MIME_JPG, is);
                } else if (uri.contains(".html")) {
                    is = assetMgr.open(uri.substring(1));
                    return newChunkedResponse(Response.Status.OK, MIME_HTML,
                            is);
                } else if (uri.contains(".woff")) {
                    is = assetMgr.open(uri.substring(1));
                    return newChunkedResponse(Response.Status.OK, MIME_HTML,
                            is);
                } else if (uri.contains("list")) {
                    is = assetMgr.open(uri.substring(1));
                    // The list template is read line by line, each "{}" is replaced with the JSON
                    // entries of the current url, and the lines are joined without newlines.
                    BufferedReader readers = new BufferedReader(
                            new InputStreamReader(is));

                    String answers = "";
                    String lines;
                    while ((lines = readers.readLine()) != null) {
                        // quoteReplacement stops a "$" or "\" inside a file name from being read
                        // as a group reference by replaceAll.
                        lines = lines.replaceAll("\\{\\}", Matcher.quoteReplacement(editDataJson(url)));
                        answers = answers + lines;

                    }
                    readers.close();

                    return newFixedLengthResponse(answers);
                } else if (uri.contains("upload")) {
                    is = assetMgr.open(uri.substring(1));
                    return newChunkedResponse(Response.Status.OK,
                            MIME_PLAINTEXT, is);
                } else if (uri.contains("delete")) {
                    String path = URLDecoder
                            .decode(session.getQueryParameterString());
                    // The raw query is expected to be "path=..." so the first five characters are
                    // dropped, e.g. "path=/Music/a.mp3" gives "/Music/a.mp3".
                    path = path.substring(5);
                    String target = path.replaceFirst("/", DOWNLOAD_ROOT);
                    if (isInsideRoot(target) && FileOperations.deletePath(target)) {
                        is = assetMgr.open(uri.substring(1));
                        return newChunkedResponse(Response.Status.OK,
                                MIME_PLAINTEXT, is);
                    } else {
                        // On failure the request falls through to render the index page.
                        System.out.println("delete fail");
                    }
                } else if (uri.contains("create")) {
                    String path = URLDecoder
                            .decode(session.getQueryParameterString());
                    path = path.substring(5);
                    path = path.replaceFirst("/", DOWNLOAD_ROOT);
                    // Whatever ensureUniqueFile returns is used, and a trailing "/" is added so
                    // the echoed path has the same form as directory entries from editDataJson.
                    path = FileOperations.ensureUniqueFile(new File(path)).getAbsolutePath();
                    if (!path.endsWith(File.separator)) {
                        path = path + "/";
                    }
                    if (isInsideRoot(path) && FileOperations.makeDirsIfAbsent(path)) {

                        is = assetMgr.open(uri.substring(1));
                        BufferedReader readers = new BufferedReader(
                                new InputStreamReader(is));

                        String answers = "";
                        String lines;
                        while ((lines = readers.readLine()) != null) {
                            lines = lines
                                    .replaceAll(
                                            "\\{\\}",
                                            "{\"path\":\""
                                                    + path.replaceFirst(DOWNLOAD_ROOT, "/")
                                                    + "\"}");
                            answers = answers + lines;

                        }
                        readers.close();

                        return newFixedLengthResponse(answers);
                    } else {
                        System.out.println("create fail");
                    }
                } else if (uri.contains("move")) {
                    String path = URLDecoder
                            .decode(session.getQueryParameterString());
                    // Expects "oldPath=...&newPath=..." in that order; for
                    // "oldPath=/a.mp3&newPath=/b.mp3" the "&" is at 14, so oldPath is substring(8,
                    // 14) = "/a.mp3" and newPath starts at 15 + 8 = 23, giving "/b.mp3".
                    String oldPath = path.substring(8, path.indexOf("&"));
                    oldPath = oldPath.replaceFirst("/", DOWNLOAD_ROOT);
                    String newPath = path.substring(path.indexOf("newPath=") + 8,
                            path.length());
                    newPath = newPath.replaceFirst("/", DOWNLOAD_ROOT);
                    if (isInsideRoot(oldPath) && isInsideRoot(newPath)
                            && FileOperations.renameFileTo(oldPath, newPath)) {
                        is = assetMgr.open(uri.substring(1));
                        return newChunkedResponse(Response.Status.OK,
                                MIME_PLAINTEXT, is);
                    } else {
                        System.out.println("move fail");
                    }
                } else if (uri.contains("download")) {
                    String download = parms.get("path");
                    if (download != null && isInsideRoot(download.replaceFirst("/", DOWNLOAD_ROOT))) {
                        download = download.replaceFirst("/", DOWNLOAD_ROOT);
                        final File src = new File(download);
                        InputStream in = null;
                        try {
                            in = new FileInputStream(src);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Reports the start of the download; DownloadResponse.send reports its end
                        // with isFinished set to true.
                        if (mStatusUpdateListener != null) {
                            mStatusUpdateListener.onDownloadingFile(src, false);
                        }
                        Response fResp = null;
                        DownloadResponse response = new DownloadResponse(src, in);
                        fResp = response;
                        if (fResp != null) {
                            // An attachment disposition makes the browser save the body under the
                            // file's name instead of displaying it.
                            fResp.addHeader("Content-Disposition",
                                    "attachment; filename=" + src.getName());
                            return fResp;
                        } else {
                            return newFixedLengthResponse("Error downloading file!");
                        }
                    }
                } else if (uri.contains("favicon")) {
                    is = assetMgr.open(uri.substring(1));
                    return newChunkedResponse(Response.Status.OK, MIME_PNG, is);
                }
            }

            // Reached when uri is null, no branch matched, or a delete, create, move or download
            // branch did not return; placeholders are filled from string resources and the device
            // model.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String model = Build.MODEL;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.replaceAll("%title%", context.getString(R.string.title));
                line = line.replaceAll("%header%", context.getString(R.string.title));
                line = line.replaceAll("%prologue%", context.getString(R.string.prologue) + "<br>" + context.getString(R.string.prologue1) + "<br>" + context.getString(R.string.prologue2));
                line = line.replaceAll("%epilogue%", "");
                line = line.replaceAll("%footer%", context.getString(R.string.footer));
                line = line.replaceAll("%device%", model);
                answer = answer + line;
            }
            reader.close();

        } catch (IOException ioe) {
            // If any asset fails to open, answer stays empty and the response below is an empty
            // HTML page.
            Log.w("Httpd", ioe.toString());
        }
        Log.w("URINOW", uri.toString());
        Response res = newFixedLengthResponse(Response.Status.OK,
                MIME_HTML, answer);

        return res;
    }

    /**
     * Compares canonical forms, which resolve ".." and symbolic links, so both the root and the
     * target are judged by where they actually point; an IOException while resolving counts as
     * outside.
     */
    private static boolean isInsideRoot(String path) {
        try {
            String root = new File(DOWNLOAD_ROOT).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Requiring the separator after the root rejects siblings sharing a prefix, e.g.
            // "/sdcard/Downloads/x" fails while "/sdcard/Download/x" passes; the root itself also
            // passes.
            return target.equals(root) || target.startsWith(root + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds the inner part of a JSON array for a directory: files first, then subdirectories,
     * each group sorted by natural String order, e.g.
     * `{"path":"/Music/a.mp3","name":"a.mp3","size":"10"},{"path":"/Music/sub/","name":"sub"}` for
     * url "/sdcard/Download/Music/"; a non-directory or empty folder gives "".
     */
    private String editDataJson(String uri) {

        File folder = new File(uri);
        StringBuilder msg = new StringBuilder();
        if (!folder.isDirectory()) {
            return "";
        }
        List<String> files_temp = Arrays.asList(folder
                .list(new FilenameFilter() {

                    @Override
                    public boolean accept(File dir, String filename) {
                        return new File(dir, filename).isFile();
                    }
                }));

        Collections.sort(files_temp);

        List<String> directorys_temp = Arrays.asList(folder
                .list(new FilenameFilter() {

                    @Override
                    public boolean accept(File dir, String filename) {
                        return new File(dir, filename).isDirectory();
                    }
                }));

        Collections.sort(directorys_temp);

        // Converts the absolute folder back into the client form used in each entry's path.
        String dir = uri.replaceFirst(DOWNLOAD_ROOT, "/");

        for (String file : files_temp) {
            msg.append("{\"path\":\"").append(dir + file).append("\",\"name\":\"")
                    .append(file).append("\",\"size\":\"");
            File curFile = new File(folder, file);
            long len = curFile.length();
            msg.append(len);
            msg.append("\"},");
        }
        for (String directory : directorys_temp) {
            msg.append("{\"path\":\"").append(dir + directory).append("/\",\"name\":\"")
                    .append(directory).append("\"},");
        }
        String msgs = msg.toString();
        // drop the trailing comma
        return msgs.isEmpty() ? "" : msgs.substring(0, msgs.length() - 1);
    }

    /**
     * Streams a file with a fixed length and notifies the listener once the body has been written.
     */
    class DownloadResponse extends Response {
        private File downloadFile;

        DownloadResponse(File downloadFile, InputStream data) {
            // The file's current length becomes the declared content length of the response.
            super(Status.OK, MIME_DEFAULT_BINARY + ";charset=UTF-8", data, downloadFile.length());
            this.downloadFile = downloadFile;
        }

        @Override
        protected void send(OutputStream outputStream) {
            // The finished callback fires only after super.send has returned.
            super.send(outputStream);
            if (mStatusUpdateListener != null) {
                mStatusUpdateListener.onDownloadingFile(downloadFile, true);
            }
        }
    }

    /**
     * 描述: A listener interface, with callbacks to react download and upload
     * status updates.
     */
    interface OnStatusUpdateListener {
        /**
         * Called with isFinished false when a download response is created and true after it has
         * been sent.
         */
        void onDownloadingFile(File file, boolean isFinished);

        void onUploadingFile(File file, boolean isFinished);

        void onUploadingProgressUpdate(int length);
    }
}
