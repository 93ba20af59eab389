/*
 * Closable stream sink that writes a slice of a byte array.
 */
package app.io;

import java.io.IOException;

public interface ByteWriter extends Stream2 {
	public void write(byte[] data, int offset, int size) throws IOException;
}
