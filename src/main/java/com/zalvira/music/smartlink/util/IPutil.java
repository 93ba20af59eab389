package com.zalvira.music.smartlink.util;

/** IPv4 addresses as Android's Wi-Fi reports them: an int with the first octet in its low byte. */
public class IPutil {

    public static String intToIp(long ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /** Only the last octet, which tells the hosts of one home network apart. */
    public static String intToIp_getOnlyLast(long ip) {
        return String.valueOf((ip >> 24) & 0xFF);
    }
}
