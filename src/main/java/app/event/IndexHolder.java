/*
 * Wraps one mutable int index as an object; IndexedItem extends it.
 */
package app.event;

public class IndexHolder {
    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
