/*
 * Wraps one string, set at construction, in a public mutable field.
 */
package app.model;

public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
