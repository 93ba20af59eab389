package app.netstream;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import net.norsarix.G_2;
import net.norsarix.I_2;

/**
 * Writes every buffer of an incoming G_2 to outputStream and also acts as its own completion
 * callback.
 */
public class OutputStreamSink implements s7.d_2, s7.a_2 {
    public OutputStreamSink(OutputStream sink) {
        outputStream = sink;
    }

    public OutputStream outputStream;
    public OutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public void onCompleted(Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void w(I_2 emitter, G_2 bb) {
        try {
            while (bb.T() > 0) {
                ByteBuffer b = bb.Q();
                // Only the unread part is written, starting at arrayOffset plus position and
                // running for remaining bytes.
                outputStream.write(b.array(), b.arrayOffset() + b.position(), b.remaining());
                G_2.M(b);
            }
        }
        catch (Exception e) {
            // A write error stops the loop, leaving the rest of bb unwritten.
            onCompleted(e);
        }
        finally {
            // bb.O() runs whether or not a write failed.
            bb.O();
        }
    }

    /**
     * Close errors go to onCompleted instead of being thrown.
     */
    public void close() {
        try {
            outputStream.close();
        }
        catch (IOException e) {
            onCompleted(e);
        }
    }
}
