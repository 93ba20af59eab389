package eventbus;

/**
 * A sticky event of the downloaded-music pages: data with what happened to it. The list of
 * downloads is posted once loaded, a removed download when it is deleted, and an album's or an
 * artist's tracks when one is picked. Each kind has one value, whichever of its names a page uses.
 */
public class PlayerEvent {
    public static final int TYPE_LIST_LOADED = 0;
    public static final int EVENT_DOWNLOADS_LOADED = TYPE_LIST_LOADED;
    public static final int TYPE_ITEM_REMOVED = 1;
    public static final int EVENT_DOWNLOAD_REMOVED = TYPE_ITEM_REMOVED;
    public static final int DELETED = TYPE_ITEM_REMOVED;
    public static final int TYPE_DOWNLOADED = TYPE_LIST_LOADED;
    public static final int TYPE_DOWNLOADED_AUDIOS = TYPE_LIST_LOADED;
    public static final int TYPE_DELETED = TYPE_ITEM_REMOVED;
    public static final int TYPE_AUDIO_DELETED = TYPE_ITEM_REMOVED;
    public static final int TYPE_LOCAL_AUDIO_DELETED = TYPE_ITEM_REMOVED;
    public static final int TYPE_TRACK_DELETED = TYPE_ITEM_REMOVED;
    public static final int EVENT_ALBUM_SELECTED = 2;
    public static final int TYPE_ALBUM_DETAIL = EVENT_ALBUM_SELECTED;
    public static final int TYPE_SELECTED = EVENT_ALBUM_SELECTED;
    public static final int EVENT_ARTIST_SELECTED = 3;
    public static final int TYPE_TRACKS_LOADED = EVENT_ARTIST_SELECTED;
    public static final int TYPE_ARTIST_TRACKS = EVENT_ARTIST_SELECTED;

    private final Object data;
    private final int type;

    public PlayerEvent(Object data, int type) {
        this.data = data;
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
