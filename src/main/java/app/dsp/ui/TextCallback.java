package app.dsp.ui;

/** 通用回调：传递文本 */
public interface TextCallback {
    /**
     * Receives the chosen text.
     */
    void onTextSelected(String text);
}
