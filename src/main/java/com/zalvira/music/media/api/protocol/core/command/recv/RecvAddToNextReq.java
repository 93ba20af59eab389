package com.zalvira.music.media.api.protocol.core.command.recv;

/** A request frame whose JSON body holds the controller's parameters (see RecvBase). */
public class RecvAddToNextReq extends RecvBase {

    public RecvAddToNextReq(byte[] allPack, byte[] body, int cmd) {
        super(allPack, body, cmd);
    }
}
