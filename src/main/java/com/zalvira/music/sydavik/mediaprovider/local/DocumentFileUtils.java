package com.zalvira.music.sydavik.mediaprovider.local;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.FileChannel;

import androidx.documentfile.provider.DocumentFile;

public class DocumentFileUtils {


    /**
     * The MIME type used when no type can be determined from a file name.
     */
    public static final String BASIC_MIME_TYPE = "application/octet-stream";
    /**
     * 1000 * 1024 = 1,024,000 bytes per transferFrom call, not a full MiB.
     */
    private static final long NIO_COPY_CHUNK_SIZE = 1000 * 1024;
    private static final String TAG = "DocumentFileUtils";
    private static final int BUFFER = 2048;

    public static OutputStream getOutputStream(Context context, DocumentFile file) throws FileNotFoundException {
        return context.getContentResolver().openOutputStream(file.getUri());
    }

    public static InputStream getInputStream(Context context, DocumentFile file) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(file.getUri());
    }

    /**
     * Returns a String MIME representation of the type of this file, or
     * {@link #BASIC_MIME_TYPE} if the type could not be determined.
     */
    private static String getTypeForFile(DocumentFile file) {
        // Directories always map to the document-provider directory type, whatever their name.
        return file.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR
                : getTypeForName(file.getName());
    }


    /**
     * Returns a String MIME representation of the type of this file, or
     * {@link #BASIC_MIME_TYPE} if the type could not be determined.
     */
    public static String getTypeForFile(File file) {
        return file.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR
                : getTypeForName(file.getName());
    }

    /**
     * Get a MIME type from the file name.
     *
     * @param name of the file.
     * @return MIME type of the file or {@link #BASIC_MIME_TYPE} if it couldn't be determined.
     */
    public static String getTypeForName(String name) {
        // Uses only the text after the last dot and lowercases it, so "Track.FLAC" is looked up as
        // "flac".
        final int lastDot = name.lastIndexOf('.');
        if (lastDot >= 0) {
            final String extension = name.substring(lastDot + 1).toLowerCase();
            final String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mime != null) {
                return mime;
            }
        }

        // Reached for names with no dot and for extensions the platform map does not know.
        return BASIC_MIME_TYPE;
    }

    /**
     * Judge the directory of this path whether can write content.
     * If can't, attempt to create a file to test
     *
     * @param path: a directory path
     * @return true, if this directory can write otherwise false
     */
    public static boolean canWrite(String path) {
        File file = new File(path);
        boolean canWrite = file.exists() && file.canWrite();

        // Only a path that does not exist yet is probed by creating and then deleting it. An
        // existing path that is not writable returns false at once.
        if (!canWrite && !file.exists()) {
            try {
                if (file.isDirectory()) {
                    canWrite = file.mkdirs() && file.delete();
                } else {
                    // If creation succeeds but deletion fails, the probe entry stays on disk and
                    // the result is false.
                    canWrite = file.createNewFile() && file.delete();
                }
            } catch (IOException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        return canWrite;
    }

    /**
     * AutoCloseable exists only from API 19. Closeable streams use the overload below.
     */
    @TargetApi(19)
    public static void closeQuietly(AutoCloseable closeable) {
        // A null argument is a no-op. Checked exceptions from close are swallowed, but runtime
        // exceptions are rethrown.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }

    /**
     * Same policy as closeQuietly: null is ignored, checked exceptions are dropped and runtime
     * exceptions propagate.
     */
    public static void flushQuietly(Flushable obj) {
        try {
            if (obj != null) {
                obj.flush();
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
        }
    }

    /**
     * Drops only the last extension, so "a.b.mp3" gives "a.b". A name with no dot gives an empty
     * string, and a null name throws.
     */
    public static String getNameFromFilename(String filename) {
        int pos = filename.lastIndexOf(".");
        return pos != -1 ? filename.substring(0, pos) : "";
    }

    public static boolean copyDocument(Context context,
                                       DocumentFile src, DocumentFile dst) {
        // Only an existing, non-directory source is copied. Anything else returns false before any
        // stream is opened.
        if (!src.exists() || src.isDirectory()) {
            Log.v(TAG, "copyDocument: file not exist or is directory, " + src);
            return false;
        }

        byte[] data = new byte[BUFFER];
        int count;

        // output stream
        OutputStream out = null;
        BufferedOutputStream dest = null;

        // input stream
        InputStream in = null;
        BufferedInputStream origin = null;

        // With no destination there is nothing to open, so it returns false without touching any
        // stream.
        if (dst == null) {
            flushQuietly(dest);
            closeQuietly(out);
            closeQuietly(in);
            return false;
        }

        try {
            out = DocumentFileUtils.getOutputStream(context, dst);
            dest = new BufferedOutputStream(out);
            in = DocumentFileUtils.getInputStream(context, src);
            origin = new BufferedInputStream(in);
            while ((count = origin.read(data, 0, BUFFER)) != - 1) {
                dest.write(data, 0, count);
            }

            return true;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "copyDocument: file not found, " + src);
            HibyMusicSdk.printStackTrace(e);
        } catch (IOException e) {
            Log.e(TAG, "copyDocument: " + e.toString());
        } finally {
            // The buffered stream must be flushed before the raw stream is closed, or the bytes
            // still held in its buffer never reach the destination.
            flushQuietly(dest);
            closeQuietly(out);
            closeQuietly(in);
        }

        return false;
    }
    public static boolean copyDocument2(Context context,
                                       DocumentFile src, DocumentFile parentFile) {
        if (!src.exists() || src.isDirectory()) {
            Log.v(TAG, "copyDocument: file not exist or is directory, " + src);
            return false;
        }

        byte[] data = new byte[BUFFER];
        int count;

        // output stream
        OutputStream out = null;
        BufferedOutputStream dest = null;
        // input stream
        InputStream in = null;
        BufferedInputStream origin = null;

        try {

            // A missing target folder is created under its own parent with the same name, and the
            // copy stops if it still does not exist.
            if (!parentFile.exists()) {
                DocumentFile grandParent = parentFile.getParentFile();
                parentFile = grandParent == null ? null : grandParent.createDirectory(parentFile.getName());
                if (parentFile == null || !parentFile.exists()) {
                    return false;
                }
            }

            // The MIME type comes from the source extension, while the new name has that extension
            // stripped.
            String mime = getTypeForFile(src);
            String filename = getNameFromFilename(src.getName());

            DocumentFile dst = parentFile.createFile(mime, filename);
            int index = 0;
            // If the plain name cannot be created, it tries "name (1)" up to "name (32)", so at
            // most 33 createFile calls are made before giving up.
            while (dst == null && index++ < 32) {
                dst = parentFile.createFile(mime, filename + " (" + index + ")");
            }

            if (dst == null) {
                return false;
            }

            //获取OutputSteam
            out = context.getContentResolver().openOutputStream(dst.getUri());
            //获取InputSteam
            in = context.getContentResolver().openInputStream(src.getUri());
            dest = new BufferedOutputStream(out);
            origin = new BufferedInputStream(in);
            while ((count = origin.read(data, 0, BUFFER)) != - 1) {
                dest.write(data, 0, count);
            }

            return true;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "copyDocument: file not found, " + src);
            HibyMusicSdk.printStackTrace(e);
        } catch (IOException e) {
            Log.e(TAG, "copyDocument: " + e.toString());
        } finally {
            flushQuietly(dest);
            closeQuietly(out);
            closeQuietly(in);
        }

        return false;
    }




    public static boolean copyDocumentWithNio(Context context,
                                              DocumentFile src, DocumentFile dst) {
        // Needs an existing, non-directory source and a non-null destination, or it returns false
        // without opening streams.
        if (!src.exists() || src.isDirectory()) {
            Log.v(TAG, "copyDocument: file not exist or is directory, " + src);
            return false;
        }

        if (dst == null) {
            return false;
        }

        // input stream
        InputStream in1 = null;
        OutputStream out = null;

        try {
            in1 = DocumentFileUtils.getInputStream(context, src);
            out = DocumentFileUtils.getOutputStream(context, dst);

            return copyFileWithNio((FileInputStream) in1, (FileOutputStream) out);

        } catch (IOException e) {
            Log.e(TAG, "copyDocument: " + e.toString());
        }

        return false;
    }

    public static boolean copyFileWithNio(FileInputStream in, FileOutputStream out) {
        boolean success = true;
        FileChannel inChannel = null, outChannel = null;
        try {
            inChannel = in.getChannel();
            outChannel = out.getChannel();

            long bytesCopied = 0;
            long chunksize = NIO_COPY_CHUNK_SIZE;
            while (bytesCopied < inChannel.size()) {
                // Shortens only the final chunk so the copy never asks for bytes past the end. For
                // a 2,500,000-byte input the chunks are 1,024,000, 1,024,000 and 452,000 bytes.
                if (bytesCopied + chunksize > inChannel.size()) {
                    chunksize = inChannel.size() - bytesCopied;
                }
                outChannel.transferFrom(inChannel, bytesCopied, chunksize);
                bytesCopied += chunksize;
            }
        } catch (Throwable t) {
            Log.e(TAG, String.format("Failed to copy from %s to %s", in, out), t);
            success = false;
            if (t.getCause() instanceof ErrnoException) {
                if (((ErrnoException) t.getCause()).errno == OsConstants.ENOSPC) {
                    // out of space. ignore.
                }
            } else if (t instanceof ClosedByInterruptException) {
                // interrupted. ignore.
            }
        } finally {
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error while closing input channel during copyFileWithNio");
                }
            }
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error while closing output channel during copyFileWithNio");
                }
            }
        }
        return success;
    }


    public static void dumpImageMetaData(Context context, Uri uri) {
        String res;

        // The query, since it only applies to a single document, will only return
        // one row. There's no need to filter, sort, or select fields, since we want
        // all fields for one document.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null, null);

        try {
            // Only the first row is read. An empty or null result logs nothing.
            if (cursor != null && cursor.moveToFirst()) {

                // Note it's called "Display Name".  This is
                // provider-specific, and might not necessarily be the file name.
                res = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                Log.i(TAG, "Display Name: " + res);

                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                // If the size is unknown, the value stored is null.  But since an
                // int can't be null in Java, the behavior is implementation-specific,
                // which is just a fancy term for "unpredictable".  So as
                // a rule, check if it's null before assigning to an int.  This will
                // happen often:  The storage API allows for remote files, whose
                // size might not be locally known.
                res = cursor.isNull(sizeIndex) ?
                        "Unknown" : cursor.getString(sizeIndex);
                Log.i(TAG, "Size: " + res);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
