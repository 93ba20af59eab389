package com.zalvira.music.tools;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.event.LabelHolder;

/**
 * The folders that the media scan leaves out. An entry starting with a separator is one folder's
 * full path; an entry without is a folder name, and leaves out every folder of that name.
 */
public class HiddenFoldersStorage {

    private static final String PREFS = "hidden_folders";
    private static final String KEY = "paths";
    /** The system's sound folders, which hold no music. */
    private static final String[] DEFAULTS = {"Alarms", "Notifications", "Ringtones"};

    private static HiddenFoldersStorage instance;

    private final SharedPreferences prefs;

    private HiddenFoldersStorage(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        initialDefaultData();
    }

    /** Writes the defaults only when nothing was saved yet. */
    public synchronized void initialDefaultData() {
        if (!prefs.contains(KEY)) {
            restoreDefaultData();
        }
    }

    public static synchronized HiddenFoldersStorage getInstance(Context context) {
        if (instance == null) {
            instance = new HiddenFoldersStorage(context);
        }
        return instance;
    }

    public synchronized List<String> getAllPaths() {
        List<String> paths = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                paths.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paths;
    }

    public List<LabelHolder> getAllDataAsListByFolder() {
        List<LabelHolder> labels = new ArrayList<>();
        for (String path : getAllPaths()) {
            labels.add(new LabelHolder(path));
        }
        return labels;
    }

    public synchronized void saveData(String path) {
        List<String> paths = getAllPaths();
        if (path != null && !paths.contains(path)) {
            paths.add(path);
            write(paths);
        }
    }

    public synchronized void removeData(String path) {
        List<String> paths = getAllPaths();
        if (paths.remove(path)) {
            write(paths);
        }
    }

    public synchronized void restoreDefaultData() {
        List<String> paths = new ArrayList<>();
        for (String name : DEFAULTS) {
            paths.add(name);
        }
        write(paths);
    }

    private void write(List<String> paths) {
        prefs.edit().putString(KEY, new JSONArray(paths).toString()).apply();
    }
}
