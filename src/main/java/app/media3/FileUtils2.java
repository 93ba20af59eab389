/*
 * Static file helpers: two stream copiers that share a loop reading 8192-byte chunks until read
 * returns -1, a millisecond-to-clock formatter, float rounding through BigDecimal, and extension
 * lookup and replacement based on the last dot. The copiers report success as a boolean and pass
 * exceptions to the SDK's printStackTrace instead of throwing them.
 */
package app.media3;

import android.content.Context;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;

public class FileUtils2 {
    // Copies the asset with the same name as the file to the file, unless the file already exists.
    public static boolean copyAssetIfAbsent(Context context, File file) {
        // An existing file counts as success without comparing its contents to the asset, so a
        // stale copy is never refreshed.
        if (file.exists()) {
            return true;
        }
        InputStream fromStream = null;
        OutputStream toStream = null;
        boolean copied = false;
        try {
            try {
                fromStream = context.getAssets().open(file.getName());
                toStream = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                while (true) {
                    int readOnce = fromStream.read(buffer);
                    if (readOnce <= 0) {
                        break;
                    }
                    toStream.write(buffer, 0, readOnce);
                }
                copied = true;
            } catch (Exception ex) {
                HibyMusicSdk.printStackTrace(ex);
            }
        } finally {
            try {
                if (toStream != null) {
                    toStream.close();
                }
                if (fromStream != null) {
                    fromStream.close();
                }
            } catch (IOException e) {
                // ignored
            }
        }
        // Deleting on failure removes a partly written file, so the next call copies again instead
        // of returning true for a truncated copy.
        if (!copied) {
            file.delete();
        }
        return copied;
    }

    /**
     * Returns false without copying when the destination exists and force is false; with force
     * true the destination is truncated and rewritten. Unlike copyAssetIfAbsent, a failed copy
     * leaves any bytes already written at toFilePath.
     */
    public static boolean copyFile(String fromFilePath, String toFilePath, boolean force) {
        if (new File(toFilePath).exists() && !force) {
            return false;
        }
        InputStream fromStream = null;
        OutputStream toStream = null;
        boolean copied = false;
        try {
            try {
                fromStream = new FileInputStream(fromFilePath);
                toStream = new FileOutputStream(toFilePath);
                byte[] buffer = new byte[8192];
                while (true) {
                    int readOnce = fromStream.read(buffer);
                    if (readOnce <= 0) {
                        break;
                    }
                    toStream.write(buffer, 0, readOnce);
                }
                copied = true;
            } catch (Exception ex) {
                HibyMusicSdk.printStackTrace(ex);
            }
        } finally {
            try {
                if (toStream != null) {
                    toStream.close();
                }
                if (fromStream != null) {
                    fromStream.close();
                }
            } catch (IOException e) {
                // ignored
            }
        }
        return copied;
    }

    public static String formatDuration(Long duration) {
        String str;
        String str2;
        String str3;
        // Milliseconds are truncated to whole seconds and then carried into minutes and hours;
        // e.g. 3725000 gives 3725 s, then m=62 and s=5, then h=1 and m=2, so "01:02:05". Hours are
        // not capped, so 100 hours prints as "100:00:00".
        int s = duration.intValue() / 1000;
        int m = 0;
        int h = 0;
        if (s >= 60) {
            m = s / 60;
            s %= 60;
        }
        if (m >= 60) {
            h = m / 60;
            m %= 60;
        }
        if (h < 10) {
            str = "0" + h;
        } else {
            str = "" + h;
        }
        if (m < 10) {
            str2 = "0" + m;
        } else {
            str2 = "" + m;
        }
        if (s < 10) {
            str3 = "0" + s;
        } else {
            str3 = "" + s;
        }
        return str + ":" + str2 + ":" + str3;
    }

    public static float roundFloat(float f, int roundBit) {
        // Mode 4 is BigDecimal.ROUND_HALF_UP, and the BigDecimal holds the float's exact binary
        // value; e.g. roundFloat(1.25f, 1) gives 1.3 because 1.25 is stored exactly.
        return new BigDecimal(f).setScale(roundBit, 4).floatValue();
    }

    public static String replaceExtension(String fullName, String newExt) {
        if (newExt == null) {
            return fullName;
        }
        // 46 is the char code of '.'; e.g. ("song.mp3", "lrc") gives "song.lrc", ("a.b.c", "x")
        // gives "a.b.x", and ("song", "lrc") has no dot, so the extension is appended to give
        // "song.lrc".
        int p = fullName.lastIndexOf(46);
        return p == -1 ? fullName + "." + newExt : fullName.substring(0, p) + "." + newExt;
    }

    public static String getExtension(String fullName) {
        if (fullName == null) {
            return null;
        }
        // Returns the text after the last dot: "a.tar.gz" gives "gz", "name." gives an empty
        // string, and a name with no dot gives null.
        int p = fullName.lastIndexOf(".");
        if (p == -1) {
            return null;
        }
        return fullName.substring(p + 1);
    }
}
