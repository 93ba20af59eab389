package com.zalvira.music.httpserver;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The device's Wi-Fi hotspot: whether it is on, and the addresses of the clients on it. */
public class Wifi_APManager {
    private static Wifi_APManager instance;
    private final WifiManager wifiManager;

    private Wifi_APManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized Wifi_APManager getInstance(Context context) {
        if (instance == null) {
            instance = new Wifi_APManager(context);
        }
        return instance;
    }

    /** WifiManager.isWifiApEnabled is hidden, so it is called by reflection; false when it can't be. */
    public boolean isWifiApEnabled() {
        try {
            return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(wifiManager);
        } catch (Exception e) {
            return false;
        }
    }

    /** The IPv4 addresses in the ARP table that have a known hardware address. */
    public List<String> getConnectedIP() {
        List<String> ips = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line = reader.readLine(); // header
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length >= 4 && !"00:00:00:00:00:00".equals(fields[3])) {
                    ips.add(fields[0]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ips;
    }
}
