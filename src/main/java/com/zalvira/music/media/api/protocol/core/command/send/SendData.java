package com.zalvira.music.media.api.protocol.core.command.send;

import com.zalvira.music.media.api.protocol.core.command.recv.RecvCommand;

/** A data frame whose answer is told by the given check. */
public class SendData extends SendBase {
    private final IsMyResponse isMyResponse;

    public interface IsMyResponse {
        boolean isMyResponse(RecvCommand recvCommand);
    }

    public SendData(byte[] body, int cmd, IsMyResponse isMyResponse) {
        super(cmd, body);
        this.isMyResponse = isMyResponse;
    }

    @Override
    public boolean isMyResponse(RecvCommand response) {
        return isMyResponse != null && isMyResponse.isMyResponse(response);
    }
}
