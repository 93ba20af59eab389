// Stand-in for the "winson" cue-sheet library (no registry serves it): one FILE entry of a cue sheet and the tracks under it.
package winson.cuelib;

import java.util.ArrayList;
import java.util.List;

public class FileData {
    final String file;
    final String fileType;
    private final List<TrackData> mTrackData = new ArrayList<>();

    FileData(String file, String fileType) {
        this.file = file;
        this.fileType = fileType;
    }

    public List<TrackData> getTrackData() {
        return mTrackData;
    }
}
