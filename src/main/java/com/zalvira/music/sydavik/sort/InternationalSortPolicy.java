/*
 * Orders names for a non-Chinese interface language. Each first character maps to a grouping key:
 * letters a to z give 10 to 35, CJK ideographs are shifted the same way from the character
 * returned by getPinyinRealFirstchar, symbols give 70, unclassified characters give 51, and empty
 * names or letters outside a to z give 50. compare normally uses mPinyinUtil.compare. It switches
 * to code-unit order when a name starts with an unclassified character and neither side contains
 * CJK ideographs. getPositionForSectionInNormal binary-searches a list sorted by these keys, and
 * two encoders join every character's key into a whole-name key.
 */
package com.zalvira.music.sydavik.sort;

import android.os.Build;
import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.PinyinUtil;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;

public class InternationalSortPolicy extends DefaultSortPolicy {

    /**
     * Added to the letter keys and the CJK keys; at 0 they keep both in the range 10 to 35.
     */
    public final int ADJUST_NUM_LETTER = 0;
    public final int ADJUST_NUM_WORDS = 0;
    public final int ADJUST_NUM_NUMBER = 60;

    public final int ADJUST_NUM_SYMBOL = 20;

    /**
     * Joins the key of every UTF-16 unit, each formatted by PinyinUtil.addStartZero, with no
     * length limit. Null, blank and the three literal default-name strings give "sort_max".
     */
    private String getAllCharKeyForUnlimitedLength(String value) {
        if (value == null || TextUtils.isEmpty(value)) {
            return "sort_max";
        }
        if (value.equals("sDefaultsArtistsName") || value.equals("sDefaultsAlbumsName") || value.equals("sDefaultsStylesName")) {
            return "sort_max";
        }

        value = value.trim();//去掉空格
        if (value.isEmpty()) {
            return "sort_max";
        }
        String unicodeString = getUnicode(value);
        if (unicodeString == null) {
            return "sort_max";
        }
        String[] unicodeStringList = unicodeString.split("\\\\u");
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < unicodeStringList.length; i++) {
            String itemStr = unicodeStringList[i];
            if (!itemStr.isEmpty()) {
                int unicode = 0;
                // A unit that fails to parse is logged and encoded as code 0, so one bad unit does
                // not stop the rest of the name.
                try {
                    unicode = Integer.parseInt(itemStr, 16);
                } catch (Throwable e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                char c = (char) unicode;
                int k = getKeyForChar(unicode, c);

                sb.append(PinyinUtil.addStartZero(k));
            }
        }
        String result = sb.toString();
        return result;
    }

    /**
     * Uses the same per-unit encoding as the unlimited variant, then applies PinyinUtil.addEndZero
     * and parses the result as a long. Empty names and the default-name strings give
     * Long.MAX_VALUE. Here a bad hex unit throws instead of becoming 0.
     */
    private long getAllCharKey(String value) {
        long l = Long.MAX_VALUE;

        if (value == null || TextUtils.isEmpty(value)) {
            return l;
        }
        if (value.equals("sDefaultsArtistsName") || value.equals("sDefaultsAlbumsName") || value.equals("sDefaultsStylesName")) {
            return l;
        }

        value = value.trim();//去掉空格
        if (value.isEmpty()) {
            return l;
        }
        String unicodeString = getUnicode(value);
        if (unicodeString == null) {
            return l;
        }
        String[] unicodeStringList = unicodeString.split("\\\\u");
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < unicodeStringList.length; i++) {
            String itemStr = unicodeStringList[i];
            if (!itemStr.isEmpty()) {
                int unicode = Integer.parseInt(itemStr, 16);
                char c = (char) unicode;
                int k = getKeyForChar(unicode, c);

                sb.append(PinyinUtil.addStartZero(k));
            }
        }
        String result = sb.toString();
        result = PinyinUtil.addEndZero(result);

        return Long.parseLong(result);
    }

    /**
     * Returns true at the first character in the CJK Unified Ideographs block. It walks code
     * points on API 24 and later, and plain chars before that.
     */
    private boolean containsChinese(String s) {
        //判断是否包含中文
        if (Build.VERSION.SDK_INT >= 24) {
            return s.codePoints().anyMatch(
                    codepoint -> Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS.equals(Character.UnicodeBlock.of(codepoint))
            );
        } else {
            for (char ch : s.toCharArray()) {
                if (Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS.equals(Character.UnicodeBlock.of(ch))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Gives the key of the first character after trimming, or 50 for null, blank or a failed
     * lookup.
     */
    private int getFirstCharKey(String value) {
        int key = 50;

        if (value == null || value.isEmpty()) {
            return key;
        }
        value = value.trim();//去掉空格
        if (value.isEmpty()) {
            return key;
        }
        try {
            String firstWord = value.substring(0, 1);
            key = getKeyForChar(firstWord);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return key;
    }

    private int getKeyForChar(String value) {
        int unicode = string2ShortUnicode(value);
        char c = (char) unicode;

        return getKeyForChar(unicode, c);
    }

    /**
     * The checks run in order, so a character the number check accepts gets its code plus 12 and
     * never reaches the letter branch. Letters are lowercased and shifted: 'B' (66) becomes 98,
     * and 98 - 87 = 11. A CJK ideograph takes the same shift applied to its lowercased
     * getPinyinRealFirstchar result. 51 marks anything unclassified and makes compare consider
     * code-unit order.
     */
    private int getKeyForChar(int unicode, char c) {
        int k;
        if (mPinyinUtil.isNum(unicode)) {
            k = unicode + 12;
        } else if (mPinyinUtil.isLetter(unicode) != 0) {
            k = unicode;
            if (k >= 'A' && k <= 'Z') {
                k += 32;
            }
            if (k < 'a' || k > 'z') {
                return 50;
            }
            k = k - 87;
            k = k + ADJUST_NUM_LETTER;
        } else if (DefaultSortPolicy.checkIsSymbol(c)) {
            return 70;
        } else if (Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS.equals(Character.UnicodeBlock.of(c))) {
            int firstchar = mPinyinUtil.getPinyinRealFirstchar(String.valueOf(c));

            k = Character.toLowerCase((char) firstchar);
            k = k - 87;
            k = k + ADJUST_NUM_WORDS;
        } else {
            k = 51;
        }

        return k;
    }

    /**
     * Gives the code of the first hex unit from getUnicode, read from element 1 of the split.
     * Returns 50 when the result is empty or parsing throws.
     */
    private int string2ShortUnicode(String value) {
        int key = 50;

        try {
            String reuslt = getUnicode(value);
            if (!TextUtils.isEmpty(reuslt)) {
                String[] reuslts = reuslt.split("\\\\u");
                int unicode = Integer.parseInt(reuslts[1], 16);

                key = unicode;
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return key;
    }

    /**
     * Compares hex units by numeric value, position by position, and an empty unit loses to a
     * non-empty one. When the shared prefix matches, the shorter array ranks higher: ["","61"]
     * against ["","61","62"] gives 1.
     */
    private int compareUnicodeStringArray(String[] leftUnicodes, String[] rightUnicodes) {
        int leftLength = leftUnicodes.length;
        int rightLength = rightUnicodes.length;
        int length = leftLength < rightLength ? leftLength : rightLength;
        int res = 0;

        for (int i = 0; i < length; i++) {
            String leftString = leftUnicodes[i];
            String rightString = rightUnicodes[i];

            if (TextUtils.isEmpty(leftString) && TextUtils.isEmpty(rightString)) {
                continue;
            }
            if (!TextUtils.isEmpty(leftString) && !TextUtils.isEmpty(rightString)) {
                int leftValue = Integer.parseInt(leftString, 16);
                int rightValue = Integer.parseInt(rightString, 16);

                if (leftValue == rightValue) {
                    continue;
                } else if (leftValue > rightValue) {
                    res = 1;
                    break;
                } else {
                    res = -1;
                    break;
                }
            } else if (!TextUtils.isEmpty(leftString)) {
                res = 1;
                break;
            } else {
                res = -1;
                break;
            }
        }

        if (res == 0 && leftLength != rightLength) {
            res = leftLength < rightLength ? 1 : -1;
        }

        return res;
    }


    /**
     * Nulls count as empty, and equal strings return 0 at once. A leading "the " in any case is
     * dropped only when more text follows, so "The Band" compares as "Band". Both sides are then
     * trimmed and keyed by their first character.
     */
    @Override
    public int compare(String lhs, String rhs) {
        if (lhs == null) {
            lhs = "";
        }

        if (rhs == null) {
            rhs = "";
        }

        int result = 0;

        if (lhs.equals(rhs)) {
            return result;
        }

        int len = "the ".length();
        if (lhs.length() > len && lhs.regionMatches(true, 0, "the ", 0, len)) {
            try {
                lhs = lhs.substring(len);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (rhs.length() > len && rhs.regionMatches(true, 0, "the ", 0, len)) {
            try {
                rhs = rhs.substring(len);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        lhs = lhs.trim();//去掉空格
        rhs = rhs.trim();//去掉空格

        int lhsKey = getFirstCharKey(lhs);
        int rhsKey = getFirstCharKey(rhs);

        // Code-unit order applies only when one side starts with an unclassified character (key
        // 51) and neither side contains a CJK ideograph. Every other pair goes to
        // mPinyinUtil.compare.
        boolean compareByUnicode = false;

        //先判断是否含有乱码，若有乱码，不进入拼音排序
        if (lhsKey == 51 || rhsKey == 51) {
            //本次排序按照Unicode排序
            if (containsChinese(lhs) || containsChinese(rhs)) {
                //入坑！包含中文
            } else {
                compareByUnicode = true;
            }
        }

        if (compareByUnicode) {
            String lhsNumber = getUnicode(lhs);
            String rhsNumber = getUnicode(rhs);

            // If only one side could be encoded, it ranks higher; if neither could, the two are
            // equal.
            if (lhsNumber != null && rhsNumber != null) {
                String[] lhsPinyinArray = lhsNumber.split("\\\\u");
                String[] rhsPinyinArray = rhsNumber.split("\\\\u");

                result = compareUnicodeStringArray(lhsPinyinArray, rhsPinyinArray);
            } else if (lhsNumber == null && rhsNumber == null) {
                result = 0;
            } else if (lhsNumber != null) {
                //lhs大于rsh
                result = 1;
            } else {
                result = -1;
            }
        } else {
            //拼音比较一次搞定，不用上面的自己处理了
            result = mPinyinUtil.compare(lhs, rhs);
        }

        return result;
    }

    @Override
    public long StringToAscII3(String value) {
        return getAllCharKey(value);
    }

    @Override
    public int compare(AudioItem lhs, AudioItem rhs) {
        return compare(lhs.name, rhs.name);
    }

    /**
     * The manager sorts items into buckets by this key, then sorts each bucket.
     */
    @Override
    public int getKeyForSort(AudioItem audioItem) {
        return getFirstCharKey(audioItem.name);
    }

    /**
     * Sections 0 to 25 map to keys 10 to 35 and section 26 maps to 51, so section 1 looks for key
     * 11. The loop bisects using the key of the middle name, where -1000 means no probe yet. It
     * stops on a match or when the window narrows to one slot; an empty list returns 0.
     */
    @Override
    public int getPositionForSectionInNormal(int section, MediaList audios) {
        int totalCount = audios.size();
        if (totalCount == 0) {
            return 0;
        }
        int left = 0, mid = 0, right = totalCount;
        int item = -1000;
        int valueInMap = section == 26 ? 51 : section + 10;
        int offset = 1;
        while (item != valueInMap && left != right - offset) {
            if (item == -1000) {
                //first
            } else if (item > valueInMap) {
                right = (left + right) / 2;
            } else {
                left = (left + right) / 2;
            }
            mid = (left + right) / 2;
            String name = getMediaInfoName(audios, mid);
            item = getFirstCharKey(name);
        }
        // Bisection can land anywhere inside a run of equal keys, so this block walks back while
        // the previous item has the same key, ending on the first item of the run. "!@#$%null"
        // stands for the slot before index 0 and gets key -1, which stops the walk there.
        mid = (left + right) / 2;
        {
            String name = null;
            int previousItem = -1;

            int j = mid;
            if (j == 0) {
                previousItem = -1;
            } else {
                name = getMediaInfoName(audios, j - 1);
                previousItem = getFirstCharKey(name);
            }

            // 向前找到同一分组的第一个位置
            while (item == previousItem && j != 0) {
                if (j - 1 == 0) {
                    name = "!@#$%null";
                } else {
                    name = getMediaInfoName(audios, j - 2);
                }

                j--;
                if (name.equals("!@#$%null")) {
                    previousItem = -1;
                } else {
                    previousItem = getFirstCharKey(name);
                }
            }
            mid = j;
        }
        return mid;
    }

    @Override
    public int getPositionForSectionInSpecialSort(int section, MediaList audios) {
        return getPositionForSectionInNormal(section, audios);
    }

    @Override
    public String stringToAscII3ForUnlimitedLength(String value) {
        return getAllCharKeyForUnlimitedLength(value);
    }

}
