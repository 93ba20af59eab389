/*
 * Gives format detection a byte source that it can read one byte at a time and rewind.
 * ByteSourceAccessor either walks a given array range or fills its fixed buffer from a stream on
 * demand. reset returns to the start offset, so each candidate format sees the same prefix.
 * createMatchResult wraps every byte fetched so far, together with the stream, so reading can
 * continue after those bytes.
 */
package format.detect;

import com.fasterxml.jackson.core.JsonFactory;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public interface InputAccessor
{   
	public byte nextByte() throws IOException;
    public boolean hasMoreBytes() throws IOException;

    public void reset();

    public static class ByteSourceAccessor implements InputAccessor
    {
        public final InputStream inputStream;
        public final byte[] buffer;
        public final int startOffset;
        public int position;
        public int endOffset;

        public ByteSourceAccessor(InputStream in, byte[] buffer) {
            inputStream = in;
            this.buffer = buffer;
            startOffset = 0;
            position = 0;
            endOffset = 0;
        }

        /**
         * position is left at its default of 0, the same as startOffset.
         */
        public ByteSourceAccessor(byte[] bytes) {
            inputStream = null;
            buffer = bytes;
            startOffset = 0;
            endOffset = bytes.length;
        }

        public ByteSourceAccessor(byte[] bytes, int start, int length) {
            inputStream = null;
            buffer = bytes;
            position = start;
            startOffset = start;
            endOffset = start + length;
        }

        @Override
        public byte nextByte() throws IOException {
            // With a stream, an exhausted window first triggers a refill. EOFException is thrown
            // only when no more bytes can be obtained.
            if (position >= endOffset) {
                if (!hasMoreBytes()) {
                    throw new EOFException("Failed auto-detect: could not read more than "+position
                    		+" bytes (max buffer size: "+buffer.length+")");
                }
            }
            return buffer[position++];
        }

        @Override
        public boolean hasMoreBytes() throws IOException {
            if (position < endOffset) {
                return true;
            }
            if (inputStream == null) {
            	return false;
            }
            
            // A full buffer stops reading even if the stream has more. For example, once 64 bytes
            // fill a 64-byte buffer, this returns false.
            final int space = buffer.length - position;
            if (space < 1) {
            	return false;
            }
            
            int count = inputStream.read(buffer, position, space);
            // read returns -1 at end of stream, which falls through to false.
            if (count > 0) { // may be -1 or 0
                endOffset += count;
                return true;
            }
            return false;
        }

        public DataFormatMatch createMatchResult(JsonFactory format, MatchStrength strength) {
            // The length covers every byte fetched, including bytes that only some formats
            // examined.
            return new DataFormatMatch(inputStream, buffer, startOffset, (endOffset-startOffset), format, strength);
        }

        @Override
        public void reset() {
            position = startOffset;
        }
    }
}
