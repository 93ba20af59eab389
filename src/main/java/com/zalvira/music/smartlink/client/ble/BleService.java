package com.zalvira.music.smartlink.client.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.zalvira.music.smartlink.common.Address;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Bound service that holds the GATT link of BleManager to the player's BLE server. It broadcasts
 * the link's events (com.example.bluetooth.le.ACTION_GATT_*), and each notified or read value as
 * ACTION_DATA_AVAILABLE with its service and characteristic uuids. Writes go out one at a time,
 * the next when the device confirmed the last.
 */
public class BleService extends Service {
    public static final String TAG = "BleService";
    private static final String ACTION_PREFIX = "com.example.bluetooth.le.";
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder mBinder = new LocalBinder();
    private BluetoothGatt mBluetoothGatt;
    private final LinkedList<Object[]> mWriteQueue = new LinkedList<>();
    private boolean mWriting = false;

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    private void broadcast(String action, BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(ACTION_PREFIX + action);
        intent.setPackage(getPackageName());
        if (characteristic != null) {
            intent.putExtra(ACTION_PREFIX + "EXTRA_SERVICE_UUID", characteristic.getService().getUuid().toString());
            intent.putExtra(ACTION_PREFIX + "EXTRA_CHARACTERISTIC_UUID", characteristic.getUuid().toString());
            intent.putExtra(ACTION_PREFIX + "EXTRA_DATA", characteristic.getValue());
        }
        sendBroadcast(intent);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast("ACTION_GATT_CONNECTED", null);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast("ACTION_GATT_DISCONNECTED", null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast("ACTION_GATT_SERVICES_DISCOVERED", null);
            } else {
                Log.w(TAG, "onServicesDiscovered: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast("ACTION_DATA_AVAILABLE", characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcast("ACTION_DATA_AVAILABLE", characteristic);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            writeNext();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (mWriteQueue) {
                mWriting = false;
            }
            writeNext();
        }
    };

    /** Links with the device at the address' MAC; false when Bluetooth is off or the address bad. */
    public boolean connect(Address address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null || address.getAddress() == null) {
            return false;
        }
        BluetoothDevice device = address.getBluetoothDevice();
        if (device == null) {
            try {
                device = adapter.getRemoteDevice(address.getAddress());
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        close();
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    private void close() {
        synchronized (mWriteQueue) {
            mWriteQueue.clear();
            mWriting = false;
        }
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        return mBluetoothGatt == null ? null : mBluetoothGatt.getServices();
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * Queues one chunk of a frame: index -1 is the frame's header, then 0..packetSize-1 its chunks.
     */
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data, int packetSize, int index, boolean noResponse) {
        synchronized (mWriteQueue) {
            mWriteQueue.add(new Object[]{characteristic, data, noResponse});
        }
        writeNext();
    }

    private void writeNext() {
        Object[] next;
        BluetoothGatt gatt;
        synchronized (mWriteQueue) {
            gatt = mBluetoothGatt;
            if (mWriting || mWriteQueue.isEmpty() || gatt == null) {
                return;
            }
            next = mWriteQueue.poll();
            mWriting = true;
        }
        BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) next[0];
        characteristic.setWriteType((Boolean) next[2] ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        characteristic.setValue((byte[]) next[1]);
        if (!gatt.writeCharacteristic(characteristic)) {
            synchronized (mWriteQueue) {
                mWriting = false;
                if (gatt == mBluetoothGatt) {
                    mWriteQueue.addFirst(next);
                }
            }
            Log.e(TAG, "writeCharacteristic failed");
        }
    }

    /** The bytes as hex, for the log: {0x10, 0x01} gives "10 01". */
    public static String printByteArrays(byte[] values) {
        if (values == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : values) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
