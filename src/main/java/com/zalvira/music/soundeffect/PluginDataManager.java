/*
 * Keeps lists of named sound-effect entries for three plugin kinds (KEY_EQ, KEY_PEQ, KEY_MSEB) in
 * shared preferences, behind a singleton. Each list is cached in dataItemsMap on first read and
 * stored as JSON under "dataItems" plus the kind key. Each entry's PluginData is also stored alone
 * under "PLUGIN_DATA_KEY_" plus the kind key plus an id. Add, update and delete change the cached
 * list in place and then rewrite its JSON, so all callers share the same list objects. Readers
 * turn the untyped value in PluginData back into EqData, PeqData or MsebData by a Gson round trip.
 */
package com.zalvira.music.soundeffect;

import com.zalvira.music.R;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SydaVikApplication;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 音效设置 插件 数据管理器
 */
public class PluginDataManager {
    public static final String KEY_EQ = "KEY_EQ";
    public static final String KEY_PEQ = "KEY_PEQ";
    public static final String KEY_MSEB = "KEY_MSEB";

    /**
     * One Gson instance shared by all methods; no custom adapters are registered.
     */
    private Gson gson = new Gson();

    /**
     * Cache of lists by kind key, filled for the three kinds in the constructor and for other keys
     * on the first getDataItemsFromLocal call. Lists handed out are the cached objects themselves.
     */
    private Map<String, List<PluginDataItem>> dataItemsMap;

    /**
     * Prefix for per-entry data: key "KEY_EQ" with id "123" gives "PLUGIN_DATA_KEY_KEY_EQ123".
     */
    private static final String PLUGIN_DATA_KEY = "PLUGIN_DATA_KEY_";
    /**
     * Prefix for list entries: key "KEY_PEQ" gives "dataItemsKEY_PEQ".
     */
    private static final String DATA_ITEMS_KEY = "dataItems";

    public static final String NONE_ID = "_none_";

    /**
     * Placeholder for "no effect" with id "_none_". deleteData marks it checked when the checked
     * entry is removed; it is never put in any list here.
     */
    private final PluginDataItem tempDataItem = new PluginDataItem();

    private PluginDataManager() {
        tempDataItem.id = NONE_ID;
        tempDataItem.name = "";

        // The map must exist before the three loads below, since getDataItemsFromLocal reads and
        // writes it.
        dataItemsMap = new HashMap<>();
        dataItemsMap.put(KEY_EQ, getDataItemsFromLocal(KEY_EQ));
        dataItemsMap.put(KEY_PEQ, getDataItemsFromLocal(KEY_PEQ));
        dataItemsMap.put(KEY_MSEB, getDataItemsFromLocal(KEY_MSEB));
    }

    public static final class InstanceHolder {
        private static final PluginDataManager instance = new PluginDataManager();

        private InstanceHolder() {
        }
    }

    public static PluginDataManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Exact, case-sensitive comparison. getName turns a null name into "unknown", so two unnamed
     * items match each other.
     */
    private static boolean isSameName(PluginDataItem item, PluginDataItem item1) {
        return item1.getName().equals(item.getName());
    }

    /**
     * contains uses PluginDataItem.equals, which compares ids only. An item whose id is already
     * listed is ignored and nothing is written. Otherwise its data is written under its own key
     * and the list is rewritten. dataItem.pluginData must be non-null, because savePluginData
     * reads its id.
     */
    public void addDataItem(String key, PluginDataItem dataItem) {
        List<PluginDataItem> dataItems = getDataItemsFromLocal(key);
        if (dataItems == null) {
            dataItems = new ArrayList<>();
            savePluginData(key, dataItem.pluginData);
            dataItemsMap.put(key, dataItems);
        }

        if (!dataItems.contains(dataItem)) {
            dataItems.add(dataItem);

            // 保存数据
            savePluginData(key, dataItem.pluginData);
            // 保存列表
            saveDataItems(key, dataItems);
        }
    }

    /**
     * Finds the first item whose serverDataId equals id, sets that field to null and rewrites the
     * list. id must be non-null. When nothing matches, nothing is written.
     */
    public void clearServerDataId(String key, String id) {
        List<PluginDataItem> dataItems = getDataItemsFromLocal(key);
        if (dataItems != null) {
            PluginDataItem dataItem = null;
            for (PluginDataItem item : dataItems) {
                if (id.equals(item.getServerDataId())) {
                    dataItem = item;
                    break;
                }
            }

            if (dataItem != null) {
                dataItem.setServerDataId(null);
                saveDataItems(key, dataItems);
            }
        }
    }

    /**
     * Removal matches by id. If the removed item was checked, the "_none_" placeholder becomes
     * checked. Only the list is rewritten; the item's separate data entry stays stored. Returns
     * false when no item has this id.
     */
    public boolean deleteData(String key, String id) {
        PluginDataItem pluginDataItem = getDataItem(key, id);
        boolean result = false;

        if (pluginDataItem != null) {
            if (pluginDataItem.ischecked()) {
                tempDataItem.setIschecked(true);
            }
            List<PluginDataItem> dataItems = getDataItemsFromLocal(key);
            result = dataItems.remove(pluginDataItem);
            if (result) {
                saveDataItems(key, dataItems);
            }
        }

        return result;
    }

    /**
     * Throws RuntimeException on a null id; otherwise it searches the cached list and returns null
     * when the id is absent.
     */
    public PluginDataItem getDataItem(String key, String id) {
        if (id == null) {
            throw new RuntimeException("id must not be null");
        }

        // 本地展示的列表
        List<PluginDataItem> dataItems = getDataItemsFromLocal(key);
        return getDataItem(id, dataItems);
    }

    /**
     * Checks the cache first. A missing or empty preference gives a new empty list, and JSON that
     * parses to null does too. Either way the list goes into the cache, so later calls return the
     * same object. Malformed JSON is not caught here.
     */
    public List<PluginDataItem> getDataItemsFromLocal(String key) {
        if (dataItemsMap.get(key) != null) {
            return dataItemsMap.get(key);
        }

        List<PluginDataItem> dataItems;

        String dataItemsJson = ShareprefenceTool.getInstance().getStringShareprefence(DATA_ITEMS_KEY + key, SydaVikApplication.getInstance(), "");
        if (TextUtils.isEmpty(dataItemsJson)) {
            dataItems = new ArrayList<>();
            dataItemsMap.put(key, dataItems);
        } else {
            Type itemsType = new TypeToken<List<PluginDataItem>>() {
            }.getType();
            dataItems = gson.fromJson(dataItemsJson, itemsType);
            if (dataItems == null) {
                dataItems = new ArrayList<>();
            }

            dataItemsMap.put(key, dataItems);
        }

        return dataItems;
    }

    /**
     * Reads the separate data entry first; when that is empty, it falls back to the pluginData
     * held in the list item, which Gson also wrote into the list JSON. The separate entry is keyed
     * by the data's own id at save time, so this lookup finds it only when that id equals the item
     * id. Parse errors give null.
     */
    public PluginData getPluginData(String key, String id) {
        PluginData pluginData = null;
        String pluginDataJson = ShareprefenceTool.getInstance().getStringShareprefence(PLUGIN_DATA_KEY + key + id, SydaVikApplication.getInstance(), "");
        if (TextUtils.isEmpty(pluginDataJson)) {
            // 回退到列表项中保存的数据
            PluginDataItem dataItem = getDataItem(key, id);
            if (dataItem != null) {
                pluginData = dataItem.getPluginData();
            }
        } else {
            try {
                pluginData = gson.fromJson(pluginDataJson, PluginData.class);
            } catch (Throwable e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        return pluginData;
    }

    /**
     * After Gson reads PluginData, value is typed Object, so it holds Gson's generic maps, lists
     * and numbers rather than EqData or PeqData. Writing it back to JSON and parsing with the
     * given type rebuilds the concrete class. For example, a stored EqData comes back as a map
     * with keys such as "value" and "name", then turns into EqData again. Returns null for no
     * data, no value or a failed conversion.
     */
    public <T> T getPluginDataValue(String key, String id, TypeToken<T> type) {
        PluginData pluginData = getPluginData(key, id);
        if (pluginData == null) {
            return null;
        }

        if (pluginData.getValue() == null) {
            return null;
        }
        Object object = pluginData.getValue();
        T result = null;
        try {
            result = gson.fromJson(gson.toJson(object), type.getType());
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return result;
    }

    /**
     * 判断名字是否存在 存在为true
     *
     * @param name 名字
     * @return true则存在
     */
    public boolean isExists(String key, String name) {
        // A null or empty name returns true, so a blank name is treated as already taken.
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        // 本地展示的列表
        List<PluginDataItem> dataItems = getDataItemsFromLocal(key);

        // Both branches run the same exact-name search; streams are used only on API 24 and above,
        // where they exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return dataItems.stream().anyMatch(item -> item.getName().equals(name));
        else {
            for (PluginDataItem item : dataItems) {
                if (item.getName().equals(name)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Unchecked cast to the caller's T, so a wrong T fails where the caller uses the result; Gson
     * parse errors propagate.
     */
    public <T> T jsonToData(String json, Class clazz) throws Exception {
        return (T) gson.fromJson(json, clazz);
    }

    /**
     * Accepts a JSON string or any object; non-strings are serialized first, which also turns
     * Gson's generic maps into the typed result. Errors are logged and give null, as does null
     * input.
     */
    public <T> T jsonToData(Object json, TypeToken<T> typeToken) {
        if (json == null) {
            return null;
        }

        T t = null;
        try {
            if (!(json instanceof String)) {
                json = gson.toJson(json);
            }
            t = gson.fromJson((String) json, typeToken.getType());
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return t;
    }

    /**
     * Flat graphic EQ: eleven zero values, with empty name, device and description.
     */
    public EqData newNoneEqData() {
        EqData eqData = new EqData();
        eqData.name = "";
        eqData.device = "";
        eqData.description = "";
        eqData.value = new float[]{
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        };

        return eqData;
    }

    /**
     * Builds the same ten flat bands as PeqDataManager's built-in default, but as this file's
     * PeqData. That type has no SerializedName keys, so its JSON uses full field names.
     */
    public PeqData newNonePeqData() {
        PeqData primalData;
        primalData = new PeqData();
        primalData.name = SydaVikApplication.getInstance().getString(R.string.peq_none);
        primalData.pre_amp = 0.0;

        List<BandItem> items;
        items = (primalData.bands = new ArrayList<>());
        int[] frequencies = new int[]{31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};
        for (int fequency : frequencies) {
            BandItem bandItem = new BandItem();
            bandItem.filter = 0;
            bandItem.freq = fequency;
            bandItem.on = 0;
            bandItem.gain = 0.0;
            bandItem.q = 0.2;
            items.add(bandItem);
        }

        return primalData;
    }

    /**
     * Serializes the whole list, including each item's embedded pluginData, and overwrites the
     * stored list.
     */
    public void saveDataItems(String key, List<PluginDataItem> dataItems) {
        String dataItemsJson = gson.toJson(dataItems);
        ShareprefenceTool.getInstance().setStringSharedPreference(DATA_ITEMS_KEY + key, dataItemsJson, SydaVikApplication.getInstance());
    }

    /**
     * Keyed by pluginData's own id, not by an item id; a null pluginData throws.
     */
    public void savePluginData(String key, PluginData pluginData) {
        String pluginDataJson = gson.toJson(pluginData);
        ShareprefenceTool.getInstance().setStringSharedPreference(PLUGIN_DATA_KEY + key + pluginData.getId(), pluginDataJson, SydaVikApplication.getInstance());
    }

    public String toJson(Object data) {
        return gson.toJson(data);
    }

    /**
     * Matches by id and copies name, device, description, serverDataId and pluginData onto the
     * stored item; ischecked and id keep their stored values. Returns false and writes nothing
     * when no stored item has this id. The list is written before the data.
     */
    public boolean updateDataItem(String key, PluginDataItem dataItem) {
        if (dataItem.id == null) {
            throw new RuntimeException("id must not be null");
        }
        List<PluginDataItem> dataItems = getDataItemsFromLocal(key);

        PluginDataItem dataItem1 = null;
        for (PluginDataItem item : dataItems) {
            if (item.id.equals(dataItem.id)) {
                dataItem1 = item;
                break;
            }
        }

        if (dataItem1 == null) {
            return false;
        }

        dataItem1.name = dataItem.name;
        dataItem1.device = dataItem.device;
        dataItem1.description = dataItem.description;
        dataItem1.serverDataId = dataItem.serverDataId;
        dataItem1.setPluginData(dataItem.pluginData);

        // 保存列表
        saveDataItems(key, dataItems);
        // 保存数据
        savePluginData(key, dataItem.pluginData);

        return true;
    }

    /**
     * Returns the first item with a matching id, or null when none matches. Throws
     * RuntimeException on a null id.
     */
    public PluginDataItem getDataItem(String id, List<PluginDataItem> dataItems) {
        if (id == null) {
            throw new RuntimeException("id must not be null");
        }

        for (PluginDataItem item : dataItems) {
            if (id.equals(item.getId())) {
                return item;
            }
        }

        return null;
    }

    /**
     * Mseb settings body, carried inside PluginData.value.
     */
    public static class MsebData extends BaseData implements Serializable {
        public List<Integer> datalist;
        public int range;
        public List<Integer> result;
    }

    /**
     * Not interchangeable in JSON with PeqDataManager.PeqData, whose fields use one-letter names.
     */
    public static class PeqData extends BaseData implements Serializable {
        public List<BandItem> bands;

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
        public double freq;

        public double q;

        public double gain;

        public int on;

        public int filter;

        public BandItem setFilter(int filter) {
            this.filter = filter;
            return this;
        }

        public BandItem setFreq(double freq) {
            this.freq = freq;
            return this;
        }

        public BandItem setGain(double gain) {
            this.gain = gain;
            return this;
        }

        public BandItem setOn(int on) {
            this.on = on;
            return this;
        }

        public BandItem setQ(double q) {
            this.q = q;
            return this;
        }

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
     * Descriptive fields shared by the three data bodies.
     */
    public static class BaseData implements Serializable {
        public String name;
        public String device;
        public String description;
    }

    public static class EqData extends BaseData implements Serializable {
        /**
         * Band values; newNoneEqData sets eleven of them.
         */
        public float[] value;

        @Override
        public String toString() {
            return "EqData{" +
                    "value=" + Arrays.toString(value) +
                    ", name='" + name + '\'' +
                    ", device='" + device + '\'' +
                    ", description='" + description + '\'' +
                    '}';
        }
    }

    /**
     * Container stored per entry, both alone and inside its list item; value holds one of the data
     * bodies.
     */
    public static class PluginData implements Serializable {
        protected String id;
        /**
         * transient, so Gson neither writes nor reads it: a name set here is null after a save and
         * reload.
         */
        protected transient String name;
        /**
         * Typed Object, so after deserialization it holds Gson's generic structures;
         * getPluginDataValue converts it.
         */
        protected Object value;

        public PluginData() {
            // Default id is the milliseconds since boot, as a string.
            id = "" + SystemClock.uptimeMillis();
        }

        public PluginData(String id, String name, Object value) {
            this.id = id;
            this.name = name;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Object getValue() {
            return value;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "PluginData{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * List entry. Equality and hash use id alone, so two items created in the same millisecond are
     * equal and addDataItem keeps only the first. Gson writes the private fields too, including
     * pluginData.
     */
    public static class PluginDataItem {
        public String id = "" + System.currentTimeMillis();
        public String name;
        public boolean ischecked;
        private String device; // 适用设备
        private String description; // 描述
        private String serverDataId; // 服务器数据id

        private PluginData pluginData;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PluginDataItem that = (PluginDataItem) o;
            return id.equals(that.id);
        }

        public String getDescription() {
            return description;
        }

        public String getDevice() {
            return device;
        }

        public String getId() {
            return id;
        }

        /**
         * Replaces a null name with "unknown" on read, which also changes the stored field.
         */
        public String getName() {
            if (name == null) {
                name = "unknown";
            }
            return name;
        }

        public PluginData getPluginData() {
            return pluginData;
        }

        public String getServerDataId() {
            return serverDataId;
        }

        @Override
        public int hashCode() {
            return Objects.hash(id);
        }

        public boolean ischecked() {
            return ischecked;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIschecked(boolean ischecked) {
            this.ischecked = ischecked;
        }

        public void setName(String name) {
            if (name == null) {
                name = "unknown";
            }
            this.name = name;
        }

        public void setPluginData(PluginData pluginData) {
            this.pluginData = pluginData;
        }

        public void setServerDataId(String serverDataId) {
            this.serverDataId = serverDataId;
        }

        @Override
        public String toString() {
            return "PluginDataItem{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", ischecked=" + ischecked +
                    ", device='" + device + '\'' +
                    ", description='" + description + '\'' +
                    ", serverDataId='" + serverDataId + '\'' +
                    ", pluginData=" + pluginData +
                    '}';
        }
    }

    /**
     * Single-method callback that receives a saved item; nothing in this class calls it.
     */
    public interface OnSaveItemCallback {
        void onSuccess(PluginDataItem item);
    }
}
