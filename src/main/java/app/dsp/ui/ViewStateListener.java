/*
 * Declares a single no-argument callback, onShow, returning nothing.
 */
package app.dsp.ui;

public interface ViewStateListener {
    void onShow();
}
