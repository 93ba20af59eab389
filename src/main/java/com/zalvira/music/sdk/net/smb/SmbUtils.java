package com.zalvira.music.sdk.net.smb;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.net.http.server.nano.FileServer;
import com.zalvira.music.sdk.util.LogPlus;
import com.hierynomus.mssmb2.SMBApiException;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

public class SmbUtils {
	private static final String smbUriPrefix = "smb://";
	//特殊处理
	private static final String commonSmbUriPrefix = "[common]smb://";
	/**
	 * Starts at 1 and grows with every SmbInstance built, failed ones included, so handles stay
	 * apart from the 0 that open returns in proxy mode.
	 */
	static int handleCounter = 1;
	static Object sLock = new Object();
	static SparseArray<SmbInstance> instanList = new SparseArray<>();

	/**
	 * Defaults to true, in which case open skips the stream and handle entirely.
	 */
	static public boolean isUseHttpProxy = true;

	static public class NameAndExtPair {
		public String name;
		public String ext;

		public NameAndExtPair(String name, String ext) {
			super();
			this.name = name;
			this.ext = ext;
		}
	}

	/**
	 * Closes every stored stream and logs failures, then empties the map, so every handle becomes
	 * unknown.
	 */
	static public void clear() {
		int count = instanList.size();
		for (int i = 0; i < count; i++) {
			SmbInstance smbI = instanList.valueAt(i);
			try {
				smbI.stream.close();
			} catch (Exception e) {
				HibyMusicSdk.printStackTrace(e);
			}
		}
		// removing inside the loop would shift the indices of the remaining entries
		instanList.clear();
	}

	static public void close(int handle) {


		SmbInstance smbI = instanList.get(handle);
		if (smbI == null) {
			LogPlus.e("###close : No such intance : " + handle);
			return;
		}


		try {
			smbI.stream.close();
		} catch (Exception e) {
			HibyMusicSdk.printStackTrace(e);
		}

		// The entry is removed even when closing its stream threw.
		instanList.remove(handle);

		LogPlus.e("###SmbUtils close() - handle=" + handle + ",url:"+getRealSmbPath(smbI.hasCredentialFileUrl));
	}

	static public int eof(int handle) {
		LogPlus.e("###SmbUtils eof() - handle=" + handle);
		SmbInstance smbI = instanList.get(handle);
		if (smbI == null) {
			LogPlus.e("eof : No such intance : " + handle);
			return -1;
		}
		// 1 once read has seen -1 from the stream, 0 before that.
		return smbI.ended ? 1 : 0;
	}

	//把smb地址转换为本地http代理地址
	public static String getHttpProxyUrl(String uri){
			if (uri==null){
				return null;
			}
			//不是smb 则返回
			if (!isSmbUri(uri)){
				return uri;
			}
			try {
				if (uri.startsWith(commonSmbUriPrefix)){
					int index = uri.indexOf(commonSmbUriPrefix);
					uri = String.format(Locale.getDefault(), "[common]http://127.0.0.1:%d%s?path=smb://%s",
							FileServer.getPort(),FileServer.getProxyPrefix(), URLEncoder.encode(uri.substring(index+commonSmbUriPrefix.length()),"UTF-8"));
				}else if (uri.startsWith(smbUriPrefix)){
					int index = uri.indexOf(smbUriPrefix);
					uri = String.format(Locale.getDefault(), "http://127.0.0.1:%d%s?path=smb://%s",
							FileServer.getPort(),FileServer.getProxyPrefix(), URLEncoder.encode(uri.substring(index+smbUriPrefix.length()),"UTF-8"));
				}

				// getExt decodes the path parameter again to find the extension, which is compared
				// without regard to case.
				NameAndExtPair nameAndExtPair = getExt(uri);
				if (nameAndExtPair!=null && !TextUtils.isEmpty(nameAndExtPair.ext) && nameAndExtPair.ext.equalsIgnoreCase(".iso")){

					//加上&file=x.iso使结果以.iso结尾
					uri = uri + "&file=x.iso";
					// Rebuilds the URL from the text before :port, the port, FileServer's ISO
					// prefix and everything from ?path= on, so the normal proxy prefix is swapped
					// for the ISO one and the appended &file=x.iso stays at the end.
					uri = String.format(Locale.getDefault(),"%s:%d%s%s",uri.substring(0,uri.indexOf(":"+FileServer.getPort())),FileServer.getPort(),FileServer.getProxyIsoPrefix(),uri.substring(uri.lastIndexOf("?path=")));
				}
			}catch (Exception e){
				// On an encoding or other error the URI is returned as far as it had been
				// rewritten.
				HibyMusicSdk.printStackTrace(e);
			}

			return uri;
	}

	static public NameAndExtPair getExt(String smbPath) {
		String tmpStr = stripPath(smbPath);

		int pos = tmpStr.lastIndexOf(".");
		if (-1 == pos) {
			return null;
		}
		String ext = tmpStr.substring(pos);

		int pos2 = tmpStr.lastIndexOf("/");
		if (-1 == pos2) {
			return null;
		}

		String strName = tmpStr.substring(pos2 + 1, pos);

		return new NameAndExtPair(strName, ext);
	}

	/**
	 * Removes the five properties that processUrl reads; the log lines in this class print URLs
	 * through it.
	 */
	static public String getRealSmbPath(String uri) {
		uri = JcifsNgTool.removeProperty(uri,"Domain");
		uri = JcifsNgTool.removeProperty(uri,"UserName");
		uri = JcifsNgTool.removeProperty(uri,"Password");
		uri = JcifsNgTool.removeProperty(uri,"PluginType");
		uri = JcifsNgTool.removeProperty(uri,"Port");
		return uri;
	}

	public static boolean isSmbProxyUrl(String uri){
		if (uri==null){
			return false;
		}
		return uri.startsWith("http://127.0.0.1") || uri.startsWith("[common]http://127.0.0.1");
	}

	public static boolean isSmbUri(String uri){
		if (uri==null){
			return false;
		}
		return uri.startsWith(commonSmbUriPrefix) || uri.startsWith(smbUriPrefix);
	}

	/**
	 * Returns -1 for an unknown handle or when the stream's length call throws.
	 */
	static public long length(int handle) {


		LogPlus.e("###SmbUtils length() - handle=" + handle);


		SmbInstance smbI = instanList.get(handle);

		if (smbI == null) {
			LogPlus.e("###length : No such intance : " + handle);
			return -1;
		}

		long l = -1;

		try {
			l = smbI.stream.length();
			LogPlus.i("###文件总长度 h(" + handle + ") length = " + l);
		} catch (Exception e) {
			HibyMusicSdk.printStackTrace(e);
		}

		LogPlus.e("###SmbUtils length() - handle=" + handle + " - ret=" + l);

		return l;
	}

	/**
	 * Cuts at the last [Domain= marker; input without one comes back unchanged.
	 */
	static public String stripDomain(String smbPath) {
		int pos;

		if (smbPath.contains("[Domain=")) {
			pos = smbPath.lastIndexOf("[Domain=");
		} else {
			return smbPath;
		}

		return smbPath.substring(0, pos);
	}

	/**
	 * Non-proxy input, and a proxy URL without ?path=, comes back unchanged. Otherwise the value
	 * after ?path= is URL-decoded and cut at its last [Domain= marker, giving back the smb path.
	 */
	static public String stripPath(String uri) {
		String fileName = uri;
		LogPlus.d("###stripPath uri:"+uri);
		if (isSmbProxyUrl(uri)){
			int pathPosition = uri.indexOf("?path=");
			if (uri.contains("?path=")){
				String substring = uri.substring(pathPosition + "?path=".length());
				substring = URLDecoder.decode(substring);
				int lastIndexOf = substring.lastIndexOf("[Domain=");
				substring = substring.substring("".length(), lastIndexOf == -1 ? substring.length() : lastIndexOf);
				return substring;
			}
		}
		return fileName;
	}

	public static class SmbInstance {

		ISmbStream stream;

		int handle;

		String hasCredentialFileUrl;

		boolean ended;

		public SmbInstance(String url) {
			LogPlus.e("### SmbInstance - url=" + getRealSmbPath(url));
			// open builds instances inside sLock, so this increment is serialized there.
			handle = handleCounter++;

			hasCredentialFileUrl = url;

			ended = false;
		}

		public int getHandle() {
			return handle;
		}

		public ISmbStream getStream() {
			return stream;
		}

		/**
		 * open() treats 0 as success. If stream.prepare() throws, -1 is returned.
		 */
		public int prepare() {

			LogPlus.e("### prepare() - " + getRealSmbPath(hasCredentialFileUrl));

			// A missing PluginType means jcifs-ng here, unlike SmbSessionFileManager where it
			// selects the V3 implementation; an unknown value falls back to JcifsStream.
			String pluginType = JcifsNgTool.getProperty(hasCredentialFileUrl, "PluginType");
			if ( pluginType == null ) {
				pluginType = SmbSessionFileManager.TYPE_SMB_PLUGIN_JCIFS_NG;
			}

			if ( pluginType.equals(SmbSessionFileManager.TYPE_SMB_PLUGIN_JCIFS_NG)) {
				stream = new JcifsNgStream(hasCredentialFileUrl);
			} else if ( pluginType.equals(SmbSessionFileManager.TYPE_SMB_PLUGIN_JCIFS)) {
				stream = new JcifsStream(hasCredentialFileUrl);
			} else if ( pluginType.equals("type_smb_plugin_smbj_rpc")) {
				stream = new SmbjRpcStream(hasCredentialFileUrl);
			} else {
				stream = new JcifsStream(hasCredentialFileUrl);
			}

			int n = 0;

			try {
				n = stream.prepare();
			} catch (Exception e) {
				n = -1;
				String lastException = LogPlus.getStackTraceInfo(e);
				LogPlus.e("smb异常 msg->"+lastException);
				HibyMusicSdk.printStackTrace(e);
				if (e instanceof SMBApiException) {
					String msg = e.getMessage();
					if(msg.contains("SMBApiException: STATUS_REQUEST_NOT_ACCEPTED")){
					}
				}
			}
			return n;
		}
	}

	/**
	 * On success the instance is stored and its handle returned; otherwise prepare's result is
	 * returned and the instance is dropped, though its handle number is used up.
	 */
	static public int open( String url) {
		LogPlus.e("### path=" + getRealSmbPath(url));

		if (isUseHttpProxy){
			return 0;
		}

		synchronized (sLock) {
			SmbInstance smbI = new SmbInstance(url);
			int ret = smbI.prepare();

			if ( ret == 0 ) {
				instanList.put(smbI.getHandle(), smbI);

				LogPlus.e("###Smb file opened : " + getRealSmbPath(url)+",handle:"+smbI.handle);

				ret = smbI.getHandle();
			} else {
				LogPlus.e("###Smb file opened err " + ret + " : " + getRealSmbPath(url));
			}

			return ret;
		}
	}

	/**
	 * Returns -1 for an unknown handle, and 0 if getFilePointer throws.
	 */
	static public long position(int handle) {
		LogPlus.e("###SmbUtils position() - handle=" + handle);

		SmbInstance smbI = instanList.get(handle);

		if (smbI == null) {
			LogPlus.e("###position : No such intance : " + handle);
			return -1;
		}

		long pos = 0;

		try {
			pos = smbI.stream.getFilePointer();
		} catch (Exception e) {
			HibyMusicSdk.printStackTrace(e);
		}


		return pos;
	}

	/**
	 * Returns the stream's byte count, or -1 at end of stream (which also sets ended), -2 for an
	 * unknown handle, -3 when the instance has no stream and -4 when the stream throws.
	 */
	static public
	int read(int handle, byte[] buf, int len) {
		SmbInstance smbI = instanList.get(handle);
		if (smbI == null) {
			LogPlus.e("###read : No such intance : " + handle);
			return -2;
		}

		int n = 0, err = 0;

		try {
			ISmbStream smbStream = smbI.stream;
			if (smbStream == null) {
				LogPlus.e("###Stream Not Open for handle " + handle);
				err = -3;
			} else {
				n = smbStream.read(buf, 0, len);
				if (n ==-1 ) {
					smbI.ended = true;
					LogPlus.d("###读取结束###");
				}else {
					LogPlus.d("###本次已读长度->"+n+"/文件总长度->"+smbI.stream.length()+",url->"+getRealSmbPath(smbI.hasCredentialFileUrl));
				}
				err = 0;
			}
		} catch (Exception e) {
			HibyMusicSdk.printStackTrace(e);
			err = -4;
		}

		LogPlus.d("###read() - handle=" + handle + " - len=" + len + " - err=" + err);

		if (err != 0) {
			return err;
		} else {
			return n;
		}
	}

	/**
	 * Returns 0 on success, -1 for an unknown handle and -2 when the stream's seek throws.
	 */
	static public int seek(int handle, long pos) {

		LogPlus.e("###SmbUtils seek() - handle=" + handle + "- pos=" + pos);

		SmbInstance smbI = instanList.get(handle);
		if (smbI == null) {
			LogPlus.e("seek : No such intance : " + handle);
			return -1;
		}

		int err = 0;

		try {
			smbI.stream.seek(pos);

		} catch (Exception e) {
			String lastException = LogPlus.getStackTraceInfo(e);
			LogPlus.e("err->"+lastException);
			err = -2;
		}

		return err;
	}

	/**
	 * SmbInstance.prepare assigns JcifsNgStream, JcifsStream or SmbjRpcStream here, and open
	 * stores only instances whose prepare returned 0.
	 */
	public interface ISmbStream {
		public int prepare();

		public int read(byte[] buf, int off, int len) throws Exception;

		public void seek(long pos) throws Exception;

		public long getFilePointer() throws Exception;

		public long length() throws Exception;

		public void close() throws Exception;

	}
}
