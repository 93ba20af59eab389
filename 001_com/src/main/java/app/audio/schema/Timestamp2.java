package app.audio.schema;

import W9.i_2;
import W9.s_2;

import java.nio.ByteBuffer;

public final class Timestamp2 extends s_2 {

    public static final class TimestampVector extends W9.b_2 {
        public TimestampVector wrap(int vector, int i, ByteBuffer bb) {
            b(vector, i, bb);
            return this;
        }

        public Timestamp2 itemAt(int j) {
            return itemAt(new Timestamp2(), j);
        }

        public Timestamp2 itemAt(Timestamp2 obj, int j) {
            return obj.initAt(a(j), d);
        }
    }

    public Timestamp2 initAt(int i, ByteBuffer bb) {
        initFrom(i, bb);
        return this;
    }

    public void initFrom(int i, ByteBuffer bb) {
        b(i, bb);
    }

    /**
     * nanos comes before seconds; both are long, so swapped arguments still compile. The cast
     * keeps 32 bits, so 4294967296 nanos reads back as 0.
     */
    public static int createTimestamp(i_2 builder, long nanos, long seconds) {
        builder.U(8, 16);
        builder.a0(seconds);
        builder.T(4);
        builder.Z((int) nanos);
        return builder.S();
    }

    public long getNanos() {
        // Unsigned: nanos is read from the first 4 bytes, and seconds from 8 bytes further in.
        return ((long) this.b.getInt(this.a)) & 4294967295L;
    }

    public long getSeconds() {
        return this.b.getLong(this.a + 8);
    }
}
