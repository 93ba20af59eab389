/*
 * Holds two strings whose setters accept only values with non-whitespace content; each field
 * starts as an empty string.
 */
package app.util2;

public class NonBlankPair {
    public String first = "";
    public String second = "";

    public NonBlankPair(String first, String second) {
        setFirst(first);
        setSecond(second);
    }

    public String getFirst() {
        return this.first;
    }

    public String getSecond() {
        return this.second;
    }

    public final boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }

    /**
     * A null or blank argument is ignored and the previous value is kept, so new
     * NonBlankPair(null, "b") has first "".
     */
    public final void setFirst(String first) {
        if (!isNotBlank(first)) {
            return;
        }
        this.first = first;
    }

    public final void setSecond(String second) {
        if (!isNotBlank(second)) {
            return;
        }
        this.second = second;
    }
}
