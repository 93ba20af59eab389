/*
 * Wraps one mutable string label as an object, with a getter and a setter.
 */
package app.event;

public class LabelHolder {
    public String label;

    public LabelHolder(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


}
