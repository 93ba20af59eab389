/*
 * Reassembles a byte stream into checksummed frames and turns each frame into a typed command
 * object. onReceive appends each chunk to a persistent 4096-byte buffer and scans it for
 * Protocol.FRAME_HEAD. It reads a two-byte data length at offsets 5 and 6 and checks the byte
 * three from the end against a checksum of the bytes before it. Complete, valid frames go to
 * ValidData. Bytes of an unfinished frame are compacted back so the next call can complete it.
 * adaptReceive then reads the two-byte command code at offset 3 and picks the RecvCommand subclass
 * for that frame.
 */
package com.zalvira.music.media.api.protocol.core;

import com.zalvira.music.media.api.protocol.core.base.DataReceiver;
import com.zalvira.music.media.api.protocol.core.base.ValidData;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvAck;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvAddToNextReq;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvAdjustVolumeReq;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvAlbumArtistDetailReq;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvAlbumDetailReq;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvArtistDetailReq;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvBase;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvCommand;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvFileListReq;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvGenreDetailReq;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvListReq;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvPlayerCurrentCoverReq;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvPlayerCurrentInfoReq;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvPlayerPlayReq;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvQueueReq;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvSeekToReq;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvSongCoverReq;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvSongDetailReq;
import com.zalvira.music.media.api.protocol.core.command.recv.RecvTogglePlayModeReq;
import com.zalvira.music.sdk.util.LogPlus;
import com.zalvira.music.sdk.util.ByteUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class MainDataReceiver implements DataReceiver<RecvCommand> {

    /**
     * Holds bytes that do not yet form a complete frame between onReceive calls. It is in write
     * mode between calls and in read mode only while a call scans it.
     */
    private final ByteBuffer mByteBuffer = ByteBuffer.allocate(4096);

    public MainDataReceiver() {
        ((Buffer) mByteBuffer).clear();
    }

    @Override
    public void onReceive(ValidData validData, byte[] buffer, int start, int len) {
        try {
            LogPlus.e("MainDataReceiver received=" + ByteUtil.bytes2HexStr(buffer, start, len));
            byte[] data = new byte[len];
            System.arraycopy(buffer, start, data, 0, len);
            try {
                // If the chunk does not fit in the remaining space, the buffer is cleared and the
                // chunk is dropped, so any partial frame already held is lost as well.
                mByteBuffer.put(data, 0, len);
            } catch (Exception e) {
                e.printStackTrace();
                ((Buffer) mByteBuffer).clear();
            }
            ((Buffer) mByteBuffer).flip();

            while (true) {
                //未处理的缓存数据
                int remaining = mByteBuffer.remaining();
                // Fewer bytes than the smallest possible frame cannot hold a frame yet, so they
                // wait for more data.
                if (remaining < Protocol.MIN_PACK_LEN) {
                    break;
                }

                ((Buffer) mByteBuffer).mark();//标记这个位置
                int markPosition = mByteBuffer.position();
                boolean valid = true;
                for (byte head : Protocol.FRAME_HEAD) {
                    if (mByteBuffer.get() != head) {
                        valid = false;
                        break;
                    }
                }
                // On a header mismatch the scan resumes one byte after the previous candidate
                // start, so bytes before a real frame are skipped one at a time.
                if (!valid) {//头部不正确
                    ((Buffer) mByteBuffer).position(markPosition + 1);
                    continue;
                }

                // The length is read with absolute gets relative to the frame start, so the
                // position does not move. The whole frame is MIN_PACK_LEN plus that data length.
                byte[] packLenArray = new byte[]{mByteBuffer.get(markPosition + 5), mByteBuffer.get(markPosition + 6)};
                int packDataLen = ByteUtil.byteToInt(packLenArray);
                int allPackLen = Protocol.MIN_PACK_LEN + packDataLen;

                //未处理的缓存数据不足
                if (remaining < allPackLen) {
                    ((Buffer) mByteBuffer).reset();
                    // Returning here still runs the finally block, whose compact keeps the partial
                    // frame, header included, for the next call.
                    return;
                }

                ((Buffer) mByteBuffer).reset();//mark标记后，始终执行reset重置数据
                // A zero data length is treated as corrupt: the buffer is cleared and scanning
                // stops for this call.
                if (packDataLen == 0) {
                    LogPlus.e("###数据异常###");
                    ((Buffer) mByteBuffer).clear();
                    return;
                }

                byte[] allPack = new byte[allPackLen];
                // The position was rewound to the frame start, so this copy includes the header.
                mByteBuffer.get(allPack);
                int crcPosition = allPack.length - 3;
                byte checkSum = allPack[crcPosition];

                // The checksum covers every byte before the checksum byte. A frame that fails the
                // check is dropped, and scanning continues after it.
                byte calcCheckSum = ByteUtil.checkSum(allPack, 0, crcPosition);
                if (calcCheckSum == checkSum) {
                    LogPlus.d("#####Valid data,allPack:" + ByteUtil.bytes2HexStr(allPack));
                    validData.add(allPack);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogPlus.e(e.getMessage(), e);
        } finally {
            // compact moves the unread bytes to the front and returns the buffer to write mode,
            // which the next put relies on.
            mByteBuffer.compact();//后续补充数据
        }
    }

    @Override
    public void resetCache() {
        ((Buffer) mByteBuffer).clear();
    }

    @Override
    public RecvCommand adaptReceive(byte[] bytes) {
        RecvCommand recvCommand = null;

        byte[] cmdBytes = new byte[2];
        System.arraycopy(bytes, 3, cmdBytes, 0, cmdBytes.length);
        int cmd = ByteUtil.byteToInt(cmdBytes);

        int bodyLen = bytes.length - 14;
        byte[] body = new byte[bodyLen];
        System.arraycopy(bytes, 11, body, 0, body.length);


        try {
            // Codes 0x1001 to 0x1005 share RecvListReq, and any code not listed becomes a
            // RecvBase. If a constructor throws, the exception is printed and null is returned.
            switch (cmd) {
                case 0x1001:
                case 0x1002:
                case 0x1003:
                case 0x1004:
                case 0x1005: {
                    recvCommand = new RecvListReq(bytes, body, cmd);
                }
                break;
                case 0x4005: {
                    recvCommand = new RecvFileListReq(bytes, body, cmd);
                }
                break;
                case 0xC001: {
                    recvCommand = new RecvAck(bytes, body, cmd);
                }
                break;
                case 0x2001: {
                    recvCommand = new RecvPlayerPlayReq(bytes, body, cmd);
                }
                break;
                case 0x1006: {
                    recvCommand = new RecvAlbumDetailReq(bytes, body, cmd);
                }
                break;
                case 0x1007: {
                    recvCommand = new RecvArtistDetailReq(bytes, body, cmd);
                }
                break;
                case 0x1008: {
                    recvCommand = new RecvAlbumArtistDetailReq(bytes, body, cmd);
                }
                break;
                case 0x100A: {
                    recvCommand = new RecvSongDetailReq(bytes, body, cmd);
                }
                break;
                case 0x1009: {
                    recvCommand = new RecvGenreDetailReq(bytes, body, cmd);
                }
                break;
                case 0x100E: {
                    recvCommand = new RecvSongCoverReq(bytes, body, cmd);
                }
                break;
                case 0x2005: {
                    recvCommand = new RecvAddToNextReq(bytes, body, cmd);
                }
                break;
                case 0x2006: {
                    recvCommand = new RecvSeekToReq(bytes, body, cmd);
                }
                break;
                case 0x2007: {
                    recvCommand = new RecvTogglePlayModeReq(bytes, body, cmd);
                }
                break;
                case 0x2009: {
                    recvCommand = new RecvAdjustVolumeReq(bytes, body, cmd);
                }
                break;
                case 0x200A: {
                    recvCommand = new RecvQueueReq(bytes, body, cmd);
                }
                break;
                case 0x200B: {
                    recvCommand = new RecvPlayerCurrentInfoReq(bytes, body, cmd);
                }
                break;
                case 0x200C: {
                    recvCommand = new RecvPlayerCurrentCoverReq(bytes, body, cmd);
                }
                break;
                default: {
                    recvCommand = new RecvBase(bytes, body, cmd);
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return recvCommand;
    }
}
