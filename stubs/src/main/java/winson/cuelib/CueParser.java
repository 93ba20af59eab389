// Stand-in for the "winson" cue-sheet library (no registry serves it): reads a cue sheet's FILE
// and TRACK entries in the charset that its bytes show, and tells a stream's charset.
package winson.cuelib;

import org.mozilla.universalchardet.UniversalDetector;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CueParser {
    private static final Pattern FILE = Pattern.compile("^FILE\\s+(?:\"(.*)\"|(\\S+))\\s*(\\S*)\\s*$", Pattern.CASE_INSENSITIVE);
    private static final Pattern TRACK = Pattern.compile("^TRACK\\s+(\\d+)\\s*(\\S*)\\s*$", Pattern.CASE_INSENSITIVE);

    private CueParser() {
    }

    public static CueSheet parse(File file) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        String encoding = getFileEncode(new BufferedInputStream(new ByteArrayInputStream(data)), data.length);
        String text = new String(data, encoding);
        if (!text.isEmpty() && text.charAt(0) == '\uFEFF') {
            text = text.substring(1);
        }
        CueSheet sheet = new CueSheet();
        FileData current = null;
        for (String raw : text.split("\r\n|\r|\n")) {
            String line = raw.trim();
            Matcher m = FILE.matcher(line);
            if (m.matches()) {
                current = new FileData(m.group(1) != null ? m.group(1) : m.group(2), m.group(3));
                sheet.getFileData().add(current);
                continue;
            }
            m = TRACK.matcher(line);
            if (m.matches()) {
                if (current == null) {
                    throw new IOException("TRACK before any FILE in " + file);
                }
                current.getTrackData().add(new TrackData(Integer.parseInt(m.group(1)), m.group(2)));
            }
        }
        return sheet;
    }

    /**
     * The charset of the first length bytes of in: the one a byte order mark names, else UTF-8
     * when they decode as UTF-8, else juniversalchardet's guess, else GBK.
     */
    public static String getFileEncode(BufferedInputStream in, int length) throws IOException {
        byte[] data = new byte[Math.max(length, 0)];
        int n = 0;
        int r;
        while (n < data.length && (r = in.read(data, n, data.length - n)) > 0) {
            n += r;
        }
        if (n >= 3 && (data[0] & 0xff) == 0xef && (data[1] & 0xff) == 0xbb && (data[2] & 0xff) == 0xbf) {
            return "UTF-8";
        }
        if (n >= 2 && (data[0] & 0xff) == 0xfe && (data[1] & 0xff) == 0xff) {
            return "UTF-16BE";
        }
        if (n >= 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xfe) {
            return "UTF-16LE";
        }
        if (isUtf8(data, n)) {
            return "UTF-8";
        }
        UniversalDetector detector = new UniversalDetector(null);
        detector.handleData(data, 0, n);
        detector.dataEnd();
        String name = detector.getDetectedCharset();
        return name != null && Charset.isSupported(name) ? name : "GBK";
    }

    private static boolean isUtf8(byte[] data, int n) {
        // A sequence cut at the end of the sample still counts as UTF-8.
        int end = n;
        for (int back = 1; back <= 3 && end - back >= 0; back++) {
            int b = data[end - back] & 0xff;
            if (b >= 0xc0) {
                int need = b >= 0xf0 ? 4 : b >= 0xe0 ? 3 : 2;
                if (back < need) {
                    end -= back;
                }
                break;
            }
            if (b < 0x80) {
                break;
            }
        }
        try {
            StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data, 0, end));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }
}
