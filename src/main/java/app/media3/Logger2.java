/*
 * Static logger that sends each message to logcat, to a file named libemuinput.log at the external
 * storage root, or to both. The static initializer creates the file and opens one writer per
 * process. The log methods share the enabled flag, the per-class tagSwitches map and the fileOnly
 * and fileLogEnabled flags. The file is written only while fileReady holds and either fileOnly or
 * fileLogEnabled is set, and logcat is skipped only when fileOnly is set.
 */
package app.media3;

import android.os.Environment;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

public class Logger2 {
    /**
     * Fixed when the class loads; all file output goes through logWriter.
     */
    public static File logFile;
    public static BufferedWriter logWriter;
    public static boolean enabled = true;
    /**
     * Keyed by the classTag argument, not by the logcat tag; a missing key means the class is
     * enabled.
     */
    public static HashMap<String, Boolean> tagSwitches = new HashMap<>();
    /**
     * Cleared by the static initializer when creating or opening the file fails; this class never
     * sets it back to true, so file output then stays off for the process.
     */
    public static boolean fileReady = true;
    public static boolean fileOnly = false;
    /**
     * False by default, so while fileOnly is also false, messages go only to logcat.
     */
    public static boolean fileLogEnabled = false;

    static {
        String str = Environment.getExternalStorageDirectory().getPath() + File.separator + "libemuinput.log";
        logFile = new File(str);
        // If creation fails, the writer below is still attempted, but fileReady has already been
        // cleared.
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                HibyMusicSdk.printStackTrace(e);
                fileReady = false;
            }
        }
        try {
            // FileWriter without an append flag truncates the file, so each process start discards
            // the previous log.
            logWriter = new BufferedWriter(new FileWriter(logFile));
        } catch (FileNotFoundException e2) {
            HibyMusicSdk.printStackTrace(e2);
            fileReady = false;
        } catch (IOException e3) {
            HibyMusicSdk.printStackTrace(e3);
            fileReady = false;
        }
    }

    public static boolean isFileOnly() {
        return fileOnly;
    }

    public static void setFileOnly(boolean only) {
        fileOnly = only;
    }

    /**
     * put alone would replace an existing value, so removing first changes nothing; the switch
     * covers every log method called with this classTag.
     */
    public static void setTagEnabled(String tag, boolean e) {
        if (tagSwitches.get(tag) != null) {
            tagSwitches.remove(tag);
        }
        tagSwitches.put(tag, Boolean.valueOf(e));
    }

    public static void logDebug(String classTag, String tag, String message) {
        if (enabled) {
            Boolean tagSwitch = tagSwitches.get(classTag);
            // tags seen for the first time are enabled by default
            if (tagSwitch == null) {
                tagSwitch = Boolean.TRUE;
                tagSwitches.put(classTag, tagSwitch);
            }
            if (tagSwitch.booleanValue()) {
                if (fileReady && (fileOnly || fileLogEnabled)) {
                    try {
                        // The newline is written before the entry, so the file begins with an
                        // empty line and the last entry has no trailing newline. Debug and info
                        // entries are not flushed and stay in the writer's buffer until a later
                        // error or verbose call flushes it.
                        logWriter.newLine();
                        logWriter.write(tag + ", " + message);
                    } catch (IOException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
                if (!fileOnly) {
                    Log.d(tag, message);
                }
            }
        }
    }

    public static void logError(String classTag, String tag, String message) {
        if (enabled) {
            Boolean tagSwitch = tagSwitches.get(classTag);
            if (tagSwitch == null) {
                tagSwitch = Boolean.TRUE;
                tagSwitches.put(classTag, tagSwitch);
            }
            if (tagSwitch.booleanValue()) {
                if (fileReady && (fileOnly || fileLogEnabled)) {
                    try {
                        logWriter.newLine();
                        logWriter.write(tag + ", " + message);
                        // Flushing on every error pushes this entry to the file, along with any
                        // buffered debug or info entries.
                        logWriter.flush();
                    } catch (IOException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
                if (!fileOnly) {
                    Log.e(tag, message);
                }
            }
        }
    }

    public static void logInfo(String classTag, String tag, String message) {
        if (enabled) {
            Boolean tagSwitch = tagSwitches.get(classTag);
            if (tagSwitch == null) {
                tagSwitch = Boolean.TRUE;
                tagSwitches.put(classTag, tagSwitch);
            }
            if (tagSwitch.booleanValue()) {
                if (fileReady && (fileOnly || fileLogEnabled)) {
                    try {
                        logWriter.newLine();
                        logWriter.write(tag + ", " + message);
                    } catch (IOException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
                if (!fileOnly) {
                    Log.i(tag, message);
                }
            }
        }
    }

    /**
     * Same routing as logError, including the flush, but written to logcat at verbose level.
     */
    public static void logVerbose(String classTag, String tag, String message) {
        if (enabled) {
            Boolean tagSwitch = tagSwitches.get(classTag);
            if (tagSwitch == null) {
                tagSwitch = Boolean.TRUE;
                tagSwitches.put(classTag, tagSwitch);
            }
            if (tagSwitch.booleanValue()) {
                if (fileReady && (fileOnly || fileLogEnabled)) {
                    try {
                        logWriter.newLine();
                        logWriter.write(tag + ", " + message);
                        logWriter.flush();
                    } catch (IOException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
                if (!fileOnly) {
                    Log.v(tag, message);
                }
            }
        }
    }
}
