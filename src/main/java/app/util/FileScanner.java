/*
 * Walks the file system to collect paths. scanPaths recurses through each given path, adds files
 * and empty or unreadable directories to paths, and returns the number visited. listChildPaths
 * lists one level of a directory, and isStorageRoot tests a path against fixed patterns.
 */
package app.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileScanner {
    public List<String> paths;

    // Returns the given count plus the number of files and directories visited;
    // files and empty or unreadable directories are added to paths.
    public final int collectPaths(File file, int depth) {
        // A directory counts once itself, then each child adds its own count; e.g. a directory
        // holding two files adds three and two paths.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null for a directory that can't be read; such a directory is
            // recorded as a leaf.
            if (files == null || files.length == 0) {
                depth += 1;
                paths.add(file.getPath());
                return depth;
            }

            depth += 1;
            for (File item : files) {
                depth = collectPaths(item, depth);
            }
        } else {
            depth += 1;
            paths.add(file.getPath());
        }
        return depth;
    }

    /**
     * Returns null for a missing root, but an empty list when the root exists and is a file or
     * can't be listed.
     */
    public List<String> listChildPaths(String root) {
        List<String> paths = new ArrayList<>();
        File rootFile = new File(root);
        if (rootFile.exists()) {
            File[] children = rootFile.listFiles();
            if (children != null) {
                for (File child : children) {
                    paths.add(child.getPath());
                }
            }
            return paths;
        }

        return null;
    }

    public int scanPaths(List<String> args) {
        // Resets paths on each call, so paths from earlier scans are dropped.
        paths = new ArrayList<>();
        File[] files = new File[args.size()];
        int depth = 0;
        for (int i = 0; i < args.size(); i++) {
            depth = collectPaths(new File(args.get(i)), depth);
        }

        for (String s: paths) {
        }
        return depth;
    }

    public boolean isStorageRoot(String path) {
        // Each check tests the start and the end, so "/storage" matches here. The last check
        // matches any path that starts and ends with a slash: e.g. "/sdcard/" gives true but
        // "/sdcard" gives false.
        if (path.endsWith("/storage") && path.startsWith("/storage")) {
            return true;
        }

        if (path.endsWith("/storage/emulated") && path.startsWith("/storage/emulated")) {
            return true;
        }

        if (path.endsWith("/") && path.startsWith("/")) {
            return true;
        }


        return false;
    }

}
