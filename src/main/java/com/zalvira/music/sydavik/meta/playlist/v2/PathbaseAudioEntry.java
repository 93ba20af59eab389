/*
 * Path-based audio entry that only forwards its constructors to AudioEntry.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

public class PathbaseAudioEntry extends AudioEntry {

    public PathbaseAudioEntry() {
        super();
    }

    public PathbaseAudioEntry(String uri, String extra) {
        super(uri, extra);
    }
}
