/*
 * Uploads a list of local files and folders to a remote HTTP receiver on a background thread, and
 * reports to the UI through a Handler. run first counts the playable audio files under every path
 * with treeFile, filtered by isAudioFile and isCue. sendFile then walks each path: folders are
 * mirrored with a POST to /create, and files are sent by uploadFile as multipart POSTs to /upload.
 * The counters num and nums drive the progress messages (what 2); the final notice is what 3, and
 * what 4 marks an error or 20 seconds without progress. stopSendFile may be called from another
 * thread to cancel.
 */
package com.zalvira.music.httpserver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalvira.music.R;
import com.zalvira.music.httpserver.progress.ProgressHelper;
import com.zalvira.music.httpserver.progress.ProgressUIListener;
import com.zalvira.music.sydavik.utils.RecorderL;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import cue.EncodingDetector;
import cue.CueSheet;
import cue.ParsedSection;

class PostFilesThread extends Thread{
    private static final String UPLOADURL = "/upload";
    private static final String CREATEURL = "/create";
    private static final String ROOT = "/";
    private static final String TYPE = "application/octet-stream";
    private OkHttpClient client;
    private String address;
    private List<String> paths = new ArrayList<>();
    private Handler handler;
    private Context mContext;
    private Call call;
    /**
     * Count of non-cue files uploaded so far; it is both the finished part of the progress value
     * and the number shown in the success notice.
     */
    private int num = 0;
    /**
     * Total of playable non-cue audio files under all paths, computed before any upload; it is the
     * divisor for every progress value.
     */
    private int nums = 0;
    /**
     * Volatile because stopSendFile runs on another thread while the upload thread polls this flag
     * in run and sendFile.
     */
    private volatile boolean isStop = false;
    private boolean isCompete = false;
    /**
     * Scratch counter filled by treeFile; getFileNum zeroes it before each walk, so its value is
     * only meaningful right after that call.
     */
    private int treeNum;

    public PostFilesThread(Context Context, List<String> files, Handler handler, String ip){
        super();
        this.mContext = Context;
        this.paths = files;
        this.address = ip;
        this.handler = handler;
        initOkHttp(handler);
    }

    @Override
    public void run() {
        try {
            wifiTransferList(paths);
            // After a cancel, stopSendFile has already posted its notice, so nothing more is sent
            // here.
            if(isStop)
                return;
            sendCompleteMessage(true, false);
            isCompete = true;
        } catch (IOException e) {
            e.printStackTrace();
            if(!isStop)
                handler.obtainMessage(4, mContext.getString(R.string.wifitransfer_error)).sendToTarget();;
        }
    }

    private void initOkHttp(Handler handler){
        // Two-hour timeouts let large files cross a slow link without OkHttp aborting; stalls are
        // instead flagged by the 20 second what 4 message.
        client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.HOURS)
                .readTimeout(2, TimeUnit.HOURS)
                .writeTimeout(2, TimeUnit.HOURS)
                .build();
        this.handler = handler;
    }

    private void wifiTransferList(List<String> paths) throws IOException {
        nums = 0;
        num = 0;
        for(String pathFile : paths){
            nums += getFileNum(pathFile);
        }

        // When paths were given but none holds a playable audio file, no request is made; run then
        // takes the success branch of sendCompleteMessage, which with nums 0 posts the error and
        // file-missing text.
        if(paths.size() > 0 && nums == 0)
            return;

        for (int i = 0; i < paths.size(); i++) {
            sendFile(paths.get(i), ROOT);
        }
    }

    /**
     * Recursively uploads one local path under remotePath. A file goes straight to uploadFile; a
     * folder first gets a remote folder created, and each child is then sent under the path the
     * server returns.
     */
    public void sendFile(String path, String remotePath) throws IOException {
        if(isStop)
            return;
        String remotePathTemp = remotePath;
        File file = new File(path);
        if(!file.exists())
            return;

        if (file.isFile()) {
            uploadFile(path, remotePathTemp);
        }else {
            // Folders with no countable audio file are skipped entirely, so no empty remote folder
            // is created.
            if(getFileNum(path) == 0)
                return;

            String name;
            // name keeps its leading slash: /sdcard/Music/ is trimmed to /sdcard/Music and gives
            // name /Music, so under remote path / the requested folder is //Music/.
            if(path.endsWith(File.separator)){
                path=path.substring(0, path.length()-1);
                name=path.substring(path.lastIndexOf("/"));
            }else{
                name=path.substring(path.lastIndexOf("/"));
            }

            String root = path + "/";
            remotePathTemp += name + "/";

            String response = createDir(remotePathTemp);
            if(response == null)
                return;

            // The server's JSON reply supplies the path used for the children; if it can't be
            // parsed, the requested path is kept.
            try {
                JSONObject jobject = new JSONObject(response);
                remotePathTemp=jobject.getString("path");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // file.list returns null when the folder can't be read; the folder's children are then
            // skipped.
            String[] fileNames = file.list();

            if(fileNames == null)
                return;

            for (String fileName : fileNames) {
                sendFile(root + fileName, remotePathTemp);
            }
        }

    }

    /**
     * Posts the single form field path to address + /create and returns the reply body as text,
     * blocking until the reply arrives.
     */
    private String createDir(String remotePath) throws IOException {
        if(remotePath == null)
            return null;

        RequestBody formBody = new FormBody.Builder()
                .addEncoded(URLEncoder.encode("path", "utf-8"), URLEncoder.encode(remotePath, "utf-8"))
                .build();

        Request request = new Request.Builder()
                .url(address + CREATEURL)
                .post(formBody)
                .build();

        return client.newCall(request).execute().body().string();
    }

    private void uploadFile(final String path, String remotePath) throws IOException {
        if(path == null)
            return;

        // Files whose extension is not in the supported list are skipped silently and add nothing
        // to num.
        if (!isAudioFile(path))
            return;

        if (remotePath == null) {
            remotePath = ROOT;
        }

        final File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse(TYPE), file);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);;
        // The multipart form carries the target folder as field path and the file as files[], with
        // the file name URL-encoded in UTF-8.
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"path\""),
                RequestBody.create(null, remotePath));
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"files[]\"; filename=\""
                        + URLEncoder.encode(file.getName(), "utf-8") + "\""), fileBody);

        ProgressUIListener progressUIListener = new ProgressUIListener() {
            @Override
            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                Message message = new Message();
                message.what = 2;
                // Adds this file's share to the share of files already done, both scaled by 1000.
                // With nums 4, num 1 and percent 0.5, arg1 is (int)(500/4) + 1000/4 = 125 + 250 =
                // 375.
                message.arg1 = (int) (percent*1000/nums) + num * 1000 / nums;
                message.obj = file.getName();
                // Cue files are left out of nums, so no progress is shown for them.
                if(!isCue(path)){
                    handler.sendMessage(message);
                }
                // Each progress event pushes the 20 second what 4 message back, so that message
                // only fires when the upload stalls.
                resetOrRemoveMessage(4, true);
            }
        };
        RequestBody requestBody = ProgressHelper.withProgress(builder.build(), progressUIListener);

        Request request = new Request.Builder()
                .url(address + UPLOADURL)
                .post(requestBody)
                .build();

        // Kept in a field so that stopSendFile can cancel this blocking execute from another
        // thread.
        call = client.newCall(request);
        resetOrRemoveMessage(4, true);
        // Only a successful reply counts: any other status fails the transfer like a lost connection.
        Response response = call.execute();
        // Closing releases the connection; the status code is still readable afterwards because it
        // doesn't depend on the body.
        response.close();
        if(!response.isSuccessful())
            throw new IOException("Upload failed with status " + response.code());
        // Matches treeFile, which leaves cue files out of nums.
        if(!isCue(path))
            num ++;
    }

    private int getCueCount(String path){
        CueSheet cue = null;
        File file = new File(path);
        try {
            cue = EncodingDetector.parse(file, null);//初始化
        } catch (IOException e) {
            e.printStackTrace();
        }
        int count = 0;
        if(cue != null){
            List<ParsedSection> FileData = cue.getFileData();
            count = FileData.get(0).getTrackData().size();
        }
        return count;
    }

    /**
     * Removes any pending msgId message and, when isResent is true, schedules a new empty what 4
     * message 20 seconds ahead; the scheduled id is 4 whatever msgId is.
     */
    private void resetOrRemoveMessage(int msgId, boolean isResent){
        if(handler.hasMessages(msgId)){
            handler.removeMessages(msgId);
        }

        if(isResent){
            handler.sendEmptyMessageDelayed(4, 20 * 1000);
        }
    }

    /**
     * Counts the playable non-cue audio files under path, or returns 0 if path doesn't exist.
     */
    private int getFileNum(String path){
        File file = new File(path);
        if(!file.exists())
            return 0;

        treeNum = 0;
        treeFile(new File(path));
        return treeNum;
    }

    private void treeFile(File file){
        if (file.isDirectory()) {
            File[] files = file.listFiles();

            if(files == null)
                return;

            // Cue or non-audio files fall through to treeFile, which ignores them because they are
            // not folders; only folders actually recurse.
            for (File fileTemp : files) {
                if (fileTemp.isFile() && !isCue(fileTemp.getPath()) && isAudioFile(fileTemp.getPath())) {
                    treeNum ++;
                } else {
                    treeFile(fileTemp);
                }
            }
        } else if (!isCue(file.getPath()) && isAudioFile(file.getPath())){
            treeNum ++;
        }
    }

    /**
     * Sets the stop flag polled between files, cancels the in-flight request so its execute
     * throws, and posts the cancel or error notice at once.
     */
    public void stopSendFile(boolean isUserCanceled) {
        isStop = true;
        if (call != null) {
            call.cancel();
        }
        sendCompleteMessage(false, isUserCanceled);
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private void sendCompleteMessage(boolean isSuccess, boolean isUserCanceled) {
        String noticeStr;
        if (isSuccess) {
            // A success with nothing to send becomes an error notice; otherwise the count of
            // uploaded files fills the format string.
            noticeStr = nums>0 ? String.format(mContext.getResources().getString(R.string.wifitransfer_successful), num) :
                    mContext.getString(R.string.wifitransfer_error) + "," + mContext.getString(R.string.file_no_exist);
        } else {
            noticeStr = mContext.getString(isUserCanceled ? R.string.wifitransfer_cancel : R.string.wifitransfer_error);
        }

        Message message = handler.obtainMessage(3, noticeStr);
        message.sendToTarget();
        // The batch is over, so the pending what 4 message is removed and not rescheduled.
        resetOrRemoveMessage(4, false);
    }

    public boolean isAudioFile(String fileName){
        boolean  result = false;
        // The extension is the text after the last dot, lower-cased and checked against
        // RecorderL.supportTypeArray_File, so song.MP3 is checked as mp3; a name with no dot is
        // never audio.
        int dotIndex = fileName.lastIndexOf(".");
        if(dotIndex >= 0){
            String fileType = fileName.substring(dotIndex + 1).toLowerCase();
            List<String> supportTypes = Arrays.asList(RecorderL.supportTypeArray_File);
            if(supportTypes.contains(fileType))
                result = true;
        }
        return result;
    }

    public boolean isCue(String path){
        boolean isCueFile = false;
        // Case-sensitive, unlike isAudioFile: a name ending in .CUE is not treated as a cue file.
        if(path.endsWith(".cue"))
            isCueFile = true;
        return isCueFile;
    }

    private boolean isHadCueAudioFile(String path){
        boolean isHad = false;
        String [] str = path.split("\\.");
        String fileName = str[str.length -2];
        for(String pathTemp : paths){
            if(pathTemp.contains(fileName))
                isHad = true;
        }

        return isHad;
    }
}
