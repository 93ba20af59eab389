/*
 * Extends IndexHolder with a count, an untyped payload and an enabled flag. Every new item starts
 * enabled.
 */
package app.event;

public class IndexedItem extends IndexHolder {
    public Object payload;
    public int count;
    public boolean enabled;

    public IndexedItem(int index, int count, Object payload) {
        super(index);

        this.enabled = true;
        // Stores the same value that super(index) already set.
        this.index = index;
        this.count = count;
        this.payload = payload;

    }

    /**
     * The payload is typed as Object, so callers must cast it to whatever type they stored.
     */
    public Object getPayload() {
        return payload;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
