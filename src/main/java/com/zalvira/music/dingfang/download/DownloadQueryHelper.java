/*
 * Static helpers that read rows from the download manager's cursor and build local file paths for
 * downloaded songs. The query methods each filter by a download id, read a single column from the
 * first row and close the cursor, returning a sentinel when no row matches.
 * getHandleMessageForMusicInfo builds an "artist/album/song" relative path from song JSON, and
 * getAlbumForPath and getSongNameForPath take the last two parts of such a path back out. No state
 * is shared between calls.
 */
package com.zalvira.music.dingfang.download;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.dingfang.libdownloadmanager.DownloadManager;
import com.zalvira.music.sdk.HibyMusicSdk;

import app.download.DownloadManager2;

import app.upload.StorageFileUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import com.zalvira.music.R;

public class DownloadQueryHelper {
    public static final String TAG = "DownloadQueryHelper";

    public static String queryPathForDownloadTask(DownloadManager downloadManager,long downId) throws UnsupportedEncodingException {
        //query
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downId);
        Cursor cursor = downloadManager.query(query);
        // Only the first matching row is read; with no row the caller gets an empty string instead
        // of a path.
        if (cursor.moveToFirst()) {
            String path;
            long queryId = cursor.getLong(cursor.getColumnIndex("_id"));
            String filePath = cursor.getString(cursor.getColumnIndex("local_uri"));
            if (filePath == null) {
                String hint = cursor.getString(cursor.getColumnIndex("hint"));
                Uri uri = Uri.parse(hint);
                filePath = uri.getPath();
            }
            path = filePath;
            Log.v(TAG, "downId - " + downId + "  queryId - " + queryId + "  queryPathForDownloadTask  --> " + filePath);
            cursor.close();

            return path;
        } else {
            Log.e(TAG, "queryPathForDownloadTask  -->    " + false + " ");
            cursor.close();
            return "";
        }
    }

    public static int queryDownloadStatus(DownloadManager downloadManager, long downId) {
        // Stays -1 when no row matches the id, so callers can tell a missing task from any status
        // value read from the cursor.
        int status = -1;
        //query
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            status = cursor.getInt(cursor.getColumnIndex("status"));
            Log.v(TAG, "id    --    " + id + "                status    --    " + status);
            cursor.close();
        } else {
            cursor.close();
        }

        return status;
    }

    //查询下载开始时间
    public static long queryDownloadStartTime(DownloadManager downloadManager, long downId) {
        // Returns the row's last_modified_timestamp, or -1 when no row matches the id.
        long startTime = -1;
        //query
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            startTime = cursor.getLong(cursor.getColumnIndex("last_modified_timestamp"));
            Log.v(TAG, "id    --    " + id + "                startTime    --    " + startTime);
            cursor.close();
        } else {
            cursor.close();
        }

        return startTime;
    }

    /**
     * 获取云盘下载路径，FidName 添加.HIBY_EXTENSION 后缀
     *
     * @param FidName
     * @return
     */
    public static String getDownloadPathForNetDisk(String FidName) {
        DownloadManager2.getInstance();
        // With FidName "abc", the result is the memory download directory followed by "/abc", and
        // the next line appends ".HIBY_EXTENSION".
        String downloadPath = DownloadManager2.getMemoryDownloadPath(HibyMusicSdk.context())+"/"+FidName;
        return downloadPath + ".HIBY_EXTENSION";
    }


    /**
     * 获取DF下载的云盘路径，和netDisk逻辑一样。
     * 不同的是FidName 不添加.HIBY_EXTENSION  后缀
     *
     * @param downloadUrl
     * @return
     */
    public static String getDownloadPathForDF(String downloadUrl,String FidName) {
        DownloadManager2.getInstance();
        // Built like the net-disk path but without the suffix, so the same FidName maps to a
        // different file in both methods.
        return DownloadManager2.getMemoryDownloadPath(HibyMusicSdk.context())+"/"+FidName;
    }

    public static void createParentDir(File file){
        File parentDir = file.getParentFile();
        // The directory is created through StorageFileUtils with the SDK context only when it is
        // missing, so calling this for an existing folder does nothing.
        if (!parentDir.exists()){
            StorageFileUtils.makeDirs(HibyMusicSdk.context(),parentDir);
        }
    }
    /**
     * Logs every column of the cursor's current row, reading each value as a string, so the cursor
     * must already be on a row.
     */
    private static void printlnCursorAllInfo(Cursor cursor) {
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String columnName = cursor.getColumnName(i);
            int columnIndex = cursor.getColumnIndex(columnName);
            String columnInfo = cursor.getString(columnIndex);
            Log.v(TAG, "printlnCursorAllInfo   columnName  --->" + columnName + "   columnIndex  --->" + columnIndex + "   columnInfo  --->" + columnInfo);
        }
    }

    public static int getDownId(DownloadManager downloadManager,Uri uri,String urlStr) {
        int downId = -1;

        //query
        DownloadManager.Query query = new DownloadManager.Query();

        // The query has no id filter, so every task is scanned until the first row whose uri
        // column equals uri.toString().
        Cursor cursor = downloadManager.query(query);
        Log.v(TAG, "getDownId()   uri.toString()-->" + uri.toString());
        while (cursor.moveToNext()) {
            String url = cursor.getString(cursor.getColumnIndex("uri"));
            String filePath = cursor.getString(cursor.getColumnIndex("local_uri"));
            if (uri.toString().equals(url)) {
                downId = cursor.getInt(cursor.getColumnIndex("_id"));
                break;
            }
        }
        cursor.close();

        // Stays -1 when no row's uri matches.
        return downId;

    }
    /*歌曲详情请求结果处理*/
    public static String getHandleMessageForMusicInfo(Context context,JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when a key is absent, so all three fields must be present
        // even if empty.
        String songName = jsonObject.getString("name");
        String artist = jsonObject.getString("artist");
        String album = jsonObject.getString("albumname");

        // 2131887876: fallback string resource for empty fields
        if (TextUtils.isEmpty(artist)){
            // Empty fields take the R.string.unknow text, which is also cleaned so it cannot add
            // extra path levels.
            artist = replaceBadCharOfFileName(context.getString(R.string.unknow));
        }else {
            artist = replaceBadCharOfFileName(artist);
        }

        if (TextUtils.isEmpty(album)){
            album = replaceBadCharOfFileName(context.getString(R.string.unknow));
        }else {
            album = replaceBadCharOfFileName(album);
        }

        if (TextUtils.isEmpty(songName)){
            songName = replaceBadCharOfFileName(context.getString(R.string.unknow));
        }else {
            songName = replaceBadCharOfFileName(songName);
        }

        // For name "A/B", artist "" and album "X:Y", the result is the unknow text followed by
        // "/XY/AB"; getAlbumForPath and getSongNameForPath read the album and song parts back from
        // a path of this shape.
        String outputPath = artist +"/";
        outputPath += album +"/";
        outputPath += songName;
        return outputPath;
    }

    /**
     * Removes the characters \ / : * ? " < > | so that each value can form a single path segment,
     * for example "AC/DC?" becomes "ACDC". A null argument throws NullPointerException at the
     * first contains call.
     */
    public static String replaceBadCharOfFileName(String fileName) {
        if (fileName.contains("\\")) {
            fileName = fileName.replace("\\", "");
        }

        if (fileName.contains("/")) {
            fileName = fileName.replace("/", "");
        }
        if (fileName.contains(":")) {
            fileName = fileName.replace(":", "");
        }
        if (fileName.contains("*")) {
            fileName = fileName.replace("*", "");
        }
        if (fileName.contains("?")) {
            fileName = fileName.replace("?", "");
        }
        if (fileName.contains("\"")) {
            fileName = fileName.replace("\"", "");
        }
        if (fileName.contains("<")) {
            fileName = fileName.replace("<", "");
        }
        if (fileName.contains(">")) {
            fileName = fileName.replace(">", "");
        }
        if (fileName.contains("|")) {
            fileName = fileName.replace("|", "");
        }
        return fileName;
    }

    /*获取下载链接 存放的专辑名称*/
    public static String getAlbumForPath(String path){
        // The path must contain at least two "/" characters, or one of the substring calls throws
        // StringIndexOutOfBoundsException. For "a/b/c.mp3", urlStr is "a/b" and the returned album
        // name is "b".
        String urlStr = path.substring(0,path.lastIndexOf("/"));
        String album = urlStr.substring(0,urlStr.lastIndexOf("/"));
        String albumName = urlStr.substring(urlStr.lastIndexOf("/")+1,urlStr.length());
        return  albumName;
    }

    /*获取下载链接 存放的歌名*/
    public static String getSongNameForPath(String path){
        // Returns everything after the last "/", so "a/b/c.mp3" gives "c.mp3", and a path with no
        // "/" is returned whole because lastIndexOf gives -1 and the start becomes 0.
        String urlStr=path.substring(path.lastIndexOf("/")+1,path.length());
        return urlStr;
    }

}
