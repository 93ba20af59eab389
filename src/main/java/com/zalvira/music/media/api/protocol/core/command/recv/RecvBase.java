package com.zalvira.music.media.api.protocol.core.command.recv;

import com.zalvira.music.media.api.protocol.core.ParameterGetter;
import com.zalvira.music.sdk.util.ByteUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A received frame: head(2) version(1) cmd(2) length(2) sequence(2) total(2) body check(1) tail(2).
 * A request's body is a JSON object whose keys are the controller's @RequestParam names.
 */
public class RecvBase implements RecvCommand, ParameterGetter {
    protected final byte[] allPack;
    protected final byte[] body;
    protected final int cmd;
    private JSONObject params;

    public RecvBase(byte[] allPack, byte[] body, int cmd) {
        this.allPack = allPack;
        this.body = body;
        this.cmd = cmd;
    }

    @Override
    public int getCmd() {
        return cmd;
    }

    @Override
    public byte[] getAllPack() {
        return allPack;
    }

    public byte[] getBody() {
        return body;
    }

    public int getSequence() {
        return ByteUtil.byteToInt(new byte[]{allPack[7], allPack[8]});
    }

    public int getTotalSequence() {
        return ByteUtil.byteToInt(new byte[]{allPack[9], allPack[10]});
    }

    /** The body's value for key, or null when the body holds none (or is no JSON object). */
    @Override
    public Object getValue(String key) {
        if (params == null) {
            try {
                params = new JSONObject(new String(body, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                params = new JSONObject();
            }
        }
        Object value = params.opt(key);
        return value == JSONObject.NULL ? null : value;
    }
}
