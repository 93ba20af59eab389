package com.zalvira.music.media.api.protocol.core.base;

import com.zalvira.music.media.api.protocol.core.Protocol;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvCommand;
import com.zalvira.music.media.api.protocol.core.command.send.SendCommand;
import com.zalvira.music.sdk.util.ByteUtil;
import com.zalvira.music.sdk.util.LogPlus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Sends frames on an output stream and reads frames from an input stream on its own thread. A
 * received command that answers a pending rxSend goes to that send; every other one goes to
 * onReceiveData.
 */
public abstract class SendReceiveWorker<S extends SendCommand, R extends RecvCommand> {

    private int timeout = Protocol.RECEIVE_TIME_OUT;
    private boolean logSend;
    private boolean logRecv;
    private InputStream in;
    private OutputStream out;
    private Thread readThread;
    private final List<Pending> pendings = new CopyOnWriteArrayList<>();

    private class Pending {
        final S send;
        final Class<? extends R> clazz;
        final ObservableEmitter<R> emitter;

        Pending(S send, Class<? extends R> clazz, ObservableEmitter<R> emitter) {
            this.send = send;
            this.clazz = clazz;
            this.emitter = emitter;
        }
    }

    public abstract DataReceiver<R> newReceiver();

    public abstract boolean isMyResponse(S cmd, R response);

    public abstract void onReceiveData(R command);

    /** How long rxSend waits for its answer, in ms. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void enableLog(boolean logSend, boolean logRecv) {
        this.logSend = logSend;
        this.logRecv = logRecv;
    }

    /** Takes the streams and starts reading; callback hears that the link is ready. */
    public synchronized void doProcess(InputStream in, OutputStream out, Callback<Object> callback) {
        close();
        this.in = in;
        this.out = out;
        final DataReceiver<R> receiver = newReceiver();
        readThread = new Thread(() -> readLoop(in, receiver), "serial-read-thread");
        readThread.start();
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    private void readLoop(InputStream input, DataReceiver<R> receiver) {
        byte[] buffer = new byte[1024];
        ValidData validData = new ValidData();
        try {
            int n;
            while ((n = input.read(buffer)) != -1) {
                if (logRecv) {
                    LogPlus.d("recv: " + ByteUtil.bytes2HexStr(buffer, 0, n));
                }
                validData.clear();
                receiver.onReceive(validData, buffer, 0, n);
                for (byte[] frame : validData.getFrames()) {
                    R command = receiver.adaptReceive(frame);
                    if (command != null) {
                        dispatch(command);
                    }
                }
            }
        } catch (IOException e) {
            LogPlus.e("serial read ended: " + e.getMessage());
        }
        receiver.resetCache();
    }

    private void dispatch(R command) {
        for (Pending pending : pendings) {
            if (pending.clazz.isInstance(command) && isMyResponse(pending.send, command)) {
                pendings.remove(pending);
                pending.emitter.onNext(command);
                pending.emitter.onComplete();
                return;
            }
        }
        onReceiveData(command);
    }

    /** Writes the bytes; callback (may be null) hears whether they were written. */
    public void sendBytes(byte[] bytes, Callback<Void> callback) {
        try {
            write(bytes);
            if (callback != null) {
                callback.onSuccess(null);
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onFailure(e);
            }
        }
    }

    private synchronized void write(byte[] bytes) throws IOException {
        if (out == null) {
            throw new IOException("serial link is not open");
        }
        if (logSend) {
            LogPlus.d("send: " + ByteUtil.bytes2HexStr(bytes));
        }
        out.write(bytes);
        out.flush();
    }

    /** Sends the frame and emits the first received command of clazz that answers it, or times out. */
    public Observable<R> rxSend(S send, Class<? extends R> clazz) {
        return Observable.<R>create(emitter -> {
            Pending pending = new Pending(send, clazz, emitter);
            pendings.add(pending);
            emitter.setCancellable(() -> pendings.remove(pending));
            write(send.toBytes());
        }).timeout(timeout, TimeUnit.MILLISECONDS);
    }

    /** Closes the streams, which ends the reading thread. */
    public synchronized void close() {
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            LogPlus.e("serial close: " + e.getMessage());
        }
        in = null;
        out = null;
        if (readThread != null) {
            readThread.interrupt();
            readThread = null;
        }
    }

    public void release() {
        close();
        pendings.clear();
    }
}
