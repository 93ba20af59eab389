/*
 * Holds the app's single Wi-Fi client connection, created by init from an Address whose getAddress
 * supplies the host. initAll registers a receiver for WifiClientSocket's success and interrupt
 * actions, then starts the socket thread on port 4001 with a 3000 ms timeout. On interrupt, from
 * the socket or from a KeepAliveWatchDog, the receiver stops the watchdog and socket and reports a
 * disconnect to ControllerModelImpl. On success it marks the state as Connecting and starts the
 * protocol connection. closeAll must follow initAll, because it unregisters the receiver.
 */
package com.zalvira.music.smartlink.client.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalvira.music.R;
import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.client.SmartLinkClientWorker;
import com.zalvira.music.smartlink.common.Address;

public class WifiManager {

    public static final String TAG = "WifiManager";
    /**
     * Set to 4001 in the constructor and passed to setCongifure in initSocketRunnable.
     */
    private int Port = 4001;

    private WifiClientSocket clientSocket = null;
    private KeepAliveWatchDog watchDog = null;

    private Address mAddress;
    private Context mContext;

    private static WifiManager instance = null;
    private WifiManager(Context context,Address addr){
        mContext = context;
        mAddress = addr;
        ctrlModel = ControllerModelImpl.getInstance();
        Port = 4001;
    }

    /**
     * Each call replaces the instance; getInstance returns null until init has run.
     */
    public static void init(Context context,Address addr){
        instance = new WifiManager(context,addr);
    }

    public static WifiManager getInstance(){
        return instance;
    }

    private SocketReceiver socketReceiver = null;
    private ControllerModelImpl ctrlModel;

    public void initAll() {
        // The receiver is registered before the socket thread starts, so the success broadcast
        // from that thread is not missed.
        initSocketReceiver();
        initSocketRunnable();
    }

    public void closeAll(){
        closeAllSocket();
        mContext.unregisterReceiver( socketReceiver );
    }

    private void initSocketReceiver(){
        socketReceiver = new SocketReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiClientSocket.Socket_Connect_Interrupt);
        filter.addAction(WifiClientSocket.Socket_Connect_Success);
        mContext.registerReceiver( socketReceiver , filter );
    }

    private void initSocketRunnable(){

        clientSocket = new WifiClientSocket(mContext);
        // The 3000 ms value becomes both the connect timeout and the read timeout of the socket.
        clientSocket.setCongifure(mAddress.getAddress(), Port,3000);
        clientSocket.start();
    }

    /**
     * Each field is nulled after it is closed, so a repeated call does nothing.
     */
    private void closeAllSocket() {
        //watchdog
        if (watchDog != null){
            watchDog.close();
            watchDog = null;
        }
        //socket
        if (clientSocket != null){
            clientSocket.closeSocket();
            clientSocket = null;
        }
    }

    class SocketReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent.getAction().equals(WifiClientSocket.Socket_Connect_Interrupt))
            {
                closeAllSocket();
                ctrlModel.setConnectState(ControllerModelImpl.ConnectState.Disconnected);
                ctrlModel.notifyDisconnected(mContext.getResources().getString(R.string.smartlink_server_no_response));
            }
            else if(intent.getAction().equals(WifiClientSocket.Socket_Connect_Success))
            {
                // Success only means the TCP connection is open; the state stays Connecting while
                // SmartLinkClientWorker runs its own connection step.
                ctrlModel.setConnectState(ControllerModelImpl.ConnectState.Connecting);
                SmartLinkClientWorker.Connection(false, ctrlModel.mCallback);
            }
        }
    }

    /**
     * Goes through the socket's send gate, so the message may be queued instead of written at
     * once.
     */
    public void sendMsgToServer(byte[] logo){

        clientSocket.SendMessageToServer(logo);
    }
}
