/*
 * A background thread uploads local audio files and directory trees to an HTTP server and reports
 * progress to a Handler. run calls uploadFiles, which first counts supported files and their total
 * size through countFiles and countTree. It then walks each path with uploadPath, which mirrors
 * each directory through the "/create" endpoint and sends each file with uploadFile as a multipart
 * POST to "/upload". The counters totalSize and uploadedSize are shared, and they drive per-mille
 * progress messages. cancelUpload can run on another thread; it sets cancelled and aborts the
 * stored call.
 */
package app.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.SydaVikApplication;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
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

import com.zalvira.music.httpserver.progress.ProgressUIListener;
import com.zalvira.music.httpserver.progress.ProgressHelper;

import winson.cuelib.CueSheet;
import winson.cuelib.CueParser;
import winson.cuelib.FileData;

public class FileUploadThread extends Thread {
    public static final String CREATE_PATH = "/create";
    public static final String LOG_TAG = "PostFilesThread";
    public static final String OCTET_STREAM_TYPE = "application/octet-stream";
    public static final String SEPARATOR = "/";
    public static final String UPLOAD_PATH = "/upload";
    /**
     * Holds the request currently in flight so that cancelUpload can abort it from another thread.
     */
    public Call call;
    private String cancelledText;
    private OkHttpClient client;
    private Context context;
    private String progressFormat;
    private Handler handler;
    /**
     * Checked before each file upload starts and in run's catch block, where it suppresses the
     * failure message.
     */
    public boolean cancelled = false;
    public boolean finished = false;
    private List<String> paths;
    private String serverUrl;
    /**
     * Accumulator written by countTree; countFiles resets it before each walk.
     */
    private int fileCount;
    private String statusText;
    private String summaryText;

    private int totalCount = 0;
    private int uploadedCount = 0;

    private long totalSize = 0;
    private long uploadedSize = 0;

    /**
     * Posts one URL-encoded form field "path" and returns the raw response body text; a null
     * address returns null without any request.
     */
    private String createRemoteDir(String address) throws IOException {
        if (address == null) {
            return null;
        }
        FormBody requestBody = new FormBody.Builder()
                .addEncoded(URLEncoder.encode("path","utf-8"),URLEncoder.encode(address,"utf-8")).build();
        Request request = new Request.Builder()
                .url(this.serverUrl + CREATE_PATH)
                .post(requestBody)
                .build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Parses the file as a cue sheet and returns the track count of its first FILE section; a
     * parse IOException leaves the count at 0.
     */
    private int countTracks(String path) {
        int count = 0;
        CueSheet cueSheet = null;
        File file = new File(path);
        try {
            cueSheet = CueParser.parse(file);
        }catch (IOException e){
            HibyMusicSdk.printStackTrace(e);
        }
        if (cueSheet != null) {
            final FileData parsedSection = cueSheet.getFileData().get(0);
            List<?> tracks = parsedSection.getTrackData();
            count = tracks.size();
        }
        return count;
    }

    /**
     * A path that does not exist returns 0; otherwise the walk also adds every counted file's
     * length to totalSize.
     */
    private int countFiles(String address) {
        if (!new File(address).exists()) {
            return 0;
        }
        fileCount = 0;
        countTree(new File(address));
        return fileCount;
    }

    /**
     * A null context falls back to the application instance, and the four UI strings are loaded
     * only when a context is then available.
     */
    public FileUploadThread(Context context, List<String> paths, Handler looper, String serverUrl) {
        this.context = context;
        this.paths = paths;
        this.serverUrl = serverUrl;
        initClient(looper);

        if(this.context==null){
            Log.d("PostFilesThread","mContext is null");
            this.context=SydaVikApplication.getInstance();
        }
        if(this.context !=null){
            this.statusText = this.context.getString(R.string.file_upload_status_text);
            this.progressFormat = this.context.getString(R.string.file_upload_progress_format);
            this.cancelledText = this.context.getString(R.string.file_upload_cancelled_text);
            this.summaryText = this.context.getString(R.string.file_upload_summary);
        }
    }

    /**
     * The two-hour limits keep the client from cutting off slow transfers of large files.
     */
    private void initClient(Handler looper) {
        client  = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.HOURS)
                .readTimeout(2,TimeUnit.HOURS)
                .writeTimeout(2,TimeUnit.HOURS)
                .build();
        this.handler = looper;
    }

    /**
     * Compares the lower-cased text after the last dot with RecorderL.supportTypeArray_File; for
     * example "Song.FLAC" is checked as "flac", and a name with no dot is rejected.
     */
    public boolean isSupportedType(String path) {
        int pos = path.lastIndexOf(".");
        if (pos >= 0) {
            String postfix = path.substring(pos + 1).toLowerCase();
            return Arrays.asList(RecorderL.supportTypeArray_File).contains(postfix);
        }
        return false;
    }

    /**
     * The match is case-sensitive, so ".CUE" does not count as a cue file.
     */
    public boolean isCueFile(String path) {
        return path.endsWith(".cue");
    }

    /**
     * Takes the segment before the last dot, so "music/song.flac" yields "music/song", and
     * succeeds if any configured path contains it.
     */
    private boolean matchesPathList(String path){
         String[] paths = path.split("\\.");
         String entryName = paths[paths.length-2];
         for(String tmpPath:this.paths){
             if(tmpPath.contains(entryName)){
                 return true;
             }
         }
         return false;
    }

    /**
     * Clears any pending message of msgType, then optionally queues message 4 thirty seconds
     * ahead. Progress callbacks call this repeatedly, so message 4 fires only after thirty seconds
     * without progress.
     */
    private void refreshMessage(int msgType, boolean delaySend){
        if (handler.hasMessages(msgType)){
            handler.removeMessages(msgType);
        }
        if (delaySend){
            handler.sendEmptyMessageDelayed(4,30000);
        }
    }

    /**
     * Chooses the text as follows: on success with files counted, progressFormat filled with
     * uploadedCount; on success with nothing counted, status plus summary; on failure, the
     * cancelled text when removeAll, else statusText. The text goes out as message 3, and the
     * pending message 4 is then dropped.
     */
    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private void sendStatus(boolean success, boolean removeAll) {
        try {
            String message = success ? totalCount > 0 ? String.format(this.progressFormat, uploadedCount) :
                    this.statusText + "," + this.summaryText :
                    removeAll ? this.cancelledText : this.statusText;
            handler.obtainMessage(3, message).sendToTarget();
            refreshMessage(4,false);
        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Missing paths are skipped and regular files go to uploadFile. A directory with no supported
     * file anywhere below it is skipped, so no empty remote directory is created for it.
     */
    public void uploadPath(String path, String address) throws IOException {

        File the_current_dir = new File(path);
        if (!the_current_dir.exists()) {
            return;
        }
        if (the_current_dir.isFile()) {
            uploadFile(path, address);
            return;
        } else {
            // countFiles adds to totalSize; restoring it keeps these files from being counted
            // twice, since uploadFiles already counted them.
            long sizeBefore = totalSize;
            int found = countFiles(path);
            totalSize = sizeBefore;
            if (found == 0) {
                return;
            }
            // Keeps the last path segment with its leading slash; for example "/sdcard/Music/"
            // becomes "/Music", and with address "/a" the remote directory is "/a/Music/".
            String dir = path;
            if (path.endsWith(File.separator)) {
                path = path.substring(0, path.length() - 1);
                dir = path.substring(path.lastIndexOf(SEPARATOR));
            } else {
                dir = path.substring(path.lastIndexOf(SEPARATOR));
            }

            path += SEPARATOR;
            String remoteDir=address + dir +SEPARATOR;
            // The server's JSON "path" replaces the requested directory; unparsable JSON keeps the
            // requested one, and a null reply falls back to "/sdcard/".
            String string = createRemoteDir(remoteDir);
            if (string != null) {
                try {
                    JSONObject object = new JSONObject(string);
                    remoteDir = object.getString("path");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            } else {
                remoteDir = "/sdcard/";
            }

            // list() returns null when the directory cannot be read.
            String[] fileslist = the_current_dir.list();
            if (fileslist == null) {
                return;
            }
            for (String entry : fileslist) {
                uploadPath(path + entry, remoteDir);
            }
        }
    }

    /**
     * Sets the flag before cancelling so that run's catch block sees it and stays silent; the
     * status text sent here is then the only report.
     */
    public void cancelUpload(boolean removeAll) {
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
        sendStatus(false, removeAll);
    }

    /**
     * Directories are recursed into, and so is any entry that is not a supported non-cue file. A
     * plain file passed in hits the else branch, which counts it only if it is supported and not a
     * cue file.
     */
    private void countTree(File file) {
        if (file.isDirectory()) {
            File[] fileArr = file.listFiles();
            if (fileArr == null) return;
            for (File treeFile : fileArr) {
                if (!treeFile.isFile() || isCueFile(treeFile.getPath()) || !isSupportedType(treeFile.getPath())) {
                    countTree(treeFile);
                    continue;
                } else {
                    fileCount++;
                    Log.e(LOG_TAG, "1-1 treeFile:" + totalSize + "--"+file.length());
                    totalSize += treeFile.length();
                    Log.e(LOG_TAG, "1-2 treeFile:" + totalSize + "--"+treeFile.length());
                }
            }
        } else if (!isCueFile(file.getPath()) && isSupportedType(file.getPath())) {
            fileCount++;
            totalSize += file.length();
        }
    }

    /**
     * Unsupported paths are ignored, and a null address uploads to the root "/". The body carries
     * a "path" field and a "files[]" part whose file name is URL-encoded.
     */
    private void uploadFile(final String path, String address) throws IOException {
        if (path == null || !isSupportedType(path)) {
            return;
        }
        if (address == null) {
            address = SEPARATOR;
        }
        final File file = new File(path);

        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        body.addPart(Headers.of("Content-Disposition",        "form-data; name=\"path\""),RequestBody.create(null,address));
        String filename = URLEncoder.encode(file.getName(),"utf-8");
        RequestBody fileBody = RequestBody.create(MediaType.parse(OCTET_STREAM_TYPE), file);
        body.addPart(Headers.of("Content-Disposition",        "form-data; name=\"files[]\"; filename=\"" + filename+ "\"")
                ,fileBody);
        // arg1 is per mille of the total size; for example, 4 MB already uploaded plus 1 MB
        // transferred out of 10 MB gives 500. Cue files send no progress, but each callback still
        // pushes message 4 back by thirty seconds.
        RequestBody requestBody = ProgressHelper.withProgress(body.build(), new ProgressUIListener() {
            @Override
            public void onUIProgressChanged(long transferred, long total, float percent, float speed) {
                Message msg = new Message();
                msg.what = 2;
                // Overall progress in per mille of the size of all files
                if (totalSize!=0) {
                    msg.arg1 = (int) ((transferred + uploadedSize) * 1000 / totalSize);
                }
                msg.arg2 = (int)speed * 1000/1024;
                msg.obj = file.getName();
                if (!isCueFile(path)) {
                    handler.sendMessage(msg);
                }
                refreshMessage(4,true);
            }
        });

        Request request = new Request.Builder()
                .url(this.serverUrl + UPLOAD_PATH)
                .post(requestBody)
                .build();
        // The call is stored before the flag check, so a cancel arriving after this point can
        // still abort it. A cancel seen here throws, which ends run silently.
        call = client.newCall(request);
        refreshMessage(4,true);
        if (cancelled) {
            throw new IOException("Canceled");
        }
        Response response = call.execute();
        // The status code stays readable after close, so closing first does not affect the check
        // below.
        response.close();
        if (!response.isSuccessful()) {
            throw new IOException("Upload failed: " + response.code());
        }

        // Only a successful non-cue upload advances the counters that feed the progress percentage
        // and the final status text.
        if (!isCueFile(path)) {
            uploadedCount++;
            uploadedSize+=new File(path).length();
        }
    }


    /**
     * Resets all counters and precounts every root path. When paths were given but none holds a
     * supported file, nothing is uploaded and run still reports success.
     */
    private void uploadFiles(List<String> list) throws IOException {

        totalCount = 0;
        uploadedCount = 0;

        totalSize = 0;
        uploadedSize = 0;

        for (String path : list) {
            totalCount += countFiles(path);
        }
        if (list.size() > 0 && totalCount == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            String curPath = list.get(i);
            uploadPath(curPath, SEPARATOR);
        }
    }


    /**
     * Success sends the final status as message 3 and sets finished. A failure while not cancelled
     * sends statusText as message 4; after a cancel nothing is sent here, since cancelUpload
     * already reported.
     */
    @Override
    public void run() {
        try {
            uploadFiles(this.paths);
            sendStatus(true, false);
            finished = true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            if (cancelled) {
                return;
            }

            handler.obtainMessage(4,this.statusText).sendToTarget();
        }
        return;
    }
}
