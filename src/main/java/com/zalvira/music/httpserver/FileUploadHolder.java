/*
 * Receives one uploaded file into a directory under the web service base path. setPath confines
 * the target directory to the base. setFileName opens a stream to a ".tmp" file, and write appends
 * chunks to it. reset closes the stream, renames the temp file to a unique final name or deletes
 * it on failure, then returns the path to the base. Any write or close error clears the shared
 * success flag, so the partial file is discarded.
 */
package com.zalvira.music.httpserver;

import android.content.Context;
import app.upload.FileOperations;
import android.os.Environment;
import android.os.StatFs;

import com.zalvira.music.sydavik.mediaprovider.local.DocumentsUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class FileUploadHolder {
    private static final String TAG = "FileUploadHolder";
    private final String TMP = ".tmp";
    private OutputStream outPutStream;
    private boolean success = true;
    private File recievedFile;
    private String path;
    private String fileName;
    private long totalSize;
    private Context mContext;

    public FileUploadHolder(Context context, String path) {
        this.path = path;
        this.mContext = context;
    }

    public OutputStream getOutPutStream() {
        return outPutStream;
    }

    public void setPath(String path) {
        // Maps a client path such as "/album/" onto the base directory by replacing its leading
        // slash; a result that canonicalises outside the base, e.g. via "..", falls back to the
        // base itself.
        String resolved = path.replaceFirst("/", WebService.getBasePath(mContext));
        if (!isWithin(new File(WebService.getBasePath(mContext)), new File(resolved))) {
            resolved = WebService.getBasePath(mContext);
        }
        this.path = resolved;
    }

    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending the separator keeps a sibling like "/a/bc" from matching base "/a/b", and
            // canonical paths resolve "." and ".." before the comparison.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public String getPath() {
        return path;
    }

    private void initRecieved(String path) {
        this.recievedFile = new File(path);
        success = true;
        this.outPutStream = DocumentsUtils.getOutputStream(mContext, recievedFile);
    }

    File getUploadFile() {
        return this.recievedFile;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        // Keeps only the last path component, so a name like "x/../y.mp3" becomes "y.mp3" and
        // stays in the directory.
        this.fileName = fileName == null ? null : new File(fileName).getName();
        File temp = new File(path);
        if (!temp.exists()) {
            DocumentsUtils.mkdirs(mContext, temp);
        }
        initRecieved(path + this.fileName + TMP);
    }

    /**
     * Expects setFileName to have run first, since it reads recievedFile.
     */
    public void reset() {
        if (outPutStream != null) {
            try {
                outPutStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            }
        }
        if (recievedFile.exists()) {
            File newFile = new File(path + fileName);
            if (newFile.exists()) {
                newFile = FileOperations.ensureUniqueFileWithExtension(newFile);
            }
            if (!isWithin(new File(path), newFile)) {
                success = false;
            } else if (DocumentsUtils.renameTo(mContext, recievedFile, newFile))
                recievedFile = newFile;
            // clean uncomplete file.
            if (!success) {
                recievedFile.delete();
            }
        }
        outPutStream = null;
        fileName = null;
        path = WebService.getBasePath(mContext);
    }

    public void write(byte[] buffer) {
        // After the first failure further chunks are dropped, and reset later deletes the partial
        // file.
        if (outPutStream != null && success) {
            try {
                outPutStream.write(buffer);
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            }
        }
    }

    private static long getSDAvailableSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        // Free bytes are available blocks times block size, multiplied as longs.
        return availCount * blockSize;
    }

    public boolean isNotSpace(long usingSize) {
        return getSDAvailableSize() < usingSize;
    }
}
