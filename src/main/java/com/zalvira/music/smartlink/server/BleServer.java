/*
 * Runs a BLE GATT peripheral that registers one service with a writable, indicating
 * characteristic, advertises it, and turns GATT callbacks into blocking listen, read and write
 * calls. init opens the GATT server and starts advertising. listen then waits for a central to
 * connect, read drains a RingBuffer filled by the client's characteristic writes, and write sends
 * data back as indications and waits for each confirmation. Three semaphores carry events from the
 * callbacks to the waiting callers, and a disconnect releases any semaphore that has waiters so
 * those calls return -4.
 */
package com.zalvira.music.smartlink.server;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.client.ble.UuidList;
import com.zalvira.music.smartlink.tools.RingBuffer;
import com.zalvira.music.sydavik.utils.Util;

import androidx.annotation.RequiresApi;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Semaphore;

public class BleServer{
    /**
     * Handle returned by a successful init; its error paths return -1 to -5 instead.
     */
    private static final int BLE_SERVER_HANDLE_OPEN = 2;
    public static final String BROADCAST_KEY_NONSUPPORT_BLE                   = "broadcast_key_nonsupport_ble";
    public static final String TAG = "BleServer";
    /**
     * Used both for the registered service in createBleService and for the service UUID in the
     * advertisement, so scanners can filter on it.
     */
    private static final UUID BLE_SERVICE = UUID.fromString("0000c501-0000-1000-8000-00805f9b34fb");
    /**
     * The characteristic the client writes data into, and on which the server sends indications
     * back.
     */
    private static final UUID ATT_WRITE_CHARACTERISTIC = UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");
    private static final UUID ATT_READ_CHARACTERISTIC = UUID.fromString("00001002-0000-1000-8000-00805f9b34fb");
    /**
     * Client characteristic configuration descriptor, through which a client switches indications
     * or notifications on or off.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Set on every connection state change, so it names the most recent peer. It is static, so all
     * BleServer instances share it, and it is the target of indications and of cancelConnection in
     * close.
     */
    private static BluetoothDevice device;
    /**
     * Pre-incremented by each listen call, so the first returned handle is 11.
     */
    private static int BLE_SERVER_HANDLE_LISTEN = 10;
    /**
     * Set to true on connect and to false on disconnect by the GATT callback. read and doAction
     * check it so they can return -4.
     */
    public static boolean mConnected;
    /**
     * Written only by setServerState and read only by close; when it is true, close leaves
     * advertising running.
     */
    private static boolean mIsServerStateOpen = false;
    /**
     * Written by setServerConnected; when it is true, the write loop in doAction skips its 400 ms
     * pause after each attempt.
     */
    private static boolean mIsHBDisconnected = false;

    /**
     * Replaced with a new buffer on each connection, so bytes left unread from a previous link are
     * dropped. It is null until the first connection, and read then returns 0.
     */
    private RingBuffer mRingBuffer = null;
    /**
     * Released once per client write, so a blocked read checks the buffer again.
     */
    private Semaphore mSemCanRead = new Semaphore( 0 );
    /**
     * Released on connect to wake listen.
     */
    private Semaphore mSemListen = new Semaphore( 0 );
    /**
     * Released by onNotificationSent so that doAction can move past a pending indication.
     */
    private Semaphore mSemWrite = new Semaphore( 0 );

    private  AdvertiseCallback	    mAdvCallback;
    private  BluetoothManager	    mManager;
    private  BluetoothAdapter	    mAdapter;
    private  AdvertiseData.Builder advBuilder;
    private  AdvertiseSettings.Builder settingBuilder;
    private  BluetoothLeAdvertiser   mLeAdvertiser;
    private  BluetoothGattServer     mGattServer;
    private  Context mContext;

    //--------------------------------------------------Server application 寫 client 前開始啟動 ----------------
    //Server application 等待client指令 打開這個 characteristic 設值 status = enable notification
    BluetoothGattDescriptor mConfigDescriptor;
    //Server applications writes characteristic to BLE client,  client 使用 3rd party app
    BluetoothGattCharacteristic mWriteCharacteristic;
    /**
     * The two-byte configuration value last written by the client, returned when the client reads
     * the descriptor.
     */
    private byte mDescriptorWriteValue[];
    //--------------------------------------------------Server application 寫 client 開始啟動 ---------------
    private BluetoothGattService createBleService(){
        // 1. 创建BluetoothGattService实例
        BluetoothGattService mGattService = new BluetoothGattService(BLE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);

        // 宣告可提供indicate，增設descriptor CLIENT_CONFIG 供client 開啟 ATT_WRITE_CHARACTERISTIC 的 indicate/notify
        // 参数：mUUID 为自定义的UUID，
        // 参数：property 为特征的属性，具体可参考resource文档BluetoothGattCharacteristic
        // 参数：权限为写
        mWriteCharacteristic = new BluetoothGattCharacteristic(ATT_WRITE_CHARACTERISTIC, BluetoothGattCharacteristic.PROPERTY_WRITE|
                BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);

        mConfigDescriptor = new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        mDescriptorWriteValue = new byte[2];
        // default DescriptorWriteValue (copied, so later writes do not alter the shared framework constant)
        mDescriptorWriteValue = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE.clone();
        mConfigDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);// Server端沒收到below onDescriptorWriteRequest 將這地做初始化屬性
        mWriteCharacteristic.addDescriptor(mConfigDescriptor);
        mGattService.addCharacteristic(mWriteCharacteristic);


        return mGattService;
    }

    /**
     * The semaphores pass events from these callbacks to the threads blocked in listen, read or
     * write.
     */
    private final BluetoothGattServerCallback mGattServerCallback = new BluetoothGattServerCallback()
    {
        @Override
        public void onConnectionStateChange(final BluetoothDevice device,
                                            int status,
                                            int newState)
        {
            BleServer.device = device;
            Log.i( TAG, "onConnectionStateChange newState:" + newState + "  - status: "+status);
            if(newState == BluetoothProfile.STATE_CONNECTED)
            {
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
                {
                    // From Android M on, the link is also opened from the server side with
                    // autoConnect false; the result is only logged.
                    final BluetoothDevice device1 = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getAddress());
                    boolean connResult = mGattServer.connect( device1, false );
                    Log.i( TAG, "Connection State ---> Connected, Gatt connected result = "+connResult );

                }
                else
                {
                    Log.i( TAG, "Connection State ---> Connected" );
                }

                mConnected = true;
                mRingBuffer = new RingBuffer();
                mSemListen.release();
            }
            else if(newState == BluetoothProfile.STATE_DISCONNECTED)
            {
                mConnected = false;

                // Each semaphore is released only when a thread is waiting, so no permit is left
                // over to satisfy a later acquire. The woken thread then sees mConnected false and
                // returns -4.
                if( mSemCanRead.hasQueuedThreads() )
                {
                    mSemCanRead.release();
                }

                if( mSemListen.hasQueuedThreads() )
                {
                    mSemListen.release();
                }

                if( mSemWrite.hasQueuedThreads() )
                {
                    mSemWrite.release();
                }
            }
        }

        @Override
        public void onCharacteristicReadRequest(BluetoothDevice device,
                                                int requestId,
                                                int offset,
                                                BluetoothGattCharacteristic characteristic)
        {
            // Answers reads with whatever value doAction last stored before sending an indication.
            mGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, characteristic.getValue());
        }

        @Override
        public void onCharacteristicWriteRequest(BluetoothDevice           device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value )
        {
            // Every write is acknowledged and queued through doAction, whatever characteristic,
            // offset or prepared flag it carries.
            doAction(true, requestId, value, 0 );
        }

        @Override
        public void onDescriptorReadRequest(BluetoothDevice device,
                                            int requestId,
                                            int offset,
                                            BluetoothGattDescriptor descriptor)
        {
            // UUIDs are compared as strings. Only the configuration descriptor of the write
            // characteristic is answered, and only while connected.
            if( descriptor.getCharacteristic().getUuid().toString().equals(mWriteCharacteristic.getUuid().toString()) ) {
                if (descriptor.getUuid().toString().equals(CLIENT_CONFIG.toString())) {
                    // 2. Send the Descriptor Response.
                    // 开起通道连接为响应过程，也就是client 对 server service 的read
                    // Call to "sendResponse" must be made to tell the Android Bluetooth Stack to confirm the read request for the client
                    if (mConnected) {
                        // Sends the selection the client stored, not the value that
                        // createBleService set on the descriptor.
                        mGattServer.sendResponse(device,
                                requestId,
                                BluetoothGatt.GATT_SUCCESS,
                                0,
                                mDescriptorWriteValue);

                        Log.i(TAG, "Read DescriptorWriteValue value");
                    }
                }
            }
        }

        @Override
        public void onDescriptorWriteRequest(BluetoothDevice device,
                                             int requestId,
                                             BluetoothGattDescriptor descriptor,
                                             boolean preparedWrite,
                                             boolean responseNeeded,
                                             int offset,
                                             byte[] value)
        {
            if( descriptor.getCharacteristic().getUuid().toString().equals(mWriteCharacteristic.getUuid().toString()) ) {
                if (descriptor.getUuid().toString().equals(CLIENT_CONFIG.toString())) {

                    if (mConnected) {
                        byte[] writeBuffer = {0};
                        // Answers with a one-byte zero value at offset 0, whatever was written. No
                        // response is sent while disconnected, but the value below is still saved.
                        mGattServer.sendResponse(device,
                                requestId,
                                BluetoothGatt.GATT_SUCCESS,
                                // 'offset' refers to the offset in which the Descriptor will be written.
                                0,
                                writeBuffer /*Value to be elements value for array*/);


                        Log.i(TAG, "Write DescriptorWriteValue value");
                    }
                    // Saving Client's Selection for Notification or Indication
                    if (value != null && value.length >= mDescriptorWriteValue.length) {
                        // Copies only the first two bytes. A null value or one shorter than two
                        // bytes leaves the previous selection in place.
                        System.arraycopy(value, 0, mDescriptorWriteValue, 0, mDescriptorWriteValue.length);
                    }
                }
            }
        }

        @Override
        public void onExecuteWrite(BluetoothDevice device,
                                   int requestId,
                                   boolean execute)
        {
            Log.i( TAG , "onExecuteWrite  requestId:"+requestId+"  execute:"+execute );

            // 2. Sending Response Back to the Remote GATT Device. 开起通道连接为响应过程，也就是client 对 server service 的read
            // This is required to confirm to the Android Bluetooth Stack that the write request has been accepted.
            byte[] writeBuffer = {0};

            // Execute and cancel are acknowledged the same way. Chunks of a prepared write were
            // already pushed into the ring buffer when each one arrived.
            mGattServer.sendResponse(device,
                          requestId,
                          BluetoothGatt.GATT_SUCCESS,
                          // 'offset' refers to the offset in which the Descriptor will be written.
                          0,
                          writeBuffer /*Value to be elements value for array*/);
        }

        @Override
        public void onMtuChanged(BluetoothDevice device, int mtu)
        {
            Log.i( TAG , "onMtuChanged mtu:"+mtu );
        }

        @Override
        public void onNotificationSent(BluetoothDevice device, int status)
        {
            Log.i(TAG, "BleServer receive datas completed, onNotificationSent status:" + status);

            if(status!= BluetoothGatt.GATT_SUCCESS){
                Log.e( TAG , "onNotificationSent status is "+status );
            }
            // The result is recorded before the release, because doAction reads isWriteSuccess
            // right after its acquire returns.
            isWriteSuccess = (status == BluetoothGatt.GATT_SUCCESS);
            mSemWrite.release();
        }

        @Override
        public void onServiceAdded(int status, BluetoothGattService service)
        {
            Log.i( TAG , "onServiceAdded status:"+status );
        }

    };

    public BleServer()
    {
    }

    public static void setServerState(boolean isOpen){
        mIsServerStateOpen = isOpen;
    }

    /**
     * Stores the value in mIsHBDisconnected, which only doAction reads, to skip its pause.
     */
    public static void setServerConnected(boolean isConnected){
        mIsHBDisconnected = isConnected;
    }

    private void removeAllServices()
    {
        BluetoothGattService oldService = mGattServer.getService( UuidList.BLE_SERVICE );

        if( oldService != null )
        {
            mGattServer.removeService( oldService );
        }

    }
    boolean	mLastIsResponse = false;
    boolean	isWriteSuccess = false;

    int mRetryCount = 0;
    /**
     * The loop runs while mRetryCount <= 13, so each write makes up to 14 indication attempts.
     */
    int mMaxRetryCount = 13;
    /**
     * Handles both directions. With isResponse false, it sends the buffer to the client as an
     * indication and retries until it is confirmed, returning len or -4. With isResponse true, it
     * acknowledges a client write, queues the bytes and wakes read; requestId is used only on this
     * path.
     */
    private int doAction(boolean isResponse, int requestId, byte[] buffer, int len )
    {
        if( isResponse == false ) // server to client, client need sendResponse()
        {
            if( mConnected == false )
            {
                return -4;
            }

            isWriteSuccess = false;
            mRetryCount = 0;

            // Example: if every indication fails, attempts run with mRetryCount from 1 to 14, each
            // followed by a 400 ms pause unless the flag is set. That is at least 5.6 s before -4
            // is returned.
            while( isWriteSuccess == false && mRetryCount <= mMaxRetryCount )
            {
                // Checked on each pass, because a disconnect ends the wait on mSemWrite without
                // confirming anything.
                if( mConnected == false )
                {
                    return -4;
                }

                mRetryCount++;
                boolean sent = false;

                if( buffer != null )
                {
                    Log.i(TAG, "BleServer write mRetryCount："+mRetryCount+" - len: "+len+" - buffer:" + Arrays.toString(buffer) );
                    // With a null buffer nothing is sent; the attempt does not wait on mSemWrite
                    // but still counts as a retry.
                    mWriteCharacteristic.setValue( buffer);
                    /* When sending remote indications or notifications, the application is responsible
                      for ensuring that the attribute value has not changed since it was read by the client.
                      One way to do this is to mark the attribute as read when using this method,
                      if the underlying stack requires it.
                      */
                    sent = mGattServer.notifyCharacteristicChanged(device, mWriteCharacteristic, true);
                    if(sent==false){
                        Log.e(TAG, "BluetoothGattServer notifyCharacteristicChanged failed!");
                    }
                }
                else
                {
                    Log.e( TAG , "write buffer is null!" );
                }

                try
                {
                    // Waits for onNotificationSent, or for a disconnect, to release the permit.
                    // When notifyCharacteristicChanged returned false, no callback will come, so
                    // there is no wait.
                    if( sent )
                    {
                        mSemWrite.acquire();
                    }
                    // The pause also follows a successful attempt, so each completed write takes
                    // at least 400 ms unless the flag is set.
                    if(!mIsHBDisconnected) {
                        Thread.sleep(400);
                    }

                }
                catch( InterruptedException e )
                {
                    HibyMusicSdk.printStackTrace(e);
                }
            }

            if( isWriteSuccess == false )
            {
                Log.e( TAG , "BleServer write error, disconnect." );
                return -4;
            }
        }
        else// client to server
        {
            // The response is sent whether or not the client asked for one.
            mGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, null);
            // Before the first connection there is no buffer and the bytes are dropped, but
            // mSemCanRead is still released.
            if( mRingBuffer != null && buffer != null )
            {
                mRingBuffer.write(buffer,buffer.length);
            }
            mSemCanRead.release();
        }

        mLastIsResponse = isResponse;
        return len;
    }

    /**
     * Waits until at least one byte is buffered, then copies up to len bytes. It returns -4 if the
     * link is down before or during the wait, and 0 if no connection has yet created a buffer.
     */
    public int read( byte[] buffer , int len )
    {
        if( mConnected == false )
        {
            return -4;
        }

        try
        {
            // A wake-up does not guarantee data, because a disconnect also releases the semaphore.
            // So both the buffer length and mConnected are checked again on every pass.
            while( mRingBuffer != null && mRingBuffer.Length() == 0 )
            {
                if( mConnected == false )
                {
                    Log.e( TAG , "Ble is disconnected, read() result HL_EC_NO_LINK " );
                    return -4;
                }

                mSemCanRead.acquire();
            }
        }
        catch( InterruptedException e )
        {
            // An interrupt ends the wait early, and the code falls through to read whatever is
            // buffered, possibly nothing.
            HibyMusicSdk.printStackTrace(e);
        }

        if( mRingBuffer != null )
        {
            int rlen = mRingBuffer.read(buffer,len);
            Log.i(TAG, "BleServer read len:"+len+" - buffer:" + Arrays.toString(buffer) );
            return rlen;
        }
        else
        {
            return 0;
        }

    }

    /**
     * Sends the whole buffer array as one indication; len is only logged and returned. The
     * client's reply comes in separately through read.
     */
    public int write(byte[] buffer, int len )
    {
        return doAction(false, -1, buffer, len );
    }

    /**
     * A disconnect while a listen is pending also releases this wait, and so does an interrupt.
     * The returned handle therefore does not prove that a link is up.
     */
    public int listen()
    {
        try
        {
            mSemListen.acquire();
        }
        catch( InterruptedException e )
        {
            HibyMusicSdk.printStackTrace(e);
        }

        return ++BLE_SERVER_HANDLE_LISTEN;
    }

    /**
     * Each colon-separated hex part of the address string becomes one byte, in order; for example,
     * the part "FF" parses to 255 and is stored as -1. Returns null when the string is empty.
     */
    private byte[] getBluetoothAddressByte(){
        String mac = Util.getBtAddressByReflection();
        if (!TextUtils.isEmpty(mac)) {
            String[] parts = mac.split(":");
            if (parts != null) {
                int count = parts.length;
                byte[] bytes = new byte[count];
                for (int i = 0; i < count; i++) {
                    bytes[i] = hexToByte(parts[i]);
                }
                return bytes;
            }
        }
        return null;
    }

    /**
     * Parses as an int and then narrows, so values above 7F wrap: "C8" gives 200, stored as -56.
     * Text that is not hex throws NumberFormatException.
     */
    public static byte hexToByte(String hexString) {
        return (byte)Integer.parseInt(hexString, 16);
    }

    public static byte[] hexToByteArray(String hexString) {
        int len = hexString.length();
        byte[] bytes;

        // Odd lengths get a leading zero so the pairs line up: "ABC" becomes "0ABC" and yields
        // {0x0A, 0xBC}. An empty string yields an empty array.
        if (len % 2 ==1) {
            len++;
            bytes = new byte[len / 2];
            hexString = "0" + hexString;
        } else {
            bytes = new byte[len / 2];
        }

        for (int i = 0, j = 0;i<len;j++) {
            bytes[j] = hexToByte(hexString.substring(i, i + 2));
            i+=2;
        }

        return bytes;
    }

    /**
     * Each step runs only while its object is still null. A second init after close therefore
     * looks up the manager, adapter and builders again, reuses the GATT server that is still open,
     * and restarts advertising. Error codes: -5 for API 21 or lower, -1 for no manager, -2 for no
     * BLE feature, -3 for no multiple-advertisement support, -4 if the GATT server fails to open.
     */
    public int init( Context context )
    {
        mContext = context;
        if( Build.VERSION.SDK_INT <= 21 )
        {
            return -5;
        }

        // 获取蓝牙管理者
        if( mManager == null ){
            mManager  = (BluetoothManager) context.getSystemService( Context.BLUETOOTH_SERVICE );
                if( mManager == null )
            {
                return -1;
            }

            if( !context.getPackageManager().hasSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE ) ) 
            {
                return -2;
            }
        }
        
        if( mAdapter == null ) {
            mAdapter  = mManager.getAdapter();
            if( mAdapter.isMultipleAdvertisementSupported() == false ) 
            {
                Log.e( TAG , "The device does not supoort Ble." );

                // Receivers of this action learn that BLE peripheral advertising is not available.
                Intent intent = new Intent(BleServer.BROADCAST_KEY_NONSUPPORT_BLE );
                context.sendBroadcast( intent );
                return -3;
            }
        }
        // 广播设置
        if( settingBuilder == null ) {
            settingBuilder = new AdvertiseSettings.Builder();
            settingBuilder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
            settingBuilder.setConnectable( true );
            settingBuilder.setTxPowerLevel( AdvertiseSettings.ADVERTISE_TX_POWER_HIGH );
        }
        
        if( advBuilder == null ) {
            advBuilder = new AdvertiseData.Builder();
            advBuilder.setIncludeDeviceName( true ); // include name
            // The address bytes go into the advertisement as manufacturer-specific data, so a
            // scanner can read them without connecting; when no address is found they are left
            // out.
            byte[] btAddressByte = getBluetoothAddressByte();
            if(btAddressByte !=null){
                advBuilder.addManufacturerData(0x06cc, btAddressByte );
            }
          // 广播UUID
          ParcelUuid pUuid = new ParcelUuid( BLE_SERVICE  );
          advBuilder.addServiceUuid( pUuid );
        }

        // 打开GATT服务
        if( mGattServer == null  ){
            mGattServer = mManager.openGattServer( context , mGattServerCallback );

            if( mGattServer == null )
            {
                return -4;
            }
			// Both callbacks only log, so a failed start is never retried by this class.
			mAdvCallback = new AdvertiseCallback()
            {
                @Override
                public void onStartSuccess( AdvertiseSettings settingsInEffect )
                {
                    Log.i("MMMM","onStartSuccess");
                }

                @Override
                public void onStartFailure( int errorCode )
                {
                    Log.i("MMMM","onStartFailure");
				}

			};

            // Removes any service already registered under UuidList.BLE_SERVICE before adding the
            // one built by createBleService.
            BluetoothGattService oldService = mGattServer.getService( UuidList.BLE_SERVICE );
            if(oldService!=null){
                mGattServer.removeService( oldService );
            }
            mGattServer.addService(createBleService());
        }

        startAdvertise();
        return BLE_SERVER_HANDLE_OPEN;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void stopAdvertise(){
        if( mLeAdvertiser != null )
        {
            mLeAdvertiser.stopAdvertising( mAdvCallback );
        }

        mLeAdvertiser = null;
    }

    /**
     * Needs init first, because it uses mAdapter and both builders. After close, mAdapter is null,
     * so this does nothing until init runs again. Advertising starts only when
     * Util.checkIsEnableBleService() returns true and the adapter is on.
     */
    public void startAdvertise(){
        if (Util.checkIsEnableBleService()) {
            if (mAdapter != null && mAdapter.isEnabled()) {
                if (mLeAdvertiser == null) {
                    mLeAdvertiser = mAdapter.getBluetoothLeAdvertiser();
                }

                if (mLeAdvertiser == null) {
                    Log.e(TAG, "The device does not supoort Ble.");
                    Intent intent = new Intent(BROADCAST_KEY_NONSUPPORT_BLE);
                    mContext.sendBroadcast(intent);
                } else {
                    Log.i(TAG, "Start Ble advertising !");
                    mLeAdvertiser.startAdvertising(settingBuilder.build(), advBuilder.build(), mAdvCallback);
                }
            }
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void close()
    {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        if( mLeAdvertiser != null )
        {
            // While setServerState(true) is in effect, advertising keeps running and mLeAdvertiser
            // is kept.
            if(!mIsServerStateOpen)
                stopAdvertise();
        }

        synchronized(this) {
            // Cancels only the most recent device. mGattServer stays open, so a later init reuses
            // it and its service.
            if (mGattServer != null && device!=null) {
                mGattServer.cancelConnection(device);
            }
        }

        if( advBuilder != null )
        {
            advBuilder = null;
        }

        if( settingBuilder != null )
        {
            settingBuilder = null;
        }

    // Clearing the adapter and manager makes the next init look them up again and repeat its
    // capability checks.
    if( mAdapter != null )
      {
          mAdapter = null;
      }

      if( mManager != null )
      {
          mManager = null;
      }
    }
}
