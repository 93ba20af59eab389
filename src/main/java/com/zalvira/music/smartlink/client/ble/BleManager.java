/*
 * Connects the SmartLink client to one BLE device and carries packets both ways, as a singleton
 * created by init and fetched by getInstance. initAll registers GattReceiver for the GATT
 * broadcast actions and binds BleService. Once the service is bound, it is asked to connect to the
 * stored address; when services are discovered, the write and notify characteristics are looked up
 * and the SmartLink Connection packet is sent. Outgoing messages are split by initHeader into a
 * 4-byte header plus numbered chunks, kept in batchData and packetSize, which sendPacketToServer
 * then writes in order. Incoming data from the write characteristic goes to SmartLinkClientWorker,
 * and the results reach ControllerModelImpl's callback.
 */
package com.zalvira.music.smartlink.client.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.zalvira.music.R;
import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.client.SmartLinkClientWorker;
import com.zalvira.music.smartlink.common.Address;
import com.zalvira.music.smartlink.client.ble.UuidList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {
    public static final String TAG = "BleManager";

    /**
     * Bytes per chunk; the first two bytes hold a length byte and the chunk index, so each chunk
     * carries up to 18 message bytes.
     */
    public static final int SEND_BUFFER_SIZE = 20;
    /**
     * Null until discovery finds it and again after reset, and sendPacketToServer drops messages
     * while it is null; replies are also read from this characteristic, which is why notifications
     * are enabled on it.
     */
    private BluetoothGattCharacteristic mWriteCharacteristic = null;
    private BluetoothGattCharacteristic mNotifyCharacteristic = null;

    private Context mContext;
    private Address mAddress;
    private BleService mBluetoothLeService;
    private BleServiceConnection mServiceConnection;
    private GattReceiver mGattReceiver = null;
    private ControllerModelImpl ctrlModel;

    /**
     * Null until init is called; each init call makes a fresh instance.
     */
    private static BleManager instance;

    /**
     * Chunks of the latest message, keyed 0 to packetSize-1; both are rebuilt by each initHeader
     * call and read by sendPacketToServer right after.
     */
    private Map<Integer, byte[]> batchData = new HashMap<>();
    private int packetSize = 0;

    private BleManager(Context context, Address address) {
        mContext = context;
        mAddress = address;
        ctrlModel = ControllerModelImpl.getInstance();
        mServiceConnection = new BleServiceConnection();
    }

    public static void init(Context context, Address address) {
        instance = new BleManager(context, address);
    }

    public static BleManager getInstance() {
        return instance;
    }

    public void initAll() {
        // The receiver is registered before binding, so it is already listening when the
        // connection attempt started in onServiceConnected produces GATT events.
        initBleReceiver();
        initBleService();
    }

    private void initBleReceiver() {
        mGattReceiver = new GattReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        // The flag-taking overload is used from API 33 on; RECEIVER_NOT_EXPORTED keeps other apps
        // from delivering these actions to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mGattReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mGattReceiver, intentFilter);
        }
    }

    private void initBleService() {
        Intent gattIntent = new Intent(mContext, BleService.class);
        mContext.bindService(gattIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Call only after initAll: unregisterReceiver throws IllegalArgumentException for a receiver
     * that was never registered.
     */
    public void close() {
        mContext.unbindService(BleManager.getInstance().mServiceConnection);
        mContext.unregisterReceiver(mGattReceiver);
    }

    public void sendPacketToServer(byte[] msg) {
        if (mWriteCharacteristic != null) {
            byte[] header = initHeader(msg);
            // The header is written first with index -1, then each chunk by index from 0, and
            // every write carries the chunk count.
            mBluetoothLeService.writeCharacteristic(mWriteCharacteristic, header, packetSize, -1, false);

            for (int i = 0; i < batchData.size(); ++i) {
                mBluetoothLeService.writeCharacteristic(mWriteCharacteristic, batchData.get(i), packetSize, i, false);
            }

        } else {
            Log.e(TAG, "sendPacketToServer error : mWriteCharacteristic is null.");
        }
    }

    private byte[] initHeader(byte[] msg) {
        //初始化数据包头
        byte[] header = new byte[4];
        // Header layout: the fixed bytes 0x10 and 1, then the chunk count, then a copy of msg[2],
        // so msg must hold at least 3 bytes or this throws.
        header[0] = (byte)0x10;
        header[1] = 1;

        // The chunk count is the message length over 18, rounded up: 40 bytes give 2 full chunks
        // with a remainder of 4, so 3 chunks, while 36 bytes give exactly 2.
        int packetLen = msg.length/(SEND_BUFFER_SIZE - 2);
        int mo = msg.length%(SEND_BUFFER_SIZE - 2);
        if (mo != 0) {
            packetLen ++;
        }

        // Only the count's low 8 bits fit in the header byte.
        header[2] = (byte)packetLen;
        header[3] = msg[2];

        //初始化数据包
        batchData.clear();
        packetSize = packetLen;
        // i walks through msg across all chunks, so the chunks cover it in order without overlap.
        for (int packetIndex = 0, i = 0; packetIndex < packetLen; ++ packetIndex) {
            byte[] buffer;
            // Only a nonzero remainder makes the last chunk short: for 40 bytes, chunk 2 is 6
            // bytes long with first byte 5, while full chunks are 20 bytes with first byte 19, so
            // the first byte is always the chunk length minus one.
            if (mo != 0 && packetIndex == packetLen - 1) {
                buffer = new byte[mo + 2];
                buffer[0] = (byte)(mo + 1);
                buffer[1] = (byte)packetIndex;
                for (int j = 0; j< mo; ++ j) {
                    buffer[j + 2] = msg[i++];
                }
            } else {
                buffer = new byte[SEND_BUFFER_SIZE];
                buffer[0] = (byte)(SEND_BUFFER_SIZE - 1);
                buffer[1] = (byte)packetIndex;
                for (int j = 0; j < SEND_BUFFER_SIZE - 2; ++ j) {
                    buffer[j + 2] = msg[i++];
                }
            }

            batchData.put(packetIndex, buffer);
        }
        return header;
    }

    public void disconnected() {
        // The characteristics are cleared before the service disconnects, so sendPacketToServer
        // stops writing from this point.
        reset();
        mBluetoothLeService.disconnect();
    }

    class BleServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The service is obtained through its local binder; if connect refuses the stored
            // address, the model is marked disconnected and given the device-error message.
            mBluetoothLeService = ((BleService.LocalBinder) service).getService();
            if (mBluetoothLeService != null) {
                Log.i(TAG, "");
                if (!mBluetoothLeService.connect(mAddress)) {
                    ctrlModel.setConnectState(ControllerModelImpl.ConnectState.Disconnected);
                    ctrlModel.notifyDisconnected(mContext.getResources().getString(R.string.bluetooth_device_error));
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The bound service was lost, so the reference is dropped and the model is marked
            // disconnected.
            mBluetoothLeService = null;
            ctrlModel.setConnectState(ControllerModelImpl.ConnectState.Disconnected);
            ctrlModel.notifyDisconnected(mContext.getResources().getString(R.string.service_init_fail));
        }
    }

    class GattReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                // The state is only Connecting here, because the SmartLink Connection packet is
                // sent later, after service discovery.
                ctrlModel.setConnectState(ControllerModelImpl.ConnectState.Connecting);
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                // Clears the characteristics and asks the service to disconnect before reporting
                // the no-response message.
                disconnected();
                ctrlModel.setConnectState(ControllerModelImpl.ConnectState.Disconnected);
                ctrlModel.notifyDisconnected(mContext.getResources().getString(R.string.smartlink_server_no_response));
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                List<BluetoothGattService> list = mBluetoothLeService.getSupportedGattServices();
                // The Connection packet goes out only once a write characteristic has been found;
                // otherwise the link is reported as failed with the description-error message.
                if (onServiceDiscovered(list)) {
                    SmartLinkClientWorker.Connection(false, ctrlModel.mCallback);
                } else {
                    ctrlModel.setConnectState(ControllerModelImpl.ConnectState.Disconnected);
                    ctrlModel.notifyDisconnected(mContext.getResources().getString(R.string.smartlink_getdescription_error));
                }
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                // The service and characteristic UUIDs arrive as strings in the extras and are
                // parsed back here.
                UUID uuidService = UUID.fromString(intent.getStringExtra("com.example.bluetooth.le.EXTRA_SERVICE_UUID"));
                UUID uuidCharacter = UUID.fromString(intent.getStringExtra("com.example.bluetooth.le.EXTRA_CHARACTERISTIC_UUID"));
                byte[] values = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                handleDataAvailable(uuidService, uuidCharacter, values);
            }
        }
    }

    private boolean onServiceDiscovered(List<BluetoothGattService> list) {
        // A null list fails at once; otherwise only characteristics inside BLE_SERVICE are
        // examined.
        if (list != null) {
            for (BluetoothGattService gattService : list) {
                if (gattService.getUuid().equals(UuidList.BLE_SERVICE)) {
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                    for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                        if (UuidList.ATT_WRITE_CHARACTERISTIC.equals(characteristic.getUuid())) {
                            Log.d(TAG, "get ATT_WRITE_CHARACTERISTIC");
                            mWriteCharacteristic = characteristic;
                            //注册监听notify的通知
                            mBluetoothLeService.setCharacteristicNotification(mWriteCharacteristic, true);
                        } else if (UuidList.ATT_NOTIFY_CHARACTERISTIC.equals(characteristic.getUuid())) {
                            Log.d(TAG, "get ATT_READ_CHARACTERISTIC");
                            mNotifyCharacteristic = characteristic;
                            //注册监听notify的通知
                            mBluetoothLeService.setCharacteristicNotification(mNotifyCharacteristic, true);
                        } else {
                            Log.e(TAG, "unrecognize characteristic : " + characteristic.toString());
                        }
                    }
                }
            }
        } else {
            return false;
        }
        // Success needs only the write characteristic; a missing notify characteristic does not
        // fail discovery.
        return mWriteCharacteristic != null;
    }

    public void reset() {
        // Both characteristics are set again only by a later service discovery.
        mWriteCharacteristic = null;
        mNotifyCharacteristic = null;
    }

    private void handleDataAvailable(UUID uuidService, UUID uuidCharacter, byte[] values) {
        // Each notification is parsed as one whole packet; no chunk reassembly happens here.
        Log.i(TAG, "handleDataAvailable: " + BleService.printByteArrays(values));
        if (UuidList.BLE_SERVICE.equals(uuidService)) {
            // Only data from the write characteristic is parsed, and the type dispatch runs only
            // when both header checks returned 0; data on the notify characteristic is ignored
            // without logging, and any other characteristic is logged as unrecognized.
            if (uuidCharacter.equals(UuidList.ATT_WRITE_CHARACTERISTIC)) {
                int result = SmartLinkClientWorker.AnalysisAndBroadcast(values, ControllerModelImpl.getInstance().mCallback);
                if (result == 0) {
                    SmartLinkClientWorker.checkProtocolType(ControllerModelImpl.getInstance().mCallback);
                }
            } else if (!uuidCharacter.equals(UuidList.ATT_NOTIFY_CHARACTERISTIC)) {
                Log.e(TAG, "unrecognize characteristic : " + uuidCharacter.toString());
            }
        }
    }
}
