package app.netstream;

import com.koushikdutta.async.callback.CompletedCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataSink;
import com.koushikdutta.async.AsyncServer;

import com.koushikdutta.async.callback.WritableCallback;

/**
 * Adapts a blocking OutputStream to DataSink. Writes run on the calling thread, and an IOException ends
 * the stream through reportEnd.
 */
public class AsyncOutputStream implements DataSink {

    public AsyncOutputStream(AsyncServer server) {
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
     * fires at most once and error keeps the first exception. isOpen returns the negation of this flag.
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
    public AsyncOutputStream(AsyncServer server, OutputStream outputStream) {
        this.server = server;
        setOutputStream(outputStream);
    }
    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public AsyncServer server;
    @Override
    public AsyncServer getServer() {
        return server;
    }

    public CompletedCallback closedCallback;
    public WritableCallback writeCallback;
    public WritableCallback pendingCallback;
    public void setPendingCallback(WritableCallback pendingCallback) {
        this.pendingCallback = pendingCallback;
    }

    @Override
    public void setWriteableCallback(WritableCallback handler) {
        this.writeCallback = handler;
    }

    @Override
    public WritableCallback getWriteableCallback() {
        return writeCallback;
    }

    /**
     * Writes each buffer from arrayOffset plus position for remaining bytes: with offset 0,
     * position 10 and limit 50, it writes 40 bytes starting at index 10.
     */
    @Override
    public void write(ByteBufferList list) {
        try {
            while (list.size() > 0) {
                ByteBuffer b = list.remove();
                getOutputStream().write(b.array(), b.arrayOffset() + b.position(), b.remaining());
                ByteBufferList.reclaim(b);
            }
        }
        catch (IOException e) {
            // The remaining buffers are not written; reportEnd records the error, and list.recycle()
            // still runs in finally.
            reportEnd(e);
        }
        finally {
            list.recycle();
        }
    }

    @Override
    public void setClosedCallback(CompletedCallback handler) {
        closedCallback = handler;
    }

    @Override
    public CompletedCallback getClosedCallback() {
        return closedCallback;
    }

    @Override
    public boolean isOpen() {
        return !open;
    }
}
