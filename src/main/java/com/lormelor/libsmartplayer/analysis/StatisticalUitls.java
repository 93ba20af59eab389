/*
 * Helpers for statistics records: source classifies a media path by where it comes from, returning
 * one of the SOURCE_ constants, and getDeviceId produces the device id sent with uploads.
 */
package com.lormelor.libsmartplayer.analysis;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lormelor.libsmartplayer.SydaVik;

import java.io.File;

public class StatisticalUitls {

	/**
	 * Overwritten on every getDeviceId call, so no value is reused between calls.
	 */
	private static String sDeviceId = null;
	
	public static final int UNKNOWN = 0; 

	public static final int SOURCE_LOCAL = 1; 
	public static final int SOURCE_HTTP = 2; 
	public static final int SOURCE_SMB = 3; 
	public static final int SOURCE_OTHER = 10; 

	public static final int SUFFIX_WAV = 0; 
	public static final int SUFFIX_FLAC = 0; 
	public static final int SUFFIX_OGG = 0; 
	public static final int SUFFIX_OGA = 0; 
	public static final int SUFFIX_MPA3 = 2; 
	public static final int SUFFIX_AIF = 0; 
	public static final int SUFFIX_AIFF = 0; 
	public static final int SUFFIX_M4A = 0; 
	public static final int SUFFIX_WMA = 0; 
	public static final int SUFFIX_DFF = 0; 
	public static final int SUFFIX_DSF = 0; 
	public static final int SUFFIX_MP1 = 0; 
	public static final int SUFFIX_MP2 = 0; 
	public static final int SUFFIX_AAC = 0; 
	public static final int SUFFIX_ISO = 1; 

	
	
	/**
	 * A leading "[common]" marker is removed first. Prefixes are matched case-insensitively, so a
	 * path starting with HTTPS gives SOURCE_HTTP and one starting with smb gives SOURCE_SMB; any
	 * other path is checked on disk, giving SOURCE_LOCAL if the file exists and SOURCE_OTHER
	 * otherwise.
	 */
	public static int source(String path){
		int source = UNKNOWN;
		if(path.startsWith("[common]"))
			path = path.substring("[common]".length());

		String pathlc = path.toLowerCase();
		if(pathlc.startsWith("http")){
			source = SOURCE_HTTP ;
		}else if(pathlc.startsWith("smb")){
			source = SOURCE_SMB ;
		}else{
			File f = new File(path);
			if(f.exists()){
				source = SOURCE_LOCAL;
			}else{
				source = SOURCE_OTHER;
			}
		}
		
		return source;
	}



	/**
	 * Returns an ID for the current device: the installation id, else the
	 * telephony device id, else one built from the lengths of build properties.
	 *
	 * @return A device ID.
	 */
	public static String getDeviceId() {
		sDeviceId = Installation.id(SydaVik.getInstance().getCtxContext());
		if (sDeviceId == null) {
			// Reached only when no installation id is available; any exception from the telephony
			// call leaves the id null.
			TelephonyManager tm = (TelephonyManager) SydaVik.getInstance()
					.getCtxContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				sDeviceId = tm.getDeviceId();
			} catch (Exception e) {
				sDeviceId = null;
			}

			// A null result or any of the listed values is replaced by an id built from the build
			// properties.
			if(sDeviceId == null || sDeviceId.equals("0") || sDeviceId.equals("0000000000000000") || sDeviceId.equals("000000000000000") || sDeviceId.equals("00000000000000")){
				sDeviceId = null;
				// Each property adds its length modulo 10, so a MODEL of length 12 adds the digit
				// 2; the result is the fixed prefix plus 13 digits and stays the same across calls
				// on a given build.
				StringBuilder sb = new StringBuilder();
				sb.append("35android_id");
				sb.append(Build.BOARD.length() % 10);
				sb.append(Build.BRAND.length() % 10);
				sb.append(Build.CPU_ABI.length() % 10);
				sb.append(Build.DEVICE.length() % 10);
				sb.append(Build.DISPLAY.length() % 10);
				sb.append(Build.HOST.length() % 10);
				sb.append(Build.ID.length() % 10);
				sb.append(Build.MANUFACTURER.length() % 10);
				sb.append(Build.MODEL.length() % 10);
				sb.append(Build.PRODUCT.length() % 10);
				sb.append(Build.TAGS.length() % 10);
				sb.append(Build.TYPE.length() % 10);
				sb.append(Build.USER.length() % 10); // 13 digits
				sDeviceId = sb.toString();
			}
		}
		return sDeviceId;
	}

}
