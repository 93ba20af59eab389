/*
 * Wraps one string set at construction, readable through the field or the getter.
 */
package app.model;

public class ValueHolder {
    public String value;

    public ValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
