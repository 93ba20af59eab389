/*
 * Lets the user browse the folders of the current media provider, pick the ones to scan and report
 * that choice back to the calling activity. setView wires things up in order: it takes the
 * explorer feature, restores the last selection and folder from IScanFile, installs the checkbox
 * listener, watches for provider changes and presets the result extra to false. Navigation goes
 * through MediaExplorer, whose onListChanged keeps only visible directories and calls
 * updateFileList. The selected paths in mSelectList, the counters currentChecked and
 * isFullChecked, and isShowBackIcon are shared by the checkbox, select-all, cancel and back
 * handlers. onScanStart saves the path and the selection, sets the extra to true and finishes.
 */
package com.zalvira.music.Presenter;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zalvira.music.R;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.filescan.IScanFile;
import com.zalvira.music.sydavik.contentprovider.filescan.LocalScanFile;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;

import java.util.ArrayList;
import java.util.List;

import app.contract.ScanContract;

public class ScanAppointActivityPresenter implements ScanContract {
    /**
     * Boolean extra in the result intent; true means the user started a scan.
     * ScanActivityPresenter reads it together with ScanAudioRequestCode.
     */
    public final static String ScanAudioAction = "ScanAudioAction";
    public final static int ScanAudioRequestCode = 8888;

    private Activity mActivity;
    private ScanContract.ScanView mView;

    private MediaExplorer mExplorer;
    /**
     * Visible subfolders of the folder now shown, in list order; positions passed by the view
     * index into this list.
     */
    private List<MediaFile> mDirList = new ArrayList<>();
    /**
     * Chosen paths. One entry stands for its whole subtree, so a parent entry replaces entries for
     * its children.
     */
    private List<String> mSelectList = new ArrayList<>();

    private MediaProviderManager.MediaProviderEventListener mProviderListener;
    private MediaExplorer.MediaExplorerEventListener mExplorerListener;
    /**
     * Stack of itemIds: one is pushed each time a folder is opened and popped by checkListBack,
     * giving the list position to restore after going back.
     */
    private List<Integer> mOldPosition = new ArrayList<>();

    /**
     * Number of checked rows in the current list; reaching mDirList.size() sets isFullChecked.
     */
    private int currentChecked = 0;
    private boolean isFullChecked = false;
    private boolean isClickBack = false;
    private boolean isShowBackIcon = true; // 是否显示返回按钮
    private int listViewPosition=0;
    private Intent mScanIntent;

    /**
     * Works out the back-icon state for the folder reached after going back one level. Example: at
     * "/storage/emulated/0/Music" the parent "/storage/emulated/0" is not a root marker, so the
     * icon stays shown; at "/storage/emulated" the parent is "/storage", so it is hidden.
     */
    private void checkListBack(){
        MediaPath currentPath = mExplorer.currentPath();
        if(currentPath == null){
            return ;
        }
        String currentStr = currentPath.path();
        // At a root marker the flag stays false and no saved position is popped.
        isShowBackIcon = false;
        if(currentStr.equals("/") || currentStr.equals("/storage") || currentStr.equals("\\")){
            //根目录不显示返回按钮
        }else {
             currentPath = currentPath.parent();//具有找到父目录的能力
            if(currentPath!=null){
                currentStr = currentPath.path();
                if(currentStr.equals("/") || currentStr.equals("/storage") || currentStr.equals("\\")){
                    //上一级是根目录,不显示返回按钮
                }else{
                    isShowBackIcon = true;
                }
            }else{
                isShowBackIcon = true;
            }
            // An empty stack falls back to the top of the list.
            if(mOldPosition.size()==0){
                listViewPosition = 0;
            }else{
                listViewPosition = mOldPosition.remove(mOldPosition.size()-1);
            }
        }
    }

    /**
     * Path and selection are saved before finish so the next visit restores them, and the result
     * extra is set to true before the activity closes.
     */
    private void doScanStart() {
        saveCurrentPath();
        saveSelectPath();
        setScanIntent(true);
        mActivity.finish();
    }

    private void initCheckBox() {
        mView.setCheckBoxClickListener(new CheckedListener() {
            @Override
            public void onChecked(int position, boolean check) {
                MediaFile file = mDirList.get(position);
                MediaPath parentMediaPath = file.parent();
                if (parentMediaPath == null) {
                    return;
                }
                String parentPath = parentMediaPath.path();
                String currentPath = file.path();

                // Checking a folder first drops any selected path equal to it or inside it; the
                // added "/" keeps sibling names apart. Example: checking "/a/b" removes "/a/b/c"
                // but keeps "/a/bc".
                if (check) {
                    /** 如何新加入的路径是已选择的路径子目录，去掉已选择的该子目录 **/
                    for (int i = 0; i < mSelectList.size(); i++) {
                        String path = mSelectList.get(i);
                        if ((path + "/").startsWith(currentPath + "/")) {
                            mSelectList.remove(i);
                            i--;
                        }
                    }

                    mSelectList.add(currentPath);
                    currentChecked++;
                    if (currentChecked == mDirList.size()) {
                        isFullChecked = true;
                    }
                } else {
                    currentChecked--;
                    // When one parent entry covered the whole folder, it is split up: each row's
                    // path is added once (removing before adding avoids duplicates), then the
                    // parent and the unchecked row are removed. Example: with parent "/m" selected
                    // and rows "/m/a", "/m/b", "/m/c", unchecking "/m/b" leaves "/m/a" and "/m/c".
                    if (isFullChecked) {
                        for (int i = 0; i < mDirList.size(); i++) {
                            MediaFile mFile = mDirList.get(i);
                            mSelectList.remove(mFile.path());
                            mSelectList.add(mFile.path());
                        }
                        mSelectList.remove(parentPath);
                        mSelectList.remove(currentPath);
                        isFullChecked = false;
                    } else {
                        mSelectList.remove(currentPath);
                    }
                }
                mView.setFileList(mDirList, mSelectList, isFullChecked);
            }
        });
    }

    /**
     * Recomputes the check state for a newly shown list from its first entry's path and parent; an
     * empty list leaves isFullChecked false and the count at zero.
     */
    private List<MediaFile> initDirList(List<MediaFile> list) {
        isFullChecked = false;
        currentChecked = 0;
        if (list.size() > 0) {
            String currentPath = list.get(0).path();
            String parentPath = null;
            MediaPath mFilePath = list.get(0).parent();
            if (mFilePath != null) {
                parentPath = mFilePath.path();
            }
            for (String path : mSelectList) {
                // 当前路径包含在上一级已勾选的路径,全选状态改为true
                if (parentPath != null && (parentPath + "/").startsWith(path + "/")) {
                    isFullChecked = true;
                }
                // 当前路径包含在已勾选的路径,已选择数量加1
                if (currentPath.startsWith(path)) {
                    currentChecked = currentChecked + 1;
                }
            }
            // 全选状态下，更改已选择数量
            if (isFullChecked) {
                // A selected ancestor covers every row, so the count is set to the full list size.
                currentChecked = list.size();
            }
        }
        return list;
    }

    /**
     * mExplorer is assigned only when the current provider offers the "media_explorer" feature.
     */
    private void initExplorer() {
        MediaProvider mProvider = MediaProviderManager.getInstance().currentProvider();
        if (mProvider.hasFeature("media_explorer")) {
            mExplorer = (MediaExplorer) mProvider.feature("media_explorer")
                    .func();
            registerExplorerListener();
        }
    }

    private void initMemoryPath() {
        IScanFile mScanFile = ContentProvider.getInstance().getScanFile();

        mOldPosition.clear();
        // Replaces mSelectList with the stored list after the position stack is cleared, so back
        // navigation starts fresh.
        mSelectList = mScanFile.getLastSelectPath();
        MediaPath currentMediaPath = mScanFile.getCurrentPath();
        // With no remembered folder the root paths are shown directly; otherwise the explorer
        // moves there and the listing arrives later through onListChanged.
        if (currentMediaPath == null) {
            isShowBackIcon = false;
            updateFileList(mScanFile.getPathsFromRoot(),mScanFile.getRootName());
        } else {
            if (mScanFile.checkIsRoot(currentMediaPath)) {
                isShowBackIcon = false;
            }
            mExplorer.go(currentMediaPath, false, false);
        }
    }

    private List<MediaFile> mediaList2ArrayList(MediaList list) {
        List<MediaFile> arr = new ArrayList<>();
        if (list != null)
            for (int i = 0; i < list.size(); i++) {
                MediaFile mediaFile = (MediaFile) list.get(i);
                // Keeps only non-null directories whose names do not start with "."; a null list
                // gives an empty one.
                if (mediaFile != null && mediaFile.isDirectory() && !mediaFile.name().startsWith(".")) {
                    arr.add(mediaFile);
                }
            }
        return arr;
    }

    @Override
    public boolean getIsChecked() {
        return isFullChecked;
    }

    @Override
    public void onBackPressed() {
        // Saves selection and path without touching the result, so the extra preset in setView
        // stays false.
        saveSelectPath();
        saveCurrentPath();
    }

    @Override
    public void onClickBackButton() {
        if(mExplorer.currentPath() == null){
            Log.e("ScanAppointActivityP","On Click back button failed, Explorer current path is null.");
            return;
        }
        // Marked before navigation so the next updateFileList restores the popped list position.
        isClickBack = true;
        checkListBack();

        IScanFile mScanFile = ContentProvider.getInstance().getScanFile();

        //禁止根路径继续向上返回
        if (mScanFile.checkIsBelongToRoot(mExplorer.currentPath())) {
            isShowBackIcon = false;
            updateFileList(mScanFile.getPathsFromRoot(), mScanFile.getRootName());
            return;
        }

        // A false return means the explorer could not go back, so the icon is hidden; on success
        // the new listing arrives through onListChanged.
        if (!mExplorer.back(false, false) ) {
            isShowBackIcon = false;
        }
    }

    @Override
    public void onClickCancel() {
        if (mDirList != null && mDirList.size() > 0) {
            MediaPath mediaPath = mDirList.get(0).parent();
            if (mediaPath == null) {
                new Exception("mDirList.get(0).parent() is null!").printStackTrace();
            } else {
                String parentPath = mediaPath.path();
                // At the top level the whole selection is cleared. Deeper, only paths at or
                // under the shown folder's parent are removed.
                if (!isShowBackIcon || parentPath.equals("/")) {
                    mSelectList.clear();
                } else {
                    for (int i = 0; i < mSelectList.size(); i++) {
                        String path = mSelectList.get(i);
                        if ((path + "/").startsWith(parentPath + "/")) {
                            mSelectList.remove(i);
                            i--;
                        }
                    }
                }
            }
            // Reached even when the parent is null, so the rows are shown unchecked either way.
            isFullChecked = false;
            currentChecked = 0;
            mView.setFileList(mDirList, mSelectList, false);
        }
    }

    @Override
    public void onClickCloseButton() {
        mActivity.finish();
    }

    @Override
    public void onClickSelectAll() {
        if (mDirList == null || mDirList.size() == 0) {
            return;
        }
        try {

            MediaPath parentMediaPath = mDirList.get(0).parent();
            if (parentMediaPath == null) {
                LogPlus.e("onClickSelectAll parentMediaPath is null");
                return;
            }
            String parentPath = parentMediaPath.path();
            if (parentPath == null) {
                LogPlus.e("onClickSelectAll parentPath is null");
                return;
            }

            // 移除以parentPath开头的已选路径
            for (int i = 0; i < mSelectList.size(); i++) {
                String path = mSelectList.get(i);
                if (parentPath.equals("/") || (path + "/").startsWith(parentPath + "/")) {
                    mSelectList.remove(i);
                    i--;
                }
            }

            /*
             * 当不是根目录时，mSelectList直接放进parentPath（父目录）路径； 当是根目录，mSelectList
             * 直接放进各个directory路径
             */
            if (!isShowBackIcon || parentPath.equals("/")) {

                for (int i = 0; i < mDirList.size(); i++) {
                    MediaFile file = mDirList.get(i);
                    mSelectList.add(file.path());
                }
            } else {
                mSelectList.add(parentPath);
            }

            isFullChecked = true;
            currentChecked = mDirList.size();
            mView.setFileList(mDirList, mSelectList, isFullChecked);
        }catch (Throwable e){
            // Any exception during the selection update is printed and the view is left as it was.
            HibyMusicSdk.printStackTrace(e);
        }
    }

    @Override
    public void onDestory() {
        // Each listener is removed only if it was created.
        unregisterExplorerListener();
        unregisterProviderListener();
    }

    @Override
    public void onItemClick(View v, int position, int itemId) {
        MediaFile file = mDirList.get(position);
        if (file == null)
            return;
        if (file.isDirectory()) {
            // The itemId is pushed, not the position; checkListBack later gives it to
            // setSelectedCount.
            mOldPosition.add(itemId);//每次进入文件夹的点击位置
            onClickFolder(file);
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    private void onClickFolder(MediaFile file) {
        if (file != null) {
            // Opening a subfolder always shows the back icon; the list refreshes when the explorer
            // reports the change.
            isShowBackIcon = true;
            updateDatas(file.mediaPath());
        }
    }

    private void registerExplorerListener() {
        if (mExplorerListener == null) {
            mExplorerListener = new MediaExplorer.MediaExplorerEventListener() {
                @Override
                public void onLoadStart() {

                }

                @Override
                public void onLoadCompleted() {

                }

                @Override
                public void onListChanged() {
                    // Records the current path in InterfacePositionHelper, then rebuilds the list
                    // from the explorer's file list, titled with the folder name.
                    InterfacePositionHelper.getInstance().setFilePosition(mExplorer.currentPath().path());
                    MediaList<MediaFile> list = mExplorer.currentFileList();
                    updateFileList(mediaList2ArrayList(list), mExplorer.currentPath().name());
                }

                @Override
                public void onChangedError(Throwable tr) {

                }
            };
        }
        // Registration runs on every call, while the listener object is created only once.
        mExplorer.registerMediaExplorerEventListener(mExplorerListener);
    }

    private void registerProviderListener() {
        if (mProviderListener == null) {
            mProviderListener = new MediaProviderManager.MediaProviderEventListener() {
                @Override
                public void onProviderChanged(MediaProvider oldProvider, MediaProvider newProvider) {
                    // Exit when the media provider changes.
                    if (oldProvider != null)
                        onClickCloseButton();
                }
            };
            // Registered only when the listener is first created, so repeated calls add it once.
            MediaProviderManager.getInstance().registerMediaProviderEventListener(mProviderListener);
        }
    }

    private void saveCurrentPath() {
        IScanFile mScanFile = ContentProvider.getInstance().getScanFile();
        // The second argument is true when the back icon is hidden, which is how this presenter
        // marks the top level.
        mScanFile.saveCurrentPath(mExplorer.currentPath(),!isShowBackIcon);
    }

    private void saveSelectPath() {
        IScanFile mScanFile = ContentProvider.getInstance().getScanFile();
        mScanFile.saveSelectPath(mSelectList);
    }

    @Override
    public void onScanStart() {
        // With nothing selected the user must confirm in a dialog: firstText starts the scan,
        // secondText only dismisses.
        if (mSelectList.size() != 0) {
            doScanStart();
        } else {
            final CommonDialog mDialog = new CommonDialog(mActivity, R.style.CommonDialogTheme, 96);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.titleView.setText(NameString.getResoucesString(mActivity, R.string.confirm_scan_appoint));
            mDialog.firstText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mDialog.dismiss();
                    doScanStart();
                }
            });
            mDialog.secondText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }

    }

    /**
     * One Intent is reused and setResult runs on each call, so the last call decides what the
     * caller receives.
     */
    private void setScanIntent(boolean isScan) {
        if (mScanIntent == null){
            mScanIntent = new Intent();
        }
        mScanIntent.putExtra(ScanAudioAction,isScan);
        mActivity.setResult(Activity.RESULT_OK,mScanIntent);
    }

    @Override
    public void setView(ScanContract.ScanView view, Activity activity) {
        mView = view;
        mActivity = activity;
        initExplorer();
        initMemoryPath();
        initCheckBox();
        registerProviderListener();
        // Presets RESULT_OK with the extra false, so leaving without a scan reports no scan to
        // ScanActivityPresenter.
        setScanIntent(false);
    }

    private void unregisterExplorerListener() {
        if (mExplorerListener != null)
            mExplorer.removeMediaExplorerEventListener(mExplorerListener);
    }

    private void unregisterProviderListener() {
        if (mProviderListener != null)
            MediaProviderManager.getInstance().removeMediaProviderEventListener(mProviderListener);
    }

    private void updateDatas(MediaPath mediaPath) {
        mExplorer.go(mediaPath, false, false);
    }

    @Override
    public void updateData() {
        IScanFile mScanFile   = ContentProvider.getInstance().getScanFile();

        // Only a LocalScanFile has clearPathsFromRoot called before the stored path and selection
        // are reloaded.
        if (mScanFile instanceof LocalScanFile){
            ((LocalScanFile)mScanFile).clearPathsFromRoot();
        }
        initMemoryPath();
    }

    /**
     * Every listing reaches the view here. The list is stored after initDirList sets the check
     * state, a pending back click restores the saved position once, and the title is the folder
     * name or, at the top level, the root name.
     */
    private void updateFileList(List<MediaFile> list, String currentPathName) {
        mDirList = initDirList(list);
        mView.setFileList(mDirList, mSelectList, isFullChecked);
        if (isClickBack) {
            isClickBack = false;
            mView.setSelectedCount(listViewPosition);
        }
        if (isShowBackIcon) {
            mView.setScanResult(isShowBackIcon, currentPathName);
        } else {
            IScanFile mScanFile = ContentProvider.getInstance().getScanFile();
            mView.setScanResult(isShowBackIcon, mScanFile.getRootName());
        }
    }
}
