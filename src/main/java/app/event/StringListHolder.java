/*
 * Holds a list of strings; the setter stores the caller's list itself, not a copy.
 */
package app.event;

import java.util.List;

public class StringListHolder {
    public List<String> values;

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
