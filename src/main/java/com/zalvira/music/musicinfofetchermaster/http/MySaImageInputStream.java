/*
 * Wraps a native image-parser handle as a java.io.InputStream, so artwork inside a media file, or
 * reached over http or a share, can be read like any stream. Either constructor opens the handle
 * with SaImageParser.OnImageInit, passing the artwork's offset, size, container and parser from
 * MediaArtworkData, and keeps it in bio. Every read, skip, reset and available call goes through
 * that handle, and close finishes it. count adds up the bytes read so that the array reads can
 * report end of stream.
 */
package com.zalvira.music.musicinfofetchermaster.http;

import com.zalvira.music.sdk.MediaArtworkData;
import com.zalvira.music.sdk.util.SaImageParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MySaImageInputStream extends InputStream {
    public static final String TAG = "MySaImageInputStream";
    /**
     * Whence values passed to OnImageSeek: from the start, from the current position, from the
     * end.
     */
    public static final int SEEK_SET = 0;
    public static final int SEEK_CUR = 1;
    public static final int SEEK_END = 2;
    /**
     * Native parser handle returned by OnImageInit; available() treats 0 as no open handle.
     */
    public long bio;
    long length;
    int error = 0;//0 无异常；1表示skip 出错；2表示已经结束
    int count = 0; // 记录读取的字节数
    MediaArtworkData artworkData;
    private String newPath;

    public MySaImageInputStream(File file, MediaArtworkData meminfo) throws FileNotFoundException {
        artworkData = meminfo;
        length = meminfo.size;
        // A File is always opened with the "file" scheme and addressed by its absolute path.
        bio = SaImageParser.OnImageInit("file", file.getAbsolutePath(), (int) meminfo.offset, meminfo.size, meminfo.container, meminfo.parser);

    }

    public MySaImageInputStream(String path, MediaArtworkData meminfo) throws FileNotFoundException, IOException {
        artworkData = meminfo;
        length = meminfo.size;

        String newSchema;
        // "[common]http" 路径去掉 "[common]" 前缀后按 http 打开
        newPath = "";
        // "[common]" is 8 characters, so substring(8) turns "[common]http..." into "http..." and
        // opens it with the http scheme.
        if (path.startsWith("[common]http")) {
            newPath = path.substring(8);
            newSchema = "http";
        } else if (path.startsWith("[common]smb")) {
            newPath = path;
            newSchema = "common";
        } else {
            newPath = path;
            newSchema = "file";
        }
        bio = SaImageParser.OnImageInit(newSchema, newPath, (int) meminfo.offset, meminfo.size, meminfo.container, meminfo.parser);

    }

    /**
     * Calls skip repeatedly until the running total equals artworkData.offset; a failed skip sets
     * error to 1 and the loop tries again.
     */
    protected void skipToValidData() {

        int skipped = 0;
        while (skipped != artworkData.offset) {
            try {
                skipped = (int) (skipped + this.skip(artworkData.offset - skipped));
            } catch (IOException e) {
                e.printStackTrace();
                error = 1;
            }
        }
    }

    @Override
    public int read() throws IOException {
        // Reads one byte through a one-element buffer. A parser result of 0 or less means end of
        // stream, and masking with 0xFF keeps bytes 128 to 255 positive, so byte -1 is returned as
        // 255.
        byte[] b = new byte[1];
        int re = SaImageParser.OnImageRead(bio, b, 1);
        if (re <= 0) {
            return -1;
        }
        return b[0] & 0xFF;
    }

    /**
     * Does nothing, which matches markSupported() returning false.
     */
    public void mark(int readlimit) {

    }

    public int available() throws IOException {
        if (bio != 0) {
            // Returns what OnImageGetSize reports, cast to int; both array reads compare count
            // against this value.
            return (int) SaImageParser.OnImageGetSize(bio);
        } else {
            return 0;
        }
    }

    public void close() throws IOException {
        // Sets error to 2 before finishing the native handle; bio keeps its old value afterwards.
        error = 2;
        SaImageParser.OnImageDone(bio);
    }

    public synchronized void reset() throws IOException {
        // Seeks back to the start, but count is not reset and keeps the total from earlier reads.
        SaImageParser.OnImageSeek(bio, 0, SEEK_SET);

    }

    public long skip(long bytecount) throws IOException {

        // Returns OnImageSeek's result, which skipToValidData adds to its running total.
        return SaImageParser.OnImageSeek(bio, SEEK_CUR, (int) bytecount);
    }

    public int read(byte b[], int off, int len) throws IOException {
        // When off is 0 the parser writes straight into b. Otherwise it fills a temporary array of
        // length len and copies re bytes into b at off; for example, off 4, len 10 and re 6 fill
        // b[4..9].
        byte[] dst = off == 0 ? b : new byte[len];
        int re = SaImageParser.OnImageRead(bio, dst, len);
        if (dst != b && re > 0) {
            System.arraycopy(dst, 0, b, off, re);
        }
        count += re;
        // Returns -1 only when count has reached available() and the last read gave 0 or 1 bytes;
        // otherwise it returns the parser's count unchanged.
        if (count >= available() && (re == 0 || re == 1)) {
            return -1;
        } else {
            return re;
        }

    }

    public int read(byte buffer[]) throws IOException {

        // Asks for the smaller of the parser size and the buffer length; a size of 500 with a
        // 4096-byte buffer requests 500.
        long size = SaImageParser.OnImageGetSize(bio);
        int re = SaImageParser.OnImageRead(bio, buffer, (int) Math.min(size, buffer.length));
        count += re;
        if (count >= available() && (re == 0 || re == 1)) {
            return -1;
        } else {
            return re;
        }
    }

    public boolean markSupported() {
        return false;
    }
}
