/*
 * Loads timed lyric lines for a song, either from a path or URL or from a lyric string already in
 * memory, into a list of SongLrc entries ordered by time. readLRC picks an SMB, HTTP(S) or local
 * reader from the form of the path, and each reader first turns the audio path into the matching
 * ".lrc" path. Local files and strings go through LrcParser and become entries in key order. SMB
 * and HTTP content is split by hand into one entry per time tag and sorted by time. Every reader
 * adds to the one shared LrcList and reports its outcome as a status string such as "OK" or the
 * name of the caught exception.
 */
package com.zalvira.music.ui.lyric;

import android.content.Context;

import com.zalvira.music.R;
import app.media.LrcParser;

import info.monitorenter.cpdetector.io.ASCIIDetector;
import info.monitorenter.cpdetector.io.CodepageDetectorProxy;
import info.monitorenter.cpdetector.io.JChardetFacade;
import info.monitorenter.cpdetector.io.ParsingDetector;
import info.monitorenter.cpdetector.io.UnicodeDetector;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

import org.mozilla.universalchardet.UniversalDetector;

import winson.cuelib.CueParser;
import com.zalvira.music.tools.CodingAssistantTools;

public class LrcProcess {

    /**
     * Raw lyric text, set only by the local-file and string paths; the SMB and HTTP readers leave
     * it unchanged.
     */
    private String lrc;
    /**
     * The next entry to fill in the hand-split readers; after each entry is added a new instance
     * takes its place, so no entry object is shared.
     */
    private SongLrc mSongLrc;
    /**
     * Created once in the constructor and never reassigned, so the list from getSongLrcList sees
     * every later clear and refill.
     */
    private ArrayList<SongLrc> LrcList; //存放歌词列表对象

    /**
     * Used only to load the localized string that replaces the fixed marker phrase in lyric text.
     */
    private Context mContext;

    public LrcProcess(Context context){
        mContext=context;
        //实例化
        mSongLrc = new SongLrc();
        LrcList = new ArrayList<SongLrc>();
    }

    /**
     * 读取歌词
     */
    public String readLRC(String url){
        // Cleared before dispatching, so results from an earlier song never mix with this one.
        LrcList.clear();
        String resultString = "OK";
        // The scheme is matched anywhere in the string, not just at the start, and SMB is tested
        // before HTTP.
        if(url.contains("smb://")) {
            ///smb路径
            resultString = readSmbLRC(url);
        }else if(url.contains("http://")||url.contains("https://")){
            ///网络路径
            resultString = readHttpLRC(url);
        }else{
            resultString = readLocalLrc(url);
        }
        return resultString ;
    }

    /**
     * Reads a local lyric file with the same base name as the audio path; a missing file gives
     * "Unknown", not an exception name.
     */
    private String readLocalLrc(String url){
        String resultString = "OK";
        int index = url.lastIndexOf(".");
        String target = ".lrc";
        String result="null";
        if(index!=-1){
            result=url.substring(0,index);
        }
        // With no dot the base becomes the literal "null", so the lookup is for "null.lrc";
        // "/music/a.mp3" becomes "/music/a.lrc".
        url =result + target;
        File file = new File(url);
        if(file.exists()){
            try {
                 lrc =readFile(file);
                 // The fixed marker phrase is swapped for the localized resource string before
                 // parsing, so the shown lyric carries the translated text.
                 if(lrc.contains("该歌词不支持自动滚动")){
                     lrc = lrc.replaceAll("该歌词不支持自动滚动",mContext.getString(R.string.the_lyrics_do_not));
                 }
                // Entries come back in LrcParser's TreeMap key order, so no extra sort is done
                // here.
                List list = getSongLrcs(lrc);
                LrcList.addAll(list);
            }catch (FileNotFoundException e1){
                resultString = "FileNotFoundException";
            }catch (IOException e2){
                resultString = "IOException";
            }catch (NullPointerException e3){
                resultString = "NullPointerException";
            }
        }else{
            resultString = "Unknown";
        }
        return resultString ;
    }

    /**
     * Parses lyric text already in memory; any exception during replacement or parsing is printed
     * and reported as "Unknown".
     */
    public String readLrcString(String lrcStr){
        String result = "OK";
        this.lrc = lrcStr;
        LrcList.clear();
        try {
            if(lrc.contains("该歌词不支持自动滚动")){
                lrc = lrc.replaceAll("该歌词不支持自动滚动",mContext.getString(R.string.the_lyrics_do_not));
            }
                List list = getSongLrcs(lrc);
                LrcList.addAll(list);
        }catch (Exception e){
            e.printStackTrace();
            result = "Unknown";
        }
        return result;
    }

    /**
     * 按检测到的编码读取整个歌词文件
     */
    public String readFile(File file) throws IOException {

        String systemEncoding="";
        try {
            // If detection fails with an I/O, null or index error, GBK is used; an encoding name
            // that the detector returns is passed through unchecked.
            systemEncoding=getEncoding(file.getAbsolutePath());//检测文件编码
        } catch (IOException e) {
            systemEncoding="GBK";
        }
        catch (NullPointerException e){
            systemEncoding="GBK";
        }
        catch (ArrayIndexOutOfBoundsException e){
            systemEncoding="GBK";
        }

        // The buffer is sized from the file length and filled by a single read call, then decoded
        // with the chosen encoding.
        byte [] byteContent = new byte[(int)file.length()];//获取的bytes

        FileInputStream fis = new FileInputStream(file);//读取文件
        fis.read(byteContent,0,byteContent.length);
        fis.close();
        return new String(byteContent,systemEncoding);

    }

    public String getLrc() {
        return lrc;
    }

    /**
     * Turns the parser's map of Integer key to String line into SongLrc entries; a null map gives
     * an empty list.
     */
    private List<SongLrc> getSongLrcs(String str){
        TreeMap tree = LrcParser.parse(str);
        List list = new ArrayList();
        if (tree != null) {
            for (Iterator iterator = tree.entrySet().iterator(); iterator.hasNext(); ) {
                SongLrc songlrc = new SongLrc();
                Map.Entry entry = (Map.Entry) iterator.next();
                // Values containing the "**additional_time**" marker become entries with time -1
                // whose text is the map key written as a decimal string, not a lyric line.
                if(((String)entry.getValue()).contains("**additional_time**")){
                    songlrc.setLrc_time(-1);
                    songlrc.setLrc(String.valueOf((Integer)entry.getKey()));
                }else{
                    songlrc.setLrc_time(((Integer) entry.getKey()));
                    songlrc.setLrc(((String) entry.getValue()));
                }
                list.add(songlrc);
            }
        }
        return list;
    }

    /**
     * 解析LRC歌词
     */
    private String readLocalLRC(String url) {
        // Line-by-line reader for a local ".lrc" file, using the same path rewrite and GBK
        // fallback as readLocalLrc, with parsing done in place instead of through LrcParser.
        int index = url.lastIndexOf(".");
        String target = ".lrc";
        String result="null";
        if(index!=-1){
            result=url.substring(0,index);
        }
        url =result + target;
        File file = new File(url);
        String resultString = "OK";
        if(file.exists()){
            String systemEncoding="GBK";//默认编码为GBK
            try {
                systemEncoding=getEncoding(file.getAbsolutePath());//检测文件编码
            } catch (IOException e) {
                systemEncoding="GBK";

            }
            catch (NullPointerException e){
                systemEncoding="GBK";

            }

            FileInputStream stream ;
            try {
                stream = new FileInputStream(file);
                InputStreamReader read = new InputStreamReader(stream,systemEncoding);//按检测到的编码读取
                BufferedReader buffread = new BufferedReader(read);
                String s = "";
                // Each line is rewritten so "[00:12.34][01:05.20]Hi" becomes
                // "00:12.34@01:05.20@Hi", which splits into ["00:12.34", "01:05.20", "Hi"].
                while ((s = buffread.readLine()) != null) {
                    s = s.replace("[", "");
                    s = s.replace("]", "@");
                    String[] last = s.split("@");
                    // At least one tag plus text is needed, and the first tag must parse as a
                    // time; "[ti:Name]" splits to one part and "[00:12.34]" with no text also
                    // splits to one part, so both are skipped.
                    if(last.length>1 && TimeStr(last[0]) >= 0){
                        for(int i = 0;i < last.length - 1;i++){
                            /**
                             * List中放入SongLRC对象
                             */
                            mSongLrc.setLrc(last[last.length - 1]);
                            // Each tag before the text becomes its own entry, so the example line
                            // gives two entries, at 12340 ms and 65200 ms, both showing "Hi".
                            int lr_time = TimeStr(last[i]);
                            mSongLrc.setLrc_time(lr_time);
                            LrcList.add(mSongLrc);
                            //实例化
                            mSongLrc = new SongLrc();
                        }
                    }
                }
                buffread.close();
                read.close();
                stream.close();
                // Multi-tag lines add out-of-order times, so the whole list is sorted by time at
                // the end.
                Collections.sort(LrcList,new SortComparator());
            }catch (FileNotFoundException e1){
                resultString = "FileNotFoundException";
            }catch (IOException e2){
                resultString = "IOException";
            }catch (NullPointerException e3){
                resultString = "NullPointerException";
            }
        }else{
            resultString = "Unknown";
        }
        return resultString ;
    }

    /**
     * Orders entries by ascending time; for times 5000 and 3000 the result is -(3000 - 5000) =
     * 2000, which puts the 3000 entry first.
     */
    @SuppressWarnings("rawtypes")
    public class SortComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            SongLrc s0 = (SongLrc) arg0;
            SongLrc s1 = (SongLrc) arg1;
            return -(s1.getLrc_time() - s0.getLrc_time());
        }
    }

    /**
     * 解析smb LRC歌词
     */
    private String readSmbLRC(String url) {
        String target = ".lrc";
        String resultString = "OK";
        // The first 8 characters of the URL are dropped before the extension is swapped for
        // ".lrc".
        String path = url.substring(8);
        url = path.substring(0, path.lastIndexOf(".")) + target;
        SmbFile file = null;
        try {
            file = new SmbFile(url);
            // A missing remote file returns at once; an SmbException from the existence check only
            // records a status and reading still goes on.
            if(!file.exists())
                return "SmbFile is !exists";
        }
        catch (SmbException e){
            resultString = "SmbException";
        }
        catch (MalformedURLException e1){
            resultString = "MalformedURLException";
        }
        catch (NullPointerException e2){
            resultString = "NullPointerException";
        }

        if(file==null)
            return "file is null";

        String systemEncoding="GBK";//默认编码为GBK
        try {
            SmbFileInputStream smbFileInput = new SmbFileInputStream(file);
            // The encoding is sniffed from its own stream, and if anything fails GBK stays in
            // place and the status becomes "file is null".
            systemEncoding = CueParser.getFileEncode(new BufferedInputStream(smbFileInput),200);
        }catch (Exception e){
            resultString = "file is null";
        }

        try {
            // A fresh stream is opened for the actual read, because the sniffing stream has
            // already been consumed.
            InputStream stream = new SmbFileInputStream(file);
            InputStreamReader read = new InputStreamReader(stream,systemEncoding);//按检测到的编码读取
            BufferedReader buffread = new BufferedReader(read);
            String s = "";
            while ((s = buffread.readLine()) != null) {
                // Stops the read with an IOException once too much untagged text has piled up, so
                // a non-lyric response ends as the "IOException" status.
                checkInvalidResponse(s);
                s = s.replace("[", "");
                s = s.replace("]", "@");
                String[] last = s.split("@");
                if(last.length>1&&TimeStr(last[0])>=0){
                    for(int i = 0;i < last.length - 1;i++){
                        /**
                         * List中放入SongLRC对象
                         */
                        mSongLrc.setLrc(last[last.length - 1]);
                        int lr_time = TimeStr(last[i]);
                        mSongLrc.setLrc_time(lr_time);
                        LrcList.add(mSongLrc);
                        //实例化
                        mSongLrc = new SongLrc();
                    }
                }
            }
            buffread.close();
            read.close();
            stream.close();

            Collections.sort(LrcList,new SortComparator());
        }catch (FileNotFoundException e1){
            resultString = "FileNotFoundException";
        }catch (IOException e2){
            resultString = "IOException";
        }catch (NullPointerException e3){
            resultString = "NullPointerException";
        }
        return resultString ;
    }

    /**
     * 解析Http LRC歌词
     */
    private String readHttpLRC(String url) {
        URL myURL =null;
        InputStream inStream = null;
        String result = "OK";
        // Source markers are stripped first; "[common]" is 8 characters and "[onedrive]" is 10.
        if(url.startsWith("[common]")){//路径可能以[common]或者[onedrive]开头,去掉这个标识
            url = url.substring(8);
        }
        // OneDrive URLs are used as given, while other URLs have their extension replaced by
        // ".lrc", just as local paths do.
        if (url.startsWith("[onedrive]")){
            url = url.substring(10);
        }else {
            int index = url.lastIndexOf(".");
            String target = ".lrc";
            String tempUrl = "null";
            if (index != -1) {
                tempUrl = url.substring(0, index);
            }
            url = tempUrl + target;
        }
        try {
            // The encoding check opens its own connection to the same URL before the main request
            // is made.
            String systemEncoding=getHttpEncoding(url);//检测歌词编码
            myURL = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) myURL.openConnection();
            // Only one 302 redirect is followed, and the 15-second timeouts are set only on the
            // redirected connection.
            if (connection.getResponseCode() == 302) {
                // 重定向之后的链接
                String newUrl = connection.getHeaderField("Location");
                connection.disconnect();
                connection = (HttpURLConnection) new URL(newUrl).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
            }
            //读取LRC歌词文件
            inStream = connection.getInputStream();
            InputStreamReader read = new InputStreamReader(inStream,systemEncoding);//按检测到的编码读取
            BufferedReader buffread = new BufferedReader(read);
            String s = "";
            while ((s = buffread.readLine()) != null) {
                checkInvalidResponse(s);
                s = s.replace("[", "");
                s = s.replace("]", "@");
                String[] last = s.split("@");
                if(last.length > 1 && TimeStr(last[0]) >= 0){
                    for(int i = 0;i < last.length - 1;i++){
                        /**
                         * List中放入SongLRC对象
                         */
                        mSongLrc.setLrc(last[last.length - 1]);
                        int lr_time = TimeStr(last[i]);
                        mSongLrc.setLrc_time(lr_time);
                        LrcList.add(mSongLrc);
                        //实例化
                        mSongLrc = new SongLrc();
                    }
                }
            }
            buffread.close();
            read.close();
            inStream.close();
            Collections.sort(LrcList,new SortComparator());
        }catch (FileNotFoundException e1){
            result = "FileNotFoundException";
        }catch (IOException e2){
            result = "IOException";
        }catch (NullPointerException e3){
            result = "NullPointerException";
        }catch (OutOfMemoryError error){//内存溢出异常捕获,进行强制垃圾回收
            result = "OutOfMemoryError";
            System.gc();//提醒系统即时清理内存,不一定有用
            System.runFinalization();
        }
        return result ;
    }

    /**
     * Running total of the lengths of untagged lines; it is an instance field, so it carries over
     * between reads until a tagged line or an overflow resets it.
     */
    int mLoopMaxLength=0;

    /**
     * A line with both "[" and "]" resets the total, and other lines add their length; three
     * untagged 250-character lines reach 250, 500 and then 750, which passes 700 and throws.
     */
    private void checkInvalidResponse(String line) throws IOException {
        if(mLoopMaxLength<=700){//累计不含时间标签的行长度,遇到含标签的行则清零
            if(line.contains("[")&&line.contains("]")){
                mLoopMaxLength=0;
            }else
            mLoopMaxLength+=line.length();
        }
        if(mLoopMaxLength>700){//内容太多,默认为返回内容错误
            // The total is reset before the throw, so the next read starts from zero.
            mLoopMaxLength=0;
            throw new IOException();

        }
    }

    /**
     * 判断Http LRC歌词编码格式
     */
    private String getHttpEncoding(String url) throws IOException {
        // The locale's default code page is the fallback when the sniffer returns null.
        String systemEncoding=getCodePage();
        URL myURL =null;
        InputStream inStream = null;
        myURL = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) myURL.openConnection();
        //读取LRC歌词文件
        inStream = connection.getInputStream();

        String encodeType = CueParser.getFileEncode(new BufferedInputStream(inStream),200);
        systemEncoding = (encodeType == null) ? systemEncoding : (encodeType);

        return systemEncoding;
    }

    /**
     * 判断LRC歌词编码格式
     */
    private String getEncoding(String path) throws IOException {
        // The file is fed to UniversalDetector in 1024-byte chunks until it ends or the detector
        // reports it is done.
        FileInputStream  fis = new FileInputStream (path);
        UniversalDetector det = new UniversalDetector(null);
        byte[] buf = new byte[1024];
        int nread;
        while ((nread = fis.read(buf)) > 0 && !det.isDone()) {
            det.handleData(buf, 0, nread);
        }
        det.dataEnd();

        String encoding = det.getDetectedCharset();
        // When the universal detector gives no answer, CodingAssistantTools makes a second guess
        // from the path.
        if (encoding == null) {
            encoding = CodingAssistantTools.getInstance().getEnconding(path);
        }

        return encoding;
    }

    /**
     * 时间转换
     */
    public int TimeStr(String timer){
        // Colons and dots both become "@", so "01:05.20" splits into ["01", "05", "20"]; exactly
        // three all-digit parts are required, otherwise the result is -1.
        timer = timer.replace(":", ".");
        timer = timer.replace(".", "@");
        String timedata[] = timer.split("@");
        if(timedata.length == 3 && timedata[0].matches("[0-9]+") && timedata[1].matches("[0-9]+") && timedata[2].matches("[0-9]+")){
            //分离出分、秒并转换为整型
            int minute = Integer.parseInt(timedata[0]);
            int second = Integer.parseInt(timedata[1]);
            int millisecond = Integer.parseInt(timedata[2]);
            //转换为毫秒数
            int currentTime = (minute * 60 + second)*1000 + (timedata[2].length() == 3 ? millisecond : millisecond*10);
            return currentTime;
        }
        return -1;
    }

    /**
     * Returns the shared list itself, which the next read clears and refills.
     */
    public ArrayList<SongLrc> getSongLrcList(){
        return LrcList;
    }

    public static String getCodePage() {

        Locale _locale = Locale.getDefault();
        String _charset = null;

        // The charset is chosen from the default locale's language and country, with UTF-8
        // whenever no branch matches.
        if ("zh".equals(_locale.getLanguage())) {
            if ("cn".equalsIgnoreCase(_locale.getCountry())) {
                _charset = "GB18030";

            } else if ("tw".equalsIgnoreCase(_locale.getCountry())
                    || "hk".equalsIgnoreCase(_locale.getCountry())) {
                _charset = "Big5";

            }

        } else if ("ko".equals(_locale.getLanguage())) {
            _charset = "Windows 949";

        } else if ("jp".equals(_locale.getLanguage())) {
            _charset = "Shift-JIS";

        }

        return (_charset == null) ? "UTF-8" : _charset;

    }

    /**
     * Built on first use, then shared by all instances; detectors are added in the order Unicode,
     * JChardet, ASCII, parsing.
     */
    private static CodepageDetectorProxy sDetector = null;
    public static String getFileEncode(String path)
    {
        if (sDetector == null)
        {
            sDetector = CodepageDetectorProxy.getInstance();
            sDetector.add(UnicodeDetector.getInstance());
            sDetector.add(JChardetFacade.getInstance());
            sDetector.add(ASCIIDetector.getInstance());
            sDetector.add(new ParsingDetector(false));
        }

        File file = new File(path);
        String charset = null;
        try
        {
            // The file is handed over as a URL; null is returned when nothing is detected or
            // detection throws.
            Charset c = sDetector.detectCodepage(file.toURI().toURL());
            if (c != null)
            {
                charset = c.name();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return charset;
    }

}
