/*
 * Plain holder for a song's name, remote URL and local path, with a getter and a setter for each
 * field.
 */
package app.download;

public class SongEntry {
    /**
     * The constructor sets all three fields; none is checked for null.
     */
    public SongEntry(String name, String url, String localPath) {
        super();
        this.name = name;
        this.url = url;
        this.localPath = localPath;
    }

    public String name;
    public String url;
    public String localPath;

    public String getLocalPath() {
        return localPath;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

}
