package com.zalvira.music.sdk.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The DSP plugin chain of the audio engine: the plugins loaded into it ({@link #list}), the chain
 * of active plugins in order ({@link #activatedDsp}) and each active plugin's settings.
 * The engine's native plugin host can't be had here: this class is its plain stand-in in Java. It
 * keeps the chain and the settings, saves and loads them, and processes no sound. A plugin file
 * here is no native code: one whose text is the parameter layout that the app reads (a JSON object
 * with an "item" array, see DspManagerUtils.getDspViewLaytout) offers it as its "param_list"; any
 * other plugin offers none.
 */
public class DspUtil {

    private static final String CHAIN_FILE = "dsp_chain.json";

    private static DspUtil instance;

    /** Names of the plugins loaded into the engine, as init() reads them. */
    public List<String> list = new ArrayList<>();
    /** The active chain, in processing order. */
    public List<String> activatedDsp = new ArrayList<>();
    /** Display names of the plugins offered for download. */
    public List<String> showNameList = new ArrayList<>();

    /** Loaded plugin names and their files. */
    private final Map<String, String> loaded = new LinkedHashMap<>();
    private final List<Map<String, Object>> settings = new ArrayList<>();

    public static synchronized DspUtil getInstance() {
        if (instance == null) {
            instance = new DspUtil();
        }
        return instance;
    }

    /** Reads the loaded plugins' names into {@link #list}. */
    public void init() {
        for (String name : loaded.keySet()) {
            if (!list.contains(name)) {
                list.add(name);
            }
        }
    }

    public void addShowNameList(String name) {
        if (name != null && !showNameList.contains(name)) {
            showNameList.add(name);
        }
    }

    private static String pluginName(String path) {
        return new File(path).getName();
    }

    /** @return 0 when the plugin file was loaded, -1 when it isn't there */
    public int onLoadPlugin(String path) {
        if (path == null || !new File(path).isFile()) {
            return -1;
        }
        loaded.put(pluginName(path), path);
        return 0;
    }

    /** @return 0 when the plugin was loaded and now is not, -1 otherwise */
    public int onUnloadPlugin(String pathOrName) {
        if (pathOrName == null) {
            return -1;
        }
        String name = pluginName(pathOrName);
        if (loaded.remove(name) == null && loaded.remove(name + ".so") == null) {
            return -1;
        }
        return 0;
    }

    private boolean isLoaded(String name) {
        return loaded.containsKey(name) || loaded.containsKey(name + ".so") || list.contains(name);
    }

    /** Appends the loaded plugin name to the engine's chain; 0 on success, -1 when not loaded. */
    public int OnDspAdd(String name) {
        if (name == null || !isLoaded(name)) {
            return -1;
        }
        Map<String, Object> values = new HashMap<>();
        String path = loaded.containsKey(name) ? loaded.get(name) : loaded.get(name + ".so");
        try {
            String layout = path == null ? "" : readText(new File(path));
            new JSONObject(layout).getJSONArray("item");
            values.put("param_list", layout);
        } catch (JSONException | IOException e) {
            // a plugin without a parameter layout
        }
        settings.add(values);
        return 0;
    }

    public int OnDspRemove(int index) {
        if (index < 0 || index >= settings.size()) {
            return -1;
        }
        settings.remove(index);
        return 0;
    }

    public int OnDspMove(int to, int from) {
        if (from < 0 || from >= settings.size() || to < 0 || to >= settings.size()) {
            return -1;
        }
        settings.add(to, settings.remove(from));
        return 0;
    }

    // ---- settings of the plugin at index in the chain

    private Object get(int index, String key) {
        if (index < 0 || index >= settings.size()) {
            return null;
        }
        return settings.get(index).get(key);
    }

    private void set(int index, String key, Object value) {
        if (index >= 0 && index < settings.size()) {
            settings.get(index).put(key, value);
        }
    }

    /** A setting as text; "" when the plugin has none under key (as "param_list" of a plugin without a layout). */
    public String GetDspInfo(int index, String key) {
        Object v = get(index, key);
        return v == null ? "" : String.valueOf(v);
    }

    public int GetDspInfoInt(int index, String key) {
        Object v = get(index, key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public float GetDspInfoFloat(int index, String key) {
        Object v = get(index, key);
        return v instanceof Number ? ((Number) v).floatValue() : 0f;
    }

    public double GetDspInfoDouble(int index, String key) {
        Object v = get(index, key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0d;
    }

    public void SetDspInfo(int index, String key, String value, int length) {
        set(index, key, value == null ? null : value.substring(0, Math.min(length, value.length())));
    }

    public void SetDspInfoInt(int index, String key, int value) {
        set(index, key, value);
    }

    public void SetDspInfoFloat(int index, String key, float value) {
        set(index, key, value);
    }

    public void SetDspInfoDouble(int index, String key, double value) {
        set(index, key, value);
    }

    /** The display strings of a plugin's parameter table in the language langCode. */
    public HashMap<String, String> GetDsplayTableString(int index, String key, int langCode) {
        return new HashMap<>();
    }

    /** The plugin's display name in the language langCode; its chain name when it gives none. */
    public String GetDspDislayName(int index, String key, int langCode) {
        if (index >= 0 && index < activatedDsp.size()) {
            return activatedDsp.get(index);
        }
        return "";
    }

    // ---- the saved chain

    public static String getSavePath(Context context) {
        return new File(context.getFilesDir(), CHAIN_FILE).getAbsolutePath();
    }

    /** Writes the chain (plugin names and their settings) to path. */
    public void OnDspChainSave(String path) {
        JSONArray chain = new JSONArray();
        try {
            for (int i = 0; i < settings.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("name", i < activatedDsp.size() ? activatedDsp.get(i) : "");
                item.put("settings", new JSONObject(settings.get(i)));
                chain.put(item);
            }
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(chain.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | IOException e) {
            LogPlus.e("DspUtil save chain: " + e);
        }
    }

    /** Reads the chain saved at path back into the engine and into {@link #activatedDsp}. */
    public void OnDspChainLoad(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        try {
            JSONArray chain = new JSONArray(readText(file));
            settings.clear();
            activatedDsp.clear();
            for (int i = 0; i < chain.length(); i++) {
                JSONObject item = chain.getJSONObject(i);
                String name = item.getString("name");
                if (OnDspAdd(name) != 0) {
                    continue;
                }
                activatedDsp.add(name);
                JSONObject values = item.optJSONObject("settings");
                if (values != null) {
                    Map<String, Object> map = settings.get(settings.size() - 1);
                    for (java.util.Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        map.put(key, values.get(key));
                    }
                }
            }
        } catch (JSONException | IOException e) {
            LogPlus.e("DspUtil load chain: " + e);
        }
    }

    private static String readText(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(data, 0, n, StandardCharsets.UTF_8);
        }
    }

    /** After new plugin files came in, saves the chain so that it is loaded with them next time. */
    public void OnDspChainUpgrade(String path, String pluginNames) {
        OnDspChainSave(path);
    }

    // ---- language of the plugins' tables

    public static String getAPPLanguage(Context context) {
        return locale(context).getLanguage();
    }

    public String getAPPLanguageCurrent(Context context) {
        Locale locale = locale(context);
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    /** 0 English, 1 simplified Chinese, 2 traditional Chinese. */
    public int getLangusgecode(Context context) {
        Locale locale = locale(context);
        if (!"zh".equals(locale.getLanguage())) {
            return 0;
        }
        String country = locale.getCountry();
        return "TW".equals(country) || "HK".equals(country) || "MO".equals(country) ? 2 : 1;
    }

    private static Locale locale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault() : locale;
    }
}
