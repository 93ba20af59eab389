/*
 * Wraps a classic Bluetooth RFCOMM socket as blocking byte-stream calls. connect() opens the
 * socket and keeps its input and output streams, read() and write() use those streams directly,
 * and close() closes them and the socket. I/O errors return -4, and calls made while no stream is
 * open return -1.
 */
package com.zalvira.music.smartlink.client.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

public class HlBtTask
{

   public static final String TAG = "HlBtTask";
   public static final boolean SAVE_THE_SEND_DATA = false;

   private BluetoothDevice mDevice = null;

   private UUID mBluetoothUuid = null;

   private BluetoothSocket mSocket = null;

   private OutputStream mOutStream = null;

   private InputStream mInStream = null;

   public HlBtTask(String tag, BluetoothDevice device, UUID uuid)
   {
      mDevice = device;
      mBluetoothUuid = uuid;
      
   }

   public boolean close()
   {
      System.out.println("tag-n debug 1-4 HlBtTask close() ");
      try
      {
         if (mInStream != null)
         {
            mInStream.close();
            mInStream = null;
         }
         if (mOutStream != null)
         {
            mOutStream.close();
            mOutStream = null;
         }
         if (mSocket != null)
         {
            mSocket.close();
            mSocket = null;
         }

      } catch (Exception e)
      {
         e.printStackTrace();
      }
      return true;
   }

   public boolean connect()
   {
      
      System.out.println("tag-n debug 1-4 HlBtTask connect()");
      Method m = null;
      boolean isSuccess = false;

      // An open, connected socket is reused, so calling connect() twice does not create a second
      // socket.
      if (mSocket != null && mSocket.isConnected())
         return true;
      try {
         // Tries the insecure RFCOMM socket for the service UUID first; an IOException from this
         // path switches to the fallback below.
         mSocket = mDevice.createInsecureRfcommSocketToServiceRecord(mBluetoothUuid);
         if (mSocket != null) {
            mSocket.connect();
            // Waits 200 ms after connecting before taking the streams; the fallback path does not
            // wait.
            Thread.sleep(200);
            mOutStream = mSocket.getOutputStream();
            mInStream = mSocket.getInputStream();
            isSuccess = true;
         }
      } catch (IOException e) {
         // Fall back to the hidden createRfcommSocket(int) on channel 1
         try {
            m = mDevice.getClass().getMethod("createRfcommSocket", int.class);
            mSocket = (BluetoothSocket)m.invoke(mDevice, 1);
            mSocket.connect();
            mOutStream = mSocket.getOutputStream();
            mInStream = mSocket.getInputStream();
            isSuccess = true;
         } catch (Exception e1) {
            // When the fallback also fails, its socket is closed and the streams keep their old
            // values.
            try {
               if (mSocket != null) {
                  mSocket.close();
               }
            } catch (Exception e2) {
            }
            isSuccess = false;
         }
      } catch (Exception e) {
         e.printStackTrace();
         isSuccess = false;
      }
      return isSuccess;
      
   }

   public int read(byte[] buffer, int length)
   {
      int len = -1;
      try
      {
         // Blocks until at least one byte arrives and returns the count, or -1 at end of stream.
         len = mInStream.read(buffer, 0, length);
      } catch (IOException e)
      {
         e.printStackTrace();
         return -4;
      } catch (NullPointerException e)
      {
         e.printStackTrace();
         return -1;
      }
      return len;
   }

   public int write(byte[] buffer, int length)
   {
      try
      {
         // The data is flushed before returning, so the returned length means the bytes reached
         // the socket stream.
         mOutStream.write(buffer, 0, length);
         mOutStream.flush();
         return length;
      } catch (IOException e)
      {
         e.printStackTrace();
         return -4;
      } catch (NullPointerException e)
      {
         e.printStackTrace();
         return -1;
      }
   }
}
