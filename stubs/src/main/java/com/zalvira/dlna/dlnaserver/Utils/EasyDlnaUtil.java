// Stand-in for the native DLNA controller library's helper (its native DMC can't be had): this host's address.
package com.zalvira.dlna.dlnaserver.Utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class EasyDlnaUtil {
    /** The first IPv4 address of an interface that is up and not loopback, else 127.0.0.1. */
    public static String getHostIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // No interfaces to read: fall through.
        }
        return "127.0.0.1";
    }
}
