/*
 * Downloads one byte range of a file over HTTP into a RandomAccessFile, resuming after the
 * downloadedBytes already written. The loop polls the FileDownloader's paused and cancelled flags
 * between 1 KB reads. On any error it pauses the task found in DownloadManager2.tasks under this
 * url and calls its onDownloadFailed.
 */
package app.download;

import android.content.Context;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class RangeDownloadRunnable implements Runnable{
	public String url;
	public int rangeStart;
	public int rangeEnd;
	public RandomAccessFile file;
	public final FileDownloader worker;
	public int index;
	public boolean finished;
	public Context context;
	public RangeDownloadRunnable(
			int index,
			File saveFile, 
			int blockSize,
			String url, 
			Integer downloadedBytes, 
			FileDownloader worker,Context context) throws Exception {
		this.context=context;
		this.index=index;
		this.url = url;
		if(downloadedBytes!=null){
			this.downloadedBytes=downloadedBytes;
		}
		try {
			// Mode rwd writes each update to the file content synchronously to storage; if opening
			// fails, file stays null and run fails at seek.
			this.file = new RandomAccessFile(saveFile, "rwd");
		} catch (FileNotFoundException e) {
			HibyMusicSdk.printStackTrace(e);
		}
		this.worker = worker;
		// For example, with index 1, blockSize 1000 and 200 bytes already done, rangeStart is 1200
		// and rangeEnd is 2000.
		rangeStart = index*blockSize+this.downloadedBytes;
		rangeEnd=(index+1)*blockSize;
	}
	/**
	 * Field initializers run before the constructor body, so this zero does not overwrite the
	 * value set from downloadedBytes.
	 */
	public int downloadedBytes=0;
	@Override
	public void run() {
		try {
			String requestUrl = this.url;
			if(requestUrl.startsWith("https://api-content.dropbox.com")) {
				requestUrl=requestUrl+"?locale=en";
			}
			
			URL url = new URL(requestUrl);
			HttpURLConnection conn;
			conn=(HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			
            // HTTP ranges include both ends, so bytes=1200-2000 asks for up to 801 bytes.
            conn.setRequestProperty("Range", "bytes=" + rangeStart + "-"+ rangeEnd);
			conn.setRequestProperty("Accept-Encoding", "zh-CN");
			
			conn.setRequestProperty("Charset", "utf-8");
			
			// Only 206 is accepted. A server that ignores Range and answers 200 goes to the
			// failure path below.
			if(conn.getResponseCode()!=CONT_OK)
				throw new IOException("Unexpected response code: "+conn.getResponseCode());
			InputStream inStream=conn.getInputStream();
			byte[]
					buffer=new byte[1024];
			file.seek(rangeStart);
			// Pause and cancel are only seen between reads, so a blocked read delays them until
			// data arrives.
			while(!worker.paused) {
				int len=inStream.read(buffer);
				if(len==-1||worker.cancelled)
					break;
				file.write(buffer, 0, len);
				this.downloadedBytes+=len;
			}
			file.close();
			inStream.close();
			conn.disconnect();
			// finished is set when the loop ended at end of stream or on cancel, not on pause.
			if(!worker.paused){
				this.finished=true;
			}
		} catch (Exception e) {
			HibyMusicSdk.printStackTrace(e);
			System.out.println("threadDownload error:"+e.toString());
			/*
			 * network error: pause the task and report the failure
			 * */
			DownloadManager2 manager = DownloadManager2.getInstance();
			// In this block, url is the String field as passed to the constructor. The URL
			// local from the try block is out of scope.
			if(manager.tasks!=null && manager.tasks.containsKey(url)){
				manager.tasks.get(url).worker.paused = true;
			}
			DownloadTask task = manager.tasks!=null ? manager.tasks.get(url) : null;
			if(task!=null){
				task.onDownloadFailed(url);
			}

		}
	}

	private	static final int
	CONT_OK=206;
}
