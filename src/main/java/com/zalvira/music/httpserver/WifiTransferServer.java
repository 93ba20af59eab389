/*
 * Announces this device over UDP port 4399 about once per second until stopServer, so
 * WifiTransferClient listeners can find it. The payload is a JSON object holding deviceName, taken
 * from Build.MODEL, and version. When this device runs a Wi-Fi hotspot, according to
 * Wifi_APManager, the packet is sent directly to each connected client's IP. Otherwise it goes to
 * a broadcast address built by getInetIp.
 */
package com.zalvira.music.httpserver;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WifiTransferServer extends Thread{
    private static final int DEVICE_FIND_PORT = 4399;
    private static final int RECEIVE_TIME_OUT = 1000;
    private boolean isStop = false;
    private String deviceName = Build.MODEL;
    private Context context;
    public static final String version = "1.2";

    public WifiTransferServer(Context context){
        super();
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Map<String, String> header = new HashMap<>();
            header.put("deviceName", deviceName);
            header.put("version", version);
            JSONObject json = new JSONObject(header);
            byte[] buffer = json.toString().getBytes(Charset.forName("UTF-8"));
            DatagramSocket socket = new DatagramSocket();
            socket.setSoTimeout(RECEIVE_TIME_OUT);

            // The mode is chosen once at start; a later change in hotspot state doesn't switch it.
            boolean isWifiAPEnable = Wifi_APManager.getInstance(context).isWifiApEnabled();
            InetAddress ia;
            DatagramPacket packet;
            if (isWifiAPEnable) {
                do {
                    // The client list is re-read each round, so devices that join later start
                    // receiving announcements.
                    List<String> clientsIp = Wifi_APManager.getInstance(context).getConnectedIP();
                    if (clientsIp.size() > 0) {
                        for (String address : clientsIp) {
                            ia = InetAddress.getByName(address);
                            packet = new DatagramPacket(buffer, buffer.length, ia, DEVICE_FIND_PORT);
                            socket.send(packet);
                        }
                    }
                    Thread.sleep(1000);
                } while (!isStop);
            } else {
                ia = InetAddress.getByName(getInetIp());
                packet = new DatagramPacket(buffer, buffer.length, ia, DEVICE_FIND_PORT);
                do {
                    socket.send(packet);
                    sleep(1000);
                } while (!isStop);
            }

            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }finally {
            interrupt();
        }
    }

    private String getInetIp(){
        String ipAddress = HttpUtils.getWifiIpAddress();
        String [] ipStrgment = ipAddress.split("\\.");
        if(ipAddress.contains("172.20.10"))
            return "255.255.255.255";
        else
            return ipStrgment[0] + "." + ipStrgment[1] + "." + ipStrgment[2] + "." + "255";
    }

    /**
     * interrupt cuts the current one-second sleep short; the sleep then throws
     * InterruptedException, which ends run.
     */
    public void stopServer(){
        isStop = true;
        interrupt();
    }

    public boolean isStopped(){
        return isStop;
    }
}
