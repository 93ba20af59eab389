package com.zalvira.music.smartlink.client;

import android.content.Context;
import android.util.Log;

import com.zalvira.music.smartlink.client.ble.HlBleManager;
import com.zalvira.music.smartlink.client.bt.HlBtManager;
import com.zalvira.music.smartlink.client.wifi.HlWifiManager;
import com.zalvira.music.smartlink.hl.HlAction;
import com.zalvira.music.smartlink.hl.SmartHL;
import com.zalvira.music.smartlink.source.ActionMsg;
import com.zalvira.music.smartlink.common.Address;
import com.zalvira.music.smartlink.common.DeviceInfo;
import com.zalvira.music.smartlink.common.MediaInfo;
import com.zalvira.music.smartlink.source.MediaListInfo;
import com.zalvira.music.smartlink.source.ScanInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ControllerModelImpl {

	public enum ConnectState {
		Disconnected,
		Disconnecting,
		Connecting,
		Connected
	}

	public static final int PacketTimeOut = 3000;
	private static ControllerModelImpl controllerModelImpl;
	public static final String TAG = "ControllerModelImpl";

	private HlAction mHlAction;
	private ConnectState connectState = ConnectState.Disconnected;
	private List<OnSmartLinkEventListener> mOnStateEventListener = new ArrayList<>();

	private List<String> alreadyAddListener = new ArrayList<>();

	protected ConcurrentHashMap<String, HlClientManager> mName2Manager = new ConcurrentHashMap<>();

	protected volatile HlClientManager mHlClientManager;
	private final Object LOCK_MANAGER = new Object();

	private ControllerModelImpl() {
		//init sdk
		SmartHL.getInstance();
	}

	/**
	 * The manager leaves the uuid cache before it is unregistered, so the next initDevice for the
	 * same address builds a new manager.
	 */
	private void closeManager() {
		synchronized (LOCK_MANAGER) {
			if (mHlClientManager != null) {
				mName2Manager.remove(mHlClientManager.name());
				mHlClientManager.unregisterDevice();
				mHlClientManager = null;
			}
		}
	}

	public static ControllerModelImpl getInstance() {
		if (controllerModelImpl == null) {
			controllerModelImpl = new ControllerModelImpl();
		}
		return controllerModelImpl;
	}

	private void resetAllInfo() {
		synchronized (LOCK_MANAGER) {
			if (mHlClientManager == null)
				return;
			mHlClientManager.mMediaInfo.reset(true);
			mHlClientManager.mMediaListInfo.reset(true);
			mHlClientManager.mDeviceInfo.reset();
			mHlClientManager.mScanInfo.reset();
		}
	}

	//region 添加移除监听器
	public void addOnStateEventListener(OnSmartLinkEventListener o) {
		// Listener changes lock on the class; an equal listener is never added twice.
		synchronized (ControllerModelImpl.class) {
			if (!contains(o)) {
				mOnStateEventListener.add(o);
			} else {
				Log.i(TAG, "EventListener already exist when addOnStateEventListener");
			}
		}
	}

	public boolean contains(OnSmartLinkEventListener o) {
		return mOnStateEventListener.contains(o);
	}

	public void removeOnStateEventListener(OnSmartLinkEventListener o) {
		synchronized (ControllerModelImpl.class) {
			mOnStateEventListener.remove(o);
		}
	}
	//endregion

	public boolean checkIsConnect() {
		synchronized(LOCK_MANAGER) {
			if (mHlClientManager == null)
				return false;

			return mHlClientManager.isActive();
		}
	}

	public boolean checkIsDisconnect() {
		synchronized(LOCK_MANAGER) {
			// With no manager, the link counts as disconnected.
			if (mHlClientManager == null) {
				return true;
			}

			return mHlClientManager.isFree();
		}
	}

	public boolean checkIsDisconnecting(){
		return connectState == ConnectState.Disconnecting;
	}

	/**
	 * Returns false only while a disconnect is in progress. If the link is already disconnected,
	 * it returns true without calling the listener.
	 */
	public boolean closeForAnotherConnect(final OnSmartLinkSimpleListener listener) {
		if (connectState == ConnectState.Disconnecting)
			return false;

		if (connectState == ConnectState.Disconnected) {
			return true;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// closeConnection runs under LOCK_MANAGER, so initDevice cannot swap the manager
				// during the close.
				synchronized(LOCK_MANAGER) {
					if (mHlClientManager != null) {
						mHlClientManager.closeConnection();
					}
				}

				closeManager();
				connectState = ConnectState.Disconnected;
				notifyDisconnected(ActionMsg.Disconnect_Another_Connect);
				if (listener != null) {
					// The caller's listener runs after all registered listeners, and gets a null
					// reason.
					listener.onDisconnected(null);
				}
			}
		}).start();

		return true;
	}

	/**
	 * Unlike the other close paths, this one does not call closeConnection, and it runs on the
	 * caller's thread.
	 */
	public void closeWhileError() {
		closeManager();
		connectState = ConnectState.Disconnected;
		notifyDisconnected(ActionMsg.Disconnect_Server_Error);
	}

	public void closeWhileServerDisconnect() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (LOCK_MANAGER) {
					if (mHlClientManager != null) {
						mHlClientManager.closeConnection();
					}
				}
				closeManager();
				connectState = ConnectState.Disconnected;
				notifyDisconnected(ActionMsg.Disconnect_Server_Cancel);
			}
		}).start();
	}

	public boolean connect(){
		synchronized(LOCK_MANAGER) {
			if (mHlClientManager == null)
				return false;
		}

		if(mHlClientManager!=null)
		{
			// openConnection runs on the caller's thread without holding LOCK_MANAGER.
			connectState=ConnectState.Connecting;
			
			int ret = mHlClientManager.openConnection();
			// Only a positive result counts as connected. Zero or a negative result drops the
			// manager and reports no response.
			if (ret > 0) {
				connectState=ConnectState.Connected;
				notifyConnected();
				return true;
			}
			else {
				connectState=ConnectState.Disconnected;
				closeManager();
				notifyDisconnected(ActionMsg.Disconnect_No_Response);
				return false;
			}
		}
		
		return false;
	}

	public boolean disconnect(){
		if(connectState==ConnectState.Disconnecting)
		{
			return false;
		}
		
		if(connectState==ConnectState.Disconnected) {
			return true;
		}
		
		// Set before the thread starts, so repeated calls return false until the close finishes.
		connectState=ConnectState.Disconnecting;
		new Thread(new Runnable() {
			public void run() {
				boolean flag = false;
				synchronized(LOCK_MANAGER) {
					if (mHlClientManager != null){
						mHlClientManager.closeConnection();
						flag = true;
					}
				}

				closeManager();
				connectState=ConnectState.Disconnected;
				// A close of a live manager reports a client cancel; with no manager, the reason
				// is Disconnect_No_Toast.
				if (flag) {
					notifyDisconnected(ActionMsg.Disconnect_Client_Cancel);
				} else {
					notifyDisconnected(ActionMsg.Disconnect_No_Toast);
				}
			}
		}).start();
		return true;
	}

	public void doAction(HlAction action){
		mHlAction=action;

		// The thread reads mHlAction when it runs, not the argument passed to this call.
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized(LOCK_MANAGER) {
					if (mHlClientManager != null)
						mHlClientManager.doAction(mHlAction);
				}
			}
		}).start();
	}

	public HlAction getAction(int actionLists,int type){
		synchronized(LOCK_MANAGER) {
			if (mHlClientManager == null)
				return null;
			return mHlClientManager.getAction(actionLists, type);
		}
	}

	public Address getAddress(){
		synchronized(LOCK_MANAGER) {
			// Null unless a manager exists and is active.
			if (mHlClientManager == null || !mHlClientManager.isActive())
				return null;
			return mHlClientManager.mAddress;
		}
	}

	public DeviceInfo getDeviceInfo(){
		synchronized(LOCK_MANAGER) {
			if (mHlClientManager == null)
				return null;
			// This is the manager's own object, so later updates by the manager show through it.
			return mHlClientManager.mDeviceInfo;
		}
	}

	public MediaInfo getMediaInfo(){
		synchronized(LOCK_MANAGER) {
			if (mHlClientManager == null)
				return null;
			return mHlClientManager.mMediaInfo;
		}
	}

	public MediaListInfo getMediaListInfo(){
		synchronized(LOCK_MANAGER) {
			if (mHlClientManager == null)
				return null;
			return mHlClientManager.mMediaListInfo;
		}
	}

	public ScanInfo getScanInfo(){
		synchronized(LOCK_MANAGER) {
			if (mHlClientManager == null)
				return null;
			return mHlClientManager.mScanInfo;
		}
	}

	public void initDevice(Context context, Address address){
		HlClientManager manager = null;
		// Managers are cached by address uuid and reused on later calls.
		String name = address.uuid();

		manager = mName2Manager.get(name);
		if (manager == null) {
			// address type: 1 = Bluetooth, 2 = Wi-Fi, 8 = BLE
			switch(address.getType()) {
			case 2:
				manager = new HlWifiManager(context, address);
				break;
			case 1:
				manager = new HlBtManager(context, address);
				break;
			case 8:
				manager = new HlBleManager(context, address);
				break;
			}
			// An unknown address type leaves manager null, which clears the current manager below.
			if(manager != null)
				mName2Manager.put(name, manager);
		}

		synchronized(LOCK_MANAGER) {
			mHlClientManager = manager;
		}
	}

	public boolean isConnecting() {
		synchronized(LOCK_MANAGER) {
			// The manager's own state wins; connectState is consulted only when there is no
			// manager.
			if (mHlClientManager != null)
				return mHlClientManager.isConnecting();

			return connectState == ConnectState.Connecting;
		}
	}

	public void notifyConnected(){
		// Listeners are called on a copy, so a callback may add or remove listeners without
		// disturbing the loop. Null entries are skipped.
		List<OnSmartLinkEventListener> list = new ArrayList<>(mOnStateEventListener);
		for(OnSmartLinkEventListener onStateEventListener : list) {
			if (onStateEventListener != null) {
				onStateEventListener.onConnect();
			}
		}
	}

	public void notifyDeviceConfigsChanged(String configs, String plugin, boolean isConnected){
		List<OnSmartLinkEventListener> list = new ArrayList<OnSmartLinkEventListener>(mOnStateEventListener);
		for(OnSmartLinkEventListener onStateEventListener : list){
			if(onStateEventListener != null)
				onStateEventListener.onDeciveConfigsUpdate(configs,plugin,isConnected);
		}
	}

	public void notifyDeviceInfoDataChanged(DeviceInfo deviceInfo,SmartLinkUI ui){
		List<OnSmartLinkEventListener> list = new ArrayList<OnSmartLinkEventListener>(mOnStateEventListener);
		for(OnSmartLinkEventListener onStateEventListener : list){
			if(onStateEventListener != null)
				onStateEventListener.onDeviceInfoDataUpdate(deviceInfo,ui);
		}
	}

	public void notifyDisconnected(ActionMsg reason){
		List<OnSmartLinkEventListener> list = new ArrayList<>(mOnStateEventListener);
		for(OnSmartLinkEventListener onStateEventListener : list){
			if(onStateEventListener != null)
				onStateEventListener.onDisconnected(reason);
		}
	}

	public void notifyGetDescription(boolean is2125){
		List<OnSmartLinkEventListener> list = new ArrayList<>(mOnStateEventListener);
		for(OnSmartLinkEventListener onStateEventListener : list){
			if(onStateEventListener != null)
				onStateEventListener.onGetDescription(is2125);
		}
	}

	public void notifyMediaInfoDataChanged(MediaInfo mediaInfo,SmartLinkUI ui){
		List<OnSmartLinkEventListener> list = new ArrayList<>(mOnStateEventListener);
		for(OnSmartLinkEventListener onStateEventListener : list){
			if(onStateEventListener != null)
				onStateEventListener.onMediaInfoDataUpdate(mediaInfo,ui);
		}
	}

	public void notifyMediaListInfoChanged(MediaListInfo mediaListInfo,SmartLinkUI ui){
		List<OnSmartLinkEventListener> list = new ArrayList<>(mOnStateEventListener);
		for(OnSmartLinkEventListener onStateEventListener : list){
			if(onStateEventListener != null)
				onStateEventListener.onMediaListInfoUpdate(mediaListInfo,ui);
		}
	}

	public void notifyReconnected(boolean create){
		List<OnSmartLinkEventListener> list = new ArrayList<>(mOnStateEventListener);
		for(OnSmartLinkEventListener onStateEventListener : list){
			if(onStateEventListener != null)
				onStateEventListener.onReconnect(create);
		}
	}

	public void notifyScanInfoChanged(ScanInfo scanInfo,SmartLinkUI ui){
		List<OnSmartLinkEventListener> list = new ArrayList<>(mOnStateEventListener);
		for(OnSmartLinkEventListener onStateEventListener : list){
			if(onStateEventListener != null)
				onStateEventListener.onScanInfoUpdate(scanInfo,ui);
		}
	}

	public void notifySendFileDatas(int progress){
		List<OnSmartLinkEventListener> list = new ArrayList<>(mOnStateEventListener);
		for(OnSmartLinkEventListener onStateEventListener : list){
			if(onStateEventListener != null)
				onStateEventListener.onSendFileDatas(progress);
		}
	}

	public void notifySendFileInit(int size){
		List<OnSmartLinkEventListener> list = new ArrayList<>(mOnStateEventListener);
		for(OnSmartLinkEventListener onStateEventListener : list){
			if(onStateEventListener != null)
				onStateEventListener.onSendFileInit(size);
		}
	}
	public void resumeConnectState(){
		synchronized(LOCK_MANAGER) {
			if (mHlClientManager == null)
				return;
		}
		if(mHlClientManager != null){
			// An active manager is reported as connected again before its base data is reloaded;
			// otherwise it is dropped and listeners are told quietly.
			if(mHlClientManager.isActive()){
				connectState=ConnectState.Connected;
				notifyConnected();
				notifyGetDescription(true);
				mHlClientManager.initAllBaseData();
			}else{
				connectState=ConnectState.Disconnected;
				closeManager();
				notifyDisconnected(ActionMsg.Disconnect_No_Toast);
			}
		}
	}

	public interface OnSmartLinkEventListener{
		public void onConnect();
		public void onDeciveConfigsUpdate(String configs, String plugin, boolean isConnected);
		public void onDeviceInfoDataUpdate(DeviceInfo DeviceInfo,SmartLinkUI smartLinkUI);
		public void onDisconnected(ActionMsg actionMsg);
		public void onGetDescription(boolean is2125);
		public void onMediaInfoDataUpdate(MediaInfo mediaInfo,SmartLinkUI smartLinkUI);
		public void onMediaListInfoUpdate(MediaListInfo mediaListInfo,SmartLinkUI smartLinkUI);
		public void onReconnect(boolean create);
		public void onScanInfoUpdate(ScanInfo scanInfo,SmartLinkUI smartLinkUI);
		public void onSendFileDatas(int progress);
		public void onSendFileInit(int size);
	}

	/**
	 * Empty callbacks, so callers override only the events they need.
	 */
	public static class OnSmartLinkSimpleListener implements OnSmartLinkEventListener {
		public void onConnect(){}
		public void onDeciveConfigsUpdate(String configs, String plugin, boolean isConnected){}
		public void onDeviceInfoDataUpdate(DeviceInfo DeviceInfo,SmartLinkUI smartLinkUI){}
		public void onDisconnected(ActionMsg actionMsg){}
		public void onGetDescription(boolean is2125){}
		public void onMediaInfoDataUpdate(MediaInfo mediaInfo,SmartLinkUI smartLinkUI){}
		public void onMediaListInfoUpdate(MediaListInfo mediaListInfo,SmartLinkUI smartLinkUI){}
		public void onReconnect(boolean create){}
		public void onScanInfoUpdate(ScanInfo scanInfo,SmartLinkUI smartLinkUI){}
		public void onSendFileDatas(int progress){}
		public void onSendFileInit(int size){}
	}
}
