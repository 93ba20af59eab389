package com.zalvira.music.smartlink.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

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

    /** The text of the file, read as UTF-8; null when reading it fails after it was opened. */
    public static String readFileTOString(File file) throws FileNotFoundException {
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            return null;
        }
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
