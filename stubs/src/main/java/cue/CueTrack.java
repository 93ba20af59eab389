// Stand-in for the cue-sheet library (jwbroek cuelib style; no registry serves the one the app used):
// one TRACK of a cue sheet with its title, performer and indexes.
package cue;

import java.util.ArrayList;
import java.util.List;

public class CueTrack {
    private final int number;
    private final String dataType;
    String title;
    String performer;
    private final List<CueIndex> indices = new ArrayList<>();

    public CueTrack(int number, String dataType) {
        this.number = number;
        this.dataType = dataType;
    }

    public int getNumber() {
        return number;
    }

    public String getDataType() {
        return dataType;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public String getPerformer() {
        return performer;
    }

    public String getArtist() {
        return performer;
    }

    public List<CueIndex> getIndices() {
        return indices;
    }

    public List<CueIndex> getIndexes() {
        return indices;
    }
}
