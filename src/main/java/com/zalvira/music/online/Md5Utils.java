/*
 * Computes MD5 digests as lowercase hex or raw bytes for strings and files, and checks a string
 * against an expected hex digest. md5Hex and verifyMd5 build on md5Bytes, while md5String and
 * md5File hash independently.
 */
package com.zalvira.music.online;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5String(String str) {
        StringBuffer buf = new StringBuffer();
        if (str == null || str.length() == 0) {
            throw new IllegalArgumentException("String to encript cannot be null or zero length");
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, whereas md5Bytes encodes as UTF-8, so
            // the two can give different digests for non-ASCII text.
            md5.update(str.getBytes());
            byte[] bytes = md5.digest();
            for (int i = 0; i < bytes.length; i++) {
                // Pads single-digit bytes to two characters: byte 0x05 masks to 5, which is below
                // 16, so it is written as "05"; byte 0xff masks to 255 and is written as "ff".
                if ((bytes[i] & 255) < 16) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("0");
                    stringBuilder.append(Integer.toHexString(bytes[i] & 255));
                    buf.append(stringBuilder.toString());
                } else {
                    buf.append(Integer.toHexString(bytes[i] & 255));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        // If MD5 is unavailable, the exception is printed and an empty string comes back.
        return buf.toString();
    }

    public static String md5File(File file) throws NoSuchAlgorithmException, IOException {
        // Directories and missing paths return null rather than throwing.
        if (!file.isFile()) {
            return null;
        }
        byte[] buffer = new byte[1024];
        MessageDigest digest = MessageDigest.getInstance("MD5");
        FileInputStream in = new FileInputStream(file);
        while (true) {
            // Reads in 1024-byte chunks so large files are hashed without loading them whole.
            int read = in.read(buffer, 0, buffer.length);
            if (read == -1) {
                in.close();
                // Padded with leading zeros to 32 characters, so a digest starting with byte 0x0f
                // yields a string starting with "0f".
                return String.format("%032x", new BigInteger(1, digest.digest()));
            }
            digest.update(buffer, 0, read);
        }
    }

    public static byte[] md5Bytes(String plainText) {
        byte[] bytes = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.reset();
            digester.update(plainText.getBytes("UTF-8"));
            bytes = digester.digest();
        } catch (NoSuchAlgorithmException e) {
            HibyMusicSdk.printStackTrace(e);
        } catch (UnsupportedEncodingException e2) {
            HibyMusicSdk.printStackTrace(e2);
        }
        return bytes;
    }

    public static String md5Hex(String plainText) {
        byte[] md5bytes = md5Bytes(plainText);
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < md5bytes.length; i++) {
            String s = Integer.toHexString(md5bytes[i] & 255);
            if (s.length() == 1) {
                hex.append('0');
            }
            hex.append(s);
        }
        return hex.toString();
    }

    public static boolean verifyMd5(String plainText, String signature) {
        // md5Hex emits lowercase and equals is case-sensitive, so an uppercase signature never
        // verifies.
        return signature.equals(md5Hex(plainText));
    }
}
