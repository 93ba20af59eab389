/*
 * Singleton that links the app to a playback device over Wi-Fi, Bluetooth or BLE along two paths.
 * In the first, initDevice picks or builds an HlClientManager, cached by address uuid, and
 * connect, disconnect, the getters and the close methods act on that current manager under
 * LOCK_MANAGER and report through OnSmartLinkEventListener. In the second, setAddress stores a
 * device, connect(Context, Handler) opens a WifiManager, BtManager or BleManager transport, and
 * SmartLinkClientWorker runs the protocol through mCallback, whose replies fill mPlainMediaInfo
 * and reach OnStateEventListener. Both paths write the one connectState field, and disconnects run
 * on new threads.
 */
package com.zalvira.music.smartlink.client;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zalvira.music.smartlink.client.ble.BleManager;
import com.zalvira.music.smartlink.client.ble.HlBleManager;
import com.zalvira.music.smartlink.client.bt.BtManager;
import com.zalvira.music.smartlink.client.bt.HlBtManager;
import com.zalvira.music.smartlink.client.wifi.HlWifiManager;
import com.zalvira.music.smartlink.client.wifi.WifiManager;
import com.zalvira.music.smartlink.hl.HlAction;
import com.zalvira.music.smartlink.hl.SmartHL;
import com.zalvira.music.smartlink.protocol.SmartLinkAction;
import com.zalvira.music.smartlink.protocol.SmartLinkService;
import com.zalvira.music.smartlink.protocol.UniversalIdList;
import com.zalvira.music.smartlink.source.ActionMsg;
import com.zalvira.music.smartlink.common.Address;
import com.zalvira.music.smartlink.common.DeviceInfo;
import com.zalvira.music.smartlink.common.FileSender;
import com.zalvira.music.smartlink.common.MediaInfo;
import com.zalvira.music.smartlink.source.MediaListInfo;
import com.zalvira.music.smartlink.source.ScanInfo;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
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
	/**
	 * Changed only under the class lock; every notify method iterates over a copy, so a listener
	 * may add or remove listeners inside its callback.
	 */
	private List<OnSmartLinkEventListener> mOnStateEventListener = new ArrayList<>();

	private List<String> alreadyAddListener = new ArrayList<>();

	/**
	 * initDevice reuses the cached manager for a known uuid; only closeManager and
	 * closeForAnotherConnect remove entries.
	 */
	protected ConcurrentHashMap<String, HlClientManager> mName2Manager = new ConcurrentHashMap<>();

	/**
	 * Written only under LOCK_MANAGER; volatile lets the unlocked reads in connect and
	 * resumeConnectState see the latest value.
	 */
	protected volatile HlClientManager mHlClientManager;
	private final Object LOCK_MANAGER = new Object();

	/**
	 * Created on the first getInstance call; SmartHL.getInstance runs first so that singleton
	 * exists before any manager is built.
	 */
	private ControllerModelImpl() {
		//init sdk
		SmartHL.getInstance();
	}

	/**
	 * The cache entry goes before unregistering, so the next initDevice for the same uuid builds a
	 * fresh manager rather than reusing the released one.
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

	/**
	 * The getters return these same objects, so callers already holding one see the reset.
	 */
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
	 * Returns false while a disconnect is under way and true at once when already disconnected, in
	 * which case listener is never called. Otherwise the manager current now is captured and
	 * closed on a new thread, after which listener.onDisconnected(null) runs; connectState does
	 * not pass through Disconnecting meanwhile.
	 */
	public boolean closeForAnotherConnect(final OnSmartLinkSimpleListener listener) {
		if (connectState == ConnectState.Disconnecting)
			return false;

		if (connectState == ConnectState.Disconnected) {
			return true;
		}

		final HlClientManager closing = mHlClientManager;
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean current;
				synchronized(LOCK_MANAGER) {
					if (closing != null) {
						closing.closeConnection();
					}
					// current is true only when no initDevice call replaced the captured manager;
					// then the shared state is cleared and listeners hear
					// Disconnect_Another_Connect. Otherwise only the old manager is dropped, by a
					// two-argument remove that keeps any other manager under that uuid, and
					// registered listeners are not told.
					current = mHlClientManager == closing;
					if (current) {
						closeManager();
						connectState = ConnectState.Disconnected;
					} else if (closing != null) {
						// A new device was set meanwhile; release only the old manager.
						mName2Manager.remove(closing.name(), closing);
						closing.unregisterDevice();
					}
				}

				if (current) {
					notifyDisconnected(ActionMsg.Disconnect_Another_Connect);
				}
				if (listener != null) {
					listener.onDisconnected(null);
				}
			}
		}).start();

		return true;
	}

	/**
	 * Runs on the caller's thread and never calls closeConnection: the manager is only
	 * unregistered and dropped before listeners hear Disconnect_Server_Error.
	 */
	public void closeWhileError() {
		closeManager();
		connectState = ConnectState.Disconnected;
		notifyDisconnected(ActionMsg.Disconnect_Server_Error);
	}

	/**
	 * Unlike disconnect, runs whatever connectState is; the connection is closed under the lock,
	 * then closeManager takes the lock again to release the manager.
	 */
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

	/**
	 * Needs initDevice first and runs openConnection on the caller's thread, where a result above
	 * 0 means connected. On failure the manager is released too, so a retry must call initDevice
	 * again.
	 */
	public boolean connect(){
		synchronized(LOCK_MANAGER) {
			if (mHlClientManager == null)
				return false;
		}

		if(mHlClientManager!=null)
		{
			connectState=ConnectState.Connecting;
			
			int ret = mHlClientManager.openConnection();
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

	/**
	 * Setting Disconnecting before the thread starts makes a second call return false until the
	 * thread ends. Listeners hear Disconnect_Client_Cancel when a manager was closed and
	 * Disconnect_No_Toast when there was none.
	 */
	public boolean disconnect(){
		if(connectState==ConnectState.Disconnecting)
		{
			return false;
		}
		
		if(connectState==ConnectState.Disconnected) {
			return true;
		}
		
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
				if (flag) {
					notifyDisconnected(ActionMsg.Disconnect_Client_Cancel);
				} else {
					notifyDisconnected(ActionMsg.Disconnect_No_Toast);
				}
			}
		}).start();
		return true;
	}

	/**
	 * Each call starts its own thread, and Java grants LOCK_MANAGER in no set order, so two quick
	 * calls may reach the manager in either order; with no manager the action is dropped.
	 */
	public void doAction(final HlAction action){
		mHlAction=action;

		// The thread sends the argument passed to this call.
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized(LOCK_MANAGER) {
					if (mHlClientManager != null)
						mHlClientManager.doAction(action);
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
			// Without an active manager, the device set for the plain link (setAddress), if any.
			if (mHlClientManager == null || !mHlClientManager.isActive())
				return mPlainAddress;
			return mHlClientManager.mAddress;
		}
	}

	/**
	 * Hands out the manager's own object, or null with no manager; getMediaListInfo and
	 * getScanInfo work the same way.
	 */
	public DeviceInfo getDeviceInfo(){
		synchronized(LOCK_MANAGER) {
			if (mHlClientManager == null)
				return null;
			return mHlClientManager.mDeviceInfo;
		}
	}

	public MediaInfo getMediaInfo(){
		synchronized(LOCK_MANAGER) {
			// Without a manager, the plain link's while one is open.
			if (mHlClientManager == null)
				return mPlainType != 0 ? mPlainMediaInfo : null;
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

	/**
	 * address must not be null, as its uuid is read first. Switching devices here neither closes
	 * the previous manager nor changes connectState; closeForAnotherConnect handles a manager
	 * replaced this way. Any other address type makes the current manager null.
	 */
	public void initDevice(Context context, Address address){
		HlClientManager manager = null;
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
			if(manager != null)
				mName2Manager.put(name, manager);
		}

		synchronized(LOCK_MANAGER) {
			mHlClientManager = manager;
		}
	}

	/**
	 * The manager's own view wins; connectState counts only when there is no manager.
	 */
	public boolean isConnecting() {
		synchronized(LOCK_MANAGER) {
			if (mHlClientManager != null)
				return mHlClientManager.isConnecting();

			return connectState == ConnectState.Connecting;
		}
	}

	public void notifyConnected(){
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
	/**
	 * Re-syncs listeners with an existing manager: an active one is marked Connected, announced
	 * through onConnect and onGetDescription(true) and asked for all base data, while an inactive
	 * one is released with Disconnect_No_Toast.
	 */
	public void resumeConnectState(){
		synchronized(LOCK_MANAGER) {
			if (mHlClientManager == null)
				return;
		}
		if(mHlClientManager != null){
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
	 * No-op adapter, so a caller overrides only what it needs, as with the listener given to
	 * closeForAnotherConnect.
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

	//region plain protocol: SmartLinkClientWorker over WifiManager, BtManager or BleManager
	/**
	 * Listener of a link that speaks the plain protocol (SmartLinkClientWorker); switchvar is one
	 * of ControllerUiList, ui_none when nothing changed on screen.
	 */
	public interface OnStateEventListener {
		public void onConnect();
		public void onDisconnected(String info);
		public void onGetDescription(boolean isSuccess);
		public void onMediaInfoDataUpdate(MediaInfo media, int switchvar);
		public void onFileTransfer();
	}

	/**
	 * Guarded by the class lock like the other list, and notified through copies.
	 */
	private List<OnStateEventListener> mPlainListeners = new ArrayList<>();
	/**
	 * One object for the whole plain link: reset by each connect and filled in place by
	 * updatePlainMediaInfo, so listeners always receive this same instance.
	 */
	private final MediaInfo mPlainMediaInfo = new MediaInfo();
	private Address mPlainAddress;
	/** The transport of the plain link now open (an Address type), 0 for none. */
	private int mPlainType = 0;
	/** The name of the linked device: the address' name, then the model number it reports. */
	public String DeviceName = "";

	/**
	 * Unlike the other overload, a duplicate is ignored without a log line.
	 */
	public void addOnStateEventListener(OnStateEventListener o) {
		synchronized (ControllerModelImpl.class) {
			if (!mPlainListeners.contains(o)) {
				mPlainListeners.add(o);
			}
		}
	}

	public void removeOnStateEventListener(OnStateEventListener o) {
		synchronized (ControllerModelImpl.class) {
			mPlainListeners.remove(o);
		}
	}

	/**
	 * Sets the field only; no listener is told.
	 */
	public void setConnectState(ConnectState state) {
		connectState = state;
	}

	/** The device that the next connect(Context, Handler) links with. */
	public void setAddress(Address address) {
		mPlainAddress = address;
		// A null address or one without a name leaves DeviceName empty until a getModelNumber
		// reply fills it.
		DeviceName = address != null && address.getName() != null ? address.getName() : "";
	}

	/**
	 * Opens the transport of the address set by setAddress; the handshake then runs through
	 * mCallback. Returns false when there is no address or its type is unknown.
	 */
	public boolean connect(Context context, Handler handler) {
		if (mPlainAddress == null) {
			return false;
		}
		// Clears the previous device's media data before the new link can report any.
		mPlainMediaInfo.reset(true);
		connectState = ConnectState.Connecting;
		// mPlainType is set before the transport opens so that mCallback.onWrite already routes
		// packets to it; an address of type 8 goes to BleManager.
		mPlainType = mPlainAddress.getType();
		switch (mPlainType) {
			case 2:
				WifiManager.init(context, mPlainAddress);
				WifiManager.getInstance().initAll();
				break;
			case 1:
				BtManager.init(context, mPlainAddress);
				BtManager.getInstance().initAll();
				break;
			case 8:
				BleManager.init(context, mPlainAddress);
				BleManager.getInstance().initAll();
				break;
			default:
				mPlainType = 0;
				connectState = ConnectState.Disconnected;
				return false;
		}
		return true;
	}

	/** Tells the device that the link ends, then closes the transport. */
	public void disConnect(Context context, Handler handler) {
		if (mPlainType == 0) {
			return;
		}
		// DisConnection is given mCallback while mPlainType still names the open transport, since
		// onWrite picks the transport from it and sends nothing once it is 0.
		if (connectState == ConnectState.Connected) {
			SmartLinkClientWorker.DisConnection(false, mCallback);
		}
		int type = mPlainType;
		mPlainType = 0;
		connectState = ConnectState.Disconnected;
		switch (type) {
			case 2:
				WifiManager.getInstance().closeAll();
				break;
			case 1:
				BtManager.getInstance().closeAll();
				break;
			case 8:
				BleManager.getInstance().close();
				break;
		}
	}

	/** The file being sent to the device over the plain link, chunk by chunk; null when none. */
	private FileSender mFileSender;

	/** Stops the file transfer in flight; with notify the listeners hear that it ended. */
	public void closeFileSynchro(boolean notify) {
		FileSender sender = mFileSender;
		mFileSender = null;
		if (sender != null) {
			sender.close();
		}
		if (notify) {
			List<OnStateEventListener> list = new ArrayList<>(mPlainListeners);
			for (OnStateEventListener listener : list) {
				if (listener != null)
					listener.onFileTransfer();
			}
		}
	}

	/**
	 * Plain-path counterpart of notifyDisconnected(ActionMsg); callers pass ActionMsg names as
	 * text.
	 */
	public void notifyDisconnected(String info) {
		List<OnStateEventListener> list = new ArrayList<>(mPlainListeners);
		for (OnStateEventListener listener : list) {
			if (listener != null)
				listener.onDisconnected(info);
		}
	}

	/**
	 * A request for one action of a service that the device described: a copy of the service that
	 * holds only that action, or null when the device has no such action.
	 */
	public SmartLinkService checkMediaServer(int serviceId, int actionId) {
		// Takes the first service with serviceId that has an action list, and in it the first
		// action with actionId; e.g. service 3 holding actions 5 and 7, asked for (3, 7), gives a
		// copy of service 3 carrying only action 7.
		List<SmartLinkService> services = SmartLinkClientWorker.getServiceList();
		if (services == null) {
			return null;
		}
		for (SmartLinkService service : services) {
			if (service.getIntID() != serviceId || service.getActionList() == null) {
				continue;
			}
			for (SmartLinkAction action : service.getActionList()) {
				if (action.getIntID() == actionId) {
					SmartLinkService request = new SmartLinkService();
					request.setID(service.getID());
					request.setName(service.getName());
					request.setVariableState(service.getVariableState());
					request.addAction(action);
					return request;
				}
			}
		}
		return null;
	}

	/**
	 * Waits up to timeout ms for one announcement of a player on the Wi-Fi multicast group (channel
	 * 2) and returns its address, or null when none came. The announcement holds the player's IP
	 * and its name, each after a type byte 0x02 and a length byte.
	 */
	public Address search(int channel, long timeout) {
		// Only channel 2 is handled; any other channel or a timeout of 0 or less returns null
		// without opening a socket.
		if (channel != 2 || timeout <= 0) {
			return null;
		}
		MulticastSocket socket = null;
		try {
			InetAddress group = InetAddress.getByName("239.0.0.5");
			socket = new MulticastSocket(4001);
			socket.joinGroup(group);
			// The cast wraps a timeout above Integer.MAX_VALUE: 3000000000 becomes -1294967296,
			// setSoTimeout throws, and the catch returns null.
			socket.setSoTimeout((int) timeout);
			byte[] buffer = new byte[512];
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			// Only the first datagram is read; a malformed one returns null without waiting for
			// another, and anything past 512 bytes is cut off.
			socket.receive(packet);
			byte[] data = packet.getData();
			int len = packet.getLength();
			if (len < 7 || data[0] != 0x03 || data[3] != 0x02) {
				return null;
			}
			// Lengths are read unsigned. Example: data[4] = 11 puts the host in bytes 5 to 15, so
			// j = 16; data[16] must be 0x02, and data[17] = 4 needs len of at least 22 for a name
			// in bytes 18 to 21.
			int hostLen = data[4] & 0xFF;
			int j = 5 + hostLen;
			if (j + 2 > len || data[j] != 0x02 || j + 2 + (data[j + 1] & 0xFF) > len) {
				return null;
			}
			Address address = new Address();
			address.setType(2);
			address.setAddress(new String(data, 5, hostLen, "UTF-8"));
			address.setName(new String(data, j + 2, data[j + 1] & 0xFF, "UTF-8"));
			return address;
		} catch (Exception e) {
			return null;
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}

	/** Stores one read, write or notify reply in the plain link's MediaInfo; the ui it touches. */
	private int updatePlainMediaInfo(SmartLinkAction action) {
		// A reply without a value leaves mPlainMediaInfo untouched and reports ui_none.
		if (!action.getIsSetValue()) {
			return ControllerUiList.ui_none;
		}
		switch (action.getIntID()) {
			// The model number renames the device instead of touching media info.
			case UniversalIdList.getModelNumber:
				DeviceName = action.getStringValue();
				return ControllerUiList.ui_none;
			case UniversalIdList.getPlayState:
				mPlainMediaInfo.setPlayState(action.getIntValue());
				return ControllerUiList.ui_play;
			case UniversalIdList.getPlayMode:
				mPlainMediaInfo.setPlayMode(action.getIntValue());
				return ControllerUiList.ui_mode;
			case UniversalIdList.getMediaName:
				mPlainMediaInfo.setMediaName(action.getStringValue());
				return ControllerUiList.ui_medianame;
			case UniversalIdList.getAlbum:
				mPlainMediaInfo.setAlbum(action.getStringValue());
				return ControllerUiList.ui_album;
			case UniversalIdList.getArtist:
				mPlainMediaInfo.setArtist(action.getStringValue());
				return ControllerUiList.ui_artist;
			case UniversalIdList.getDuration:
				mPlainMediaInfo.setDuration(longValue(action));
				return ControllerUiList.ui_seekbar;
			case UniversalIdList.getProgress:
				mPlainMediaInfo.setProgress(longValue(action));
				return ControllerUiList.ui_seekbar;
			case UniversalIdList.getSampleRate:
				mPlainMediaInfo.setSampleRate(longValue(action));
				return ControllerUiList.ui_samplerate;
			case UniversalIdList.getSampleBits:
				mPlainMediaInfo.setSampleBits(action.getIntValue());
				return ControllerUiList.ui_samplebits;
			case UniversalIdList.getChannels:
				mPlainMediaInfo.setChannels(action.getIntValue());
				return ControllerUiList.ui_channels;
			case UniversalIdList.getFormat:
				mPlainMediaInfo.setFormat(action.getStringValue());
				return ControllerUiList.ui_audioinfo;
			case UniversalIdList.getCover:
				mPlainMediaInfo.setCover(action.getByteArrayValue());
				return ControllerUiList.ui_cover;
			case UniversalIdList.getPlaylistName:
				mPlainMediaInfo.setPlaylistName(action.getStringValue());
				return ControllerUiList.ui_playlistname;
			case UniversalIdList.getAllPlaylistName:
				mPlainMediaInfo.setAllPlayListName(action.getPlaylistValue());
				return ControllerUiList.ui_allPlaylistname;
			// Stores nothing, yet returns ui_playindex so listeners refresh the play position.
			case UniversalIdList.indexChangeNotify:
				return ControllerUiList.ui_playindex;
			case UniversalIdList.getPlaylistSize:
				mPlainMediaInfo.setPlaylistSize(action.getIntValue());
				return ControllerUiList.ui_playlistsize;
			case UniversalIdList.getPlaylistItems:
				mPlainMediaInfo.setPlayList(action.getSongListValue());
				return ControllerUiList.ui_playlistitems;
			default:
				return ControllerUiList.ui_none;
		}
	}

	/** uint32 values come as long, the narrower ones as int. */
	private static long longValue(SmartLinkAction action) {
		// Any other return type takes getIntValue widened to long, so a negative int stays
		// negative.
		return action.getReturnType() == 5 ? action.getLongValue() : action.getIntValue();
	}

	/** Carries the plain protocol: sends its packets on the open transport and reports its replies. */
	public final SmartLinkClientWorker.SmartLinkCallBack mCallback = new SmartLinkClientWorker.SmartLinkCallBack() {
		@Override
		public void onWrite(byte[] byteArray, boolean isNotify) {
			// isNotify is not used; with mPlainType 0, after disConnect or an unknown type, no
			// case matches and the packet is dropped.
			switch (mPlainType) {
				case 2:
					WifiManager.getInstance().sendMsgToServer(byteArray);
					break;
				case 1:
					BtManager.getInstance().sendMsgToServer(byteArray);
					break;
				case 8:
					BleManager.getInstance().sendPacketToServer(byteArray);
					break;
			}
		}

		@Override
		public void onUpdate(SmartLinkAction action) {
			// Listeners are told after every reply, ui_none ones included, and all receive the
			// shared mPlainMediaInfo.
			int ui = updatePlainMediaInfo(action);
			List<OnStateEventListener> list = new ArrayList<>(mPlainListeners);
			for (OnStateEventListener listener : list) {
				if (listener != null)
					listener.onMediaInfoDataUpdate(mPlainMediaInfo, ui);
			}
		}

		@Override
		public void onFileTransfer() {
			// The device took one chunk: the next goes out, and the end of the file ends the transfer.
			FileSender sender = mFileSender;
			// A true read keeps the transfer open; a missing or closed sender, or a false read,
			// ends it with listeners told.
			if (sender != null && !sender.getIsClose() && sender.read()) {
				return;
			}
			closeFileSynchro(true);
		}

		@Override
		public void onConnect(boolean isConnect) {
			// A failed handshake leaves mPlainType set, so disConnect still closes the transport;
			// only plain listeners hear Disconnect_No_Response.
			if (!isConnect) {
				connectState = ConnectState.Disconnected;
				notifyDisconnected(ActionMsg.Disconnect_No_Response.name());
				return;
			}
			connectState = ConnectState.Connected;
			List<OnStateEventListener> list = new ArrayList<>(mPlainListeners);
			for (OnStateEventListener listener : list) {
				if (listener != null)
					listener.onConnect();
			}
		}

		@Override
		public void onDisConnect(boolean isGoodState) {
			connectState = ConnectState.Disconnected;
			// isGoodState picks Disconnect_Server_Cancel over Disconnect_Server_Error; mPlainType
			// is not cleared here either.
			notifyDisconnected((isGoodState ? ActionMsg.Disconnect_Server_Cancel : ActionMsg.Disconnect_Server_Error).name());
		}

		@Override
		public void onDescription(boolean isSucc) {
			List<OnStateEventListener> list = new ArrayList<>(mPlainListeners);
			for (OnStateEventListener listener : list) {
				if (listener != null)
					listener.onGetDescription(isSucc);
			}
		}

		@Override
		public void onError(int code) {
			// Errors are only logged; connectState and listeners stay as they are.
			Log.e(TAG, "plain protocol error " + code);
		}
	};
	//endregion
}
