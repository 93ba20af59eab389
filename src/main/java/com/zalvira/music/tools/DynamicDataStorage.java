/*
 * Keeps strings in a private SharedPreferences file, each under a key made of a fixed prefix plus
 * a numeric id taken from a persisted counter, through one lazily created shared instance.
 * saveData hands out ids in increasing order, getData and deleteData address single items by id,
 * and the bulk readers scan every stored key for the prefix, so their order is unspecified.
 */
package com.zalvira.music.tools;

import app.event.LabelHolder;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DynamicDataStorage {
    private static final String SHARED_PREFS_NAME = "DynamicDataStorage";
    /**
     * Holds the next id to hand out; reads as 0 when absent.
     */
    private static final String KEY_ID_COUNTER = "IdCounter";
    private static final String PREFIX_DATA_KEY = "DataKey_";

    private static DynamicDataStorage instance;
    private Context context;
    private SharedPreferences sharedPreferences;

    private DynamicDataStorage(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized DynamicDataStorage getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the long-lived instance does not hold an
            // Activity.
            instance = new DynamicDataStorage(context.getApplicationContext());
        }
        return instance;
    }

    // 方法来存储一个数据项，使用计数器作为它的唯一标识符
    public void saveData(String data) {
        // Example: counter 3 stores the item under DataKey_3 and sets the counter to 4 in the same
        // edit.
        int currentId = sharedPreferences.getInt(KEY_ID_COUNTER, 0);
        String dataKey = PREFIX_DATA_KEY + currentId;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(dataKey, data);
        editor.putInt(KEY_ID_COUNTER, currentId + 1);
        editor.apply();
    }

    // 方法来根据标识符获取数据
    public String getData(int id) {
        String dataKey = PREFIX_DATA_KEY + id;
        return sharedPreferences.getString(dataKey, null);
    }

    // 方法来删除单个数据项
    public void deleteData(int id) {
        String dataKey = PREFIX_DATA_KEY + id;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(dataKey);
        // The counter moves back only when the newest id is deleted: with counter 5, deleting 4
        // sets it to 4 so the next save reuses id 4; deleting 2 leaves a gap.
        if (id == sharedPreferences.getInt(KEY_ID_COUNTER, 0) - 1) {
            editor.putInt(KEY_ID_COUNTER, id); // 更新计数器
        }
        editor.apply();
    }

    // 方法来删除所有数据
    public void clearAllData() {
        // This also removes the counter, so ids restart at 0.
        sharedPreferences.edit().clear().apply();
    }

    // 方法来按值删除数据
    public void deleteDataByValue(String data) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Every prefixed key holding an equal value is removed, while the counter is left
        // unchanged.
        for (String key : sharedPreferences.getAll().keySet()) {
            if (key.startsWith(PREFIX_DATA_KEY)) {
                String value = sharedPreferences.getString(key, null);
                if (value != null && value.equals(data)) {
                    editor.remove(key);
                }
            }
        }
        editor.apply();
    }

    public Set<String> getAllData() {
        Set<String> dataItems = sharedPreferences.getAll().keySet();
        Set<String> filteredItems = new HashSet<>();
        for (String key : dataItems) {
            if (key.startsWith(PREFIX_DATA_KEY)) {
                // Equal values collapse into one entry.
                filteredItems.add(sharedPreferences.getString(key, null));
            }
        }
        return filteredItems;
    }
    public List<LabelHolder> getAllDataAsListByFolder() {
        Set<String> dataItems = sharedPreferences.getAll().keySet();
        List<LabelHolder> filteredItems = new ArrayList<>();
        for (String key : dataItems) {
            // Unlike getAllData, duplicates are kept and null values are skipped.
            if (key.startsWith(PREFIX_DATA_KEY)) {
                String itemToAdd = sharedPreferences.getString(key, null);
                if (itemToAdd != null) {
                    LabelHolder resInfo = new LabelHolder(itemToAdd);
                    filteredItems.add(resInfo);
                }
            }
        }
        return filteredItems;
    }
    public List<String> getAllPaths() {
        Set<String> allData = getAllData();
        // The copy keeps the set's collapsed duplicates and unspecified order.
        return new ArrayList<>(allData);
    }
}
