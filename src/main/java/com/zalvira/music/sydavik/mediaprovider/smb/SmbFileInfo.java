package com.zalvira.music.sydavik.mediaprovider.smb;

/**
 * A file or folder of an SMB share: its smb:// url (path), the name shown, the share's root name,
 * its size (-1 for a folder), and the cue sheet embedded in an audio file, if any.
 */
public class SmbFileInfo {
    private final boolean directory;
    private final boolean root;
    private final String name;
    private final String path;
    private final String displayPath;
    private final String rootName;
    private final long size;
    private String embeddedCueString = "";

    public SmbFileInfo(boolean directory, String name, String path, String rootName, long size) {
        this.directory = directory;
        this.root = false;
        this.name = name;
        this.path = path;
        this.displayPath = displayPathOf(path);
        this.rootName = rootName;
        this.size = size;
    }

    /**
     * The root folder of a share.
     */
    public SmbFileInfo(String rootName, String url) {
        this.directory = true;
        this.root = true;
        this.name = rootName;
        this.path = url;
        this.displayPath = "/";
        this.rootName = rootName;
        this.size = -1;
    }

    /**
     * The folder that holds the file at childPath (shown as childDisplayPath).
     */
    public SmbFileInfo(String childPath, String childDisplayPath, String rootName) {
        this.directory = true;
        this.path = parentOf(childPath);
        String display = parentOf(childDisplayPath);
        this.root = display == null || display.isEmpty() || "/".equals(display);
        this.displayPath = this.root ? "/" : display;
        this.name = this.root ? rootName : nameOf(display);
        this.rootName = rootName;
        this.size = -1;
    }

    private static String parentOf(String path) {
        if (path == null) {
            return null;
        }
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        int slash = p.lastIndexOf('/');
        return slash < 0 ? "" : p.substring(0, slash + 1);
    }

    private static String nameOf(String path) {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    /**
     * The path below the host: "smb://host/share/a/" shows as "/share/a/".
     */
    private static String displayPathOf(String url) {
        if (url == null) {
            return null;
        }
        String p = url;
        int bar = p.indexOf('|');
        if (bar >= 0) {
            p = p.substring(0, bar);
        }
        int scheme = p.indexOf("://");
        if (scheme >= 0) {
            int slash = p.indexOf('/', scheme + 3);
            p = slash < 0 ? "/" : p.substring(slash);
        }
        return p;
    }

    public boolean isDirectory() {
        return directory;
    }

    public boolean isRoot() {
        return root;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayPath() {
        return displayPath;
    }

    public String getRootName() {
        return rootName;
    }

    public long getSize() {
        return size;
    }

    public String getEmbeddedCueString() {
        return embeddedCueString;
    }

    public SmbFileInfo setEmbeddedCueString(String embeddedCueString) {
        this.embeddedCueString = embeddedCueString;
        return this;
    }
}
