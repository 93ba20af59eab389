package app.player.core.event;

/**
 * EventBus message telling the audio-focus service that playback was paused or resumed by another
 * part of the app: state is STATE_PAUSED or STATE_RESUMED.
 */
public class PlaybackStateEvent {
    public static final String STATE_PAUSED = "paused";
    public static final String STATE_RESUMED = "resumed";

    public final String state;

    public PlaybackStateEvent(String state) {
        this.state = state;
    }
}
