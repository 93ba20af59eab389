/*
 * Writes an EqData into the byte layout that EqV1Decoder reads. It writes three length-prefixed
 * strings, then a count byte followed by 4-byte floats. generateContent then puts the plg_eq v1
 * prefix in front of the Base64 of those bytes.
 */
package com.zalvira.music.qr.encoder;

import android.text.TextUtils;

import com.zalvira.music.qr.QrManager;
import com.zalvira.music.qr.annotation.QrImpl;
import com.zalvira.music.sydavik.utils.Base64;
import com.zalvira.music.soundeffect.PluginDataManager;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

@QrImpl(id = "hiby://plg_eq/v1/")
public class EqV1Encoder extends QrManager.AbsEncoder {

    public EqV1Encoder() {
        id = "hiby://plg_eq/v1/";
    }

    @Override
    public String generateContent(byte[] body) {
        return id + Base64.encode(body);
    }

    @Override
    public byte[] toBytes(Object obj) throws Exception {
        PluginDataManager.EqData eqData = null;
        if (obj instanceof PluginDataManager.EqData) {
            eqData = (PluginDataManager.EqData) obj;
        }
        // Any object that is not an EqData, null included, is rejected here.
        if (eqData == null) {
            throw new Exception("eqData is null");
        }
        String tempStr;
        byte[] tempArray;
        float[] valueArray;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // A null or empty string is written as a single zero length byte.
        tempStr = TextUtils.isEmpty(eqData.name) ? "" : eqData.name;
        tempArray = fit(tempStr.getBytes());
        // write(int) keeps only the low 8 bits. Each string is cut to at most 255 bytes, and the
        // value array must hold at most 255 entries, or the decoder reads the fields after it at
        // the wrong offsets.
        bos.write(tempArray.length);
        bos.write(tempArray);

        tempStr = TextUtils.isEmpty(eqData.device) ? "" : eqData.device;
        tempArray = fit(tempStr.getBytes());
        bos.write(tempArray.length);
        bos.write(tempArray);

        tempStr = TextUtils.isEmpty(eqData.description) ? "" : eqData.description;
        tempArray = fit(tempStr.getBytes());
        bos.write(tempArray.length);
        bos.write(tempArray);

        // value must not be null, or the length read throws NullPointerException.
        valueArray = eqData.value;
        bos.write(valueArray.length);
        for (float value : valueArray) {
            // ByteBuffer writes big-endian by default, so 1.0f becomes the bytes 3F 80 00 00.
            tempArray = ByteBuffer.allocate(4)
                    .putFloat(value).array();
            bos.write(tempArray);
        }

        bos.close();
        return bos.toByteArray();
    }
}
