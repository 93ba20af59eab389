/*
 * Accepts one TCP heartbeat peer on a background thread and then answers its heartbeats in a loop,
 * using the connection fields, streams, handler and timeout timers inherited from
 * HeartbeatService. openHeartbeatListener sets mState_Current to 1 while waiting, then to 2 when a
 * peer connects or back to 0 on failure, and on success posts message 1 to mHandler. ReceiveThread
 * runs only while the state stays 2. init fills the inherited reply bytes and the request text
 * that replies are paired with.
 */
package com.zalvira.music.smartlink.server;

import android.content.Context;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.client.wifi.HeartbeatService;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

public class HeartbeatServer extends HeartbeatService {
    private static HeartbeatServer mInstance = null;

    private ServerSocket mServerSocket;
	
	/**
	 * Creates the shared instance lazily on the first call; later calls return that same object.
	 */
	public static HeartbeatServer getInstance() {
		if(mInstance == null) {
			mInstance = new HeartbeatServer();
		}
		
		return mInstance;
	}
	
	@Override
	public void init(Context context) {
		super.init(context);
		
		// The reply payload and its cached length go into inherited fields, and
		// mReceiveCompareString holds the request text that incoming data is meant to match.
		String msg = "HLRSP: TAEBTRAEH";
		mSendDataBytes = msg.getBytes();
		mSendDataBytesLength = mSendDataBytes.length;
		
		mReceiveCompareString = "HLREQ: HEARTBEAT";
	}

    public void openHeartbeatListener() {
        // accept blocks until a peer connects, so it runs on its own thread and the caller is not
        // held up.
        new Thread(new Runnable() {
            public void run() {
                mState_Current = 1;
                if(accept()) {
                    mState_Current = 2;

                    System.out.println("tag-n debug 1-21 sendEmptyMessage: 1");
                    mHandler.sendEmptyMessage(1);
                }
                else {
                    mState_Current = 0;
                }
            }
        }).start();
    }

	private boolean accept() {
        boolean result = false;
        ServerSocket serverSocket = null;
        try {
            System.out.println("tag-n debug 1-21 accpet ");
            // A listener left from an earlier call is closed first so that the new ServerSocket
            // can bind mPort again.
            closeServerSocket(mServerSocket);
            serverSocket = new ServerSocket(mPort);
            mServerSocket = serverSocket;
            mSocket = mServerSocket.accept();
            mInStream = mSocket.getInputStream();
            mOutStream = mSocket.getOutputStream();

            System.out.println("tag-n debug 1-21 accpet success ");
            result = true;
        } catch (SocketTimeoutException e) {
            HibyMusicSdk.printStackTrace(e);
        } catch (IOException e){
            HibyMusicSdk.printStackTrace(e);
        }catch (NullPointerException e){
            HibyMusicSdk.printStackTrace(e);
        }

        // On any failure the socket created in this call is closed, so the port is not left bound.
        if(!result) {
            closeServerSocket(serverSocket);
        }

        return result;
	}

	private static void closeServerSocket(ServerSocket serverSocket) {
		if(serverSocket == null) {
			return;
		}
		try {
			serverSocket.close();
		} catch (IOException e) {
			HibyMusicSdk.printStackTrace(e);
		}
	}

	@Override
	public void closeHeartbeatConnection() {
		super.closeHeartbeatConnection();
	}

    @Override
    public void startReceiveThread() {
        new ReceiveThread().start();
    }

    public class ReceiveThread extends Thread {
		public void run() {
            System.out.println("tag-n debug 1-21 ReceiveThread start ");
			// Each pass reads one heartbeat, writes the reply, then sleeps one second. If another
			// thread sets mState_Current to anything other than 2, the loop ends after the current
			// pass.
			while(mState_Current == 2) {
				int readResult = read();
                // The timeout timer is stopped while the reply is written and restarted after the
                // write, so it measures the wait for the next incoming heartbeat.
                closeTimeoutTimied();
                // A result of -4 from read or write counts as a lost connection: timeout listeners
                // are notified and the thread exits without sleeping.
                if(readResult == -4) {
                    Log.e("HeartbeatClient", "Read error, socket is disconnected.");
                    notifyTimeout();
                    return ;
                }

				int writeResult = write();
                startTimeoutTimied();
                if(writeResult == -4) {
                    Log.e("HeartbeatClient", "Read error, socket is disconnected.");
                    notifyTimeout();
                    return ;
                }

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
                    HibyMusicSdk.printStackTrace(e);
				}
			}

            System.out.println("tag-n debug 1-21 ReceiveThread state:" + mState_Current + ", exit thread.");
		}
	}
}
