/*
 * Converts between bytes and standard Base64 text, using the A–Z, a–z, 0–9, +, / alphabet and =
 * padding, with no line breaks on either side.
 */
package com.zalvira.music.sydavik.utils;

public class Base64 {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";


    /**
     * Expects a length that is a multiple of four with no whitespace; a one-character string fails
     * at charAt(-1), and other lengths run past the end in the loop.
     */
    public static byte[] decode(String str) {
        int length = str.length();
        if (length == 0) {
            return new byte[0];
        }
        int numberLineBreaks = 0;
        int sIndex = 0;

        // Counts the padding: two when the second-to-last char is '=', otherwise one when the last
        // char is.
        char c = str.charAt(length - 2);
        if (c == '=') {
            sIndex = 2;
        } else {
            c = str.charAt(length - 1);
            if (c == '=') {
                sIndex++;
            }
        }

        // Output size is three bytes per four chars minus the padding, so TQ== gives 3 - 2 = 1
        // byte.
        int eLen = (length * 3) / 4 - sIndex - numberLineBreaks;
        byte dArr[] = new byte[eLen];
        int i = 0;
        int p = 0;

        while (i < length) {
            // '=' is not in the alphabet, so indexOf returns -1, masked to 255; its bits fall only
            // into bytes that the eLen checks skip.
            int i1 = ALPHABET.indexOf(str.charAt(i++)) & 0xff;
            int i2 = ALPHABET.indexOf(str.charAt(i++)) & 0xff;
            int i3 = ALPHABET.indexOf(str.charAt(i++)) & 0xff;
            int i4 = ALPHABET.indexOf(str.charAt(i++)) & 0xff;
            int tri = (i1 << 18) | (i2 << 12) | (i3 << 6) | (i4);
            // For TQ==, T is 19 and Q is 16, so the first byte is (19 << 2) | (16 >> 4) = 77.
            dArr[p++] = (byte)(tri >>> 16);
            if (p < eLen) {
                dArr[p++] = (byte)((tri >>> 8) & 0xff);
            }
            if (p < eLen) {
                dArr[p++] = (byte)(tri & 0xff);
            }
        }

        return dArr;
    }



    public static String encode(byte[] data) {
        int sIdx = 0;

        int length = data.length;

        if (length == 0) {
            return "";
        }

        // Capacity is four chars per started group of three bytes, so 2 bytes give 4.
        StringBuffer encodedBuffer = new StringBuffer((int) (4 * Math.ceil((double) length / 3)));
        // Full three-byte groups are encoded in the loop, and the one or two leftover bytes are
        // handled below.
        int lengthModThree = length % 3;
        int roundedLen = length - lengthModThree;

        while (sIdx < roundedLen) {

            int n = ((0xFF & data[sIdx++]) << 16) | ((0xFF & data[sIdx++]) << 8) | (0xFF & data[sIdx++]);
            encodedBuffer.append(ALPHABET.charAt(n >>> 18));
            encodedBuffer.append(ALPHABET.charAt(( n >>> 12) & 0x3F));
            encodedBuffer.append(ALPHABET.charAt(( n >>> 6) & 0x3F));
            encodedBuffer.append(ALPHABET.charAt(n & 0x3F));

        }

        if (lengthModThree == 0) {

            return encodedBuffer.toString();

        } else if (lengthModThree == 1) {

            // One leftover byte is shifted to 12 bits and split into two chars: 77 gives 1232,
            // which is chars 19 and 16, so TQ==.
            int n2 = (0xFF & data[sIdx]) << 4;
            return encodedBuffer.append(ALPHABET.charAt(n2 >>> 6)).append(ALPHABET.charAt(n2 & 0x3F))
                    .append("==").toString();

        } else {

            // Two leftover bytes are shifted to 18 bits and give three chars: 77 and 97 give
            // 79236, which is chars 19, 22 and 4, so TWE=.
            int n3 = ((0xFF & data[sIdx++]) << 8) | (0xFF & data[sIdx]);
            n3 <<= 2;
            return encodedBuffer.append(ALPHABET.charAt(n3 >>> 12)).append(ALPHABET.charAt(( n3 >>> 6) & 0x3F))
                    .append(ALPHABET.charAt(n3 & 0x3F)).append("=").toString();
        }
    }
}
