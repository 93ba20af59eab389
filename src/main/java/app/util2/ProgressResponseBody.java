/*
 * Wraps an OkHttp ResponseBody so that downloads report progress. source lazily wraps the body's
 * source in a forwarding source whose read adds each chunk to a running count and calls the
 * listener.
 */
package app.util2;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    public BufferedSource bufferedSource;
    public final ResponseBody body;
    public final ReadProgressListener listener;

    public interface ReadProgressListener {
        void update(long bytesRead, long totalBytes, boolean done);
    }

    public ProgressResponseBody(ResponseBody body, ReadProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            public long bytesRead = 0;

            @Override // okio.ForwardingSource, okio.Source
            public long read(Buffer sink, long bytesToRead) throws IOException {
                long read = super.read(sink, bytesToRead);
                // Read returns -1 at end of stream, which adds nothing and is reported as done;
                // the total passed along is the body's contentLength, which is -1 when unknown.
                this.bytesRead += read != -1 ? read : 0L;
                ProgressResponseBody.this.listener.update(this.bytesRead, ProgressResponseBody.this.body.contentLength(), read == -1);
                return read;
            }
        };
    }

    @Override // okhttp3.ResponseBody
    public MediaType contentType() {
        return this.body.contentType();
    }

    @Override // okhttp3.ResponseBody
    public long contentLength() {
        return this.body.contentLength();
    }

    @Override // okhttp3.ResponseBody
    public BufferedSource source() {
        // Cached so every caller reads through one counting source, and the count keeps growing
        // across calls.
        if (this.bufferedSource == null) {
            this.bufferedSource = Okio.buffer(wrapSource(this.body.source()));
        }
        return this.bufferedSource;
    }
}
