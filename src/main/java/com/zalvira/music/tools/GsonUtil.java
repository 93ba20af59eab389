package com.zalvira.music.tools;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** One Gson for the stored settings lists. */
public class GsonUtil {

    private static GsonUtil instance;

    private final Gson gson = new Gson();

    public static synchronized GsonUtil getInstance() {
        if (instance == null) {
            instance = new GsonUtil();
        }
        return instance;
    }

    public Object parseJsonStrToObj(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String parseObjToJsonStr(Object obj) {
        return gson.toJson(obj);
    }
}
