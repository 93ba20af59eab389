/*
 * Wraps an OkHttp RequestBody so that uploads report progress. writeTo sends the wrapped body's
 * bytes through a forwarding sink that counts them and calls the listener after every write.
 * Content type and length come from the wrapped body.
 */
package app.util2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    public final RequestBody body;
    public final WriteProgressListener listener;

    public interface WriteProgressListener {
        void onProgress(long bytesWritten, long totalBytes, boolean done);
    }

    public ProgressRequestBody(RequestBody body, WriteProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    /**
     * Each call makes a fresh counter, so a body written again starts over at zero. The total is
     * read on the first write; if contentLength is -1 because the length is unknown, done is never
     * true.
     */
    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            public long bytesWritten = 0;
            public long totalBytes = 0;

            @Override // okio.ForwardingSink, okio.Sink
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                if (this.totalBytes == 0) {
                    this.totalBytes = ProgressRequestBody.this.contentLength();
                }
                this.bytesWritten += byteCount;
                ProgressRequestBody.this.listener.onProgress(this.bytesWritten, this.totalBytes, this.bytesWritten == this.totalBytes);
            }
        };
    }

    @Override // okhttp3.RequestBody
    public MediaType contentType() {
        return this.body.contentType();
    }

    @Override // okhttp3.RequestBody
    public long contentLength() throws IOException {
        return this.body.contentLength();
    }

    @Override // okhttp3.RequestBody
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink = Okio.buffer(wrapSink(sink));
        this.body.writeTo(bufferedSink);
        // The flush pushes bytes still held in the buffer through the counting sink before writeTo
        // returns, so the final progress call happens.
        bufferedSink.flush();
    }
}
