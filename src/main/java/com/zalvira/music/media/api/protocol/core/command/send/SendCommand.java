package com.zalvira.music.media.api.protocol.core.command.send;

import com.zalvira.music.media.api.protocol.core.command.recv.RecvCommand;

/** A frame to send over the serial link. */
public interface SendCommand {
    int getCmd();

    byte[] toBytes();

    /** Whether a received command with another code answers this one. */
    boolean isMyResponse(RecvCommand response);
}
