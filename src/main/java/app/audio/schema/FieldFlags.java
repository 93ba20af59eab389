/*
 * Bit masks 1, 2 and 4, one bit each, combinable by OR.
 */
package app.audio.schema;

public final class FieldFlags {
    public static final int FLAG_BIT_0 = 1;
    public static final int FLAG_BIT_1 = 2;
    public static final int FLAG_BIT_2 = 4;
}
