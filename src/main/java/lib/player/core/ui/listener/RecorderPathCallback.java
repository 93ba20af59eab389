package lib.player.core.ui.listener;

import com.zalvira.music.ui.fragment.FileFragment;

import lib.player.core.ui.adapter.FileBrowserAdapter;

/** The stored folder is open again: back to the row the list was scrolled to. */
public class RecorderPathCallback implements FileBrowserAdapter.DirectoryChangeListener {
    private final FileFragment fragment;

    public RecorderPathCallback(FileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDirectoryChanged(String path) {
        if (fragment.listView != null) {
            fragment.listView.setSelectionFromTop(FileFragment.firstVisiblePosition, FileFragment.firstVisibleTop);
        }
    }
}
