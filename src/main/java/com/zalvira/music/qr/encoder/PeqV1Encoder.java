/*
 * Writes a PeqData into the byte layout that PeqV1Decoder reads. It writes three length-prefixed
 * strings, then pre_amp as a 4-byte big-endian float. After that come 14 bytes per band: filter,
 * freq, on, gain and q. generateContent puts the plg_peq v1 prefix in front of the Base64 of those
 * bytes.
 */
package com.zalvira.music.qr.encoder;

import android.text.TextUtils;

import com.zalvira.music.qr.QrManager;
import com.zalvira.music.qr.annotation.QrImpl;
import com.zalvira.music.sydavik.utils.Base64;
import com.zalvira.music.soundeffect.PluginDataManager;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

@QrImpl(id = "hiby://plg_peq/v1/")
public class PeqV1Encoder extends QrManager.AbsEncoder {

    public PeqV1Encoder() {
        id = "hiby://plg_peq/v1/";
    }

    @Override
    public String generateContent(byte[] body) {
        return id + Base64.encode(body);
    }

    @Override
    public byte[] toBytes(Object obj) throws Exception {
        PluginDataManager.PeqData dhConfigExtra = null;
        if (obj instanceof PluginDataManager.PeqData) {
            dhConfigExtra = (PluginDataManager.PeqData) obj;
        }
        if (dhConfigExtra == null) {
            throw new RuntimeException("peqData is null");
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Unlike device and description, name is not checked for empty, so it must be non-null.
        byte[] temp = fit(dhConfigExtra.name.getBytes());
        bos.write(temp.length);
        bos.write(temp);

        temp = TextUtils.isEmpty(dhConfigExtra.device) ? new byte[0] : fit(dhConfigExtra.device.getBytes());
        bos.write(temp.length);
        bos.write(temp);

        temp = TextUtils.isEmpty(dhConfigExtra.description) ? new byte[0] : fit(dhConfigExtra.description.getBytes());
        bos.write(temp.length);
        bos.write(temp);

        temp = ByteBuffer.allocate(4).putFloat((float) dhConfigExtra.pre_amp).array();
        bos.write(temp);

        // The decoder always reads exactly ten bands, so bands should hold ten entries. With fewer
        // the decode fails, and with more the extra entries are ignored.
        for (PluginDataManager.BandItem item : dhConfigExtra.bands) {
            // write(int) keeps only the low 8 bits, so filter and on each take one byte.
            bos.write(item.filter);
            byte[] freqTemp = ByteBuffer.allocate(4).putFloat((float) item.freq).array();
            bos.write(freqTemp);

            bos.write(item.on);
            byte[] gainTemp = ByteBuffer.allocate(4).putFloat((float) item.gain).array();
            bos.write(gainTemp);

            byte[] qTemp = ByteBuffer.allocate(4).putFloat((float) item.q).array();
            bos.write(qTemp);
        }

        bos.close();
        return bos.toByteArray();
    }
}
