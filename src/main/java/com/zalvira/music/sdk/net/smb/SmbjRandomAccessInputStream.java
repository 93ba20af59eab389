/*
 * Wraps an InputStream over an SMB file and counts the bytes consumed from it. This gives callers
 * a current offset, the file size from FileStandardInformation, and a forward seek done by
 * skipping.
 */
package com.zalvira.music.sdk.net.smb;

import com.zalvira.music.sdk.util.LogPlus;
import com.hierynomus.msfscc.fileinformation.FileStandardInformation;

import java.io.IOException;
import java.io.InputStream;

public class SmbjRandomAccessInputStream {
    InputStream mIn;
    FileStandardInformation	mFileInfomation;
    /**
     * Byte offset from the start of the file. Only positive read counts and skipped bytes advance
     * it, and close resets it to 0.
     */
    long mPosition = 0;
    public SmbjRandomAccessInputStream( FileStandardInformation fileInfomation , InputStream fileIn ) {
        mIn = fileIn;
        mFileInfomation = fileInfomation;
    }

    public int available() throws IOException {
        return mIn.available();
    }

    public void close() throws IOException {
        mPosition = 0;
        mIn.close();
    }

    public long getFilePointer() {
        return mPosition;
    }

    public long length() {
        return mFileInfomation.getEndOfFile();
    }

    public void mark(int readlimit) {
        mIn.mark(readlimit);
    }

    public boolean markSupported() {
        return mIn.markSupported();
    }

    public int read(byte[] buf, int off, int len) throws IOException {
        int n = mIn.read(buf, off, len);
        // A result of -1 at end of stream, or of 0, leaves the offset unchanged.
        if (n > 0) {
            mPosition += n;
        }
        return n;
    }

    public int read(byte[] buf) throws IOException {

        int n = mIn.read(buf);
        if (n > 0) {
            mPosition += n;
        }
        return n;
    }

    public synchronized void reset() throws IOException {
        mIn.reset();
    }

    /**
     * Skips offset minus mPosition bytes and advances by the count skip actually returns. For
     * example, at 100, seek(1000) asks to skip 900; if 600 are skipped, the pointer reads 700.
     * mark and reset do not touch mPosition.
     */
    public void seek(long offset) throws Exception {
        long count = mIn.skip( offset - mPosition );
        mPosition += count;
        LogPlus.e("skipCount->" + count + ",offset->" + offset);


    }


}
