package app.netstream;

import java.io.IOException;
import java.io.InputStream;

import net.norsarix.G_2;

/**
 * InputStream over a G_2 that never blocks: it returns -1 as soon as source.P() is not positive.
 */
public class BufferListInputStream extends InputStream {

    public G_2 source;
    public BufferListInputStream(G_2 source) {
        this.source = source;
    }

    @Override
    public int read() throws IOException {
        if (source.P() <= 0)
            return -1;
        // & 0xFF maps a signed byte to 0..255, so the byte -1 reads as 255, not as end of stream.
        return source.h() & 0xFF;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        if (source.P() <= 0)
            return -1;
        // Capped by source.P(), so a read can return fewer bytes than requested.
        count = Math.min(count, source.P());
        source.m(buffer, offset, count);
        return count;
    }
}
