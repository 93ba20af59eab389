// Stand-in for jpinyin under its old package opensource.jpinyin: hands on to the served
// com.github.stuxuhai:jpinyin, which does the conversion.
package opensource.jpinyin;

public final class PinyinHelper {
    private PinyinHelper() {
    }

    /** The first letter of each character's pinyin; other characters stay as they are. */
    public static String getShortPinyin(String str) {
        return com.github.stuxuhai.jpinyin.PinyinHelper.getShortPinyin(str);
    }
}
