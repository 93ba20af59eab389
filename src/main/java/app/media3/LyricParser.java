/*
 * Line-oriented parser for a sectioned text file that pushes results to a LyricListener as it
 * reads. parse trims each line and walks it character by character through ParseState. It calls
 * onSubject for each bracketed header and onSubjectItem for each name=value pair, tagged with the
 * most recent header, then calls onEnd once at the finish. The state and start index are reset at
 * each new line, so no entry spans lines.
 */
package app.media3;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class LyricParser {

    /**
     * Callbacks arrive in file order, synchronously on the thread that calls parse.
     */
    public interface LyricListener {
        // failed is true when reading the file threw an exception
        void onEnd(boolean failed);

        void onSubject(String subject);

        void onSubjectItem(String subject, String name, String value);
    }

    public enum ParseState {
        WHITE_SPACE,
        SUBJECT,
        SUBJECT_ITEM_NAME,
        SUBJECT_ITEM_VALUE,
        END;

        /**
         * Returns a new array on every call, listing the states in declaration order.
         */
        public static ParseState[] allStates() {
            return new ParseState[]{WHITE_SPACE, SUBJECT, SUBJECT_ITEM_NAME, SUBJECT_ITEM_VALUE, END};
        }
    }

    // Parses "[subject]" lines and "name=value" lines; lines starting with '#' and blank lines are skipped.
    public static void parse(File file, LyricListener lyricListener) {
        ParseState parseState = ParseState.WHITE_SPACE;
        // Stays true unless the whole file is read, so any exception, including one thrown by a
        // listener callback, ends with onEnd(true).
        boolean failed = true;
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
            String line = bufferedReader.readLine();
            // Kept across lines and null until the first header, so items before any header are
            // reported with a null subject.
            String subject = null;
            int length;
            int start;
            String itemName;
            if (line != null) {
                line = line.trim();
                length = line.length();
                start = 0;
                itemName = null;
            } else {
                itemName = null;
                length = 0;
                start = 0;
            }
            while (line != null) {
                if (line.startsWith("#") || line.equals("")) {
                    String nextLine = bufferedReader.readLine();
                    if (nextLine == null) {
                        break;
                    }
                    line = nextLine.trim();
                    length = line.length();
                    continue;
                }
                for (int index = 0; index < length; index++) {
                    char charAt = line.charAt(index);
                    switch (parseState) {
                        // The first character only picks the state. When it is not '[', the break
                        // sets start to 0, so that character becomes part of the name but is never
                        // checked as '='; a line such as "=x" yields no item.
                        case WHITE_SPACE:
                            if (charAt == '[') {
                                parseState = ParseState.SUBJECT;
                                start = index;
                                continue;
                            }
                            parseState = ParseState.SUBJECT_ITEM_NAME;
                            break;
                        case SUBJECT:
                            // For "[Info]", start is 0 at '[' and becomes 1 here, so substring(1,
                            // 5) gives "Info"; a line with '[' but no ']' produces no callback.
                            if (charAt == ']') {
                                start++;
                                subject = line.substring(start, index);
                                lyricListener.onSubject(subject);
                                parseState = ParseState.SUBJECT_ITEM_NAME;
                                break;
                            }
                            continue;
                        case SUBJECT_ITEM_NAME:
                            // For "title=Song", the '=' at index 5 gives itemName "title" and
                            // start 6; a line with no '=' produces no callback.
                            if (charAt == '=') {
                                itemName = line.substring(start, index);
                                start = index + 1;
                                parseState = ParseState.SUBJECT_ITEM_VALUE;
                                // A trailing '=' leaves no character for SUBJECT_ITEM_VALUE to
                                // visit, so the empty value is reported here; "key=" reports "key"
                                // with "".
                                if (start == length) {
                                    lyricListener.onSubjectItem(subject, itemName, "");
                                }
                            }
                            continue;
                        case SUBJECT_ITEM_VALUE:
                            // The value is emitted only at the last character and holds everything
                            // after '='; for "title=Song", index 9 yields "Song".
                            if (index == length - 1) {
                                lyricListener.onSubjectItem(subject, itemName, line.substring(start));
                                parseState = ParseState.WHITE_SPACE;
                                break;
                            }
                            continue;
                        default:
                            continue;
                    }
                    // Reached only after a break in the switch.
                    start = 0;
                }
                String nextLine = bufferedReader.readLine();
                if (nextLine == null) {
                    break;
                }
                line = nextLine.trim();
                length = line.length();
                parseState = ParseState.WHITE_SPACE;
                start = 0;
            }
            failed = false;
        } catch (FileNotFoundException e) {
            HibyMusicSdk.printStackTrace(e);
        } catch (IOException e2) {
            HibyMusicSdk.printStackTrace(e2);
        } catch (Exception e3) {
            HibyMusicSdk.printStackTrace(e3);
        }
        // Called whether parsing finished or an exception was caught.
        lyricListener.onEnd(failed);
    }
}
