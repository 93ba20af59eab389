/*
 * Finds the audio file that a cue sheet points to, and loads cue sheets over HTTP.
 * getCueSheetFromSmb turns an SMB path into an HTTP proxy URL. getCueSheetFromHttp first calls
 * getEncoding, which makes its own GET request to detect the charset, then opens a second
 * connection and parses the body with that charset. Each audio lookup reads only the first file
 * section of the sheet and resolves it against one of three sources: a list of HTTP paths, a list
 * of private-cloud items, or an SMB share. All methods are static and share no state.
 */
package com.zalvira.music.sydavik.utils;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.net.smb.SmbSessionFileManager;
import com.zalvira.music.sdk.net.smb.SmbUtils;
import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.privatecloudexplorer.IPrivateCloudItem;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cue.CueIndex;
import cue.CueSheet;
import cue.CueTrack;
import cue.EncodingDetector;
import cue.ParsedSection;

public class CueTool {

    /**
     * Returns null when getFileSections() is null or empty; otherwise never null, even when no listed path
     * matches. The uri must contain a '.', or the substring call throws.
     */
    public static String getCueAudioFileFromHttp(CueSheet cueSheet, String uri, List<String> listFilepath) {
        if( cueSheet.getFileSections() != null && ! cueSheet.getFileSections().isEmpty() ) {
            ParsedSection file = (ParsedSection) cueSheet.getFileSections().get(0);
            String type = file.getFileType();
            String uriWithoutExtension = uri.substring(0, uri.lastIndexOf("."));
            String resultPath = uriWithoutExtension + "." + type.trim().toLowerCase();
            // List.indexOf uses equals, so this first check is exact and case-sensitive.
            int index = listFilepath.indexOf(resultPath);
            if( index != -1 ) {
                return resultPath;
            }

            // The fallback collects listed paths that share the cue's base-name prefix. The cue
            // itself is skipped, compared case-insensitively.
            List<String> result = new ArrayList<>();
            for (String filepath : listFilepath) {
                if( filepath.equalsIgnoreCase(uri) ) {
                    continue;
                }
                // This is a prefix match, so a base of ".../album" also accepts ".../album2.flac".
                if( filepath.startsWith(uriWithoutExtension) ) {
                    result.add(filepath);
                    // A case-insensitive match of resultPath wins at once, even when earlier
                    // prefix matches were already collected.
                    if( filepath.equalsIgnoreCase(resultPath) ) {
                        return filepath;
                    }
                }
            }
            // Otherwise the first prefix match in list order is returned.
            if( result.size() > 0 ) {
                return result.get(0);
            }
            // Nothing matched, so the built path is returned even though the list does not contain
            // it.
            return resultPath;
        }
        return null;
    }

    /**
     * Looks first for the cue's base name with the extension from the sheet, compared
     * case-sensitively. It then looks for any other item with the same base name. Returns null if
     * getFileSections() is empty or the type is blank.
     */
    public static IPrivateCloudItem getCueAudioFileFromItemList(CueSheet cueSheet, IPrivateCloudItem item, List<IPrivateCloudItem> listItems) {
        if( cueSheet.getFileSections() != null && ! cueSheet.getFileSections().isEmpty() ) {
            ParsedSection file = (ParsedSection) cueSheet.getFileSections().get(0);
            String type = file.getFileType();
            if(android.text.TextUtils.isEmpty(type))
                return null;
            // Example: item "Live.cue" with type "WAVE" gives "Live.wave".
            String resultPath = item.nameWithoutExtension() + "." + type.trim().toLowerCase();

            for (IPrivateCloudItem item1 : listItems) {
                if( item1.nameWithExtension().equals(resultPath) ) {
                    return item1;
                }
            }

            for (IPrivateCloudItem item1 : listItems) {
                // The second pass needs an exact base-name match and skips the cue item by its
                // full name, ignoring case. The first such item in list order is returned,
                // whatever its extension.
                if( item1.nameWithoutExtension().equals(item.nameWithoutExtension()) && ! item1.nameWithExtension().equalsIgnoreCase(item.nameWithExtension()) ) {
                    return item1;
                }
            }
        }
        return null;
    }
    /**
     * Tries three candidates in order and returns the first that exists, else null. The first is
     * the listed name under getParent() with a lower-cased extension. The second is getPath() with the listed
     * extension as written. The third is getPath() with the extension mapped from getFileType().
     */
    public static SmbFile getCueAudioFileFromSmb(CueSheet cueSheet, String uri) throws MalformedURLException, SmbException {
        // The cue's own SmbFile supplies the folder for the first candidate and the path for the
        // other two.
        SmbFile smbFile = new SmbFile(uri);
        if( cueSheet.getFileSections() != null && ! cueSheet.getFileSections().isEmpty() ) {
            ParsedSection file = (ParsedSection) cueSheet.getFileSections().get(0);
            if( file.getFileName() != null ) {
                String filepath = file.getFileName().trim();
                String extension = Util.getExtension(filepath);
                if( extension != null ) {
                    filepath = Util.replaceFileExtension(filepath, extension.toLowerCase(Locale.getDefault()));
                }
                SmbFile result = new SmbFile(smbFile.getParent() + "/" + filepath);
                // exists() contacts the share. Its SmbException propagates to the caller, while a
                // plain false moves on to the next candidate.
                if( result.exists() ) {
                    return result;
                } else {
                    extension = Util.getExtension(file.getFileName());
                    if( extension != null ) {
                        result = new SmbFile( Util.replaceFileExtension(smbFile.getPath(), extension));
                        if( result.exists() ) {
                            return result;
                        }
                    }
                }
                result = new SmbFile( Util.replaceFileExtension(smbFile.getPath(), MediaFileAudioInfo.cueFileTypeToExtension.get(file.getFileType())));
                if( result.exists() ) {
                    return result;
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Same search as getCueAudioFileFromSmb, but through SmbSessionFileManager sessions. The uri
     * carries a suffix starting at "[Domain=", and that suffix is copied onto every candidate. The
     * listed file name in the cue's folder is tried first, then the cue's base name with each type
     * in RecorderL.supportTypeArray_File. Any exception ends the whole search with null, and so
     * does a uri without "[Domain=", because substring(-1) throws inside the try.
     */
    public static SmbSessionFileManager.SmbSessionFileV2 getCueAudioFileFromSmb2(CueSheet cueSheet, String uri) throws MalformedURLException, SmbException {
        if( cueSheet.getFileSections() != null && ! cueSheet.getFileSections().isEmpty() ) {
            ParsedSection file = (ParsedSection) cueSheet.getFileSections().get(0);
            if( file.getFileName() != null ) {
                String filepath = file.getFileName().trim();
                String extension = Util.getExtension(filepath);
                if( extension != null ) {
                    filepath = Util.replaceFileExtension(filepath, extension.toLowerCase(Locale.getDefault()));
                }

                try {
                    String filename = uri.substring(0,uri.lastIndexOf("/") + 1) + filepath ;
                    filename += uri.substring(uri.indexOf("[Domain=") );

                    com.zalvira.music.sdk.util.LogPlus.e( "###diskShareName->" + SmbUtils.getRealSmbPath(filename) );

                    SmbSessionFileManager.SmbSessionFileV2 smbSessionFileV2 = SmbSessionFileManager.getInstance().open(filename, "getCueAudioFileFromSmb2", 3, false);
                    // A null session falls through to the search by supported types.
                    if (null != smbSessionFileV2) {
                        return smbSessionFileV2;
                    }
                } catch (Exception e) {
                    LogPlus.e( "###err -> " + LogPlus.getStackTraceInfo(e));
                    HibyMusicSdk.printStackTrace(e);
                    return null;
                }

                for (String fileType: RecorderL.supportTypeArray_File) {
                    try {
                        //按支持的文件类型查找与 cue 同名的音频文件
                        String cueFilePath = SmbUtils.getRealSmbPath(uri);
                        String cueFileName = cueFilePath.substring(cueFilePath.lastIndexOf("/") + 1);
                        // This is the cue's file name with its extension swapped for the current
                        // fileType.
                        cueFileName = Util.replaceFileExtension(cueFileName, fileType);

                        String audioFilePath = cueFilePath.substring(0,cueFilePath.lastIndexOf("/") + 1) + cueFileName ;
                        String uriWithAccountPassword = audioFilePath + uri.substring(uri.indexOf("[Domain=") );

                        com.zalvira.music.sdk.util.LogPlus.e( "###audioFilePath->" + audioFilePath );
                        SmbSessionFileManager.SmbSessionFileV2 smbSessionFileV2 = SmbSessionFileManager.getInstance().open(uriWithAccountPassword, "getCueAudioFileFromSmb2", 3 );
                        if (null != smbSessionFileV2) {
                            return smbSessionFileV2;
                        }
                    } catch (Exception e) {
                        LogPlus.e( "###err -> " + LogPlus.getStackTraceInfo(e));
                        HibyMusicSdk.printStackTrace(e);
                        // An exception on one type stops the loop, so later types are not tried.
                        return null;
                    }
                }
                // This is reached only when every supported type opened to null.
                LogPlus.e("###cue 同名音频文件不存在###");
            }
        }
        return null;
    }

    public static CueSheet getCueSheetFromHttp(String filepath) throws MalformedURLException, IOException, ProtocolException, UnsupportedEncodingException {
        return getCueSheetFromHttp(filepath, null );
    }

    /**
     * Requests no extra headers; parsing then follows the same path as a direct HTTP cue.
     */
    public static CueSheet getCueSheetFromSmb(String path) throws MalformedURLException, SmbException, UnknownHostException, IOException, UnsupportedEncodingException {
        String httpUri = SmbUtils.getHttpProxyUrl(path);
        return getCueSheetFromHttp(httpUri);
    }

    /**
     * Returns null for any status other than 200 or 302. Each 302 is followed by recursion on its
     * "location" header with the same headers. No other redirect code is followed.
     */
    public static String getEncoding(String uri, Map<String, String> headers ) throws MalformedURLException, IOException, ProtocolException {
        URL url = new URL(uri);
        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept-Encoding" , "zh-CN");
        conn.setRequestProperty("Charset" , "utf-8");
        // These are set after the defaults, so a caller header with the same name replaces the
        // default value.
        if( headers != null  ) {
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> item = iterator.next();
                conn.setRequestProperty(item.getKey(), item.getValue());
            }
        }

        if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
            String newUrl = conn.getHeaderField("location");
            Log.i("CueTool", "getEncoding response code is 302, new url: "+newUrl);
            return getEncoding(newUrl, headers);
        } else if (conn.getResponseCode() == 200) {
            InputStream in = conn.getInputStream();

            BufferedInputStream bufferedInputStream = new BufferedInputStream(in);
            // A detected result holding several candidates, separated by a comma, is treated as
            // undecided and falls back to EncodingDetector.getDefaultEncoding().
            String code = EncodingDetector.detectEncoding(bufferedInputStream, 200);
            if (code.contains(",")) {
                return EncodingDetector.getDefaultEncoding();
            }
            if(code.contains("Big5")){ //将big5当成gb18030来识别
                return "GB18030";
            }
            // Only names in these families are passed through. Anything else falls back to
            // EncodingDetector.getDefaultEncoding().
            if(code.contains("GBK") || code.contains("gbk") || code.contains("GB18030") || code.contains("gb18030") ||
                    code.contains("UTF") || code.contains("utf") || code.contains("Unicode") || code.contains("GB2312")) {
                // Example: "UTF-16LE" passes through unchanged, while a name such as
                // "windows-1252" falls back to the default below.
                return code;
            }
            return EncodingDetector.getDefaultEncoding();
        } else {
            System.out.println("not 206:" + conn.getResponseCode());
        }
        // A null here reaches InputStreamReader in getCueSheetFromHttp. The exception it throws
        // there is caught, and null is returned.
        return null;
    }

    /**
     * Makes two requests: getEncoding sniffs the charset on its own connection, then this fresh
     * connection reads the whole body. On a 302 the recursive call detects the encoding again for
     * the new URL.
     */
    public static CueSheet getCueSheetFromHttp(String uriString, Map<String, String> headers) throws MalformedURLException, IOException, ProtocolException, UnsupportedEncodingException {
        String encoding = getEncoding(uriString, headers );
        URL url = new URL(uriString);
        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept-Encoding" , "zh-CN");
        conn.setRequestProperty("Charset" , "utf-8");
        if( headers != null  ) {
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> item = iterator.next();
                conn.setRequestProperty(item.getKey(), item.getValue());
            }
        }

        if( conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP ) {
            String newUrl = conn.getHeaderField("location");
            LogPlus.i("CueTool", "getCueSheetFromHttp response code is 302, new url: "+newUrl);
            return getCueSheetFromHttp(newUrl, headers);
        } else if(conn.getResponseCode() == 200 ) {
            InputStream in = conn.getInputStream();
            LineNumberReader reader = null;
            try {
                // A bad charset name or a parse error is caught and logged, and null is returned.
                // IOExceptions from getResponseCode are not caught, and propagate as declared.
                reader = new LineNumberReader(new InputStreamReader(in, encoding));
                CueSheet cueSheet = EncodingDetector.parseCueSheet(reader);
                return cueSheet;
            } catch(Exception e) {
                LogPlus.e( "###err -> " + LogPlus.getStackTraceInfo(e));
                return null;
            }
        } else {
            // Any other status gives null.
            System.out.println("not 200:" + conn.getResponseCode());
        }
        return null;
    }
    /**
     * Uses the last entry of getIndices(), not the first, and returns 0 when there is none. Example:
     * minutes 3 and seconds 25 give (3*60+25)*1000 = 205000.
     */
    public static int getStartLocationOfCueTrack(CueTrack cueTrack)
    {
        List<CueIndex> cueIndexes = cueTrack.getIndices();
        if(cueIndexes != null && !cueIndexes.isEmpty()){
            CueIndex cueIndex0 = cueIndexes.get(cueIndexes.size() - 1);
            // Any sub-second part of the position is not read, so the result is always a whole
            // multiple of 1000.
            return (cueIndex0.getPosition().getMinutes() * 60 + cueIndex0.getPosition().getSeconds()) * 1000;
        }
        return 0;
    }

}
