/*
 * Listens for UDP announcements on port 4399 and reports each sender to a SearchDevice callback as
 * name:ip. Each datagram is parsed as JSON to read deviceName, and packets from this device's own
 * Wi-Fi address are ignored. The loop ends when no packet arrives for 2 seconds, when a packet is
 * not valid JSON, or after stopSearch. In the first two cases resetSearch is called; after
 * stopSearch it is not.
 */
package com.zalvira.music.httpserver;

import android.util.Log;

import com.zalvira.music.sydavik.utils.JsonUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiTransferClient extends Thread{
    private static final int TIME_OUT = 2000;
    private static final String TAG = "WifiTransferClient";
    private SearchDevice mSearchDevice;
    private boolean isStop = false;
    private DatagramSocket socket;
    /**
     * Must match the port that WifiTransferServer sends to.
     */
    private static final int DEVICE_FIND_PORT = 4399;

    public WifiTransferClient(SearchDevice mSearchDevice){
        super();
        this.mSearchDevice = mSearchDevice;
    }

    @Override
    public void run() {
        try {
            socket = new DatagramSocket(DEVICE_FIND_PORT);
            byte[] buffer = new byte[1024];
            final DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            socket.setSoTimeout(TIME_OUT);
            do {
                // Blocks for up to TIME_OUT; a timeout throws SocketTimeoutException, an
                // IOException, which ends the search.
                socket.receive(packet);
                int len = packet.getLength();
                String servLoc = packet.getAddress().getHostAddress();
                String servInfo = new String(buffer,0, len, Charset.forName("UTF-8"));
                JSONObject jsonObject = new JSONObject(servInfo);
                String deviceName = JsonUtils.getStringOfJson(jsonObject, "deviceName");
                JsonUtils.getStringOfJson(jsonObject, "version");
                if(!servLoc.equals(HttpUtils.getWifiIpAddress())){
                    mSearchDevice.updateDevice(deviceName + ":" + servLoc);
                }
            } while (!isStop);
        } catch (IOException e) {
            Log.d(TAG,"searchDevice : io," + e.getMessage());
        } catch (JSONException e){
            Log.d(TAG,"searchDevice : json," + e.getMessage());
        }finally {
            if(socket != null){
                socket.close();
            }

            // once searching time is over, reset the ui.
            if(!isStop){
                mSearchDevice.resetSearch();
            }
        }
    }

    void stopSearch(){
        isStop = true;
        // interrupt alone does not wake a blocked DatagramSocket.receive, so the flag takes effect
        // after the next packet or the receive timeout.
        this.interrupt();
    }

    public boolean isStop(){
        return isStop;
    }

    interface SearchDevice{
        void updateDevice(String deviceName);
        void resetSearch();
    }
}
