/*
 * Sorts and indexes media lists by the pinyin first character of their names, delegating key
 * computation and string comparison to PinyinUtil. getSections lists the 27 index characters, and
 * getPositionForSection maps a section index to a pinyin key, binary-searches a list already
 * sorted by that key, then walks back to the section's first item. The static helpers classify a
 * single character as punctuation or symbol across ASCII, CJK and fullwidth forms.
 */
package com.zalvira.music.sydavik.sort;

import android.os.Build;

import com.zalvira.music.sdk.util.PinyinUtil;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class DefaultSortUtil implements ISortUtil {
	
	/**
	 * Anchored at the end but applied to one-character strings, so it just tests whether the
	 * character is in this class.
	 */
	static Pattern PATPUNC = Pattern.compile("[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]$");
	
	PinyinUtil mPinyinUtil = PinyinUtil.getInstance();

	@Override
	public int convertToOrgKey(long asciiName) {
		return mPinyinUtil.convertToOrgKey(asciiName);
	}

	@Override
	public int getKeyForSort(AudioItem audioItem) {
		String key = audioItem.name;
		return mPinyinUtil.getPinyinRealFirstchar(key);
	}

	@Override
	public long StringToAscII3(String name) {
		return mPinyinUtil.StringToAscII3(name);
	}

	@Override
	public long getSortValue(int index, int subIndex) {
		return mPinyinUtil.convertToSortedLong2(index, subIndex);
	}

	@Override
	public String getSections() {
		// Index 26 is '#', which getPositionForSection maps to key 50.
		return "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	}
    
	@Override
	public int compare(AudioItem o1, AudioItem o2) {
		return compare(o1.name, o2.name);
	}
	
	@Override
	public int compare(String lhs, String rhs) {
		// Null names sort as empty strings, and identical strings return 0 without a pinyin
		// comparison.
		if(lhs == null) lhs = "";
		if(rhs == null) rhs = "";
		if(lhs.equals(rhs)) return 0;
		else {
			return mPinyinUtil.compare(lhs, rhs);
		}
    }
	
	/**
	 * 判断歌名或艺术家是否为特殊字符
	 * 	包括英文和汉字有关特殊字符
	 */
	public static boolean checkIsSymbol(char symbol) {
		// The range checks run first; the pattern catches characters they miss, for example '￥',
		// which is in none of the ranges but is in PATPUNC.
		boolean isSymbol = isSymbol(symbol) || isPunctuation(symbol);
		if(isSymbol)
			return true;
		
		if(PATPUNC.matcher(String.valueOf(symbol)).find())//校验中英文特殊字符
			return true;
		return false;
	}
	
	static boolean isCjkPunc(char ch) {
		if('、' <= ch && ch <= '〃' || '〝' <= ch && ch <= '〟')
			return true;
		return false;
	}


	static boolean isCnSymbol(char ch) {
		if('〄' <= ch && ch <= '〜' || '〠' <= ch && ch <= '〿')
			return true;
		return false;
	}


	static boolean isEnPunc(char ch) {
		if('!' <= ch && ch <= '"' || ch == '\'' || ch == ',' || ch == '.' || ch == ':' || ch == ';' || ch == '?')
			return true;
		return false;
	}


	static boolean isEnSymbol(char ch) {
		if(ch == '@' || ch == '-' || ch == '/' || '#' <= ch && ch <= '&' || '(' <= ch && ch <= '+' || '<' <= ch && ch <= '>' || '[' <= ch && ch <= '`' || '{' <= ch && ch <= '~')
			return true;
		return false;
	}


	static boolean isPunctuation(char ch) {
		if(isCjkPunc(ch) || isEnPunc(ch) || '‘' <= ch && ch <= '‟' || ch == '！' || ch == '＂' || ch == '＇' || ch == '，' || ch == '：' || ch == '；' || ch == '？' || ch == '｡' || ch == '．' || ch == '･')
			return true;
		return false;
	}


	static boolean isSymbol(char ch) {
		// Also counts the ASCII space and the ideographic space as symbols.
		if(isCnSymbol(ch) || isEnSymbol(ch) || '‐' <= ch && ch <= '‗' || '†' <= ch && ch <= '‧' || '⬀' <= ch && ch <= '⯿' || '＃' <= ch && ch <= '＆' || '（' <= ch && ch <= '＋' || ch == '\uff0d' || ch == '／' || '＜' <= ch && ch <= '＞' || ch == '＠' || ch == '･' || '［' <= ch && ch <= '｀' || '｛' <= ch && ch <= '\uff60' || ch == '｢' || ch == '｣' || ch == ' ' || ch == '　')
			return true;
		return false;
	}
	
	
	/**
	 * Returns an empty string for list entries of any other type; playlist entries use the display
	 * name of their audio.
	 */
	protected String getMediaInfoName(MediaList mediaList,int position){
		MediaList list = mediaList;
		String name = "";
		IMediaInfo info = list.get(position);
		if(info instanceof AudioInfo){
			name = ((AudioInfo)info).displayName();
		}else if(info instanceof PlaylistItem){
			name = ((PlaylistItem)info).audioInfo().displayName();
		}else if(info instanceof AlbumInfo){
			name = ((AlbumInfo)info).name();
		}else if (info instanceof ArtistInfo) {
			
			name = ((ArtistInfo) info).name();
		} else if(info instanceof StyleInfo){
			name = ((StyleInfo)info).name();
		} 
		return name;
	}
	
	@Override
	public int getPositionForSection(int positin, MediaList mediaList) {
		// Letter sections map to key index + 10 and the '#' section to 50, for example section 2
		// ('C') searches for key 12.
		if(positin == 26)
			positin = 50;
		else
			positin += 10;
		
		int lastPinyin = -1000;
		int begin = 0;
		int end = mediaList.size();
		if(end == 0){
			return 0;
		}
		// Assumes the list is sorted by key; each pass halves [begin, end) toward the target, and
		// an absent key stops when one slot remains, returning that position instead. Example:
		// with size 8 the first probe is index 4; a key above the target moves end to 4, so the
		// next probe is index 2.
		while(lastPinyin != positin && begin != end-1){ //直至找到同拼音或列表剩余一个
			if(lastPinyin != -1000){//非初次进入循环
				if(lastPinyin > positin){
					end = (begin + end)/2;
				}else{
					begin = (begin + end)/2;
				}
			}
			
			String mediaInfoName = getMediaInfoName(mediaList,((begin + end)/2));
			lastPinyin = PinyinUtil.getInstance().getPinyinRealFirstchar(mediaInfoName);
		}
		int result = (begin + end)/2;
		int laststringPinyin;//前一个音乐的拼音首字符
		
		if(result == 0)
			laststringPinyin = -1;
		else{
			String lastpinyinName = getMediaInfoName(mediaList,(result - 1));
			laststringPinyin = PinyinUtil.getInstance().getPinyinRealFirstchar(lastpinyinName);
		}
		// Binary search may land anywhere inside a run of equal keys, so this steps back while the
		// previous item has the same key; at index 0 the previous key is taken as -1, which ends
		// the loop.
		while(lastPinyin == laststringPinyin && result != 0){
			result -= 1;
			String preMusicName = "!@#$%null";
			if(result != 0){
				preMusicName = getMediaInfoName(mediaList,result - 1);
			}
			laststringPinyin = preMusicName.equals("!@#$%null") ? -1 : PinyinUtil.getInstance().getPinyinRealFirstchar(preMusicName);
		}
		return result;
	} 
	
	// 显示16进制  
    protected String getUnicode(String s) {
    	String result = null;
    	if(!s.isEmpty()){
	        try {
	            StringBuffer out = new StringBuffer("");  
	            byte[] bytes = null;
	            if(Build.VERSION.SDK_INT >= 27){
	            	bytes = s.getBytes("UnicodeLittleUnmarked");
	            }else{
	            	bytes = s.getBytes("unicode");
	            }
	            for (int i = 0; i < bytes.length - 1; i += 2) {  
	                out.append("\\u");  
	                String sTemp = Integer.toHexString(bytes[i + 1] & 0xff);  
	                String str = Integer.toHexString(bytes[i] & 0xff);
	                int count = sTemp.length();
	                for (int j = 0; j < 2 - count; j++) {  
	                    out.append("0");   
	                }  
	                out.append(sTemp);  
	                count = str.length();  
	                for (int k = 0; k < 2 - count; k++) {  
	                    out.append("0");  
	                }  
	                out.append(str);  
	            }  
	            // Below API 27 the first six-character escape is dropped when more follow; from 27
	            // the whole escape string is kept.
	            if(out.toString().length() > 6){
	            	String resultV27 = out.toString().length() <= 6 ? out.toString() : out.toString();
	            	String resule = out.toString().length() <= 6 ? out.toString() : out.toString().substring(6);
	                result = Build.VERSION.SDK_INT >= 27 ? resultV27 : resule;
	            }else{
	            	result = out.toString();
	            }
	        } catch (UnsupportedEncodingException e) {  
	            e.printStackTrace();  
	        }
    	}
        return result;  
    } 
    
    /**
     * Prints checkIsSymbol results for sample English and Chinese symbols; only the first
     * character of each sample is tested, so "……" checks a single '…'.
     */
    private void testCheckIsSymbol(){
    	String[] eSymbols = new String[]{",", ".", "/", "!", "@", "#", "$", "%", "^", "&"};
    	String[] cSymbols = new String[]{"，", "。", "、", "！", "@", "#", "￥", "%", "……", "&"};
    	
    	System.out.println("####################################################");
    	for (String encodStr : eSymbols) {
    		boolean isSymbol = checkIsSymbol(encodStr.charAt(0));
            System.out.println("tag-n debug 4-24 isSymbol checkIsSymbol  " + encodStr + " " + isSymbol);
		}
        for (String encodStr : cSymbols) {
        	boolean isSymbol = checkIsSymbol(encodStr.charAt(0));
        	System.out.println("tag-n debug 4-24 isSymbol checkIsSymbol  " + encodStr +" "+ isSymbol);
        }
        System.out.println("####################################################");
    }
}
