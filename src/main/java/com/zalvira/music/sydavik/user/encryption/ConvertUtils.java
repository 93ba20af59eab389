package com.zalvira.music.sydavik.user.encryption;

import java.nio.charset.StandardCharsets;

/**
 * Text to and from the hex of its UTF-8 bytes (two lower-case digits a byte).
 */
public class ConvertUtils {

    public static String stringToHexString(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static String hexStringToString(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
