// Stand-in for the "winson" cue-sheet library (no registry serves it): hands reading and charset
// detection on to the cue-sheet stand-in (package cue) and gives its FILE and TRACK entries.
package winson.cuelib;

import cue.CueTrack;
import cue.EncodingDetector;
import cue.ParsedSection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;

public final class CueParser {
    private CueParser() {
    }

    public static CueSheet parse(File file) throws IOException {
        CueSheet sheet = new CueSheet();
        for (ParsedSection section : EncodingDetector.parseFile(file, null).getSections()) {
            if (section.getFileName() == null) {
                throw new IOException("TRACK before any FILE in " + file);
            }
            FileData data = new FileData(section.getFileName(), section.getFileType());
            for (CueTrack track : section.getTracks()) {
                data.getTrackData().add(new TrackData(track.getNumber(), track.getDataType()));
            }
            sheet.getFileData().add(data);
        }
        return sheet;
    }

    /** The charset of the first length bytes of in, else the default (GBK). */
    public static String getFileEncode(BufferedInputStream in, int length) throws IOException {
        String encoding = EncodingDetector.detect(in, length);
        return encoding != null ? encoding : EncodingDetector.getDefaultEncoding();
    }
}
