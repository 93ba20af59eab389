/*
 * Mutable holder for one boolean, read and written directly or through its accessors.
 */
package app.model;

public class FlagHolder {
    public boolean flag;

    public boolean getFlag() {
        return this.flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
