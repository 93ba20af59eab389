/*
 * Makes offer and remove act on the head of a blocking deque, so the last element offered is
 * removed first.
 */
package app.collections;

import java.util.concurrent.LinkedBlockingDeque;

public class DequeStack<T> extends LinkedBlockingDeque<T> {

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
