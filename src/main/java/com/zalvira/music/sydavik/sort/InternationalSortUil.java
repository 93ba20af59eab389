/*
 * Orders names for international sorting by giving each character a numeric category key: letters
 * a–z (case folded) get 10–35, digits 60–69, symbols 70, other characters 51, and blank names 50.
 * compare classifies the first character of the left name; names whose first character is in the
 * "other" category are compared code point by code point, and all others go to
 * mPinyinUtil.compare. getAllCharKey packs every character's key into one long sort value, and
 * getPositionForSection binary-searches a list that is already ordered by first-character key.
 */
package com.zalvira.music.sydavik.sort;

import android.text.TextUtils;

import com.zalvira.music.sdk.util.PinyinUtil;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;

public class InternationalSortUil extends DefaultSortUtil {

    /**
     * Offsets added to each category's base key: letters and "other" characters keep their base,
     * digits start at 60 and symbols land at 70 (20 plus base 50).
     */
    public final int ADJUST_NUM_LETTER = 0;
    public final int ADJUST_NUM_WORDS = 0;
    public final int ADJUST_NUM_NUMBER = 60;
    public final int ADJUST_NUM_SYMBOL = 20;

    //按整体字符进行排序
    @Override
    public long StringToAscII3(String string) {
        // Null, blank or default-placeholder names get Long.MAX_VALUE, so they sort after every
        // other name.
        long value = getAllCharKey(string);
        return value;
    }

    @Override
    public int compare(AudioItem o1, AudioItem o2) {
        return this.compare(o1.name, o2.name);
    }

    @Override
    public int compare(String lhs, String rhs) {
        if (lhs == null)
            lhs = "";
        if (rhs == null)
            rhs = "";

        if (lhs.equals(rhs)) {
            return 0;
        }

        lhs = lhs.trim();
        rhs = rhs.trim();

        int keyLhs = getFirstCharKey(lhs);
        // Only the left name's first character picks the branch; 51 is the key for a character
        // that is not a digit, letter or symbol.
        if (keyLhs == 51) {
            String lhsUnicodes = getUnicode(lhs);
            String rhsUnicodes = getUnicode(rhs);


            // A name with no code-point string sorts first; two such names compare equal.
            if (lhsUnicodes == null || rhsUnicodes == null) {
                if (lhsUnicodes != null || rhsUnicodes != null) {
                    if (lhsUnicodes != null) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else {
                    return 0;
                }
            }


            // The split is on a literal backslash-u, so each piece holds one character's hex code.
            String[] lhsUnicodeString = lhsUnicodes.split("\\\\u");
            String[] rhsUnicodeString = rhsUnicodes.split("\\\\u");

            return compareUnicodeStringArray(lhsUnicodeString, rhsUnicodeString);
        } else {
            return mPinyinUtil.compare(lhs, rhs);
        }
    }

    /**
     * Compares the arrays element by element by hex value; a non-empty piece beats an empty one,
     * and an exhausted prefix tie puts the shorter array after the longer one.
     */
    private int compareUnicodeStringArray(String[] lhsUnicodeString, String[] rhsUnicodeString) {
        int result = 0;

        int minLen = lhsUnicodeString.length < rhsUnicodeString.length ? lhsUnicodeString.length : rhsUnicodeString.length;
        for (int i = 0; i < minLen; i++) {
            if (TextUtils.isEmpty(lhsUnicodeString[i]) && TextUtils.isEmpty(rhsUnicodeString[i])) {
                continue;
            } else if (TextUtils.isEmpty(lhsUnicodeString[i]) || TextUtils.isEmpty(rhsUnicodeString[i])) {
                if (!TextUtils.isEmpty(lhsUnicodeString[i])) {
                    result = 1;
                } else {
                    result = -1;
                }
                break;
            } else {
                int lhsValue = Integer.parseInt(lhsUnicodeString[i], 16);
                int rhsValue = Integer.parseInt(rhsUnicodeString[i], 16);
                if (lhsValue != rhsValue) {
                    if (lhsValue > rhsValue) {
                        result = 1;
                    } else {
                        result = -1;
                    }
                    break;
                }
            }
        }
        if (result == 0) {
            if (lhsUnicodeString.length != rhsUnicodeString.length) {
                // Example: ["", "4e00"] against ["", "4e00", "4e8c"] ties on both shared pieces,
                // and the left array is shorter, so the result is 1 and the left name sorts after.
                result = lhsUnicodeString.length < rhsUnicodeString.length ? 1 : -1;
            }
        }
        return result;
    }

    @Override
    public int getKeyForSort(AudioItem audioItem) {
        return getFirstCharKey(audioItem.name);
    }

    private int getFirstCharKey(String string) {
        int key = 50;
        if (string == null || string.isEmpty()) {
            return key;
        }
        string = string.trim();
        if (string.isEmpty()) {
            return key;
        }

        try {
            // If classification throws, the key stays 50, the same as for a blank name.
            key = getKeyForChar(string.substring(0, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    private long getAllCharKey(String string) {
        long key = 9223372036854775807L;

        // The three placeholder names are matched literally and treated like empty names.
        if (string == null || TextUtils.isEmpty(string) || string.equals("sDefaultsArtistsName") || string.equals("sDefaultsAlbumsName") || string.equals("sDefaultsStylesName")) {
            return key;
        }
        string = string.trim();
        if (string.isEmpty()) {
            return key;
        }


        String unicode = getUnicode(string);
        if (unicode == null) {
            return key;
        }

        String[] firstUnicode = unicode.split("\\\\u");
        StringBuffer unionKey = new StringBuffer("");
        for (int index = 0; index < firstUnicode.length; index++) {
            String charUnicode = firstUnicode[index];
            if (charUnicode.isEmpty()) {
                continue;
            }
            int value = Integer.parseInt(charUnicode, 16);
            int letterKey = getKeyForChar(value, (char) value);
            // Each character's key is padded by addStartZero before appending, so the
            // per-character chunks line up in the final number.
            unionKey.append(PinyinUtil.addStartZero(letterKey));
        }
        key = Long.parseLong(PinyinUtil.addEndZero(unionKey.toString()));
        return key;
    }

    private int getKeyForChar(String string) {
        int key = 50;

        int shortUnicode = string2ShortUnicode(string);
        key = getKeyForChar(shortUnicode,(char) shortUnicode);

        return key;
    }
    private int string2ShortUnicode(String string){
        int key = 50;
        try {
            String firstUnicode = getUnicode(string);
            if (!TextUtils.isEmpty(firstUnicode)) {
                String[] unicode = firstUnicode.split("\\\\u");
                // Index 1 is the first character's hex code, the piece after the first separator.
                int value = Integer.parseInt(unicode[1], 16);
                key = value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;

    }
    private int getKeyForChar(int shortUnicode,char ch){
        int key = 50;

        if (mPinyinUtil.isNum(shortUnicode)) {
            // Example: '7' gives 60 + 7 = 67.
            key = ADJUST_NUM_NUMBER + (shortUnicode - '0');
        } else if (mPinyinUtil.isLetter(shortUnicode) != 0) {
            if (shortUnicode >= 'A' && shortUnicode <= 'Z') {
                shortUnicode += 32;
            }
            if (shortUnicode >= 'a' && shortUnicode <= 'z') {
                // Lowercase 'a' (97) gives 10 and 'z' gives 35; a letter outside A–Z and a–z keeps
                // key 50.
                key = -87 + shortUnicode;
            }
            key += ADJUST_NUM_LETTER;
        } else if (checkIsSymbol(ch)) {
            key = ADJUST_NUM_SYMBOL + 50;
        } else {
            key = ADJUST_NUM_WORDS + 51;
        }

        return key;
    }

    // Binary search for an entry with the section's key, then step back to the first entry with that key
    @Override
    public int getPositionForSection(int key, MediaList list) {
        int nKey = -1000;
        // Section indexes map to letter keys: 0 becomes 10 ('a'), 25 becomes 35, and 26 becomes 51
        // for other characters.
        if (key == 26) {
            key = 51;
        } else {
            key += 10;
        }

        int left = 0;
        int nPreKey;
        int right = list.size();
        if (right == 0) {
            return 0;
        }
        // -1000 is a sentinel that skips narrowing before the first probe; the loop stops on a
        // match or when the window shrinks to one slot, so an absent key returns the last probed
        // position.
        while (nKey != key && left != right - 1) {
            if (nKey != -1000) {
                if (nKey > key) {
                    right = (left + right) / 2;
                } else {
                    left = (left + right) / 2;
                }
            }
            nKey = getFirstCharKey(getMediaInfoName(list, (left + right) / 2));
        }
        int nStartPos = (left + right) / 2;
        if (nStartPos == 0) {
            nPreKey = -1;
        } else {
            nPreKey = getFirstCharKey(getMediaInfoName(list, nStartPos - 1));
        }
        // Walks back while the previous entry has the same key, so the first entry of the section
        // is returned; position 0 gets -1 as the previous key to stop the walk.
        while (nKey == nPreKey && nStartPos != 0) {
            nStartPos--;
            if (nStartPos == 0) {
                nPreKey = -1;
            } else {
                nPreKey = getFirstCharKey(getMediaInfoName(list, nStartPos - 1));
            }
        }

        return nStartPos;
    }

    @Override
    public long getSortValue(int key, int index) {
        long value = 0;
        // The sort value comes entirely from mPinyinUtil.convertToSortedLong2 for the given key
        // and index.
        value = mPinyinUtil.convertToSortedLong2(key, index);
        return value;
    }
}
