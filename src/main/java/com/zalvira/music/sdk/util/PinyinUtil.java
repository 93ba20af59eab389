package com.zalvira.music.sdk.util;

import android.os.Build;
import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.zalvira.music.sdk.HibyMusicSdk;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PinyinUtil {
	private static PinyinUtil mInstance;
	/**
	 * digit_fist equals the 10,000,000 divisor in convertToOrgKey. The class codes below are the
	 * two-digit values written per character: letters 10–35, digits 40–49 and 50 for anything
	 * else, with 39 as the class getPinyinRealFirstchar gives a name that starts with a digit.
	 */
	public static final int digit_fist = 10000000;
	public static final String SORT_MAX = "sort_max";//无限长度，无法用Long表示
	public static final int symbol=50;
	public static final int word=51;
	public static final int maxNumber=49;
	public static final int number=39;
	public static final int minNumber=40;
	public static final int maxLetter=35;
	public static final int minLetter=10;



	private PinyinUtil(){
		pinyinInit();
	}


	public static PinyinUtil getInstance(){
		if(mInstance == null){
			mInstance = new PinyinUtil();
		}
		return mInstance;
	}

	public long convertToSortedLong(int pinyinValue, int orgValue){
		// For example, orgValue 3 and pinyinValue 12 give 312, and the two parts stay separate
		// only while pinyinValue is between 0 and 99.
		return orgValue * 100 + pinyinValue;
	}
	public int convertToOrgKey(long sortedKey){
		// Reverses convertToSortedLong2: 3 and 12 pack to 30,000,012, and dividing by 10^7 gives
		// back 3, as long as the pinyin part stays below 10^7.
		return (int)(sortedKey / 10000000);
	}
	public long convertToSortedLong2(long orgValue, long pinyinValue){
		return orgValue * 10000000 + pinyinValue;
	}

	/**
	 * The native pinyin tables can't be had here: these four calls are their stand-in, handing the
	 * Chinese characters on to jpinyin. pinyinInit has nothing to load.
	 */
	public void pinyinInit() {
	}

	/**
	 * 0~9<=>[40~49]
	 * A~Z and a~z <=>[10~35]
	 * 特殊符号=50
	 * A Chinese character gives the first letter of its pinyin, in upper case; any other character
	 * is given back as it is.
	 */
	public short getPinYinFirstChar(short c) {
		// The single character goes to getShortPinyin, and the result is used only when its first
		// char is an ASCII letter, which is then upper-cased.
		String pinyin = PinyinHelper.getShortPinyin(String.valueOf((char) c));
		return pinyin != null && pinyin.length() > 0 && isLetter(pinyin.charAt(0)) != 0 ? (short) Character.toUpperCase(pinyin.charAt(0)) : c;
	}

	/** The first character of the UTF-16LE name: a letter keeps its case, a Chinese character gives its pinyin letter. */
	public short getPinYinFirstCharCaseSeparator(byte[] bytes) {
		// The bytes are read as UTF-16LE and cut at the first NUL, so an empty array or one that
		// starts with NUL gives 0.
		String name = utf16Name(bytes);
		if (name.isEmpty()) {
			return 0;
		}
		short c = (short) name.charAt(0);
		// ASCII letters bypass the pinyin lookup, so their case is kept, whereas
		// getPinYinFirstChar upper-cases.
		return isLetter(c) != 0 ? c : getPinYinFirstChar(c);
	}

	/** Orders two UTF-16LE names by the keys of changePinyinValueForUnlimitedLength over their pinyin, then as written. */
	public int compareTwoName(byte[] rlhs, byte[] rrhs) {
		String lhs = utf16Name(rlhs);
		String rhs = utf16Name(rrhs);
		// Both names become toneless pinyin with no separator and then strings of two-digit keys.
		// These compare lexicographically, so 'A' (10) sorts before 'b' (11) whatever their case,
		// and a key that is a prefix of another sorts first.
		int order = changePinyinValueForUnlimitedLength(PinyinHelper.convertToPinyinString(lhs, "", PinyinFormat.WITHOUT_TONE))
				.compareTo(changePinyinValueForUnlimitedLength(PinyinHelper.convertToPinyinString(rhs, "", PinyinFormat.WITHOUT_TONE)));
		// Only when the keys match, as for 'a' and 'A' (both 10), does plain String order decide.
		return order != 0 ? order : lhs.compareTo(rhs);
	}

	private static String utf16Name(byte[] bytes) {
		String name = new String(bytes, StandardCharsets.UTF_16LE);
		int end = name.indexOf('\0');
		return end < 0 ? name : name.substring(0, end);
	}

	//此处开始扩展对象转换接口
	public int changeLetterValue(int c){
		// Adding 32 turns an ASCII capital into its lower-case letter: 'C' (67) becomes 'c' (99),
		// which maps to 99-97+10 = 12.
		if(c>='A'&&c<='Z') {//如果是大写, 转为小写
			c+=32;
		}

		//将a~z映射到10~35
		int value=c-'a'+minLetter;
		return value;
	}

	public int changeNumValue(int c){
		// For example, '7' gives 55-48+40 = 47.
		return c-'0'+minNumber;
	}

	public int changeSymbol(int c){
		// Every non-digit, non-letter character gets the same 50, so such characters do not order
		// among themselves in a key.
		return symbol;
	}
	public boolean isNum(int c){
		return c>='0'&&c<='9';
	}
	//大写返回1, 小写返回2, 否则返回0
	public int isLetter(int c){
		if(c>='A'&&c<='Z'){//大写
			return 1;
		}else if(c>='a'&&c<='z'){
			return 2;
		}
		return 0;
	}

	public boolean isSymbol(int c){
		if(c=='#'){
			return true;
		}
		return false;
	}

	/**
	 * 将每个字符转换为两位的排序值, 不足16位补0
	 * @param c 将汉字转换为拼音之后的首字母拼音
	 * @return
	 */
	public String changePinyinValue(String c){
		// Each char adds two digits, and the result is padded or cut to 16 digits, which is eight
		// characters: "ab" gives 1011, then 1011000000000000.
		StringBuffer sb=new StringBuffer();
		for(int index=0;index<c.length();index++){
			char temp=c.charAt(index);
			//首先开始判断当前字符的类型（数字、字母、其他非相关字符）
			int keyValue=0;
			if(isNum(temp)){
				keyValue=changeNumValue(temp);
			}else if(isLetter(temp)!=0){
				keyValue=changeLetterValue(temp);
			}else {
				keyValue=changeSymbol(temp);
			}
			sb.append(addStartZero(keyValue));
		}
		return addEndZero(sb.toString());
	}
	
	/**
	 * 将每个字符转换为两位的排序值
	 * @param c 将汉字转换为拼音之后的首字母拼音
	 * 此方法与changePinyinValue不同之处
	 * 有无16个长度的限制
	 * @return
	 */
	public String changePinyinValueForUnlimitedLength(String c){
		StringBuffer sb=new StringBuffer();
		for(int index=0;index<c.length();index++){
			char temp=c.charAt(index);
			//首先开始判断当前字符的类型（数字、字母、其他非相关字符）
			int keyValue=0;
			if(isNum(temp)){
				keyValue=changeNumValue(temp);
			}else if(isLetter(temp)!=0){
				keyValue=changeLetterValue(temp);	
			}else {
				keyValue=changeSymbol(temp);
			}
			sb.append(addStartZero(keyValue));
		}
		// With no padding or cutting, a nine-character key gives 18 digits.
		return sb.toString();
	}

	/**
	 * 比较两个名字, 忽略开头的"the "
	 */
	public int compare(String lhs, String rhs) {
		try {
			// A null or empty name becomes a single space, so the encoding below always has text
			// to work on.
			if(lhs==null||lhs.equals("")){
				lhs=" ";
			}
			if(rhs==null||rhs.equals("")){
				rhs=" ";
			}
			// A leading "the " of any case is dropped only when more text follows it, so "The
			// Band" compares as "Band" while "The " alone is kept.
			if(lhs.length()>4&&lhs.regionMatches(true, 0, "the ", 0, 4)){
				try {
					lhs=lhs.substring(4);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(rhs.length()>4&&rhs.regionMatches(true, 0, "the ", 0, 4)){
				try {
					rhs=rhs.substring(4);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			byte[] lhsBytes;
			byte[] rhsBytes;
			// On API 27 and above the bytes are UTF-16LE without a byte-order mark. Below it, the
			// "unicode" charset output is used.
			if(Build.VERSION.SDK_INT >= 27){
				lhsBytes=lhs.getBytes("UnicodeLittleUnmarked");
				rhsBytes=rhs.getBytes("UnicodeLittleUnmarked");
			}else{
				lhsBytes=lhs.getBytes("unicode");
				rhsBytes=rhs.getBytes("unicode");
			}
			// addArrayEof appends two zero bytes, which utf16Name reads as the end of the name.
			return compareTwoName(addArrayEof(lhsBytes), addArrayEof(rhsBytes));
		} catch (UnsupportedEncodingException e) {
			HibyMusicSdk.printStackTrace(e);
			// If the charset is unsupported, the names compare as equal.
			return 0;
		}
	}

	public int getPinyinRealFirstchar(String keybyteCopy) {
		// Starts at 50, so a name that starts with neither a letter nor a digit keeps the symbol
		// class.
		int key = symbol;
		try {
			//如果是名字为空的，赋予一个空格
			if(keybyteCopy==null||keybyteCopy.equals("")){
				keybyteCopy=" ";
			}
			byte[] keyByteMalloc=(Build.VERSION.SDK_INT >= 27) ? keybyteCopy.getBytes("UnicodeLittleUnmarked") : keybyteCopy.getBytes("unicode");
			//构建一个用于传递至C++环境的UNICODE 无编码格式
			byte[] key2StringByte =toUnicodeByteArray(keyByteMalloc);
			short pinyinFirstChar=getPinYinFirstCharCaseSeparator(key2StringByte);

			//此时判断它的属性，（数字、字母、其他数字）
			if(isLetter(pinyinFirstChar)!=0){
				// Case is folded here, so 'a' and 'A' both give 10.
				key=changeLetterValue(pinyinFirstChar);
			}else {
				// When no letter comes out, the original first char decides: a digit, as in "7
				// Rings", gives 39, and anything else, such as "#x", keeps 50.
				pinyinFirstChar = (short) keybyteCopy.charAt(0);
				if(isNum(pinyinFirstChar)){
					key=number;
				}
			}
		} catch (UnsupportedEncodingException e) {
			HibyMusicSdk.printStackTrace(e);
		}
		return key;
	}

	private byte[] addArrayEof(byte[] data){
		// The extra two zero bytes form one UTF-16 NUL, which utf16Name reads as the end of the
		// name.
		byte[] result=new byte[data.length+2];
		System.arraycopy(data, 0, result, 0, data.length);
		//添加每个格式的终止符
		result[data.length+0]=(byte) 0x00;
		result[data.length+1]=(byte) 0x00;
		return result;
	}

	/**
	 * 汉字转为拼音首字母
	 * 数字和字母保持原字符, 其他字符转换为拼音首字符.
	 *
	 * @param name 传入的字符串.
	 * @return 处理后的小写字符串, 为空时返回null.
	 */
	public String hanziToFirstPinyin(String name) {
		//非空判断
		if (name == null || name.isEmpty()) {
			return null;
		}
		//去空格
		name = name.trim();
		if (name.isEmpty()) {
			return null;
		}
		//转为16进制
		String unicode = getUnicode(name);
		if (unicode == null) {
			return null;
		}
		String[] split = unicode.split("\\\\u");
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < split.length; i++) {
			//16 进制转 字符
			if (!split[i].isEmpty()) {
				int i1 = Integer.parseInt(split[i], 16);
				if (!isNum(i1) && isLetter(i1)==0) {
					// A char with no letter pinyin comes back unchanged from getPinYinFirstChar
					// and stays in the result.
					sb.append((char) getPinYinFirstChar((short) i1));//转换为拼音空间的key值
				} else {
					sb.append((char) i1);//转为原字符
				}
			}
		}
		// This also lowers the upper-case initials that getPinYinFirstChar returns.
		return sb.toString().toLowerCase();
	}

	/**
	 * 字符串转为unicode字符串
	 *
	 * @param string 传入的字符串
	 * @return unicode格式字符串
	 */
	public static String getUnicode(String string) {
		if (string.isEmpty()) {
			return null;
		}
		try {
			StringBuffer unicode = new StringBuffer("");
			byte[] bytes = (Build.VERSION.SDK_INT >= 27) ? string.getBytes("UnicodeLittleUnmarked") : string.getBytes("unicode");
			for (int i = 0; i < bytes.length - 1; i += 2) {
				unicode.append("\\u");
				String s1 = Integer.toHexString(bytes[i + 1] & 0xff);
				String s = Integer.toHexString(bytes[i] & 0xff);
				for (int j = s1.length(); j < 2; j++) {
					unicode.append("0");
				}
				unicode.append(s1);
				for (int j = s.length(); j < 2; j++) {
					unicode.append("0");
				}
				unicode.append(s);
			}
			String toStringVar = unicode.toString();
			// Below API 27 the first six chars are the escape of the byte-order mark. A result of
			// six chars or fewer is returned whole.
			if (toStringVar.length() <= 6) {
				return toStringVar;
			}
			if (Build.VERSION.SDK_INT >= 27) {
				return toStringVar;
			}
			//去掉字节序标记
			return toStringVar.substring(6);
		} catch (UnsupportedEncodingException e) {
			HibyMusicSdk.printStackTrace(e);
		}
		return null;
	}

	/**
	 * unicode字符串转为汉字
	 *
	 * @param unicodeStr 传入的unicode字符串
	 * @return 汉字
	 */
	public static String unicodeToString(String unicodeStr) {
		final Pattern UNICODE_PATTERN = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
		Matcher matcher = UNICODE_PATTERN.matcher(unicodeStr);
		char ch;
		while (matcher.find()) {
			ch = (char) Integer.parseInt(matcher.group(2), 16);
			unicodeStr = unicodeStr.replace(matcher.group(1), ch + "");
		}
		return unicodeStr;
	}

	private short[] byteArray2ShortArray(byte[] unicode) {
		// Input that is null, two bytes or shorter, or of odd length gives {0}.
		short[] result = {0};
		if (unicode != null && unicode.length > 2 && unicode.length % 2 == 0) {
			// The first two bytes are skipped, and each later pair is read low byte first, so ff
			// fe 41 00 gives {0x0041}.
			short[] short2Byte = new short[(unicode.length / 2) - 1];//跳过前两个字节
			int index = 0;
			for (int index1 = 2; index1 < unicode.length; index1 += 2) {
				short hight = (short) (unicode[index1 + 1] & 0xff);
				short low = (short) (unicode[index1 + 0] & 0xff);
				hight = (short) (hight << 8);
				short2Byte[index] = (short) (hight + low);
				index++;
			}
			result = short2Byte;
		}
		return result;
	}

	private byte[] toUnicodeByteArray(byte[] src) {//为了去除前缀的字节序标记
		byte[] result=new byte[src.length];
		if(Build.VERSION.SDK_INT >= 27){
			System.arraycopy(src, 0, result, 0, src.length);
		}else{
			// Below API 27 the two leading mark bytes are dropped, and the last two bytes of the
			// result stay zero, ending the name for utf16Name.
			System.arraycopy(src, 2, result, 0, src.length-2);
		}

		return result;
	}

	public static String addStartZero(int value){
		String key=value+"";
		int k=key.length();
		// Other lengths keep the last two digits after a "00" prefix: 5 gives "05" and 123 gives
		// "23".
		if(k==2) return key;
		key="00"+value;
		k=key.length();
		key=key.substring(k-2, k);
		return key;
	}
	public static String addEndZero(String value){
		// Pads with zeros or cuts to exactly 16 chars: "1247" gives 1247000000000000, and a
		// nine-character key's 18 digits lose their last two.
		return (value+"0000000000000000").substring(0, 16);
	}


	public long StringToAscII3(String musicName){
		// Missing names and the default-name placeholders get Long.MAX_VALUE, so they sort after
		// any real key.
		if(musicName == null || TextUtils.isEmpty(musicName) || musicName.equals("sDefaultsArtistsName") || musicName.equals("sDefaultsAlbumsName") || musicName.equals("sDefaultsStylesName")){
			return Long.MAX_VALUE;
		}
		String key = hanziToFirstPinyin(musicName);
		if (key == null) {
			return Long.MAX_VALUE;
		}
		long keyLong = Long.MAX_VALUE;
		if (key.isEmpty() || key.length() <= 0) {
			return Long.MAX_VALUE;
		}
		// The key is 16 digits, which always fits in a long, since a long's maximum has 19 digits.
		keyLong = Long.parseLong(changePinyinValue(key));
		return keyLong;
	}

	/**
	 * 此方法与StringToAscII3不同点：
	 * 无长度限制，无法用Long类型表示
	 * @param musicName
	 * @return
	 */
	public String StringToAscII3ForUnlimitedLength(String musicName){
		// This list also includes sDefaultsAlbumArtistName, which StringToAscII3 does not check.
		if(musicName == null || TextUtils.isEmpty(musicName)
				|| musicName.equals("sDefaultsArtistsName") || musicName.equals("sDefaultsAlbumsName")
				|| musicName.equals("sDefaultsStylesName") || musicName.equals("sDefaultsAlbumArtistName") ){
			// SORT_MAX sorts after any key made of digits under String.compareTo, because 's'
			// comes after every digit in UTF-16.
			return SORT_MAX;
		}
		String key = hanziToFirstPinyin(musicName);
		if (key == null) {
			return SORT_MAX;
		}
		if (key.isEmpty() || key.length() <= 0) {
			return SORT_MAX;
		}
		return changePinyinValueForUnlimitedLength(key);
	}

}
