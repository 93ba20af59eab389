/*
 * Converts bytes to padded Base64 text and back: each 3 input bytes become 4 characters, whose
 * position in ALPHABET is a 6-bit value. encode pads a short final group with "=" or "=="; decode
 * counts that padding to size its output and skip the padding bytes.
 */
package com.zalvira.cloudpan189.util;

public class Base64 {
    /**
     * A character's index here is its 6-bit value, so encode uses charAt and decode uses indexOf.
     */
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    public static byte[] decode(String data) {
        int paddingLen;
        int len = data.length();
        if (len == 0) {
            return new byte[0];
        }
        // Reads the padding from the last two characters, e.g. "QQ==" gives 2 and "TWE=" gives 1.
        if (data.charAt(len - 2) == '=') {
            paddingLen = 2;
        } else if (data.charAt(len - 1) == '=') {
            paddingLen = 1;
        } else {
            paddingLen = 0;
        }
        // Four characters carry three bytes minus the padding, e.g. "TWE=" gives (4*3)/4 - 1 = 2
        // bytes.
        int outLen = ((len * 3) / 4) - paddingLen;
        byte[] out = new byte[outLen];
        int p = 0;
        int s = 0;
        while (s < len) {
            // "=" is not in ALPHABET, so indexOf returns -1, masked to 255; those bits only reach
            // bytes that the outLen checks below leave unwritten.
            int bits = (ALPHABET.indexOf(data.charAt(s)) & 255) << 18;
            bits |= (ALPHABET.indexOf(data.charAt(s + 1)) & 255) << 12;
            bits |= (ALPHABET.indexOf(data.charAt(s + 2)) & 255) << 6;
            bits |= ALPHABET.indexOf(data.charAt(s + 3)) & 255;
            s += 4;
            // The first byte of a group is always written; the second and third are written only
            // while p is below outLen, which drops the bytes that padding stands for.
            int p2 = p + 1;
            out[p] = (byte) (bits >>> 16);
            if (p2 < outLen) {
                p = p2 + 1;
                out[p2] = (byte) ((bits >>> 8) & 255);
            } else {
                p = p2;
            }
            if (p < outLen) {
                out[p] = (byte) (bits & 255);
                p++;
            }
        }
        return out;
    }

    public static String encode(byte[] in) {
        int iLen = in.length;
        if (iLen == 0) {
            return "";
        }
        // The capacity is the exact output length, e.g. 5 bytes gives ceil(5/3)*4 = 8 characters.
        StringBuffer out = new StringBuffer(((int) Math.ceil(((double) iLen) / 3.0d)) * 4);
        int ip = 0;
        int remainder = iLen % 3;
        int oDataLen = iLen - remainder;
        while (ip < oDataLen) {
            int bits = (in[ip] & 255) << 16;
            bits |= (in[ip + 1] & 255) << 8;
            bits |= in[ip + 2] & 255;
            ip += 3;
            out.append(ALPHABET.charAt(bits >>> 18)).append(ALPHABET.charAt((bits >>> 12) & 63)).append(ALPHABET.charAt((bits >>> 6) & 63)).append(ALPHABET.charAt(bits & 63));
        }
        if (remainder == 0) {
            return out.toString();
        }
        // One leftover byte is shifted left 4 to make 12 bits, i.e. two characters plus "=="; e.g.
        // byte 77 gives 1232, indices 19 and 16.
        if (remainder == 1) {
            int bits = (in[ip] & 255) << 4;
            return out.append(ALPHABET.charAt(bits >>> 6)).append(ALPHABET.charAt(bits & 63)).append("==").toString();
        }
        // Two leftover bytes are shifted left 2 to make 18 bits, i.e. three characters plus one
        // "=".
        int bits = (((in[ip] & 255) << 8) | (in[ip + 1] & 255)) << 2;
        return out.append(ALPHABET.charAt(bits >>> 12)).append(ALPHABET.charAt((bits >>> 6) & 63)).append(ALPHABET.charAt(bits & 63)).append("=").toString();
    }
}
