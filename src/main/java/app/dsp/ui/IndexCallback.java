/*
 * For listeners that need only the selected position, not its value.
 */
package app.dsp.ui;

/** 通用回调：传递索引 */
public interface IndexCallback {
    void onIndexSelected(int position);
}
