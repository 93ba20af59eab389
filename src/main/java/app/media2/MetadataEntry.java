package app.media2;

import android.media.MediaMetadata;

/**
 * A cached track: its uuid and the metadata that the media browser shows for it.
 */
public class MetadataEntry {
    public final String uuid;
    public final MediaMetadata metadata;

    public MetadataEntry(String uuid, MediaMetadata metadata) {
        this.uuid = uuid;
        this.metadata = metadata;
    }
}
