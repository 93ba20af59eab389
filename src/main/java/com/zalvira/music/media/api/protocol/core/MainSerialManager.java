/*
 * Drives request/response traffic for one Bluetooth client over the socket that BtServer holds for
 * clientId, passing outgoing commands one at a time through a bounded queue. process opens the
 * socket streams in the worker and, once that succeeds, starts a consumer thread; sendData only
 * builds a SendCmd and queues it. The consumer takes each command and either sends raw bytes or
 * calls rxSend when a response class is set. It then waits on a per-command latch until a callback
 * fires or five seconds pass. Commands the worker reports through its receive callback go to
 * whatever receiveCallback is set at that moment.
 */
package com.zalvira.music.media.api.protocol.core;

import android.bluetooth.BluetoothSocket;
import android.os.HandlerThread;

import com.zalvira.music.media.api.protocol.core.base.Callback;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvCommand;
import com.zalvira.music.media.api.protocol.core.command.send.SendBase;
import com.zalvira.music.media.api.protocol.core.command.send.SendCmd;
import com.zalvira.music.media.api.protocol.core.command.send.SendData;
import com.zalvira.music.sdk.util.ByteUtil;
import com.zalvira.music.sdk.util.LogPlus;

import io.reactivex.Observer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MainSerialManager {

    private final MainSerialWorker mSerialWorker;
    private int clientId;
    /**
     * Set to each new command's latch by the consumer thread; the callbacks count down their own
     * captured latch, not this field.
     */
    private CountDownLatch countDownLatch;
    private final HandlerThread mDispatchThread;
    private MainSerialWorker.ReceiveCallback receiveCallback;

    public MainSerialWorker.ReceiveCallback getReceiveCallback() {
        return receiveCallback;
    }

    public void setReceiveCallback(MainSerialWorker.ReceiveCallback receiveCallback) {
        this.receiveCallback = receiveCallback;
    }

    public MainSerialWorker getSerialWorker() {
        return mSerialWorker;
    }

    public interface SerialOpenCallBack {
        void onSuccess();
        void onFailure(Throwable throwable);
    }

    /**
     * Starts the dispatch HandlerThread immediately, so every instance holds a live thread until
     * release calls quitSafely.
     */
    public MainSerialManager(int clientId) {
        this.clientId = clientId;
        mDispatchThread = new HandlerThread("serial-dispatch-thread_" + System.currentTimeMillis());
        mDispatchThread.start();
        mSerialWorker = new MainSerialWorker();
        // This worker timeout is independent of the five-second latch wait in the consumer thread.
        mSerialWorker.setTimeout(1000);
        mSerialWorker.enableLog(false,false);
        mSerialWorker.setReceiveCallback(command -> {
            // Reading the field once into a local means a concurrent setReceiveCallback(null)
            // between the check and the call cannot cause a NullPointerException; a callback set
            // later applies without re-registering with the worker.
            MainSerialWorker.ReceiveCallback callback = receiveCallback;
            if(callback != null){
                callback.onReceive(command);
            }
        });
    }

    public void close() {
        mSerialWorker.close();
    }

    public boolean isConnected() {
        return BtServer.getInstance().isBtClientConnected(clientId);
    }

    public void process(SerialOpenCallBack callBack) throws IOException {
        BluetoothSocket socket = BtServer.getInstance().getSocket(clientId);
        // With no socket for this clientId the failure goes to the callback and no streams are
        // opened, so no consumer thread starts.
        if (socket == null) {
            callBack.onFailure(new RuntimeException("###获取socket失败###"));
            return;
        }
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        mSerialWorker.doProcess(in, out,new Callback<Object>() {
            @Override
            public void onSuccess(Object value) {
                LogPlus.d("###初始化读写流成功###");
                callBack.onSuccess();
                // The consumer starts only after the streams are ready; each successful process
                // call starts one more consumer thread.
                startHandleSendCommandQueue();
            }

            @Override
            public void onFailure(Throwable e) {
                LogPlus.d("###初始化读写流失败###");
                callBack.onFailure(e);
            }
        });
    }

    /**
     * Unlike close, this also quits the dispatch thread, letting messages already queued on it
     * finish first.
     */
    public synchronized void release() {
        mSerialWorker.release();
        mDispatchThread.quitSafely();
    }

    /**
     * Capacity 100: sendData uses offer, so a command arriving while 100 are pending is not queued
     * and its callback is never called.
     */
    private final BlockingQueue<SendCmd> sendCommandQueue = new ArrayBlockingQueue<>(100);

    public void startHandleSendCommandQueue() {
        new Thread(() -> {
            // Connection state is checked only between commands; while take blocks on an empty
            // queue, a disconnect is noticed only after the next command arrives.
            while (isConnected()) {
                try {
                    LogPlus.e("###开始处理待发命令...");
                    SendCmd cmd = sendCommandQueue.take();
                    if (cmd == null) {
                        Thread.sleep(500);
                        continue;
                    }
                    // A fresh latch is made for every command. Whichever send or response
                    // callback fires counts it down and releases the wait below.
                    final CountDownLatch latch = new CountDownLatch(1);
                    countDownLatch = latch;
                    long startTime = System.currentTimeMillis();
                    LogPlus.e("###命令开始执行...cmd->" + ByteUtil.bytes2HexStr(cmd.getSend().toBytes()));
                    Class<? extends RecvCommand> clazz = cmd.getReceivedClass();
                    // A null response class makes the command send-only, and the send callback
                    // completes it; otherwise rxSend waits for a response matched by
                    // MainSerialWorker.isMyResponse, resubscribes once on error, and delivers
                    // results on the Android main thread.
                    if (clazz == null) {
                        mSerialWorker.sendBytes(cmd.getSend().toBytes(), new Callback<Void>() {
                            @Override
                            public void onSuccess(Void v) {
                                LogPlus.e("###命令发送成功### name:"+ cmd.getName());
                                cmd.getCmdCallback().onSuccess(null);
                                latch.countDown();
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                LogPlus.e("###命令发送失败### name:"+ cmd.getName());
                                cmd.getCmdCallback().onFailed(error);
                                latch.countDown();
                            }
                        });
                    } else {
                        mSerialWorker.rxSend(cmd.getSend(), clazz)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .retry(1)
                                .subscribe(new Observer<RecvCommand>() {

                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(RecvCommand command) {
                                        LogPlus.e("###命令应答成功->data:" + ByteUtil.bytes2HexStr(command.getAllPack()) + " name:"+ cmd.getName());
                                        cmd.getCmdCallback().onSuccess(command);
                                        latch.countDown();
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                        LogPlus.e("###命令应答失败,异常->" + error.getMessage() + " name:"+ cmd.getName());
                                        cmd.getCmdCallback().onFailed(error);
                                        latch.countDown();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                    // If no callback fires within five seconds the loop moves on anyway, and a
                    // late callback still runs and counts down a latch nobody waits on.
                    latch.await(5, TimeUnit.SECONDS);
                    long endTime = System.currentTimeMillis();
                    LogPlus.e("###命令执行完成###耗时->ms:" + (endTime - startTime));

                } catch (Exception e) {
                    // Any exception, including an interrupt during take, is only printed, so the
                    // loop keeps running while connected.
                    e.printStackTrace();
                }

                try {
                    // A 50 ms pause separates consecutive commands even when more are already
                    // waiting.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Builds a SendData frame carrying bs with the given command code and sequence numbers and
     * queues it; the send happens later on the consumer thread, and a null clazz means no response
     * is awaited.
     */
    public void sendData(int cmd,
                         final int sequence,
                         final int totalSequence,
                         byte[] bs,
                         SendData.IsMyResponse isMyResponse,
                         Class clazz,
                         SendCmd.CmdCallback callback) {

        SendBase send = new SendData(bs, cmd, isMyResponse);
        send.setSequence(sequence);
        send.setTotalSequence(totalSequence);
        SendCmd sendCmd = new SendCmd(send,callback);
        sendCmd.setReceivedClass(clazz);
        sendCmd.setName("###sendData###");
        sendCommandQueue.offer(sendCmd);
        LogPlus.d("###sendData : " + ByteUtil.bytes2HexStr(send.toBytes()));
    }

    /**
     * Writes the bytes straight through the worker, bypassing the queue and its pacing, with no
     * completion callback.
     */
    public void sendXX(byte[] xx) {
        mSerialWorker.sendBytes(xx, null);
    }

    public interface ReceiveCallBack {
        void onReceive(RecvCommand command);
    }
}
