/*
 * Declares a source yielding track metadata by iterator, plus one shared string constant.
 */
package com.zalvira.music.auto;

import android.support.v4.media.MediaMetadataCompat;

import java.util.Iterator;

public interface MusicProviderSource {
    String CUSTOM_METADATA_TRACK_SOURCE = "__SOURCE__";

    Iterator<MediaMetadataCompat> iterator();
}
