/*
 * Exposes remote HTTP and HTTPS files through integer handles so a caller can open, read, seek,
 * query length and position, and close them much like local files. open first sends a HEAD request
 * to learn the size, registers the instance under a new handle, then issues a ranged GET from byte
 * 0. read pulls bytes from that response stream and advances the position. seek drops the current
 * stream and issues a new ranged GET from the requested offset. All open instances live in one
 * static table keyed by handle, and a static hook can add headers to requests aimed at one
 * particular host.
 */
package com.lormelor.libsmartplayer.net.http;

import android.util.Log;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtils {
	/**
	 * Callback given an HTTPS connection before its request is sent; it is invoked only for URLs
	 * starting with the api-content.dropbox.com host, in both the HEAD and the ranged GET
	 * requests.
	 */
	public static interface DropBoxHttpHead{
		void setHead(HttpsURLConnection conn);
	}
	
	public static final String TAG = "HttpUtils";
	public static DropBoxHttpHead dbhead = null;
	/**
	 * Next handle number, starting at 1; prepare takes it and increments it only when the size
	 * lookup succeeds.
	 */
	static int H = 1;
	/**
	 * Open instances keyed by handle; open adds an entry and close removes it.
	 */
	static SparseArray<HttpInstance> instanList = new SparseArray<HttpInstance>();


	/**
	 * Returns a positive handle, or -1 if the size lookup fails or the first ranged GET is not
	 * answered with 206. The instance is registered only after both steps succeed.
	 */
	public static int open(String pathname) {
		HttpInstance instance = new HttpInstance(pathname);
		Log.d(TAG, "open path=" + pathname);
		
		int handle;
		// Short-circuit matters: httpreopen runs only after prepare has set end_pos from the size.
		if (instance.prepare() != 0 || httpreopen(instance) != 0) {
			Log.e(TAG, "HTTP file opened err : " + pathname);
			return -1;
		}
		
		instanList.put(instance.getHandle(), instance);
		instance.start_pos = 0;
		handle = instance.getHandle();

		Log.i(TAG, "HTTP file opened : " + pathname);
		
		return handle;
	}

	/**
	 * Returns the byte count read, or -1 at end of stream, because len from InputStream.read
	 * passes through when ret stays 0. Other codes: -2 for an unknown handle, -3 when no stream is
	 * open, -4 on an IOException.
	 */
	public static int read(int handle, byte[] buffer, int buflen) {
		int ret = 0;
		int len = 0;
		HttpInstance instance = instanList.get(handle);
		if (instance == null) {
			Log.e(TAG, "read : No such intance : " + handle);
			return -2;
		}

		try {
			if (instance.stream == null) {
				Log.e(TAG, "Stream Not Open for handle " + handle);
				ret = -3;
			} else {
				len = instance.stream.read(buffer, 0, buflen);
				// End of stream sets the flag that eof reports; seek clears it again.
				if (len == -1) {
					instance.ended = true;
				}

				if (len > 0) {
					instance.current_pos += len;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			ret = -4;
		}

		if (ret == 0) {
			ret = len;
		}

		return ret;
	}

	/**
	 * When the instance has no stream, the method returns before the remove, so that handle stays
	 * registered.
	 */
	public static void close(int handle) {
		HttpInstance instance = instanList.get(handle);
		if (instance == null) {
			Log.e(TAG, "close : No such intance : " + handle);
			return;
		}

		try {
			if (instance.stream == null) {
				return;
			}
			instance.stream.close();
			// stremConn is filled only for https URIs and stremConn2 otherwise, so the same prefix
			// test picks the connection that httpreopen opened.
			if(instance.uri.startsWith("https")){
				instance.stremConn.disconnect();
			}else{
				instance.stremConn2.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		instanList.remove(handle);

		Log.d(TAG, "Smb file closed : " + instance.uri);
	}

	/**
	 * Size comes from the Content-Length read at open time; -1 means unknown handle.
	 */
	public static long length(int handle) {
		long pos;
		HttpInstance instance = instanList.get(handle);
		if (instance == null) {
			Log.e(TAG, "length : No such intance : " + handle);
			pos = -1;
		} else {
			pos = instance.size;
		}

		return pos;
	}

	/**
	 * Returns 1 if a new stream is open at pos, 0 if reopening failed, -1 for an unknown handle.
	 * The range always ends at end_pos. For example, size 1000 and pos 400 request bytes=400-999.
	 */
	public static int seek(int handle, long pos) {
		int ret = 0;
		HttpInstance instance = instanList.get(handle);
		if (instance == null) {
			Log.e(TAG, "seek : No such intance : " + handle);
			return -1;
		} else {
			instance.start_pos = pos;
			instance.current_pos = pos;
			instance.ended = false;
		}
		instance.seek_count++;
		Log.d(TAG, "seek, pos="+pos+", seek_count="+instance.seek_count);
		try {			
			// The old response stream is closed before the new request is made for the new offset.
			if (instance.stream != null) {
				instance.stream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// On a failed reopen the handle is given up, and stream is cleared so the check below
		// returns 0.
		if(0 != httpreopen(instance)){			
			close(instance.getHandle());
			instance.stream = null;
		}
		
		if (instance.stream == null) {
			ret = 0;
		} else {
			ret = 1;
		}

		return ret;
	}

	public static int eof(int handle) {
		HttpInstance instance = instanList.get(handle);

		return instance.ended ? 1 : 0;
	}

	/**
	 * Offset of the next byte to read: the last seek target plus bytes read since.
	 */
	public static long position(int handle) {
		long rs;
		HttpInstance instance = instanList.get(handle);
		if (instance == null) {
			Log.e(TAG, "position : No such intance : " + handle);
			rs = -1;
		} else {
			rs = instance.current_pos;
		}

		return rs;
	}
	
	/**
	 * Stored statically, so the hook applies to later requests of every handle.
	 */
	public static void setDropBoxHttpHead(DropBoxHttpHead dbh){
		dbhead = dbh;
	}

	/**
	 * Sends a HEAD request and returns Content-Length only on a 200 reply. A different code, a bad
	 * URL or an I/O error yields -1, and the connection is disconnected in finally either way. The
	 * https prefix selects the HttpsURLConnection branch.
	 */
	private static int getContentLength(String url) {
		int rs = -1;
		HttpURLConnection conn = null;
		HttpsURLConnection conn2 = null;
		int respCode = 0;
		
		if(url.startsWith("https")){
			try {
				URL httpUrl = new URL(url);
				conn2 = (HttpsURLConnection) httpUrl.openConnection();
				conn2.setConnectTimeout(5000);
				conn2.setRequestMethod("HEAD"); // 请求类型HEAD，用来获取文件长度
				// setRequestProperty，用于定义客户端请求的特性
				conn2.setRequestProperty("Charset", "utf-8");
				if(null != dbhead && httpUrl.toString().startsWith("https://api-content.dropbox.com")){
					dbhead.setHead(conn2);
				}			
				
				long start = System.currentTimeMillis();
				respCode = conn2.getResponseCode();
				Log.d(TAG, "respCode=" + respCode);

				Log.d(TAG, "getResponseCode spend : "
						+ ( System.currentTimeMillis() - start) + "ms");

				if (respCode != HttpURLConnection.HTTP_OK) {
					Log.e(TAG, "getContentLength err.");
				} else {
					rs = conn2.getContentLength();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (conn2 != null) {
					conn2.disconnect();
				}
			}			
		}else{
			try {
				URL httpUrl = new URL(url);
				conn = (HttpURLConnection) httpUrl.openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("HEAD"); // 请求类型HEAD，用来获取文件长度
				// setRequestProperty，用于定义客户端请求的特性
				conn.setRequestProperty("Charset", "utf-8");

				long start = System.currentTimeMillis();
				respCode = conn.getResponseCode();
				Log.d(TAG, "respCode=" + respCode);

				Log.d(TAG, "getResponseCode spend : "
						+ ( System.currentTimeMillis() - start) + "ms");

				if (respCode != HttpURLConnection.HTTP_OK) {
					Log.e(TAG, "getContentLength err.");
				} else {
					rs = conn.getContentLength();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}			
		}
		
		return rs;
	}

	/**
	 * Opens a GET for bytes start_pos through end_pos and keeps its stream. Only 206 counts as
	 * success, so a server that ignores Range and replies 200 makes this return -1. Any exception
	 * also clears stream.
	 */
	private static int httpreopen(HttpInstance instance) {
		URL httpUrl;				
		boolean err = false;
		int respCode = 0;

		try {
			if(instance.uri.startsWith("https")){
				if(instance.uri.toString().startsWith("https://api-content.dropbox.com")){
					instance.uri += "?locale=en";
				}
				httpUrl = new URL(instance.uri);
				instance.stremConn = (HttpsURLConnection) httpUrl.openConnection();
				instance.stremConn.setConnectTimeout(5000);// 5000ms
				instance.stremConn.setRequestMethod("GET");
				// setRequestPropert,用于定义客户端请求的特性
				instance.stremConn.setRequestProperty("Range", "bytes=" + instance.start_pos
						+ "-" + instance.end_pos);
				// Headers must be set before getResponseCode, which sends the request; the hook
				// runs after Range is set.
				if(null != dbhead && httpUrl.toString().startsWith("https://api-content.dropbox.com")){
					dbhead.setHead(instance.stremConn);
				}
				instance.stremConn.setRequestProperty("Accept-Encoding", "zh-CN");
				instance.stremConn.setRequestProperty("Charset", "utf-8");
				
				long start = System.currentTimeMillis();
				respCode = instance.stremConn.getResponseCode();
				Log.d(TAG, "getResponseCode spend : "
						+ (System.currentTimeMillis() - start) + "ms");				
				if (respCode != HttpURLConnection.HTTP_PARTIAL) {
					Log.e(TAG, "not 206:" + respCode);
					err = true;
				} else {
					instance.stream = instance.stremConn.getInputStream();
				}
			}else{
				httpUrl = new URL(instance.uri);
				instance.stremConn2 = (HttpURLConnection) httpUrl.openConnection();
				instance.stremConn2.setConnectTimeout(5000);// 5000ms
				instance.stremConn2.setRequestMethod("GET");
				// setRequestPropert,用于定义客户端请求的特性
				instance.stremConn2.setRequestProperty("Range", "bytes=" + instance.start_pos
						+ "-" + instance.end_pos);
				instance.stremConn2.setRequestProperty("Accept-Encoding", "zh-CN");
				instance.stremConn2.setRequestProperty("Charset", "utf-8");
				
				long start = System.currentTimeMillis();
				respCode = instance.stremConn2.getResponseCode();
				Log.d(TAG, "getResponseCode spend : "
						+ (System.currentTimeMillis() - start) + "ms");				
				if (respCode != HttpURLConnection.HTTP_PARTIAL) {
					Log.e(TAG, "not 206:" + respCode);
					err = true;
				} else {
					instance.stream = instance.stremConn2.getInputStream();
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
			instance.stream = null;
			err = true;
		}

		return err ? (-1) : 0;
	}

	/**
	 * Per-handle state. Positions are byte offsets into the remote file, and end_pos is the last
	 * byte index, size - 1.
	 */
	static class HttpInstance {
		boolean ended;
		HttpURLConnection stremConn2;
		HttpsURLConnection stremConn;
		InputStream stream;
		int handle;
		long start_pos;
		long current_pos;
		long end_pos;
		long size;
		String uri;
		int seek_count;

		public HttpInstance(String url) {
			uri = url;
			seek_count = 0;
			ended = false;
		}

		/**
		 * Returns 0 or -1. A size of zero or less is rejected, whether from a failed HEAD or a
		 * missing Content-Length. For example, size 5000 gives a range of 0 to 4999 and the next
		 * handle number.
		 */
		public int prepare() {
			int err = 0;

			size = getContentLength(uri);
			if (size <= 0) {
				err = -1;
				Log.e(TAG, "prepare : get size failed.");
				
				return err;
			} else {
				start_pos = 0;
				handle = H++;
				end_pos = size - 1;
				current_pos = 0;
				Log.d(TAG, "prepare : size=" + size);				
			}

			return err;
		}

		public int getHandle() {
			return handle;
		}
	}
}
