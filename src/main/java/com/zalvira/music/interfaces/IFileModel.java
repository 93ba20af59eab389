package com.zalvira.music.interfaces;

import com.zalvira.music.tools.SortCallback;

/**
 * A file browser's model: moves between directories and hands the current path and the sorted
 * file list to callbacks.
 */
public interface IFileModel {
    interface DirPathCallback {
        void dirPathCallback(String path);
    }

    void goToDir(String path);

    boolean checkIsSDCardFilePath(String currentPath);

    boolean backToParentDir();

    void getCurrentDirPath(DirPathCallback callback);

    void getFileList(SortCallback callback);

    boolean checkIsShowSDCardListPath(String currentPath);
}
