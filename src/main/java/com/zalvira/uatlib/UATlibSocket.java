/*
 * Holds the command socket and an optional data socket of one connection; the one-argument
 * constructor leaves the data socket null.
 */
package com.zalvira.uatlib;

import android.bluetooth.BluetoothSocket;

public class UATlibSocket {

   public BluetoothSocket btCmdSocket;
   public BluetoothSocket btDataSocket;

   public UATlibSocket(BluetoothSocket socket, BluetoothSocket dataSocket) {
      init(socket, dataSocket);
   }

   public UATlibSocket(BluetoothSocket socket) {
      init(socket, null);
   }

   public BluetoothSocket getCmdSocket() {
      return btCmdSocket;
   }

   public BluetoothSocket getDataSocket() {
      return btDataSocket;
   }

   /**
    * Both constructors go through here, and a later call replaces both sockets.
    */
   public void init(BluetoothSocket socket, BluetoothSocket dataSocket) {
      btCmdSocket = socket;
      btDataSocket = dataSocket;
   }
}
