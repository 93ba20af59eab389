/*
 * Keeps a list of cache entries in memory and stores it as a JSON array in a file under the app's
 * cache directory, named by the constructor argument. replaceEntries swaps the in-memory list and
 * writes it out through saveEntries and writeFile. addEntry and clear change only memory.
 * loadEntries reads the file back on its own and returns a new list without touching entries. Each
 * entry carries an int identifier, a name, a class name string and a source-data string.
 */
package app.tidal2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.sdk.HibyMusicSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TidalCacheManager {

    /**
     * These JSON keys match CacheEntry's property names, so an object written by saveEntries can
     * be parsed back into a CacheEntry by fastjson in loadEntries.
     */
    public static String KEY_IDENTIFIER = "identifier";
    public static String KEY_NAME = "name";
    public static String KEY_BEAN_CLASS = "beanSupportClassName";
    public static String KEY_SOURCE_DATAS = "sourceDatas";
    public Context context;
    public String cacheFileName;
    public List<CacheEntry> entries = new ArrayList();


    public TidalCacheManager(Context context, String cacheFileName) {

        this.context = context;
        this.cacheFileName = cacheFileName;

    }

    public void clear() {
        entries.clear();
    }

    public final String getCacheFilePath() {
        return context.getCacheDir() + File.separator + cacheFileName;
    }

    /**
     * Returns null, not an empty list, when the file is missing, unreadable or empty, or when no
     * entry could be parsed. A JSONException partway through keeps the entries parsed before it.
     */
    public List<CacheEntry> loadEntries() {

        File file = new File(getCacheFilePath());

        if (!file.exists()) {
            return null;
        } else {

            String statusResponseString = "";
            try {
                statusResponseString = readFile(file);
            } catch (IOException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            if (TextUtils.isEmpty(statusResponseString)) {
                return null;
            }
            List resultEntries = new ArrayList<>();

            try {
                JSONArray jsonArray = new JSONArray(statusResponseString);
                JSONObject jsonObject;

                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    CacheEntry cacheEntry = JSON.parseObject(jsonObject.toString(), CacheEntry.class);
                    resultEntries.add(cacheEntry);
                }
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }

            return (resultEntries.size() == 0) ? null : resultEntries;
        }
    }

    /**
     * Reads the whole file with one read call into a buffer sized by file.length() cast to int,
     * then decodes the bytes as UTF-8.
     */
    public String readFile(File file) throws IOException {

        int length = (int) file.length();
        byte[] buff = new byte[length];
        FileInputStream fin = new FileInputStream(file);
        fin.read(buff, 0, length);
        fin.close();
        return new String(buff, "utf-8");
    }

    /**
     * Appends to memory only, and nothing is written until saveEntries runs. A repeated identifier
     * is added as a second entry, but saveEntries later writes only the first entry with that
     * identifier.
     */
    public void addEntry(int identifier, String name, String beanSupportClassName, String sourceDatas) {
        entries.add(new CacheEntry(identifier, name, beanSupportClassName, sourceDatas));
    }


    /**
     * A null list is ignored and leaves both memory and the file as they were. Otherwise the
     * list's elements replace entries and are written at once.
     */
    public void replaceEntries(List<CacheEntry> cacheEntryList) {
        if (cacheEntryList != null) {
            clear();
            entries.addAll(cacheEntryList);
            saveEntries();
        }

    }


    /**
     * Writes slot i only when some entry has identifier i, for i from 0 to entries.size() - 1, so
     * entries whose identifier is negative or not below the size are not written. Example:
     * identifiers 2, 0, 1 are written in the order 0, 1, 2. Two entries with identifiers 0 and 5
     * write only identifier 0.
     */
    public void saveEntries() {
        JSONObject jsonObject;
        int index;
        CacheEntry entry;
        JSONArray jsonArray = new JSONArray();

        // entries are written ordered by identifier, slot i holding the entry whose identifier is i
        for (int i = 0; i < entries.size(); i++) {

            index = -1;
            for (int j = 0; j < entries.size(); j++) {
                if (i == entries.get(j).getIdentifier()) {
                    index = j;
                    break;
                }
            }


            if (index != -1) {
                jsonObject = new JSONObject();
                entry = entries.get(index);

                try {
                    jsonObject.put(KEY_IDENTIFIER, entry.getIdentifier());
                    jsonObject.put(KEY_NAME, entry.getName());
                    jsonObject.put(KEY_BEAN_CLASS, entry.getBeanSupportClassName());
                    jsonObject.put(KEY_SOURCE_DATAS, entry.getSourceDatas());
                    jsonArray.put(i, jsonObject);
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }

        }
        Log.i("TidalCacheManager", jsonArray.toString());
        writeFile(jsonArray.toString());
    }

    public final void writeFile(String jsonStr) {
        try {
            // Overwrites the whole file on each call. getBytes() uses the platform default
            // charset, which is UTF-8 on Android, matching the decoding in readFile. Failures are
            // only printed, and the caller is not told.
            OutputStream outputStream = new FileOutputStream(getCacheFilePath());
            outputStream.write(jsonStr.getBytes());
            outputStream.close();
        } catch (FileNotFoundException e) {
            HibyMusicSdk.printStackTrace(e);
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }


    /**
     * One cached record. The no-argument constructor and the setters let fastjson build it when
     * loadEntries parses the file.
     */
    public static class CacheEntry {

        public int identifier;
        public String name;
        public String beanSupportClassName;
        public String sourceDatas;

        public String getBeanSupportClassName() {
            return beanSupportClassName;
        }

        public int getIdentifier() {
            return identifier;
        }

        public String getName() {
            return name;
        }

        public String getSourceDatas() {
            return sourceDatas;
        }

        public void setBeanSupportClassName(String beanSupportClassName) {
            this.beanSupportClassName = beanSupportClassName;
        }

        public void setIdentifier(int identifier) {
            this.identifier = identifier;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSourceDatas(String sourceDatas) {
            this.sourceDatas = sourceDatas;
        }


        public CacheEntry() {

        }

        public CacheEntry(int identifier, String name, String beanSupportClassName, String sourceDatas) {
            this.identifier = identifier;
            this.name = name;
            this.beanSupportClassName = beanSupportClassName;
            this.sourceDatas = sourceDatas;
        }


    }


}
