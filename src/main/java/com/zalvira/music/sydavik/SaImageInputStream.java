/*
 * Exposes embedded artwork bytes as an InputStream by handing each operation to SaImageParser. A
 * constructor opens a handle from a path or file plus the artwork's offset, size, container and
 * parser, and stores it in bio. Every later read, seek, size query and close passes that handle
 * back. Callers close the stream to release the handle, and marks are not supported.
 */
package com.zalvira.music.sydavik;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaArtworkData;
import com.zalvira.music.sdk.util.SaImageParser;
import com.zalvira.music.sydavik.utils.LogPlus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SaImageInputStream extends InputStream {

    /**
     * Whence codes for OnImageSeek: reset passes SEEK_SET (0) and skip passes SEEK_CUR (1).
     */
    public static final int SEEK_CUR = 1;
    public static final int SEEK_END = 2;
    public static final int SEEK_SET = 0;
    MediaArtworkData artworkData;
    long length;
    /**
     * Handle returned by OnImageInit; available treats 0 as no opened image.
     */
    public long bio;
    /**
     * Status flag: 0 at construction, 1 after a failed skip in skipToValidData, 2 after close.
     */
    int error = 0;
    public static final String TAG = "SaImageInputStream";

    public SaImageInputStream(String path, MediaArtworkData data) throws FileNotFoundException, IOException {
        this.artworkData = data;
        this.length = data.size;
        if (path.startsWith("[common]http")) {
            path = path.substring(8);
            this.bio = SaImageParser.OnImageInit("http", path, (int) data.offset, data.size, data.container, data.parser);
        } else if (path.startsWith("[common]smb")) {
            this.bio = SaImageParser.OnImageInit("common", path, (int) data.offset, data.size, data.container, data.parser);
        } else {
            // Any other path is opened as a local file.
            this.bio = SaImageParser.OnImageInit("file", path, (int) data.offset, data.size, data.container, data.parser);
        }
    }

    public SaImageInputStream(File file, MediaArtworkData data) throws FileNotFoundException {
        this.artworkData = data;
        this.length = data.size;
        this.bio = SaImageParser.OnImageInit("file", file.getAbsolutePath(), (int) data.offset, data.size, data.container, data.parser);
    }

    /**
     * Returns the size the parser reports for the handle, narrowed to int, or 0 when no handle was
     * opened.
     */
    public int available() throws IOException {
        if (this.bio != 0) {
            return (int) SaImageParser.OnImageGetSize(this.bio);
        }
        return 0;
    }

    public void close() throws IOException {
        this.error = 2;
        SaImageParser.OnImageDone(this.bio);
    }

    public int read() throws IOException {
        byte[] buff = new byte[1];
        int n = SaImageParser.OnImageRead(this.bio, buff, 1);
        if (n <= 0) {
            return -1;
        }
        // The mask keeps a byte in 0..255; -1 is returned only when no byte was read.
        return buff[0] & 0xFF;
    }

    public synchronized void reset() throws IOException {
        SaImageParser.OnImageSeek(this.bio, 0, 0);
    }

    /**
     * Seeks relative to the current position and returns the parser's result; counts beyond the
     * int range are narrowed by the cast.
     */
    public long skip(long ms) throws IOException {
        return SaImageParser.OnImageSeek(this.bio, 1, (int) ms);
    }

    public int read(byte[] buffer, int offset, int byteCount) throws IOException {
        LogPlus.e(TAG, "read(byte[] buffer, int byteOffset, int byteCount)");
        LogPlus.e(TAG, "buffer : " + buffer.length + "byteOffset : " + offset + ", byteCount : " + byteCount);
        LogPlus.e(TAG, "offset : " + offset);
        // The parser receives only a buffer and byteCount and writes from index 0, so a non-zero
        // offset reads through a temporary buffer.
        byte[] target = offset == 0 ? buffer : new byte[byteCount];
        int result = SaImageParser.OnImageRead(this.bio, target, byteCount);
        if (result > 0 && target != buffer) {
            System.arraycopy(target, 0, buffer, offset, result);
        }
        LogPlus.e(TAG, "result : " + result);
        return result;
    }
    /**
     * Moves from position 0 to artworkData.offset by skipping the remaining distance and adding
     * each returned amount; an offset of 500 with skips returning 300 then 200 stops after two
     * calls.
     */
    public void skipToValidData() {
        long currentPosition = 0;
        while (currentPosition != artworkData.offset) {
            try {
                currentPosition += skip(artworkData.offset - currentPosition);
            } catch (IOException ex) {
                HibyMusicSdk.printStackTrace(ex);
                error = 1;
            }
        }
    }

    public int read(byte[] buffer) throws IOException {
        // Requests at most buffer.length bytes.
        return SaImageParser.OnImageRead(this.bio, buffer, buffer.length);
    }

    public void mark(int readlimit) {
    }

    public boolean markSupported() {
        return false;
    }
}
