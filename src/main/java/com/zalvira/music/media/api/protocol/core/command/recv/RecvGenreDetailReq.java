package com.zalvira.music.media.api.protocol.core.command.recv;

/** A request frame whose JSON body holds the controller's parameters (see RecvBase). */
public class RecvGenreDetailReq extends RecvBase {

    public RecvGenreDetailReq(byte[] allPack, byte[] body, int cmd) {
        super(allPack, body, cmd);
    }
}
