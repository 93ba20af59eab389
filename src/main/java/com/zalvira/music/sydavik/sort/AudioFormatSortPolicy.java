/*
 * Sort policy that gives each song a key from its file extension and orders songs by name, reusing
 * DefaultSortPolicy for the string comparison. getKeyForSort maps the extension of the item's path
 * to a fixed number, and compare passes the two names to the inherited comparison. The
 * special-sort section methods give no sections and position 0.
 */
package com.zalvira.music.sydavik.sort;

import android.text.TextUtils;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.utils.Util;

public class AudioFormatSortPolicy extends DefaultSortPolicy {

    @Override
    public int getKeyForSort(AudioItem audioItem) {
        //排序的Key是当前歌曲的扩展名，返回int类型的扩展名排序key
        String extension = Util.getExtension(audioItem.path);
        // A path with no extension gets Integer.MAX_VALUE, the same largest key that unknown
        // extensions get.
        int result = Integer.MAX_VALUE;
        if (!TextUtils.isEmpty(extension))
            result = extension2Key(extension);
        return result;
    }

    @Override
    public int compare(AudioItem item1, AudioItem item2) {
        //比较当前歌曲的文件名称
        return super.compare(item1.name, item2.name);
    }

    @Override
    public long StringToAscII3(String s) {
        return super.StringToAscII3(s);
    }

    @Override
    public int compare(String s, String s1) {
        return super.compare(s, s1);
    }

    @Override
    public int getPositionForSectionInSpecialSort(int sectionIndex, MediaList mList) {
        return 0;
    }

    @Override
    public Object[] getSectionsInSpecialSort() {
        return null;
    }

    /**
     * Exact, case-sensitive match against a fixed list: iso gets 10, cue 11 and so on up to opus
     * at 28, with 13 never given. Anything else, such as an upper-case FLAC, gets
     * Integer.MAX_VALUE.
     */
    private int extension2Key(String extension) {
        int result = 0;
        if (extension.equals("iso")) {
            result = 10;
        } else if (extension.equals("cue")) {
            result = 11;
        } else if (extension.equals("dsf")) {
            result = 12;
        } else if (extension.equals("dff")) {
            result = 14;
        } else if (extension.equals("flac")) {
            result = 15;
        } else if (extension.equals("ape")) {
            result = 16;
        } else if (extension.equals("wma")) {
            result = 17;
        } else if (extension.equals("wav")) {
            result = 18;
        } else if (extension.equals("mp3")) {
            result = 19;
        } else if (extension.equals("ogg")) {
            result = 20;
        } else if (extension.equals("aif")) {
            result = 21;
        } else if (extension.equals("aiff")) {
            result = 22;
        } else if (extension.equals("m4a")) {
            result = 23;
        } else if (extension.equals("aac")) {
            result = 24;
        } else if (extension.equals("mp1")) {
            result = 25;
        } else if (extension.equals("mp2")) {
            result = 26;
        } else if (extension.equals("oga")) {
            result = 27;
        } else if (extension.equals("opus")) {
            result = 28;
        } else {
            result = Integer.MAX_VALUE;
        }
        return result;
    }
}
