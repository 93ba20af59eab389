package com.zalvira.music.media.api.protocol.core.command.recv;

import com.zalvira.music.sdk.util.ByteUtil;

/**
 * The peer's acknowledgement of one frame (0xC001): the body holds the acknowledged command (2
 * bytes) and the result (1 byte, 0 = received); the sequence is the acknowledged frame's.
 */
public class RecvAck extends RecvBase {

    public RecvAck(byte[] allPack, byte[] body, int cmd) {
        super(allPack, body, cmd);
    }

    public int getSourceCmd() {
        return body.length < 2 ? -1 : ByteUtil.byteToInt(new byte[]{body[0], body[1]});
    }

    public int getResult() {
        return body.length < 3 ? -1 : body[2];
    }
}
