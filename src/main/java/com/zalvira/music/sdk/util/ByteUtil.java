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

    /** "0A FF ..." for len bytes from start. */
    public static String bytes2HexStr(byte[] bytes, int start, int len) {
        byte[] part = new byte[len];
        System.arraycopy(bytes, start, part, 0, len);
        return bytes2HexStr(part);
    }

    /** The unsigned big-endian number that the bytes hold (two bytes give 0..0xFFFF). */
    public static int byteToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** The low byte of the sum of len bytes from start: the serial frame's check byte. */
    public static byte checkSum(byte[] bytes, int start, int len) {
        int sum = 0;
        for (int i = start; i < start + len; i++) {
            sum += bytes[i];
        }
        return (byte) sum;
    }
}
