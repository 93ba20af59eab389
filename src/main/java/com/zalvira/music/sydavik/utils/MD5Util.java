/*
 * Computes MD5 digests and renders them as 32-character lowercase hex, either for a string's UTF-8
 * bytes or for a file's contents read in 1024-byte chunks. encode2hex builds on encode2bytes, and
 * validate compares a given hex string with encode2hex of the text, so the match is case-sensitive
 * and expects lowercase.
 */
package com.zalvira.music.sydavik.utils;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    public static byte[] encode2bytes(String text) {
        try {
            // Both checked exceptions are logged and then turned into a null result, so callers
            // get either the 16 digest bytes or null.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(text.getBytes("UTF-8"));
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        } catch (UnsupportedEncodingException e2) {
            HibyMusicSdk.printStackTrace(e2);
            return null;
        }
    }

    public static String encode2hex(String text) {
        byte[] encode2bytes = encode2bytes(text);
        StringBuffer stringBuffer = new StringBuffer();
        // Example: byte 0x0A ORed with 256 gives 0x10A, hex "10a", and dropping the first
        // character leaves "0a".
        for (int i = 0; i < encode2bytes.length; i++) {
            // Two lowercase hex digits per byte, zero-padded
            stringBuffer.append(Integer.toHexString((encode2bytes[i] & 255) | 256).substring(1));
        }
        return stringBuffer.toString();
    }

    public static String getFileMD5(File file) throws NoSuchAlgorithmException, IOException {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        FileInputStream fileInputStream = new FileInputStream(file);
        byte[] bArr = new byte[1024];
        while (true) {
            int read = fileInputStream.read(bArr, 0, 1024);
            if (read == -1) {
                break;
            }
            messageDigest.update(bArr, 0, read);
        }
        fileInputStream.close();
        // BigInteger drops leading zero bytes, so %032x pads back to 32 digits, for example when
        // the digest starts with 0x00.
        return String.format("%032x", new BigInteger(1, messageDigest.digest()));
    }

    public static boolean validate(String text, String md5Hex) {
        return md5Hex.equals(encode2hex(text));
    }
}
