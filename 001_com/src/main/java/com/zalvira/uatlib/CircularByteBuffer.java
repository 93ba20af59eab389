package com.zalvira.uatlib;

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
