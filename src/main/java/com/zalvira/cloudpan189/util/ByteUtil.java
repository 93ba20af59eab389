package com.zalvira.cloudpan189.util;

/**
 * Hex forms of bytes.
 */
public class ByteUtil {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    /** The hex form of the bytes that a base64 text stands for. */
    public static String b64toHex(String base64) {
        return toHex(Base64.decode(base64));
    }
}
