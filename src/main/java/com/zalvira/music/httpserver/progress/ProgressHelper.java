package com.zalvira.music.httpserver.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/** Wraps a request body so that the upload's progress reaches a ProgressUIListener. */
public class ProgressHelper {

    public static RequestBody withProgress(final RequestBody body, final ProgressUIListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                final long start = SystemClock.elapsedRealtime();
                Sink counting = new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final long numBytes = written;
                        final float percent = total > 0 ? (float) numBytes / total : 0f;
                        long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
                        final float speed = numBytes * 1000f / elapsed;
                        mainHandler.post(() -> listener.onUIProgressChanged(numBytes, total, percent, speed));
                    }
                };
                BufferedSink buffered = Okio.buffer(counting);
                body.writeTo(buffered);
                buffered.flush();
            }
        };
    }
}
