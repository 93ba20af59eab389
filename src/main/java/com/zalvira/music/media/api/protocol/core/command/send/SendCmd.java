package com.zalvira.music.media.api.protocol.core.command.send;

import com.zalvira.music.media.api.protocol.core.command.recv.RecvCommand;

/** A queued send: the frame, the class of the answer it waits for (null: none) and its callback. */
public class SendCmd {
    private final SendBase send;
    private final CmdCallback cmdCallback;
    private Class<? extends RecvCommand> receivedClass;
    private String name;

    public interface CmdCallback {
        /** The answer, or null when none was awaited and the bytes were written. */
        void onSuccess(RecvCommand recvCommand);

        void onFailed(Throwable e);
    }

    public SendCmd(SendBase send, CmdCallback cmdCallback) {
        this.send = send;
        this.cmdCallback = cmdCallback;
    }

    public SendBase getSend() {
        return send;
    }

    public CmdCallback getCmdCallback() {
        return cmdCallback;
    }

    public Class<? extends RecvCommand> getReceivedClass() {
        return receivedClass;
    }

    public void setReceivedClass(Class<? extends RecvCommand> receivedClass) {
        this.receivedClass = receivedClass;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
