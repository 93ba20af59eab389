// Stand-in for the cue-sheet library (jwbroek cuelib style; no registry serves the one the app used):
// one INDEX line of a track: its number and where it starts in the file.
package cue;

public class CueIndex {
    private final int number;
    private final Position position;

    public CueIndex(int number, Position position) {
        this.number = number;
        this.position = position;
    }

    public int getNumber() {
        return number;
    }

    public Position getPosition() {
        return position;
    }

    public Position getTime() {
        return position;
    }
}
