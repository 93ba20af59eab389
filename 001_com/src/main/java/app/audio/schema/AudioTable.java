package app.audio.schema;

import W9.i_2;
import W9.t_2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Each getter returns a fixed default (0, false or null) when its field is absent, so an absent
 * field and a stored zero look the same to callers.
 */
public final class AudioTable extends t_2 {

    public static final class AudioTableVector extends W9.b_2 {
        public AudioTableVector wrap(int vector, int offset, ByteBuffer bb) {
            b(vector, offset, bb);
            return this;
        }

        public AudioTable itemAt(int j) {
            return itemAt(new AudioTable(), j);
        }

        /**
         * Pass the same obj across a loop to avoid one allocation per element; the one-argument
         * overload allocates on every call.
         */
        public AudioTable itemAt(AudioTable obj, int j) {
            return obj.v(AudioTable.fieldOffset(a(j), d), d);
        }
    }

    public static void ensureLoaded() {
        W9.g_2.a();
    }

    public AudioTable initAt(int startPos, ByteBuffer buffer) {
        initFrom(startPos, buffer);
        return this;
    }

    public void initFrom(int startPos, ByteBuffer buffer) {
        g(startPos, buffer);
    }

    public String getTitle() {
        // A zero position means the title is absent, and null is returned.
        int offsetPos = d(4);
        if (offsetPos != 0) {
            return h(this.a + offsetPos);
        }
        return null;
    }

    public ByteBuffer titleBuffer() {
        return m(4, 1);
    }

    public ByteBuffer titleBuffer(ByteBuffer _bb) {
        return n(_bb, 4, 1);
    }

    public long getFieldUnsigned10() {
        int offsetPos = d(10);
        if (offsetPos != 0) {
            // The mask reads the 32-bit value as unsigned: stored bits 0xFFFFFFFF come back as
            // 4294967295, not -1.
            return this.b.getInt(this.a + offsetPos) & 4294967295L;
        }
        return 0;
    }

    public long getFieldLong8() {
        int offsetPos = d(8);
        if (offsetPos != 0) {
            return this.b.getLong(this.a + offsetPos);
        }
        return 0;
    }

    public long getFieldUnsigned12() {
        int offsetPos = d(12);
        if (offsetPos != 0) {
            return this.b.getInt(this.a + offsetPos) & 4294967295L;
        }
        return 0;
    }

    /**
     * j is not range-checked here; keep 0 <= j < getDataLength(). The & 0xFF turns a stored byte
     * -1 into 255.
     */
    public int getByteAt(int j) {
        int offsetPos = d(6);
        if (offsetPos != 0) {
            return this.b.get(l(offsetPos) + j) & 0xFF;
        }
        return 0;
    }

    public ByteBuffer dataBuffer() {
        return m(6, 1);
    }

    public ByteBuffer dataBuffer(ByteBuffer _bb) {
        return n(_bb, 6, 1);
    }

    public int getDataLength() {
        int offsetPos = d(6);
        if (offsetPos != 0) {
            return o(offsetPos);
        }
        return 0;
    }

    public W9.f_2 getTag() {
        return getTag(new W9.f_2());
    }

    /**
     * Reads the same field as dataBuffer and getByteAt, returned as a W9.f_2, or null when it is
     * absent.
     */
    public W9.f_2 getTag(W9.f_2 obj) {
        int offsetPos = d(6);
        if (offsetPos != 0) {
            return obj.f(l(offsetPos), this.b);
        }
        return null;
    }

    public int getFieldShort18() {
        int offsetPos = d(18);
        if (offsetPos != 0) {
            // Read as unsigned 16-bit: a stored -1 comes back as 65535.
            return this.b.getShort(this.a + offsetPos) & 65535;
        }
        return 0;
    }

    public boolean isEnabled() {
        int offsetPos = d(30);
        // True only when the field is present and its byte is non-zero.
        if (offsetPos == 0 || this.b.get(this.a + offsetPos) == 0) {
            return false;
        }
        return true;
    }

    public boolean getFieldBool26() {
        int offsetPos = d(26);
        if (offsetPos == 0 || this.b.get(this.a + offsetPos) == 0) {
            return false;
        }
        return true;
    }

    public boolean getFieldBool20() {
        int offsetPos = d(20);
        if (offsetPos == 0 || this.b.get(this.a + offsetPos) == 0) {
            return false;
        }
        return true;
    }

    public boolean getFieldBool22() {
        int offsetPos = d(22);
        if (offsetPos == 0 || this.b.get(this.a + offsetPos) == 0) {
            return false;
        }
        return true;
    }

    public boolean getFieldBool24() {
        int offsetPos = d(24);
        if (offsetPos == 0 || this.b.get(this.a + offsetPos) == 0) {
            return false;
        }
        return true;
    }

    public int getFieldShort14() {
        int offsetPos = d(14);
        if (offsetPos != 0) {
            return this.b.getShort(this.a + offsetPos) & 65535;
        }
        return 0;
    }

    public long getFieldUnsigned28() {
        int offsetPos = d(28);
        if (offsetPos != 0) {
            return this.b.getInt(this.a + offsetPos) & 4294967295L;
        }
        return 0;
    }

    public long getFieldLong16() {
        int offsetPos = d(16);
        if (offsetPos != 0) {
            return this.b.getLong(this.a + offsetPos);
        }
        return 0;
    }

    public static int fieldOffset(int offset, ByteBuffer buffer) {
        return t_2.c(offset, buffer);
    }

    /**
     * The 14 matches createAudioTable; the add methods use indices 0 through 13.
     */
    public static void startFields(i_2 builder) {
        builder.h0(14);
    }

    /**
     * The cast keeps only the low 32 bits, so 4294967296 is written as 0.
     */
    public static void addField4Long(i_2 builder, long field4) {
        builder.k(4, (int) field4, 0);
    }

    public static void addField3Long(i_2 builder, long field3) {
        builder.k(3, (int) field3, 0);
    }

    public static void addField2Long(i_2 builder, long field2) {
        builder.l(2, field2, 0);
    }

    public static void addField0Int(i_2 builder, int fieldCde) {
        builder.o(0, fieldCde, 0);
    }

    public static void addFieldsCount(i_2 builder, int field7) {
        builder.i0(1, field7, 1);
    }

    public static void addField10Bool(i_2 builder, boolean field10) {
        builder.b(10, field10, false);
    }

    public static void addField11Bool(i_2 builder, boolean field11) {
        builder.b(11, field11, false);
    }

    public static void addField6Long(i_2 builder, long field6) {
        builder.l(6, field6, 0);
    }

    /**
     * The cast keeps only the low 16 bits: 65536 becomes 0 and 65535 becomes -1.
     */
    public static void addField5Short(i_2 builder, int field13) {
        builder.p(5, (short) field13, 0);
    }

    public static void addField12Long(i_2 builder, long field12) {
        builder.k(12, (int) field12, 0);
    }

    public static void addField7Short(i_2 builder, int field16) {
        builder.p(7, (short) field16, 0);
    }

    public static void addField8Bool(i_2 builder, boolean field16A) {
        builder.b(8, field16A, false);
    }

    public static void addField9Bool(i_2 builder, boolean field16B) {
        builder.b(9, field16B, false);
    }

    public static void addField13Bool(i_2 builder, boolean field16C) {
        builder.b(13, field16C, false);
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

    public static AudioTable getRootAsAudioTable(ByteBuffer _bb) {
        return getRootAsAudioTable(_bb, new AudioTable());
    }

    /**
     * Changes the byte order of the caller's buffer, and it stays changed after return. The root
     * offset is relative to the position: at position 16, a stored 12 puts the table at 28.
     */
    public static AudioTable getRootAsAudioTable(ByteBuffer _bb, AudioTable obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return obj.v(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    /**
     * The parameter order differs from the order of the add calls below, so match arguments by
     * name, not by position. isEnable goes to index 13.
     */
    public static int createAudioTable(i_2 builder, int field0, int field1, long field2, long field3, long field4, int field5, long field6, int field7, boolean field8, boolean field9, boolean field10, boolean field11, long field12, boolean isEnable) {
        builder.h0(14);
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

    public static void startTable(i_2 builder, int numFields) {
        builder.G(numFields);
    }

    public static void addField1Int(i_2 builder, int fieldCde_0_Status) {
        builder.o(1, fieldCde_0_Status, 0);
    }

    public static void finishTable(i_2 builder, int offset) {
        builder.K(offset);
    }
}
