/*
 * Closable stream sink that accepts its data as a ByteBuffer.
 */
package app.io;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface BufferWriter extends Stream2 {
	public void writeBuffer(ByteBuffer data) throws IOException;
}
