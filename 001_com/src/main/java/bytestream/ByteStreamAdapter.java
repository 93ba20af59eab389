package bytestream;

import channel.ByteChannel;

import java.io.IOException;

/**
 * Adapts a message-based ByteChannel to the buffer-filling ByteStream calls.
 */
public class ByteStreamAdapter extends ByteStream {
    public final ByteChannel delegate;

    public ByteStreamAdapter(ByteChannel byteChannel) {
        this.delegate = byteChannel;
    }

    @Override
    public int exchange(byte[] request, byte[] response) throws IOException {
        byte[] reply = this.delegate.exchange(request);
        System.arraycopy(reply, 0, response, 0, reply.length);
        return reply.length;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        byte[] data = this.delegate.read();
        System.arraycopy(data, 0, buffer, 0, data.length);
        return data.length;
    }

    @Override
    public void write(byte[] data) throws IOException {
        this.delegate.write(data);
    }
}
