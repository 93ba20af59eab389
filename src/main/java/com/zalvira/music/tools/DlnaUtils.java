package com.zalvira.music.tools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zalvira.music.dlna.ContentBrowseActionCallback;
import com.zalvira.music.dlna.ContentItem;
import com.zalvira.music.dlna.DeviceItem;
import com.zalvira.music.dlna.UpnpService;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.registry.DefaultRegistryListener;
import org.teleal.cling.registry.Registry;

import java.util.ArrayList;
import java.util.List;

/**
 * The media servers of the LAN page and the folder being browsed on one of them: the servers that a search finds,
 * the folder's entries (sub-folders first), the stack of parent folder ids and the path shown above the list.
 */
public class DlnaUtils {
	private static DlnaUtils instance;
	private static final String MEDIA_SERVER = "MediaServer";

	public AndroidUpnpService upnpService;
	public List<String> mDeviceItemsNames = new ArrayList<String>();
	/** The entries of the folder browsed last: its sub-folders (dirList), then its songs. */
	public ArrayList<ContentItem> allfileList = new ArrayList<ContentItem>();
	public ArrayList<ContentItem> dirList = new ArrayList<ContentItem>();
	/** Ids of the parent folders of the current one, the nearest last. */
	public List<String> mIDList = new ArrayList<String>();
	/** "/" for the server, then one "title/" for each folder entered. */
	public List<String> directoryList = new ArrayList<String>();
	public String curContentItem;
	public String lastContentItem;
	public String curContentTitle;

	private Activity mActivity;
	private boolean bound = false;
	private Service mContentDirService;
	private DlnaServiceSearchCallback mSearchCallback;
	private final List<DeviceItem> mDeviceItems = new ArrayList<DeviceItem>();
	private final DeviceListRegistryListener registryListener = new DeviceListRegistryListener();
	/** Registry callbacks come from the search threads; the lists are changed on the main thread only. */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface DlnaServiceSearchCallback {
		void onReponse(List<String> deviceItemsNames);

		void onDismissProgress();
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			upnpService = (AndroidUpnpService) service;
			mDeviceItems.clear();
			mDeviceItemsNames.clear();
			upnpService.getRegistry().addListener(registryListener);
			for (Device device : upnpService.getRegistry().getDevices()) {
				registryListener.deviceAdded(new DeviceItem(device));
			}
			upnpService.getControlPoint().search();
		}

		public void onServiceDisconnected(ComponentName className) {
			upnpService = null;
			bound = false;
			if (mSearchCallback != null) {
				mSearchCallback.onDismissProgress();
			}
		}
	};

	public static synchronized DlnaUtils getInstance() {
		if (instance == null) {
			instance = new DlnaUtils();
		}
		return instance;
	}

	public void init(Activity activity) {
		mActivity = activity;
	}

	/** The first search binds the UPnP service, which searches once it is connected. */
	public void startSearch(DlnaServiceSearchCallback callback) {
		mSearchCallback = callback;
		if (!bound) {
			bound = mActivity.getApplicationContext().bindService(new Intent(mActivity, UpnpService.class),
					serviceConnection, Context.BIND_AUTO_CREATE);
		}
		if (upnpService != null) {
			upnpService.getRegistry().removeAllRemoteDevices();
			upnpService.getControlPoint().search();
		}
	}

	public String getCurrentDirectory() {
		StringBuilder path = new StringBuilder();
		for (String name : directoryList) {
			path.append(name);
		}
		return path.toString();
	}

	/** Opens the root folder of the server at position of mDeviceItemsNames. */
	public void clickDlnaDevice(int position, ContentBrowseActionCallback.OnCallback callback) {
		Device device = mDeviceItems.get(position).getDevice();
		mContentDirService = device.findService(new UDAServiceType("ContentDirectory"));
		if (mContentDirService == null) {
			return;
		}
		mIDList.clear();
		lastContentItem = null;
		// In the UPnP ContentDirectory service, object ID "0" is the root container.
		curContentItem = "0";
		curContentTitle = device.getDisplayString();
		upnpService.getControlPoint().execute(new ContentBrowseActionCallback(mActivity, mContentDirService, "0", callback, true));
	}

	/** Browses back to the parent of the current folder, taking it off both stacks. */
	public void onBackClick(ContentBrowseActionCallback.OnCallback callback) {
		String parentID = mIDList.remove(mIDList.size() - 1);
		if (directoryList.size() > 1) {
			directoryList.remove(directoryList.size() - 1);
		}
		curContentItem = parentID;
		lastContentItem = mIDList.isEmpty() ? null : mIDList.get(mIDList.size() - 1);
		upnpService.getControlPoint().execute(new ContentBrowseActionCallback(mActivity, mContentDirService, parentID, callback, false));
	}

	public class DeviceListRegistryListener extends DefaultRegistryListener {

		@Override
		public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
			if (device.getType().getNamespace().equals("schemas-upnp-org")) {
				deviceAdded(new DeviceItem(device, device.getDetails().getFriendlyName(), device.getDisplayString(),
						"(REMOTE) " + device.getType().getDisplayString()));
			}
		}

		@Override
		public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
			deviceRemoved(device);
		}

		@Override
		public void localDeviceAdded(Registry registry, LocalDevice device) {
			deviceAdded(new DeviceItem(device, device.getDetails().getFriendlyName(), device.getDisplayString(),
					"(REMOTE) " + device.getType().getDisplayString()));
		}

		@Override
		public void localDeviceRemoved(Registry registry, LocalDevice device) {
			deviceRemoved(device);
		}

		/** A server whose name is listed already is not listed twice; mDeviceItems and the names keep one order. */
		public void deviceAdded(final DeviceItem di) {
			handler.post(new Runnable() {
				public void run() {
					if (!di.getDevice().getType().getType().equals(MEDIA_SERVER)) {
						return;
					}
					if (!mDeviceItemsNames.contains(di.toString())) {
						mDeviceItems.add(di);
						mDeviceItemsNames.add(di.toString());
					}
					if (mSearchCallback != null) {
						mSearchCallback.onReponse(mDeviceItemsNames);
						mSearchCallback.onDismissProgress();
					}
				}
			});
		}

		public void deviceRemoved(final Device device) {
			handler.post(new Runnable() {
				public void run() {
					for (int i = 0; i < mDeviceItems.size(); i++) {
						if (mDeviceItems.get(i).getDevice() == device) {
							mDeviceItems.remove(i);
							mDeviceItemsNames.remove(i);
							if (mSearchCallback != null) {
								mSearchCallback.onReponse(mDeviceItemsNames);
							}
							return;
						}
					}
				}
			});
		}
	}
}
