package app.online.event;

/**
 * Posted when the favourites or playlists of an online source change; type names the collection
 * ("tracks", "albums", "artists", "playlists") that its page reloads.
 */
public class FavChangedEvent {
    private final String type;

    public FavChangedEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
