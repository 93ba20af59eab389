package app.netstream;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import net.norsarix.G_2;
import net.norsarix.I_2;
import net.norsarix.b0_2;
import net.norsarix.y_2;

/**
 * Reads inputStream on a background thread and hands each chunk to b0_2.a by posting through
 * getServer().h0.
 */
public class InputStreamSocket implements I_2 {
    public InputStream inputStream;

    public y_2 server;

    @Override
    public y_2 getServer() {
        return server;
    }

    @Override
    public s7.a_2 h() {
        return closedCallback;
    }

    public boolean paused;

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
        startReading();
    }

    @Override
    public void close() {
        // reportClose closes the stream again on the server through b0, then notifies
        // closedCallback.
        reportClose(null);

        try {
            inputStream.close();
        }
        catch (Exception e) {
        }
    }

    public InputStreamSocket(y_2 server, InputStream inputStream) {
        this.server = server;
        this.inputStream = inputStream;
        startReading();
    }

    /**
     * If closing the stream throws, that exception replaces e in the callback.
     */
    private void reportClose(final Exception e) {
        getServer().b0(new Runnable() {
            @Override
            public void run() {
                Exception ee = e;
                try {
                    inputStream.close();
                }
                catch (Exception e) {
                    ee = e;
                }
                if (closedCallback != null)
                    closedCallback.onCompleted(ee);
            }
        });
    }

    /**
     * Twice the byte count of the last read, and 0 before the first read; it sizes the next
     * buffer.
     */
    public int readSize = 0;

    public G_2 bufferList = new G_2();

    public Runnable readTask = new Runnable() {
        @Override
        public void run() {
            try {
                // hand pending data to the emitter first; stop if it is still not drained
                if (!bufferList.x()) {
                    getServer().h0(new Runnable() {
                        @Override
                        public void run() {
                            b0_2.a(InputStreamSocket.this, bufferList);
                        }
                    });
                    if (!bufferList.x()) {
                        return;
                    }
                }

                // The loop keeps reading only while bufferList.P() is 0 and the socket is not
                // paused; after a pause, resume restarts it.
                do {
                    // The size is clamped to 4096..262144. Before the first read 0 gives 4096; a
                    // 3000-byte read makes the next buffer 6000; a 200000-byte read would ask
                    // 400000, capped to 262144.
                    ByteBuffer b = G_2.y(Math.min(Math.max(readSize, 4096), 1024 * 256));
                    int read = inputStream.read(b.array());
                    // End of input takes the same close path as a failure, with a null exception.
                    if (-1 == read) {
                        notifyError(InputStreamSocket.this, null);
                        return;
                    }
                    else {
                        readSize = read * 2;
                        ((Buffer) b).limit(read);
                    }
                    bufferList.a(b);

                    getServer().h0(new Runnable() {
                        @Override
                        public void run() {
                            b0_2.a(InputStreamSocket.this, bufferList);
                        }
                    });
                }
                while (bufferList.P() == 0 && !isPaused());
            }
            catch (Exception e) {
                // Any exception from reading or delivery closes the socket with that exception.
                notifyError(InputStreamSocket.this, e);
            }
        }
    };

    public static void notifyError(InputStreamSocket inputStreamSocket, Exception e) {
        inputStreamSocket.reportClose(e);
    }

    private void startReading() {
        new Thread(readTask).start();
    }

    public s7.d_2 dataCallback;
    @Override
    public s7.d_2 K() {
        return dataCallback;
    }

    public s7.a_2 closedCallback;

    @Override
    public void m(s7.d_2 dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    public void L(s7.a_2 closedCallback) {
        this.closedCallback = closedCallback;
    }

    @Override
    public String v() {
        return null;
    }
}
