/*
 * Jukebox state bound from JSON: current index, playing flag, gain, position and queued entries.
 */
package com.zalvira.subsonicapi.entity;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class JukeboxStatus {
    public int currentIndex;
    public boolean playing;
    public float gain;
    public int position;
    /**
     * Package-private but still filled from "entry" through the annotation.
     */
    @JsonProperty("entry")
    List<MusicDirectoryChild> playlistEntries = new ArrayList<MusicDirectoryChild>();
}
