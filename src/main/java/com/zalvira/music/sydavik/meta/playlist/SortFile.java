/*
 * Keeps one shared instance that passes sort requests to a registered FileSort. Callers register
 * it through getInstance and then use the two passing methods, which return null until one is
 * registered.
 */
package com.zalvira.music.sydavik.meta.playlist;

import java.io.File;
import java.util.List;

public class SortFile {
    private static SortFile mSortFile = null;
    private static FileSort mFileSort = null;

    public static SortFile getInstance(FileSort fileSort) {
        if (mSortFile == null)
            mSortFile = new SortFile();
        // A null argument keeps the earlier FileSort, while a non-null one replaces it for every
        // caller.
        if (fileSort != null)
            mFileSort = fileSort;
        return mSortFile;
    }

    private SortFile() {

    }

    public List<File> getFileToSort(List<File> musicFilePath) {
        if (mFileSort != null)
            return mFileSort.getFileToSort(musicFilePath);
        return null;
    }

    public List<String> getFileUrisToSort(List<File> musicFilePath) {
        if (mFileSort != null)
            return mFileSort.getFileUrisToSort(musicFilePath);
        return null;
    }

    public interface FileSort {
        public List<File> getFileToSort(List<File> musicFilePath);

        public List<String> getFileUrisToSort(List<File> musicFilePath);
    }
}
