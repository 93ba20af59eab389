/*
 * Turns one BLE GATT link into blocking connect, read and write calls. connect() starts or resumes
 * the GATT connection and waits up to 12 s on mSemConnect, which the callback releases once
 * service discovery ends or fails. Notifications from the write characteristic go into mRingBuffer
 * and release mSemCanRead, so a blocked read() can take the data. write() sends one characteristic
 * write and waits up to 5 s for the write callback. Every wait has a TimeoutTask tagged with a
 * handle, so a late timer cannot wake a newer wait, and a disconnect wakes any waiting thread.
 */
package com.zalvira.music.smartlink.client.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zalvira.music.smartlink.tools.RingBuffer;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

public class HlBleTask
{

   /**
    * Used as the log tag for every Log call in this class.
    */
   public static final String TAG = "HlBleTask";

   private BluetoothDevice mBluetoothDevice = null;
   private BluetoothGatt mBluetoothGatt = null;

   private BluetoothGattCharacteristic mWriteCharacteristic = null;

   private RingBuffer mRingBuffer = null; // 接收数据缓存区

   private Context mContext = null;

   private volatile boolean mConnected = false;

   /**
    * Numbers each connect wait, so a TimeoutTask can tell whether it still guards the current
    * wait.
    */
   private int mConnectHandle = 0;

   private Semaphore mSemConnect = new Semaphore(0); // 连接信号量

   /**
    * Set by the write callback before mSemWrited is released, so write() reads it only after its
    * wait ends.
    */
   private volatile boolean isWrited = false;

   /**
    * Holds what write() returns: -4 when there is no characteristic, -1 when the write is not
    * confirmed, or the length once confirmed.
    */
   private volatile int mWriteLen = 0;

   private int mWriteHandle = 0;
   private Semaphore mSemWrited = new Semaphore(0); // 发送成功信号量
   private Semaphore mSemCanRead = new Semaphore(0);

   public enum BleTask
   {
      Connect, Write
   }

   /**
    * Releases the semaphore on timeout unless the task it guards has already
    * completed or a newer task of the same kind has been started.
    */
   public class TimeoutTask extends TimerTask
   {
      private Semaphore sem;
      private BleTask bleTask;
      private int handle;

      public TimeoutTask(Semaphore sem, BleTask bleTask, int handle)
      {
         this.sem = sem;
         this.bleTask = bleTask;
         this.handle = handle;
      }

      @Override
      public void run()
      {
         // For example, connect() waits with handle 3; if after 12 s mConnectHandle is still 3 and
         // mConnected is false, the permit is released and connect() returns false. If
         // mConnectHandle is now 4, a newer wait owns the semaphore and nothing is released.
         switch (bleTask)
         {
         case Connect:
            if (mConnectHandle == handle)
            {
               if (mConnected)
               {
                  return;
               }
            } else
            {
               return;
            }
            break;

         case Write:
            if (mWriteHandle == handle)
            {
               if (isWrited)
               {
                  return;
               }
            } else
            {
               return;
            }
            break;
         default:
            break;
         }
         sem.release();
      }

   }

   @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
   public HlBleTask(Context context, String tag, BluetoothDevice device)
   {
      this.mContext = context;

      // Gets the device from the adapter by address when the system manager and adapter exist, and
      // keeps the given device otherwise.
      BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
      if (bluetoothManager != null)
      {
         BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
         if (bluetoothAdapter != null)
         {
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(device.getAddress());
            mBluetoothDevice = bluetoothDevice;
            System.out.println("HlBleTask -> create new device");
            return;
         }
      }
      System.out.println("HlBleTask -> use exist device");
      mBluetoothDevice = device;

   }

   private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback()
   {

      @Override
      public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
      {

         Log.e(TAG, "onConnectionStateChange newState： " + newState);
         if (newState == BluetoothProfile.STATE_CONNECTED)
         {
            Log.e(TAG, "Connected to GATT server.");
            // Attempts to discover services after successful connection.

            try
            {
               // If discovery cannot start, the semaphore is released at once, so connect() stops
               // waiting and returns mConnected as false.
               boolean result = mBluetoothGatt.discoverServices();
               if (result == false)
               {
                  mSemConnect.release();
               } else
               {
                  Log.e(TAG, "Attempting to start service discovery");
               }
            } catch (Exception e)
            {
               e.printStackTrace();
            }

         } else if (newState == BluetoothProfile.STATE_DISCONNECTED)
         {
            Log.e(TAG, "Disconnected from GATT server.");
            mConnected = false;
            // Only semaphores with a waiting thread are released, so no spare permit is left to
            // end a later wait early.
            if (mSemCanRead.hasQueuedThreads())
            {
               mSemCanRead.release();
            }
            if (mSemConnect.hasQueuedThreads())
            {
               mSemConnect.release();
            }
            if (mSemWrited.hasQueuedThreads())
            {
               mSemWrited.release();
            }

            // The GATT object is closed and cleared here, so the next connect() builds a new
            // connection with connectGatt.
            mBluetoothGatt.close();
            mBluetoothGatt = null;

         }

      }

      @Override
      public void onServicesDiscovered(BluetoothGatt gatt, int status)
      {
         Log.e(TAG, "onServicesDiscovered -> status : " + status);
         if (status == BluetoothGatt.GATT_SUCCESS)
         {

            boolean result = onServiceDiscovered();
            Log.e(TAG, "onServicesDiscovered -> result : " + result);
            // mConnected is set before the release, so connect() returns true only when the write
            // characteristic was found.
            if (result)
            {
               mConnected = true;
               initConnected();
            }

         }
         // Released on failure as well, so connect() does not wait for the full 12 s timeout.
         mSemConnect.release();

      }

      @Override
      public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
      {
         Log.e(TAG, "tag-n debug 11-13 onCharacteristicRead -> status : " + status);
      }

      @Override
      public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
      {
         Log.e(TAG, "tag-n debug 11-13 Client send datas completed, status: " + status);

         if (status != BluetoothGatt.GATT_SUCCESS)
         {
            Log.e(TAG, "onCharacteristicWrite error, status: " + status);
         }

         // Set whatever the status is, so write() reports the full length once this callback
         // arrives.
         isWrited = true;
         mSemWrited.release();
      }

      @Override
      public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
      {
         byte[] data = characteristic.getValue();
         System.out.println("tag-n debug 11-13 HlBleTask onCharacteristicChanged Client receive datas - buffer:" + Arrays.toString(data));


         // Data is kept only between a successful discovery and close(); at other times
         // notifications are dropped.
         if (null != mRingBuffer)
         {
            mRingBuffer.write(data, data.length);
            // One permit for each notification; read() checks the buffer again after each acquire,
            // so extra permits only cause another check.
            mSemCanRead.release();
         }
      }

   };

   /**
    * Waits for sem for at most second seconds (12 becomes 12000 ms); the timer is cancelled once
    * acquire returns, however the permit came.
    */
   private void acquireSemaphore(long second, Semaphore sem, BleTask bleTask, int handle)
   {
      try
      {
         Timer timer = new Timer();
         timer.schedule(new TimeoutTask(sem, bleTask, handle), second * 1000);
         sem.acquire();
         timer.cancel();
      } catch (InterruptedException e)
      {
         e.printStackTrace();
      }
   }


   private List<BluetoothGattService> getSupportedGattServices()
   {
      if (mBluetoothGatt == null)
         return null;

      return mBluetoothGatt.getServices();
   }
   
   private void initConnected()
   {
      mRingBuffer = new RingBuffer();
   }
   
   private boolean onServiceDiscovered()
   {

      List<BluetoothGattService> gattServices = getSupportedGattServices();

      if (gattServices == null)
      {
         return false;
      }
      // Scans every service with the expected UUID; if more than one characteristic matches, the
      // last one becomes the write characteristic.
      for (BluetoothGattService gattService : gattServices)
      {
         if (gattService.getUuid().equals(UuidList.BLE_SERVICE))
         {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            
            for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics)
            {
               if (UuidList.ATT_WRITE_CHARACTERISTIC.equals(gattCharacteristic.getUuid()))
               {
                  Log.e(TAG, "get ATT_WRITE_CHARACTERISTIC");
                  mWriteCharacteristic = gattCharacteristic;
                  // Enables notifications on the write characteristic, which is the only source of
                  // data for read().
                  setCharacteristicNotification(gattCharacteristic, true);
               }
               else
               {
                  Log.e(TAG, "unrecognize characteristic : " + gattCharacteristic.toString());
               }
            }
         }
      }

      // True only when a write characteristic is known, and that decides whether the connection
      // counts as ready.
      return (mWriteCharacteristic != null);
   }

   private void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled)
   {
      if (mBluetoothGatt == null)
      {
         return;
      }
      mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
   }

   public boolean close()
   {
      if (mBluetoothGatt == null)
      {
         Log.e(TAG, "BluetoothAdapter not initialized");
      } else
      {
         // The disconnect is asynchronous; the state callback later closes and clears
         // mBluetoothGatt.
         mBluetoothGatt.disconnect();
         // With the device cleared, later connect() calls fail unless a GATT object is still held.
         mBluetoothDevice = null;
      }
      mWriteCharacteristic = null;
      // Clearing the buffer makes a blocked read() leave its loop and return 0.
      mRingBuffer = null;

      return true;
   }

   public boolean connect()
   {
      try
      {
         if (mBluetoothDevice == null)
         {
            Log.e(TAG, "Device not found.  Unable to connect.");
            return false;
         }
         // Previously connected device. Try to reconnect.
         if (mBluetoothGatt != null)
         {
            Log.e(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            // Handles are incremented before each wait, so timers from earlier waits are ignored.
            if (mBluetoothGatt.connect())
            {
               Log.e(TAG, "reconnecting...");
               acquireSemaphore(12, mSemConnect, BleTask.Connect, ++mConnectHandle);
               Log.e(TAG, "Reconnection wait end");
            } else
            {
               return false;
            }
         } else
         {
            Log.e(TAG, "Trying to create a new connection.");
            mBluetoothGatt = mBluetoothDevice.connectGatt(mContext, false, mGattCallback);
            acquireSemaphore(12, mSemConnect, BleTask.Connect, ++mConnectHandle);
            Log.e(TAG, "Connection wait end");
         }
      } catch (Exception e)
      {
         e.printStackTrace();
      }

      // Exceptions are logged and swallowed; the result is whatever state the callbacks left.
      return mConnected;
   }

   public int read(byte[] buffer, int length)
   {
      if (!mConnected)
      {
         Log.e(TAG, "Ble is disconnected, read() result HL_EC_NO_LINK ");
         // -4 means there is no link; write() uses the same code.
         return -4;
      }
      try
      {
         // Block until notified data arrives or the link drops
         while (null != mRingBuffer && mRingBuffer.Length() == 0)
         {
            if (mConnected)
            {
               mSemCanRead.acquire();
            } else
            {
               Log.e(TAG, "Ble is disconnected, read() result HL_EC_NO_LINK ");
               return -4;
            }
         }

      } catch (InterruptedException e)
      {
         e.printStackTrace();
      }
      if (mRingBuffer != null)
      {
         int result = mRingBuffer.read(buffer, length);
         System.out.println("tag-n debug 11-13 HLBleTask.java read() " + Arrays.toString(buffer));
         if (result == 0)
         {
            // An empty read is reported as -1, so 0 is returned only when the buffer has been
            // cleared.
            return -1;
         }
         return result;
      } else
      {
         return 0;
      }

   }

   public int write(byte[] buffer, int length)
   {
      System.out.println("tag-n debug 11-13 HLBleTask.java write() Client send datas： " + Arrays.toString(buffer) + " connect:"
            + mConnected);
      if (!mConnected)
      {
         return -4;
      }

      try
      {
         isWrited = false;
         mWriteLen = -4;

         if (mWriteCharacteristic != null)
         {
            mWriteLen = -1;
            // Only the first length bytes are sent, as a single characteristic write.
            byte[] sendBytes = new byte[length];
            System.arraycopy(buffer, 0, sendBytes, 0, length);
            mWriteCharacteristic.setValue(sendBytes);
            mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
            acquireSemaphore(5, mSemWrited, BleTask.Write, ++mWriteHandle);

            // A disconnect during the wait also releases mSemWrited, so this check returns -4 and
            // not -1.
            if (!mConnected)
            {
               return -4;
            }

            // For example, write(buf, 20) returns 20 when the write is confirmed within 5 s and -1
            // when the timeout releases the wait first.
            if (isWrited)
            {
               mWriteLen = length;

            }

         }
      } catch (Exception e)
      {
         e.printStackTrace();
      }

      return mWriteLen;
   }
}
