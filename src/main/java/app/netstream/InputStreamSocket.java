/*
 * Turns a blocking InputStream into a DataEmitter. A worker thread reads chunks into bufferList
 * and passes them to Util.emitAllData through getServer().run. Only one worker runs at a time:
 * startReading sets readAgain while a worker is active, and readAgainOrStop makes that worker run
 * readTask once more. End of stream or a read error goes through notifyError to reportClose, which
 * posts the stream close and the end callback to the server.
 */
package app.netstream;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.Util;
import com.koushikdutta.async.AsyncServer;

/**
 * Reads inputStream on a background thread and hands each chunk to Util.a by posting through
 * getServer().h0.
 */
public class InputStreamSocket implements DataEmitter {
    public InputStream inputStream;

    public AsyncServer server;

    @Override
    public AsyncServer getServer() {
        return server;
    }

    @Override
    public CompletedCallback getEndCallback() {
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
        // Starts a worker, or flags the running worker to make one more pass.
        startReading();
    }

    @Override
    public void close() {
        // reportClose also closes the stream in its posted task, so the stream is closed here and
        // again on the server. Exceptions from this close are ignored.
        reportClose(null);

        try {
            inputStream.close();
        }
        catch (Exception e) {
        }
    }

    public InputStreamSocket(AsyncServer server, InputStream inputStream) {
        this.server = server;
        this.inputStream = inputStream;
        // Reading starts at once, before a data callback can be set through setDataCallback.
        startReading();
    }

    private void reportClose(final Exception e) {
        getServer().post(new Runnable() {
            @Override
            public void run() {
                Exception ee = e;
                try {
                    inputStream.close();
                }
                catch (Exception e) {
                    ee = e;
                }
                // If the close throws, that exception replaces the one passed in before the
                // callback runs.
                if (closedCallback != null)
                    closedCallback.onCompleted(ee);
            }
        });
    }

    /**
     * Hint for the next buffer size: twice the length of the last read.
     */
    public int readSize = 0;

    public ByteBufferList bufferList = new ByteBufferList();

    public Runnable readTask = new Runnable() {
        @Override
        public void run() {
            try {
                // hand pending data to the emitter first; stop if it is still not drained
                if (!bufferList.isEmpty()) {
                    getServer().run(new Runnable() {
                        @Override
                        public void run() {
                            Util.emitAllData(InputStreamSocket.this, bufferList);
                        }
                    });
                    // If the emitter left data in bufferList, this pass ends without reading more.
                    if (!bufferList.isEmpty()) {
                        return;
                    }
                }

                // The loop keeps reading only while bufferList.remaining() is 0 and the socket is not
                // paused; after a pause, resume restarts it.
                do {
                    // Clamps readSize between 4096 and 262144 bytes. For example, a 3000-byte read
                    // sets readSize to 6000, so the next buffer is 6000 bytes. A 200000-byte read
                    // asks for 400000 and gets 262144.
                    ByteBuffer b = ByteBufferList.obtain(Math.min(Math.max(readSize, 4096), 1024 * 256));
                    int read = inputStream.read(b.array());
                    // -1 means end of stream, which closes the emitter with a null exception.
                    if (-1 == read) {
                        notifyError(InputStreamSocket.this, null);
                        return;
                    }
                    else {
                        readSize = read * 2;
                        ((Buffer) b).limit(read);
                    }
                    bufferList.add(b);

                    getServer().run(new Runnable() {
                        @Override
                        public void run() {
                            Util.emitAllData(InputStreamSocket.this, bufferList);
                        }
                    });
                }
                while (bufferList.remaining() == 0 && !isPaused());
            }
            catch (Exception e) {
                notifyError(InputStreamSocket.this, e);
            }
        }
    };

    public static void notifyError(InputStreamSocket inputStreamSocket, Exception e) {
        inputStreamSocket.reportClose(e);
    }

    private boolean reading;

    private boolean readAgain;

    /**
     * reading and readAgain are guarded by this object's monitor, so two calls cannot both start a
     * worker.
     */
    private void startReading() {
        synchronized (this) {
            if (reading) {
                readAgain = true;
                return;
            }
            reading = true;
        }
        // Each worker is a plain Thread, not a server thread. It repeats readTask until no restart
        // is pending.
        new Thread(new Runnable() {
            @Override
            public void run() {
                do {
                    readTask.run();
                }
                while (readAgainOrStop());
            }
        }).start();
    }

    /**
     * Runs after each pass. If another start was requested, it clears readAgain and returns true.
     * Otherwise it clears reading, so the next startReading spawns a new thread.
     */
    private synchronized boolean readAgainOrStop() {
        reading = readAgain;
        readAgain = false;
        return reading;
    }

    public DataCallback dataCallback;
    @Override
    public DataCallback getDataCallback() {
        return dataCallback;
    }

    public CompletedCallback closedCallback;

    @Override
    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    public void setEndCallback(CompletedCallback closedCallback) {
        this.closedCallback = closedCallback;
    }

    @Override
    public String charset() {
        return null;
    }
}
