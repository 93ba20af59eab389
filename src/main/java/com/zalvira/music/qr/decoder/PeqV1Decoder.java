/*
 * Turns a QR string with the plg_peq v1 prefix into a PeqData. The Base64 body holds three
 * strings, each preceded by a one-byte length, then a fixed 144-byte block. That block is a 4-byte
 * pre-amp float followed by exactly ten 14-byte band records. Each length byte is checked on its
 * own before it is read, and then its bytes are checked. A short input throws
 * IllegalArgumentException.
 */
package com.zalvira.music.qr.decoder;

import android.text.TextUtils;

import com.zalvira.music.qr.QrManager;
import com.zalvira.music.qr.annotation.QrImpl;
import com.zalvira.music.sdk.util.ByteUtil;
import com.zalvira.music.sydavik.utils.Base64;
import com.zalvira.music.soundeffect.PluginDataManager;

import java.util.ArrayList;
import java.util.List;

@QrImpl(id = "hiby://plg_peq/v1/")
public class PeqV1Decoder extends QrManager.AbsDecoder {

    public PeqV1Decoder() {
        id = "hiby://plg_peq/v1/";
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
        PluginDataManager.PeqData dhConfigExtra = new PluginDataManager.PeqData();
        byte[] bytes = Base64.decode(str);
        int offset = 0;
        checkRemaining(bytes, offset, 1);
        int len = bytes[offset++] & 0xFF; //控制在0-255
        byte[] name = new byte[len];
        checkRemaining(bytes, offset, len);
        System.arraycopy(bytes, offset, name, 0, len);
        dhConfigExtra.name = new String(name);
        offset += len;

        checkRemaining(bytes, offset, 1);
        len = bytes[offset++] & 0xFF; //控制在0-255
        byte[] device = new byte[len];
        checkRemaining(bytes, offset, len);
        System.arraycopy(bytes, offset, device, 0, len);
        dhConfigExtra.device = new String(device);
        offset += len;

        checkRemaining(bytes, offset, 1);
        len = bytes[offset++] & 0xFF; //控制在0-255
        byte[] description = new byte[len];
        checkRemaining(bytes, offset, len);
        System.arraycopy(bytes, offset, description, 0, len);
        dhConfigExtra.description = new String(description);
        offset += len;

        // One check covers the whole fixed block, 4 + 10 × 14 = 144 bytes, so the band loop reads
        // without further checks. Any bytes after the block are ignored.
        checkRemaining(bytes, offset, 4 + 10 * 14);
        byte[] temp;
        temp = new byte[4];
        System.arraycopy(bytes, offset, temp, 0, 4);
        dhConfigExtra.pre_amp = ByteUtil.convertToFloat(temp);
        offset += 4;
        List<PluginDataManager.BandItem> bands = new ArrayList<>();
        dhConfigExtra.bands = bands;
        // The band count is fixed at 10 and is not read from the data.
        for (int i = 0; i < 10; i++) {
            PluginDataManager.BandItem item = new PluginDataManager.BandItem();
            bands.add(item);
            // Within each band, byte 0 is the filter, bytes 1-4 are freq, byte 5 is on, bytes 6-9
            // are gain and bytes 10-13 are q.
            item.filter = bytes[offset++];

            temp = new byte[4];
            System.arraycopy(bytes, offset, temp, 0, 4);
            item.freq = ByteUtil.convertToFloat(temp);
            offset += 4;

            item.on = bytes[offset++];

            temp = new byte[4];
            System.arraycopy(bytes, offset, temp, 0, 4);
            item.gain = ByteUtil.convertToFloat(temp);
            offset += 4;

            temp = new byte[4];
            System.arraycopy(bytes, offset, temp, 0, 4);
            item.q = ByteUtil.convertToFloat(temp);
            offset += 4;
        }
        return dhConfigExtra;
    }

    /**
     * The check is written as length minus offset, so a large count cannot overflow the
     * comparison.
     */
    private static void checkRemaining(byte[] bytes, int offset, int count) {
        if (bytes == null || offset < 0 || count < 0 || bytes.length - offset < count) {
            throw new IllegalArgumentException("str is malformed");
        }
    }
}
