// Stand-in for the cue-sheet library (jwbroek cuelib style; no registry serves the one the app used):
// a parsed cue sheet: the album's title and performer and its FILE sections.
package cue;

import java.util.ArrayList;
import java.util.List;

public class CueSheet {
    String title;
    String performer;
    private final List<ParsedSection> sections = new ArrayList<>();

    /** The album title (the TITLE line before the first TRACK). */
    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return title;
    }

    /** The album performer (the PERFORMER line before the first TRACK). */
    public String getPerformer() {
        return performer;
    }

    public String getArtist() {
        return performer;
    }

    public List<ParsedSection> getSections() {
        return sections;
    }

    public List<ParsedSection> getFiles() {
        return sections;
    }

    public List<ParsedSection> getFileSections() {
        return sections;
    }

    public List<ParsedSection> getFileEntries() {
        return sections;
    }

    public List<ParsedSection> getFileData() {
        return sections;
    }

    /** The tracks of every section, in order. */
    public List<CueTrack> getTracks() {
        List<CueTrack> tracks = new ArrayList<>();
        for (ParsedSection section : sections) {
            tracks.addAll(section.getTracks());
        }
        return tracks;
    }
}
