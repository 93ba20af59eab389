package com.zalvira.music.auto;

import android.support.v4.media.MediaMetadataCompat;

/**
 * A song's metadata in the provider's search index, under its media ID.
 */
public class MutableMediaMetadata {
    public final String trackId;
    public MediaMetadataCompat metadata;

    public MutableMediaMetadata(String trackId, MediaMetadataCompat metadata) {
        this.trackId = trackId;
        this.metadata = metadata;
    }
}
