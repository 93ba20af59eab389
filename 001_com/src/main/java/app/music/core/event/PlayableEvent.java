package app.music.core.event;

/**
 * EventBus message telling the audio-focus service whether the player may play: type is PLAYABLE
 * or UNPLAYABLE.
 */
public class PlayableEvent {
    public static final String PLAYABLE = "playable";
    public static final String UNPLAYABLE = "unplayable";

    public final String type;

    public PlayableEvent(String type) {
        this.type = type;
    }
}
