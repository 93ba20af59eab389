package com.zalvira.music.qr.encoder;

import android.text.TextUtils;

import com.zalvira.music.qr.QrManager;
import com.zalvira.music.qr.annotation.QrImpl;
import com.zalvira.music.sydavik.utils.Base64;
import com.zalvira.music.soundeffect.PluginDataManager;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * MSEB (sound effect) backups: name, device and description as in EqV1Encoder, then the range
 * byte, then the data list and the result list, each as a count byte and 4-byte big-endian ints.
 */
@QrImpl(id = "hiby://plg_mseb/v1/")
public class MsebV1Encoder extends QrManager.AbsEncoder {

    public MsebV1Encoder() {
        id = "hiby://plg_mseb/v1/";
    }

    @Override
    public String generateContent(byte[] body) {
        return id + Base64.encode(body);
    }

    @Override
    public byte[] toBytes(Object obj) throws Exception {
        PluginDataManager.MsebData msebData = null;
        if (obj instanceof PluginDataManager.MsebData) {
            msebData = (PluginDataManager.MsebData) obj;
        }
        if (msebData == null) {
            throw new Exception("msebData is null");
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        writeString(bos, msebData.name);
        writeString(bos, msebData.device);
        writeString(bos, msebData.description);
        bos.write(msebData.range);
        writeInts(bos, msebData.datalist);
        writeInts(bos, msebData.result);
        bos.close();
        return bos.toByteArray();
    }

    private static void writeString(ByteArrayOutputStream bos, String value) throws Exception {
        byte[] bytes = fit((TextUtils.isEmpty(value) ? "" : value).getBytes());
        bos.write(bytes.length);
        bos.write(bytes);
    }

    private static void writeInts(ByteArrayOutputStream bos, List<Integer> values) throws Exception {
        int count = values == null ? 0 : values.size();
        bos.write(count);
        for (int i = 0; i < count; i++) {
            bos.write(ByteBuffer.allocate(4).putInt(values.get(i)).array());
        }
    }
}
