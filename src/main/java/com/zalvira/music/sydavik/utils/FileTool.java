package com.zalvira.music.sydavik.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * File-list helpers of the local file browser.
 */
public class FileTool {

    /**
     * A new list of the files, most recently modified first; each file's time is read once.
     */
    public static List<File> sortListForLastModifitedFast(List<File> files) {
        final int n = files.size();
        final long[] times = new long[n];
        Integer[] order = new Integer[n];
        for (int i = 0; i < n; i++) {
            times[i] = files.get(i).lastModified();
            order[i] = i;
        }
        Arrays.sort(order, (a, b) -> Long.compare(times[b], times[a]));
        List<File> sorted = new ArrayList<>(n);
        for (Integer i : order) {
            sorted.add(files.get(i));
        }
        return sorted;
    }

    /**
     * The files right in dir that the filter accepts; none when dir cannot be read.
     */
    public static List<File> getDirectoryAllFile(FilenameFilter filter, File dir) {
        File[] files = dir.listFiles(filter);
        if (files == null) {
            return new ArrayList<>();
        }
        List<File> list = new ArrayList<>(files.length);
        Collections.addAll(list, files);
        return list;
    }
}
