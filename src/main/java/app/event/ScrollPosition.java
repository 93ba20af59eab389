/*
 * Pairs an item index with an offset, the form that FileBrowser's positionCache stores.
 */
package app.event;

public class ScrollPosition {
    public int index;
    public int offset;

    public ScrollPosition(int index, int offset) {
        this.index = index;
        this.offset = offset;
    }
}
