// Stand-in for the cue-sheet library (jwbroek cuelib style; no registry serves the one the app used):
// one FILE entry of a cue sheet (file name and type) and the tracks under it.
package cue;

import java.util.ArrayList;
import java.util.List;

public class ParsedSection {
    private final String fileName;
    private final String fileType;
    private final List<CueTrack> tracks = new ArrayList<>();

    public ParsedSection(String fileName, String fileType) {
        this.fileName = fileName;
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFile() {
        return fileName;
    }

    public String getName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public List<CueTrack> getTracks() {
        return tracks;
    }

    public List<CueTrack> getTrackData() {
        return tracks;
    }
}
