/*
 * Reads and builds a FlatBuffers playlist table with nine field slots: a 32-bit value, a name
 * string, a 64-bit value, a vector of AudioTable entries, four inline Timestamp2 structs and a
 * byte vector. Reading starts at getRootAsPlaylist; each getter then looks up its slot's vtable
 * offset and falls back to 0 or null. Slot index i is read at vtable offset 4 + 2*i, so the
 * entries field added at index 3 is read at offset 10, and flags at index 8 at offset 20. Building
 * opens the table with startPlaylist, calls add methods by index, then closes it with endTable.
 */
package app.audio.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Each getter returns 0 or null when its field is absent; the timestamp and entry getters return
 * null, so check the result before use.
 */
public final class PlaylistTable extends Table {

    /**
     * Iterates a vector of playlist tables whose elements are 4-byte offsets to each table.
     */
    public static final class PlaylistVector extends com.google.flatbuffers.BaseVector {
        public PlaylistVector wrap(int vector, int offset, ByteBuffer bb) {
            __reset(vector, offset, bb);
            return this;
        }

        public PlaylistTable itemAt(int j) {
            return itemAt(new PlaylistTable(), j);
        }

        public PlaylistTable itemAt(PlaylistTable obj, int j) {
            // __element gives element j's position, and fieldOffset follows the offset stored
            // there to the start of the referenced table.
            return obj.initAt(PlaylistTable.fieldOffset(__element(j), bb), bb);
        }
    }

    /**
     * The referenced library method only exists in a matching FlatBuffers runtime, so a mismatch
     * fails at link time instead of misreading data.
     */
    public static void ensureLoaded() {
        com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
    }

    /**
     * Repoints this object at another table in the buffer, so one instance can be reused while
     * reading many tables.
     */
    public PlaylistTable initAt(int startPos, ByteBuffer buffer) {
        initFrom(startPos, buffer);
        return this;
    }

    public void initFrom(int startPos, ByteBuffer buffer) {
        __reset(startPos, buffer);
    }

    public long getFieldUnsigned4() {
        int offsetPos = __offset(4);
        if (offsetPos != 0) {
            return this.bb.getInt(this.bb_pos + offsetPos) & 4294967295L;
        }
        return 0;
    }

    public String getName() {
        int offsetPos = __offset(6);
        if (offsetPos != 0) {
            // __string follows the stored offset to a length-prefixed UTF-8 string and decodes it,
            // which allocates a new String on each call.
            return __string(this.bb_pos + offsetPos);
        }
        return null;
    }

    /**
     * Returns a view of the raw name bytes without decoding them, or null when the name is absent.
     */
    public ByteBuffer nameBuffer() {
        return __vector_as_bytebuffer(6, 1);
    }

    public ByteBuffer nameBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 6, 1);
    }

    public long getFieldLong8() {
        int offsetPos = __offset(8);
        if (offsetPos != 0) {
            // Read as signed 64-bit, with no masking.
            return this.bb.getLong(this.bb_pos + offsetPos);
        }
        return 0;
    }

    /**
     * Adds the int stored at offset to offset itself, giving the absolute position of the table it
     * points to.
     */
    public static int fieldOffset(int offset, ByteBuffer buffer) {
        return Table.__indirect(offset, buffer);
    }

    public AudioTable getEntry(int j) {
        return getEntry(new AudioTable(), j);
    }

    /**
     * Each entry takes 4 bytes, so entry 3 is read 12 bytes past the vector start. j is not
     * range-checked; keep 0 <= j < getEntriesLength().
     */
    public AudioTable getEntry(AudioTable obj, int j) {
        int offsetPos = __offset(10);
        if (offsetPos != 0) {
            return obj.initAt(__indirect(__vector(offsetPos) + (j * 4)), this.bb);
        }
        return null;
    }

    public int getEntriesLength() {
        int offsetPos = __offset(10);
        if (offsetPos != 0) {
            // Use this count as the loop bound for getEntry.
            return __vector_len(offsetPos);
        }
        return 0;
    }

    public AudioTable.AudioTableVector entriesVector() {
        return entriesVector(new AudioTable.AudioTableVector());
    }

    /**
     * The 4 here matches the 4-byte stride that getEntry uses.
     */
    public AudioTable.AudioTableVector entriesVector(AudioTable.AudioTableVector obj) {
        int offsetPos = __offset(10);
        if (offsetPos != 0) {
            return obj.wrap(__vector(offsetPos), 4, this.bb);
        }
        return null;
    }

    public static void startPlaylist(FlatBufferBuilder builder) {
        // Slots 0 through 8 match the vtable offsets 4 through 20 that the getters read.
        builder.startTable(9);
    }

    public static void addField4Int(FlatBufferBuilder builder, int field4) {
        // Timestamp structs are stored inline, so the offset passed here must come from a
        // Timestamp2.createTimestamp call made just before this one. A 0 offset is treated as the
        // default and writes nothing.
        builder.addStruct(4, field4, 0);
    }

    /**
     * An empty array passes length 0 and writes no elements.
     */
    public static int createField3Vector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        // The builder writes from back to front, so adding elements in reverse leaves data[0] as
        // element 0 when read.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static void addField5Int(FlatBufferBuilder builder, int field5) {
        builder.addStruct(5, field5, 0);
    }

    public static void addField3Int(FlatBufferBuilder builder, int field7) {
        builder.addOffset(3, field7, 0);
    }

    /**
     * Starts a vector of byte elements; the caller adds that many bytes and ends it before
     * startPlaylist, because the builder rejects a vector started while a table is open.
     */
    public static void addFlagsVector(FlatBufferBuilder builder, int field6) {
        builder.startVector(1, field6, 1);
    }

    public static void addField7Int(FlatBufferBuilder builder, int field6NEW) {
        builder.addStruct(7, field6NEW, 0);
    }

    public static void addField6Int(FlatBufferBuilder builder, int field8OLD) {
        builder.addStruct(6, field8OLD, 0);
    }

    public static void addField8Int(FlatBufferBuilder builder, int field8NEW) {
        // Expects the offset of a finished byte vector, such as one returned by endWithBytes,
        // which getFlagAt reads through vtable offset 20.
        builder.addOffset(8, field8NEW, 0);
    }

    /**
     * The cast keeps only the low 32 bits; getFieldUnsigned4 reads 32-bit values back as unsigned.
     */
    public static void addField0Long(FlatBufferBuilder builder, long field0) {
        builder.addInt(0, (int) field0, 0);
    }

    public static void addField1Int(FlatBufferBuilder builder, int field1) {
        builder.addOffset(1, field1, 0);
    }

    public static void addField2Long(FlatBufferBuilder builder, long field2) {
        builder.addLong(2, field2, 0);
    }

    public static void startTable(FlatBufferBuilder builder, int numFields) {
        builder.startTable(numFields);
    }

    public static void addItemsVector(FlatBufferBuilder builder, int field6) {
        // The 4-byte elements and 4-byte alignment match the offset stride that getEntry and
        // entriesVector use.
        builder.startVector(4, field6, 4);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    /**
     * Despite the name, this only creates a byte vector and returns its offset; the table still
     * has to be closed with endTable.
     */
    public static int endWithBytes(FlatBufferBuilder builder, byte[] message) {
        return builder.createByteVector(message);
    }

    public static int endWithBuffer(FlatBufferBuilder builder, ByteBuffer message) {
        return builder.createByteVector(message);
    }

    public static PlaylistTable getRootAsPlaylist(ByteBuffer _bb) {
        // Allocates a new PlaylistTable on every call; pass one in to reuse it.
        return getRootAsPlaylist(_bb, new PlaylistTable());
    }

    /**
     * As in AudioTable, this changes the byte order of the caller's buffer, and the root offset is
     * relative to its position.
     */
    public static PlaylistTable getRootAsPlaylist(ByteBuffer _bb, PlaylistTable obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return obj.initAt(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    /**
     * Reads the same field as flagsBuffer and getAttribute. j is not range-checked; keep it below
     * getFlagsLength(). The & 0xFF turns a stored -1 into 255.
     */
    public int getFlagAt(int j) {
        int offsetPos = __offset(20);
        if (offsetPos != 0) {
            return this.bb.get(__vector(offsetPos) + j) & 0xFF;
        }
        return 0;
    }

    public ByteBuffer flagsBuffer() {
        return __vector_as_bytebuffer(20, 1);
    }

    public ByteBuffer flagsBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 20, 1);
    }

    public int getFlagsLength() {
        int offsetPos = __offset(20);
        if (offsetPos != 0) {
            return __vector_len(offsetPos);
        }
        return 0;
    }

    public com.google.flatbuffers.ByteVector getAttribute() {
        return getAttribute(new com.google.flatbuffers.ByteVector());
    }

    public com.google.flatbuffers.ByteVector getAttribute(com.google.flatbuffers.ByteVector obj) {
        int offsetPos = __offset(20);
        if (offsetPos != 0) {
            return obj.__assign(__vector(offsetPos), this.bb);
        }
        return null;
    }

    /**
     * Returns null when timestamp slot 4 is absent; each call without an argument allocates a new
     * Timestamp2.
     */
    public Timestamp2 getTimestamp12() {
        return getTimestamp12(new Timestamp2());
    }

    /**
     * The timestamp is read at the field's own position in the table; a new Timestamp2 is
     * allocated unless obj is passed in.
     */
    public Timestamp2 getTimestamp12(Timestamp2 obj) {
        int offsetPos = __offset(12);
        if (offsetPos != 0) {
            return obj.initAt(this.bb_pos + offsetPos, this.bb);
        }
        return null;
    }

    /**
     * Same as getTimestamp12, but reads slot 5.
     */
    public Timestamp2 getTimestamp14() {
        return getTimestamp14(new Timestamp2());
    }

    public Timestamp2 getTimestamp14(Timestamp2 obj) {
        int offsetPos = __offset(14);
        if (offsetPos != 0) {
            return obj.initAt(this.bb_pos + offsetPos, this.bb);
        }
        return null;
    }

    /**
     * Reads slot 7, at vtable offset 18.
     */
    public Timestamp2 getTimestamp18() {
        return getTimestamp18(new Timestamp2());
    }

    public Timestamp2 getTimestamp18(Timestamp2 obj) {
        int offsetPos = __offset(18);
        if (offsetPos != 0) {
            return obj.initAt(this.bb_pos + offsetPos, this.bb);
        }
        return null;
    }

    /**
     * Reads slot 6, at vtable offset 16.
     */
    public Timestamp2 getTimestamp16() {
        return getTimestamp16(new Timestamp2());
    }

    public Timestamp2 getTimestamp16(Timestamp2 obj) {
        int offsetPos = __offset(16);
        if (offsetPos != 0) {
            return obj.initAt(this.bb_pos + offsetPos, this.bb);
        }
        return null;
    }
}
