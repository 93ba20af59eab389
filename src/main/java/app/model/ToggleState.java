/*
 * Holds one public boolean, which is false until set because the class has no constructor.
 */
package app.model;

public class ToggleState {
    public boolean enabled;
}
