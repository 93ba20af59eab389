// Stand-in for cpdetector (the registry refuses it): names US-ASCII when no byte has the high bit set.
package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class ASCIIDetector implements ICodepageDetector {
    private static final ASCIIDetector INSTANCE = new ASCIIDetector();

    private ASCIIDetector() {
    }

    public static ICodepageDetector getInstance() {
        return INSTANCE;
    }

    @Override
    public Charset detectCodepage(byte[] data, int length) {
        for (int i = 0; i < length; i++) {
            if (data[i] < 0) {
                return null;
            }
        }
        return StandardCharsets.US_ASCII;
    }
}
