/*
 * Implements SmbManager.IController on jcifs-ng. Login and directory listing run as tasks on a
 * single-thread executor, so they execute one at a time in the order they are submitted, and each
 * one reports back through its callback on that worker thread. login stores the device in
 * mSmbDevice, and listing reads that field when it builds each entry's URL. Failures in both tasks
 * are mapped to SmbManager.SmbMessage values by getErrorMessage. getSmbFile instead opens a single
 * file from credentials carried in its path.
 */
package com.zalvira.music.sydavik.mediaprovider.smb;

import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbException;

import jcifs.CIFSContext;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.net.smb.CIFSContextHelper;
import com.zalvira.music.sdk.net.smb.HiBySmbFile;
import com.zalvira.music.sdk.net.smb.JcifsNgTool;
import com.zalvira.music.sdk.net.smb.SmbDevice;
import com.zalvira.music.sdk.net.smb.SmbUtils;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.SortUtils;
import com.zalvira.music.sydavik.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class SmbJcifsNgController implements SmbManager.IController {
	private static final Logger logger = Logger.getLogger(SmbJcifsNgController.class);
	private SmbDevice mSmbDevice;
	/**
	 * A single worker thread means a listing queued after a login waits until the login attempt
	 * has finished.
	 */
	private ExecutorService mFilePool = Executors.newFixedThreadPool(1);

	@Override
	public void login(SmbDevice smbDevice,SmbManager.LoginCallback callback) {
		mSmbDevice = smbDevice;
		String path = getRootFileUrl(smbDevice);
		// the url may carry the password, so only the host is logged
		LogPlus.e("###url->smb://"+smbDevice.mIpAddress);
		mFilePool.execute(new SambaLoginThread(path,smbDevice,callback));
	}



	@Override
	public void loadSmbFileList(final String path, final String mRootName, final SmbManager.FileListCallBack callback) {
		mFilePool.execute(new SambaFileThread(path,mRootName,callback));
	}


	/**
	 * The executor invokes run() directly on its own worker, so this object is used only as a
	 * Runnable and never started as a thread.
	 */
	public class SambaLoginThread extends Thread{
		private String path;
	    private SmbDevice smbDevice;
	    private SmbManager.LoginCallback callback;

	    public SambaLoginThread(String path, SmbDevice smbDevice ,SmbManager.LoginCallback callback) {
			 this.path = path;
		     this.callback = callback;
		     this.smbDevice = smbDevice;
		}

		@Override
		public void run() {
			new HashMap<>();
			Exception exception = null;
			boolean success = false;
			try {
			    SmbFile parent = new SmbFile(path, getReadFileCIFSContext(smbDevice));
			    // Listing the root forces a connection and authentication. The returned array is
			    // discarded; only whether the call throws decides success.
			    parent.listFiles();
			    success = true;
			} catch (Exception e) {
				exception = e;
				LogPlus.e("###异常 "+LogPlus.getStackTraceInfo(e));
			}finally {
				if (success){
					callback.onSuccess();
				}else {
					callback.onFail(getErrorMessage(exception,smbDevice));
				}
			}
		}
	}

	@Override
	public  String processSmbFileUrl(String path,String domain,String userName,String passWord,String port){
		// Passes the jcifs-ng plugin type tag so that SmbManager builds a URL for this backend.
		return SmbManager.processSmbFileUrl(path,domain,userName,passWord,"type_smb_plugin_jcifs_ng",port);
	}

	public class SambaFileThread extends Thread  {
		private String path;
		private SmbManager.FileListCallBack callback;
		private String mRootName;


		public SambaFileThread(String path,String rootName,SmbManager.FileListCallBack callback) {
			this.path = path;
			this.callback = callback;
			mRootName = rootName;
		}

		@Override
		public void run() {
			// The success result holds three views: directories, supported files, and both
			// together with directories first.
			Map<String, List<SmbFileInfo>> resultMap = new HashMap<>();
			List<SmbFileInfo> fileList = new ArrayList<>();
			List<SmbFileInfo> dirList = new ArrayList<>();
			List<SmbFileInfo> everythingList = new ArrayList<>();
			SmbManager.SmbMessage smbMessage = SmbManager.SmbMessage.UNKNOW_ERROR;
			boolean success = false;
			try {
				System.out.println("tag-n debug 7-24 SmbJcifsNgController load file = "+path);
			    // A null device selects the cached read context, so this listing uses the
			    // credentials held in that cache, not the fields of mSmbDevice.
			    SmbFile parent = new SmbFile(path, getReadFileCIFSContext(null));
			    SmbFile[] files = parent.listFiles();
			    for (SmbFile file : files) {
					// skip administrative shares
					if (file.getName().endsWith("$/")){
						continue;
					}
			    	// A SmbException drops only this entry; the rest of the listing still
			    	// succeeds.
			    	try {
						if (file.isDirectory()) {
							// the file is folder
							String psUrl = processSmbFileUrl(file);
                            // Directories are stored with length -1; files are stored with their
                            // byte length.
                            dirList.add(new SmbFileInfo(true, file.getName(), psUrl, mRootName, -1));
						}else {
							final String type = Util.getExtension(file.getName());
							// A file is kept only if its extension equals an entry of
							// RecorderL.supportTypeArray_File, ignoring case. For example,
							// "Song.FLAC" matches "flac" if that entry is listed. A null extension
							// matches nothing, so the file is left out.
							for(final String exName :RecorderL.supportTypeArray_File) {
								if (type != null && type.equalsIgnoreCase(exName)) {
									String psUrl = processSmbFileUrl(file);
									fileList.add(new SmbFileInfo(false, file.getName(), psUrl, mRootName, file.length()).setEmbeddedCueString(""));
									break;
								}
							}
						}
					} catch (SmbException e) {
						HibyMusicSdk.printStackTrace(e);
					}
			    }
				// Each group is sorted before the two are concatenated, so all directories stay
				// ahead of all files in the everything list.
				SortUtils.getInstance().sortSmbFile(dirList);
				SortUtils.getInstance().sortSmbFile(fileList);
			    everythingList.addAll(dirList);
				everythingList.addAll(fileList);
				resultMap.put("dir_list", dirList);
				resultMap.put("file_list", fileList);
				resultMap.put("everything", everythingList);
			    success = true;
				smbMessage = SmbManager.SmbMessage.SUCCESS;
			} catch (Exception e) {
				// The null device makes a bad-password message map to PASSWORD_ERROR_NO_TOAST
				// instead of PASSWORD_ERROR.
				smbMessage = getErrorMessage(e, null);
				LogPlus.e("login error, " + LogPlus.getStackTraceInfo(e));
			} finally {
				// With a null callback the listing still runs, but its result is discarded.
				if (callback != null) {
					if (success) {
						callback.onSuccess(resultMap);
					} else {
						callback.onFail(smbMessage);
					}
				}
			}
		}
	}

	@Override
	public HiBySmbFile getSmbFile(String filePath){
		// The user name and password are read as properties embedded in the path.
		// SmbUtils.getRealSmbPath then yields the location to open.
		String userName = JcifsNgTool.getProperty(filePath, "UserName");
		String password = JcifsNgTool.getProperty(filePath, "Password");
		try {
			SmbFile smbFile = new SmbFile(SmbUtils.getRealSmbPath(filePath),   JcifsNgTool.getReadFileCIFSContext(userName,password));

			// The wrapper forwards each call to smbFile. I/O failures are printed and turned into
			// a null stream or a length of 0 instead of being thrown.
			HiBySmbFile resultFile = new HiBySmbFile(){
				@Override
				public void close() {
					smbFile.close();
				}
				@Override
				public InputStream getInputStream() {
					try {
						return smbFile.getInputStream();
					} catch (IOException e) {
						HibyMusicSdk.printStackTrace(e);
						return null;
					}
				}

				@Override
				public String getName() {
					return smbFile.getName();
				}

				@Override
				public long length() {
					try {
						return smbFile.length();
					} catch (SmbException e) {
						HibyMusicSdk.printStackTrace(e);
						return 0;
					}
				}

				@Override
				public boolean exists() {
					return true;
				}
			};
			return resultFile;
		} catch (Exception e) {
			HibyMusicSdk.printStackTrace(e);
		}
		// Reached when the SmbFile or its context cannot be built.
		return null;
	}

	@Override
	public SmbDevice getCurrentDevice() {
		return mSmbDevice;
	}
	@Override
	public String getRootFileUrl(  SmbDevice smbDevice) {
		String url = "";
		if (smbDevice.mUsrAccount.isEmpty()
				&& smbDevice.mUsrPassword.isEmpty()) {
			url = "smb://" + smbDevice.mIpAddress;
		} else {
			url = "smb://" + smbDevice.mUsrAccount + ":" + smbDevice.mUsrPassword + "@" + smbDevice.mIpAddress;
		}
		return url;
	}
	private String processSmbFileUrl(SmbFile file) {
		String domain = mSmbDevice.mDomain;
		// The credentials come from the listed file's own context, so every entry URL carries the
		// login that listed it. The port is fixed at 445.
		String userName = JcifsNgTool.getCredentials(file).getUsername();
		String password = JcifsNgTool.getCredentials(file).getPassword();
		return processSmbFileUrl(file.getPath(), domain, userName, password, String.valueOf(445));
	}
	private CIFSContext getReadFileCIFSContext(SmbDevice smbDevice){
		// Passing null returns the cached read context, which listing uses. A device instead gets
		// a context built from its domain, account and password.
		if(smbDevice == null)
			return CIFSContextHelper.getInstance().getReadCIFSContextInCache();
		return CIFSContextHelper.getInstance().getReadCIFSContext(smbDevice.mDomain,smbDevice.mUsrAccount,smbDevice.mUsrPassword);
	}

	/**
	 * Order matters: the message tests run before the instanceof tests. An SmbAuthException with a
	 * null message therefore maps to UNKNOW_ERROR, not PASSWORD_ERROR.
	 */
	private SmbManager.SmbMessage getErrorMessage(Exception exception, SmbDevice smbDevice) {
		String message = null;

		if (exception == null) {
			return SmbManager.SmbMessage.UNKNOW_ERROR;
		}

		message = exception.getMessage();
		if (message == null) {
			return SmbManager.SmbMessage.UNKNOW_ERROR.setError(exception);
		}

		// Matching uses the message text first. For example, an SmbAuthException whose message
		// contains "Connection refused" maps to CONNECT_REFUSED.
		if (message.equals("0xC00000BB") ||
				message.contains("the user has not been granted the requested logon type at this computer")) {
			return SmbManager.SmbMessage.NO_PERMISION.setError(exception);
		} else if (message.contains("Connection refused") || message.contains("Failed to connect")) {
			return SmbManager.SmbMessage.CONNECT_REFUSED.setError(exception);
		} else if (message.contains("unknown user name or bad password")) {
		    // Listing passes a null device, so a bad password while browsing gets the no-toast
		    // variant, while the same failure during login gets PASSWORD_ERROR.
		    if (smbDevice == null) {
                return SmbManager.SmbMessage.PASSWORD_ERROR_NO_TOAST.setError(exception);
            }
			return SmbManager.SmbMessage.PASSWORD_ERROR.setError(exception);
		} else if (exception instanceof SmbAuthException) {
			return SmbManager.SmbMessage.PASSWORD_ERROR.setError(exception);
		} else if (exception instanceof NullPointerException || message.contains("Access is denied")) {
			return SmbManager.SmbMessage.PASSWORD_ERROR.setError(exception);
		}
		return SmbManager.SmbMessage.UNKNOW_ERROR.setError(exception);
	}


}
