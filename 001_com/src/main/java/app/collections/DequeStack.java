package app.collections;

/**
 * offer and remove both use the head, giving last-in-first-out order.
 */
public class DequeStack<T> extends LinkedDeque<T> {

    private static final long serialVersionUID = -4114786347960826192L;

    @Override
    public boolean offer(T e) {
        return super.offerFirst(e);
    }

    @Override
    public T remove() {
        return super.removeFirst();
    }
}
