/*
 * Stores and restores parametric EQ presets in shared preferences through a lazily created
 * singleton. One preference entry holds the preset list as JSON of names and checked flags. Each
 * preset's own JSON sits in an entry keyed by its name, and a reserved "__temp__" entry can hold a
 * replacement for the flat default preset. Callers load the list, pick the checked item, then read
 * and parse that name's JSON into PeqData; saving writes the preset JSON and the list separately.
 * All JSON here uses the one-letter field names set by the SerializedName annotations.
 */
package com.zalvira.music.soundeffect;

import com.zalvira.music.R;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SydaVikApplication;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PeqDataManager {
    /**
     * Preference key for the serialized list of PeqDataItemInfo; each preset body lives under a
     * different key, its own name.
     */
    private static final String PEQ_DATA_ON_LOCAL_KEY = "PEQ_DATA_ON_LOCAL_KEY";
    /**
     * Preference key read by initNonePeqData; JSON stored under this name replaces the built-in
     * flat preset.
     */
    private static final String TEMP_PEQ_DATA_KEY = "__temp__";

    private PeqDataManager() {

    }

    /**
     * Holder idiom: the JVM creates the instance on first access to this class, so getInstance
     * needs no locking.
     */
    public static class InstanceHolder {
        private static final PeqDataManager instance = new PeqDataManager();

        private InstanceHolder() {
        }
    }

    public static PeqDataManager getInstance() {
        return PeqDataManager.InstanceHolder.instance;
    }

    /**
     * Removes only the list entry; each preset's JSON under its own name and the "__temp__" entry
     * stay in preferences.
     */
    public void deletePeqDatas() {
        ShareprefenceTool.getInstance().delete(PEQ_DATA_ON_LOCAL_KEY, SydaVikApplication.getInstance());
    }

    /**
     * Position 0 (first item checked, or nothing checked) and -1 (null or empty list) both yield
     * the default preset without reading a named entry. If the third item is checked, the position
     * is 2, so that item's name is looked up and its JSON parsed. When the name has no stored
     * JSON, readPeqData gives null and Gson returns null for it. Parse errors are not caught here.
     */
    public PeqData getCurrentSelectedPeqData(List<PeqDataItemInfo> items) {
        if (getCurrentSelectedPeqDataItemPosition(items) <= 0) {

            return getInstance().initNonePeqData();
        }
        // Non-null here, because a position above 0 means a checked item exists.
        PeqDataItemInfo info = getCurrentSelectedPeqDataItem(items);
        String json = readPeqData(info.name);
        Gson gon = new Gson();
        return gon.fromJson(json, PeqData.class);
    }

    /**
     * Returns -1 for a null or empty list and the index of the first checked item otherwise. When
     * nothing is checked it returns 0, matching the fallback in getCurrentSelectedPeqDataItem.
     */
    private int getCurrentSelectedPeqDataItemPosition(List<PeqDataItemInfo> items) {

        if (items == null || items.isEmpty()) {
            return -1;
        }

        int index = -1;
        for (PeqDataItemInfo item : items) {
            index++;
            // Only the first checked item counts; later checked items are ignored, as in
            // getCurrentSelectedPeqDataItem.
            if (item.ischecked) {
                return index;
            }
        }
        return 0;
    }

    /**
     * When nothing is checked, this sets ischecked on item 0 and returns it. The caller's list is
     * therefore changed, and a later savePeqDatasToLocal persists that choice.
     */
    public PeqDataItemInfo getCurrentSelectedPeqDataItem(List<PeqDataItemInfo> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }


        PeqDataItemInfo info = null;
        for (PeqDataItemInfo item : items) {
            if (item.ischecked) {
                info = item;
                break;
            }
        }
        if (info == null) {
            info = items.get(0);
            info.ischecked = true;
        }

        return info;
    }

    /**
     * Unlike getCurrentSelectedPeqData, parse errors are caught and logged, giving null; a name
     * with no stored entry also gives null.
     */
    public PeqData getPeqData(String name) {

        PeqData data = null;
        try {
            String peqDataJson = readPeqData(name);
            LogPlus.d("###peqDataJson:" + peqDataJson);
            Gson gson = new Gson();
            data = gson.fromJson(peqDataJson, PeqData.class);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return data;
    }

    /**
     * Returns the "__temp__" preset if it is stored and parses to non-null. Otherwise it builds a
     * flat one: ten bands at roughly doubling frequencies from 31 to 16000, each with gain 0, q
     * 0.2, on 0 and filter 0, plus pre_amp 0 and a name taken from the peq_none string resource. A
     * new object is built on each call.
     */
    public PeqData initNonePeqData() {
        PeqData primalData = null;
        String anySaveData = readPeqData(TEMP_PEQ_DATA_KEY);
        if (!TextUtils.isEmpty(anySaveData)) {
            Gson gon = new Gson();
            primalData = gon.fromJson(anySaveData, PeqData.class);
        }

        if (primalData == null) {
            primalData = new PeqData();
            primalData.name = SydaVikApplication.getInstance().getString(R.string.peq_none);
            primalData.pre_amp = 0.0;

            List<BandItem> items = (primalData.bands = new ArrayList<>());
            int[] frq = new int[]{31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};
            for (int fequency : frq) {
                BandItem bandItem = new BandItem();
                bandItem.filter = 0;
                bandItem.freq = fequency;
                bandItem.on = 0;
                bandItem.gain = 0.0;
                bandItem.q = 0.2;
                items.add(bandItem);
            }
        }

        return primalData;
    }

    /**
     * Tries Gson first with the annotated names. It then falls back to a manual org.json pass that
     * reads the same "a" (name) and "b" (checked) keys. If both passes throw, an empty list is
     * returned.
     */
    public List<PeqDataItemInfo> loadPeqDataListFromLocal() {
        List<PeqDataItemInfo> itemInfos = new ArrayList<>();

        String source = ShareprefenceTool.getInstance().getStringShareprefence(PEQ_DATA_ON_LOCAL_KEY, SydaVikApplication.getInstance(), "");
        try {
            Gson gson = new Gson();
            Type itemsType = new TypeToken<List<PeqDataItemInfo>>() {
            }.getType();
            return gson.fromJson(source, itemsType);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            // fail to parse with gson
        }

        try {
            JSONArray jsonArray = new JSONArray(source);
            List<PeqDataItemInfo> parsedInfos = new ArrayList<>(jsonArray.length());
            for (int index = 0, count = jsonArray.length(); index < count; index++) {
                // A cast failure or a missing key throws here, and the catch below then drops
                // every item parsed so far.
                JSONObject jsonObject = (JSONObject) jsonArray.get(index);
                PeqDataItemInfo peqDataItemInfo = new PeqDataItemInfo();
                peqDataItemInfo.name = jsonObject.getString("a");
                peqDataItemInfo.ischecked = jsonObject.getBoolean("b");
                parsedInfos.add(peqDataItemInfo);
            }
            return parsedInfos;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return itemInfos;
        }

    }

    /**
     * Maps an empty or absent entry to null, so callers test for null rather than for an empty
     * string.
     */
    public String readPeqData(String name) {
        String ret = ShareprefenceTool.getInstance().getStringShareprefence(name, SydaVikApplication.getInstance(), "");
        if (TextUtils.isEmpty(ret)) {
            return null;
        }
        return ret;
    }

    /**
     * Stores value verbatim with the name itself as the preference key. Presets therefore share
     * one key space with PEQ_DATA_ON_LOCAL_KEY and "__temp__"; saving under "__temp__" sets the
     * default that initNonePeqData returns.
     */
    public void savePeqData(String name, String value) {
        ShareprefenceTool.getInstance().setStringSharedPreference(name, value, SydaVikApplication.getInstance());
    }

    /**
     * Rewrites the whole list entry; there is no per-item update.
     */
    public void savePeqDatasToLocal(List<PeqDataItemInfo> items) {
        Gson gson = new Gson();
        String value = gson.toJson(items);
        ShareprefenceTool.getInstance().setStringSharedPreference(PEQ_DATA_ON_LOCAL_KEY, value, SydaVikApplication.getInstance());
    }

    /**
     * Preset body. The band count is not enforced; the default builder makes ten.
     */
    public static class PeqData implements Serializable {
        @SerializedName("a")
        public List<BandItem> bands;

        @SerializedName("b")
        public String name;

        @SerializedName("c")
        public double pre_amp;

        @Override
        public String toString() {
            return "PeqData{" +
                    "bands=" + bands +
                    ", name='" + name + '\'' +
                    ", pre_amp=" + pre_amp +
                    '}';
        }
    }

    public static class BandItem implements Serializable {
        @SerializedName("a")
        public double freq;

        @SerializedName("b")
        public double q;

        @SerializedName("c")
        public double gain;

        @SerializedName("d")
        public int on;

        @SerializedName("e")
        public int filter;

        @Override
        public String toString() {
            return "BandItem{" +
                    "freq=" + freq +
                    ", q=" + q +
                    ", gain=" + gain +
                    ", on=" + on +
                    ", filter=" + filter +
                    '}';
        }
    }

    /**
     * Entry in the stored list: name doubles as the preference key of the preset's JSON, and
     * ischecked marks the selection.
     */
    public static class PeqDataItemInfo {
        @SerializedName("a")
        public String name;

        @SerializedName("b")
        public boolean ischecked;

    }

    /**
     * Plain bean with getters and setters; nothing else in this file reads or writes it.
     */
    public static class PeqInfo {
        private String url;
        private String name;
        private String describes;
        private String show_name;

        public String getDescribes() {
            return describes;
        }

        public String getName() {
            return name;
        }

        public String getShow_name() {
            return show_name;
        }

        public String getUrl() {
            return url;
        }

        public void setDescribes(String describes) {
            this.describes = describes;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "PeqInfo{" +
                    "url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", describes='" + describes + '\'' +
                    '}';
        }
    }
}
