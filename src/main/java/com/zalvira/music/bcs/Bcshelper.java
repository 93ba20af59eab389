/*
 * Fetches a JSON update descriptor from BCS object storage and the app's APK over HTTP, saving
 * both under the external storage Downloads directory. getversionfile writes the descriptor
 * through useBCs_getObject, using the SDK client with this class's credentials. getApkFile stores
 * the caller's Handler and ProgressDialog, then getapkfile streams the APK to disk. As bytes
 * arrive, getapkfile posts messages with what 2 and the running byte total in arg2 back to that
 * Handler.
 */
package com.zalvira.music.bcs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.inf.iis.bcs.BaiduBCS;
import com.baidu.inf.iis.bcs.auth.BCSCredentials;
import com.baidu.inf.iis.bcs.model.BCSClientException;
import com.baidu.inf.iis.bcs.model.BCSServiceException;
import com.baidu.inf.iis.bcs.request.GetObjectRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Bcshelper {

	static final String apiKey = "YOUR_BCS_API_KEY";
	
	static final String secretKey = "YOUR_BCS_SECRET_KEY";
	
	static final String host = "bcs.duapp.com";
	
	/**
	 * Used both as the storage object name and as the local file name that Uplate reads back from
	 * the same Downloads directory.
	 */
	public static String txt = "HibyMusicUpdate.txt";
	
	public static String app = "HibyMusic.apk";
	
	private Activity mcontext;
	
	public String bucket = "hibymusic";
	
	private String objecttxt = "/"+txt;
	
	private String objectapp = "/"+app;
	
	private String APPURLPATH = "https://bcs.duapp.com/"+bucket+"/"+app;
	
	private String filepath = Environment.getExternalStorageDirectory().toString()+"/Downloads/";
	/**
	 * Running total of bytes written by getapkfile; sent as arg2 so progress shares the dialog's
	 * byte scale.
	 */
	private int process = 0;
	private boolean isfinish = false;//是否需要向外发送数据
	
	public UpdateCallBack mUpdateCallBack;
	
	private Handler mHandler;
	
	private ProgressDialog mProgressDialog;
	
	/**
	 * Ensures the Downloads directory exists and creates an empty target file before the SDK fills
	 * it; any failure is printed and swallowed, so callers detect success only by inspecting the
	 * file.
	 */
	public void getversionfile(Activity context){
		mcontext = context;
		File f = new File(filepath);
		if(!f.exists()){
			f.mkdirs();
		}
		File file = new File(filepath+objecttxt);
		try {
			file.createNewFile();
			useBCs_getObject(bucket, objecttxt, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Must run before getapkfile, because that method reads mHandler and mProgressDialog set here.
	 */
	public void getApkFile(Handler mainHandler,ProgressDialog progressDialog){
		mHandler = mainHandler;
		mProgressDialog = progressDialog;
		if(filepath != null){
			try {
				Log.v("Tag", "Get Version File");
				getapkfile();
			} catch (BCSServiceException e) {
				e.printStackTrace();
				Log.v("Tag", "Service Error");
			} catch (BCSClientException e1) {
				e1.printStackTrace();
				Log.v("Tag", "Client Error");
			}
		}
	}
	
	public void getapkfile(){
		URL url;
		try {
			url = new URL(APPURLPATH);
			try {
				HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.connect();
				// The content length becomes the dialog maximum so that arg2 values map directly
				// onto it.
				int apklen = httpConnection.getContentLength();
				mProgressDialog.setMax(apklen);
				InputStream inputStream = httpConnection.getInputStream();
				if(inputStream != null){
					File sdfile = new File(filepath+objectapp);
					FileOutputStream forappfile = new FileOutputStream(sdfile);
					byte[] buffer = new byte[1024];
						int len;
						// Each read appends up to 1024 bytes; after three full reads arg2 is 3072.
						while((len = inputStream.read(buffer)) != -1){
							process = process + len;
							forappfile.write(buffer, 0, len);
							if(!isfinish){
								Message msg = new Message();
								msg.what = 2;
								msg.arg2 = process;
								if(mHandler != null){
									mHandler.sendMessage(msg);
								}
							}
						}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Builds a fresh client for each call and writes the object's bytes into SDfile; errors are
	 * reported through mUpdateCallBack with result -1.
	 */
	void useBCs_getObject(String bucketName,String objectName,File SDfile) {
		
		BCSCredentials credentials = new BCSCredentials(apiKey,secretKey);  
		BaiduBCS baiduBCS = new BaiduBCS(credentials, host);  
		baiduBCS.setDefaultEncoding("UTF-8");  
		GetObjectRequest getObjectRequest = new GetObjectRequest(bucketName,objectName);
		if (((getObjectRequest != null) & (baiduBCS != null)) & (SDfile != null)) {  
			try {
				baiduBCS.getObject(getObjectRequest, SDfile);//get object data  
			} catch (Exception e) {
				System.out.println("errrrorr:"+e.toString());
				mUpdateCallBack.result(-1);
			} 
		}
	}
	
	/**
	 * Receives a status code; the only code sent here is -1, on a failed object download.
	 */
	public interface UpdateCallBack{
		void result(int result);
	}
	
}
