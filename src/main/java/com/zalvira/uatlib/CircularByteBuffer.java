package com.zalvira.uatlib;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A fixed-size ring of bytes between the thread that writes the stream and the thread that
 * sends it. Neither call blocks: put stores what fits, get takes what is there.
 */
public class CircularByteBuffer {
    private final byte[] buffer;
    private int readPos;
    private int count;

    public CircularByteBuffer(int capacity) {
        this.buffer = new byte[capacity];
    }

    /**
     * Writes through getOutputStream never wait for room: with blockingWrite false, a write that
     * does not fit throws IOException and stores nothing.
     */
    public CircularByteBuffer(int capacity, boolean blockingWrite) {
        this(capacity);
    }

    public int getAvailable() {
        return available();
    }

    /** Reads take what is there, like get. */
    public InputStream getInputStream() {
        return new InputStream() {
            @Override
            public int read() {
                byte[] one = new byte[1];
                return get(one) == 1 ? one[0] & 0xff : -1;
            }

            @Override
            public int read(byte[] b, int off, int len) {
                byte[] out = new byte[len];
                int n = get(out);
                System.arraycopy(out, 0, b, off, n);
                return n;
            }
        };
    }

    public OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                synchronized (CircularByteBuffer.this) {
                    if (len > buffer.length - count) {
                        throw new IOException("CircularByteBuffer is full");
                    }
                    put(b, off, len);
                }
            }
        };
    }

    public synchronized int available() {
        return count;
    }

    /** Stores up to length bytes; returns how many were stored. */
    public synchronized int put(byte[] data, int offset, int length) {
        int n = Math.min(length, buffer.length - count);
        int writePos = (readPos + count) % buffer.length;
        for (int i = 0; i < n; i++) {
            buffer[(writePos + i) % buffer.length] = data[offset + i];
        }
        count += n;
        return n;
    }

    /** Takes up to out.length bytes; returns how many were taken, 0 when empty. */
    public synchronized int get(byte[] out) {
        int n = Math.min(out.length, count);
        for (int i = 0; i < n; i++) {
            out[i] = buffer[(readPos + i) % buffer.length];
        }
        readPos = (readPos + n) % buffer.length;
        count -= n;
        return n;
    }
}
