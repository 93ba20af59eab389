/*
 * Keeps the file explorer's clipboard: the media paths picked for copy or cut, and whether pasting
 * should move them. Every set call replaces the previous selection and sets the cut flag,
 * isPasteState is true while any path is held, and clean empties it. getCopyMediaPaths returns the
 * live list, so the caller sees later changes.
 */
package com.zalvira.music.helpers;

import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;

import java.util.ArrayList;
import java.util.List;

public class FileExplorerFunctionHelper {
	static FileExplorerFunctionHelper mInstance;
	
	List<MediaPath> mList_MediaPaths = new ArrayList<MediaPath>();
	boolean mIsCut = false;
	
	/**
	 * Creates the instance on first call without locking.
	 */
	public static FileExplorerFunctionHelper getInstance() {
		if (mInstance == null) {
			mInstance = new FileExplorerFunctionHelper();
		}
		return mInstance;
	}
	
	public void setCopyFile(MediaFile file) {
		mList_MediaPaths.clear();
		mList_MediaPaths.add(file.mediaPath());
        mIsCut = false;
	}
	
	public void setCopyFileList(List<MediaPath> list) {
		mList_MediaPaths.clear();
        mList_MediaPaths.addAll(list);
        mIsCut = false;
	}
	
	public void setCutFile(MediaFile file) {
		mList_MediaPaths.clear();
		mList_MediaPaths.add(file.mediaPath());
        mIsCut = true;
	}
	
	public void setCutFileList(List<MediaPath> list) {
		mList_MediaPaths.clear();
        mList_MediaPaths.addAll(list);
        mIsCut = true;
	}
	
	public boolean isPasteState() {
		return mList_MediaPaths.size() != 0;
	}
	
	public List<MediaPath> getCopyMediaPaths() {
		return mList_MediaPaths;
	}
	
	public boolean isCut() {
		return mIsCut;
	}
	
	public void clean() {
		mIsCut = false;
		mList_MediaPaths.clear();
	}
}
