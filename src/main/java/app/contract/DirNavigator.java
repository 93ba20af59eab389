package app.contract;

import com.zalvira.music.tools.SortCallback;

/**
 * Walks the device's folders for the file page: checks and enters folders, goes back up, and tells
 * the listener the folder it is in.
 */
public interface DirNavigator {
    void setSortCallback(SortCallback callback);

    boolean isValidDir(String path);

    boolean backToParentDir();

    boolean dirExists(String directory);

    void setDirPathListener(DirPathListener pathListener);

    void goToDir(String path);

    interface DirPathListener {
        void dirPathCallback(String dirPath);
    }
}
