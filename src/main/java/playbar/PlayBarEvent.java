package playbar;

/**
 * An EventBus message about the play bar: what changed, or what it must do.
 */
public class PlayBarEvent {
    public static final int TRACK_CHANGED = 1;
    public static final int REFRESH = 2;
    public static final int PLAY_STATE = 3;
    public static final int CLOSE = 4;
    public static final int PLAY_EVENT = 5;
    public static final int COVER_CHANGED = 6;
    public static final int REFRESH_COVER = 7;
    public static final int REFRESH_ACTIONS = 8;
    public static final int NOTIFICATION_CHANGED = 9;

    private final int type;

    public PlayBarEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
