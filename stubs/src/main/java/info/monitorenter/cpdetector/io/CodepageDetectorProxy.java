// Stand-in for cpdetector (the registry refuses it): asks its detectors in the order they were added; the first that
// names a charset decides.
package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class CodepageDetectorProxy {
    private static final int SAMPLE = 64 * 1024;
    private final List<ICodepageDetector> mDetectors = new ArrayList<>();

    private CodepageDetectorProxy() {
    }

    public static CodepageDetectorProxy getInstance() {
        return new CodepageDetectorProxy();
    }

    public boolean add(ICodepageDetector detector) {
        return mDetectors.add(detector);
    }

    public Charset detectCodepage(URL url) throws IOException {
        byte[] data = new byte[SAMPLE];
        int length = 0;
        try (InputStream in = url.openStream()) {
            int n;
            while (length < SAMPLE && (n = in.read(data, length, SAMPLE - length)) > 0) {
                length += n;
            }
        }
        for (ICodepageDetector detector : mDetectors) {
            Charset charset = detector.detectCodepage(data, length);
            if (charset != null) {
                return charset;
            }
        }
        return null;
    }
}
