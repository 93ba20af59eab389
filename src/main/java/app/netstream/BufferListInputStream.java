package app.netstream;

import java.io.IOException;
import java.io.InputStream;

import com.koushikdutta.async.ByteBufferList;

/**
 * InputStream over a ByteBufferList that never blocks: it returns -1 as soon as source.remaining() is not positive.
 */
public class BufferListInputStream extends InputStream {

    public ByteBufferList source;
    public BufferListInputStream(ByteBufferList source) {
        this.source = source;
    }

    @Override
    public int read() throws IOException {
        if (source.remaining() <= 0)
            return -1;
        // & 0xFF maps a signed byte to 0..255, so the byte -1 reads as 255, not as end of stream.
        return source.get() & 0xFF;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        if (source.remaining() <= 0)
            return -1;
        // Capped by source.remaining(), so a read can return fewer bytes than requested.
        count = Math.min(count, source.remaining());
        source.get(buffer, offset, count);
        return count;
    }
}
