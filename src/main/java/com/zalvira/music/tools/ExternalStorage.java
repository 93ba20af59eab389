package com.zalvira.music.tools;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/** The roots of the mounted storages, as paths. */
public class ExternalStorage {

    private static ExternalStorage instance;

    public static synchronized ExternalStorage getInstance() {
        if (instance == null) {
            instance = new ExternalStorage();
        }
        return instance;
    }

    public ArrayList<String> getExternalPath(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        for (File root : FileTools.initSDcardList(context)) {
            paths.add(root.getAbsolutePath());
        }
        return paths;
    }
}
