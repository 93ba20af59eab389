package lib.player.core.ui.listener;

import com.zalvira.music.tools.SortCallback;
import com.zalvira.music.ui.fragment.FileFragment;

import java.io.File;
import java.util.List;

import lib.player.core.model.FileMeta;

/** The explorer went back from path: show the parent where it was scrolled to when path was opened. */
public class DirChangeCallback implements SortCallback {
    private final FileFragment fragment;
    private final String path;

    public DirChangeCallback(FileFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void UpdateDate(List<File> list) {
        FileMeta meta = (FileMeta) FileFragment.getPositionMap(fragment).get(path);
        ExplorerLoadCallback.show(fragment, list, meta == null ? 0 : meta.position, meta == null ? 0 : meta.top);
    }
}
