package com.zalvira.music.qr.decoder;

import android.text.TextUtils;

import com.zalvira.music.qr.QrManager;
import com.zalvira.music.qr.annotation.QrImpl;
import com.zalvira.music.sydavik.utils.Base64;
import com.zalvira.music.soundeffect.PluginDataManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** Reads what MsebV1Encoder writes back into a MsebData. */
@QrImpl(id = "hiby://plg_mseb/v1/")
public class MsebV1Decoder extends QrManager.AbsDecoder {

    public MsebV1Decoder() {
        id = "hiby://plg_mseb/v1/";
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
        ByteBuffer buffer = ByteBuffer.wrap(Base64.decode(str.substring(id.length())));
        try {
            PluginDataManager.MsebData msebData = new PluginDataManager.MsebData();
            msebData.name = readString(buffer);
            msebData.device = readString(buffer);
            msebData.description = readString(buffer);
            msebData.range = buffer.get() & 0xFF;
            msebData.datalist = readInts(buffer);
            msebData.result = readInts(buffer);
            return msebData;
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("str is malformed", e);
        }
    }

    private static String readString(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.get() & 0xFF];
        buffer.get(bytes);
        return new String(bytes);
    }

    private static List<Integer> readInts(ByteBuffer buffer) {
        int count = buffer.get() & 0xFF;
        List<Integer> values = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            values.add(buffer.getInt());
        }
        return values;
    }
}
