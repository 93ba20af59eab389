/*
 * Stores an index, a start point, an end point and an int flags value as public fields. The
 * constructor sets all six, and each field has a plain getter and setter.
 */
package app.event;

public class ViewMetrics {
    public int index;
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    /**
     * Kept as given; nothing here reads individual bits or checks that the end point lies after
     * the start point.
     */
    public int flags;

    public ViewMetrics(int index, float startX, float startY, float endX, float endY, int flags) {
        this.index = index;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.flags = flags;
    }

    public float getEndX() {
        return endX;
    }

    public int getIndex() {
        return index;
    }

    public float getStartX() {
        return startX;
    }

    public float getEndY() {
        return endY;
    }

    public int getFlags() {
        return flags;
    }

    public float getStartY() {
        return startY;
    }


    public void setEndX(float endX) {
        this.endX = endX;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }
}
