/*
 * Declares one refresh callback that takes no arguments and returns nothing.
 */
package app.refresh;

public interface RefreshListener
{
    public void refresh();
}
