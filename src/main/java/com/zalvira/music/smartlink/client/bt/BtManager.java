/*
 * Holds the app's single Bluetooth client connection, created by init from an Address that
 * supplies the device. initAll registers a receiver for BtClientSocket's two broadcast actions and
 * then starts the socket thread. On success the receiver moves the controller to Connecting and
 * starts the protocol connection; on interrupt it drops the socket and reports a disconnect.
 * closeAll closes the socket and unregisters the receiver, so it must follow initAll.
 */
package com.zalvira.music.smartlink.client.bt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalvira.music.R;
import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.client.SmartLinkClientWorker;
import com.zalvira.music.smartlink.common.Address;

public class BtManager {

    public static final String TAG = "BtManager";

    private BtClientSocket clientSocket = null;

    private Address mAddress;
    private Context mContext;

    private static BtManager instance = null;
    private BtManager(Context context,Address addr){
        mContext = context;
        mAddress = addr;
        ctrlModel = ControllerModelImpl.getInstance();
    }

    /**
     * Each call replaces the instance; getInstance returns null until init has run.
     */
    public static void init(Context context,Address addr){
        instance = new BtManager(context,addr);
    }

    public static BtManager getInstance(){
        return instance;
    }

    private SocketReceiver socketReceiver = null;
    private ControllerModelImpl ctrlModel;

    /**
     * The receiver is registered before the socket thread starts, so the success broadcast sent
     * from that thread is not missed.
     */
    public void initAll() {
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
        filter.addAction(BtClientSocket.Bluetooth_Connect_Interrupt);
        filter.addAction(BtClientSocket.Bluetooth_Connect_Success);
        mContext.registerReceiver( socketReceiver , filter );
    }



    private void initSocketRunnable(){
        clientSocket = new BtClientSocket(mContext,mAddress.getBluetoothDevice());
        clientSocket.start();
    }

    /**
     * The field is nulled, so a repeated call does nothing.
     */
    private void closeAllSocket() {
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
            // An interrupt comes from the socket's reConnect, which has already closed the link;
            // this branch releases the reference and tells the controller.
            if(intent.getAction().equals(BtClientSocket.Bluetooth_Connect_Interrupt))
            {
                closeAllSocket();
                ctrlModel.setConnectState(ControllerModelImpl.ConnectState.Disconnected);
                ctrlModel.notifyDisconnected(mContext.getResources().getString(R.string.smartlink_server_no_response));
            }
            else if(intent.getAction().equals(BtClientSocket.Bluetooth_Connect_Success))
            {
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
