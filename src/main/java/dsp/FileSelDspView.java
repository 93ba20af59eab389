package dsp;

import java.util.ArrayList;

/**
 * A file chooser, limited to some file types and a size.
 */
public class FileSelDspView extends LinkedDspSetting {
    public final ArrayList<String> fileTypes;
    public final long sizeLimit;

    public FileSelDspView(String title, int height, int width, String name, int top, int left, String type, String link,
                          ArrayList<String> fileTypes, String dataType, long sizeLimit, boolean isPlugin, String pluginName) {
        super(title, height, width, name, dataType, link, type, top, left, null, isPlugin, pluginName);
        this.fileTypes = fileTypes;
        this.sizeLimit = sizeLimit;
    }

    public ArrayList<String> getFileTypes() {
        return fileTypes;
    }

    public long getSizeLimit() {
        return sizeLimit;
    }
}
