package lib.player.core.ui.listener;

import com.zalvira.music.sydavik.meta.playlist.SortFile;
import com.zalvira.music.sydavik.utils.SortUtils;
import com.zalvira.music.ui.fragment.FileFragment;

import java.io.File;
import java.util.List;

/** The file page's sort for SortFile: both lists go through SortUtils. */
public class SortCallback implements SortFile.FileSort {
    private final FileFragment fragment;

    public SortCallback(FileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<File> getFileToSort(List<File> files) {
        return SortUtils.getInstance().getFilesort(files);
    }

    @Override
    public List<String> getFileUrisToSort(List<File> files) {
        return SortUtils.getInstance().getFileUrissort(files);
    }
}
