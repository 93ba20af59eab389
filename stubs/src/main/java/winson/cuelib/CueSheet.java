// Stand-in for the "winson" cue-sheet library (no registry serves it): the FILE entries of a parsed cue sheet.
package winson.cuelib;

import java.util.ArrayList;
import java.util.List;

public class CueSheet {
    private final List<FileData> mFileData = new ArrayList<>();

    public List<FileData> getFileData() {
        return mFileData;
    }
}
