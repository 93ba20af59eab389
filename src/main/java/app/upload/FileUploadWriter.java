/*
 * Writes one uploaded file at a time. start names the upload and opens a ".tmp" file in saveDir,
 * write appends each received chunk, and finish closes the stream and either deletes the temp file
 * or renames it to its final name. The first failed write or close sets writeOk to false: later
 * writes are dropped and finish discards the file. finish also resets fileName, outputStream and
 * saveDir (to WebService.getBasePath), so each upload needs its own start.
 */
package app.upload;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.zalvira.music.httpserver.WebService;
import com.zalvira.music.sdk.HibyMusicSdk;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

// 文件上传工具类
public class FileUploadWriter {
    public static final String TAG = "FileUploadHolder";
    public Context context;

    public final String tempSuffix = ".tmp";

    public OutputStream outputStream;
    public File tempFile;

    public String fileName;        // 上传文件的文件名
    public String saveDir;   // 上传文件所在目录
    public boolean writeOk = true;
    public long bytesWritten;

    public String getFileName() {
        return fileName;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public FileUploadWriter(Context context, String saveDir) {
        this.saveDir = saveDir;
        this.context = context;
    }

    public File getTempFile() {
        return tempFile;
    }

    /**
     * Free bytes on the primary external storage, computed as available blocks times block size;
     * availCount is a long, so the product is computed in long arithmetic.
     */
    public static long getAvailableSpace() {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        return availCount * blockSize;
    }

    public final void openTempFile(String path) {
        tempFile = new File(path);
        writeOk = true;

        // outputStream stays null if openOutputStream2 can't open the file; write then ignores
        // data and finish still runs.
        outputStream = StorageFileUtils.openOutputStream2(context, tempFile);
    }

    public boolean hasEnoughSpace(long needSize) {
        return getAvailableSpace() < needSize; // 空间比读进来的 文件大小小， 不可用了
    }

    public void start(String fileName) {
        this.fileName = lastNameSegment(fileName);

        File saveDirFile = new File(saveDir);
        if (!saveDirFile.exists()) {
            StorageFileUtils.makeDirs(context, saveDirFile);
        }

        // Plain concatenation, so saveDir must end with a separator for the temp file to land
        // inside it.
        openTempFile(saveDir + this.fileName + tempSuffix);
    }

    private static String lastNameSegment(String name) {
        if (name == null) {
            return null;
        }
        // Keeps only the text after the last '/' or '\', so a client-sent name can't reach another
        // folder: "a/b\c.mp3" gives "c.mp3". "." and ".." become "_" and "__".
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (base.equals(".") || base.equals("..")) {
            base = base.replace('.', '_');
        }
        return base;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void write(byte[] bufferData) {
        if (null == outputStream || !writeOk) {
            return;
        }
        try {
            outputStream.write(bufferData);
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
            writeOk = false;
        }
    }

    public File finish(Exception exception) {
        if (null != outputStream) {
            try {
                outputStream.close();
            } catch (IOException e) {
                HibyMusicSdk.printStackTrace(e);
                writeOk = false;
            }
        }

        File targetFile = null;
        if (tempFile.exists()) {
            // The temp file is deleted when an exception is passed or a write or close
            // failed. Otherwise, it is kept under the final name.
            if (exception != null || !writeOk) {
                tempFile.delete();
            } else {
                //判断文件是否存在(是否已存过)
                if (saveDir.endsWith("/") || saveDir.endsWith(File.separator))
                    targetFile = new File(saveDir + fileName);
                else
                    targetFile = new File(saveDir);  //如果以文件结尾，说明saveDir表示文件路径(带文件名)

                // An existing file with the final name is kept, and the upload takes "name(1).ext"
                // or the next free counter.
                if (targetFile.exists()) {
                    targetFile = FileOperations.ensureUniqueFileWithExtension(targetFile);
                }
                // renameFile may fall back to the document tree on removable storage; if it fails,
                // null is returned and the temp file stays.
                if (!StorageFileUtils.renameFile(context, tempFile, targetFile)) {
                    targetFile = null;
                }
            }
        }

        outputStream = null;
        fileName = null;
        saveDir = WebService.getBasePath(context);

        return targetFile;
    }
}
