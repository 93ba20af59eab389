/*
 * Helpers over string arrays that tolerate null elements.
 */
package app.util2;

public class StringUtils2 {
    public static boolean containsIgnoreCase(String[] strings, String string) {
        for (String str : strings) {
            // A null search string matches only a null element; otherwise elements compare without
            // regard to case, so {"MP3"} contains "mp3".
            if (string == null && str == null) {
                return true;
            }
            if (string != null && string.equalsIgnoreCase(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The glue goes only between elements: {"a","b","c"} with ", " gives "a, b, c", and a single
     * element gives just that element.
     */
    public static String join(String[] strings, String glueString) {
        int stringsLength = strings.length;
        if (stringsLength == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(strings[0]);
        for (int i = 1; i < stringsLength; i++) {
            stringBuilder.append(glueString);
            stringBuilder.append(strings[i]);
        }
        return stringBuilder.toString();
    }
}
