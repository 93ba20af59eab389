/*
 * Base sort policy: compares names and derives first-character keys through PinyinUtil, builds the
 * A to Z plus '#' section labels, and finds where a section starts in a list.
 * getPositionForSectionInNormal binary-searches a list it expects in ascending order of the key
 * getPinyinRealFirstchar gives each display name, then walks back to the first item with that key.
 * Static helpers headed by checkIsSymbol classify a char as symbol or punctuation by code ranges
 * and a regex. Subclasses override getKeyForSort and compare while reusing the string helpers
 * here.
 */
package com.zalvira.music.sydavik.sort;

import android.os.Build;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.PinyinUtil;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.AlbumArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultSortPolicy implements ISortUtil{
    /**
     * Cache for getSections, filled on the first call and shared by later calls.
     */
    protected Object[] sections;
    PinyinUtil mPinyinUtil = PinyinUtil.getInstance();
    /**
     * Matches when the tested text ends with one of these ASCII or full-width punctuation
     * characters; checkIsSymbol uses it as the last check.
     */
    static Pattern PATPUNC = Pattern.compile(
            "[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]$");
    /**
     * Section labels in index order; index 26 is '#', which getPositionForSectionInNormal maps to
     * key 50.
     */
    protected String mSectionsString =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    /**
     * True if any of three checks hits: the range tests in isSymbol, those in isPunctuation, or
     * the PATPUNC regex on the single char.
     */
    public static  boolean checkIsSymbol( char theChar){
        if(isSymbol( theChar )){
            return true;
        }

        if( isPunctuation( theChar ) ){
            return true;
        }

        Matcher mat = PATPUNC.matcher( String.valueOf( theChar ) );
        return mat.find();

    }

    /**
     * Tries the CJK and half-width punctuation helpers, one fixed range, then a set of full-width
     * code points; any other char gives false.
     */
    public static boolean isPunctuation( final char theChar ){
        //CJK 标点
        if(isCjkPunc(theChar)){
            return true;
        }
        //半角标点
        if(isEnPunc(theChar)){
            return true;
        }

        //0x2018 -- 0x201F
        if(0x2018 <= theChar && theChar <= 0x201F){
            return true;
        }

        //全角标点
        switch (theChar) {
            case 0xFF1F:
            case 0xFF0C:
            case 0xFF0E:
            case 0xFF01:
            case 0xFF02:
            case 0xFF07:
            case 0xFF1A:
            case 0xFF1B:
            case 0xFF61:
            case 0xFF65:
                return true;
            default:
                break;
        }

        return false;
    }


    /**
     * Any range hit returns true at once, so the order of the tests only affects speed; both kinds
     * of space also count as symbols.
     */
    public static boolean isSymbol( final char theChar ){
        //CJK 符号
        if(isCnSymbol(theChar)){
            return true;
        }

        //半角符号
        if(isEnSymbol(theChar)){
            return true;
        }

        //0x2010      0x2017
        if(0x2010 <= theChar && theChar <= 0x2017){
            return true;
        }

        //0x2020      0x2027
        if(0x2020 <= theChar && theChar <= 0x2027){
            return true;
        }

        //0x2B00      0x2BFF
        if(0x2B00 <= theChar && theChar <= 0x2BFF){
            return true;
        }

        //0xFF03      0xFF06
        if(0xFF03 <= theChar && theChar <= 0xFF06){
            return true;
        }

        //0xFF08      0xFF0B		半角全角 括号、加减号
        if(0xFF08 <= theChar && theChar <= 0xFF0B){
            return true;
        }

        //全角符号
        if((theChar == 0xFF0D || theChar == 0xFF0F) ||
                (0xFF1C <= theChar && theChar <= 0xFF1E) ||
                (theChar == 0xFF20 || theChar == 0xFF65) ||
                (0xFF3B <= theChar && theChar <= 0xFF40) ||
                (0xFF5B <= theChar && theChar <= 0xFF60) ||
                (theChar == 0xFF62 || theChar == 0xFF63)
        )
        {return true;}

        if(theChar == 0x20 || theChar == 0x3000 ){
            //半角空格，全角空格
            return true;
        }

        return false;
    }

    public static  boolean isCjkPunc( final char theChar){
        if(0x3001 <= theChar && theChar <= 0x3003 ){
            return true;
        }

        if(0x301D <= theChar && theChar <= 0x301F ){
            return true;
        }

        return false;
    }


    public static  boolean isCnSymbol( final char theChar ){
        //0x3004 -- 0x301C
        if(0x3004 <= theChar && theChar <= 0x301C){
            return true;
        }

        //0x3020 -- 0x303F
        if(0x3020 <= theChar && theChar <= 0x303F){
            return true;
        }
        return false;
    }


    public static boolean isEnPunc( final char theChar ){
        if(0x21 <= theChar && theChar <= 0x22 ){return true;}

        switch (theChar) {
            case 0x2C:
            case 0x27:
            case 0x2E:
            case 0x3A:
            case 0x3B:
            case 0x3F:
                return true;
            default:
                break;
        }

        return false;
    }


    public static boolean isEnSymbol( final char theChar ){
        if(theChar == 0x40){
            return true;
        }

        if(theChar == 0x2D || theChar == 0x2F){
            return true;
        }

        if(0x23 <= theChar && theChar <= 0x26 ){return true;}

        if(0x28 <= theChar && theChar <= 0x2B ){return true;}


        if(0x3C <= theChar && theChar <= 0x3E ){return true;}

        if(0x5B <= theChar && theChar <= 0x60 ){return true;}

        if(0x7B <= theChar && theChar <= 0x7E ){return true;}

        return false;
    }


    /**
     * Prints checkIsSymbol results for ten ASCII and ten full-width characters to standard output;
     * nothing is returned or asserted.
     */
    private void testCheckIsSymbol(){
        String [] cnchars = { "," , "." , "/" , "!" , "@" , "#" , "$" , "%" , "^" , "&" };

        String [] textchars = { "，" , "。" , "、" , "！" , "@" , "#" , "￥" , "%" , "……", "&" };

        System.out.println( "####################################################" );

        for( int i = 0 ; i < 10 ; i++ ){
            String text = cnchars[i];
            char theChar = text.charAt(0);
            System.out.println( "tag-n debug 4-24 isSymbol checkIsSymbol  " + text + " " + checkIsSymbol( theChar ) );
        }
        for( int i = 0 ; i < 10 ; i++ ){
            String text = textchars[i];
            char theChar = text.charAt(0);
            System.out.println( "tag-n debug 4-24 isSymbol checkIsSymbol  " + text + " " + checkIsSymbol( theChar ) );
        }


        System.out.println( "####################################################" );
        return;
    }



    @Override
    public long StringToAscII3(String text) {
        return mPinyinUtil.StringToAscII3(text);
    }

    /**
     * Compares by name through compare(String, String), so a null name is treated as empty.
     */
    @Override
    public int compare(AudioItem item1, AudioItem item2)
    {
        return compare(item1.name ,item2.name);
    }

    @Override
    public int convertToOrgKey(long keyL)
    {
        return mPinyinUtil.convertToOrgKey( keyL);
    }

    /**
     * Keys on the file name alone via Util.StringToAscII2, so files with the same name in
     * different folders get the same key.
     */
    @Override
    public long getFileNameSortKey(File file) {
        return Util.StringToAscII2(file.getName());
    }

    /**
     * Default key is the first-character key PinyinUtil gives the item name; subclasses replace
     * it.
     */
    @Override
    public int getKeyForSort( AudioItem audioItem )
    {
        return mPinyinUtil.getPinyinRealFirstchar(audioItem.name);
    }


    /**
     * Picks the text by runtime type: audio and playlist entries use the audio display name, and
     * album, artist, style and album-artist entries use their name. Any other type gives an empty
     * string.
     */
    public String getMediaInfoName( MediaList mList,  int _position ){
        IMediaInfo mediaInfo = mList.get( _position ) ;

        if(mediaInfo instanceof AudioInfo){
            return ((AudioInfo)mediaInfo).displayName();
        }else
        if(mediaInfo instanceof PlaylistItem){
            return ((PlaylistItem)mediaInfo).audioInfo().displayName();
        }else
        if(mediaInfo instanceof AlbumInfo){
            return ((AlbumInfo)mediaInfo).name();
        }else
        if(mediaInfo instanceof ArtistInfo){
            return ((ArtistInfo)mediaInfo).name();
        }else
        if(mediaInfo instanceof StyleInfo){
            return ((StyleInfo)mediaInfo).name();
        }else
        if(mediaInfo instanceof AlbumArtistInfo){
            return ((AlbumArtistInfo)mediaInfo).name();
        }else {
            return "";
        }
    }


    /**
     * Section 0 gives key 10, section 25 key 35 and section 26 key 50; the search then halves the
     * range between minPostion and maxPostion until a probe has that key.
     */
    @Override
    public int getPositionForSectionInNormal(int sectionIndex, MediaList mList )
    {
        int key = sectionIndex == 26 ? 50 :sectionIndex + 10;

        int size_ = mList.size();
        int minPostion = 0 ;
        int maxPostion = size_;

        // An empty list returns 0 before any probe.
        if (size_ == 0) {
            return 0 ;
        }

        // -1000 marks that nothing has been probed yet, so the first pass skips the narrowing
        // step.
        int finalPostion = -1000;

        String name = "";

        while( finalPostion != key  ){

            // Stops once the range is a single slot; when no item has the target key, the key
            // found there differs from it.
            if( minPostion == ( maxPostion - 1 ) ){
                break;
            }

            if( finalPostion != -1000){
                if(finalPostion > key ){
                    // Narrowing reuses the last probed index as the new bound. Example: size 8 and
                    // target 12; the probe at 4 has key 15, so maxPostion becomes 4 and the next
                    // probe is 2.
                    maxPostion = (maxPostion + minPostion)/2;
                }else{
                    minPostion = (maxPostion + minPostion)/2;
                }
            }

            int index_pos  = (minPostion + maxPostion)/2;

            name =  getMediaInfoName( mList , index_pos );
            finalPostion = PinyinUtil.getInstance().getPinyinRealFirstchar(name);
        }

        //向前回退到同一key的第一项
        int curpos = (minPostion + maxPostion)/2;
        // curpos equals the last probed index, because the bounds are not changed after that
        // probe; nextkey -1 means there is no earlier item to check.
        int nextkey = -1;

        if( curpos != 0 ){
            name = getMediaInfoName( mList , curpos - 1 );
            nextkey = PinyinUtil.getInstance().getPinyinRealFirstchar(name);
        }

        // Walks back while the previous item has the probe's key, so the result is the first item
        // of that run. Continuing the example, if items 1 and 2 have key 12 and item 0 has 10,
        // curpos moves from 2 to 1 and stops.
        while( finalPostion == nextkey && curpos != 0 ){
            //前一项为第0个时使用标记
            String nextFlag = "!@#$%" + "null";

            // When curpos is 1 the only earlier item is 0, so the flag is used instead; after the
            // decrement nextkey becomes -1 and the loop ends with 0.
            name = curpos - 1 == 0 ? nextFlag : getMediaInfoName( mList , curpos - 2 );

            curpos--;

            if( name.equals(nextFlag) ){
                nextkey = -1;
                continue;
            }

            nextkey = PinyinUtil.getInstance().getPinyinRealFirstchar(name);

        }

        return curpos;
    }


    @Override
    public int getPositionForSectionInSpecialSort(int sectionIndex, MediaList mList) {
        return getPositionForSectionInNormal( sectionIndex , mList);
    }

    @Override
    public Object[] getSections()
    {
        // Built once; later calls return the same array instance, so every caller shares it.
        if (sections == null )
        {
            sections = new String[mSectionsString.length()];
            for ( int i = 0;   i < mSectionsString.length();  i++ )
            {
                sections[i] =  String.valueOf(mSectionsString.charAt(i));
            }
        }
        return sections;
    }

    @Override
    public Object[] getSectionsInSpecialSort() {
        return getSections();
    }
    @Override
    public long getSortValue( int ascII1, int ascII2 )
    {
        return mPinyinUtil.convertToSortedLong2( ascII1, ascII2 );
    }

    public String getUnicode(String s) {
        if (s.isEmpty()) {
            return null;
        }
        try {
            StringBuffer sb = new StringBuffer("");
            byte[] bs;
            // API 27 and up use a charset with no byte-order mark. Below that, the first six
            // characters (one escape) are cut off when the result is longer than one escape.
            if (Build.VERSION.SDK_INT >= 27) {
                bs = s.getBytes("UnicodeLittleUnmarked");
            } else {
                bs = s.getBytes("unicode");
            }
            for (int i = 0; i < bs.length-1; i+=2) {
                sb.append("\\u");
                String high = Integer.toHexString(bs[i+1] & 0xff);		//先高后低  -->则字符顺序是正确的(编码展示顺序)
                String low =  Integer.toHexString(bs[i] & 0xff);		//先低后高  --> 则需要倒转一下
                for ( int x=high.length(); x < 2; x++) {
                    sb.append("0");
                }
                sb.append(high);
                for ( int y=low.length(); y < 2; y++) {
                    sb.append("0");
                }
                sb.append(low);
            }
            if (sb.toString().length() <= 6) {
                return sb.toString();
            } else {
                if (Build.VERSION.SDK_INT >= 27) {
                    return sb.toString();
                } else {
                    return sb.toString().substring(6);
                }
            }


        } catch (UnsupportedEncodingException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    @Override
    public String stringToAscII3ForUnlimitedLength(String text) {
        return mPinyinUtil.StringToAscII3ForUnlimitedLength(text);
    }

    @Override
    public int compare(String lhs, String rhs)
    {
        // Null counts as empty, and equal strings return 0 without calling PinyinUtil, so null and
        // "" compare equal.
        if ( lhs == null )
            lhs = "";

        if ( rhs == null )
            rhs = "";

        if ( lhs.equals( rhs ) ){
            return 0;
        }

        int ret = mPinyinUtil.compare(lhs,rhs);

        return ret;
    }
}
