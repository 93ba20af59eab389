package app.contract;

import com.zalvira.music.tools.BatchModeTool;

/**
 * The view side of a list page in batch mode: the presenter reads its batch-mode control and state
 * and pushes the selection count and UI refreshes to it.
 */
public interface BatchModeCallback {
    BatchModeTool getBatchModeControl();

    boolean isBatchModeActive();

    void setSelectionCount(int count);

    void updateUI();
}
