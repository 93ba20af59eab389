package com.zalvira.music.media.api.protocol.core.base;

/** Cuts whole frames out of the byte chunks that the link reads, and turns each into a command. */
public interface DataReceiver<R> {
    /** Buffers the chunk and adds each whole frame found to validData. */
    void onReceive(ValidData validData, byte[] buffer, int start, int len);

    /** Drops the buffered bytes. */
    void resetCache();

    /** The command that one whole frame holds, or null. */
    R adaptReceive(byte[] bytes);
}
