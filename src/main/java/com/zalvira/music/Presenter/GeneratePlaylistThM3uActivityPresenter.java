package com.zalvira.music.Presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvira.music.Activity.Activity3.GeneratePlaylistThM3uActivity;
import com.zalvira.music.sydavik.meta.playlist.SortFile;
import com.zalvira.music.sortlistview.SortListController;
import com.zalvira.music.tools.FileExplorer;
import com.zalvira.music.tools.FileTools;
import com.zalvira.music.tools.SortCallback;
import com.zalvira.music.ui.adapters.GeneratePlaylistThM3uListViewAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

import app.contract.PathPickerView;

/**
 * Browses the folders from the start path and shows the folders and m3u files in them. A tapped
 * m3u file goes back to the playlist screen as the result, in a Bundle under
 * SonglistFragmentPresenter.SELECTRESULT with the path under SELECTEDM3UFILEPATH.
 */
public class GeneratePlaylistThM3uActivityPresenter implements PathPickerView {
    GeneratePlaylistThM3uListViewAdapter mAdapter;
    private GeneratePlaylistThM3uActivity mActivity;
    private Context mContext;
    private FileExplorer mExplorer = new FileExplorer();
    private String mPath;

    public GeneratePlaylistThM3uActivityPresenter(GeneratePlaylistThM3uActivity activity, GeneratePlaylistThM3uListViewAdapter adapter, String startPath) {
        mActivity = activity;
        mAdapter = adapter;
        mContext = mActivity.getApplicationContext();
        mPath = startPath;
    }

    @Override
    public void prepare() {
        SortFile.getInstance(new SortFile.FileSort() {
            @Override
            public List<File> getFileToSort(List<File> mList_CurrentFolderFiles) {
                return SortListController.getInstance().sortFiles(mList_CurrentFolderFiles);
            }

            @Override
            public List<String> getFileUrisToSort(List<File> files) {
                return SortListController.getInstance().sortFilePaths(files);
            }
        });
        // An empty, root or missing path shows the volume list.
        if (TextUtils.isEmpty(mPath) || "/".equals(mPath) || !new File(mPath).exists()) {
            initRootPath();
            return;
        }
        mExplorer.setFileExplorer(mPath, mFilter, true);
        mExplorer.getAllData(new SortCallback() {
            @Override
            public void UpdateDate(List<File> mList_CurrentFolderFiles) {
                mAdapter.setdata(mList_CurrentFolderFiles);
            }
        });
    }

    private void initRootPath() {
        mAdapter.setdata(FileTools.initSDcardList(mContext));
        mAdapter.notifyDataSetChanged();
        mPath = "/";
    }

    @Override
    public void OnclickSelcetPath() {
    }

    @Override
    public void OnclickShutDownButton() {
        mActivity.finish();
    }

    @Override
    public void OnclickBackButton() {
        if ("/".equals(mPath) || TextUtils.isEmpty(mPath)) {
            mActivity.finish();
            return;
        }
        File parent = new File(mPath).getParentFile();
        if (parent == null) {
            mActivity.finish();
            return;
        }
        // Volume parents are not browsed: back from a volume goes to the volume list.
        if ("/storage/emulated".equals(parent.getAbsolutePath()) || "/storage".equals(parent.getAbsolutePath())) {
            mPath = "/";
        } else {
            mPath = parent.getAbsolutePath();
        }
        mActivity.setTitleText(parent.getName());
        prepare();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void listViewOnItemClick(int position) {
        File file = mAdapter.mData.get(position);
        if (file.isDirectory()) {
            mActivity.setTitleText(file.getName());
            mPath = file.getAbsolutePath();
            prepare();
            mAdapter.notifyDataSetChanged();
        } else if (isM3uFile(file.getName())) {
            passBackData(mActivity, file.getAbsolutePath());
        }
    }

    @Override
    public void passBackData(Activity activity, String targetPath) {
        Bundle bundle = new Bundle();
        bundle.putString(SonglistFragmentPresenter.SELECTEDM3UFILEPATH, targetPath);
        Intent intent = new Intent();
        intent.putExtra(SonglistFragmentPresenter.SELECTRESULT, bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    private static boolean isM3uFile(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".m3u") || lower.endsWith(".m3u8");
    }

    private final FilenameFilter mFilter = (dir, filename) ->
            new File(dir, filename).isDirectory() || isM3uFile(filename);
}
