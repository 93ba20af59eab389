package model;

/**
 * An item that can be dragged; its row is hidden while its shadow is moved.
 */
public interface DragItem extends ItemState {
    void setVisibility(int visibility);
}
