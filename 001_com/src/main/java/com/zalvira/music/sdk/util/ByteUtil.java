package com.zalvira.music.sdk.util;

import java.nio.ByteBuffer;

/** Bytes as the QR codes and the serial protocol carry them (big-endian, as ByteBuffer writes). */
public class ByteUtil {

    /** The float in the first four bytes. */
    public static float convertToFloat(byte[] bytes) {
        return ByteBuffer.wrap(bytes, 0, 4).getFloat();
    }

    /** "0A FF ..." for logs. */
    public static String bytes2HexStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
