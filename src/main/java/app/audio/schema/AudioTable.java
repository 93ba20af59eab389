/*
 * Reads and writes one FlatBuffers table of fourteen slots: slot 0 a string, slot 1 a byte vector,
 * the rest fixed-width numbers and booleans. Reading starts at getRootAsAudioTable or an
 * AudioTableVector element, and each getter looks up its slot through __offset, returning 0, false
 * or null when the slot is absent. Writing needs the string and byte vector built first, then
 * startFields or createAudioTable, the add methods, endTable and finishTable, in that order.
 * Reader offsets map to slots as offset = 4 + 2 × slot, so offset 4 is slot 0 and offset 30 is
 * slot 13.
 */
package app.audio.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AudioTable extends Table {

    /**
     * Wraps a vector of table offsets; __element(j) gives the address of entry j, and fieldOffset
     * follows the stored offset to the table itself.
     */
    public static final class AudioTableVector extends com.google.flatbuffers.BaseVector {
        public AudioTableVector wrap(int vector, int offset, ByteBuffer bb) {
            __reset(vector, offset, bb);
            return this;
        }

        public AudioTable itemAt(int j) {
            return itemAt(new AudioTable(), j);
        }

        /**
         * Reuses obj rather than allocating, which keeps loops over large vectors from creating
         * one object per element.
         */
        public AudioTable itemAt(AudioTable obj, int j) {
            return obj.initAt(AudioTable.fieldOffset(__element(j), bb), bb);
        }
    }

    /**
     * Calling this forces a link against that flatbuffers Constants method, so an incompatible
     * runtime fails here instead of during a read.
     */
    public static void ensureLoaded() {
        com.google.flatbuffers.Constants.FLATBUFFERS_2_0_8();
    }

    public AudioTable initAt(int startPos, ByteBuffer buffer) {
        initFrom(startPos, buffer);
        return this;
    }

    public void initFrom(int startPos, ByteBuffer buffer) {
        __reset(startPos, buffer);
    }

    /**
     * __string follows the stored offset to a length-prefixed UTF-8 string and decodes it.
     */
    public String getTitle() {
        int offsetPos = __offset(4);
        if (offsetPos != 0) {
            return __string(this.bb_pos + offsetPos);
        }
        return null;
    }

    /**
     * Views slot 0's raw bytes without decoding them, or null when the slot is absent.
     */
    public ByteBuffer titleBuffer() {
        return __vector_as_bytebuffer(4, 1);
    }

    public ByteBuffer titleBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 4, 1);
    }

    /**
     * Offset 10 is slot 3, written by addField3Long; masking the signed int with 4294967295L reads
     * it as unsigned, so stored bits of -1 come back as 4294967295.
     */
    public long getFieldUnsigned10() {
        int offsetPos = __offset(10);
        if (offsetPos != 0) {
            return this.bb.getInt(this.bb_pos + offsetPos) & 4294967295L;
        }
        return 0;
    }

    /**
     * Offset 8 is slot 2, a signed 64-bit value written by addField2Long.
     */
    public long getFieldLong8() {
        int offsetPos = __offset(8);
        if (offsetPos != 0) {
            return this.bb.getLong(this.bb_pos + offsetPos);
        }
        return 0;
    }

    /**
     * Offset 12 is slot 4, read as unsigned like getFieldUnsigned10.
     */
    public long getFieldUnsigned12() {
        int offsetPos = __offset(12);
        if (offsetPos != 0) {
            return this.bb.getInt(this.bb_pos + offsetPos) & 4294967295L;
        }
        return 0;
    }

    /**
     * Reads element j of the slot 1 byte vector as 0 to 255; j is not checked against
     * getDataLength, so callers keep it below that length.
     */
    public int getByteAt(int j) {
        int offsetPos = __offset(6);
        if (offsetPos != 0) {
            return this.bb.get(__vector(offsetPos) + j) & 0xFF;
        }
        return 0;
    }

    public ByteBuffer dataBuffer() {
        return __vector_as_bytebuffer(6, 1);
    }

    public ByteBuffer dataBuffer(ByteBuffer _bb) {
        return __vector_in_bytebuffer(_bb, 6, 1);
    }

    /**
     * Element count of the slot 1 vector, 0 when absent, which bounds the indices getByteAt
     * accepts.
     */
    public int getDataLength() {
        int offsetPos = __offset(6);
        if (offsetPos != 0) {
            return __vector_len(offsetPos);
        }
        return 0;
    }

    public com.google.flatbuffers.ByteVector getTag() {
        return getTag(new com.google.flatbuffers.ByteVector());
    }

    /**
     * Reads the same field as dataBuffer and getByteAt, returned as a com.google.flatbuffers.ByteVector, or null when it is
     * absent.
     */
    public com.google.flatbuffers.ByteVector getTag(com.google.flatbuffers.ByteVector obj) {
        int offsetPos = __offset(6);
        if (offsetPos != 0) {
            return obj.__assign(__vector(offsetPos), this.bb);
        }
        return null;
    }

    /**
     * Offset 18 is slot 7, written by addField7Short; masking with 65535 turns a stored -1 into
     * 65535.
     */
    public int getFieldShort18() {
        int offsetPos = __offset(18);
        if (offsetPos != 0) {
            return this.bb.getShort(this.bb_pos + offsetPos) & 65535;
        }
        return 0;
    }

    /**
     * Offset 30 is slot 13, the isEnable argument of createAudioTable; any nonzero byte reads as
     * true and an absent slot as false.
     */
    public boolean isEnabled() {
        int offsetPos = __offset(30);
        if (offsetPos == 0 || this.bb.get(this.bb_pos + offsetPos) == 0) {
            return false;
        }
        return true;
    }

    /**
     * Offset 26 is slot 11; offsets 20, 22 and 24 below are slots 8, 9 and 10.
     */
    public boolean getFieldBool26() {
        int offsetPos = __offset(26);
        if (offsetPos == 0 || this.bb.get(this.bb_pos + offsetPos) == 0) {
            return false;
        }
        return true;
    }

    public boolean getFieldBool20() {
        int offsetPos = __offset(20);
        if (offsetPos == 0 || this.bb.get(this.bb_pos + offsetPos) == 0) {
            return false;
        }
        return true;
    }

    public boolean getFieldBool22() {
        int offsetPos = __offset(22);
        if (offsetPos == 0 || this.bb.get(this.bb_pos + offsetPos) == 0) {
            return false;
        }
        return true;
    }

    public boolean getFieldBool24() {
        int offsetPos = __offset(24);
        if (offsetPos == 0 || this.bb.get(this.bb_pos + offsetPos) == 0) {
            return false;
        }
        return true;
    }

    /**
     * Offset 14 is slot 5, written by addField5Short.
     */
    public int getFieldShort14() {
        int offsetPos = __offset(14);
        if (offsetPos != 0) {
            return this.bb.getShort(this.bb_pos + offsetPos) & 65535;
        }
        return 0;
    }

    /**
     * Offset 28 is slot 12, written by addField12Long.
     */
    public long getFieldUnsigned28() {
        int offsetPos = __offset(28);
        if (offsetPos != 0) {
            return this.bb.getInt(this.bb_pos + offsetPos) & 4294967295L;
        }
        return 0;
    }

    /**
     * Offset 16 is slot 6, written by addField6Long.
     */
    public long getFieldLong16() {
        int offsetPos = __offset(16);
        if (offsetPos != 0) {
            return this.bb.getLong(this.bb_pos + offsetPos);
        }
        return 0;
    }

    /**
     * Adds the 32-bit offset stored at offset to offset itself, turning a relative reference into
     * an absolute buffer position.
     */
    public static int fieldOffset(int offset, ByteBuffer buffer) {
        return Table.__indirect(offset, buffer);
    }

    /**
     * Opens a table sized for slots 0 to 13; no other object may be built until endTable closes
     * it.
     */
    public static void startFields(FlatBufferBuilder builder) {
        builder.startTable(14);
    }

    /**
     * The long is cast to int, keeping its low 32 bits, so values from 0 to 4294967295 come back
     * intact through getFieldUnsigned12. A value equal to the default 0 is left out of the buffer,
     * and the reader returns 0 for it anyway.
     */
    public static void addField4Long(FlatBufferBuilder builder, long field4) {
        builder.addInt(4, (int) field4, 0);
    }

    public static void addField3Long(FlatBufferBuilder builder, long field3) {
        builder.addInt(3, (int) field3, 0);
    }

    public static void addField2Long(FlatBufferBuilder builder, long field2) {
        builder.addLong(2, field2, 0);
    }

    /**
     * Slot 0 is read back as a string, so fieldCde must be an offset the builder returned for a
     * string created before the table was opened.
     */
    public static void addField0Int(FlatBufferBuilder builder, int fieldCde) {
        builder.addOffset(0, fieldCde, 0);
    }

    /**
     * Starts a byte vector of field7 elements with 1-byte alignment rather than adding a slot; its
     * bytes must be written and the vector ended before the table begins.
     */
    public static void addFieldsCount(FlatBufferBuilder builder, int field7) {
        builder.startVector(1, field7, 1);
    }

    public static void addField10Bool(FlatBufferBuilder builder, boolean field10) {
        builder.addBoolean(10, field10, false);
    }

    public static void addField11Bool(FlatBufferBuilder builder, boolean field11) {
        builder.addBoolean(11, field11, false);
    }

    public static void addField6Long(FlatBufferBuilder builder, long field6) {
        builder.addLong(6, field6, 0);
    }

    /**
     * Casts to short, keeping the low 16 bits, so 70000 is stored as 4464 and read back by
     * getFieldShort14 as 4464.
     */
    public static void addField5Short(FlatBufferBuilder builder, int field13) {
        builder.addShort(5, (short) field13, 0);
    }

    public static void addField12Long(FlatBufferBuilder builder, long field12) {
        builder.addInt(12, (int) field12, 0);
    }

    public static void addField7Short(FlatBufferBuilder builder, int field16) {
        builder.addShort(7, (short) field16, 0);
    }

    /**
     * Slots 8 to 11 and 13 hold booleans; false equals the default and is not written.
     */
    public static void addField8Bool(FlatBufferBuilder builder, boolean field16A) {
        builder.addBoolean(8, field16A, false);
    }

    public static void addField9Bool(FlatBufferBuilder builder, boolean field16B) {
        builder.addBoolean(9, field16B, false);
    }

    public static void addField13Bool(FlatBufferBuilder builder, boolean field16C) {
        builder.addBoolean(13, field16C, false);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    /**
     * Copies message into a byte vector and returns its offset for addField1Int; like any nested
     * object, it must be created while no table is open.
     */
    public static int endWithBytes(FlatBufferBuilder builder, byte[] message) {
        return builder.createByteVector(message);
    }

    public static int endWithBuffer(FlatBufferBuilder builder, ByteBuffer message) {
        return builder.createByteVector(message);
    }

    public static AudioTable getRootAsAudioTable(ByteBuffer _bb) {
        return getRootAsAudioTable(_bb, new AudioTable());
    }

    /**
     * Forces little-endian order on the passed buffer itself, then reads the root offset at its
     * position and adds that position, so a buffer at position 0 with root offset 12 yields a
     * table at byte 12.
     */
    public static AudioTable getRootAsAudioTable(ByteBuffer _bb, AudioTable obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return obj.initAt(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    /**
     * field0 and field1 are the string and byte-vector offsets, field2 and field6 are 64-bit
     * values, field3, field4 and field12 are unsigned 32-bit values, field5 and field7 are 16-bit
     * values, and field8 to field11 and isEnable are the booleans for slots 8 to 11 and 13.
     */
    public static int createAudioTable(FlatBufferBuilder builder, int field0, int field1, long field2, long field3, long field4, int field5, long field6, int field7, boolean field8, boolean field9, boolean field10, boolean field11, long field12, boolean isEnable) {
        builder.startTable(14);
        // Fields are added from the widest to the narrowest so the table packs without padding.
        addField6Long(builder, field6);
        addField2Long(builder, field2);
        addField12Long(builder, field12);
        addField4Long(builder, field4);
        addField3Long(builder, field3);
        addField1Int(builder, field1);
        addField0Int(builder, field0);
        addField7Short(builder, field7);
        addField5Short(builder, field5);
        addField13Bool(builder, isEnable);
        addField11Bool(builder, field11);
        addField10Bool(builder, field10);
        addField9Bool(builder, field9);
        addField8Bool(builder, field8);
        return endTable(builder);
    }

    /**
     * Takes the slot count from the caller instead of fixing it at 14 as startFields does.
     */
    public static void startTable(FlatBufferBuilder builder, int numFields) {
        builder.startTable(numFields);
    }

    /**
     * Slot 1 is read back as a byte vector, so the value must be an offset from endWithBytes or
     * endWithBuffer.
     */
    public static void addField1Int(FlatBufferBuilder builder, int fieldCde_0_Status) {
        builder.addOffset(1, fieldCde_0_Status, 0);
    }

    /**
     * Writes the root offset in front of the data so getRootAsAudioTable can locate the table;
     * call it once, after endTable.
     */
    public static void finishTable(FlatBufferBuilder builder, int offset) {
        builder.finish(offset);
    }
}
