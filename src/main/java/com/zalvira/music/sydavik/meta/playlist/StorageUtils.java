package com.zalvira.music.sydavik.meta.playlist;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the device's storages: the internal one first, then the mounted SD cards and USB drives.
 */
public class StorageUtils {

    /**
     * The root folders of all mounted storages.
     */
    public static List<File> initSDcardList(Context context) {
        List<File> roots = new ArrayList<>();
        File internal = Environment.getExternalStorageDirectory();
        if (internal != null) {
            roots.add(internal);
        }
        for (StorageModelInfo info : getExtarlStorageModleList(context)) {
            File root = new File(info.getPath());
            if (!roots.contains(root)) {
                roots.add(root);
            }
        }
        return roots;
    }

    public static String[] initSDcardPathList(Context context) {
        List<File> roots = initSDcardList(context);
        String[] paths = new String[roots.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = roots.get(i).getAbsolutePath();
        }
        return paths;
    }

    /**
     * The mounted removable storages.
     */
    public static List<StorageModelInfo> getExtarlStorageModleList(Context context) {
        List<StorageModelInfo> list = new ArrayList<>();
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (sm == null) {
            return list;
        }
        for (StorageVolume volume : sm.getStorageVolumes()) {
            if (!volume.isRemovable() || !Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                continue;
            }
            File dir = volume.getDirectory();
            if (dir == null) {
                continue;
            }
            String name = volume.getDescription(context);
            boolean usb = name != null && name.toUpperCase().contains("USB");
            list.add(new StorageModelInfo(dir.getAbsolutePath(), name, !usb, usb));
        }
        return list;
    }
}
