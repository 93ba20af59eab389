// Stand-in for cpdetector (the registry refuses it): names the Unicode charset that a byte order mark gives.
package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;

public final class UnicodeDetector implements ICodepageDetector {
    private static final UnicodeDetector INSTANCE = new UnicodeDetector();

    private UnicodeDetector() {
    }

    public static ICodepageDetector getInstance() {
        return INSTANCE;
    }

    @Override
    public Charset detectCodepage(byte[] d, int n) {
        if (n >= 4 && d[0] == 0 && d[1] == 0 && (d[2] & 0xff) == 0xfe && (d[3] & 0xff) == 0xff) {
            return Charset.forName("UTF-32BE");
        }
        if (n >= 4 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xfe && d[2] == 0 && d[3] == 0) {
            return Charset.forName("UTF-32LE");
        }
        if (n >= 3 && (d[0] & 0xff) == 0xef && (d[1] & 0xff) == 0xbb && (d[2] & 0xff) == 0xbf) {
            return Charset.forName("UTF-8");
        }
        if (n >= 2 && (d[0] & 0xff) == 0xfe && (d[1] & 0xff) == 0xff) {
            return Charset.forName("UTF-16BE");
        }
        if (n >= 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xfe) {
            return Charset.forName("UTF-16LE");
        }
        return null;
    }
}
