/*
 * Presents one embedded artwork block of a media source as an InputStream: the constructors open a
 * local file, an SMB share or an HTTP URL and position the stream at the artwork's offset, and
 * every read, skip, mark and reset then goes to that underlying stream. Files and SMB reach the
 * offset by skipping bytes in skipToValidData, while HTTP asks the server for a byte range
 * instead. available() reports the artwork size from SmartAudioArtworkData, and error records
 * whether positioning failed (1) or the stream was closed (2).
 */
package com.lormelor.libsmartplayer;

import android.util.Log;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class SaImageInputStream extends InputStream {

	/**
	 * Underlying stream that all reads delegate to; close sets it to null.
	 */
	InputStream impl = null;

	long length;
	
	SmartAudioArtworkData artworkData;
	
	public static final String TAG = "SaImageInputStream";
	
	/**
	 * 0 after a normal open, 1 when skipToValidData could not reach the offset, 2 after close.
	 */
	int error = 0;

	public SaImageInputStream(File file, SmartAudioArtworkData artworkData) throws FileNotFoundException {
		this.artworkData = artworkData;
		impl = new FileInputStream(file);
		// Positioning happens before any read, so the first byte returned is the artwork's first
		// byte.
		skipToValidData();
		length = artworkData.size;
	}

	public SaImageInputStream(String name, SmartAudioArtworkData artworkData) throws FileNotFoundException, IOException {
		this.artworkData = artworkData;
		// Network sources arrive as a "[common]" prefix followed by a URL; any other name is
		// opened as a local path.
		if (name.startsWith("[common]http")){			
			String uri = name.substring("[common]".length());
			// 流媒体协议 使用httpurlconnection
			try {
				URL url = new URL(uri);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				if (null == conn){
					Log.e(TAG, "open conn faild, " + name);
					throw new IOException("open uri="+uri+" failed.");
				}
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Accept-Encoding",
						"zh-CN");
				conn.setRequestProperty("Charset", "utf-8");
				// The Range header makes the server start at the offset, so this branch does not
				// call skipToValidData. Only a 206 Partial Content reply is accepted, and any
				// other status or connection failure is rethrown as an IOException naming the URI.
				conn.setRequestProperty("Range", "bytes=" + artworkData.offset + "-" + (artworkData.offset + artworkData.size));
				int code = conn.getResponseCode();
				if (code != 206){
					Log.e(TAG, "resp not 206 ");
					throw new IOException("open uri="+uri+" failed.");
				}
				impl = conn.getInputStream();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				throw new IOException("open uri="+uri+" failed.");
			} catch (IOException e) {
				e.printStackTrace();
				throw new IOException("open uri="+uri+" failed.");
			}
			
		}else if(name.startsWith("[common]smb")){
			name = name.substring("[common]".length());
			boolean isSuccess = true;
			try {
				SmbFile stream = new SmbFile(name);
				impl = new SmbFileInputStream(stream);
                skipToValidData();
			} catch (MalformedURLException e) {

				isSuccess = false;
			} catch (SmbException e) {
                isSuccess = false;

            } catch (UnknownHostException e) {

                isSuccess = false;
            }
			// Malformed URL, SMB and unknown-host failures are all reported as a single
			// IOException naming the URL.
			if (!isSuccess)
				throw new IOException("open uri="+name+" failed.");
		}else{
			impl = new FileInputStream(name);
			skipToValidData();
		}
		length = artworkData.size;
		
	}

	/**
	 * Repeats because skip may move fewer bytes than asked. It stops when the total equals
	 * the offset, or at a failed skip or the end of the stream, which error = 1 records.
	 */
	protected void skipToValidData() {
		int skipped = 0;
		while (skipped != artworkData.offset) {
			try {
				long n = skip(artworkData.offset - skipped);
				if (n <= 0) {
					if (read() < 0) {
						error = 1;
						break;
					}
					n = 1;
				}
				skipped += n;
			} catch (IOException e) {
				e.printStackTrace();
				error = 1;
				break;
			}
		}
	}

	@Override
	public int read() throws IOException {
		return impl.read();
	}

	@Override
	public int available() throws IOException {
		// Reports the artwork size fixed at construction; reads do not lower it.
		return (int) length;
	}

	@Override
	public void close() throws IOException {
		impl.close();
		impl = null;
		error = 2;
	}

	@Override
	public synchronized void reset() throws IOException {
		impl.reset();
		skipToValidData();
	}

	@Override
	public long skip(long arg0) throws IOException {
		return impl.skip(arg0);
	}

	@Override
	public void mark(int readlimit) {
		impl.mark(readlimit);
	}

	@Override
	public boolean markSupported() {
		return impl.markSupported();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return impl.read(b, off, len);
	}

	@Override
	public int read(byte[] b) throws IOException {
		return impl.read(b);
	}


}
