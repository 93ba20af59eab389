/*
 * Finds Bluetooth devices connected over A2DP, opens an RFCOMM command socket and an optional data
 * socket to them, and reports connection changes to the UATlib singleton. Attempts start on two
 * paths. The A2DP profile proxy listener runs when the service is created, when Bluetooth turns
 * on, or on GET_CONNECTED_DEVICE; it tries each connected device on a new thread through
 * connectDeviceNoWait. An A2DP connected broadcast starts a ConnectThread instead. Both paths and
 * the broadcast receiver only post BTMassage messages through sendMessage, and IncomingHandler
 * alone sets uatlibSocket, currentCmdSocket and currentDataSocket. A connection is made once the
 * command socket connects and checkSignature returns true; the data socket may be null.
 */
package com.zalvira.uatlib;

import androidx.core.content.ContextCompat;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

public final class UATlibService extends Service {
   private static final String TAG = UATlibService.class.getSimpleName();
   /**
    * Service record UUID for the command socket; failing to create or connect it ends the attempt.
    */
   private static final UUID UATlibUUID = UUID.fromString("00000000-deca-fade-deca-deafdecacaee");
   /**
    * Service record UUID for the optional data socket; failures on it are logged, and the attempt
    * goes on with a null data socket.
    */
   private static final UUID UATlibDataUUID = UUID.fromString("00000000-deca-fade-deca-deafdecacade");
   /**
    * Set in onCreate and later passed as the Context to getProfileProxy from the handler and the
    * receiver.
    */
   private static UATlibService instance = null;

   /**
    * May be null on a device without Bluetooth; onCreate checks that before asking for the proxy.
    */
   private static final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
   /**
    * startConnThread cancels the previous thread before replacing it, so at most one thread
    * started by A2DP broadcasts is tracked here.
    */
   private ConnectThread connThread = null;
   /**
    * The current connection: uatlibSocket wraps the pair, and the two fields below point to its
    * sockets and are cleared one by one as devices disconnect.
    */
   private UATlibSocket uatlibSocket = null;
   private BluetoothSocket currentCmdSocket = null;
   private BluetoothSocket currentDataSocket = null;
   /**
    * When true, each attempt also creates a socket to the data UUID.
    */
   private boolean useDataSocket = true;

   /**
    * Created without a Looper argument, so it is bound to the thread that constructs the service,
    * and all BTMassage handling runs there.
    */
   private final IncomingHandler messageHandler = new IncomingHandler();
   private UATlib uatlib = null;

    /**
     * This is the listener for bluetooth connected device
     */
   BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
      
      @Override
      public void onServiceConnected(int profile, BluetoothProfile proxy) {
         if (profile == BluetoothProfile.A2DP) {
            BluetoothA2dp a2dp = (BluetoothA2dp)proxy;

            // From Android 12, reading connected devices needs BLUETOOTH_CONNECT; without it only
            // a message is printed and no device is tried.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(UATlibService.this, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED){
               System.out.println("###无权限 BLUETOOTH_CONNECT");
            }else {
               // Held in a final local so the worker thread can read it after the proxy is closed
               // below.
               final List<BluetoothDevice> devices = a2dp.getConnectedDevices();
               // connectDeviceNoWait blocks in socket.connect(), so the attempts run off the
               // callback thread.
               new Thread() {
                  @Override
                  public void run() {
               boolean connected = false;

               if (devices.size() != 0) {
                  // Devices are tried in list order, and the loop stops at the first success; with
                  // two devices where the first fails its check, the second is tried.
                  for (BluetoothDevice dev: devices) {
                     Log.d(TAG, "Found A2DP device [" + dev.getName() + "]");

                     if (connectDeviceNoWait(dev) != false) {
                        connected = true;
                        break;
                     }
                  }
               }

               if (!connected) {
                  Log.d(TAG, "DEVICE NOT CONNECTED");
               }
                  }
               }.start();

               // The thread needs only the device list, so the proxy is released at once.
               mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, proxy);
            }

         }

      }

      
      @Override
      public void onServiceDisconnected(int profile) {
      }
   };
   /**
    * This is the communication interface between bluetooth device and service
    */
   public enum BTMassage {
      /**
       * sendMessage sends a value as its ordinal and IncomingHandler turns it back with
       * values()[what]. InvalidMSG has no case and reaches the default branch.
       */
      DEVICE_CONNECTED, DEVICE_DISCONNECTED, BT_POWER_OFF, GET_CONNECTED_DEVICE, START_TRY_RFCOMM, END_TRY_RFCOMM, InvalidMSG
   }

   /********************** Service Functions ****************************/
   private final IBinder mBinder = new LocalBinder();

   /**
    * This class will be given to clients.
    */
   public class LocalBinder extends Binder {
      /**
       * Get the instance of <code>UATlibService</code> so clients can call public methods
       */
      public UATlibService getService() {
         // Clients bound in the same process cast the binder to LocalBinder and call this to reach
         // the public methods.
         return UATlibService.this;
      }
   }

   /**
    * Return this for the client to retrieve this instance
    */
   @Override
   public IBinder onBind(Intent intent) {
      return mBinder;
   }

    /**
     * Start a thread that connects to the given device
     */
   private void startConnThread(BluetoothDevice device) {
      // Cancelling closes the earlier thread's command socket, which interrupts a connect still
      // blocking in it.
      stopConnThread();

      connThread = new ConnectThread(device);
      connThread.start();
   }

    /**
     * Cancel the running connect thread
     */
   private void stopConnThread() {
      if (connThread != null) {
         connThread.cancel();
         connThread = null;
      }
   }

   /**
    * Clears the current socket fields and reports the command socket's device as disconnected; the
    * sockets themselves are not closed here.
    */
   public void disconnectDevice() {
      if (uatlibSocket != null) {
         if (currentDataSocket != null) {
            currentDataSocket = null;
         }

         if (currentCmdSocket != null) {
            // Posted before the field is cleared, so when the handler runs it finds
            // currentCmdSocket null, reports DeviceDisconnected to UATlib and drops uatlibSocket.
            sendMessage(BTMassage.DEVICE_DISCONNECTED, currentCmdSocket.getRemoteDevice());
            currentCmdSocket = null;
         }
      }
   }

   public int onStartCommand(Intent intent, int flags, int startId) {
      // START_STICKY asks the system to recreate the service if it is killed.
      return START_STICKY;
   }

   public void onCreate() {
      super.onCreate();
      // Register for broadcasts
      IntentFilter filter = new IntentFilter();
      // These ACL, A2DP and adapter state broadcasts reach bluetoothReceiver, which turns them
      // into handler messages.
      filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
      filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
      filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
      filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
      filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
      registerReceiver(this, bluetoothReceiver, filter);
      if (mBluetoothAdapter != null) {
         // The listener runs once the proxy is ready and tries devices already connected over
         // A2DP.
         mBluetoothAdapter.getProfileProxy(this, mProfileListener, BluetoothProfile.A2DP);
      }
      this.instance = this;
      this.uatlib = UATlib.getInstance();
      Log.d(TAG, "Service start");
   }

   @SuppressLint("WrongConstant")
   private void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
      // From API 34 the receiver is registered with RECEIVER_EXPORTED; below that, without a flag.
      if (Build.VERSION.SDK_INT >= 34) {
         context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
      } else {
         context.registerReceiver(receiver, filter);
      }
   }

   public void onDestroy() {
      super.onDestroy();
      unregisterReceiver(bluetoothReceiver);
      Log.d(TAG, "Service stop");
   }

   public boolean onUnbind(Intent intent) {
      return super.onUnbind(intent);
   }

   /**
    * Handle incoming messages from bluetooth
    */
   public class IncomingHandler extends Handler {
      @Override
      public void handleMessage(Message msg) {
         // what holds the ordinal set by sendMessage.
         BTMassage m = BTMassage.values()[msg.what];

         switch (m) {
            // A new connection replaces the old one: any old socket still connected is closed
            // before the fields take the UATlibSocket in msg.obj.
            case DEVICE_CONNECTED:
               Log.d(TAG, "BT DEVICE_CONNECTED");
               if (currentCmdSocket != null) {
                  if (currentCmdSocket.isConnected()) {
                     try {
                        currentCmdSocket.close();
                     } catch (IOException e) {
                        e.printStackTrace();
                     }
                  }
               }

               if (currentDataSocket != null) {
                  if (currentDataSocket.isConnected()) {
                     try {
                        currentDataSocket.close();
                     } catch (IOException e) {
                        e.printStackTrace();
                     }
                  }
               }
               uatlibSocket = (UATlibSocket)msg.obj;

               currentCmdSocket = uatlibSocket.getCmdSocket();
               currentDataSocket = uatlibSocket.getDataSocket();
               // Forwards the new socket pair to UATlib.
               uatlib.sendMessage(UATlib.UATlibMassage.DeviceConnected, uatlibSocket);
               break;
            // Falls through to BT_POWER_OFF, so both share the clearing below; msg.obj is the
            // device, or null to clear the connection whatever its device.
            case DEVICE_DISCONNECTED:
               Log.d(TAG, "BT DEVICE_DISCONNECTED");
            case BT_POWER_OFF:
               if (m == BTMassage.BT_POWER_OFF) {
                  Log.d(TAG, "BT_POWER_OFF");
               }
               if (uatlibSocket != null) {
                  BluetoothDevice device = (BluetoothDevice)msg.obj;

                  if (currentCmdSocket != null) {
                     // A null device clears the socket. Otherwise the socket is cleared only if
                     // its remote address matches; an ACL disconnect from a different device
                     // leaves the current connection alone.
                     if (device == null) {
                        currentCmdSocket = null;
                     } else {
                        BluetoothDevice currentDevice = currentCmdSocket.getRemoteDevice();
                        if (currentDevice.getAddress().equals(device.getAddress()))
                           currentCmdSocket = null;
                     }
                  }

                  if (currentDataSocket != null) {
                     if (device == null) {
                        currentDataSocket = null;
                     } else {
                        BluetoothDevice currentDevice = currentDataSocket.getRemoteDevice();
                        if (currentDevice.getAddress().equals(device.getAddress()))
                           currentDataSocket = null;
                     }
                  }

                  // The connection is reported lost only once the command socket is gone; losing
                  // just the data socket keeps uatlibSocket.
                  if (currentCmdSocket == null) {
                     uatlib.sendMessage(UATlib.UATlibMassage.DeviceDisconnected, uatlibSocket);
                     uatlibSocket = null;
                  }
               }
               break;
            case GET_CONNECTED_DEVICE:
               Log.d(TAG, "GET_CONNECTED_DEVICE");
               // With no connection, the proxy is requested again so the listener retries
               // connected devices; otherwise the current connection is sent to UATlib again.
               if (uatlibSocket == null) {
                  mBluetoothAdapter.getProfileProxy(instance, mProfileListener, BluetoothProfile.A2DP);
               } else {
                  uatlib.sendMessage(UATlib.UATlibMassage.DeviceConnected, uatlibSocket);
               }
               break;
            // START and END bracket each attempt and pass uatlibSocket to UATlib, not the device
            // in msg.obj.
            case START_TRY_RFCOMM:
               uatlib.sendMessage(UATlib.UATlibMassage.StartTryConnectToUATlibDevice, uatlibSocket);
               break;
            case END_TRY_RFCOMM:
               uatlib.sendMessage(UATlib.UATlibMassage.EndOfTryConnectToUATlibDevice, uatlibSocket);
               break;
            default:
               super.handleMessage(msg);
               break;
         }

      }
   }

   /**
    * Bluetooth Broadcast Receiver
    */
   final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {
         final String action = intent.getAction();

         if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // Defaulting to STATE_OFF means an intent without the state extra is handled as power
            // off.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            if (state == BluetoothAdapter.STATE_OFF) {
               sendMessage(BTMassage.BT_POWER_OFF, null);
            } else if (state == BluetoothAdapter.STATE_ON) {
               // When Bluetooth comes back on, the proxy path is rerun to connect to devices
               // already connected over A2DP.
               mBluetoothAdapter.getProfileProxy(instance, mProfileListener, BluetoothProfile.A2DP);
            }
         } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null) {
               Log.d(TAG, "[" + device.getAddress() + "] Request ACL Disconnect");
            }

            // With the adapter disabled the device is left out, so the handler clears the
            // connection for any device.
            if (mBluetoothAdapter.isEnabled()) {
                sendMessage(BTMassage.DEVICE_DISCONNECTED, device);
            } else {
                sendMessage(BTMassage.DEVICE_DISCONNECTED, null);
            }
         } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Log.d(TAG, "[" + device.getAddress() + "] ACL Connected");
         } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Posted before the null check, so a missing device extra clears the current
            // connection whatever its device.
            sendMessage(BTMassage.DEVICE_DISCONNECTED, device);

            if (device != null) {
               Log.d(TAG, "[" + device.getAddress() + "] ACL Disconnected");
            }
         } else if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
            Bundle extras = intent.getExtras();
            BluetoothDevice device =  (BluetoothDevice)extras.get(BluetoothDevice.EXTRA_DEVICE);
            int state = ((Integer)extras.get(BluetoothA2dp.EXTRA_STATE)).intValue();
            switch (state) {
               case BluetoothA2dp.STATE_CONNECTED:
                  if (device != null) {
                     Log.d(TAG, "[" + device.getAddress() + "] A2DP Connected");
                     // Each A2DP connection starts a ConnectThread, replacing one that may still
                     // be running.
                     startConnThread(device);
                  }
                  break;

               case BluetoothA2dp.STATE_DISCONNECTED:
                  // A disconnect with no device, or while the adapter is off, is sent with null
                  // and clears the connection whatever its device.
                  if (device != null && mBluetoothAdapter.isEnabled()) {
                     Log.d(TAG, "[" + device.getAddress() + "] A2DP Disconnected");
                     sendMessage(BTMassage.DEVICE_DISCONNECTED, device);
                  } else {
                     sendMessage(BTMassage.DEVICE_DISCONNECTED, null);
                  }
               default:
                  break;
            }
         }
      }
   };

    /**
     * Drain pending bytes from the socket, waiting up to 500 ms for them to arrive
     */
   private boolean checkSignature(BluetoothSocket socket) {
      // Returns false only if the streams cannot be obtained, in which case the socket is closed,
      // or if a read fails. Both the data-arrived case and the 500 ms timeout return true. The
      // loop polls available() without sleeping, and the bytes read are discarded.
      InputStream in = null;

      try {
         in = socket.getInputStream();
         // The output stream is fetched only so that its IOException also fails the check.
         socket.getOutputStream();
      } catch (IOException e) {
         e.printStackTrace();

         try {
            socket.close();
         } catch (IOException e1) {
            e1.printStackTrace();
         }

         return false;
      }

      long timeMs = System.currentTimeMillis();

      try {
         int available;
         byte[] buffer;

         while (true) {
            available = in.available();
            if (available > 0) {
               // Reads only what available() reported at that moment; bytes arriving later stay in
               // the stream.
               buffer = new byte[available];
               in.read(buffer);
               Log.d(TAG, "Got Garbage!");
               break;
            }
            if (System.currentTimeMillis() - timeMs > 500) { // 500ms wait for garbage
               Log.d(TAG, "Check Garbage timeout!");
               break;
            }
         }

      } catch (IOException e) {
         e.printStackTrace();
         return false;
      }

      Log.e(TAG, "Check Garbage success");
      return true;
   }

    /**
     * Try to connect the command and data sockets of the given device
     */
   private boolean connectDeviceNoWait(BluetoothDevice device) {
      // Blocks in connect() on the caller's thread. It posts START_TRY_RFCOMM first and
      // END_TRY_RFCOMM on every exit, and returns true only when the command socket connects and
      // checkSignature passes.
      sendMessage(BTMassage.START_TRY_RFCOMM, device);
      BluetoothSocket socket = null;
      BluetoothSocket data_socket = null;

      try {
          socket = device.createRfcommSocketToServiceRecord(UATlibUUID);
      } catch (IOException e) {
         e.printStackTrace();
          sendMessage(BTMassage.END_TRY_RFCOMM, device);
          Log.e(TAG, "createRfcommSocketToServiceRecord:" + e.toString());
          return false;
      }

      if (useDataSocket == true) {
         try {
            data_socket = device.createRfcommSocketToServiceRecord(UATlibDataUUID);
         } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "createRfcommSocketToServiceRecord data:" + e.toString());
         }
      }

      try {
         if (socket != null) {
            // cancelDiscovery needs BLUETOOTH_SCAN from Android 12; before that it is always
            // called, since an ongoing scan slows connections.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(UATlibService.this, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED) {
               mBluetoothAdapter.cancelDiscovery();
            }

            socket.connect();

            // A data socket failure does not fail the attempt; the pair is built with a null data
            // socket.
            if (data_socket != null) {
               try {
                  data_socket.connect();
               } catch (IOException e) {
                  e.printStackTrace();
                  Log.e(TAG, "connect:" + e.toString());
                  data_socket = null;
               }
            }
            
            if (checkSignature(socket)) {
               UATlibSocket newSocket = new UATlibSocket(socket, data_socket);
               // Handler messages run in posting order, so the old connection is reported
               // disconnected before DEVICE_CONNECTED installs the new one.
               if(currentCmdSocket != null) {
                  sendMessage(BTMassage.DEVICE_DISCONNECTED, currentCmdSocket.getRemoteDevice());
               }
               sendMessage(BTMassage.DEVICE_CONNECTED, newSocket);
               sendMessage(BTMassage.END_TRY_RFCOMM, device);
               return true;
            } else {
               sendMessage(BTMassage.END_TRY_RFCOMM, device);
               return false;
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
         Log.e(TAG, "connect:" + e.toString());
         // socket is non-null here, since the try block does its work only inside the null check.
         try {
            socket.close();
         } catch (IOException e1) {
            e1.printStackTrace();
            Log.e(TAG, "close:" + e1.toString());
         }
      }

      // Reached after a connect failure.
      sendMessage(BTMassage.END_TRY_RFCOMM, device);
      return false;
   }

    /**
     * Connect thread
     */
   public class ConnectThread extends Thread {
      private BluetoothSocket btSocket;
      private BluetoothSocket btDataSocket;
      private UATlibSocket uatlibsocket = null;
      public ConnectThread(BluetoothDevice device) {
         sendMessage(BTMassage.START_TRY_RFCOMM, device);
         BluetoothSocket tmpBtSocket = null;
         BluetoothSocket tmpBtDataSocket = null;

         // A failed create leaves btSocket null, and run() then only posts END_TRY_RFCOMM with a
         // null device.
         try {
             tmpBtSocket = device.createRfcommSocketToServiceRecord(UATlibUUID);
         } catch (IOException e) {
            e.printStackTrace();
         }

         btSocket = tmpBtSocket;
         Log.d(TAG, "btSocket success");

         if (useDataSocket == true) {
            try {
               tmpBtDataSocket = device.createRfcommSocketToServiceRecord(UATlibDataUUID);
            } catch (IOException e) {
               e.printStackTrace();
            }

            btDataSocket = tmpBtDataSocket;
            Log.d(TAG, "btDataSocket success");
         }
      }

      public void cancel() {
         // With no socket created there is nothing to close or report.
         if (btSocket == null) {
            return;
         }
         try {
            btSocket.close();
         } catch (IOException e) {
             e.printStackTrace();
             Log.e(TAG, "cancel close exception = " + e.getMessage());
         }
         // END_TRY_RFCOMM is posted here; if run() then fails in connect, it posts another.
         sendMessage(BTMassage.END_TRY_RFCOMM, btSocket.getRemoteDevice());
      }

      public void run() {
         Log.d(TAG, "connect on thread run");
         if (btSocket == null) {
            sendMessage(BTMassage.END_TRY_RFCOMM, null);
            return;
         }
         if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(UATlibService.this, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED) {
            mBluetoothAdapter.cancelDiscovery();
         }

         try {
            btSocket.connect();
         } catch (Exception e) {
             e.printStackTrace();
             Log.e(TAG, "run connect exception = " + e.getMessage());
            try {
               btSocket.close();
             } catch (Exception e1) {
                 e1.printStackTrace();
                 Log.e(TAG, "run close exception = " + e1.getMessage());
             }
            sendMessage(BTMassage.END_TRY_RFCOMM, btSocket.getRemoteDevice());
            return;
         }

         // A data socket that fails to connect is closed and set to null; the attempt continues
         // with the command socket only.
         if (btDataSocket != null) {
            try {
               btDataSocket.connect();
            } catch (IOException e) {
               e.printStackTrace();
               Log.e(TAG, "data run connect exception = " + e.getMessage());
               try {
                  btDataSocket.close();
               } catch (IOException e1) {
                  e1.printStackTrace();
                  Log.e(TAG, "data run close exception = " + e1.getMessage());
               }
               btDataSocket = null;
            }
         }

         // Only a passed check posts DEVICE_CONNECTED; END_TRY_RFCOMM follows in both cases.
         if (checkSignature(btSocket)) {
            uatlibsocket = new UATlibSocket(btSocket, btDataSocket);
            sendMessage(BTMassage.DEVICE_CONNECTED, uatlibsocket);
            Log.d(TAG, "Socket conneted!");
         }
         sendMessage(BTMassage.END_TRY_RFCOMM, btSocket.getRemoteDevice());
      }
   }

    /**
     * Post a message to the <code>Handler</code>; a <code>Bundle</code> is sent as the message data
     */
   public void sendMessage(BTMassage what, Object obj) {
      // Callable from any thread; the message is queued to messageHandler and handled on its
      // thread in posting order. A Bundle goes into the message data, leaving msg.obj null for the
      // handler.
      Message msg = new Message();
      msg.what = what.ordinal();

      if (obj instanceof Bundle) {
         msg.setData((Bundle) obj);
      } else {
         msg.obj = obj;
      }

      messageHandler.sendMessage(msg);
   }

}
