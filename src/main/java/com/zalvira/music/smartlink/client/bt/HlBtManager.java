/*
 * Connects the client manager's open, close, read and write calls to one classic Bluetooth RFCOMM
 * task; every call goes to the same HlBtTask whatever its ID.
 */
package com.zalvira.music.smartlink.client.bt;

import android.content.Context;

import com.zalvira.music.smartlink.client.HlClientManager;
import com.zalvira.music.smartlink.common.Address;

import java.util.UUID;

public class HlBtManager extends HlClientManager
{
   public static final String TAG = "HlBtManager";
   protected final static UUID CLIENT_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
   private HlBtTask mTask = null;

   public HlBtManager(Context context, Address addr)
   {
      super(context, addr, 2);
      // The UUID constant is the service record the RFCOMM socket is created for.
      mTask = new HlBtTask(addr.uuid(), addr.getBluetoothDevice(), CLIENT_UUID);
   }

   @Override
   public int close(int nID)
   {
      mTask.close();
      return 0;
   }

   @Override
   public int open(String MAC, int timeout)
   {
      // The ID comes from the base class, but it is returned only if the socket connects;
      // otherwise -1.
      int id = super.open(MAC, timeout);
      // connect bt task
      if (mTask.connect())
      {
         return id;
      } else
      {
         return -1;
      }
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
