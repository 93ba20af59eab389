/*
 * Reads and writes a 16-byte FlatBuffers struct holding an unsigned 32-bit nanos at byte 0, 4
 * padding bytes, and a signed 64-bit seconds at byte 8. Structs sit inline, so TimestampVector
 * hands __element(j) straight to initAt with no offset to follow.
 */
package app.audio.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Struct;

import java.nio.ByteBuffer;

public final class Timestamp2 extends Struct {

    public static final class TimestampVector extends com.google.flatbuffers.BaseVector {
        public TimestampVector wrap(int vector, int i, ByteBuffer bb) {
            __reset(vector, i, bb);
            return this;
        }

        public Timestamp2 itemAt(int j) {
            return itemAt(new Timestamp2(), j);
        }

        public Timestamp2 itemAt(Timestamp2 obj, int j) {
            return obj.initAt(__element(j), bb);
        }
    }

    public Timestamp2 initAt(int i, ByteBuffer bb) {
        initFrom(i, bb);
        return this;
    }

    public void initFrom(int i, ByteBuffer bb) {
        __reset(i, bb);
    }

    /**
     * The builder fills from the end backward, so seconds, written first, lands at byte 8 and
     * nanos, written last, at byte 0, matching the getters; nanos keeps only its low 32 bits.
     */
    public static int createTimestamp(FlatBufferBuilder builder, long nanos, long seconds) {
        builder.prep(8, 16);
        builder.putLong(seconds);
        builder.pad(4);
        builder.putInt((int) nanos);
        return builder.offset();
    }

    public long getNanos() {
        return ((long) this.bb.getInt(this.bb_pos)) & 4294967295L;
    }

    public long getSeconds() {
        return this.bb.getLong(this.bb_pos + 8);
    }
}
