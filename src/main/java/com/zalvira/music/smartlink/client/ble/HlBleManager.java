package com.zalvira.music.smartlink.client.ble;

import android.content.Context;

import com.zalvira.music.smartlink.client.HlClientManager;
import com.zalvira.music.smartlink.common.Address;

/** The link to a remote player over Bluetooth LE, through one HlBleTask (GATT). */
public class HlBleManager extends HlClientManager
{
   public static final String TAG = "HlBleManager";
   private HlBleTask mTask = null;

   public HlBleManager(Context context, Address addr)
   {
      super(context, addr, 3);
      mTask = new HlBleTask(context, TAG, addr.getBluetoothDevice());
   }

   @Override
   public int close(int nID)
   {
      mTask.close();
      return 0;
   }

   /**
    * Returns the base id only when the GATT link connects, otherwise -1.
    */
   @Override
   public int open(String MAC, int timeout)
   {
      int id = super.open(MAC, timeout);
      return mTask.connect() ? id : -1;
   }

   @Override
   public int read(int nID, byte[] buffer, int length)
   {
      return mTask.read(buffer, length);
   }

   @Override
   public int write(int nID, byte[] buffer, int length)
   {
      return mTask.write(buffer, length);
   }
}
