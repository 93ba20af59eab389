/*
 * For listeners that need only the new value, as a single string.
 */
package app.dsp.ui;

/** 通用回调：传递单个字符串值 */
public interface ValueCallback2 {
    void onValueChanged(String value);
}
