/*
 * Reads an INI-style file line by line and reports its sections and key/value pairs to a CallBack
 * through a character-level state machine. Each line is trimmed, and empty lines and lines
 * starting with '#' are skipped. "[name]" reports a section through onSubject. Other lines are
 * read as a key up to the first '=' and a value up to the end of the line, and the pair goes to
 * onSubjectItem with the most recent section. onEnd always runs last, after the reader is closed,
 * and tells whether parsing stopped on an exception.
 */
package com.zalvira.music.sydavik.utils;

import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class IniConfigurationScriptPraser {
    public enum ParseState {
        WHITE_SPACE,
        SUBJECT,
        SUBJECT_ITEM_NAME,
        SUBJECT_ITEM_VALUE,
        END
    }

    /**
     * Runs synchronously, so every callback fires on the calling thread before this returns.
     */
    public static void prase(File fileName, CallBack callBack) {
        BufferedReader reader = null;
        // true until the whole file has been parsed
        boolean result = true;
        // bufferedReader.readLine()  handle one line
        try {
            reader = new BufferedReader(new FileReader(fileName));
            String readLine    = reader.readLine();
            int length = 0;
            boolean haveLineCmd = false;
            if (readLine != null) {
                readLine = readLine.trim();
                length = readLine.length();
                haveLineCmd = true;
            }
            String curSubject = null;
            String curSubjectName = null;

            ParseState curState = ParseState.WHITE_SPACE;
            // The parse state and start index carry over from line to line, so a line with no '='
            // or ']' leaves the parser in that state for the next line.
            int start = 0;
            while (readLine != null) {
                if (!readLine.startsWith("#") && !(readLine.equals(""))) {
                    for (int i = 0; i < length; i++) {
                        char singleChar = readLine.charAt(i);
                        switch (curState) {
                            // Only the first character of an entry decides its kind. The branch
                            // that is not '[' starts a key at index 0, so that character stays in
                            // the key. For "a=1": 'a' starts the key, '=' gives the name "a" and
                            // start 2, and the last character reports the value "1".
                            case WHITE_SPACE:
                                if (singleChar == '[') {
                                    curState = ParseState.SUBJECT;
                                    start = i;
                                    break;
                                }
                                curState = ParseState.SUBJECT_ITEM_NAME;
                                start = 0;
                                break;
                            case SUBJECT:
                                if (singleChar == ']') {
                                    // The section name is the text between the brackets, so
                                    // "[audio]" gives "audio". A null curSubject is passed for
                                    // items that come before any section.
                                    curSubject = readLine.substring(start + 1, i);
                                    callBack.onSubject(curSubject);
                                    curState = ParseState.WHITE_SPACE;
                                    start = 0;
                                    break;
                                }
                                break;
                            case SUBJECT_ITEM_NAME:
                                if (singleChar == '=') {
                                    curSubjectName = readLine.substring(start, i);
                                    curState = ParseState.SUBJECT_ITEM_VALUE;
                                    start = i + 1;
                                    // A trailing '=' reports an empty value at once, because the
                                    // value state would never see another character on this line.
                                    if (i == length - 1) {
                                        callBack.onSubjectItem(curSubject, curSubjectName, "");
                                        curState = ParseState.WHITE_SPACE;
                                    }
                                    break;
                                }
                                break;
                            case SUBJECT_ITEM_VALUE:
                                // The value state ignores further '=' signs, so "k=a=b" gives the
                                // name "k" and the value "a=b". Inner spaces stay, so "k = v"
                                // gives "k " and " v".
                                if (i == length - 1) {
                                    String curValue = readLine.substring(start);
                                    callBack.onSubjectItem(curSubject, curSubjectName, curValue);
                                    curState = ParseState.WHITE_SPACE;
                                    break;
                                }
                                break;
                        }
                    }
                    haveLineCmd = true;
                } else {
                    haveLineCmd = false;
                }
                if (haveLineCmd) {
                    readLine = reader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    readLine = readLine.trim();
                    length = readLine.length();
                    haveLineCmd = true;
                } else {
                    readLine = reader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    readLine = readLine.trim();
                    length = readLine.length();
                    haveLineCmd = true;
                }
            }
            // This is reached only when the loop ends normally, so any caught exception, including
            // a missing file, leaves result true.
            result = false;
        } catch (FileNotFoundException e) {
            Log.e("IniConfigurationScript", "hiby_test_evn file not found !");
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }

        callBack.onEnd(result);
    }


    public interface CallBack {
        void onSubject(String name);

        void onSubjectItem(String subject, String itemName, String value);

        /**
         * failed is true when reading stopped on an exception, and false when the whole file was
         * read.
         */
        void onEnd(boolean failed);
    }
}
