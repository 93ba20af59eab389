/*
 * DataCallback that writes every buffer of an incoming list to outputStream in order and returns
 * each ByteBuffer to the pool after writing it. Write and close failures both go to its own
 * onCompleted.
 */
package app.netstream;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;

/**
 * Writes every buffer of an incoming ByteBufferList to outputStream and also acts as its own completion
 * callback.
 */
public class OutputStreamSink implements DataCallback, CompletedCallback {
    public OutputStreamSink(OutputStream sink) {
        outputStream = sink;
    }

    public OutputStream outputStream;
    public OutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public void onCompleted(Exception ex) {
        // Only prints the stack trace. Nothing is closed or rethrown, and writing continues on the
        // next delivery.
        ex.printStackTrace();
    }

    @Override
    public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
        try {
            while (bb.size() > 0) {
                ByteBuffer b = bb.remove();
                // Writes from the backing array starting at arrayOffset plus position, so only the
                // bytes still remaining in b are written.
                outputStream.write(b.array(), b.arrayOffset() + b.position(), b.remaining());
                ByteBufferList.reclaim(b);
            }
        }
        catch (Exception e) {
            onCompleted(e);
        }
        finally {
            // bb.recycle() runs whether or not a write failed.
            bb.recycle();
        }
    }

    public void close() {
        try {
            outputStream.close();
        }
        catch (IOException e) {
            onCompleted(e);
        }
    }
}
