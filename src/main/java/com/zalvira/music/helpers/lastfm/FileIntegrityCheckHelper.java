/*
 * Checks a stream against an expected MD5 hex string. It reads the stream in 2048-byte chunks,
 * digests it and writes each byte as two lowercase hex digits. It then compares that text with the
 * expected value, allowing for a length mismatch. copyInputStream separately buffers a whole
 * stream in memory. Both reading methods close their stream after a successful read.
 */
package com.zalvira.music.helpers.lastfm;

import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileIntegrityCheckHelper {
	private static FileIntegrityCheckHelper fileIntegrityCheck;
	private FileIntegrityCheckHelper(){};
	/**
	 * Lazily creates the single instance; the check is not synchronized.
	 */
	public static FileIntegrityCheckHelper getInstance(){
		if(fileIntegrityCheck==null){
			fileIntegrityCheck = new FileIntegrityCheckHelper();
		}
		return fileIntegrityCheck;
	}
	
	/**
	 * Returns null when the stream is null or any read or digest step throws.
	 */
	private String getMd5String(InputStream is){
		String value = null;
		if(is!=null){
			try {
				MessageDigest digest;
				digest = MessageDigest.getInstance("MD5");
				byte[] buffer = new byte[2048];
				int numRead = 0;
				while ((numRead = is.read(buffer,0, 2048)) != -1) {
					digest.update(buffer, 0, numRead);
				}
				byte[] md5Bytes = digest.digest();
				 StringBuilder sb = new StringBuilder();
		          for (byte b : md5Bytes) {           	  
		              // Masking to 0..255 avoids sign-extended hex: byte -1 becomes 255, giving
		              // "ff", and byte 10 gives "a", padded to "0a".
		              int dig = b & 0xFF;
		              String hexStr = Integer.toHexString(dig);
		              if (hexStr.length() == 1) {
		                  hexStr = "0" + hexStr;
		              }
		              sb.append(hexStr);
		          }
				is.close();
		          value = sb.toString();
			} catch (Exception e) {
				HibyMusicSdk.printStackTrace(e);
			} 
		}
		return value;
	}
	
    /**
     * Prepends n zeros, so padLeft("abc", 2) gives "00abc".
     */
    private  String padLeft(String s, int n) {
         StringBuilder sb = new StringBuilder();
        for (int i=0; i<n; i++) 
            sb.append("0");
        sb.append(s);
        return sb.toString();
    }
    /**
     * On IOException, the bytes read up to that point are returned.
     */
    public ByteArrayOutputStream copyInputStream(InputStream input) { 

    	ByteArrayOutputStream output = null;
          try { 
               output = new ByteArrayOutputStream(); 

               byte[] buffer = new byte[1024]; 
               int len; 
               while ((len = input.read(buffer)) != -1) { 
                    output.write(buffer, 0, len); 
               } 
               output.flush(); 
               input.close();
          } catch (IOException e) { 
        	  HibyMusicSdk.printStackTrace(e);
          } 
        return output; 
       } 

	public boolean isTheFileIntegrited(String md5,InputStream is){
		if(md5== null) return false;
		String localFileMD5 = getMd5String(is);
		Log.w("生成的MD5值:", String.valueOf(localFileMD5));
		Log.w("下载的MD5值:", md5);
		if(localFileMD5==null) return false;
		// Only the expected value is trimmed here; the length check below uses it untrimmed.
		boolean boo = md5.trim().equals(localFileMD5) ;
		if(!boo){
			int length = md5.length();
			// A 34-character value keeps its last 32 characters, and a 30-character value gets two
			// leading zeros. Values of equal length that differ return false.
			if(length!= localFileMD5.length()){
				String temp = md5;
				if(length>32){
					temp = md5.substring(length-32);
				}else if (length < 32) {
					temp = padLeft(md5,32-length);
				}
				return temp.equals(localFileMD5);
			}
		}
		return boo ;
	}
}
