package lib.player.core.ui.listener;


import com.zalvira.music.tools.SortCallback;
import com.zalvira.music.ui.fragment.FileFragment;

import java.io.File;
import java.util.List;

/** The explorer has listed the stored folder: show it where the list was scrolled to. */
public class ExplorerCallback implements SortCallback {
    private final FileFragment fragment;

    public ExplorerCallback(FileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void UpdateDate(List<File> list) {
        ExplorerLoadCallback.show(fragment, list, FileFragment.firstVisiblePosition, FileFragment.firstVisibleTop);
    }
}
