package app.model;

/**
 * Posted sticky when the app is opened from a shared album link: the album id, the kind of share
 * and whether the album streams.
 */
public class AlbumSelectEvent {
    public final String id;
    public final String shareType;
    public final boolean isStreaming;

    public AlbumSelectEvent(String id, String shareType, boolean isStreaming) {
        this.id = id;
        this.shareType = shareType;
        this.isStreaming = isStreaming;
    }
}
