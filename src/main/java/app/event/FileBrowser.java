/*
 * Keeps the file browser's position in sync with FileExplorer's shared static current directory.
 * Creating the browser sets that directory from a saved path or "/", then reads the storage device
 * list. After that, "/storage" is treated as a virtual root that lists the devices, and every
 * other path is listed through FileExplorer. reset() returns to "/", reloads the device list and
 * clears the scroll state.
 */
package app.event;

import android.content.Context;
import android.text.TextUtils;

import app.contract.DirNavigator;

import com.zalvira.music.tools.FileExplorer;
import com.zalvira.music.tools.FileTools;
import com.zalvira.music.tools.SortCallback;
import com.zalvira.music.ui.fragment.MainMenuFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileBrowser implements DirNavigator {
    public List<File> sdCardFiles;
    public List<File> pendingFiles;
    public boolean needsRefresh = false;

    public HashMap<String, ScrollPosition> positionCache = new HashMap<>();
    public int selectedIndex;
    public int scrollPosition;
    public Context context;

    /**
     * Calls init(), so every new FileBrowser overwrites FileExplorer.mCurrentDirectory for the
     * whole app.
     */
    public FileBrowser(Context context) {
        this.context = context;
        init();
    }

    @Override
    public void setSortCallback(SortCallback callback) {
        FileExplorer explorer = FileExplorer.getInstance();
        List<File> fileList = new ArrayList<>();
        // At "/storage" the callback gets the device list read fresh from FileTools; any other
        // directory is scanned by FileExplorer, which calls the callback itself.
        if (this.isValidDir(FileExplorer.mCurrentDirectory.getPath())) {
            callback.UpdateDate(FileTools.initSDcardList(this.context));
        } else {
            explorer.gotoDir(FileExplorer.mCurrentDirectory);
            explorer.getAllData(callback);
        }

    }

    @Override
    public boolean isValidDir(String path) {
        // Only the exact string "/storage" matches; "/storage/" or "/storage/emulated" return
        // false.
        if (path.equals("/storage")) return true;
        else return false;
    }

    @Override
    public boolean backToParentDir() {
        //返回上一级目录
        if (dirExists(FileExplorer.mCurrentDirectory.getPath())) {
            FileExplorer.mCurrentDirectory = new File("/storage");
        }
        FileExplorer.getInstance().back(this.context);
        return true;
    }

    @Override
    public boolean dirExists(String directory) {
        // Compares whole path strings against the list cached by init() or reset(), so a path in a
        // different form, such as one with a trailing slash, does not match.
        for (File item : getSdCardFiles()) {
            if (directory.equals(item.getPath())) return true;
        }
        return false;
    }

    @Override
    public void setDirPathListener(DirNavigator.DirPathListener pathListener) {
        pathListener.dirPathCallback(FileExplorer.mCurrentDirectory.getPath());
    }

    public final String resolveStartPath() {
        String recorderPath = FileTools.getRecorderFilePath(this.context);//恢复记录文件路径
        // Example: an empty saved path, or "/", gives start false, so "/" is returned. getstate is
        // called before this test for every path, and the single & evaluates both flags.
        boolean start = ((TextUtils.isEmpty(recorderPath) == false) && (recorderPath.length() > 0) && (!recorderPath.equals("/")));//如果记录文件地址不为空&&长度大于0&&不等于“ / ”
        boolean started = FileTools.getstate(this.context, recorderPath);
        if (start & started) return recorderPath;
        else return "/";
    }

    public final List<File> getSdCardFiles() {
        return sdCardFiles;
    }

    public final void init() {
        // The current directory is set before the storage list is read.
        FileExplorer.mCurrentDirectory = new File(this.resolveStartPath());
        sdCardFiles = FileTools.initSDcardList(this.context);//读取存储设备列表
    }

    @Override
    public void goToDir(String path) {
        FileExplorer.getInstance().setFileExplorer(path, FileTools.getFilenameFilter(), false);
    }

    public void reset() {
        FileExplorer.getInstance().setFileNameFilter(FileTools.getFilenameFilter());
        FileExplorer.mCurrentDirectory = new File("/");

        // Empties the old list object in place; pendingFiles may still point to it from an earlier
        // reset, so that list empties too.
        sdCardFiles.clear();

        scrollPosition = 0;
        selectedIndex = 0;
        // Sets the shared MainMenuFragment.scrollToStart flag as well as this browser's
        // needsRefresh.
        MainMenuFragment.scrollToStart = true;
        needsRefresh = true;

        sdCardFiles = FileTools.initSDcardList(this.context);//读取存储设备列表
        // pendingFiles shares the same list object as sdCardFiles; it is not a copy.
        pendingFiles = sdCardFiles;
    }
}
