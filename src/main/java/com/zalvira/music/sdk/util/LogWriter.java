/*
 * Appends timestamped error text and stack traces to one errorRecord.log file in the app's
 * external files directory under hibysdk, or to a path under sdcard when that directory is null.
 * Each record call opens the file, writes one entry and closes it again, so no writer stays open
 * between calls. The synchronized methods run this open, write and close cycle on the shared
 * singleton one call at a time. Nothing is written while HibyMusicSdk has no context.
 */
package com.zalvira.music.sdk.util;

import android.content.Context;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter {
	private static final String TAG = "LogWriter";
	private static LogWriter instance;
	private PrintWriter errorWriter=null;
	private SimpleDateFormat dateFormat;
	private int logMode=-1;
	
	public static LogWriter getInstance(){
		  if(instance==null){
		    synchronized (LogWriter.class) {
		      if(instance==null){
		        instance=new LogWriter();
		      }
		    }
		  }
		  return instance;
	}
	
	public File getLogFile(Context context) {
		File externalFilesDir = context.getExternalFilesDir("hibysdk");
		if(externalFilesDir!=null){
			return new File(externalFilesDir.getAbsolutePath() + "/errorRecord.log");
		}
        return new File("sdcard" + "/HiByMusic/errorRecord.log");
    }
	
	private void initLogWriter(){
		if(errorWriter!=null || HibyMusicSdk.context() ==null ){
			return ;
		}
		
		File file = getLogFile(HibyMusicSdk.context());
		try{
			// Before opening, an existing file is deleted if it was last modified more than 8
			// hours ago (8*60*60*1000 = 28,800,000 ms) or is larger than 1 MiB (1,048,576 bytes),
			// so the log starts over.
			if (file.exists() && ((System.currentTimeMillis() - file.lastModified() > 8 * 60 * 60 * 1000) ||(file.length() > 1024*1024))) {
				file.delete();
			}
			// FileWriter appends instead of truncating, and the second true makes each println
			// flush.
			errorWriter=new PrintWriter(new FileWriter(file, true),true);
		}catch(Exception e){
			HibyMusicSdk.printStackTrace(e);
		}
	}
	
	private void close(){
		if(errorWriter!=null){
			errorWriter.close();
		}
		errorWriter=null;
	}
	
	private SimpleDateFormat getDateFormat(){
		if(dateFormat==null){
			dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		return dateFormat;
	}

	public void setTemLogMode(boolean b) {
		if(b){
			logMode =1;
		}else{
			logMode=0;
		}
	}
	
	public synchronized void recordErrorLog(String debug){
		initLogWriter();
		if(errorWriter==null){
			return;
		}
		errorWriter.println(getDateFormat().format(new Date())+": "+debug);
		close();
	}
	
	public synchronized void recordErrorLog(Exception e){
		initLogWriter();
		if(errorWriter==null){
			return;
		}
		errorWriter.println(getDateFormat().format(new Date())+": ");
		e.printStackTrace(errorWriter);
		close();
	}
	
	public synchronized void recordErrorLog(Throwable e){
		try {
			initLogWriter();
			errorWriter.println(getDateFormat().format(new Date())+": ");
			e.printStackTrace(errorWriter);
			close();
		}catch(Throwable e2){
			HibyMusicSdk.printStackTrace(e2);
		}
	}
}
