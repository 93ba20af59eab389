/*
 * Keeps the given Context; start and stop have empty bodies.
 */
package com.lormelor.libsmartplayer.usb;

import android.content.Context;

public class UsbMonitor {
	private Context mContext;
	
	public UsbMonitor(Context context){
		mContext = context;
	}
	
	public void start(){
		
	}
	
	public void stop(){
		
	}
}
