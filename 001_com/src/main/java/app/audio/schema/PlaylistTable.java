package app.audio.schema;

import W9.i_2;
import W9.t_2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Each getter returns 0 or null when its field is absent; the timestamp and entry getters return
 * null, so check the result before use.
 */
public final class PlaylistTable extends t_2 {

    public static final class PlaylistVector extends W9.b_2 {
        public PlaylistVector wrap(int vector, int offset, ByteBuffer bb) {
            b(vector, offset, bb);
            return this;
        }

        public PlaylistTable itemAt(int j) {
            return itemAt(new PlaylistTable(), j);
        }

        public PlaylistTable itemAt(PlaylistTable obj, int j) {
            return obj.v(PlaylistTable.fieldOffset(a(j), d), d);
        }
    }

    public static void ensureLoaded() {
        W9.g_2.a();
    }

    public PlaylistTable initAt(int startPos, ByteBuffer buffer) {
        initFrom(startPos, buffer);
        return this;
    }

    public void initFrom(int startPos, ByteBuffer buffer) {
        g(startPos, buffer);
    }

    public long getFieldUnsigned4() {
        int offsetPos = d(4);
        if (offsetPos != 0) {
            return this.b.getInt(this.a + offsetPos) & 4294967295L;
        }
        return 0;
    }

    public String getName() {
        int offsetPos = d(6);
        if (offsetPos != 0) {
            return h(this.a + offsetPos);
        }
        return null;
    }

    public ByteBuffer nameBuffer() {
        return m(6, 1);
    }

    public ByteBuffer nameBuffer(ByteBuffer _bb) {
        return n(_bb, 6, 1);
    }

    public long getFieldLong8() {
        int offsetPos = d(8);
        if (offsetPos != 0) {
            return this.b.getLong(this.a + offsetPos);
        }
        return 0;
    }

    public static int fieldOffset(int offset, ByteBuffer buffer) {
        return t_2.c(offset, buffer);
    }

    public PlaylistEntry getEntry(int j) {
        return getEntry(new PlaylistEntry(), j);
    }

    /**
     * Each entry takes 4 bytes, so entry 3 is read 12 bytes past the vector start. j is not
     * range-checked; keep 0 <= j < getEntriesLength().
     */
    public PlaylistEntry getEntry(PlaylistEntry obj, int j) {
        int offsetPos = d(10);
        if (offsetPos != 0) {
            return obj.initAt(b(l(offsetPos) + (j * 4)), this.b);
        }
        return null;
    }

    public int getEntriesLength() {
        int offsetPos = d(10);
        if (offsetPos != 0) {
            return o(offsetPos);
        }
        return 0;
    }

    public PlaylistEntry.PlaylistEntryVector entriesVector() {
        return entriesVector(new PlaylistEntry.PlaylistEntryVector());
    }

    /**
     * The 4 here matches the 4-byte stride that getEntry uses.
     */
    public PlaylistEntry.PlaylistEntryVector entriesVector(PlaylistEntry.PlaylistEntryVector obj) {
        int offsetPos = d(10);
        if (offsetPos != 0) {
            return obj.wrap(l(offsetPos), 4, this.b);
        }
        return null;
    }

    public static void startPlaylist(i_2 builder) {
        builder.h0(9);
    }

    public static void addField4Int(i_2 builder, int field4) {
        builder.r(4, field4, 0);
    }

    /**
     * An empty array passes length 0 and writes no elements.
     */
    public static int createField3Vector(i_2 builder, int[] data) {
        builder.i0(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.n(data[i]);
        }
        return builder.F();
    }

    public static void addField5Int(i_2 builder, int field5) {
        builder.r(5, field5, 0);
    }

    public static void addField3Int(i_2 builder, int field7) {
        builder.o(3, field7, 0);
    }

    public static void addFlagsVector(i_2 builder, int field6) {
        builder.i0(1, field6, 1);
    }

    public static void addField7Int(i_2 builder, int field6NEW) {
        builder.r(7, field6NEW, 0);
    }

    public static void addField6Int(i_2 builder, int field8OLD) {
        builder.r(6, field8OLD, 0);
    }

    public static void addField8Int(i_2 builder, int field8NEW) {
        builder.o(8, field8NEW, 0);
    }

    /**
     * The cast keeps only the low 32 bits; getFieldUnsigned4 reads 32-bit values back as unsigned.
     */
    public static void addField0Long(i_2 builder, long field0) {
        builder.k(0, (int) field0, 0);
    }

    public static void addField1Int(i_2 builder, int field1) {
        builder.o(1, field1, 0);
    }

    public static void addField2Long(i_2 builder, long field2) {
        builder.l(2, field2, 0);
    }

    public static void startTable(i_2 builder, int numFields) {
        builder.G(numFields);
    }

    public static void addItemsVector(i_2 builder, int field6) {
        builder.i0(4, field6, 4);
    }

    public static int endTable(i_2 builder) {
        return builder.E();
    }

    public static int endWithBytes(i_2 builder, byte[] message) {
        return builder.u(message);
    }

    public static int endWithBuffer(i_2 builder, ByteBuffer message) {
        return builder.t(message);
    }

    public static PlaylistTable getRootAsPlaylist(ByteBuffer _bb) {
        return getRootAsPlaylist(_bb, new PlaylistTable());
    }

    /**
     * As in AudioTable, this changes the byte order of the caller's buffer, and the root offset is
     * relative to its position.
     */
    public static PlaylistTable getRootAsPlaylist(ByteBuffer _bb, PlaylistTable obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return obj.v(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    /**
     * Reads the same field as flagsBuffer and getAttribute. j is not range-checked; keep it below
     * getFlagsLength(). The & 0xFF turns a stored -1 into 255.
     */
    public int getFlagAt(int j) {
        int offsetPos = d(20);
        if (offsetPos != 0) {
            return this.b.get(l(offsetPos) + j) & 0xFF;
        }
        return 0;
    }

    public ByteBuffer flagsBuffer() {
        return m(20, 1);
    }

    public ByteBuffer flagsBuffer(ByteBuffer _bb) {
        return n(_bb, 20, 1);
    }

    public int getFlagsLength() {
        int offsetPos = d(20);
        if (offsetPos != 0) {
            return o(offsetPos);
        }
        return 0;
    }

    public W9.f_2 getAttribute() {
        return getAttribute(new W9.f_2());
    }

    public W9.f_2 getAttribute(W9.f_2 obj) {
        int offsetPos = d(20);
        if (offsetPos != 0) {
            return obj.f(l(offsetPos), this.b);
        }
        return null;
    }

    public Timestamp2 getTimestamp12() {
        return getTimestamp12(new Timestamp2());
    }

    /**
     * The timestamp is read at the field's own position in the table; a new Timestamp2 is
     * allocated unless obj is passed in.
     */
    public Timestamp2 getTimestamp12(Timestamp2 obj) {
        int offsetPos = d(12);
        if (offsetPos != 0) {
            return obj.initAt(this.a + offsetPos, this.b);
        }
        return null;
    }

    public Timestamp2 getTimestamp14() {
        return getTimestamp14(new Timestamp2());
    }

    public Timestamp2 getTimestamp14(Timestamp2 obj) {
        int offsetPos = d(14);
        if (offsetPos != 0) {
            return obj.initAt(this.a + offsetPos, this.b);
        }
        return null;
    }

    public Timestamp2 getTimestamp18() {
        return getTimestamp18(new Timestamp2());
    }

    public Timestamp2 getTimestamp18(Timestamp2 obj) {
        int offsetPos = d(18);
        if (offsetPos != 0) {
            return obj.initAt(this.a + offsetPos, this.b);
        }
        return null;
    }

    public Timestamp2 getTimestamp16() {
        return getTimestamp16(new Timestamp2());
    }

    public Timestamp2 getTimestamp16(Timestamp2 obj) {
        int offsetPos = d(16);
        if (offsetPos != 0) {
            return obj.initAt(this.a + offsetPos, this.b);
        }
        return null;
    }
}
