/*
 * Scans for devices to connect to and lists them; picking one stores its Address in the shared
 * ControllerModelImpl and opens SmartLinkControllerActivity. A scan first runs a Wi-Fi pass on a
 * worker thread when Wi-Fi is connected, then chains into a Bluetooth pass that reports paired
 * devices and runs discovery for SCAN_PERIOD. Worker threads and the broadcast receiver never
 * touch views; they queue handler messages that show or hide the progress bar, clear the list or
 * add an address. mScanCount counts running passes, and whichever pass brings it back to zero
 * calls removeAllThreads to end the scan.
 */
package com.zalvira.music.Activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvira.music.R;
import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.common.Address;
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.tools.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SmartLinkScanServerActivity extends Activity {
	public static final String TAG = "SmartLinkScanServerActivity";
	/**
	 * Message codes for the handler; worker threads send them through sendMsgToUI so list and
	 * progress bar changes happen on the thread that created the handler.
	 */
	private static final int ui_seekbar_gone = 0;
	private static final int ui_seekbar_visible = 1;
	private static final int ui_add_address = 2;
	private static final int ui_clear_address = 3;

	/**
	 * Current pass threads; replaced on each new pass and nulled by removeAllThreads after
	 * cancelling.
	 */
	private SearchWifiThread searchWifi;
	private SearchBluetoothThread searchBtThread;
	private BluetoothAdapter mBluetoothAdapter;
	// Stops scanning after 5 seconds.
	private static final long SCAN_PERIOD = 5000;
	private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
	/**
	 * Seconds of discoverability requested; the discoverable request returns this number as its
	 * result code, so onActivityResult also accepts it as success.
	 */
	private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;
	/**
	 * True from initSearchThreads until removeAllThreads; the search button is ignored while it is
	 * set.
	 */
	boolean mScanning = false;
	private TextView searchBtn;
	ProgressBar titlePBar;

	/**
	 * Passes still running: the Wi-Fi run raises it at its start and lowers it at its end, a
	 * Bluetooth pass raises it in scanBluetoothDevice(true) and lowers it in
	 * scanBluetoothDevice(false).
	 */
	private int mScanCount = 0;
	ControllerModelImpl ctrlModel;
	private ListView serverList;

	ServerListAdapter mServerListAdapter;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ui_seekbar_gone:
					titlePBar.setVisibility(View.GONE);
					break;
				case ui_add_address:
					Address address = (Address) msg.obj;
					mServerListAdapter.addAddress(address);
					break;
				case ui_seekbar_visible:
					titlePBar.setVisibility(View.VISIBLE);
					break;
				case ui_clear_address:
					mServerListAdapter.reset();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.translucentStatusbar(this);
		setContentView(R.layout.activity_scan_smartlink_server);
		// The address picked in the list is stored in this shared instance before the controller
		// screen starts.
		ctrlModel = ControllerModelImpl.getInstance();
		initUI();
		// A scan starts as soon as the screen is created.
		initSearchThreads();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case (REQUEST_CODE_BLUETOOTH_ON):
				switch (resultCode) {
					case (Activity.RESULT_OK):
					case (BLUETOOTH_DISCOVERABLE_DURATION):
						// Start Search.
						if (mScanning) {
							searchBtThread = new SearchBluetoothThread();
							searchBtThread.start();
						}
						break;
					case (Activity.RESULT_CANCELED):
						// User chose not to enable Bluetooth.
						if (mScanCount == 0) {
							removeAllThreads();
						}
						break;
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling also unregisters a running Bluetooth pass's receiver before the activity goes
		// away.
		if (mScanning) {
			removeAllThreads();
		}
		super.onDestroy();
	}

	private void initUI() {
		searchBtn = (TextView) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mScanning) {
					initSearchThreads();
				}
			}
		});
		titlePBar = (ProgressBar)findViewById(R.id.titlePBar);
		mServerListAdapter = new ServerListAdapter();
		serverList = (ListView) findViewById(R.id.localServerList);
		serverList.setAdapter(mServerListAdapter);
		serverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Stops the scan before leaving so no more results are posted into this list.
				if (mScanning) {
					removeAllThreads();
				}
				Intent intent = new Intent(SmartLinkScanServerActivity.this,
						SmartLinkControllerActivity.class);
				ctrlModel.setAddress((Address) mServerListAdapter.getItem(position));
				startActivity(intent);
			}
		});
		// The status bar is made translucent in onCreate, so this spacer view is sized to the
		// status bar height.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			View statusBar=findViewById(R.id.scan_statusbar);
			statusBar.setVisibility(View.VISIBLE);
			int statusBarHeight = new SystemBarTintManager(this).getConfig().getStatusBarHeight();
			ViewGroup.LayoutParams params= statusBar.getLayoutParams();
			params.height=statusBarHeight;
			statusBar.setLayoutParams(params);
		}

	}

	/**
	 * Queued in this order, the clear runs before any add a new pass posts later. Wi-Fi is
	 * preferred; the Bluetooth path is taken here only when Wi-Fi is not connected.
	 */
	final void initSearchThreads() {
		mScanning = true;
		sendMsgToUI(ui_seekbar_visible, null);
		sendMsgToUI(ui_clear_address, null);

		if (isWifiConnected(SmartLinkScanServerActivity.this)) {
			searchWifi = new SearchWifiThread();
			searchWifi.start();
		} else if (isBluetoothExist()) {
			if (mBluetoothAdapter.isEnabled()) {
				searchBtThread = new SearchBluetoothThread();
				searchBtThread.start();
			} else {
				turnOnBluetooth();
			}
		}

	}

	/**
	 * Cancelling a Wi-Fi thread only sets its flag, so it stops after its current search call
	 * returns; a Bluetooth pass's scheduled stop still runs later.
	 */
	final void removeAllThreads() {
		mScanning = false;

		sendMsgToUI(ui_seekbar_gone, null);
		if (searchWifi != null) {
			searchWifi.CancelThread();
			searchWifi = null;
		}

		if (mBluetoothAdapter != null) {
			if (searchBtThread != null) {
				searchBtThread.CancelThread();
				searchBtThread = null;
			}
		}
	}

	/**
	 * Messages are queued, so calls from any thread are applied one by one, in order, on the
	 * handler's thread.
	 */
	private void sendMsgToUI(int action, Address addr) {
		Message msg = new Message();
		msg.what = action;
		msg.obj = addr;
		handler.sendMessage(msg);
	}

	/**
	 * Also stores the default adapter in mBluetoothAdapter, which the Bluetooth code uses after
	 * this returns true.
	 */
	private boolean isBluetoothExist() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, R.string.bluetooth_not_supported,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void turnOnBluetooth() {
		Intent btOnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// The action set here replaces the one given to the constructor, so the system is asked to
		// make the device discoverable, which also turns Bluetooth on; the answer comes to
		// onActivityResult.
		btOnIntent.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		// Make the device discoverable for BLUETOOTH_DISCOVERABLE_DURATION seconds.
		btOnIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
				BLUETOOTH_DISCOVERABLE_DURATION);
		SmartLinkScanServerActivity.this.startActivityForResult(btOnIntent,
				REQUEST_CODE_BLUETOOTH_ON);
	}

	/**
	 * Shows a toast when Wi-Fi is not connected, so callers don't need to tell the user.
	 */
	public boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWifi.isConnected()) {
			return true;
		} else {
			Toast.makeText(context, R.string.wifi_not_connected,
					Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	class SearchWifiThread extends Thread {
		/**
		 * Set from the main thread by CancelThread and read by this worker to stop both reporting
		 * and the loop.
		 */
		private boolean isCancel = false;

		public void CancelThread() {
			isCancel = true;
		}

		@Override
		public void run() {
			mScanCount++;
			Address address = null;
			long rc_time = 0;
			// One time budget of SCAN_PERIOD ms is shared by repeated searches, each given only
			// what is left: if the first search returns after 1200 ms, rc_time is 1200 and the
			// next gets 3800 ms; the loop ends at 5000 ms or on cancel.
			long duration = SCAN_PERIOD;
			do {
				long start_time = System.currentTimeMillis();
				// Channel 2: WIFI
				address = ctrlModel.search(2,
						duration - rc_time);
				if (address != null && !isCancel) {
					sendMsgToUI(ui_add_address, address);
				}
				rc_time += (System.currentTimeMillis() - start_time);
			} while (rc_time < duration && !isCancel);
			mScanCount--;
			// Posted to the handler so the Bluetooth pass, its receiver and any system dialog
			// start on the handler's thread; with no adapter or after cancel, the scan ends if
			// nothing else runs.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (isBluetoothExist() && !isCancel) {
						if (mBluetoothAdapter.isEnabled()) {
							searchBtThread = new SearchBluetoothThread();
							searchBtThread.start();
						} else {
							turnOnBluetooth();
						}
					} else {
						if (mScanCount == 0) {
							removeAllThreads();
						}
					}
				}
			});
		}
	}

	/**
	 * The receiver is registered when the object is built, so each instance needs CancelThread to
	 * unregister it. run only starts discovery and schedules its stop; found devices arrive later
	 * through the receiver.
	 */
	class SearchBluetoothThread extends Thread {

		private boolean isCancel = false;
		private BluetoothReceiver mBluetoothReceiver;

		public SearchBluetoothThread() {
			IntentFilter filter = new IntentFilter(
					BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			mBluetoothReceiver = new BluetoothReceiver();
			SmartLinkScanServerActivity.this.registerReceiver(mBluetoothReceiver,
					filter);
		}

		public void CancelThread() {
			isCancel = true;
			SmartLinkScanServerActivity.this.unregisterReceiver(mBluetoothReceiver);
		}

		@Override
		public void run() {
			scanBluetoothDevice(true);
			// The stop runs on the handler's thread SCAN_PERIOD ms later, even if the pass was
			// cancelled.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scanBluetoothDevice(false);
				}
			}, SCAN_PERIOD);
		}

		private class BluetoothReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only found devices are handled; the other actions in the filter reach this
				// method but are ignored.
				if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {

					BluetoothDevice device = intent
							.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					Address address = new Address();
					// Channel types: 1 = BT, 8 = BLE, 0 = unknown
					if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
						address.setType(1);
					} else if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
						address.setType(8);
					} else {
						address.setType(0);
					}
					// A missing name shows as "Unknown" and a missing hardware address becomes an
					// empty string.
					address.setName(device.getName() != null ? device.getName()
							: "Unknown");
					address.setAddress(device.getAddress() != null ? device
							.getAddress() : "");
					address.setBluetoothDevice(device);

					Log.i(TAG,
							"type: " + address.getType() + ", address: "
									+ device.getAddress());
					// Devices found after cancellation are dropped.
					if (!isCancel) {
						sendMsgToUI(ui_add_address, address);
					}
				}
			}
		}

		/**
		 * true raises the count, lists paired devices first, then starts discovery; false cancels
		 * discovery, lowers the count and ends the scan when it reaches zero.
		 */
		final void scanBluetoothDevice(boolean enable) {
			if (enable) {
				mScanCount++;
				Set<BluetoothDevice> bondedDevices = mBluetoothAdapter
						.getBondedDevices();

				// If there are paired devices
				if (bondedDevices.size() > 0) {
					// Loop through paired devices
					for (BluetoothDevice device : bondedDevices) {
						Address address = new Address();
						address.setName(device.getName() != null ? device.getName()
								: "Unknown");
						address.setAddress(device.getAddress() != null ? device
								.getAddress() : "");
						address.setBluetoothDevice(device);
						if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
							address.setType(1);
						} else if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
							address.setType(8);
						} else {
							address.setType(0);
						}
						if (!isCancel) {
							sendMsgToUI(ui_add_address, address);
						}
					}
				}
				mBluetoothAdapter.startDiscovery();
			} else {
				mBluetoothAdapter.cancelDiscovery();
				mScanCount--;
				// Stops scanning after a pre-defined scan period.
				if (mScanCount == 0) {
					removeAllThreads();
				}
			}
		}
	}

	/**
	 * Backs the list with Address entries, skipping repeats, and turns each type code into a short
	 * label.
	 */
	class ServerListAdapter extends BaseAdapter {

		List<Address> mServerList;

		public ServerListAdapter() {

		}

		public ServerListAdapter(List<Address> list) {
			this.mServerList = list;
		}

		/**
		 * A repeat is an entry with the same type and address string: a paired classic device
		 * found again by discovery has type 1 both times, so only the first is kept. The list is
		 * created on first add.
		 */
		public void addAddress(Address address) {
			if (mServerList == null) {
				mServerList = new ArrayList<Address>();
			}
			for (int i = 0; i < mServerList.size(); i++) {
				if (mServerList.get(i).getType() == address.getType()) {
					if (mServerList.get(i).getAddress()
							.equals(address.getAddress())) {
						return;
					}
				}
			}
			this.mServerList.add(address);
			this.notifyDataSetChanged();
		}

		/**
		 * Nothing to clear, and no refresh, before the first address is added.
		 */
		public void reset() {
			if (mServerList != null) {
				mServerList.clear();
				this.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return mServerList == null ? 0 : mServerList.size();
		}

		@Override
		public Object getItem(int position) {
			// Used by the item click listener, which passes a position from the shown rows.
			return mServerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.scan_list_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Address address = mServerList.get(position);
			// Codes 1, 8 and 0 come from the Bluetooth pass.
			switch (address.getType()) {
				case 0:
					holder.tvType.setText("Unc");
					break;
				case 1:
					holder.tvType.setText("BT");
					break;
				case 2:
					holder.tvType.setText("WIFI");
					break;
				case 4:
					holder.tvType.setText("USB");
					break;
				case 8:
					holder.tvType.setText("BLE");
					break;
			}
			holder.tvText.setText(address.getName());
			return convertView;
		}

		/**
		 * Holds a row's views, found once when the row is inflated and reused through the view's
		 * tag.
		 */
		class ViewHolder {
			ImageView ivRight;
			TextView tvType;
			TextView tvText;

			public ViewHolder(View view) {
				this.tvType = (TextView) view.findViewById(R.id.list_item_type);
				this.tvText = (TextView) view.findViewById(R.id.list_item_text);
				this.ivRight = (ImageView) view
						.findViewById(R.id.list_item_right);
			}
		}
	}
}
