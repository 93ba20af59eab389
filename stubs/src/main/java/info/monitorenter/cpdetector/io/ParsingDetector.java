// Stand-in for cpdetector (the registry refuses it): reads the charset that an XML declaration or an HTML meta tag names.
package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ParsingDetector implements ICodepageDetector {
    private static final Pattern DECLARED = Pattern.compile(
            "(?:encoding\\s*=\\s*[\"']|charset\\s*=\\s*[\"']?)([A-Za-z0-9._:-]+)", Pattern.CASE_INSENSITIVE);
    private final boolean mVerbose;

    public ParsingDetector(boolean verbose) {
        mVerbose = verbose;
    }

    @Override
    public Charset detectCodepage(byte[] data, int length) {
        Matcher m = DECLARED.matcher(new String(data, 0, length, StandardCharsets.ISO_8859_1));
        if (m.find() && Charset.isSupported(m.group(1))) {
            if (mVerbose) {
                System.out.println("ParsingDetector: declared charset " + m.group(1));
            }
            return Charset.forName(m.group(1));
        }
        return null;
    }
}
