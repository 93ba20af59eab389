/*
 * Downloads one remote object to a local file in two steps. An API command with method
 * "getdownloadurl" returns a URL, whose format is checked with java.net.URL; an HTTP GET then
 * streams the body into a file. The target name gets a timestamp when the file already exists.
 * Progress goes through a FrontiaBCSStatusListener that can also stop the copy, and a failed or
 * stopped download deletes the partial file. The result is a FileInfoResponse whose file record
 * holds the local path actually written.
 */
package com.baidu.frontia.module.storage.bcs;

import com.baidu.frontia.base.impl.FrontiaCmd;
import com.baidu.frontia.base.impl.FrontiaFileImpl;
import com.baidu.frontia.module.storage.bcs.FrontiaBCSActionInfo.FileInfoResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

class GetObjectCmd extends FrontiaBCSCmd {
    private static final String CMD_NAME = "BCSGetObjectCmd";

    private String remotePath = null;

    private String localPath = null;

    private boolean hasLocalPath = false;

    private FrontiaBCSStatusListener listener = null;

    /**
     * 51,200 bytes read per chunk, which also bounds how much is written after a stop request.
     */
    private static final int BUFFER_SIZE = 5 * 10240;

    class DownloadUrlInfo {
        public String url;
        public int errorCode;
        public String errorMessage;
    }

    public GetObjectCmd(String srcPath, String dstPath, FrontiaBCSStatusListener progressListener) {
        remotePath = srcPath;
        localPath = dstPath;
        // Without a local path, download makes no request and returns an untouched response.
        hasLocalPath = localPath != null
                && localPath.length() > 0 ? true : false;
        listener = progressListener;
    }

    private FileInfoResponse downloadToFile(HttpRequestBase req, String destPath, FrontiaBCSStatusListener listener) {
        FileInfoResponse res = new FileInfoResponse();
        try {
            HttpResponse httpRes = executeRequest(req);
            if (httpRes != null) {
                // Without a Content-Length header, totalSize stays 0, so progress reports a total
                // of 0 and the end-of-data branch below never fires.
                Header[] headers = httpRes.getHeaders("Content-Length");
                long totalSize = 0;
                if (headers.length > 0) {
                    totalSize = Long.valueOf(headers[0].getValue());
                }
                int statusCode = httpRes.getStatusLine().getStatusCode();
                if (HttpStatus.SC_OK == statusCode) {
                    // The name is made unique before opening, so an existing file is not
                    // overwritten; this new name is the one reported on success and deleted on
                    // failure.
                    destPath = uniquePath(destPath);
                    RandomAccessFile destFile = new RandomAccessFile(destPath, "rw");
                    InputStream srcStream = httpRes.getEntity().getContent();
                    if (destFile != null && srcStream != null) {
                        int count = 0;
                        boolean toContinue = true;
                        byte[] buf = new byte[BUFFER_SIZE];
                        long transfered = 0;
                        long lastTime = 0;
                        while ((count = srcStream.read(buf, 0, buf.length)) > 0) {
                            destFile.write(buf, 0, count);
                            transfered += count;
                            if (listener != null) {
                                // Once the byte count reaches the total, the report bypasses the
                                // throttle and toContinue is not asked. With a total of 100,000,
                                // the first 51,200-byte chunk is reported because lastTime starts
                                // at 0, and the second chunk brings the count to 100,000 and is
                                // reported unconditionally.
                                if (totalSize > 0 && transfered >= totalSize) {
                                    listener.onProgress(transfered, totalSize);
                                } else {
                                    long interval = listener.progressInterval();
                                    long currentTime = System.currentTimeMillis();
                                    if (currentTime - lastTime > interval) {
                                        listener.onProgress(transfered, totalSize);
                                        lastTime = currentTime;
                                    }
                                    // Cancellation is seen only after a chunk has been written.
                                    toContinue = listener.toContinue();
                                    if (!toContinue) {
                                        break;
                                    }
                                }
                            }
                        }
                        if (toContinue) {
                            // Forces the written data to storage before success is reported.
                            destFile.getFD().sync();
                            res.status.errorCode = 0;
                            res.fileWithoutAcl = new FrontiaFileImpl();
                            res.fileWithoutAcl.setRemotePath(destPath);
                        } else {
                            res.status.errorCode = -1;
                            res.status.message = "User stops downloading";
                        }
                        destFile.close();
                    }
                } else {
                    // Non-200 replies are parsed into the status instead of being written to disk.
                    res.status = parseSimplefiedResponse(httpRes);
                }
            }
        } catch (FileNotFoundException exc) {
            // Only the message is set here; errorCode keeps whatever FileInfoResponse starts with.
            res.status.message = exc.getMessage();
        } catch (IOException exc) {
            res.status.message = exc.getMessage();
        }

        // Removes the partial or stopped file; destPath is the unique name chosen when the copy
        // began.
        if (res.status.errorCode != 0) {
            File f = new File(destPath);
            if (f != null && f.exists()) {
                f.delete();
            }
        }
        return res;
    }
    /**
     * Returns everything before the last dot in the whole path, or an empty string when there is
     * none: "/sd/a.txt" gives "/sd/a".
     */
    public static String stripExtension(String path) {
        String result = "";

        int index1 = path.lastIndexOf('.');
        if (index1 != -1) {
            result = path.substring(0, index1);
        }

        return result;
    }

    /**
     * Returns the text after the last dot, or an empty string: "/sd/a.txt" gives "txt".
     */
    public static String getExtension(String path) {
        String ext = "";

        int index = path.lastIndexOf('.');
        if (index != -1) {
            ext = path.substring(index + 1, path.length());
        }

        return ext;
    }

    // Appends a timestamp to the name when the target file already exists
    private String uniquePath(String destPath) {
        String newDest = destPath;
        File fi = new File(destPath);
        if (fi.exists()) {
            String name = stripExtension(destPath);
            String ext = getExtension(destPath);
            // The dot is looked for in the file name only, because the two helpers scan the whole
            // path. "/sd/a.txt" becomes "/sd/a_<millis>.txt", while "/sd/v1.2/data" becomes
            // "/sd/v1.2/data_<millis>".
            if (fi.getName().lastIndexOf('.') != -1) {
                newDest = name + "_" + System.currentTimeMillis() + "." + ext;
            } else {
                newDest = destPath + "_" + System.currentTimeMillis();
            }
        }
        return newDest;
    }

    /**
     * Asks the API for a download URL; when the response has no url key, url stays null and
     * errorCode keeps its int default of 0.
     */
    private DownloadUrlInfo fetchDownloadUrl() {
        DownloadUrlInfo res = new DownloadUrlInfo();
        try {
            JSONObject params = new JSONObject();
            params.put("method", "getdownloadurl");
            params.put("object", remotePath);

            FrontiaCmd.CmdResult cmdRes = getCmd().exec(params);
            if (!cmdRes.errorOccur()) {
                JSONObject jsonRes = cmdRes.getResponse();
                if (jsonRes.has("url")) {
                    res.url = jsonRes.getString("url");
                    try {
                        // Constructing a URL only checks the format; a malformed value is dropped
                        // and reported as -1.
                        new URL(res.url);
                    } catch (MalformedURLException exc) {
                        res.url = null;
                        res.errorCode = -1;
                        res.errorMessage = "server response bad format";
                    }
                }
            } else {
                res.errorCode = cmdRes.getErrorCode();
                res.errorMessage = cmdRes.getErrorMessage();
            }
        } catch (JSONException e) {
        }
        return res;
    }

    @Override
    public Object getResult() {
        return download();
    }

    public FileInfoResponse download() {
        FileInfoResponse res = new FileInfoResponse();
        if (hasLocalPath) {
            DownloadUrlInfo info = fetchDownloadUrl();
            if (info.url != null) {
                HttpGet req = new HttpGet(info.url);
                res = downloadToFile(req, localPath, listener);
            } else {
                res.status.errorCode = info.errorCode;
                res.status.message = info.errorMessage;
            }
        }
        return res;
    }
}
