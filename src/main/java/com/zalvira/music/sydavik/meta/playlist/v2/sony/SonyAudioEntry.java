package com.zalvira.music.sydavik.meta.playlist.v2.sony;

/**
 * The source of a streamed Sony track; its extra holds the key and IV that decrypt it, read as
 * for a downloaded one (SonyLocalAudioEntry).
 */
public class SonyAudioEntry extends SonyLocalAudioEntry {
    public SonyAudioEntry(String uri, String extra) {
        super(uri, extra);
    }
}
