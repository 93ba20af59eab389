/*
 * Wraps a single MediaInfo reference, set by the constructor, in a public mutable field.
 */
package app.model;

import com.zalvira.music.sdk.MediaInfo;

public class MediaInfoHolder {
    public MediaInfo info;

    public MediaInfoHolder(MediaInfo info) {
        this.info = info;
    }
}
