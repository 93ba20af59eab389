package com.zalvira.music.tools;

import java.util.HashMap;
import java.util.Map;

/** Keeps the models that a screen needs again after the system recreates it, by key. */
public class SaveInstanceStateObj {

    private static SaveInstanceStateObj instance;

    private final Map<String, Object> models = new HashMap<>();

    public static synchronized SaveInstanceStateObj getInstance() {
        if (instance == null) {
            instance = new SaveInstanceStateObj();
        }
        return instance;
    }

    public synchronized void saveModel(String key, Object model) {
        models.put(key, model);
    }

    public synchronized Object getModel(String key) {
        return models.get(key);
    }
}
