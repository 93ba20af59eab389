/*
 * Runs a classic Bluetooth RFCOMM server that holds one connected client at a time.
 * initClassicBluetooth makes sure the adapter is on, and acceptClient blocks until a client
 * connects and keeps that socket's streams. receive and send then read and write those streams
 * directly, and stopAdvertise closes the streams and the server socket. The handles come from
 * static counters, so they keep growing across instances.
 */
package com.zalvira.music.smartlink.server;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

public class BtServer {
    public static final String TAG = "BtServer";

    private final static UUID CLIENT_UUID = UUID.fromString ( "00002902-0000-1000-8000-00805f9b34fb" );
    private final static int BLUETOOTH_DISCOVERABLE_DURATION			  = 250;
    /**
     * Pre-incremented for each accepted client; it is static, so all instances share it.
     */
    private static int ACCEPT_HANDLE		 = 0;
    private static int BT_SERVER_HANDLE		 = 0;

    private InputStream		       in  = null;
    private OutputStream		   out = null;
    private BluetoothServerSocket	BtServerSocket;
    private BluetoothAdapter        btAdapter;

    public static boolean isEnableBluetooth()
    {
        boolean isEnableBt = false;
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

        if( btAdapter != null )
        {
            isEnableBt = btAdapter.isEnabled();
        }

        return isEnableBt;
    }

    public BtServer(){
       btAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Returns a new handle once a client connects, or -1 if listening or accepting throws. The
     * server socket stays open after accept until the next call or stopAdvertise.
     */
    public int acceptClient(){
        try{
            if( BtServerSocket != null ){
                try{
                    BtServerSocket.close();
                }catch( IOException ex ){
                    HibyMusicSdk.printStackTrace(ex);
                }
                BtServerSocket = null;
            }
            BtServerSocket = btAdapter.listenUsingRfcommWithServiceRecord ( "BT_SERVER", CLIENT_UUID );
            BluetoothSocket socket = BtServerSocket.accept (); // 阻塞
            // Old streams are closed only after the new socket arrives, so the previous client's
            // streams stay usable while this call is blocked.
            closeStreams();
            in = socket.getInputStream ();
            out = socket.getOutputStream ();
            Log.i ( TAG, "Socket accept Success!" );

            return ++ACCEPT_HANDLE;
        }catch( IOException e ){
            HibyMusicSdk.printStackTrace(e);
            Log.i ( TAG, "Socket accept Fail!" );
            return -1;
        }
    }

    private void closeStreams(){
        try{
            if( in != null ){
                in.close();
            }
        }catch( IOException e ){
            HibyMusicSdk.printStackTrace(e);
        }
        try{
            if( out != null ){
                out.close();
            }
        }catch( IOException e ){
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Returns a new handle when the adapter is already on, or when enable() accepts the request to
     * switch it on; enable only starts that switch, so the adapter may still be off. No enable is
     * tried when Util.checkIsHarmonyCar() is true, and -1 is returned otherwise, including when
     * there is no adapter.
     */
    public int initClassicBluetooth(){
        int result = -1;
        if (BtServer.isEnableBluetooth()) {
            result = ++BT_SERVER_HANDLE;
            Log.i("BtServer", "ClassicBt: enable");
        } else if (BluetoothAdapter.getDefaultAdapter() != null && !Util.checkIsHarmonyCar()) {
            if (BluetoothAdapter.getDefaultAdapter().enable()) {
                result = ++BT_SERVER_HANDLE;
            } else {
                Log.i("BtServer", "ClassicBt: disable");
            }
        }

        return result;
    }

    public int receive(byte[] buffer,int len ) {
        return readData(buffer,len); // read bt inputStream datas
    }

    public int send( byte[] buffer,int len ){
        return write_data(buffer,len);// write to bt outputStream
    }

    public void setDiscoverableTimeout( int timeout )
    {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try
        {
            // Both methods are looked up by reflection, since they are not in the public
            // BluetoothAdapter API. Any failure, such as a missing method or a denied call, is
            // only logged.
            Method setDiscoverableTimeout = BluetoothAdapter.class.getMethod( "setDiscoverableTimeout" , int.class );
            setDiscoverableTimeout.setAccessible( true );
            Method setScanMode = BluetoothAdapter.class.getMethod( "setScanMode" , int.class , int.class );
            setScanMode.setAccessible( true );


            setDiscoverableTimeout.invoke( adapter, timeout );
            // Puts the adapter into connectable and discoverable mode with the same timeout value.
            setScanMode.invoke( adapter , BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, timeout );
        }
        catch( Exception e )
        {
            HibyMusicSdk.printStackTrace(e);
        }
    }
//========================================================================================================
    private int readData(byte[] buffer,int len){
        int rlen = 0;
        try{
            rlen = in.read(buffer, 0, len );
        }catch( IOException e ){
            HibyMusicSdk.printStackTrace(e);
            Log.i ( TAG, "Receive Fail!" );
        }
        return rlen;
    }

    /**
     * Writes the first len bytes and flushes. Returns len on success, and 0 when the write throws
     * or no client is connected.
     */
    private int write_data( byte[] buffer, int len ){
        int wlen = 0;
        if( out != null ){
            if( buffer != null ){
                try{
                    out.write(buffer, 0, len);
                    out.flush();
                    wlen = len;
                }catch( IOException e ){
                    HibyMusicSdk.printStackTrace(e);
                    Log.i( TAG, "Send Fail!" );
                }
            }
            else{
                return len;
            }
        }else{
            (new Exception("Send Fail! OutputStream is null, need fix !!!")).printStackTrace();
            Log.i( TAG, "Send Fail! OutputStream is null, need fix !!!" );
        }
        return wlen;
    }

    /**
     * Closes both streams and the server socket and clears them, so the next acceptClient starts
     * without leftover sockets.
     */
    public void stopAdvertise(){
        try{
            if( in != null ){
                in.close();
                in = null;
            }
            if( out != null ){
                out.close();
                out = null;
            }
            if( BtServerSocket != null ){
                try{
                    BtServerSocket.close();
                }catch(Exception ex){
                    HibyMusicSdk.printStackTrace(ex);
                }
                BtServerSocket = null;
            }
        }catch( IOException e ){
            HibyMusicSdk.printStackTrace(e);
        }
    }
}
