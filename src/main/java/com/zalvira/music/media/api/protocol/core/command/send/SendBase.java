package com.zalvira.music.media.api.protocol.core.command.send;

import com.zalvira.music.media.api.protocol.core.Protocol;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvCommand;
import com.zalvira.music.sdk.util.ByteUtil;

import java.io.ByteArrayOutputStream;

/**
 * Builds a frame: head(2) version(1) cmd(2) length(2) sequence(2) total(2) body check(1) tail(2);
 * the check byte sums everything before it (what MainDataReceiver verifies).
 */
public class SendBase implements SendCommand {
    protected final int cmd;
    protected final byte[] body;
    private int sequence = 1;
    private int totalSequence = 1;

    public SendBase(int cmd, byte[] body) {
        this.cmd = cmd;
        this.body = body == null ? new byte[0] : body;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setTotalSequence(int totalSequence) {
        this.totalSequence = totalSequence;
    }

    @Override
    public int getCmd() {
        return cmd;
    }

    @Override
    public boolean isMyResponse(RecvCommand response) {
        return false;
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Protocol.MIN_PACK_LEN + body.length);
        out.write(Protocol.FRAME_HEAD, 0, Protocol.FRAME_HEAD.length);
        out.write(Protocol.VERSION, 0, Protocol.VERSION.length);
        writeShort(out, cmd);
        writeShort(out, body.length);
        writeShort(out, sequence);
        writeShort(out, totalSequence);
        out.write(body, 0, body.length);
        byte[] head = out.toByteArray();
        out.write(ByteUtil.checkSum(head, 0, head.length));
        out.write(Protocol.FRAME_TAIL, 0, Protocol.FRAME_TAIL.length);
        return out.toByteArray();
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write((value >> 8) & 0xFF);
        out.write(value & 0xFF);
    }
}
