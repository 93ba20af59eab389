package app.stream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * Copies every byte written to both streams, in the order they were given.
 */
public class TeeOutputStream extends OutputStream {
    public List<OutputStream> streams;

    /**
     * Constructs a TeeOutputStream on the two given OutputStream arguments.
     */
    public TeeOutputStream(OutputStream o1, OutputStream o2) {
        streams = new LinkedList<OutputStream>();
        streams.add(o1);
        streams.add(o2);
    }

    /**
     * Write byte
     * @throws java.io.IOException if something goes wrong with the write
     * @throws java.io.IOException if the OutputStream has been closed
     */
    @Override
    public void write(int i) throws IOException {
        // If a stream throws, later streams do not get that byte. Array writes reach here one byte
        // at a time through OutputStream's defaults.
        for (OutputStream s : streams)
            s.write(i);
    }

    /**
     * Flush both streams
     * @throws java.io.IOException if something goes wrong with the flush
     */
    @Override
    public void flush() throws IOException {
        for (OutputStream s : streams)
            s.flush();
    }

    /**
     * Close both streams
     * @throws java.io.IOException if something goes wrong with the close
     */
    @Override
    public void close() throws IOException {
        IOException first = null;
        for (OutputStream s : streams) {
            try {
                s.close();
            } catch (IOException e) {
                if (first == null)
                    first = e;
            }
        }
        if (first != null)
            throw first;
    }
}
