/*
 * Callback that takes no arguments and returns nothing, usable as a lambda.
 */
package app.recycler2;

@FunctionalInterface
public interface VoidAction {
    void invoke();
}
