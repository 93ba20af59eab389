package model;

/**
 * What a row allows while rows are dragged.
 */
public interface ItemState {
    boolean isCanSlideRemove();

    boolean isCanDrag();

    boolean isCanChangeRecycler();

    boolean isCanMove();

    boolean isCanReDrag();
}
