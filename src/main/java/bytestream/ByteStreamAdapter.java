/*
 * Bridges RPC transport calls onto a named pipe, copying each whole pipe message into the caller's
 * buffer.
 */
package bytestream;

import com.rapid7.client.dcerpc.transport.RPCTransport;
import com.rapid7.helper.smbj.share.NamedPipe;

import java.io.IOException;

/**
 * Adapts a message-based named pipe to the buffer-filling RPC transport calls.
 */
public class ByteStreamAdapter extends RPCTransport {
    public final NamedPipe delegate;

    public ByteStreamAdapter(NamedPipe byteChannel) {
        this.delegate = byteChannel;
    }

    @Override
    public int transact(byte[] request, byte[] response) throws IOException {
        byte[] reply = this.delegate.transact(request);
        // The response buffer must fit the entire reply, else arraycopy throws
        // IndexOutOfBoundsException; bytes past the returned length stay unchanged.
        System.arraycopy(reply, 0, response, 0, reply.length);
        return reply.length;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        byte[] data = this.delegate.read();
        // As with transact, a message longer than the buffer makes arraycopy throw.
        System.arraycopy(data, 0, buffer, 0, data.length);
        return data.length;
    }

    @Override
    public void write(byte[] data) throws IOException {
        this.delegate.write(data);
    }
}
