package app.media;

import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads LRC text into lines keyed by their start time in milliseconds, in time order. A line with
 * several time tags is entered once per tag. The [offset:N] tag is kept as the entry N with the
 * value "**additional_time**"; other tags ([ti:], [ar:], ...) are skipped.
 */
public class LrcParser {
    public static final String ADDITIONAL_TIME = "**additional_time**";

    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");
    private static final Pattern OFFSET_TAG = Pattern.compile("\\[offset:\\s*([+-]?\\d+)\\s*\\]", Pattern.CASE_INSENSITIVE);

    public static TreeMap<Integer, String> parse(String lrcText) {
        if (lrcText == null) {
            return null;
        }
        TreeMap<Integer, String> lines = new TreeMap<>();
        for (String line : lrcText.split("\\r?\\n|\\r")) {
            line = line.trim();
            Matcher offset = OFFSET_TAG.matcher(line);
            if (offset.find()) {
                lines.put(Integer.parseInt(offset.group(1)), ADDITIONAL_TIME);
                continue;
            }
            Matcher tag = TIME_TAG.matcher(line);
            int textStart = 0;
            java.util.List<Integer> times = new java.util.ArrayList<>();
            while (tag.find() && tag.start() == textStart) {
                int minutes = Integer.parseInt(tag.group(1));
                int seconds = Integer.parseInt(tag.group(2));
                int millis = 0;
                if (tag.group(3) != null) {
                    String fraction = tag.group(3);
                    millis = Integer.parseInt(fraction);
                    if (fraction.length() == 1) {
                        millis *= 100;
                    } else if (fraction.length() == 2) {
                        millis *= 10;
                    }
                }
                times.add((minutes * 60 + seconds) * 1000 + millis);
                textStart = tag.end();
            }
            String text = line.substring(textStart).trim();
            for (Integer time : times) {
                lines.put(time, text);
            }
        }
        return lines;
    }
}
