/*
 * Wraps a numeric fault code in an IOException, resolving it to a FaultType at construction and
 * printing both in the message; read() builds one from the next int of an IntSource.
 */
package app.fault;

import faults.FaultType;

import streams.IntSource;

import java.io.EOFException;
import java.io.IOException;

public class FaultException extends IOException {

    public final int code;
    public final FaultType type;

    public FaultException(int code) {
        super();
        this.code = code;
        this.type = FaultType.fromCode(code);
    }

    public static FaultException read(IntSource r) throws IOException {
        // Stays -1 if the source is at end of stream, so a truncated read still yields a
        // FaultException instead of an EOFException.
        int code = -1;
        try {
            code = r.readInt();
        } catch (EOFException ignore) {}
        return new FaultException(code);
    }

    public FaultType getType() { return type; }

    public int getCode() { return this.code; }

    @Override
    public String getMessage() {
        // The code prints as eight uppercase hex digits, so -1 shows as 0xFFFFFFFF.
        return String.format("Fault: %s (0x%08X)", getType(), getCode());
    }
}
