package app.event;

/**
 * EventBus message about playback and the play lists: a label naming what happened and a code
 * with its state.
 */
public class PlaybackEvent {
    public static final String UPDATE_PLAY_MODE = "Update_Play_Mode";
    public static final String DOWNLOAD_COMPLETED = "Download Completed";

    public String label;
    public int code;

    public PlaybackEvent(String label, int code) {
        this.label = label;
        this.code = code;
    }
}
