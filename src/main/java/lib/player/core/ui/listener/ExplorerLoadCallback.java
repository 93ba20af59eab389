package lib.player.core.ui.listener;

import android.view.View;

import com.zalvira.music.tools.SortCallback;
import com.zalvira.music.ui.fragment.FileFragment;

import java.io.File;
import java.util.List;

/** The explorer has listed a folder that was opened: show it from its top. */
public class ExplorerLoadCallback implements SortCallback {
    private final FileFragment fragment;

    public ExplorerLoadCallback(FileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void UpdateDate(List<File> list) {
        show(fragment, list, 0, 0);
    }

    /** Puts the explorer's listing in the list and scrolls it to the given row. */
    static void show(FileFragment fragment, List<File> list, int position, int top) {
        FileFragment.setLoadedFiles(fragment, list);
        fragment.currentFiles = list;
        fragment.adapter.setFiles(list);
        if (FileFragment.getProgressBar(fragment) != null) {
            FileFragment.getProgressBar(fragment).setVisibility(View.GONE);
        }
        if (fragment.listView != null) {
            fragment.listView.setSelectionFromTop(position, top);
        }
    }
}
