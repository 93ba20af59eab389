// Stand-in for the "winson" cue-sheet library (no registry serves it): one TRACK entry of a cue sheet.
package winson.cuelib;

public class TrackData {
    final int number;
    final String dataType;

    TrackData(int number, String dataType) {
        this.number = number;
        this.dataType = dataType;
    }
}
