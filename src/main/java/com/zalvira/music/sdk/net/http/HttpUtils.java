/*
 * Gives native-style integer handles for random-access reading of remote files over HTTP or HTTPS,
 * using byte-range GET requests. open runs prepare, which sends a HEAD request to learn the file
 * size and assigns a handle, then httpreopen, which starts a ranged GET from byte 0. After that,
 * read, seek, position, length and eof work on the HttpInstance looked up by handle. close ends
 * the session. seek and read errors both reconnect by issuing a new ranged GET from a stored
 * offset. All instances, the handle counter and the optional header hook are static state shared
 * by every caller.
 */
package com.zalvira.music.sdk.net.http;

import android.util.SparseArray;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.LogPlus;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtils {
    /**
     * Maps each handle to its instance. A handle can be looked up only between a successful open
     * and close.
     */
    static SparseArray<HttpInstance> instanList = new SparseArray<>();
    /**
     * Next handle to assign. It starts at 1 and only grows, so open's failure value -1 never
     * matches a handle. prepare advances it before the ranged GET, so an open whose GET fails
     * still uses up a number.
     */
    static int handleCounter = 1;

    /**
     * Optional hook that adds request headers. It is applied only to HTTPS requests whose URL
     * starts with the single host prefix checked below.
     */
    public static DropBoxHttpHead dbhead;
    public static final String TAG = "HttpUtils";
    /**
     * Closes the stream, disconnects the connection for the URI's scheme and removes the handle
     * from the registry. An unknown handle is only logged.
     */
    public static void close(int handle) {
        LogPlus.e(TAG, "enter close : " + handle);
        HttpInstance instance = instanList.get(handle);
        if (null == instance) {
            LogPlus.e(TAG, "close : No such intance : " + handle);
            return;
        }

        try {
            // With no open stream this returns before any disconnect or removal.
            if (null == instance.stream) return;
            instance.stream.close();
            // The scheme picks which of the two connection fields httpreopen filled in.
            if( instance.uri.startsWith("https") )
            	instance.stremConn.disconnect();
            else
            	instance.stremConn2.disconnect();
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        instanList.remove(handle);
    }

    public static int eof(int handle) {
        // Returns 1 only after a read has reached end of stream. seek clears the flag again.
        return instanList.get(handle).ended ? 1 : 0;
    }

    /**
     * Sends a HEAD request with a 5 second connect timeout. It returns the Content-Length only on
     * status 200, and -1 for any other status, a bad URL or an I/O error. The HTTPS and HTTP
     * branches differ only in the connection type and the header hook.
     */
    private static int getContentLength(String url_path) {

        HttpsURLConnection conn = null;
        HttpURLConnection conn2 = null;
        int content_length = -1;
        try {
        	if( url_path.startsWith("https") )
        	{
	            URL url = new URL(url_path);
	            conn = (HttpsURLConnection) url.openConnection();
	            conn.setConnectTimeout(5000);
	            // 创建客户端传送请求的方式
	            conn.setRequestMethod("HEAD");
	            conn.setRequestProperty("Charset", "utf-8");

	            if (null != dbhead && (url.toString().startsWith("https://api-content.dropbox.com")))
	            	dbhead.setHead(conn);

	            // 判断请求是否成功
	            if (200 == conn.getResponseCode()) {
	                // 与http 文件有着众多不同之处。要获得这个文件的大小可以通过 getContentLength()返回
	                // 得到的是这个文件的长度，单位是字节
	                content_length = conn.getContentLength();
	            } else {
	                LogPlus.e(TAG, "getContentLength err.");
	            }
	            return content_length;
        	}
        	else
        	{
	            URL url = new URL(url_path);
	            conn2 = (HttpURLConnection) url.openConnection();
	            conn2.setConnectTimeout(5000);
	            // 创建客户端传送请求的方式
	            conn2.setRequestMethod("HEAD");
	            conn2.setRequestProperty("Charset", "utf-8");
	            // 判断请求是否成功
	            if (200 == conn2.getResponseCode()) {
	                // 与http 文件有着众多不同之处。要获得这个文件的大小可以通过 getContentLength()返回
	                // 得到的是这个文件的长度，单位是字节
	                content_length = conn2.getContentLength();
	            } else {
	                LogPlus.e(TAG, "getContentLength err.");
	            }
	            return content_length;
        	}
            
        } catch (MalformedURLException e) {
            HibyMusicSdk.printStackTrace(e);
        } catch (ProtocolException e) {
            HibyMusicSdk.printStackTrace(e);
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        } finally {
            // The finally block runs after the early returns inside try too, so both HEAD
            // connections are always released.
            if( conn != null )conn.disconnect();
            if( conn2 != null )conn2.disconnect();
        }

        return content_length;
    }

    /**
     * Opens a GET for the range from start_pos to end_pos and stores the connection and its input
     * stream on the instance. Returns 0 on success and -1 otherwise. It does not close a previous
     * stream; seek closes it first.
     */
    private static int httpreopen(HttpInstance instance) {
        LogPlus.e("###http open -> " + instance);
        try {
        	if (instance.uri.startsWith("https")) {

				if (instance.uri.startsWith("https://api-content.dropbox.com")) {
					// The parameter is written back into instance.uri, so the URL built next
					// carries it.
					instance.uri = instance.uri + "?locale=en";
				}                
                
            	URL url = new URL(instance.uri);
                instance.stremConn = (HttpsURLConnection) url.openConnection();
                instance.stremConn.setConnectTimeout(5000);
                // 创建客户端传送请求的方式
                instance.stremConn.setRequestMethod("GET");
                // The range is inclusive on both ends. For example, with size 1000 and a seek to
                // 400, the header is "bytes=400-999".
                instance.stremConn.setRequestProperty("Range", "bytes=" + instance.start_pos + "-" + instance.end_pos);

                if (null != dbhead && (url.toString().startsWith("https://api-content.dropbox.com")))
                	dbhead.setHead(instance.stremConn);
                
                instance.stremConn.setRequestProperty("Accept-Encoding", "zh-CN");
                instance.stremConn.setRequestProperty("Charset", "utf-8");

                long start = System.currentTimeMillis();
                // 判断请求是否成功
                int ret = instance.stremConn.getResponseCode();
                // Only a partial-content reply is accepted. A 200 with the whole body would not
                // start at start_pos, so it counts as a failure.
                if (206 != ret) {
                    LogPlus.e(TAG, "not 206:" + ret);
                    return -1;
                }
                instance.stream = instance.stremConn.getInputStream();            	
			}
			else
			{
                instance.stremConn2 = (HttpURLConnection) new URL(
                		instance.uri).openConnection();
                instance.stremConn2.setConnectTimeout(5000);
                // 创建客户端传送请求的方式
                instance.stremConn2.setRequestMethod("GET");
                instance.stremConn2.setRequestProperty("Range", "bytes="
                        + instance.start_pos + "-" + instance.end_pos);
                instance.stremConn2.setRequestProperty("Accept-Encoding", "zh-CN");
                instance.stremConn2.setRequestProperty("Charset", "utf-8");

                long start = System.currentTimeMillis();
                // 判断请求是否成功
                int ret = instance.stremConn2.getResponseCode();
                if (206 != ret) {
                    LogPlus.e(TAG, "not 206:" + ret);
                    return -1;
                }
                instance.stream = instance.stremConn2.getInputStream();
			}

        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            // A null stream makes later reads return -3 instead of reading a stale stream.
            instance.stream = null;
            return -1;
        }

        return 0;
    }

    public static long length(int handle) {
        HttpInstance instance = instanList.get(handle);
        if (null == instance) {
            LogPlus.e("HttpUtils", "length : No such intance : " + handle);
            return -1;
        }

        return instance.size;
    }

    /**
     * Returns the new handle, or -1 if the HEAD size check or the first ranged GET fails. A failed
     * instance is never registered.
     */
    public static int open(String uri) {
        HttpInstance instance = new HttpInstance(uri);

        int result = -1;
        if (0 == instance.prepare() && 0 == httpreopen(instance)) {
            instanList.put(instance.getHandle(), instance);
            instance.start_pos = 0;
            result = instance.getHandle();
        } else {
            LogPlus.e("HttpUtils", "HTTP file opened err : " + uri);
        }

        return result;
    }

    public static long position(int handle) {
        HttpInstance instance = instanList.get(handle);
        if (null == instance) {
            LogPlus.e("HttpUtils", "position : No such intance : " + handle);
            return -1;
        }

        return instance.current_pos;
    }

    public static int read(int handle, byte[] buffer, int buf_length) {
        // Return codes: -2 for an unknown handle, -3 for no open stream or failed reopens, -1 at end of stream
        // (which also sets ended), otherwise the byte count.
        int count = -3;
        HttpInstance instance = instanList.get(handle);
        if (null == instance) {
            LogPlus.e("HttpUtils", "read : No such intance : " + handle);
            return -2;
        }
        while (true)
        {
	        try {
	            if (null == instance.stream) {
	                LogPlus.e("HttpUtils", "Stream Not Open for handle " + handle);
	                return -3;
	            }
	            count = instance.stream.read(buffer, 0, buf_length);
	            if( -1 == count)
	            	instance.ended = true;
	            if (count > 0)
	            	instance.current_pos += count;
	            // A successful read, including end of stream, resets the retry budget.
	            instance.reconnect_count = 0;
	            return count;
	        } catch (IOException e) {
	            // A reconnect round that already used up all three attempts ends the read with -3.
	            if (instance.reconnect_count >= 3) {
	            	instance.reconnect_count = 0;
	            	return -3;
	            }
	            // Resumes from the last byte delivered. For example, after 5000 bytes the new
	            // range starts at 5000.
	            instance.start_pos = instance.current_pos;
	            // The counter is not reset on a successful reopen. A reopen that succeeds on the
	            // second try leaves one attempt if the next read fails before any data arrives.
	            while (instance.reconnect_count < 3) {
		            int ret = httpreopen(instance);
		            instance.reconnect_count++;
		            if (0 == ret)
		            	break;
				}
	        }            
        }
    }

    /**
     * Moves to offset by closing the current stream and issuing a new ranged GET from there. The
     * positions and the end flag are reset first, so even if the reopen fails, position reports
     * the new offset. Returns -1 for an unknown handle.
     */
    public static int seek(int handle, long offset) {
        HttpInstance instance = instanList.get(handle);
        if (null == instance) {
            LogPlus.e("HttpUtils", "seek : No such intance : " + handle);
            return -1;
        }

        instance.start_pos = offset;
        instance.current_pos = offset;
        instance.ended = false;
        instance.seek_count++;
        try {
            if (null != instance.stream)
                instance.stream.close();
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        if (0 != httpreopen(instance)) {
            close(instance.getHandle());
        }

        // Returns 1 when a stream is available and 0 when it is not.
        return null == instance.stream ? 0 : 1;
    }

    public static void setDropBoxHttpHead(DropBoxHttpHead head)
    {
    	dbhead = head;
    }

    /**
     * Per-handle state. start_pos is where the next GET begins, current_pos counts the bytes
     * delivered so far, and exactly one of the two connection fields is used, depending on the
     * URI's scheme.
     */
    public static class HttpInstance {
        int handle;
        String uri;
        long size;
        long start_pos;
        long end_pos;
        long current_pos;
        InputStream stream;
        HttpsURLConnection stremConn;
        HttpURLConnection stremConn2;
        int seek_count;
        int reconnect_count = 0;
        boolean ended = false;

        public HttpInstance(String uri) {
            this.uri = uri;
            seek_count = 0;
        }

        public int getHandle() {
            return handle;
        }

        /**
         * Takes the size from the HEAD request and rejects sizes of zero or below, which includes
         * the unknown-length value -1. Only on success does it assign a handle and set the range
         * to cover the whole file.
         */
        public int prepare() {
            size = getContentLength(uri);
            if (size <= 0) {
                LogPlus.e("HttpUtils", "prepare : get size failed.");
                return -1;
            }

            start_pos = 0;
            handle = handleCounter++;
            end_pos = size - 1;
            current_pos = 0;

            return 0;
        }
    }
    
    /**
     * Callback that lets the caller add its own headers, such as authorization, to matching HTTPS
     * connections before they connect.
     */
    public interface DropBoxHttpHead 
    {    	
    	public void setHead(HttpsURLConnection conn);
    }
}
