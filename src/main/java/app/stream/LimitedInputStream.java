package app.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Caps how many bytes can be read or skipped from the wrapped stream at the length given at
 * construction.
 */
public class LimitedInputStream extends FilterInputStream {
    /** The input stream's remaining length. */
    public int remaining;

    /**
     * Constructs a LimitedInputStream from the given InputStream and length.
     * @param in the input stream.
     * @param length the input stream's length
     */
    public LimitedInputStream(InputStream in, int length) {
        super(in);
        remaining = length;
    }

    /**
     * Returns the number of bytes available on the input stream.
     * @return the number of bytes available on the input stream.
     * @throws java.io.IOException if the input stream has been closed.
     */
    @Override
    public int available() throws IOException {
        // Reports the smaller of the remaining limit and what the wrapped stream has available.
        if (remaining != 0) {
            int available = super.available();
            if (remaining < available) {
                return remaining;
            }
            return available;
        }
        return 0;
    }

    /**
     * Reads the next byte from the input stream, or -1 if the end of stream is
     * reached.
     * @return the next byte from the input stream.
     * @throws java.io.IOException if the input stream has been closed.
     */
    @Override
    public int read() throws IOException {
        if (remaining == 0) return -1;
        int value = super.read();
        // End of stream (-1) does not use up the limit.
        if (value >= 0) remaining -= 1;
        return value;
    }

    /**
     * Skips and discards the given count of bytes from the input stream.
     * @param count the number of bytes to skip.
     * @return the number of bytes skipped.
     * @throws java.io.IOException if the input stream has been closed.
     */
    @Override
    public long skip(long count) throws IOException {
        if (remaining != 0) {
            // Clamp to the limit, then subtract what the wrapped stream actually skipped, which
            // may be fewer.
            if (remaining < count) count = remaining;
            count = super.skip(count);
            remaining -= count;
            return count;
        }
        return 0;
    }

    /**
     * Reads up to the given count of bytes from the input stream into the
     * given byte array, at the given offset. -1 is returned when the end
     * of input stream is reached, otherwise the number of bytes read is
     * returned.
     * @return the number of bytes read or -1 if the end of input stream is reached.
     * @throws java.io.IOException if the input stream has been closed.
     */
    @Override
    public int read(byte[] b, int offset, int count) throws IOException {
        if (remaining == 0) return -1;
        // With remaining 10 and count 100, at most 10 bytes are read. FilterInputStream's
        // read(byte[]) also lands here, so it is capped too.
        if (remaining < count) count = remaining;
        int value = super.read(b, offset, count);
        // Only bytes actually read count, so -1 and 0 leave remaining unchanged.
        if (value > 0) remaining -= value;
        return value;
    }
}
