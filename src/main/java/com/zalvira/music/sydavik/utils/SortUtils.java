/*
 * Sorts files, strings, SMB file entries or arbitrary objects. Each item is wrapped in a SortModel
 * holding its name, a sort letter (except for SMB entries) and the item itself. The wrappers are
 * sorted with one shared PinyinComparator, and the items are read back out in the new order.
 * getInstance lazily builds the single instance that owns the comparator. MergeSort is a separate
 * static merge sort that works on any List with a comparator the caller supplies.
 */
package com.zalvira.music.sydavik.utils;

import com.zalvira.music.sdk.util.PinyinUtil;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbFileInfo;
import com.zalvira.music.sydavik.userlogin.model.SortModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {
    private static SortUtils mSort = null;

    private PinyinComparator pinyinComparator;

    /**
     * Converts SMB entries into models. Unlike the other converters, it sets no sort letter and
     * keeps null or empty names unchanged. It returns null for a null input.
     */
    private List<SortModel> SmbFileToModels(List<SmbFileInfo> smbFiles) {
        List<SortModel> models = new ArrayList<SortModel>();
        if (smbFiles == null) return null;
        for (int i = 0; i < smbFiles.size(); i++) {
            String array = smbFiles.get(i).getName();
            SortModel model = new SortModel();
            model.setName(array);
            model.setSmbFile(smbFiles.get(i));
            models.add(model);
        }
        return models;

    }

    /**
     * A null or empty file name becomes "#" before substring(0, 1) is called, so that call always
     * has at least one character to read. The first character is converted with
     * hanziToFirstPinyin, and the first character of that result is kept only if it is a letter
     * A–Z in either case; otherwise the sort letter is "#". For example, a result of "zhang" gives
     * "z", stored in lowercase. A result of "1" or null gives "#".
     */
    private List<SortModel> fileToModels(List<File> files) {
        List<SortModel> models = new ArrayList<SortModel>();
        if (files == null) return null;
        for (int i = 0; i < files.size(); i++) {
            String array = files.get(i).getName();
            SortModel model = new SortModel();
            if (array == null || array.isEmpty()) {
                array = "#";
            }
            model.setName(array);
            model.setFilsitems(files.get(i));
            String pinyin = PinyinUtil.getInstance().hanziToFirstPinyin(array.substring(0, 1));
            String sortString = pinyin != null ? pinyin.substring(0, 1) : "#";
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.toUpperCase().matches("[A-Z]")) {
                model.setSortLetters(sortString);
            } else {
                model.setSortLetters("#");
            }

            models.add(model);
        }
        return models;
    }

    /**
     * The field is always null at this point, so the comparator is created exactly once, together
     * with the single instance.
     */
    private SortUtils() {
        if (pinyinComparator == null) {
            pinyinComparator = new PinyinComparator();
        }
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static SortUtils getInstance() {
        if (mSort == null) {
            mSort = new SortUtils();
        }
        return mSort;
    }

    private List<SortModel> stringsToModels(List<String> strings) {
        if (strings == null)
            return null;
        List<SortModel> models = new ArrayList<SortModel>();
        for (int i = 0; i < strings.size(); i++) {
            SortModel model = new SortModel();
            String array = strings.get(i);
            if (array == null || array.isEmpty()) {
                array = "#";
            }
            model.setName(array);
            String pinyin = PinyinUtil.getInstance().hanziToFirstPinyin(
                    array.substring(0, 1));
            String sortString = pinyin != null ? pinyin.substring(0, 1) : "#";
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.toUpperCase().matches("[A-Z]")) {
                model.setSortLetters(sortString);
            } else {
                model.setSortLetters("#");
            }
            models.add(model);
        }
        return models;
    }

    /**
     * Returns absolute paths rather than File objects. The paths are ordered by the file names,
     * not by the full paths.
     */
    public List<String> getFileUrissort(List<File> files) {
        List<String> sorturis = new ArrayList<String>();
        List<SortModel> sortModels = fileToModels(files);
        // fileToModels returns null for a null list, so callers must pass a non-null list for this
        // sort to run.
        Collections.sort(sortModels, pinyinComparator);
        for (int i = 0; i < sortModels.size(); i++) {
            String AbsoluPath = sortModels.get(i).getFilsitems()
                    .getAbsolutePath();
            sorturis.add(AbsoluPath);
        }
        return sorturis;
    }

    /**
     * Returns a new list of the same File objects in sorted order and leaves the input list as it
     * was.
     */
    public List<File> getFilesort(List<File> files) {
        List<File> sortFiles = new ArrayList<File>();
        List<SortModel> sortModels = fileToModels(files);
        Collections.sort(sortModels, pinyinComparator);
        for (int i = 0; i < sortModels.size(); i++) {
            sortFiles.add(sortModels.get(i).getFilsitems());
        }
        return sortFiles;
    }

    /**
     * Returns the names stored in the models, so null or empty input strings come back as "#".
     */
    public List<String> getStringsort(List<String> files) {
        List<String> sortStrings = new ArrayList<String>();
        List<SortModel> sortModels = stringsToModels(files);
        Collections.sort(sortModels, pinyinComparator);
        for (int i = 0; i < sortModels.size(); i++) {
            // 将新排序的数组中的内容依次取出，添加到返回的数组list中
            sortStrings.add(sortModels.get(i).getName());
        }
        return sortStrings;
    }


    /**
     * Sorts in place. sortSmbFiles is the caller's own list, which is cleared and refilled in
     * sorted order and then returned. The list must therefore be modifiable and non-null.
     */
    public List<SmbFileInfo> sortSmbFile(List<SmbFileInfo> smbFiles) {
        List<SmbFileInfo> sortSmbFiles = smbFiles;
        List<SortModel> sortModels = SmbFileToModels(smbFiles);
        Collections.sort(sortModels, pinyinComparator);
        // Clearing is only possible after the models hold references to every entry; otherwise the
        // entries would be lost.
        sortSmbFiles.clear();
        for (int i = 0; i < sortModels.size(); i++) {
            // 将新排序的数组中的内容依次取出，添加到sortSmbFiles中
            sortSmbFiles.add(sortModels.get(i).getSmbFile());
        }

        return sortSmbFiles;
    }


    /**
     * Sorts objs by the name at the same index in files. For example, files ["b", "a"] with objs
     * [X, Y] gives [Y, X].
     */
    public <T> List<T> getFilesort(List<String> files, List<T> objs) {
        List<T> sortobj = new ArrayList<T>();
        // Null lists or lists of different sizes make the converter return null, so both lists
        // must be non-null and the same length.
        List<SortModel> sortModels = fileToModels(files, objs);
        Collections.sort(sortModels, pinyinComparator);
        for (int i = 0; i < sortModels.size(); i++) {
            // The cast is unchecked; it holds because every obj stored by the converter came from
            // the List<T> passed in.
            sortobj.add((T) sortModels.get(i).getObj());
        }
        return sortobj;
    }

    /**
     * Pairs names and objects by index. A null or empty name becomes "#", and sort letters are
     * derived exactly as in the single-list fileToModels.
     */
    private <T> List<SortModel> fileToModels(List<String> files, List<T> objs) {
        List<SortModel> models = null;
        if (files == null || objs == null)
            return models;
        if (files.size() != objs.size()) {
            return null;
        }
        models = new ArrayList<SortModel>();
        for (int i = 0; i < objs.size(); i++) {
            String array = files.get(i);
            SortModel model = new SortModel();
            if (array == null || array.isEmpty()) {
                array = "#";
            }
            model.setName(array);
            model.setObj(objs.get(i));
            String pinyin = PinyinUtil.getInstance().hanziToFirstPinyin(array.substring(0, 1));
            String sortString = pinyin != null ? pinyin.substring(0, 1) : "#";
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.toUpperCase().matches("[A-Z]")) {
                model.setSortLetters(sortString);
            } else {
                model.setSortLetters("#");
            }
            models.add(model);
        }
        return models;
    }


    /**
     * 归并排序
     */
    public static class MergeSort {

        /**
         * 递归实现
         *
         * @param array array
         * @param begin begin
         * @param end   end
         * @param <T>   T
         * @return return
         */
        private static <T> boolean MSortRecursive(List<T> array, int begin, int end, Comparator<T> comparator) {
            // Sorts the inclusive index range [begin, end] in place. For size 5, the range [0,4]
            // splits at mid 2 into [0,2] and [3,4], and each half is sorted before merge joins
            // them.
            if (array == null || array.size() <= 1) {
                return true;
            }
            if (begin != end) {
                int mid = (begin + end) / 2;
                MSortRecursive(array, begin, mid, comparator);
                MSortRecursive(array, mid + 1, end, comparator);
                merge(array, begin, mid, end, comparator);
            }
            return true;
        }

        @SuppressWarnings("all")
        private static <T> boolean merge(List<T> array, int left, int mid, int right, Comparator<T> comparator) {
            List<T> tmp = new ArrayList<>();
            int begin1 = left, begin2 = mid + 1;
            int i = begin1;
            while (begin1 <= mid && begin2 <= right) {
                if (comparator.compare(array.get(begin1), array.get(begin2)) <= 0) {
                    tmp.add(array.get(begin1++));
                } else {
                    tmp.add(array.get(begin2++));
                }
                // i counts how many slots from left onward have been filled; the copy loops below
                // finish the leftover run until i passes right.
                i++;
            }
            if (begin1 <= mid) {
                while (i <= right) {
                    tmp.add(array.get(begin1++));
                    i++;
                }
            } else {
                while (i <= right) {
                    tmp.add(array.get(begin2++));
                    i++;
                }
            }
            // Writes the merged values back into the caller's list, so the list must support set.
            for (i = left; i <= right; i++) {
                array.set(i, tmp.get(i - left));
            }
            return true;
        }

        /**
         * 归并排序递归版本
         *
         * @param array array
         * @param <T>   T
         * @return return
         */
        @SuppressWarnings("all")
        public static <T> boolean mergeSortRecursive(List<T> array, Comparator<T> comparator) {
            // Lists that are null, empty or hold one element are left untouched. In every case the
            // method returns true.
            if (array != null && array.size() > 1) {
                return MSortRecursive(array, 0, array.size() - 1, comparator);
            }
            return true;
        }
    }
}
