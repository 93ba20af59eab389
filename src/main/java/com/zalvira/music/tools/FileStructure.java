/*
 * Scans external storage recursively on a background task and builds a Folder tree holding only
 * directories that contain a supported audio file or lead to one. Hidden directories are dropped.
 * The scan result is given to a FinishScan callback, kept in sd_folder, and saved as Gson JSON to
 * filestructure.txt in the app's files directory. Later lookups read that file back through
 * org.json into a fresh Folder tree and search it by path, leaving results in the getfoldernuber
 * field.
 */
package com.zalvira.music.tools;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.google.gson.Gson;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.plugin.localesource.Folder;
import com.zalvira.music.sydavik.utils.RecorderL;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileStructure {

	
	private Context context;
	
	private Folder sd_folder;
	
	/**
	 * The storage root length plus one for the separator, so substring(sdpathlength) leaves a path
	 * relative to the root; with root "/storage/emulated/0" (19 chars) this is 20, turning
	 * "/storage/emulated/0/Music" into "Music".
	 */
	int sdpathlength = Environment.getExternalStorageDirectory().getAbsolutePath().length() + 1;

	private boolean isroot = false;
	
	Folder getfoldernuber = null;




	public FileStructure(Context context) {
		this.context = context;
	}
	
	/**
	 * Calls finish synchronously with the parsed root, or null when the JSON fails to parse,
	 * before returning that same root.
	 */
	private Folder fileToFolder(File file,FinishScan finish){
		
		Folder folder = null;
		StringBuilder stringBulider = readData(file);
		
		JSONObject json = null;
		try {
			json = new JSONObject(stringBulider.toString());
			folder = stringToFolder(json);
		} catch (JSONException e) {
			HibyMusicSdk.printStackTrace(e);
		}
		
		finish.finishScan(folder);
		
		return folder;
	}
	
	
	/**
	 * Returns null for a missing, empty or unlistable directory, or one with neither an audio file
	 * nor a kept subfolder, so branches without music are pruned from the tree.
	 */
	private Folder getFolder(String path){
		
		List <Folder> folders = new ArrayList<Folder>();
		
		Folder folder = new Folder();
		folder.setPath(path);
		boolean fileforder = false;
		if(!new File(path).exists())
			return null;
		File[] files = new File(path).listFiles();
		if (files == null || files.length < 1) {
			return null;
		}
		
		for (File temp : files) {
			if (temp.isDirectory()) {
				Folder temppath = getFolder(temp.getPath());
				
				if (temppath == null) {
					continue;
				}
				// The last segment of the child's path is tested after recursion, so dot-prefixed
				// directories are still walked but never added.
				String[] split = temppath.path.split("/");
				if (!split[split.length - 1].startsWith(".")) {// 判断是否是隐藏文件夹
					folders.add(temppath);
				}
				
			}else{
				
				// The type is the text after the last dot, compared case-sensitively; a name
				// without a dot yields the whole name.
				String namelen[] = temp.getName().split("\\.");
				String typeName = namelen[namelen.length - 1];
				
				// Once one audio file is found, later files skip the type check.
				if(fileforder == false){
					//判断是否是音乐类型
					String [] mimelist = RecorderL.supportTypeArray_AudioFile;
					for(String mime:mimelist){
						if(typeName.equals(mime)){
							fileforder = true;
						}
					};
				}
			}
		}
		
		boolean isrecord  = false;
		if(folders.size() >0){
			isrecord = true;
			folder.setFolder(folders);
		}
		
		if(!fileforder && !isrecord){
			return null;
		}
		
		return folder;
	}
	
	
	/**
	 * Depth-first search that descends only into folders whose path is a string prefix of the
	 * target; a branch that yields nothing falls through to the next sibling.
	 */
	private Folder getfoldernuber(List <Folder> folders,String path){
		
		
		if(folders != null && folders.size() > 0){
			
			for(Folder folder : folders){
				
				if(path.startsWith(folder.path)){
					if(path.equals(folder.path)){
						return folder;
					}else{
						Folder temp = getfoldernuber(folder.folder, path);
						if(temp != null){
							return temp;
						}
					}
					
				}
			}
		}
		return null;
	}
	
	
	public interface FinishScan{
		  public void startScan();
		  public void finishScan(Folder folder);
	}

	
	/**
	 * startScan runs in onPreExecute before the background walk; finishScan receives sd_folder,
	 * which may be null, in onPostExecute.
	 */
	public void getFileStructure(final FinishScan finishScan){
		
		final String path = Environment.getExternalStorageDirectory().getAbsolutePath();

		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(finishScan != null){
					finishScan.startScan();
				}
			}
			
			@Override
			protected Void doInBackground(Void... arg0) {
				sd_folder = getFolder(path);

				
				return null;
			}


			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				if(finishScan != null){
					finishScan.finishScan(sd_folder);
				}
				
				// Saving runs after the callback on its own thread so the file write stays off the
				// main thread; readers of filestructure.txt see the previous contents until it
				// finishes.
				new Thread(new Runnable() {//将文件信息保存到本地

					@Override
					public void run() {
						
						String jsonstr = new Gson().toJson(sd_folder);
						
						writeData(jsonstr);
					}
				}).start();
			}
			
			
			
		};
		task.execute();
	}
	
	
	/**
	 * Relies on fileToFolder calling finishScan before it returns, so the field is set in time; if
	 * the file is absent, the value left by an earlier lookup is returned.
	 */
	public Folder getFolderForPath(final String path){
		
		
		final File file = new File(context.getFilesDir().getAbsolutePath(),"filestructure.txt");
		if(file.exists()){
			fileToFolder(file, new FinishScan() {
				
				@Override
				public void startScan() {
					
				}
				
				@Override
				public void finishScan(Folder folder) {
					
					if(folder == null){
						getfoldernuber = null;
					}else if(path.equals(folder.path)){
						getfoldernuber = folder;
					}else{
						getfoldernuber = getfoldernuber(folder.folder,path);
					}
				}
			});
		}
		
		return getfoldernuber;
	}
	


	/**
	 * Reads the whole file in 1024-char chunks with the default charset; any failure is logged and
	 * yields null, and the reader is closed in finally.
	 */
	public StringBuilder readData(File file) {
		InputStreamReader inStream = null;

		try {
			inStream = new InputStreamReader(new FileInputStream(file));
			char[] input = new char[1024];
			StringBuilder build = new StringBuilder();
			int line = 0;
			while ((line = inStream.read(input)) != -1) {
				build.append(input, 0, line);
			}
			return build;
		} catch (Exception e) {
			HibyMusicSdk.printStackTrace(e);
			return null;
		}finally{
			try {
				if (inStream != null) {
					inStream.close();
				}
				
			} catch (IOException e) {
				HibyMusicSdk.printStackTrace(e);
			}
		}
	}

	
	
	
	
	/**
	 * Works on a freshly parsed copy: a matching root gets newPath, otherwise the lookup for
	 * odlPath goes to the getfoldernuber field; the parsed root is returned.
	 */
	public Folder remaneDirForFolder(final String odlPath,final String newPath){
		
		final File file = new File(context.getFilesDir().getAbsolutePath(),"filestructure.txt");
		if(!file.exists()){
			return null;
		}
		
		return fileToFolder(file, new FinishScan() {
			
			@Override
			public void startScan() {
				
			}
			
			@Override
			public void finishScan(Folder folder) {
				
				if(folder == null){
					return;
				}
				if(odlPath.equals(folder.path)){
					folder.path = newPath;
				}else{
					getfoldernuber = getfoldernuber(folder.folder,odlPath);
				}
			}
		});

	}
	
	
	/**
	 * Absent or null keys leave the Folder fields at their defaults; nested folders are built
	 * recursively through parseFolderArray.
	 */
	public Folder stringToFolder(JSONObject json) throws JSONException{
		
		Folder folder = new Folder();

		if (!json.isNull("path")) {
			folder.path = json.getString("path");
		}

		if (!json.isNull("folder")) {
			folder.folder = parseFolderArray(json.getJSONArray("folder"));
		}
		
		
		return folder;
	}
	
	
	private List<String> parseFilepathsArray(JSONArray jsonArray) throws JSONException {
		List<String> filepaths = new ArrayList<String>();
		for (int i = 0; i < jsonArray.length(); i++) {
			String p = (String) jsonArray.get(i);
			if (p != null) {
				filepaths.add(p);
			}
		}
		return filepaths;
	}
	
	/**
	 * Each array element is cast to JSONObject, so any other element type throws
	 * ClassCastException.
	 */
	private List<Folder> parseFolderArray(JSONArray jsonArray) throws JSONException {

		List<Folder> folders = new ArrayList<Folder>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = (JSONObject) jsonArray.get(i);
			Folder task = stringToFolder(jsonObject);
			if (jsonObject != null) {
				folders.add(task);
			}
		}
		return folders;
	}
	
	
	/**
	 * FileOutputStream without append replaces the previous file; failures are only logged.
	 */
	public void writeData(String stringData) {
		File file = null;
		OutputStreamWriter outputStream = null;

		try {
			String path = context.getFilesDir().getAbsolutePath();
			file = new File(path,"filestructure.txt");
			outputStream = new OutputStreamWriter(new FileOutputStream(file));
			outputStream.write(stringData);
		} catch (Exception e) {
			HibyMusicSdk.printStackTrace(e);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}
		}
	}


	public Folder addAllFolder(List<Folder> folders){
		
		Folder sdfolder = new Folder();
		sdfolder.path = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		for(Folder folder:folders){
			// Each folder path must start under the storage root, or substring throws
			// StringIndexOutOfBoundsException.
			String [] patharr = folder.path.substring(sdpathlength).split("/");
			
			for(String pathname:patharr){
				if(sdfolder.folder == null){
					sdfolder.folder = new ArrayList<Folder>();
				}
			}
		}
		
		return null;
	}
	
	
	/**
	 * path is relative to the storage root and number indexes the segment being matched; e.g. path
	 * "Music/Pop", number 1 gives pathmun 6, so "/storage/emulated/0/Music/Pop" becomes "Pop" and,
	 * being the last segment, that folder is returned; matching is by prefix, so "Popular" also
	 * matches.
	 */
	public Folder getfoldernuber(List <Folder> folders,String path,int number){
		
		String []patharr = path.split("/");
		if(folders != null && folders.size() > 0){
			
			for(Folder folder : folders){
				
				String temppath = "";
				if(number > 0){
					int pathmun = 0;
					for(int i = 0;i<number;i++){
						pathmun+= patharr[i].length()+1;
					}
					temppath = folder.path.substring(sdpathlength+pathmun);
				}else{
					temppath = folder.path.substring(sdpathlength);
				}
				if(temppath.startsWith(patharr[number])){
					if(patharr.length > number+1){
						return getfoldernuber(folder.folder, path,number+1);
					}else{
						return folder;
					}
				}
				
			}
		}
		return null;
	}
	
	/**
	 * Prefers the in-memory scan, then the saved file; if neither exists, scan is never called.
	 */
	public void getFolder(FinishScan scan){
		if(sd_folder != null){
			scan.finishScan(sd_folder);
		}else{
			final File file = new File(context.getFilesDir().getAbsolutePath(),"filestructure.txt");
			if(file.exists()){
				fileToFolder(file,scan);
			}
		}
	}
}
