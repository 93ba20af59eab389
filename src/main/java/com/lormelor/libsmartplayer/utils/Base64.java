package com.lormelor.libsmartplayer.utils;

/**
 * Standard Base64 alphabet with '=' padding. No line breaks are written or accepted.
 */
public class Base64
{
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    /**
     * Translates the specified byte array into its equivalent Base64 string representation.
     *
     * @param data the byte array to translate
     *
     * @return the equivalent Base64 string representation
     *
     * @throws NullPointerException if the input is null
     */
    public static String encode(byte[] data)
    {
        int byteCount = data.length;
        if (byteCount == 0) return "";

        // Four characters per started 3-byte group, e.g. 5 bytes give 8 characters.
        StringBuffer out = new StringBuffer((int) Math.ceil(byteCount / 3.0) * 4);

        // Largest multiple of 3 not above byteCount, e.g. 7 gives 6. The tail is padded below.
        int length3 = byteCount - (byteCount % 3);

        int index = 0;
        while (index < length3)
        {
            // Packs three bytes into 24 bits. & 0xff stops negative bytes from sign-extending.
            int val = (data[index++] & 0xff) << 16 | (data[index++] & 0xff) << 8 |
                    (data[index++] & 0xff);

            out.append(ALPHABET.charAt(val >>> 18));
            out.append(ALPHABET.charAt((val >>> 12) & 0x3f));
            out.append(ALPHABET.charAt((val >>> 6) & 0x3f));
            out.append(ALPHABET.charAt(val & 0x3f));
        }

        switch (byteCount % 3)
        {
              case 0:
                  return out.toString();
              
             case 1:
                  // One leftover byte: 8 bits shifted to 12 give two 6-bit digits, then "==".
                  int valOne = (data[index] & 0xff) << 4;
                  out.append(ALPHABET.charAt(valOne >>> 6));
                  out.append(ALPHABET.charAt(valOne & 0x3f));
                  out.append("==");
                  return out.toString();
              
             default:
                  // Two leftover bytes: 16 bits shifted to 18 give three digits, then one '='.
                  int valTwo = ((data[index] & 0xff) << 8 | (data[index + 1] & 0xff)) << 2;
                  out.append(ALPHABET.charAt(valTwo >>> 12));
                  out.append(ALPHABET.charAt((valTwo >>> 6) & 0x3f));
                  out.append(ALPHABET.charAt(valTwo & 0x3f));
                  out.append('=');
                  return out.toString();
        }
    }

    /**
     * Translates the specified Base64 string into a byte array.
     *
     * @param string the Base64 string (not null)
     *
     * @return the byte array (not null)
     *
     * @throws NullPointerException if the input is null
     */
    public static byte[] decode(String string)
    {
        int length = string.length();
        if (length == 0) return new byte[0];

        // Input length must be a multiple of 4. Characters outside the alphabet are not rejected.
        int padLength = ((string.charAt(length - 2) == '=') ? 2 : ((string.charAt(length - 1) == '=') ? 1 : 0));

        // E.g. 8 characters ending in "==" give 8*3/4-2 = 4 bytes.
        byte[] buffer = new byte[length * 3 / 4 - padLength];
        int index = 0;

        for (int outIndex = 0; outIndex < length;)
        {
            // '=' is not in the alphabet. indexOf gives -1, masked to 255, but those bits only
            // reach bytes the length checks below skip.
            int value = (ALPHABET.indexOf(string.charAt(outIndex++)) & 0xff) << 18 |
                    (ALPHABET.indexOf(string.charAt(outIndex++)) & 0xff) << 12 |
                    (ALPHABET.indexOf(string.charAt(outIndex++)) & 0xff) << 6 |
                    (ALPHABET.indexOf(string.charAt(outIndex++)) & 0xff);

            buffer[index++] = (byte) (value >>> 16);
            if (index < buffer.length)
            {
                buffer[index++] = (byte) ((value >>> 8) & 0xff);
                if (index < buffer.length)
                {
                    buffer[index++] = (byte) (value & 0xff);
                }
            }
        }

        return buffer;
    }
}
