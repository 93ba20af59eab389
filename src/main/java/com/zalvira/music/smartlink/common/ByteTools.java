/*
 * Converts between ints, longs and shorts and fixed-width big-endian byte arrays, and moves whole
 * byte arrays to and from files. Each conversion pair is meant to be used together: the writer
 * puts the most significant byte at index 0 and the matching reader rebuilds the value in the same
 * order. The file helpers catch I/O failures themselves and only print a stack trace, so
 * File2Bytes reports failure as a null result and bytes2File reports nothing at all.
 */
package com.zalvira.music.smartlink.common;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ByteTools {
    /**
     * 把int转byte[] 高位在前，低位在后
     * 
     * @param i
     * @return byte[]
     */
    public static byte[] int2TwoBytes(int i) {
        byte[] result = new byte[2];
        // Only the low 16 bits survive: 300 becomes {0x01, 0x2C}, and 65836 gives the same two
        // bytes because bit 16 is dropped.
        result[0] = (byte) ((i >> 8) & 0xFF);
        result[1] = (byte) ((i >> 0) & 0xFF);
        return result;
    }


    /**
     * 把byte[]转int 高位在前，低位在后
     * 
     * @param bytes
     * @return int
     */
    public static int twoBytes2int(byte[] bytes) {
        int result = 0;
        // Masking each byte with 0xFF stops sign extension, so the result is always 0 to 65535;
        // {0x01, 0x2C} reads back as 300 and {0xFF, 0xFF} as 65535, not -1. An array shorter than
        // two bytes throws ArrayIndexOutOfBoundsException.
        result = ((bytes[0] & 0xFF) << 8) | ((bytes[1] & 0xFF) << 0);
        return result;
    }


    /**
     * 把int转byte[] 高位在前，低位在后
     * 
     * @param i
     * @return byte[]
     */
    public static byte[] int2FourBytes(int i) {
        byte[] result = new byte[4];
        // Shifts of 24, 16, 8 and 0 place the bytes most significant first, so 300 becomes {0x00,
        // 0x00, 0x01, 0x2C}; negative values keep their two's complement bits, and -1 gives four
        // 0xFF bytes.
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) ((i >> 0) & 0xFF);
        return result;
    }


    /**
     * 把byte[]转int 高位在前，低位在后
     * 
     * @param bytes
     * @return int
     */
    public static int fourBytes2int(byte[] bytes) {
        int result = 0;
        // The top byte shifted by 24 lands in the sign bit, so {0xFF, 0xFF, 0xFF, 0xFF} returns
        // -1; this lets the pair with int2FourBytes round-trip every int.
        result = ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8)
                | ((bytes[3] & 0xFF) << 0);
        return result;
    }


    /**
     * 把long转byte[] 高位在前，低位在后
     * 
     * @param i
     * @return byte[]
     */
    @SuppressWarnings("unused")
    public static byte[] long2FourBytes(long i) {
        byte[] result = new byte[4];
        // offset runs 32, 24, 16, 8 and k is offset minus 8, so the shifts are 24, 16, 8, 0 while
        // j - 4 indexes 0 to 3; any bits above the lowest 32 of the long are dropped.
        for (int offset = 32, j = 4; offset > 0; offset -= 8, j++) {
            int k = offset - 8;
            result[j - 4] = (byte) ((i >> k) & 0xFF);
        }
        return result;
    }


    /**
     * 把byte[]转long 高位在前，低位在后
     * 
     * @param bytes
     * @return long
     */
    @SuppressWarnings("unused")
    public static long fourBytes2Long(byte[] bytes) {
        long result = 0;
        for (int i = 0; i < 4; i++) {
            // Each pass shifts the running value left one byte and ORs in the next masked byte;
            // the long result is never negative, so {0xFF, 0xFF, 0xFF, 0xFF} gives 4294967295
            // where fourBytes2int gives -1.
            result = (result << 8) | (bytes[i] & 0xFF);
        }
        return result;
    }


    /**
     * 把short转byte[] 高位在前，低位在后
     * 
     * @param i
     * @return byte[]
     */
    @SuppressWarnings("unused")
    public static byte[] short2TwoBytes(short i) {
        byte[] result = new byte[2];
        result[0] = (byte) (i >> 8);
        result[1] = (byte) (i >> 0);
        return result;
    }


    /**
     * 把byte[]转short 高位在前，低位在后
     * 
     * @param bytes
     * @return short
     */
    @SuppressWarnings("unused")
    public static short twoBytes2Short(byte[] bytes) {
        short result = 0;
        // bytes[0] is left unmasked, but its sign-extended upper bits fall outside the 16 kept by
        // the short cast, so {0xFF, 0x38} gives -200.
        result = (short) ((bytes[0] << 8) | (bytes[1] & 0xFF));
        return result;
    }


    /**
     * 把File转换成byte[]
     */
    public static byte[] File2Bytes(String filePathName) {
        byte[] result = null;
        try {
            File file = new File(filePathName);
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = -1;
            // Reads in 1024-byte chunks until read returns -1, so a file of any size is gathered
            // into baos, and an empty file yields a zero-length array.
            while ((len = in.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            in.close();
            baos.close();
            result = baos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Stays null when the file cannot be opened or read, because result is only assigned after
        // the whole file has been copied.
        return result;
    }


    /**
     * 把byte[]转换成File
     */
    public static void bytes2File(byte[] buffer, String filePath, String fileName) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            File filePathCreate = new File(filePath);
            // Missing directories in filePath are created before the file is opened; an existing
            // file with the same name is overwritten.
            if (!filePathCreate.exists()) {
                filePathCreate.mkdirs();
            }

            File file = new File(filePath + File.separator + fileName);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // bos is closed before fos so its buffered bytes are flushed into fos first; closing
            // fos afterwards has no further effect once bos has closed it.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

}
