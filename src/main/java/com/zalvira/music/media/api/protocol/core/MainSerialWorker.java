/*
 * Adapts the generic send/receive worker to this protocol: it supplies a MainDataReceiver for
 * incoming data and hands each command given to onReceiveData to a single replaceable callback.
 */
package com.zalvira.music.media.api.protocol.core;

import com.zalvira.music.media.api.protocol.core.base.DataReceiver;
import com.zalvira.music.media.api.protocol.core.base.SendReceiveWorker;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvCommand;
import com.zalvira.music.media.api.protocol.core.command.send.SendCommand;

public class MainSerialWorker extends SendReceiveWorker<SendCommand, RecvCommand> {

    @Override
    public DataReceiver<RecvCommand> newReceiver() {
        return new MainDataReceiver();
    }

    @Override
    public boolean isMyResponse(SendCommand cmd, RecvCommand response) {
        // A response matches when its command code equals the sent one; otherwise the sent
        // command's own isMyResponse test decides, so a command can accept answers that carry a
        // different code.
        return cmd.getCmd() == response.getCmd()
                || cmd.isMyResponse(response);
    }

    private ReceiveCallback mReceiveCallback;

    public interface ReceiveCallback {
        public void onReceive(RecvCommand command);
    }

    public void setReceiveCallback(ReceiveCallback callback) {
        this.mReceiveCallback = callback;
    }

    @Override
    public void onReceiveData(RecvCommand command) {
        // Local copy so a callback cleared concurrently is not called after the null check.
        ReceiveCallback callback = mReceiveCallback;
        if (callback != null) {
            callback.onReceive(command);
        }
    }

}
