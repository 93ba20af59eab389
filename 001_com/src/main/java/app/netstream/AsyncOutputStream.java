package app.netstream;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import net.norsarix.G_2;
import net.norsarix.L_2;
import net.norsarix.y_2;

import s7.j_2;

/**
 * Adapts a blocking OutputStream to L_2. Writes run on the calling thread, and an IOException ends
 * the stream through reportEnd.
 */
public class AsyncOutputStream implements L_2 {

    public AsyncOutputStream(y_2 server) {
        this(server, null);
    }

    /**
     * Subclasses override this to create the stream lazily, as FileResponseSink does. write goes
     * through this method rather than the field.
     */
    public OutputStream getOutputStream() throws IOException {
        return outputStream;
    }

    public boolean open;
    public Exception error;
    /**
     * The first call wins: after the flag is set, later calls return early, so closedCallback
     * fires at most once and error keeps the first exception. isOpen returns this same flag.
     */
    public void reportEnd(Exception e) {
        if (open)
            return;
        open = true;
        error = e;

        if (closedCallback != null)
            closedCallback.onCompleted(e);
    }

    /**
     * Closes only a stream that is already set; it never calls getOutputStream, so a lazy subclass
     * that never wrote opens nothing.
     */
    @Override
    public void end() {
        try {
            if (outputStream != null)
                outputStream.close();
            reportEnd(null);
        }
        catch (IOException e) {
            reportEnd(e);
        }
    }


    public OutputStream outputStream;
    /**
     * A null stream is allowed; getOutputStream then returns null unless a subclass overrides it.
     */
    public AsyncOutputStream(y_2 server, OutputStream outputStream) {
        this.server = server;
        setOutputStream(outputStream);
    }
    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public y_2 server;
    @Override
    public y_2 getServer() {
        return server;
    }

    public s7.a_2 closedCallback;
    public j_2 writeCallback;
    public j_2 pendingCallback;
    public void setPendingCallback(j_2 pendingCallback) {
        this.pendingCallback = pendingCallback;
    }

    @Override
    public void setWriteableCallback(j_2 handler) {
        this.writeCallback = handler;
    }

    @Override
    public j_2 getWriteableCallback() {
        return writeCallback;
    }

    /**
     * Writes each buffer from arrayOffset plus position for remaining bytes: with offset 0,
     * position 10 and limit 50, it writes 40 bytes starting at index 10.
     */
    @Override
    public void write(G_2 list) {
        try {
            while (list.T() > 0) {
                ByteBuffer b = list.Q();
                getOutputStream().write(b.array(), b.arrayOffset() + b.position(), b.remaining());
                G_2.M(b);
            }
        }
        catch (IOException e) {
            // The remaining buffers are not written; reportEnd records the error, and list.O()
            // still runs in finally.
            reportEnd(e);
        }
        finally {
            list.O();
        }
    }

    @Override
    public void setClosedCallback(s7.a_2 handler) {
        closedCallback = handler;
    }

    @Override
    public s7.a_2 getClosedCallback() {
        return closedCallback;
    }

    @Override
    public boolean isOpen() {
        return open;
    }
}
