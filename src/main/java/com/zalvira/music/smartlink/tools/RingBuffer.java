package com.zalvira.music.smartlink.tools;

/** A growing byte queue between the Bluetooth LE callbacks that receive and the reader. */
public class RingBuffer {
    private byte[] buffer = new byte[4096];
    private int head;
    private int length;

    /** Appends len bytes of data. */
    public synchronized void write(byte[] data, int len) {
        if (length + len > buffer.length) {
            byte[] bigger = new byte[Math.max(buffer.length * 2, length + len)];
            for (int i = 0; i < length; i++) {
                bigger[i] = buffer[(head + i) % buffer.length];
            }
            buffer = bigger;
            head = 0;
        }
        for (int i = 0; i < len; i++) {
            buffer[(head + length + i) % buffer.length] = data[i];
        }
        length += len;
    }

    /** Takes at most len bytes into out and returns how many it took. */
    public synchronized int read(byte[] out, int len) {
        int n = Math.min(len, length);
        for (int i = 0; i < n; i++) {
            out[i] = buffer[(head + i) % buffer.length];
        }
        head = (head + n) % buffer.length;
        length -= n;
        return n;
    }

    /** The number of bytes waiting. */
    public synchronized int Length() {
        return length;
    }
}
