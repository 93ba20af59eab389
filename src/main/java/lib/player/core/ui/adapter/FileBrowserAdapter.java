package lib.player.core.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The folder list of the file page in filter mode: it starts from the scanned paths (setPaths) and
 * walks into their folders, showing sub-folders first, then the audio files. A long click starts
 * multi-select, whose checked rows the selection map and checkedFiles report.
 */
public class FileBrowserAdapter extends BaseAdapter {

    /** Told after navigateTo has listed a folder. */
    public interface DirectoryChangeListener {
        void onDirectoryChanged(String path);
    }

    /** Told the folder and the names of its files each time a folder is shown. */
    public interface Callback {
        void onFolderShown(String folder, List<String> names);
    }

    /** The shown folder; an empty path (and no folder) is the list of scanned paths. */
    public static class Folder {
        public String path;
        public File folder;

        public Folder(String path, File folder) {
            this.path = path;
            this.folder = folder;
        }
    }

    public Activity activity;
    public ListView listView;
    public List<File> files = new ArrayList<>();
    public Folder currentFolder;
    public String[] paths;
    public boolean fixedMode;
    public int typeIndex;
    public boolean multiSelectMode;
    public List<Boolean> selectedPositions = new ArrayList<>();
    public List<File> checkedFiles = new ArrayList<>();
    public View bottomView;
    public Callback callback;

    public FileBrowserAdapter(Activity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
        if (bottomView != null) {
            bottomView.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
        }
    }

    public Playlist getPlaylist() {
        return SydaVik.getInstance().getCurrentPlayingList();
    }

    public void navigateTo(String path, DirectoryChangeListener listener) {
        File dir = new File(path);
        List<File> dirs = new ArrayList<>();
        List<File> audios = new ArrayList<>();
        File[] subs = dir.listFiles();
        if (subs != null) {
            for (File sub : subs) {
                if (sub.isHidden()) {
                    continue;
                }
                if (sub.isDirectory()) {
                    dirs.add(sub);
                } else if (isAudio(sub.getName())) {
                    audios.add(sub);
                }
            }
        }
        Collections.sort(dirs);
        Collections.sort(audios);
        List<File> list = new ArrayList<>(dirs);
        list.addAll(audios);
        currentFolder = new Folder(path, dir);
        setFiles(list);
        if (callback != null) {
            List<String> names = new ArrayList<>();
            for (File audio : audios) {
                names.add(audio.getName());
            }
            callback.onFolderShown(path, names);
        }
        if (listener != null) {
            listener.onDirectoryChanged(path);
        }
    }

    /** Goes one folder up; true once the top (the scanned paths, or the file system root) is reached. */
    public boolean navigateUp() {
        clearSelection();
        if (currentFolder == null || currentFolder.folder == null) {
            return true;
        }
        if (paths != null && Arrays.asList(paths).contains(currentFolder.path)) {
            setPaths(paths);
            return true;
        }
        File parent = currentFolder.folder.getParentFile();
        if (parent == null) {
            return true;
        }
        navigateTo(parent.getPath(), null);
        return parent.getParentFile() == null;
    }

    public void setPaths(String[] pathArray) {
        paths = pathArray;
        List<File> list = new ArrayList<>();
        for (String path : pathArray) {
            if (path != null && !path.isEmpty()) {
                list.add(new File(path));
            }
        }
        currentFolder = new Folder("", null);
        setFiles(list);
    }

    public void setFiles(List<File> list) {
        files = list;
        selectedPositions = new ArrayList<>(Collections.nCopies(list.size(), false));
        checkedFiles.clear();
        notifyDataSetChanged();
    }

    /** Shows the current folder again, as it stands on disk now. */
    public void refresh() {
        if (currentFolder != null && currentFolder.folder != null) {
            navigateTo(currentFolder.path, null);
        } else if (paths != null) {
            setPaths(paths);
        } else {
            notifyDataSetChanged();
        }
    }

    public List<File> getDisplayList(int type) {
        return files;
    }

    public List<File> getAllFiles() {
        return files;
    }

    public List<File> getDirFiles() {
        List<File> dirs = new ArrayList<>();
        for (File file : files) {
            if (file.isDirectory()) {
                dirs.add(file);
            }
        }
        return dirs;
    }

    /** Each selected row under its number ("3") with its path, and under "3b" whether it is checked. */
    public Map<String, Object> getSelectionMap() {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < selectedPositions.size() && i < files.size(); i++) {
            if (selectedPositions.get(i)) {
                map.put("" + i, files.get(i).getPath());
                map.put(i + "b", true);
            }
        }
        return map;
    }

    /** Starts multi-select with the long-clicked row checked. */
    public void selectItem(int position, File file) {
        multiSelectMode = true;
        setItemChecked(position, false);
        if (bottomView != null) {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    /** Flips a row's check: oldCheck is its state before the click. */
    public void setItemChecked(int position, boolean oldCheck) {
        if (position < 0 || position >= selectedPositions.size()) {
            return;
        }
        selectedPositions.set(position, !oldCheck);
        File file = files.get(position);
        if (oldCheck) {
            checkedFiles.remove(file);
        } else if (!checkedFiles.contains(file)) {
            checkedFiles.add(file);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        multiSelectMode = false;
        selectedPositions = new ArrayList<>(Collections.nCopies(files.size(), false));
        checkedFiles.clear();
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    private boolean isAudio(String name) {
        String extension = Util.getExtension(name);
        if (extension == null) {
            return false;
        }
        for (String type : RecorderL.supportTypeArray_File) {
            if (extension.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public File getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_checked, parent, false);
        }
        CheckedTextView text = (CheckedTextView) convertView;
        File file = files.get(position);
        // The scanned paths are shown whole, the entries of a folder by name.
        text.setText(currentFolder != null && currentFolder.folder == null ? file.getPath() : file.getName());
        boolean checked = multiSelectMode && position < selectedPositions.size() && selectedPositions.get(position);
        text.setCheckMarkDrawable(multiSelectMode ? (checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background) : 0);
        text.setChecked(checked);
        return convertView;
    }
}
