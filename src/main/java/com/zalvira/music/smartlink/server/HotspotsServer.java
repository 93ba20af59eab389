/*
 * Broadcasts a small UDP announcement once a second until stopped, so that peers on the local
 * network can learn this device's address and model. The payload is JSON holding type 2, the Wi-Fi
 * IPv4 address from WifiServer joined to port 4001, and the model number from JNIManager. It is
 * sent to the subnet broadcast address on port 4003.
 */
package com.zalvira.music.smartlink.server;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HotspotsServer extends Thread {
    private static final int TYPE = 2;
    private static final int RECEIVE_TIME_OUT = 1000;

    private String name = JNIManager.getModelNumber();
    private boolean isStop = false;

    public String getInetIp(String IPAddress) {
        String[] s = IPAddress.split("\\.");
        if (IPAddress.contains("172.20.10")) {
            return "255.255.255.255";
        }
        return s[0] + "." + s[1] + "." + s[2] + ".255";
    }


    @Override
    public void run() {
        String ip = WifiServer.getAllWifiIp();
        byte[] data;
        DatagramPacket datagramPacket;
        DatagramSocket datagramSocket;

        try {
            Map<String, Object> map = new HashMap<>();
            map.put("type", TYPE);
            map.put("address", ip + ":4001");
            map.put("name", name);

            JSONObject jsonObject = new JSONObject(map);
            data = jsonObject.toString().getBytes(Charset.forName("UTF-8"));

            datagramSocket = new DatagramSocket();
            datagramSocket.setSoTimeout(RECEIVE_TIME_OUT);
            InetAddress address = InetAddress.getByName(getInetIp(ip));
            datagramPacket = new DatagramPacket(data, data.length, address, 4003);
            // isStop is checked only after each send and sleep, which is why stopServer also
            // interrupts the thread to cut the sleep short.
            while (true) {
                datagramSocket.send(datagramPacket);
                Thread.sleep(1000);
                if (isStop) {
                    break;
                }
            }
            datagramSocket.close();
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        } catch (InterruptedException e) {
            HibyMusicSdk.printStackTrace(e);
        } finally {

            Thread.currentThread().interrupt();
        }
    }

    public void stopServer() {
        isStop = true;
        this.interrupt();
    }
}
