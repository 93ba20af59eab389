package item;

/**
 * Chooses among several delegates for items of one class.
 */
public interface LinkedModel<T> {
    ItemViewDelegate[] getDelegates();

    /** The delegate for this item. */
    ItemViewDelegate resolve(T data);

    /** The part of the registry key that tells the delegate apart. */
    String keyOf(ItemViewDelegate delegate);
}
