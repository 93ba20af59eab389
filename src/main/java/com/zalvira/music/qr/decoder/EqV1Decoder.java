/*
 * Turns a QR string that starts with the plg_eq v1 prefix into an EqData. It removes the prefix,
 * Base64-decodes the rest, and reads three length-prefixed strings (name, device, description). It
 * then reads a count-prefixed array of 4-byte floats. Every length and count byte is read
 * unsigned, so each is 0-255. Before each read, checkRemaining throws IllegalArgumentException if
 * the input is too short.
 */
package com.zalvira.music.qr.decoder;

import android.text.TextUtils;

import com.zalvira.music.qr.QrManager;
import com.zalvira.music.qr.annotation.QrImpl;
import com.zalvira.music.sdk.util.ByteUtil;
import com.zalvira.music.sydavik.utils.Base64;
import com.zalvira.music.soundeffect.PluginDataManager;

@QrImpl(id = "hiby://plg_eq/v1/")
public class EqV1Decoder extends QrManager.AbsDecoder {

    public EqV1Decoder() {
        id = "hiby://plg_eq/v1/";
    }

    @Override
    public boolean canDecode(String str) {
        return str.startsWith(id);
    }

    @Override
    public Object onDecoded(String str) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("str is null");
        }
        str = str.substring(id.length());
        byte[] bytes = Base64.decode(str);
        int start = 0;
        checkRemaining(bytes, start, 1);
        int len = bytes[start++] & 0xFF;
        byte[] nameArray = new byte[len];
        // Checking len + 1 covers both the name bytes and the device length byte that is read
        // right after them.
        checkRemaining(bytes, start, len + 1);
        System.arraycopy(bytes, start, nameArray, 0, len);
        // start += len moves past the name and leaves start on the device length byte, which is
        // why the next check uses ++start.
        len = bytes[start += len] & 0xFF;
        byte[] deviceArray = new byte[len];
        checkRemaining(bytes, ++start, len + 1);
        System.arraycopy(bytes, start, deviceArray, 0, len);
        len = bytes[start += len] & 0xFF;
        byte[] descriptionArray = new byte[len];
        checkRemaining(bytes, ++start, len + 1);
        System.arraycopy(bytes, start, descriptionArray, 0, len);
        len = bytes[start += len] & 0xFF;
        start++;
        // Each value takes 4 bytes, so a count of 3 needs 12 remaining bytes.
        checkRemaining(bytes, start, len * 4);
        float[] valueArray = new float[len];
        for (int i = 0; i < len; i++, start += 4) {
            byte[] temp = new byte[4];
            System.arraycopy(bytes, start, temp, 0, 4);
            valueArray[i] = ByteUtil.convertToFloat(temp);
        }

        PluginDataManager.EqData eqData = new PluginDataManager.EqData();
        // new String uses the platform default charset, which is also the charset the encoder's
        // getBytes uses.
        eqData.name = new String(nameArray);
        eqData.device = new String(deviceArray);
        eqData.description = new String(descriptionArray);
        eqData.value = valueArray;

        return eqData;
    }

    private static void checkRemaining(byte[] bytes, int offset, int count) {
        if (bytes == null || offset < 0 || count < 0 || bytes.length - offset < count) {
            throw new IllegalArgumentException("str is malformed");
        }
    }
}
