package com.zalvira.music.media.api.protocol.core.command.recv;

/** One command frame that came in over the serial link. */
public interface RecvCommand {
    /** The command code (frame bytes 3..4). */
    int getCmd();

    /** The whole frame, head to tail. */
    byte[] getAllPack();
}
