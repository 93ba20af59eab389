/*
 * Keeps one process-wide instance that tracks attached USB audio devices and drives Android's USB
 * permission flow for them. Callers report a connection through uacConnected or srConnected, which
 * records a UacDevice or SrDevice in mActiveDeviceInfo and asks for permission. The answer comes
 * back as a broadcast to mUsbReceiver, which marks the record ready and rebroadcasts
 * ACTION_SMART_USB_PREPARED with the device type, or on denial clears connectUsbDevice and may
 * switch render and resume playback. open and close manage a single stored UsbDeviceConnection
 * whose file descriptor is handed out, and the query methods report ready records by type.
 * Initialization must run before get returns non-null, and Destroy unregisters the receiver.
 */
package com.zalvira.music.sdk.usb;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sdk.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmartUsb
{
	public static final String	KEY_USB_DEVICE_TYPE			= "usb_device_type";

	private Context mContext;

	private UsbManager		mUsbManager;
	private UsbDeviceConnection	usbDeviceConnection;
	private List<ActiveDeviceInfo> mActiveDeviceInfo = new ArrayList<>();
	/**
	 * True after permission is granted for a recorded device, false after a denial or after a
	 * grant for a device with no record.
	 */
	private boolean					     mIsUSbOnlyForHiby	= false;

	public static final String	USBDATA			= "usb_data";
	private static final String TAG = "SmartUsb";

	private static final	String	ACTION_USB_PERMISSION_RESULT		= "com.zalvira.music.sdk.USB_PERMISSION_GRANTED";
	public static final		String	ACTION_SMART_USB_PREPARED			= "com.zalvira.music.sdk.SMART_USB_PREPARED";
	/**
	 * Device used by open(); set by requestPermission, cleared by close and by failed permission
	 * results.
	 */
	private UsbDevice connectUsbDevice;
	
	// The engine's USB part can't be had: these calls go to its stand-in, SmartUsbNative (stubs/).
	public void			native_deinit() { SmartUsbNative.deinit(); }
	public int			native_init() { return SmartUsbNative.init(); }
	public int			native_get_usb_pid() { return SmartUsbNative.pid(this); }
	public int			native_get_usb_vid() { return SmartUsbNative.vid(this); }
	public int			native_get_usb_version() { return SmartUsbNative.version(this); }
	public String		native_get_usb_product_name() { return SmartUsbNative.productName(this); }

	private static SmartUsb instance = null;
	/**
	 * Creates the singleton only on the first call; later calls are ignored until Destroy clears
	 * the instance.
	 */
	public static void Initialization(Context context)
	{
		if (instance == null)
		{
			instance = new SmartUsb(context);
		}
	}
	
	public static void Destroy()
	{
		if (instance != null)
		{
			instance.destroy();
			instance = null;
		}
	}
	
	public static SmartUsb get()
	{
		return instance;
	}
	
	/**
	 * Registers the permission receiver before native init; a nonzero native result is only logged
	 * and the instance is still built.
	 */
	private SmartUsb(Context con)
	{
		mContext = con;
		mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		
		IntentFilter permissionFilter = new IntentFilter(ACTION_USB_PERMISSION_RESULT);

		Util.registerReceiver(mContext, mUsbReceiver, permissionFilter);
		
		if (native_init() != 0)
		{
			Log.e(TAG, "native init failed.");
		}
		
		Log.d(TAG, "SmartUsb init");
	}
	
	/**
	 * Shuts down the native side, then unregisters the receiver registered in the constructor.
	 */
	private void destroy()
	{
		native_deinit();
		mContext.unregisterReceiver(mUsbReceiver);
	}

	/**
	 * Requests permission without a device type extra, so the receiver later reads type 0;
	 * FLAG_MUTABLE is used regardless of SDK level.
	 */
	public void hidConnected(UsbDevice device) {
		Intent intent = new Intent(ACTION_USB_PERMISSION_RESULT);
		intent.setPackage(mContext.getPackageName());
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		mUsbManager.requestPermission(device, pendingIntent);
	}

	public static class MyHandler extends Handler {
		public MyHandler() { }
		public MyHandler(Callback callback) { super(callback); }
		public MyHandler(Looper looper) { super(looper); }
		public MyHandler(Looper looper, Callback callback) { super(looper, callback); }
		@Override
		public void handleMessage(Message msg) { super.handleMessage(msg); }
	}

	private MyHandler mH = new MyHandler();

	public boolean isUSbOnlyForHiby()
	{
		return mIsUSbOnlyForHiby;
	}

	/**
	 * Handles only ACTION_USB_PERMISSION_RESULT broadcasts, which arrive through the
	 * PendingIntents built in this class.
	 */
	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (ACTION_USB_PERMISSION_RESULT.equals(action))
			{
				synchronized (this)
				{
					UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					
					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
					{
						if (device != null)
						{
							Log.d(TAG, device.getDeviceName() + " Permission Granted.");

							// A grant only counts when a record with the same vid and pid exists;
							// the ready flag set here is what the hasActive and getActive queries
							// filter on.
							ActiveDeviceInfo d = findActiveDevice(device);
							if(d != null){
								d.setReady(true);

								// The type comes from the extra put in by requestPermission; it is
								// 0 when the request came from hidConnected.
								int deviceType = intent.getIntExtra(KEY_USB_DEVICE_TYPE , 0);
								Log.d(TAG, "Broadcast ACTION_SMART_USB_PREPARED has sent, deviceType " + deviceType);
								Intent it = new Intent(ACTION_SMART_USB_PREPARED);
								it.putExtra(KEY_USB_DEVICE_TYPE , deviceType);
								mContext.sendBroadcast(it);

								mIsUSbOnlyForHiby = true;
							} else {
								connectUsbDevice = null;
								mIsUSbOnlyForHiby = false;
								Log.d(TAG, "sorry but no such device : (vid=" + device.getVendorId() + ";pid=" + device.getProductId() + ")");
							}
						}
					}
					else
					{
						connectUsbDevice = null;
						mIsUSbOnlyForHiby = false;
						if (device != null)
						{
							Log.d(TAG, "permission denied for device " + device.getDeviceName());
						}
						{
							// On denial, the render changes to 223 when
							// MediaPlayer.isHibyAudioDevice and isUSbInsert are both true, and the
							// engine pause made in requestPermission is undone by resuming when
							// the player still reports playing.
							if (MediaPlayer.isHibyAudioDevice() && MediaPlayer.getInstance().isUSbInsert())
							{
								MediaPlayer.getInstance().changeRender(223);
							}
							if(MediaPlayer.getInstance().isPlaying())
							{
								SmartAv.getInstance().native_resume();
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Get a new USB device to access if there is.
	 * 
	 * @return If no device to access, return null.
	 */
	public UsbDevice getAccessUsbDevice()
	{
		// The filtered list follows the order of the manager's device map; the loop body returns
		// on its first pass, so only index 0 is ever returned.
		List<UsbDevice> mUsbDevices = getUsbAudioList();
		if(mUsbDevices.isEmpty())
			return null;

		for (int i = 0; i < 1; i++) {
			return mUsbDevices.get(i);
		}
		
		return null;
	}
	
	/**
	 * Open USB device
	 * 
	 * @return Return file descriptor else return -1 if failure.
	 */
	public int open()
	{
		// Reuses the device set by requestPermission when there is one; otherwise takes the first
		// audio device found.
		if (connectUsbDevice == null)
			connectUsbDevice = getAccessUsbDevice();
		// Opens only with permission; without it the result depends on whether a connection from
		// an earlier open is still held.
		if (connectUsbDevice != null && mUsbManager.hasPermission(connectUsbDevice))
		{
			usbDeviceConnection = mUsbManager.openDevice(connectUsbDevice);
		}
		if (usbDeviceConnection != null)
		{
			return usbDeviceConnection.getFileDescriptor();
		}
		else
		{
			Log.e(TAG, "No such usb device open.");
			return -1;
		}
	}

	/**
	 * Looks the device up by its map key, the device name such as /dev/bus/usb/001/002, and
	 * returns a connection the caller owns and must close, since it is not stored in
	 * usbDeviceConnection.
	 */
	public UsbDeviceConnection open(String deviceName) {
		HashMap<String, UsbDevice> m = mUsbManager.getDeviceList();
		UsbDevice dev = m.get(deviceName);
		if (dev != null && mUsbManager.hasPermission(dev)) {
			return mUsbManager.openDevice(dev);
		} else {
			Log.e(TAG, "No such usb device.");
			return null;
		}
	}

	/**
	 * Closed current opened USB device
	 * 
	 * @return Return 0 if closed else return -1 if failure.
	 */
	public int close(int fd)
	{
		// The fd argument is not used; whichever connection open stored is closed, and
		// connectUsbDevice is cleared so the next open picks a device afresh.
		if (usbDeviceConnection != null)
		{
			usbDeviceConnection.close();

			usbDeviceConnection = null;
			connectUsbDevice = null;

			return 0;
		}
		else
		{
			return -1;
		}
	}
	
	public void printlnString(String str)
	{
	}

	private boolean hasAudioInteface(UsbDevice _device) {
		if (_device == null)
			return false;
		for (int i = 0; i < _device.getInterfaceCount(); i++) {
			if (_device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO) {
				return true;
			}
		}
		return false;
	}

	private boolean isBulkAudioDevice(UsbDevice _device) {
		if (_device == null)
			return false;
		for (int i = 0; i < _device.getInterfaceCount(); i++) {
			UsbInterface iface = _device.getInterface(i);
			// Matches a vendor-specific interface with subclass 2 and protocol 1, the only
			// interfaces outside the audio class that are treated as audio here.
			if (iface.getInterfaceClass() == UsbConstants.USB_CLASS_VENDOR_SPEC &&
					iface.getInterfaceSubclass() == 2 && iface.getInterfaceProtocol() == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Lists attached devices that have an audio interface or a vendor-specific bulk audio interface.
	 */
	private List<UsbDevice> getUsbAudioList() {
		// Reaches the USB service through the SDK-wide context rather than mContext.
		UsbManager manager = (UsbManager) HibyMusicSdk.context().getSystemService(Context.USB_SERVICE);
		List<UsbDevice> mList = new ArrayList<>();
		if (manager.getDeviceList() != null && manager.getDeviceList().size() > 0) {
			for (UsbDevice _device : manager.getDeviceList().values()) {
				if (hasAudioInteface(_device) || isBulkAudioDevice(_device)) {
					mList.add(_device);
				}
			}
		}
		
		return mList;
	}

	/**
	 * Returns 1 when any ready UAC record exists and 0 otherwise, as an int rather than a boolean.
	 */
	public int hasActiveAudioDevice(){
		int has = 0;
		for(ActiveDeviceInfo info : mActiveDeviceInfo){
			if(info.type() == ActiveDeviceInfo.USB_DEVICE_UAC
					&& info.ready()){
				has = 1;
				break;
			}
		}
		Log.d(TAG, "hasActiveSrDevice return "+has);
		return has;
	}

	public int hasActiveSrDevice() {
		int has = 0;
		for (ActiveDeviceInfo info : mActiveDeviceInfo) {
			if (info.type() == ActiveDeviceInfo.USB_DEVICE_SA_RENDER && info.ready()) {
				has = 1;
				break;
			}
		}

		Log.d(TAG, "hasActiveSrDevice return "+has);
		return has;
	}

	public ActiveDeviceInfo getActiveAudioDevice(){
		for(ActiveDeviceInfo info : mActiveDeviceInfo){
			if(info.type() == ActiveDeviceInfo.USB_DEVICE_UAC
					&& info.ready()){
				return info;
			}
		}
		return null;
	}

	/**
	 * Unlike hasActiveSrDevice, ignores the ready flag, so a recorded render device without
	 * permission still reports its vid; returns 0 when there is none.
	 */
	public int getActiveSrDeviceVid() {
		for (ActiveDeviceInfo info : mActiveDeviceInfo) {
			if (info.type() == ActiveDeviceInfo.USB_DEVICE_SA_RENDER) {
				return info.getVid();
			}
		}

		return 0;
	}

	public int getActiveSrDevicePid() {
		for (ActiveDeviceInfo info : mActiveDeviceInfo) {
			if (info.type() == ActiveDeviceInfo.USB_DEVICE_SA_RENDER) {
				return info.getPid();
			}
		}

		return 0;
	}

	public ActiveDeviceInfo getActiveSrDevice() {
		for (ActiveDeviceInfo info : mActiveDeviceInfo) {
			if (info.type() == ActiveDeviceInfo.USB_DEVICE_SA_RENDER && info.ready()) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Returns a new list holding only ready records in insertion order; the log call to getBusNum
	 * and getDeviceNum also fills their cached values.
	 */
	public List<ActiveDeviceInfo> getActiveDevices(){
		List<ActiveDeviceInfo> list = new ArrayList<>();
		Log.d(TAG, "getActiveDevices: mActiveDeviceInfo size " + mActiveDeviceInfo.size());
		for(ActiveDeviceInfo info : mActiveDeviceInfo){
			if(info.ready()){
				Log.d(TAG, "getActiveDevices: bus "+info.getBusNum()+", devAddr "+info.getDeviceNum());
				list.add(info);
			}
		}
		Log.d(TAG, "getActiveDevices: ret list size " + list.size());
		return list;
	}

	/**
	 * The duplicate check uses vid and pid only, so a second unit of the same model attached at
	 * the same time is neither recorded nor asked about.
	 */
	public void uacConnected(UsbDevice device){
		int vid = device.getVendorId();
		int pid = device.getProductId();
		boolean isExist = false;
		for(ActiveDeviceInfo info : mActiveDeviceInfo){
			if(info.getVid() == vid && info.getPid() == pid){
				isExist = true;
				Log.w(TAG, String.format("Device (%x,%x) alrady exist.", vid ,pid));
				break;
			}
		}
		if(!isExist){
			mActiveDeviceInfo.add(new UacDevice(device));
			Log.d(TAG, "Active Device Info add uac device : "+device.getDeviceName());
			KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
			// Asks when permission is already held, since the system then answers at once with a
			// granted broadcast, or when the keyguard is not up; if the screen is locked and
			// permission is missing, the record stays unready until screenOn asks again.
			if (mUsbManager.hasPermission(device) || !km.inKeyguardRestrictedInputMode()) {
				requestPermission(device,ActiveDeviceInfo.USB_DEVICE_UAC);
			}
		}
	}

	/**
	 * Same flow as uacConnected, but records an SrDevice and tags the request with
	 * USB_DEVICE_SA_RENDER.
	 */
	public void srConnected(UsbDevice device){
		int vid = device.getVendorId();
		int pid = device.getProductId();
		boolean isExist = false;
		for(ActiveDeviceInfo info : mActiveDeviceInfo){
			if(info.getVid() == vid && info.getPid() == pid){
				isExist = true;
				Log.w(TAG, String.format("Device (%d,%d) alrady exist.", vid ,pid));
				break;
			}
		}
		if(!isExist){
			mActiveDeviceInfo.add(new SrDevice(device));
			Log.d(TAG, "Active Device Info add sr device : "+device.getDeviceName());
			KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
			if (mUsbManager.hasPermission(device) || !km.inKeyguardRestrictedInputMode()) {
				requestPermission(device,ActiveDeviceInfo.USB_DEVICE_SA_RENDER);
			}
		}
	}

	/**
	 * The first record matching vid and pid wins; bus and device numbers are not compared.
	 */
	private ActiveDeviceInfo findActiveDevice(UsbDevice dev){
		for(ActiveDeviceInfo info : mActiveDeviceInfo){
			if(info.getPid() == dev.getProductId()
					&& info.getVid() == dev.getVendorId()){
				return info;
			}
		}
		return null;
	}

	/**
	 * Drops every record at once, whichever device left; connectUsbDevice and any open connection
	 * are left as they are.
	 */
	public void usbDisconnected(){
		mActiveDeviceInfo.clear();
	}

	private void requestPermission(UsbDevice device , int deviceType)
	{
		Log.d(TAG, "requestPermission : , deviceType="+deviceType);
		Intent intent = new Intent(ACTION_USB_PERMISSION_RESULT);
		intent.setPackage(mContext.getPackageName());
		// The system returns this extra in the result broadcast, which is how mUsbReceiver learns
		// the type.
		intent.putExtra(KEY_USB_DEVICE_TYPE , deviceType);
		PendingIntent pendingIntent = null;

		// From SDK 31 a PendingIntent must state its mutability, and it must be mutable so the
		// system can add EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED; with request code 0 and
		// FLAG_UPDATE_CURRENT, successive requests share one PendingIntent whose extras become the
		// latest ones.
		if(Build.VERSION.SDK_INT >= 31){     //Build.VERSION_CODES.S
			pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		// Pauses the engine unless the current render reports devices() of 231; a later denial
		// resumes it in mUsbReceiver.
		if(MediaPlayer.getInstance().getCurrentRender().devices() != 231)
			SmartAv.getInstance().native_pause();
		// Stored before the request so that open can use this device after a grant.
		connectUsbDevice = device;
		mUsbManager.requestPermission(device, pendingIntent);
	}
	
	public int getUsbDeviceCount()
	{
		// Counts every attached USB device, not only audio ones.
		HashMap<String, UsbDevice> mDevices = mUsbManager.getDeviceList();
		return mDevices.size();
	}
	
	public String getUsbVidPid()
	{
		HashMap<String, UsbDevice> mDevices = mUsbManager.getDeviceList();
		// Falls back to USBDATA when nothing is attached; otherwise formats the first device as
		// pid_vid, so pid 4660 and vid 8 give 4660_8.
		String uniqueVidPid = USBDATA;
		if (mDevices != null && mDevices.size() > 0)
		{
			for (UsbDevice device : mDevices.values())
			{
				uniqueVidPid = device.getProductId() + "_" + device.getVendorId();
				break;
			}
		}
		return uniqueVidPid;
	}

	/**
	 * Makes at most one permission request per call, for the first recorded device that is still
	 * attached and lacks permission.
	 */
	public void screenOn(){
		for(ActiveDeviceInfo info : mActiveDeviceInfo){
			if (info.device() == null) {
				continue;
			}

			HashMap<String, UsbDevice> mDevices = mUsbManager.getDeviceList();
			// Looks the device up again by name, so a record whose device has gone away is
			// skipped.
			UsbDevice device = mDevices.get(info.device().getDeviceName());
			if (device != null && !mUsbManager.hasPermission(device)) {
				if(info instanceof UacDevice){
					Log.i(TAG, "requestPermission in screenOn for uac device.");
					requestPermission(device,ActiveDeviceInfo.USB_DEVICE_UAC);
					break;
				} else if(info instanceof SrDevice){
					Log.i(TAG, "requestPermission in screenOn for sr device.");
					requestPermission(device,ActiveDeviceInfo.USB_DEVICE_SA_RENDER);
					break;
				}
			}
		}
	}

	/**
	 * Inner class, so each instance holds a reference to its SmartUsb; its type is fixed at
	 * USB_DEVICE_UAC.
	 */
	public class UacDevice extends ActiveDeviceInfo{

		int type = ActiveDeviceInfo.USB_DEVICE_UAC;

		public UacDevice(UsbDevice device) {
			super(device);
		}

		@Override
		public int type() {
			return type;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			// Checks the base fields and class first, so a UacDevice never equals an SrDevice with
			// the same ids.
			if (!super.equals(o)) return false;
			if (getClass() != o.getClass()) return false;
			UacDevice that = (UacDevice) o;
			return type == that.type;
		}

		@Override
		public int hashCode() {
			int result = super.hashCode();
			result = 31 * result + type;
			return result;
		}
	}

	/**
	 * Mirrors UacDevice but is fixed to USB_DEVICE_SA_RENDER, which is the type hasActiveSrDevice
	 * and the getActiveSr methods select.
	 */
	public class SrDevice extends ActiveDeviceInfo{

		int type = ActiveDeviceInfo.USB_DEVICE_SA_RENDER;

		public SrDevice(UsbDevice device) {
			super(device);
		}

		@Override
		public int type() {
			return type;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!super.equals(o)) return false;
			if (getClass() != o.getClass()) return false;
			SrDevice that = (SrDevice) o;
			return type == that.type;
		}

		@Override
		public int hashCode() {
			int result = super.hashCode();
			result = 31 * result + type;
			return result;
		}
	}
}
