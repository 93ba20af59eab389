package davmodel;

import com.thegrizzlylabs.sardineandroid.DavResource;

/**
 * A file or folder that the server listed.
 */
public class DavFile {
    private final DavResource resource;

    public DavFile(DavResource resource) {
        this.resource = resource;
    }

    public String getName() {
        return resource.getName();
    }

    public String getPath() {
        return resource.getPath();
    }

    public boolean isDirectory() {
        return resource.isDirectory();
    }

    public long getSize() {
        Long length = resource.getContentLength();
        return length == null ? 0 : length;
    }
}
