/*
 * Extends AsyncOutputStream to open its file lazily. The first getOutputStream call creates any
 * missing parent directories and a FileOutputStream, then stores it with setOutputStream so later
 * writes reuse the same stream.
 */
package app.netstream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.koushikdutta.async.AsyncServer;

public class FileResponseSink extends AsyncOutputStream {

    public FileResponseSink(AsyncServer server, File file) {
        super(server);

        this.file = file;
    }

    public File file;
    @Override
    public OutputStream getOutputStream() throws IOException {
        OutputStream out = super.getOutputStream();
        if (out == null) {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            setOutputStream(out);
        }
        return out;
    }
}
