/*
 * Lets the user pick a file or folder from device storage and returns the choice by local
 * broadcast. prepare installs a sort strategy and checks mPath. A valid path is listed through
 * FileExplorer, filtered to directories and allowed extensions; otherwise the storage root list is
 * shown. Taps go into folders, and back walks up, jumping to the root list from storage top
 * levels. A matching file is broadcast with PATH_SELECTED_ACTION, the current folder with
 * CHANGE_PATH_TAG, and both finish the activity.
 */
package com.zalvira.music.Presenter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dsp.ui.FileSelectView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.Activity.Activity3.DspFileSelectActivity;
import com.zalvira.music.sydavik.meta.playlist.SortFile;
import com.zalvira.music.sortlistview.SortListController;
import com.zalvira.music.tools.FileExplorer;
import com.zalvira.music.tools.FileTools;
import com.zalvira.music.tools.SortCallback;
import com.zalvira.music.ui.adapters.GeneratePlaylistThM3uListViewAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import app.contract.PathPickerView;

public class DspFileSelectActivityPresenter implements PathPickerView{
    GeneratePlaylistThM3uListViewAdapter mAdapter;
    private DspFileSelectActivity mActivity;
    private Context mContext;
    public List<File>mData;
    private String tag="GeneratePlaylistThM3uActivityPresenter";
    private FileExplorer mExplorer = new FileExplorer();
    private FileExplorer tempFileExplorer;

    /**
     * Allowed extensions without the dot, matched case-sensitively against the text after a name's
     * last dot.
     */
    final ArrayList<String> mFileType = new ArrayList<>();

    /**
     * Handed to FileExplorer together with the filter; this class does not compare file sizes
     * itself.
     */
    final long mFile_size_limit;

    private List<File> sDcardfileList;
    /**
     * Current directory; "/" marks the root listing of storage volumes built by
     * FileTools.initSDcardList.
     */
    private String mPath;

    public DspFileSelectActivityPresenter(DspFileSelectActivity activity, GeneratePlaylistThM3uListViewAdapter adapter, String startPath, ArrayList<String> fileTypes, long size_limit) {
        mActivity = activity;
        mAdapter = adapter;
        mContext = mActivity.getApplicationContext();
        mFileType.addAll(fileTypes);

        mPath = startPath;
        mFile_size_limit = size_limit;
        mExplorer.setShowAndroidData(true);
    }

    @Override
    public void prepare() {
        // The sort strategy is handed to SortFile's singleton on every prepare call, and sorting
        // goes through SortListController.
        SortFile.getInstance(new SortFile.FileSort() {
            @Override
            public List<File> getFileToSort(List<File> mList_CurrentFolderFiles) {
                return SortListController.getInstance().sortFiles(mList_CurrentFolderFiles);
            }

            @Override
            public List<String> getFileUrisToSort(List<File> files) {
                return  SortListController.getInstance().sortFilePaths(files);
            }

        });
        boolean isPathValid = readCurrentPath();
        if (isPathValid) {
            // The folder contents arrive through the callback, which sets the adapter data; the
            // callers that navigate call notifyDataSetChanged after prepare.
            mExplorer.getAllData(new SortCallback() {
                @Override
                public void UpdateDate(List<File> mList_CurrentFolderFiles) {
                    mAdapter.setdata(mList_CurrentFolderFiles);
                }
            });
        }
    }

    private boolean isTheFileExit(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    private boolean readCurrentPath() {
        String path = mPath;
        // An empty path or "/" shows the storage roots and returns false, so no folder is loaded.
        // A path that no longer exists also falls back to the roots, titled "storage".
        if (TextUtils.isEmpty(path) || path.equals("/")) {
            initRootPath();
            return false;
        } else {
            boolean isExit = isTheFileExit(path);
            if (isExit) {
                mExplorer.setFileExplorer(path, mFilter, true, mFile_size_limit);
                return true;
            } else {
                mActivity.setTitleText("storage");
                initRootPath();
                return false;
            }
        }
    }
    private void initRootPath() {
        sDcardfileList = FileTools.initSDcardList(mContext);
        mAdapter.setdata(sDcardfileList);
        mAdapter.notifyDataSetChanged();
        mPath="/";
    }
    @Override
    public void OnclickSelcetPath() {
        // Adds a separator: "/storage/emulated/0/Music" is sent as "/storage/emulated/0/Music/",
        // and at the root "/" becomes "//".
        onSelectFinsh(mActivity, mPath+ File.separator);
    }

    @Override
    public void OnclickShutDownButton() {
     mActivity.finish();
    }

    @Override
    public void OnclickBackButton() {
        if ("/".equals(mPath) || TextUtils.isEmpty(mPath)) {
            mActivity.finish();
        } else {
            File path = new File(mPath);
            File parent = path.getParentFile();
            if (parent == null) {
                mActivity.finish();
                return;
            }

            // A volume top level such as /storage/emulated/0 has /storage/emulated as its parent,
            // so back shows the root list ("/") instead of that folder.
            if ("/storage/emulated".equals(parent.getAbsolutePath()) || "/storage".equals(parent.getAbsolutePath())) {
                mPath = "/";
            } else {
                mPath = parent.getAbsolutePath();
            }
            mActivity.setTitleText(parent.getName());
            prepare();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void listViewOnItemClick(int position) {
        // Reads from the adapter's current data, so position must index the list now on screen.
        final File file = mAdapter.mData.get(position);
        Log.d("***","listViewOnItemClick: file: "+file.getAbsolutePath());
        mActivity.setTitleText(file.getName());
        if (file.isDirectory()) {

            mPath =file.getAbsolutePath();
                prepare();

            mAdapter.notifyDataSetChanged();
        } else {
            // A file whose extension is not allowed only gets logged; the picker stays open.
            if(isTargetfile(file)){
                passBackData(mActivity, file.getAbsolutePath());
            }
            Log.d(tag,"select file path: "+file.getAbsolutePath());
        }
    }
    private boolean isTargetfile(File file) {
        String name = file.getName();
        // A name with no dot gives lastIndexOf -1, so the whole name is compared. "song.MP3"
        // yields "MP3", which matches only if that exact case is listed.
        String extendName = name.substring(name.lastIndexOf(".") + 1);
        boolean isSupport = mFileType.contains(extendName);
        return isSupport;
    }
@Override
public void passBackData(Activity activity, String targetPath) {
    Intent intent = new Intent();
    Bundle b = new Bundle();
    b.putString("targetPath",targetPath);
    // The path is wrapped in a Bundle stored under "dspdata_path", with the key "targetPath"
    // inside; onSelectFinsh uses the same layout.
    intent.putExtra("dspdata_path",b);
    //send data
    intent.setAction(FileSelectView.PATH_SELECTED_ACTION);
    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    mActivity.finish();
}

    private void onSelectFinsh(Activity activity, String targetPath) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("targetPath",targetPath);
        intent.putExtra("dspdata_path",b);
        //send data
        intent.setAction(FileSelectView.CHANGE_PATH_TAG);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        mActivity.finish();
    }

    private FilenameFilter mFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {

            String name = dir.getAbsolutePath() + File.separator + filename;

            File child = new File(name);

            // Directories always pass so the user can keep navigating; files pass only when their
            // extension is in mFileType.
            if (child.isDirectory()) {
                return true;
            }

            String extendName = filename.substring(filename.lastIndexOf(".") + 1);
            boolean isSupport = mFileType.contains(extendName);
            if (isSupport) {
                return true;
            }
            return false;


        }
    };
}
