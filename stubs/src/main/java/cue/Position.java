// Stand-in for the cue-sheet library (jwbroek cuelib style; no registry serves the one the app used):
// a time in a cue sheet, minutes:seconds:frames (75 frames a second).
package cue;

public class Position {
    private final int minutes;
    private final int seconds;
    private final int frames;

    public Position(int minutes, int seconds, int frames) {
        this.minutes = minutes;
        this.seconds = seconds;
        this.frames = frames;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getFrames() {
        return frames;
    }
}
