/*
 * File-browser model built on the FileExplorer singleton. Its static mCurrentDirectory is the
 * shared state that every method reads or moves. The constructor restores the remembered folder,
 * or "/" if that folder is unusable, and loads the SD card list. goToDir and backToParentDir move
 * the explorer. getFileList then either hands over a fresh SD card list when the current folder is
 * "/storage" or lists the current folder into the SortCallback.
 */
package com.zalvira.music.Model;

import android.content.Context;
import android.text.TextUtils;

import com.zalvira.music.interfaces.IFileModel;
import com.zalvira.music.tools.FileExplorer;
import com.zalvira.music.tools.FileTools;
import com.zalvira.music.tools.SortCallback;
import com.zalvira.music.ui.fragment.ConfigFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileNormalModel implements IFileModel {
    /**
     * Becomes true only in initRootPath and is never reset here.
     */
    boolean isRootPath=false;
    /**
     * Scroll state for the list, with mFirstItemTop as the top offset; initRootPath sets both to
     * 0.
     */
    int mFirstItemTop;
    int listview_menory_location;
    List<File> mList_CurrentListDatas;
    /**
     * Card roots from FileTools.initSDcardList; checkIsSDCardFilePath matches paths against this
     * list.
     */
    List<File> mSDcardfileList;
    /**
     * mContext must be assigned before init(), because init passes it to FileTools.
     */
    public FileNormalModel(Context mContext) {
        this.mContext = mContext;
        init();
    }

    Context mContext;
    private void init(){
        FileExplorer.getInstance();
        FileExplorer.mCurrentDirectory = new File(getMenoryPath());
        mSDcardfileList=FileTools.initSDcardList(mContext);

    }
    /**
     * Moves the shared explorer to "/" and clears the scroll state. It then reloads the card list
     * and makes it the current data, so a later adapter refresh shows the cards.
     */
    public void initRootPath(){
        FileExplorer.getInstance().setFileNameFilter(FileTools.getFilenameFilter());
        FileExplorer.getInstance();
        FileExplorer.mCurrentDirectory = new File("/");
        mSDcardfileList.clear();
        listview_menory_location=0;
        mFirstItemTop=0;
        ConfigFragment.isToproot=true;//通知控件不再有刷新
        isRootPath=true;
        mSDcardfileList=FileTools.initSDcardList(mContext);
        mList_CurrentListDatas=mSDcardfileList;//刷新adapter时，能显示到列表内容
    }
    /**
     * Keeps the recorded path only when it is non-empty, not "/" and reported readable by
     * getstate. Otherwise it falls back to "/". getstate is evaluated before flag in the &&, so it
     * runs even when flag is already false. Example: "/sdcard/Music" that is readable is kept; ""
     * gives "/".
     */
    private String getMenoryPath() {
        String path = FileTools.getRecorderFilePath(mContext);
        boolean flag = true;
        if (TextUtils.isEmpty(path) || path.length() <= 0 || path.equals("/")) {
            flag = false;
        }
        // 检测已存储的路径可读
        flag = FileTools.getstate(mContext, path) && flag;
        // 若flag不为真，则赋值为根目录
        if (!flag) {
            path = "/";
        }
        return path;
    }
    @Override
    public void goToDir(String path){
        // Passes the shared filename filter, so the target folder is listed with the same
        // filtering as initRootPath.
        FileExplorer.getInstance().setFileExplorer(path, FileTools.getFilenameFilter(),false);
    }


    private List<File> getsdCardFileList() {
        return mSDcardfileList;
    }


    /*
     * 检查是否是进入sdcard列表
     */
    @Override
    public boolean checkIsSDCardFilePath(String currentPath) {
        // Uses exact string equality, so "/storage/emulated/0/" does not match a card root of
        // "/storage/emulated/0".
        for (File curPath : mSDcardfileList) {
            String tempPath = curPath.getPath();
            if (currentPath.equals(tempPath)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean backToParentDir(){
        // When the current folder is a card root, it is first replaced with "/storage", so back()
        // starts from there rather than from the card. The method always returns true.
        FileExplorer.getInstance();
        if(checkIsSDCardFilePath(FileExplorer.mCurrentDirectory.getPath())){
            FileExplorer.getInstance();
            FileExplorer.mCurrentDirectory=new File("/storage");
        }
        FileExplorer.getInstance().back(mContext);
        return true;
    }

    /*
     * 获取当前文件夹的path
     */
    @Override
    public void getCurrentDirPath(DirPathCallback callback) {
        // Calls the callback at once with the shared current path.
        FileExplorer.getInstance();
        callback.dirPathCallback(FileExplorer.mCurrentDirectory.getPath());
    }
    @Override
    public void getFileList(SortCallback callback) {
        List<File> fileList = new ArrayList<File>();
        FileExplorer.getInstance();
        File currentFile = FileExplorer.mCurrentDirectory;
        // 检测是否是返回时进入sdcard列表
        if (checkIsShowSDCardListPath(currentFile.getPath())) {
            callback.UpdateDate(FileTools.initSDcardList(mContext));
        }else {
            // The explorer is pointed at currentFile before getAllData, so the data comes from
            // that folder.
            FileExplorer.getInstance().gotoDir(currentFile);
            FileExplorer.getInstance().getAllData(callback);
        }

    }
    /*
     * 检查是否要现实sdcard列表
     * */
    @Override
    public boolean checkIsShowSDCardListPath(String currentPath){
        // Exact match only: "/storage/" or "/storage/emulated" return false.
        if (currentPath.equals("/storage")) {
            return true;
        }
        return false;
    }
    private HashMap<String, MenoryLocation> hashMapMenoryLocation = new HashMap<String, MenoryLocation>();


}
