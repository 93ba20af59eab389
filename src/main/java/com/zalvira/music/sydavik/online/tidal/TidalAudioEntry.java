/*
 * Marks a playable stream entry as coming from Tidal, adding nothing to AudioEntry.
 */
package com.zalvira.music.sydavik.online.tidal;

import com.zalvira.music.sydavik.meta.playlist.v2.AudioEntry;

public class TidalAudioEntry extends AudioEntry {
    public TidalAudioEntry(String url, String extra) {
        super(url, extra);
    }
}
