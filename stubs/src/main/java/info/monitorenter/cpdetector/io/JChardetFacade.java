// Stand-in for cpdetector (the registry refuses it): the statistical guess, handed on to juniversalchardet.
package info.monitorenter.cpdetector.io;

import org.mozilla.universalchardet.UniversalDetector;

import java.nio.charset.Charset;

public final class JChardetFacade implements ICodepageDetector {
    private static final JChardetFacade INSTANCE = new JChardetFacade();

    private JChardetFacade() {
    }

    public static ICodepageDetector getInstance() {
        return INSTANCE;
    }

    @Override
    public Charset detectCodepage(byte[] data, int length) {
        UniversalDetector detector = new UniversalDetector(null);
        detector.handleData(data, 0, length);
        detector.dataEnd();
        String name = detector.getDetectedCharset();
        return name != null && Charset.isSupported(name) ? Charset.forName(name) : null;
    }
}
