package com.zalvira.music.media.api.protocol.core.command.recv;

/** A request frame whose JSON body holds the controller's parameters (see RecvBase). */
public class RecvAlbumDetailReq extends RecvBase {

    public RecvAlbumDetailReq(byte[] allPack, byte[] body, int cmd) {
        super(allPack, body, cmd);
    }
}
