/*
 * Runs a classic Bluetooth server that routes each incoming command to a controller method and
 * sends that method's reply back as acknowledged frames. The controller methods are found by
 * scanning a controller package. start opens the listening socket through BtServer, then starts a
 * thread that accepts clients in an endless loop. Each client gets its own MainSerialManager,
 * whose receive callback looks up the command code in the shared cmdReqRouters map, builds the
 * method's arguments by reflection and invokes it. A controller replies through a
 * BtServerResponse, which splits the reply into 512-byte frames and sends each next frame only
 * after the client acknowledges the previous one.
 */
package com.zalvira.music.media.api.protocol.core;

import android.os.Build;

import com.zalvira.music.media.api.annation.RequestParam;
import com.zalvira.music.media.api.protocol.core.base.Callback;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvAck;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvCommand;
import com.zalvira.music.media.api.protocol.core.command.send.SendCmd;
import com.zalvira.music.media.api.protocol.core.command.send.SendData;
import com.zalvira.music.media.api.util.RequestMappingUtil;
import com.zalvira.music.sdk.util.LogPlus;
import com.zalvira.music.tools.SydaVikApplication;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncSocket;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.WritableCallback;

import com.koushikdutta.async.http.Headers;
import com.koushikdutta.async.http.AsyncHttpResponse;

import com.koushikdutta.async.parser.AsyncParser;

public class BtServerManager {

    /**
     * Maps a command code to the controller object and method that handle it. It stays null until
     * scanControllers runs; the receive callback runs that scan itself on the first command if
     * needed. The callbacks of all accepted clients share this map.
     */
    private Map<Integer, RequestMappingUtil.CmdReqRouter> cmdReqRouters;

    private BtServerManager() {
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call, and JVM class initialization guarantees that creation happens once.
     */
    public static final class InstanceHolder {
        private static final BtServerManager instance = new BtServerManager();

        private InstanceHolder() {
        }
    }

    public static BtServerManager getInstance() {
        return InstanceHolder.instance;
    }

    @RequiresPermission("android.permission.BLUETOOTH_CONNECT")
    public void init() {
        BtServer.getInstance().initClassicBluetooth();
    }

    /**
     * Controllers are looked up in the app's own package plus the suffix .media.api.controller, so
     * for package a.b the scanned package is a.b.media.api.controller. Calling this again replaces
     * the whole map.
     */
    public void scanControllers() {
        String packageName = SydaVikApplication.getInstance().getPackageName();
        packageName += ".media.api.controller";
        cmdReqRouters = RequestMappingUtil.scanCmd(SydaVikApplication.getInstance(),packageName);
    }

    @RequiresPermission("android.permission.BLUETOOTH_CONNECT")
    private void doAcceptClient(OnClientAcceptListener listener) {
        // The loop has no exit condition. A -1 from acceptClient means no client was obtained, so
        // it simply tries again.
        Thread thread = new Thread(() -> {
            while (true) {
                int clientId = BtServer.getInstance().acceptClient();
                if (clientId == -1) {
                    continue;
                }
                // Each accepted client gets its own MainSerialManager, captured by the receive
                // callback and by every BtServerResponse built for it, so replies go back to the
                // client that sent the command.
                MainSerialManager mainSerialManager = new MainSerialManager(clientId);
                // The listener hears about the client only if the serial channel opens. A failure
                // is only printed, and so is an IOException thrown by process; the receive
                // callback is installed in either case.
                try {
                    mainSerialManager.process(new MainSerialManager.SerialOpenCallBack() {
                        @Override
                        public void onFailure(Throwable th) {
                            th.printStackTrace();
                        }

                        @Override
                        public void onSuccess() {
                            listener.onClientAccept(clientId);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }

                mainSerialManager.setReceiveCallback(recvCommand -> {
                    if (cmdReqRouters == null) {
                        scanControllers();
                    }
                    // A command code with no registered router is ignored, and the client gets no
                    // reply.
                    RequestMappingUtil.CmdReqRouter cmdReqRouter = cmdReqRouters.get(recvCommand.getCmd());
                    if (cmdReqRouter == null) {
                        return;
                    }

                    try {
                        Method controllerMethod = cmdReqRouter.getControllerMethod();
                        int parameterCount = controllerMethod.getParameterTypes().length;

                        if (parameterCount == 0) {
                            controllerMethod.invoke(cmdReqRouter.getController());
                        } else {

                            // Arguments are collected in declaration order and passed to invoke,
                            // so their count must match the method's arity. Only @RequestParam and
                            // AsyncHttpServerResponse-compatible parameters receive a value, and below API
                            // 26 the list stays empty.
                            List<Object> parameters = new ArrayList<>();
                            // Parameter reflection is only available from API 26
                            if (Build.VERSION.SDK_INT >= 26) {
                                for (int i = 0; i < controllerMethod.getParameters().length; i++) {

                                    Parameter parameter = controllerMethod.getParameters()[i];
                                    System.out.println("###parameter name: " + parameter.getName() + " type: " + parameter.getType() + " annotation requestParam: " + parameter.getAnnotation(RequestParam.class));

                                    RequestParam requestParam = parameter.getAnnotation(RequestParam.class);
                                    if (requestParam != null) {
                                        // A RequestParam argument is filled only when the received
                                        // command can supply named values; otherwise no argument
                                        // is added for that parameter.
                                        if (recvCommand instanceof ParameterGetter) {
                                            Object parameterValue = ((ParameterGetter) recvCommand).getValue(requestParam.name());

                                            if (parameterValue != null) {
                                                parameters.add(parameterValue);
                                            } else {
                                                // When the command has no value for the name, the
                                                // annotation's default string is converted by
                                                // parameter type. For an int parameter with default
                                                // "0" the argument is Integer 0. A non-numeric
                                                // default throws NumberFormatException, the catch
                                                // below prints it, and the method is not invoked.
                                                if (parameter.getType() == int.class || parameter.getType() == Integer.class) {
                                                    parameters.add(Integer.parseInt(requestParam.defaultValue()));
                                                } else if (parameter.getType() == long.class || parameter.getType() == Long.class) {
                                                    parameters.add(Long.parseLong(requestParam.defaultValue()));
                                                } else {
                                                    parameters.add(requestParam.defaultValue());
                                                }
                                            }
                                        }
                                    } else if (parameter.getType().isAssignableFrom(AsyncHttpServerResponse.class)) {
                                        parameters.add(new BtServerResponse(mainSerialManager, cmdReqRouter.getCmd()));
                                    }
                                }
                            }

                            controllerMethod.invoke(cmdReqRouter.getController(), parameters.toArray());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                });
            }

        });
        thread.start();
    }

    @RequiresPermission("android.permission.BLUETOOTH_CONNECT")
    public void start(Callback callback) {
        try {
            BtServer.getInstance().listen();
            callback.onSuccess("");

            doAcceptClient(clientId -> LogPlus.d("BtServerManager","acceptClient: " + clientId));

        } catch (IOException e) {
            e.printStackTrace();

            callback.onFailure(e);
        }
    }

    public void stop() {
        // Closing runs on a separate thread, so stop returns before the server has actually
        // closed.
        new Thread(() -> BtServer.getInstance().close()).start();
    }

    public interface OnClientAcceptListener {
        void onClientAccept(int clientId);
    }

    /**
     * Adapts AsyncHttpServerResponse to the Bluetooth link. Only the string, byte-array and stream sends
     * produce output; the other members do nothing or return fixed defaults.
     */
    public static class BtServerResponse implements AsyncHttpServerResponse {

        /**
         * Serial manager of the client that sent the request; every frame of the reply goes
         * through it.
         */
        private final MainSerialManager sm;
        /**
         * Command code of the request. Frames are sent with it, and only acks whose source command
         * equals it count as replies to this response.
         */
        private final int cmd;

        /**
         * Returns the slice of body for a 1-based sequence number. With a 1200-byte body and
         * frameSize 512: seq 1 copies bytes 0 to 511, seq 2 copies bytes 512 to 1023, and seq 3
         * starts at 1024 and copies min(512, 176) = 176 bytes. A seq below 1 is clamped to the
         * first frame.
         */
        private static byte[] getFrameData(byte[] body, int seq, int frameSize) {
            int start = (seq - 1) * frameSize;
            if (start < 0) {
                start = 0;
            }
            int copyLen = Math.min(frameSize, body.length - start);
            byte[] data = new byte[copyLen];
            System.arraycopy(body, start, data, 0, copyLen);
            return data;
        }

        private static void sendData(MainSerialManager sm, int cmd, int seq, int totalSeq, byte[] body,
                                     SendData.IsMyResponse isMyResponse, Class<? extends RecvCommand> clazz, SendCmd.CmdCallback callback) {
            // This guard also makes an empty body send nothing, because totalSeq is then 0 while
            // seq starts at 1.
            if (seq > totalSeq) {
                return;
            }

            sm.sendData(cmd, seq, totalSeq, body, isMyResponse, clazz, callback);
        }

        public BtServerResponse(MainSerialManager sm, int cmd) {
            this.sm = sm;
            this.cmd = cmd;
        }

        @Override
        public int code() {
            return 0;
        }

        @Override
        public AsyncHttpServerResponse code(int responseCode) {
            return this;
        }

        @Override
        public Headers getHeaders() {
            return new Headers();
        }

        @Override
        public AsyncServer getServer() {
            return null;
        }

        @Override
        public AsyncHttpServerRequest getRequest() {
            return null;
        }

        @Override
        public String getHttpVersion() {
            return "";
        }

        @Override
        public void setWriteableCallback(WritableCallback handler) {

        }

        @Override
        public WritableCallback getWriteableCallback() {
            return null;
        }

        @Override
        public void write(ByteBufferList bb) {

        }

        @Override
        public void setClosedCallback(CompletedCallback handler) {

        }

        @Override
        public CompletedCallback getClosedCallback() {
            return null;
        }

        @Override
        public boolean isOpen() {
            return false;
        }

        @Override
        public void end() {

        }

        @Override
        public void setSocket(AsyncSocket socket) {

        }

        @Override
        public AsyncSocket getSocket() {
            return null;
        }

        @Override
        public void onCompleted(Exception e) {

        }

        @Override
        public void send(JSONObject json) {

        }

        @Override
        public void send(JSONArray json) {

        }

        @Override
        public void send(String string) {
            send("text/html; charset=utf-8", string);
        }

        @Override
        public void send(String contentType, String string) {
            // Frames are counted in UTF-8 bytes, not characters, so a character that encodes to
            // two bytes uses two bytes of a 512-byte frame.
            byte[] data = string.getBytes(StandardCharsets.UTF_8);
            LogPlus.d("send: data.length:" + data.length);
            send(contentType, data);
        }

        @Override
        public void send(String contentType, byte[] data) {
            int frameSize = 512;
            // Frame count rounds up: 1200 bytes gives ceil(1200 / 512.0) = 3 frames, and 0 bytes
            // gives 0 frames.
            int totalSeq = (int) Math.ceil(data.length * 1.0 / frameSize);

            // The serial manager uses this to decide whether an incoming command answers this
            // send. Only a RecvAck whose source command equals this response's cmd qualifies.
            final SendData.IsMyResponse isMyResponse = recvCommand -> {
                return recvCommand instanceof RecvAck && ((RecvAck) recvCommand).getSourceCmd() == cmd;
            };

            // Each acknowledged frame triggers sending the next one
            SendCmd.CmdCallback callback = new SendCmd.CmdCallback() {
                @Override
                public void onFailed(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(@Nullable RecvCommand recvCommand) {
                    if (recvCommand == null) {
                        return;
                    }
                    // The class check guards the casts to RecvAck below.
                    if (recvCommand.getClass().isAssignableFrom(RecvAck.class)) {
                        // The next sequence comes from the ack itself, so frame seq+1 is sent
                        // after the ack for seq. A null reply or a nonzero result flag ends the
                        // transfer with no retry, and nothing more is sent after the ack for the
                        // last frame.
                        int seq = ((RecvAck) recvCommand).getSequence();
                        int resultFlag = ((RecvAck) recvCommand).getResult();
                        if (resultFlag == 0) {
                            LogPlus.d("sendData: success seq:" + seq + " ,totalSeq:" + totalSeq);

                            if (seq < totalSeq) {
                                seq++;
                                byte[] body = getFrameData(data, seq, frameSize);
                                sendData(sm, cmd, seq, totalSeq, body, isMyResponse, RecvAck.class, this);
                            }
                        }
                    }
                }
            };

            // Only frame 1 is sent here; the rest follow one at a time from the callback, so send
            // returns before the transfer completes.
            int seq = 1;
            byte[] body = getFrameData(data, seq, frameSize);
            sendData(sm, cmd, seq, totalSeq, body, isMyResponse, RecvAck.class, callback);

        }

        @Override
        public void send(String contentType, ByteBuffer bb) {

        }

        @Override
        public void send(String contentType, ByteBufferList bb) {

        }

        @Override
        public void sendFile(File file) {

        }

        @Override
        public void sendStream(InputStream inputStream, long totalLength) {
            // The stream is read fully into memory before framing. If reading fails, the empty
            // array is sent, which produces no frames.
            byte[] bytes = new byte[0];
            try {
                bytes = IOUtils.toByteArray(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            send("application/octet-stream", bytes);
        }

        @Override
        public <T> void sendBody(AsyncParser<T> bodyWriter, T data) {

        }

        @Override
        public void redirect(String location) {

        }

        @Override
        public void proxy(AsyncHttpResponse handler) {

        }

        @Override
        public void writeHead() {

        }

        @Override
        public void setContentType(String contentType) {

        }

        @Override
        public void setHttpVersion(String httpVersion) {

        }
    }
}
