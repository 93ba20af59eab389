package app.netstream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.norsarix.y_2;

public class FileResponseSink extends AsyncOutputStream {

    public FileResponseSink(y_2 server, File file) {
        super(server);

        this.file = file;
    }

    public File file;
    /**
     * Opens the file on first use, creating parent directories first. Later calls reuse the stored
     * stream.
     */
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
