/*
 * Groups OnlineSourceAudioInfo entries by the media file they belong to. It keeps an optional
 * ordered list of per-file groups and SparseArray lookups keyed by file index and by audio index.
 * The class is a plain holder; callers build every collection and pass it to a constructor.
 */
package com.zalvira.music.sydavik.mediaprovider;

import android.util.SparseArray;

import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;

import java.util.HashMap;
import java.util.List;

public class MediaFileOnlineSourceAudioInfo {
    /**
     * Static and shared by every instance, so a put anywhere changes the lookup for all callers.
     * Unknown FILE types return null.
     */
    public static HashMap<String,String> cueFileTypeToExtension = new HashMap<>();
    static {
        cueFileTypeToExtension.put("WAVE","wav");
        cueFileTypeToExtension.put("MP3","mp3");
        cueFileTypeToExtension.put("BINARY","bin");
        cueFileTypeToExtension.put("FLAC","flac");
    }
    public List<FileToHttpAudioListInfo> mFileAudioList;
    public SparseArray<FileToHttpAudioListInfo> mFile2Audio;
    public SparseArray<OnlineSourceAudioInfo> mIndex2Audio;

    /**
     * Holds one media file's audio entries, with index identifying that file.
     */
    public static class FileToHttpAudioListInfo{
        public int index;
        public List<OnlineSourceAudioInfo> mFile2Audio;

        public FileToHttpAudioListInfo(int index, List<OnlineSourceAudioInfo> mFile2Audio) {
            this.index = index;
            this.mFile2Audio = mFile2Audio;
        }
    }
    public MediaFileOnlineSourceAudioInfo(List<FileToHttpAudioListInfo> mFileAudioList, SparseArray<FileToHttpAudioListInfo> mFile2Audio, SparseArray<OnlineSourceAudioInfo> mIndex2Audio) {
        this.mFileAudioList = mFileAudioList;
        this.mFile2Audio = mFile2Audio;
        this.mIndex2Audio = mIndex2Audio;
    }

    /**
     * mFileAudioList stays null here; only the three-argument constructor sets it.
     */
    public MediaFileOnlineSourceAudioInfo(SparseArray<FileToHttpAudioListInfo> mFile2Audio, SparseArray<OnlineSourceAudioInfo> mIndex2Audio){
        this.mFile2Audio = mFile2Audio;
        this.mIndex2Audio = mIndex2Audio;
    }
}
