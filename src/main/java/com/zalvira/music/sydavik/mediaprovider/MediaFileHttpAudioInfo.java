/*
 * Holds the result of grouping media files with the HTTP audio entries they contain. Each
 * FileToHttpAudioListInfo pairs a file index with its list of entries, and two SparseArrays give
 * lookup by file index and by audio index. The class only stores what its constructors receive and
 * builds none of these collections itself.
 */
package com.zalvira.music.sydavik.mediaprovider;

import android.util.SparseArray;

import com.zalvira.music.sydavik.meta.playlist.v2.http.HttpAudioInfo;

import java.util.HashMap;
import java.util.List;

public class MediaFileHttpAudioInfo {
    /**
     * Maps a cue sheet FILE type keyword to a file extension. Any other keyword looks up as null.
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
    public SparseArray<HttpAudioInfo> mIndex2Audio;

    public static class FileToHttpAudioListInfo{
        public int index;
        public List<HttpAudioInfo> mFile2Audio;

        public FileToHttpAudioListInfo(int index, List<HttpAudioInfo> mFile2Audio) {
            this.index = index;
            this.mFile2Audio = mFile2Audio;
        }
    }
    public MediaFileHttpAudioInfo(List<FileToHttpAudioListInfo> mFileAudioList, SparseArray<FileToHttpAudioListInfo> mFile2Audio, SparseArray<HttpAudioInfo> mIndex2Audio) {
        this.mFileAudioList = mFileAudioList;
        this.mFile2Audio = mFile2Audio;
        this.mIndex2Audio = mIndex2Audio;
    }

    /**
     * This constructor leaves mFileAudioList null, so callers must not iterate it.
     */
    public MediaFileHttpAudioInfo(SparseArray<FileToHttpAudioListInfo> mFile2Audio,SparseArray<HttpAudioInfo> mIndex2Audio){
        this.mFile2Audio = mFile2Audio;
        this.mIndex2Audio = mIndex2Audio;
    }
}
