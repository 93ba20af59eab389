// Stand-in for the cue-sheet library (jwbroek cuelib style; no registry serves the one the app used):
// tells the charset of a cue sheet's or lyric's first bytes (byte order mark, valid UTF-8, else
// juniversalchardet's guess; null when undecided) and parses cue sheets (REM, TITLE, PERFORMER,
// FILE, TRACK, INDEX lines) from a file, a reader or text.
package cue;

import org.mozilla.universalchardet.UniversalDetector;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class EncodingDetector {
    /** The charset taken when detection is undecided (most such cue sheets come from GBK systems). */
    private static final String DEFAULT_ENCODING = "GBK";

    private EncodingDetector() {
    }

    public static String getDefaultEncoding() {
        return DEFAULT_ENCODING;
    }

    public static String defaultEncoding() {
        return DEFAULT_ENCODING;
    }

    /** The charset of the next length bytes of in, or null when undecided; the stream is reset to where it was. */
    public static String detect(BufferedInputStream in, int length) throws IOException {
        in.mark(length);
        byte[] data = new byte[Math.max(length, 0)];
        int n = 0;
        int r;
        while (n < data.length && (r = in.read(data, n, data.length - n)) > 0) {
            n += r;
        }
        in.reset();
        return detect(data, n);
    }

    public static String detectEncoding(BufferedInputStream in, int length) throws IOException {
        return detect(in, length);
    }

    public static String readHead(BufferedInputStream in, int length) throws IOException {
        return detect(in, length);
    }

    static String detect(byte[] data, int n) {
        if (n >= 3 && (data[0] & 0xff) == 0xef && (data[1] & 0xff) == 0xbb && (data[2] & 0xff) == 0xbf) {
            return "UTF-8";
        }
        if (n >= 2 && (data[0] & 0xff) == 0xfe && (data[1] & 0xff) == 0xff) {
            return "UTF-16BE";
        }
        if (n >= 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xfe) {
            return "UTF-16LE";
        }
        if (n > 0 && isUtf8(data, n)) {
            return "UTF-8";
        }
        UniversalDetector detector = new UniversalDetector(null);
        detector.handleData(data, 0, n);
        detector.dataEnd();
        String name = detector.getDetectedCharset();
        if (name != null && !MULTI_BYTE.contains(name) && (decodes(Charset.forName("GBK"), data, n) || decodes(Charset.forName("GBK"), data, n - 1))) {
            // Short Chinese text is often taken for a single-byte charset; bytes that are valid GBK
            // (a character cut at the end of the sample aside) are read as GBK.
            return "GBK";
        }
        return name != null && Charset.isSupported(name) ? name : null;
    }

    private static final java.util.Set<String> MULTI_BYTE = new java.util.HashSet<>(java.util.Arrays.asList(
            "BIG5", "EUC-JP", "EUC-KR", "EUC-TW", "GB18030", "HZ-GB-2312", "ISO-2022-CN", "ISO-2022-JP", "ISO-2022-KR", "SHIFT_JIS"));

    private static boolean decodes(Charset charset, byte[] data, int n) {
        try {
            charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data, 0, n));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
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

    /** Parses a cue file in encoding; a null encoding is detected from the file's bytes. */
    public static CueSheet parseFile(File file, String encoding) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        if (encoding == null) {
            encoding = detect(data, data.length);
        }
        return parseText(new String(data, encoding != null ? encoding : DEFAULT_ENCODING));
    }

    public static CueSheet parse(File file, String encoding) throws IOException {
        return parseFile(file, encoding);
    }

    /** Parses a cue file in the encoding that its bytes show. */
    public static CueSheet parse(File file) throws IOException {
        return parseFile(file, null);
    }

    /** Parses cue text that is already decoded; the encoding it was read in is not needed again. */
    public static CueSheet parseText(String text, String encoding) throws IOException {
        return parseText(text);
    }

    public static CueSheet parse(String text) throws IOException {
        return parseText(text);
    }

    public static CueSheet parseCueSheet(String text) throws IOException {
        return parseText(text);
    }

    public static CueSheet parse(LineNumberReader reader) throws IOException {
        return parse((BufferedReader) reader);
    }

    public static CueSheet parseCueSheet(LineNumberReader reader) throws IOException {
        return parse((BufferedReader) reader);
    }

    private static CueSheet parseText(String text) throws IOException {
        if (!text.isEmpty() && text.charAt(0) == '\uFEFF') {
            text = text.substring(1);
        }
        return parse(new BufferedReader(new StringReader(text)));
    }

    private static CueSheet parse(BufferedReader reader) throws IOException {
        CueSheet sheet = new CueSheet();
        ParsedSection section = null;
        CueTrack track = null;
        String line;
        while ((line = reader.readLine()) != null) {
            List<String> words = words(line.trim());
            if (words.isEmpty()) {
                continue;
            }
            String keyword = words.get(0).toUpperCase(java.util.Locale.US);
            String arg = words.size() > 1 ? words.get(1) : null;
            switch (keyword) {
                case "TITLE":
                    if (track != null) {
                        track.title = arg;
                    } else {
                        sheet.title = arg;
                    }
                    break;
                case "PERFORMER":
                    if (track != null) {
                        track.performer = arg;
                    } else {
                        sheet.performer = arg;
                    }
                    break;
                case "FILE":
                    section = new ParsedSection(arg, words.size() > 2 ? words.get(2) : null);
                    sheet.getSections().add(section);
                    track = null;
                    break;
                case "TRACK":
                    if (section == null) {
                        section = new ParsedSection(null, null);
                        sheet.getSections().add(section);
                    }
                    track = new CueTrack(number(arg), words.size() > 2 ? words.get(2) : null);
                    section.getTracks().add(track);
                    break;
                case "INDEX":
                    if (track != null && words.size() > 2) {
                        track.getIndices().add(new CueIndex(number(arg), position(words.get(2))));
                    }
                    break;
                default:
                    // REM, CATALOG, FLAGS, ISRC, PREGAP, SONGWRITER ... are not kept.
                    break;
            }
        }
        return sheet;
    }

    /** The words of a line; a quoted word keeps its spaces. */
    private static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '"') {
                int end = line.indexOf('"', i + 1);
                if (end < 0) {
                    end = line.length();
                }
                words.add(line.substring(i + 1, end));
                i = end + 1;
            } else {
                int end = i;
                while (end < line.length() && !Character.isWhitespace(line.charAt(end))) {
                    end++;
                }
                words.add(line.substring(i, end));
                i = end;
            }
        }
        return words;
    }

    private static int number(String s) throws IOException {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            throw new CueParseException("not a number in cue sheet: " + s);
        }
    }

    /** Reads mm:ss:ff. */
    private static Position position(String s) throws IOException {
        String[] parts = s.split(":");
        if (parts.length != 3) {
            throw new CueParseException("not a cue time: " + s);
        }
        return new Position(number(parts[0]), number(parts[1]), number(parts[2]));
    }
}
