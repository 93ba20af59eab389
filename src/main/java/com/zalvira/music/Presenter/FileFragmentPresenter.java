/*
 * Connects a file navigation view host to a FileBrowser model. getView must be called first, since
 * it creates the model that every navigation method uses. backToParentDir and goToDir move the
 * model, then call updateDatas. updateDatas installs callbacks that store the sorted file list and
 * forward it, and each directory path change, to the view.
 */
package com.zalvira.music.Presenter;

import app.event.FileBrowser;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SortCallback;

import java.io.File;
import java.util.List;

import app.contract.DirNavigator;
import app.contract.FileNavigationView;

/**
 * 文件夹碎片
 */

public class FileFragmentPresenter implements FileNavigationView {

    List<File> mList_CurrentFolderFiles;

    DirNavigator mFileModel;

    FileNavigationViewHost mView;
    Activity mActivity;
    Context mContext;

    @Override
    public void getView(FileNavigationViewHost view,Activity activity) {
        mView = view;
        mActivity = activity;
        // The activity also serves as the context.
        mContext = activity;
        mFileModel = new FileBrowser(mActivity);
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return null;
    }

    @Override
    public void onClickOptionButton(View v, int position) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public boolean backToParentDir() {
        boolean result = mFileModel.backToParentDir();
        updateDatas();
        // Returns the model's result unchanged; updateDatas only installs callbacks and does not
        // read the result.
        return result;
    }

    @Override
    public void goToDir(String path) {
        mFileModel.goToDir(path);
        updateDatas();
    }

    @Override
    public void updateUI() {
        mView.updateUI();
    }

    @Override
    public void updateDatas() {
        // The callbacks are replaced on every navigation call. The list is kept in the field so
        // the presenter holds the last list the model delivered.
        mFileModel.setSortCallback(new SortCallback() {
            @Override
            public void UpdateDate(List<File> mList_CurrentFolderFiles) {
                FileFragmentPresenter.this.mList_CurrentFolderFiles = mList_CurrentFolderFiles;
                mView.showFiles(mList_CurrentFolderFiles);
            }
        });

        mFileModel.setDirPathListener(new DirNavigator.DirPathListener() {
            @Override
            public void dirPathCallback(String dirPath) {
                mView.onDirChanged(dirPath);
            }
        });
    }
}
