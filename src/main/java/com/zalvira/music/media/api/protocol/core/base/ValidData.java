package com.zalvira.music.media.api.protocol.core.base;

import java.util.ArrayList;
import java.util.List;

/** The whole frames that a DataReceiver cut out of the bytes read so far, in arrival order. */
public class ValidData {
    private final List<byte[]> frames = new ArrayList<>();

    public void add(byte[] frame) {
        frames.add(frame);
    }

    public List<byte[]> getFrames() {
        return frames;
    }

    public void clear() {
        frames.clear();
    }
}
