package com.zalvira.music.sydavik.utils;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

/**
 * Tells the charset of text bytes when it is certain: a byte-order mark, or bytes that are valid
 * UTF-8 with at least one multi-byte character. Otherwise null, so other detectors can decide.
 */
public class CodeDetector {

    public static String detectorCode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        if (data.length >= 3 && (data[0] & 0xff) == 0xEF && (data[1] & 0xff) == 0xBB && (data[2] & 0xff) == 0xBF) {
            return "UTF-8";
        }
        if (data.length >= 2 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xFE) {
            return "UTF-16LE";
        }
        if (data.length >= 2 && (data[0] & 0xff) == 0xFE && (data[1] & 0xff) == 0xFF) {
            return "UTF-16BE";
        }
        boolean multiByte = false;
        for (byte b : data) {
            if ((b & 0x80) != 0) {
                multiByte = true;
                break;
            }
        }
        if (!multiByte) {
            return null;
        }
        try {
            StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(data));
            return "UTF-8";
        } catch (CharacterCodingException e) {
            return null;
        }
    }
}
