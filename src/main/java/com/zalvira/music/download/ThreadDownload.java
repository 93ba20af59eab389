/*
 * Downloads one byte block of a song with an HTTP range request and writes it into the shared
 * target file at the block's offset. The constructor derives the block bounds from the thread id,
 * the block size and the bytes already saved. run() copies data until the stream ends or the
 * owning DownloadService sets isPause or Cancle. On any error the task registered under the URL is
 * paused and its failure is reported.
 */
package com.zalvira.music.download;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class ThreadDownload implements Runnable {
	public int id;
	private String path;
	private  RandomAccessFile savedFile;
	public int start;
	private int end;
	public boolean finished;
	/**
	 * Bytes written by this worker, seeded from saved progress so a resumed block continues its
	 * count.
	 */
	public int currentDownloadSize = 0;
	private final DownloadService downloadService;
	private  Context context;

	/*
	 * threadId:线程组中的第几个线程
	 * file:要下载到的本地文件路径
	 * eachBlockSize:每个块应下载多少内容
	 * downPath:下载地址
	 * alreadyDownloadSize:每个线程已经下好了多少
	 * downloadService:最其中要开几个下载线程（线程组一起下载一个任务即一个歌曲）
	 * context:上下文
	 */
	public ThreadDownload(int threadId, File file, int eachBlockSize,
                          String downPath, Integer alreadyDownloadSize,
                          DownloadService downloadService, Context context) throws Exception {

		this.context = context;
		this.id = threadId;
		this.path = downPath;
		if (alreadyDownloadSize != null) {
			currentDownloadSize = alreadyDownloadSize;
		}
		try {
			// Mode "rwd" writes file content to storage on each write; if opening fails, savedFile
			// stays null and run() ends in its catch block.
			savedFile = new RandomAccessFile(file, "rwd");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		this.downloadService = downloadService;
		// Example: id 1, block 1000 and 200 bytes already saved give start 1200 and end 2000, and
		// the Range header asks for bytes 1200-2000.
		this.start = id * eachBlockSize + currentDownloadSize;
		this.end = (id + 1) * eachBlockSize;
	}

	public void run() {


		try {
			// URLs on this one host get a locale query parameter appended before the request.
			if(path.startsWith("https://api-content.dropbox.com")){
				path=path+"?locale=en";
			}

			URL url = new URL(path);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only a connect timeout is set; reads have no timeout here.
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
			conn.setRequestProperty(
					"Accept-Encoding",
					"zh-CN");// 设置客户端支持的下载模式
			conn.setRequestProperty("Charset", "utf-8");
			// Only 206 Partial Content is handled. Any other code is reported as a failure.
			if (conn.getResponseCode() == 206) {
				InputStream in = conn.getInputStream();
				byte[] buffer = new byte[1024];
				// Seeking to start lets several workers write their own regions of one file.
				savedFile.seek(start);
				int length = 0;
				// isPause is checked before each read and Cancle after it, so a chunk read just as
				// Cancle is set is dropped.
				while (!downloadService.isPause && (length = in.read(buffer)) != -1&&!downloadService.Cancle) {
					savedFile.write(buffer, 0, length);
					currentDownloadSize += length;
				}
				savedFile.close();
				in.close();
				conn.disconnect();
				// Cancellation also marks the worker finished; only a pause leaves it unfinished.
				if(!downloadService.isPause){
					finished = true;
				}

			} else {
				int code = conn.getResponseCode();
				conn.disconnect();
				throw new Exception("unexpected response code " + code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("threadDownload error:"+e.toString());
			// The task is looked up by this.path, so the pause flag and failure report reach the
			// owning DownloadTask only if the map key matches this path.
			if(Task.getInstance().mHashMap!=null){
				if(Task.getInstance().mHashMap.containsKey(this.path)){
					Task.getInstance().mHashMap.get(this.path).mDownloadService.isPause = true;
				}
			}
			DownloadTask task = Task.getInstance().mHashMap.get(this.path);
			if (task != null) {
				task.DownloadFaild(this.path);
			}
		}
	}
}
