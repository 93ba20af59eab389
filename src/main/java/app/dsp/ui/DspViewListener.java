/*
 * Listener that combines the index, value, text, reset, cancel and confirm events one DSP view can
 * report.
 */
package app.dsp.ui;

public interface DspViewListener {
    void onIndexSelected(int position);

    void onValueChanged(String value);

    void onReset();

    void onTextSelected(String text);

    void onCancel();

    void onConfirm();
}
