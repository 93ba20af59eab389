/*
 * Uploads a list of local files and folders to the HTTP server at address on a worker thread.
 * Folders are mirrored with POSTs to /create, and audio files are sent as multipart POSTs to
 * /upload. Before any upload, audio files other than .cue are counted to scale overall progress.
 * Each path is then walked recursively, and progress (code 2), completion text (code 3) and error
 * text (code 4) are posted to the supplied Handler. An empty code 4 delayed by 20 s is re-armed at
 * each upload start and progress callback, and removed at completion. run calls the subclass hook
 * startPostFile first; stopSendFile sets a volatile flag and cancels the current call.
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

public abstract class PostFiles extends Thread{

	private static final String ROOT = "/";
	private static final String CREATEURL = "/create";
	private static final String UPLOADURL = "/upload";
	private static final String TYPE = "application/octet-stream";

	private OkHttpClient client;
	private Call call;

	/**
	 * num counts audio files uploaded so far, excluding cue files. nums is the total counted
	 * before uploading. treeNum is scratch for getFileNum.
	 */
	private int num = 0;
	private int nums = 0;
	private int treeNum;
	/**
	 * Volatile because stopSendFile sets it from another thread while run is walking the paths.
	 */
	private volatile boolean isStop = false;
	private boolean isCompete = false;

	private List<String> paths = new ArrayList<>();

	private Context mContext;
	private String address;
	private Handler handler;

	public PostFiles(Context mContext,List<String> paths,Handler handler,String address) {
		this.mContext = mContext;
		this.paths = paths;
		this.address = address;
		this.handler = handler;

		initOkHttp(handler);
	}

	private String createDir(String path) throws IOException {
		String mess = null;
		if(null == path) return mess;

		// Sends the folder path as a URL-encoded form field and returns the raw response body,
		// which sendFile parses as JSON.
		RequestBody requestBody = new FormBody.Builder().addEncoded(URLEncoder.encode("path", "utf-8"), URLEncoder.encode(path, "utf-8")).build();
		Request request = new Request.Builder().url(address + CREATEURL).post(requestBody).build();
		Response response = client.newCall(request).execute();
		mess = response.body().string();
		return mess;
	}

	private void uploadFile(final String path, String dir) throws IOException {
		// Paths that fail isAudioFile are skipped without error. Cue files are uploaded but never
		// add to num or send progress.
		if(null == path ||!isAudioFile(path)) return;
		if (null == dir) dir = ROOT;
		final File file = new File(path);

		MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"path\""), RequestBody.create(null, dir));
		RequestBody fileBody = RequestBody.create(MediaType.parse(TYPE), file);
		multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"files[]\"; filename=\"" + URLEncoder.encode(file.getName(), "utf-8") + "\""), fileBody);

		RequestBody request = ProgressHelper.withProgress(multipartBuilder.build(), new ProgressUIListener() {

			@Override
			public void onUIProgressChanged(long bytesWrite, long contentLength, float percent, float speed) {

				Message msg = new Message();
				msg.what = 2;
				// arg1 adds this file's share, percent*1000/nums, to the share already done,
				// num*1000/nums. For example, nums 4, num 1 and percent 0.5 give 125 + 250 = 375.
				msg.arg1 = (int) (percent * 1000 / nums) + (num * 1000 / nums);
				msg.obj = file.getName();
				if (!isCue(path)) handler.sendMessage(msg);

				resetOrRemoveMessage(4,true);
			}
		});
		Request requests = new Request.Builder().url(address + UPLOADURL).post(request).build();
		// Kept in a field so stopSendFile can cancel the upload in progress.
		call = client.newCall(requests);

		resetOrRemoveMessage(4,true);
		Response response = call.execute();
		// A non-2xx status becomes an IOException, which ends the whole transfer in run.
		if (!response.isSuccessful()) {
			response.close();
			throw new IOException("Upload failed with status " + response.code());
		}
		response.close();
		if(!isCue(path)){
			num ++;
		}
	}

	private void initOkHttp(Handler handler) {
		// Two-hour timeouts, so large files are not cut off by the client itself.
		client = new OkHttpClient.Builder()
				.connectTimeout(2, TimeUnit.HOURS)
				.readTimeout(2, TimeUnit.HOURS)
				.writeTimeout(2, TimeUnit.HOURS)
				.build();
		this.handler = handler;
	}

	public void sendFile(String path, String dir) throws IOException {
		// Checked at every recursion level; the exception unwinds to run, which returns quietly
		// because isStop is set.
		if (isStop) throw new IOException("Transfer stopped");
		File file = new File(path);
		if (!file.exists())
			return;
		if (file.isFile()) {
			uploadFile(path, dir);

		} else {

			// Folders with no countable audio are skipped, and no remote folder is created for
			// them.
			if(0 == getFileNum(path)) return;

			String parent = null;
			if (path.endsWith(File.separator)) {
				path = path.substring(0, path.length() - 1);
				// parent keeps its leading slash; for example, "/sdcard/Music/" becomes path
				// "/sdcard/Music" and parent "/Music".
				parent = path.substring(path.lastIndexOf("/"));
			} else {
				parent = path.substring(path.lastIndexOf("/"));
			}

            path = path + "/";
			dir = dir + parent + "/";
			String dirs = createDir(dir);
			if (null != dirs) {
				try {
					JSONObject jsonObject = new JSONObject(dirs);
					// Children go under the path the server reports back. If the JSON cannot be
					// parsed, the requested path is kept.
					dir = jsonObject.getString("path");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String[] tempList = file.list();
				if (tempList == null)
					return;
				for (String temp : tempList) {
					sendFile(path + temp, dir);
				}
			}
		}
	}

	private int getCueCount(String path) {
		int i = 0;
		File file = new File(path);
		CueSheet sheet = null;
		try {
			sheet = EncodingDetector.parse(file, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Returns the track count of the first file section of the sheet, or 0 when parsing fails.
		if(null != sheet) i = ((ParsedSection) sheet.getFileData().get(0)).getTrackData().size();

		return i;
	}

	private int getFileNum(String path) {
		int num = 0;

		if(!(new File(path).exists())) return num;
		// Resets the shared counter, so calls to this method must not overlap.
		treeNum = 0;
		treeFile(new File(path));
		num = treeNum;
		return num;
	}

	private void treeFile(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (null != files) {
				for (File f : files) {
					// Entries that are not counted audio files are passed to treeFile, which
					// recurses into folders and ignores other files.
					if (f.isFile() && !isCue(f.getPath()) && isAudioFile(f.getPath())) treeNum++;
					else treeFile(f);
				}
			}
		} else if (!isCue(file.getPath()) && isAudioFile(file.getPath())) {
			treeNum++;
		}

	}

	private void wifiTransferList(List<String> lists) throws IOException {
		nums = 0;
		num = 0;
		for (String p: lists) {
			nums += getFileNum(p);
		}
		// When every path holds no audio, nothing is uploaded; run still sends completion, which
		// reports the no-file error because nums is 0.
		if (0 < lists.size() && 0 == nums) return;

		for (int i = 0; i < lists.size(); i++) {
			sendFile(lists.get(i), ROOT);
		}
	}

	public boolean isAudioFile(String filePath) {
        boolean isAudioFile = false;
        // Compares the lowercased text after the last dot; a path with no dot is not audio.
        int pos = filePath.lastIndexOf(".");
        if (pos >= 0) {
            String endString = filePath.substring(pos + 1).toLowerCase();
            List<String> audioType = Arrays.asList(RecorderL.supportTypeArray_File);
            isAudioFile = audioType.contains(endString);
        }
        return isAudioFile;
    }


	public boolean isCue(String path) {
		// Case-sensitive, so ".CUE" does not match.
		return path.endsWith(".cue");
	}


	private boolean isHadCueAudioFile(String path) {
		boolean isHadCue = false;
		String[] tempStr = path.split("\\.");
		// Takes the second-to-last dot-separated piece; for example, "/music/album.cue" gives
		// "/music/album", which then matches any entry in paths that contains it.
		String name = tempStr[tempStr.length - 2];
		for (String p : paths) {
			if (p.contains(name)) {
				isHadCue = true;
				break;
			}
		}
		return isHadCue;
	}

	@SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
	private void sendCompleteMessage(boolean isCompleted, boolean isInvalidSSID) {
		if (isCompleted) {
			// The success text is formatted with num, the count of audio files actually uploaded.
			if(nums > 0) {
				String s = mContext.getResources().getString(R.string.wifitransfer_successful);
				handler.obtainMessage(3, String.format(s, num)).sendToTarget();
			} else {
				String s = mContext.getString(R.string.wifitransfer_error) + "," + mContext.getString(R.string.file_no_exist);
				handler.obtainMessage(3, s).sendToTarget();
			}
		} else {
			if (isInvalidSSID) {
				handler.obtainMessage(3, mContext.getString(R.string.wifitransfer_cancel)).sendToTarget();
			} else {
				handler.obtainMessage(3, mContext.getString(R.string.wifitransfer_error)).sendToTarget();
			}
		}

		// Removes the pending code 4 without re-arming it.
		resetOrRemoveMessage(4,false);
	}

	private void resetOrRemoveMessage(int what,boolean isReset) {
		if(handler.hasMessages(what)){
			handler.removeMessages(what);
		}
		if(isReset){
			handler.sendEmptyMessageDelayed(4,20 * 1000);
		}
	}

	abstract void startPostFile(PostFiles postFiles);

	@Override
	public void run() {
		// The subclass hook runs before any counting or network work.
		startPostFile(this);
		try {
			wifiTransferList(paths);
			if (isStop) return;
			sendCompleteMessage(true, false);
			isCompete = true;
		} catch (IOException e) {
			e.printStackTrace();
			// stopSendFile has already posted its own message, so nothing more is sent here.
			if (isStop) return;
			handler.obtainMessage(4, mContext.getString(R.string.wifitransfer_error)).sendToTarget();
		}
	}

	public void stopSendFile(boolean isInvalidSSID) {
		isStop = true;
		// No upload call exists yet if stopped before the first file
		if (call != null) {
			call.cancel();
		}
		// Posts the cancel or error text on the caller's thread. Cancelling makes the pending
		// execute throw, and run then returns quietly.
		sendCompleteMessage(false, isInvalidSSID);
	}

	public boolean isRun(){
		// Returns false once the transfer has been stopped or has completed successfully; it still
		// returns true after an upload error.
		if(isStop || isCompete) return false;

		return true;
	}
}
