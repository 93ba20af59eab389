package com.zalvira.music.sydavik.plugin.localesource;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the scanned tree: its path, its sub-folders, the tracks right in it (audioCount)
 * and those in it and below it (audioCountIncludingChildren). The tree is kept as JSON in the
 * scan cache.
 */
public class Folder {
    public String path;
    public List<Folder> folder;
    public int audioCount;
    public int audioCountIncludingChildren;

    public Folder() {
    }

    public Folder(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<Folder> getFolder() {
        return folder;
    }

    public void setFolder(List<Folder> folder) {
        this.folder = folder;
    }

    public void addChild(Folder child) {
        if (folder == null) {
            folder = new ArrayList<>();
        }
        folder.add(child);
        audioCountIncludingChildren += child.audioCountIncludingChildren;
    }

    /**
     * Hangs sub under root's node for the storage root storagePath, making that node when root
     * has none; a sub that is the storage root itself gives the node its sub-folders and counts.
     */
    public void createLinkTree(Folder root, Folder sub, String storagePath) {
        Folder node = null;
        if (root.folder != null) {
            for (Folder f : root.folder) {
                if (storagePath.equals(f.path)) {
                    node = f;
                    break;
                }
            }
        }
        if (node == null) {
            node = new Folder(storagePath);
            root.addChild(node);
        }
        if (storagePath.equals(sub.path)) {
            if (sub.folder != null) {
                for (Folder f : sub.folder) {
                    node.addChild(f);
                }
            }
            node.audioCount += sub.audioCount;
            node.audioCountIncludingChildren += sub.audioCount;
            root.audioCountIncludingChildren += sub.audioCountIncludingChildren;
        } else {
            node.addChild(sub);
            root.audioCountIncludingChildren += sub.audioCountIncludingChildren;
        }
    }
}
