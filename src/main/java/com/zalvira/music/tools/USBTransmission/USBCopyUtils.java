/*
 * Listens for storage mount broadcasts and, when a volume whose path contains usb or otg is
 * mounted and the sync-to-OTG preference is on, copies the saved synchronization paths onto it.
 * getInstance keeps one shared instance. Building it gets the USB service, creates a FileOperator
 * and registers SdcardReceiver; a later getInstance call only swaps the context through
 * setContext, which also rebuilds the FileOperator. cancel unregisters the receiver through the
 * context it was first registered with.
 */
package com.zalvira.music.tools.USBTransmission;

import app.util.FileOperator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;

import com.zalvira.music.sdk.Util;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class USBCopyUtils {
	private static USBCopyUtils mUSBUtils;
	private UsbManager mUsbManager;
	private Context mContext;
	private FileOperator fileTool;
	private SdcardReceiver sdcardReceiver;
	/**
	 * Kept apart from mContext because setContext replaces mContext, while unregistering has to
	 * use the context the receiver was registered on.
	 */
	private Context mRegisterContext;
	
	private USBCopyUtils(Context context){
		this.mContext=context;
		init();
	}
	
	public static USBCopyUtils getInstance(Context context){
		if (mUSBUtils==null) {
			mUSBUtils=new USBCopyUtils(context);
		}else{
			mUSBUtils.setContext(context);
		}
		return mUSBUtils;
	}
	
	private void init() {
		mUsbManager=(UsbManager) mContext.getSystemService(Context.USB_SERVICE); 
		fileTool = new FileOperator(mContext, null);
		IntentFilter filter= new IntentFilter();
		sdcardReceiver=new SdcardReceiver();
		filter=new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		// Media broadcasts carry file: URIs, and an IntentFilter that declares no data scheme does
		// not match intents that have data, so the scheme is required for any of these actions to
		// arrive.
		filter.setPriority(1000);
		filter.addDataScheme("file");
		mRegisterContext=mContext;
		Util.registerReceiver(mContext, sdcardReceiver, filter);
	}

	/**
	 * A second call does nothing, because the receiver field is set to null after it is
	 * unregistered.
	 */
	public void cancel(){
		if (sdcardReceiver!=null) {
			mRegisterContext.unregisterReceiver(sdcardReceiver);
			sdcardReceiver=null;
		}
	}
	
	public void getUSBDevices(){
		HashMap<String, UsbDevice> map= mUsbManager.getDeviceList();
		for (Map.Entry<String, UsbDevice> e : map.entrySet()) {
				System.out.println(" key : "+e.getKey()+"    UsbDevice : "+e.getValue().toString());
		}
	}
	
	public void setContext(Context context){
		this.mContext=context;
		this.fileTool=new FileOperator(mContext, null);
	}
	
	public  class SdcardReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
				String path=intent.getData().toString();
				// 去掉 "file://" 前缀
				String substring = path.substring(7);
				System.out.println("substring : "+substring);
				if ( substring.toLowerCase().contains("usb")||substring.toLowerCase().contains("otg")) {
					if (!ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.synchronization_to_otg, mContext,false)){
						return;
					}
					String[] strings_path = ShareprefenceTool.getInstance().getSringArraySharedPreference("Synchronization_PATHS", mContext);
                    List<String> pathList=new ArrayList<>();
                    // Blank entries are dropped so that the copy list holds only non-empty paths.
                    for (String string : strings_path) {
						if (!TextUtils.isEmpty(string)) {
							pathList.add(string);
						}
					}
                    File file =new File(substring);
                    if (!file.exists()) {
						file.mkdirs();
					}
					fileTool.startCopy(pathList,file.getAbsolutePath(),false);
				}
				System.out.println("ACTION_MEDIA_MOUNTED");
			}
		}

	}
}
