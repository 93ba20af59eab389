package com.zalvira.music.sdk;

/**
 * Where the engine found a song's embedded artwork: size bytes from byte offset, in the given
 * container format, to be read by the given image parser.
 */
public class MediaArtworkData {
    public long offset;
    public int size;
    public int container;
    public int parser;

    public MediaArtworkData(long offset, int size, int container, int parser) {
        this.offset = offset;
        this.size = size;
        this.container = container;
        this.parser = parser;
    }
}
