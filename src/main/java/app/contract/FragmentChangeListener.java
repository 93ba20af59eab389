/*
 * Notified of a local fragment change, with a flag telling whether to hide the header.
 */
package app.contract;

public interface FragmentChangeListener {
    public void LocalFragmentChange(boolean hideHeader);

}
