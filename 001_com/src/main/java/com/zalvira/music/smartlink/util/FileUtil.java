package com.zalvira.music.smartlink.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Files that the link transfers: bytes written out, text read in, a cache folder emptied. */
public class FileUtil {

    /** Writes data to the file at path, making its folder; false when it can't. */
    public static boolean writeBytesToFile(byte[] data, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeBytesToFile(byte[] data, File file) {
        return writeBytesToFile(data, file.getPath());
    }

    /** The text of the file, read as UTF-8; null when it can't be read. */
    public static String readFileTOString(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFileTOString(String path) {
        return readFileTOString(new File(path));
    }

    /** Deletes the files and folders inside dir, and keeps dir. */
    public static void deleteFileInDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteFileInDir(child);
            }
            child.delete();
        }
    }

    public static void deleteFileInDir(String dir) {
        deleteFileInDir(dir == null ? null : new File(dir));
    }
}
