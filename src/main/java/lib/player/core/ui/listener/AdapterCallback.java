package lib.player.core.ui.listener;

import com.zalvira.music.ui.fragment.FileFragment;

import java.util.List;

import lib.player.core.ui.adapter.FileBrowserAdapter;

/** A folder shown in filter mode: its title, and the playing list follows it when it is that folder's. */
public class AdapterCallback implements FileBrowserAdapter.Callback {
    private final FileFragment fragment;

    public AdapterCallback(FileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFolderShown(String folder, List<String> names) {
        fragment.currentFiles = fragment.adapter.files;
        if (FileFragment.getPathTitle(fragment) != null) {
            FileFragment.refreshPathTitle(fragment);
        }
        FileFragment.syncPlaylist(fragment, folder, names);
    }
}
