package app.contract;

import android.app.Activity;

import java.io.File;
import java.util.List;

/**
 * Presenter of the folder browser page: it lists a folder's files and walks into and out of
 * folders. FileNavigationViewHost is the page that it fills, attached through getView.
 */
public interface FileNavigationView extends BaseListView {

    void getView(FileNavigationViewHost view, Activity activity);

    boolean backToParentDir();

    void goToDir(String path);

    interface FileNavigationViewHost extends BatchModeCallback {
        void onDirChanged(String path);

        void showFiles(List<File> files);
    }
}
