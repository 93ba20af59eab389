/*
 * Two-callback contract for a choice that is either confirmed or cancelled.
 */
package app.dsp.ui;

public interface ActionCallback {
    void onCancel();

    void onConfirm();
}
