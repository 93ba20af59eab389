package com.zalvira.music.sdk.util;

/** IPv4 address checks for the stream handling. */
public class IPUtil {

    /** Whether a dotted IPv4 address is a private or loopback one (10/8, 172.16/12, 192.168/16, 127/8). */
    public static boolean isInternalIp(String ip) {
        if (ip == null) {
            return false;
        }
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            return false;
        }
        int a;
        int b;
        try {
            a = Integer.parseInt(parts[0]);
            b = Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return false;
        }
        return a == 10 || a == 127 || (a == 172 && b >= 16 && b <= 31) || (a == 192 && b == 168);
    }
}
