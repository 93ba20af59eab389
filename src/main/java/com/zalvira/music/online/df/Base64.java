/*
 * Converts between byte arrays and text using the standard 64-character alphabet with '=' padding.
 * decode reads four characters per group into a 24-bit value and splits it into up to three bytes.
 * encode does the reverse, packing three bytes per group and then writing any last one or two
 * bytes with padding. Both methods are static and share only the alphabet string.
 */
package com.zalvira.music.online.df;

public class Base64 {
    private final static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    public static byte[] decode(String s) {
        if (s.length() == 0) {
            return new byte[0];
        }
        // Counts trailing '=' characters; the input is expected to be a multiple of four
        // characters long, at least two.
        int delta = s.charAt( s.length() - 2 ) == '=' ? 2 : s.charAt( s.length() - 1 ) == '=' ? 1 : 0;    //判断后缀
        // For "TWE=", 4*3/4 - 1 gives 2 output bytes.
        byte[] buffer = new byte[s.length() * 3 / 4 - delta];               //存储解码后的数组空间
        int mask = 0xFF;
        int index = 0;
        for (int i = 0; i < s.length(); i += 4) {                       //每4个字符为一组(“=”在最后)
            // '=' is absent from the alphabet, so indexOf gives -1, which the mask turns into 255;
            // this only disturbs bytes that the length checks below skip.
            int c0 = ALPHABET.indexOf( s.charAt( i ) ) & mask;              //第一个字符
            int c1 = ALPHABET.indexOf( s.charAt( i + 1 ) ) & mask;          //第二个字符
            int c2 = ALPHABET.indexOf( s.charAt( i + 2 ) ) & mask;          //第三个字符
            int c3 = ALPHABET.indexOf( s.charAt( i + 3 ) ) & mask;          //第四个字符
            int n = (c0 << 18) | (c1 << 12) | (c2 << 6) | c3;               //得到一组后原数值
            int o0 = n >>> 16;                                              //获取原数值高8位
            int o1 = n >>> 8 & mask;                                        //获取原数值中8位
            int o2 = n & mask;
            buffer[index++] = (byte) o0;
            // The bounds checks drop the bytes that padding stands for in the last group.
            if (index < buffer.length) {
                buffer[index++] = (byte) o1;
            }
            if (index < buffer.length) {
                buffer[index++] = (byte) o2;
            }
        }
        return buffer;
    }

    public static String encode(byte[] deCodeResult) {
        int deCodeLen = deCodeResult.length;    //获取解码得到的数组的长度
        if (deCodeLen == 0) {                   //空数组
            return "";
        }
        // Each started group of three bytes gives four characters: 5 bytes give 8.
        int encodeLen = (int) Math.ceil( deCodeLen / 3.0 ) * 4;     //编码后的字符串长度
        StringBuffer builder = new StringBuffer( encodeLen );
        int carry = deCodeLen % 3;                                  //作为指针判断是否无法满3个一组
        // offset ends the full groups: for 5 bytes, carry is 2 and offset is 3.
        int offset = deCodeLen - carry;
        for (int i = 0; i < offset; i += 3) {                   //第一个凑满指针，每第3个字符组成一组（offset调整末尾）
            int b0 = (deCodeResult[i] & 0xFF) << 16;
            int b1 = (deCodeResult[i + 1] & 0xFF) << 8;
            int b2 = (deCodeResult[i + 2] & 0xFF);
            int b = b0 | b1 | b2;                                   //将三个合为一个24位的值
            builder.append( ALPHABET.charAt( b >>> 18 ) );          //将24位的数值右移，保留了前6位
            builder.append( ALPHABET.charAt( b >>> 12 & 0x3F ) );
            builder.append( ALPHABET.charAt( b >>> 6 & 0x3F ) );
            builder.append( ALPHABET.charAt( b & 0x3F ) );
        }
        switch (carry) {
            case 2: {                                                   //剩余两个字符
                int c0 = (deCodeResult[offset] & 0xFF) << 8;
                int c1 = (deCodeResult[offset + 1] & 0xFF);
                int c = c0 | c1;
                // Shifting 16 bits left by 2 gives 18 bits, read as three 6-bit characters.
                c <<= 2;
                builder.append( ALPHABET.charAt( c >>> 12 ) );
                builder.append( ALPHABET.charAt( c >>> 6 & 0x3F ) );
                builder.append( ALPHABET.charAt( c & 0x3F ) );
                builder.append( '=' );
                break;
            }
            case 1: {
                // Shifting 8 bits left by 4 gives 12 bits, read as two 6-bit characters.
                int d = (deCodeResult[offset] & 0xFF) << 4;
                builder.append( ALPHABET.charAt( d >>> 6 ) );
                builder.append( ALPHABET.charAt( d & 0x3F ) );
                builder.append( '=' ).append( '=' );
                break;
            }
        }
        return builder.toString();
    }
}
