// Stand-in for the cue-sheet library (jwbroek cuelib style; no registry serves the one the app used):
// a cue sheet line that can't be read (a bad number or time).
package cue;

import java.io.IOException;

public class CueParseException extends IOException {
    public CueParseException(String message) {
        super(message);
    }
}
