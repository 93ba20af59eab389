/*
 * Holds the outcome of splitting media files into audio entries. It keeps a list and a SparseArray
 * of FileToAudioListInfo records, each pairing an int index with its PathbaseAudioInfo list, plus
 * a SparseArray of single audio entries keyed by int. Only the first constructor fills the list;
 * the others leave it null, and only the third carries a LoadException. cueFileTypeToExtension
 * maps CUE-sheet FILE type keywords to file extensions.
 */
package com.zalvira.music.sydavik.mediaprovider;

import android.util.SparseArray;

import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

import java.util.HashMap;
import java.util.List;

public class MediaFileAudioInfo {
    public List<FileToAudioListInfo> mFileAudioList;
    public SparseArray<FileToAudioListInfo> mFile2Audio;
    public SparseArray<PathbaseAudioInfo> mIndex2Audio;
    /**
     * Null unless the third constructor was used.
     */
    public LoadException error;


    public MediaFileAudioInfo(List<FileToAudioListInfo> fileAudioList, SparseArray<FileToAudioListInfo> file2Audio, SparseArray<PathbaseAudioInfo> index2Audio) {
        mFileAudioList = fileAudioList;
        mFile2Audio = file2Audio;
        mIndex2Audio = index2Audio;
    }

    public MediaFileAudioInfo(SparseArray<FileToAudioListInfo> file2Audio, SparseArray<PathbaseAudioInfo> index2Audio) {
        mFile2Audio = file2Audio;
        mIndex2Audio = index2Audio;
    }

    public MediaFileAudioInfo(SparseArray<FileToAudioListInfo> file2Audio, SparseArray<PathbaseAudioInfo> index2Audio, LoadException error) {
        mFile2Audio = file2Audio;
        mIndex2Audio = index2Audio;
        this.error = error;
    }


    @Override
    public String toString() {
        return "MediaFileAudioInfo{" +
                "mFileAudioList=" + mFileAudioList +
                ", mFile2Audio=" + mFile2Audio +
                ", mIndex2Audio=" + mIndex2Audio +
                ", error=" + error +
                '}';
    }

    public static class FileToAudioListInfo {
        public int index;
        public List<PathbaseAudioInfo> mFile2Audio;

        public FileToAudioListInfo(int index, List<PathbaseAudioInfo> file2Audio) {
            this.index = index;
            mFile2Audio = file2Audio;
        }

        @Override
        public String toString() {
            return "FileToAudioListInfo{" +
                    "index=" + index +
                    ", mFile2Audio=" + mFile2Audio +
                    '}';
        }
    }

    /**
     * Extends Throwable directly, so it is a checked type. extra carries a caller-chosen object
     * alongside the cause.
     */
    public static class LoadException extends Throwable {
        private Object extra;

        public LoadException(Throwable throwable, Object extra) {
            super(throwable);
            this.extra = extra;
        }

        public Object getExtra() {
            return extra;
        }
    }

    public static class ParseException extends Throwable {
        public ParseException(Throwable throwable) {
            super(throwable);
        }
    }

    /**
     * Double-brace initialisation creates an anonymous HashMap subclass. The map is public, static
     * and mutable, so its entries can change at run time. Lookups are case-sensitive, so only
     * upper-case keys such as "WAVE" match.
     */
    public static HashMap<String, String> cueFileTypeToExtension = new HashMap<String, String>() {{
        put("WAVE", "wav");
        put("MP3", "mp3");
        put("BINARY", "bin");
        put("FLAC", "flac");
    }};

}
