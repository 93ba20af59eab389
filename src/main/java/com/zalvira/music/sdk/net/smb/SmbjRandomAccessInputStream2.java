/*
 * Presents a remote smbj File as a seekable InputStream by doing positional reads. Every read
 * passes the current offset to File.read, so seek, skip and reset only change that offset, and
 * nothing is buffered. The caller supplies the file length that length and available report, and
 * mark saves the offset for reset to restore.
 */
package com.zalvira.music.sdk.net.smb;

import com.hierynomus.smbj.share.File;

import java.io.IOException;
import java.io.InputStream;

public class SmbjRandomAccessInputStream2 extends InputStream {
    private File  mIn;
    private long markPos;
    private long fileLength;
    /**
     * The next file offset to read from; each read adds the count it returns.
     */
    private long mPosition = 0;
    public SmbjRandomAccessInputStream2( long endOfFile , File fileIn ) {
        mIn = fileIn;
        fileLength = endOfFile;
    }

    @Override
    public int available() throws IOException {
        // Reports the full length whatever the current position is, cast to int, so lengths above
        // Integer.MAX_VALUE do not fit.
        return (int) fileLength;
    }

    /**
     * Closes the remote File handle, which close() below does not do.
     */
    public void close2() {
        mPosition = 0;
        mIn.close();
    }

    public long getFilePointer() {
        return mPosition;
    }

    public long length() {
        return fileLength;
    }


    @Override
    public void mark(int readlimit) {
        markPos = mPosition;
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    // reads from the remote file at the current position
    @Override
    public int read(byte[] buf, int off, int len) throws IOException {

        // The second argument is the offset in the file and the third is the offset in buf. At
        // position 4096, a read of 1024 asks for file bytes 4096 to 5119, and the position then
        // grows by the count actually returned.
        int i = mIn.read(buf, mPosition, off, len);
        if (i != -1) {
            mPosition += i;
        }
        return i;
    }

    @Override
    public int read() throws IOException {
        byte[] buf = new byte[1];
        int count = read(buf,0,buf.length);
        // single-byte read returns the byte value, or -1 at end of stream
        return count < 1 ? -1 : buf[0] & 0xFF;
    }

    @Override
    public int read(byte[] buf) throws IOException {

        return read(buf,0,buf.length);
    }


    @Override
    public synchronized void reset() throws IOException {
        mPosition = markPos;
    }

    public void seek(long offset) throws Exception {
        mPosition = offset;
    }

    // moves to the given absolute position
    @Override
    public long skip(long nbytes) throws IOException {
        // The argument is an absolute position: skip(500) at position 1000 sets the position to
        // 500 and returns 500.
        mPosition = nbytes;
        return nbytes;
    }

    /**
     * The body is empty, so closing this stream leaves the File open.
     */
    @Override
    public void close() throws IOException {

    }
}
