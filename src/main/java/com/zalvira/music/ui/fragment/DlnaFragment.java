/*
 * Discovers DLNA media devices through a bound Cling UPnP service and lets the user browse a media
 * server's content directory. A search click binds UpnpService on the application context. The
 * ServiceConnection then registers DeviceListRegistryListener, which posts each add or remove
 * through the fragment's Handler. Those posts fill deviceItems with MediaServer devices and
 * renderListAdapter with MediaRenderer devices. Tapping a server swaps the list to dlnaAdapter and
 * browses the root container, and deeper taps push parent IDs onto DlnaUtils' mIDList.
 * setBackClick pops that stack until it is empty and then restores the server list, with
 * isRootPath, isTopRoot and ConfigFragment.isToproot tracking which level is shown.
 */
package com.zalvira.music.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.dlna.ContentBrowseActionCallback;
import com.zalvira.music.dlna.ContentItem;
import com.zalvira.music.dlna.DeviceItem;
import com.zalvira.music.dlna.DlnaAdapter;
import com.zalvira.music.dlna.UpnpService;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.DlnaUtils;
import com.zalvira.music.ui.adapters.DlnaServerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.registry.DefaultRegistryListener;
import org.teleal.cling.registry.Registry;
import org.teleal.cling.support.model.container.Container;

public class DlnaFragment extends Fragment {
	
	AndroidUpnpService upnpService;
	DlnaServerAdapter dlnaServerAdapter;
	ArrayAdapter<DeviceItem> renderListAdapter;
	ListView deviceListView;
	Device curdevice;
	DlnaAdapter dlnaAdapter;
	private View rootView;
	ImageView serachIp;
	private RelativeLayout head_layout;
	ImageView backIcon;
	/**
	 * The same instance is added to the registry in onServiceConnected, so every discovery event
	 * goes through this one listener.
	 */
	DeviceListRegistryListener registryListener = new DeviceListRegistryListener();
	/**
	 * Bound to the looper of the thread that constructs the fragment; registry callbacks post
	 * through it so that list and adapter changes run there instead of on the registry's thread.
	 */
	private Handler handler = new Handler();
	
	private DeviceItem curRender;
	private String lastContentItem;
	
	/**
	 * Compared with the bare type name from getType().getType() to decide whether a device belongs
	 * to the server list or the renderer list.
	 */
	private final String MEDIA_RENDER = "MediaRenderer"; 

	private final String MEDIA_SERVER = "MediaServer"; 
	/**
	 * Backing list of dlnaServerAdapter; only MediaServer devices are added, and
	 * deviceItemClickListener indexes it by row position.
	 */
	List<DeviceItem> deviceItems = new ArrayList<DeviceItem>();
	private TextView urlTextView;

	/**
	 * Static; cleared once the service has first been bound. A fragment instance whose
	 * upnpService is still null binds again. The binding uses the application context, so it
	 * outlives this fragment.
	 */
	static boolean isFirstTime = true;
	/**
	 * True while the list shows servers; deviceItemClickListener uses it to decide whether a tap
	 * opens a server or an item inside one.
	 */
	boolean isRootPath = true; 
	/**
	 * Created once with the no-argument constructor and added as the first entry of the renderer
	 * list.
	 */
	DeviceItem NativeDeviceItem;
	/**
	 * Static, so it is shared by every instance of this fragment.
	 */
	public static boolean isTopRoot = true;
	public ProgressBar mBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels work still queued on the adapter's handler thread so it does not run after the
		// fragment is gone.
		if (dlnaAdapter !=null && null != dlnaAdapter.handlerThreadTool) {
			dlnaAdapter.handlerThreadTool.removeRunnable();
		}
		
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs on both hide and show, handing dlnaAdapter to ConfigFragment's static callback each
		// time.
		ConfigFragment.mCallback = dlnaAdapter;
	}
	
	private void initUI(){
		backIcon = (ImageView)rootView.findViewById(R.id.backicon);
		serachIp = (ImageView)rootView.findViewById(R.id.search_ip);
		urlTextView = (TextView)rootView.findViewById(R.id.url_view);
		deviceListView = (ListView)rootView.findViewById(R.id.lan_listview);
		mBar = (ProgressBar)rootView.findViewById(R.id.a_progressbar);
		head_layout = (RelativeLayout)rootView.findViewById(R.id.head_layout);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView must be inflated before initUI, which looks up every view inside it.
		rootView = inflater.inflate(R.layout.lanfragment, container, false);
		initUI();
		dlnaServerAdapter = new DlnaServerAdapter(getActivity());
		dlnaServerAdapter.setdata(deviceItems);
		renderListAdapter = new ArrayAdapter<DeviceItem>(getActivity(), android.R.layout.simple_list_item_1);
		dlnaAdapter = new DlnaAdapter(getActivity(),this);
		deviceListView.setAdapter(dlnaServerAdapter);
		deviceListView.setOnItemClickListener(deviceItemClickListener); 
		// The header repeats whichever icon is showing: back while browsing, search at the server
		// level.
		head_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (backIcon.isShown()) {
					setBackClick();
				}else if (serachIp.isShown()) {
					mBar.setVisibility(View.VISIBLE);
			 		// On the first click upnpService is still null, so only the bind happens here;
			 		// the search itself is sent from onServiceConnected. Later clicks skip the
			 		// bind, drop the known remote devices and search again.
			 		if (isFirstTime || upnpService == null) {
						getActivity().getApplicationContext().bindService(
								new Intent(getActivity(), UpnpService.class),
								serviceConnection, Context.BIND_AUTO_CREATE);
						isFirstTime = false;
					}
					if (upnpService != null) {
						upnpService.getRegistry().removeAllRemoteDevices();
						upnpService.getControlPoint().search();
					}
				}
			}
		});
		backIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setBackClick();
			}
		});
		serachIp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			 	mBar.setVisibility(View.VISIBLE);
		 		// Same bind-then-search logic as the header branch above.
		 		if (isFirstTime || upnpService == null) {
					getActivity().getApplicationContext().bindService(
							new Intent(getActivity(), UpnpService.class),
							serviceConnection, Context.BIND_AUTO_CREATE);
					isFirstTime = false;
				}
				if (upnpService != null) {
					upnpService.getRegistry().removeAllRemoteDevices();
					upnpService.getControlPoint().search();
				}
			}
		});
		return rootView;
	}
	
	
 	public class DeviceListRegistryListener extends DefaultRegistryListener {

 		@Override
 		public void remoteDeviceDiscoveryStarted(Registry registry,
 				RemoteDevice device) {
  		}

 		@Override
 		public void remoteDeviceDiscoveryFailed(Registry registry,
 				final RemoteDevice device, final Exception ex) {
 		}

 		@Override
 		public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
  			// Only devices in the standard UPnP namespace are listed; devices with any other
  			// namespace are ignored.
  			if (device.getType().getNamespace().equals("schemas-upnp-org")) {
  				deviceAdded(new DeviceItem(device, device.getDetails().getFriendlyName(),device.getDisplayString(),
 	                    "(REMOTE) " + device.getType().getDisplayString()));
 			}
 		}

 		@Override
 		public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {

 			// Built from the display string only, so finding the stored entry depends on
 			// DeviceItem's equals.
 			DeviceItem di = new DeviceItem(device, device.getDisplayString());
 			deviceRemoved(di);

 		}

 		@Override
		public void localDeviceAdded(Registry registry, LocalDevice device) {
 			deviceAdded(new DeviceItem(device, device.getDetails().getFriendlyName(),device.getDisplayString(),
                    "(REMOTE) " + device.getType().getDisplayString()));
 		}

 		@Override
		public void localDeviceRemoved(Registry registry, LocalDevice device) {
			deviceRemoved(new DeviceItem(device, device.getDisplayString()));
		}

		/**
		 * The lock covers only the post; the list work itself runs later in the posted runnable.
		 */
		public synchronized void deviceAdded(final DeviceItem di) {
 			handler.post(new Runnable() {
 				public void run() {
 					if (di.getDevice().getType().getType().equals(MEDIA_SERVER)) {
						// Counts as a duplicate if it is equal to a stored item or shares its
						// toString text. For example, two separate DeviceItem objects that both
						// print the same name add just one row.
						boolean isExits = deviceItems.contains(di);
						for (int i = 0; i < deviceItems.size(); i++) {
							if (di.toString().equals(deviceItems.get(i).toString())) {
								isExits = true;
							}
						}
						// Hidden as soon as any server answers, even a duplicate one.
						mBar.setVisibility(View.INVISIBLE);
						if (!isExits) {
 							deviceItems.add(di);
						}
						if(dlnaServerAdapter != null)
						dlnaServerAdapter.notifyDataSetChanged();
					} else if (di.getDevice().getType().getType().equals(MEDIA_RENDER)) {
 						// The placeholder is added the first time any renderer appears, so it
 						// stays at position 0.
 						if (NativeDeviceItem == null) {
 							NativeDeviceItem = new DeviceItem();
 							renderListAdapter.add(NativeDeviceItem);
						}
 						// A known renderer is replaced at its old position to keep the order
 						// stable; a new one is appended.
 						int position = renderListAdapter.getPosition(di);
                        if (position >= 0) {
                            renderListAdapter.remove(di);
                            renderListAdapter.insert(di, position);
                        } else {
                            renderListAdapter.add(di);
                        }
                    }
				}
			});
		}

 		public void deviceRemoved(final DeviceItem di) {
 			handler.post(new Runnable() {
 				public void run() {
 					if (di.getDevice().getType().getType().equals(MEDIA_SERVER)) {
						if (deviceItems.contains(di)) {
 							deviceItems.remove(di);
						}
						if(dlnaServerAdapter != null)
						dlnaServerAdapter.notifyDataSetChanged();
					} else if (di.getDevice().getType().getType().equals(MEDIA_RENDER)) {
 						renderListAdapter.remove(di);
 					}
				}
			});
		}
	}
	
	ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			upnpService = (AndroidUpnpService) service;
			// Both lists are cleared because every device already in the registry is re-added just
			// below.
			deviceItems.clear();
			renderListAdapter.clear();
			// Get ready for future device advertisements
			upnpService.getRegistry().addListener(
					registryListener);
			// Now add all devices to the list we already know about
			for (Device device : upnpService.getRegistry().getDevices()) {
 				// These go straight to deviceAdded, so they bypass the namespace check in
 				// remoteDeviceAdded.
 				registryListener.deviceAdded(new DeviceItem(device));
 			}
 			// Search asynchronously for all devices, they will respond soon
			upnpService.getControlPoint().search();

 		}
 		public void onServiceDisconnected(ComponentName className) {
			// With the field null, the next search click binds again.
			upnpService = null;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mBar.setVisibility(View.INVISIBLE);
				}
			});
		}
	};
	
	OnItemClickListener deviceItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
 			mBar.setVisibility(View.VISIBLE);
 			// At the root, position indexes deviceItems; the list switches to dlnaAdapter, which
 			// also takes long clicks.
 			if ( isRootPath) {
					deviceListView.setAdapter(dlnaAdapter);
 					deviceListView.setOnItemLongClickListener(dlnaAdapter);
 					curdevice = deviceItems.get(position).getDevice();
 					Service contentDirService = curdevice.findService(new UDAServiceType(
							"ContentDirectory")); //check if services are there
					// The browse is sent only if the device offers a ContentDirectory service,
					// while the switch to dlnaAdapter and the flag change below happen either way.
					if (contentDirService != null) { 						
 						upnpService.getControlPoint() 								
								.execute(new ContentBrowseActionCallback(getActivity(),
										contentDirService, createRootContainer(contentDirService),new ContentBrowseActionCallback.OnCallback()  {
											@Override
											public void onResponse() { 
												dlnaAdapter.setData(DlnaUtils.getInstance().allfileList);
												mBar.setVisibility(View.INVISIBLE);
												
											}},true));
					}
					// Set after the first tap, so later taps go to contentOnclickListener until
					// setBackClick resets it.
					isRootPath = false;
					hideSerachView();
				}else {
					mBar.setVisibility(View.INVISIBLE);
					contentOnclickListener(view, position);
				}
		
		}
	};
		
	protected Container createRootContainer(Service service) {
		Container root = new Container();
		// "0" is the root object ID defined by the UPnP ContentDirectory standard.
		root.setId("0");
		root.setTitle("Content Directory on "
				+ service.getDevice().getDisplayString());
		return root;
	}
	
	/**
	 * OnClick 目录响应
	 */
	final void contentOnclickListener(View view, int i) {	
		ContentItem ci = (ContentItem) dlnaAdapter.getItem(i);
		if (ci.isContainer() ) {
			// The parent ID of the opened container is pushed so that going back can browse it
			// again. For example, opening a container whose parent is "0" pushes "0"; back pops
			// "0" and browses the root again.
			lastContentItem = ci.getContainer().getParentID();
			DlnaUtils.getInstance().mIDList.add(lastContentItem);
			upnpService.getControlPoint() 								
			.execute(new ContentBrowseActionCallback(getActivity(),
					ci.getService(), ci.getContainer(),new ContentBrowseActionCallback.OnCallback()  {
										@Override
										public void onResponse() { 
											
											// Unlike the root browse, this callback only refreshes
											// dlnaAdapter and does not call setData.
											dlnaAdapter.notifyDataSetChanged(); 
										mBar.setVisibility(View.INVISIBLE);
										}},true));
			dlnaAdapter.isVisibleCreatePlaylist = true;
		} else {
			// A tap on an item that is not a container plays that row's entry through dlnaAdapter.
			if (dlnaAdapter != null)
				dlnaAdapter.PlaySongByDlna(i);
		}
	}
	
	public void setBackClick(){
		mBar.setVisibility(View.VISIBLE);
		 
		// A non-empty stack means a level above is open: the last ID is popped and browsed. Trace:
		// root shown, open A whose parent is "0", push "0"; back pops "0" and shows the root; back
		// again finds the stack empty and returns to the server list.
		if (null != dlnaAdapter && DlnaUtils.getInstance().mIDList.size() >= 1) { 
 			String MTTAG = DlnaUtils.getInstance().mIDList.get(DlnaUtils.getInstance().mIDList.size() - 1); 
 			DlnaUtils.getInstance().mIDList.remove(DlnaUtils.getInstance().mIDList.size() - 1);	
			if (curdevice != null) {
 				Service contentDirService = curdevice.findService(new UDAServiceType(
						"ContentDirectory")); //check if services are there
				if (contentDirService != null) {
					upnpService.getControlPoint() 								
							.execute(new ContentBrowseActionCallback(getActivity(),
									contentDirService, MTTAG ,new ContentBrowseActionCallback.OnCallback()  {
												@Override
												public void onResponse() { 
													mBar.setVisibility(View.INVISIBLE);
 													dlnaAdapter.setData(DlnaUtils.getInstance().allfileList);
												}},false));
				}
			}
		}  else {
			// Long clicks are handled by dlnaAdapter, so the listener is removed when the server
			// list returns.
			deviceListView.setOnItemLongClickListener(null);
			isRootPath = true;
			deviceListView.setAdapter(dlnaServerAdapter); 
			showSerachView();
		} 
	}
	 
	private void showSerachView() {
		// Sets both static root flags to true; hideSerachView sets them back to false.
		ConfigFragment.isToproot = true;
		isTopRoot = true;
		urlTextView.setText(NameString.getResoucesString(getActivity(), R.string.click_search_network));
		serachIp.setVisibility(View.VISIBLE);
		backIcon.setVisibility(View.INVISIBLE);
		mBar.setVisibility(View.INVISIBLE);
	}
		 
	/**
	 * Hiding the search icon and showing the back icon makes the header click route to
	 * setBackClick.
	 */
	final void hideSerachView() {
		ConfigFragment.isToproot = false;
		isTopRoot = false ;
		urlTextView.setText("DLNA");
		serachIp.setVisibility(View.INVISIBLE);
		backIcon.setVisibility(View.VISIBLE);
	}
   
}
