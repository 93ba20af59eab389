/*
 * Keeps per-user sound-effect configuration lists from the server in an in-memory map and mirrors
 * each one as Gson JSON in shared preferences, under a key built from the user's name, email and
 * config type. Reads fall back to the stored JSON. Clearing writes an empty string, which later
 * reads treat as absent. getConfigs packs one preset into a single PluginConfigItem, taking its
 * payload from the preset's server data or from locally stored PEQ, EQ or MSEB plugin data.
 * savePluginConfigToServer sends such a payload through UserManager for the active user and relays
 * the result to an optional callback.
 */
package com.zalvira.music.soundeffect;

import app.media.NetworkUtil;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerConfigManager {
    /**
     * In-memory copy keyed by getConfigCacheKey strings; entries are removed only one at a time by
     * clearCachedConfigs, so they otherwise last as long as the singleton.
     */
    private Map<String, ServerConfigList> userConfigs = new HashMap<>();

    /**
     * Holder idiom: the JVM creates the single instance when this class is first loaded, which the
     * first getInstance call triggers.
     */
    public static final class InstanceHolder {
        private static final ServerConfigManager instance = new ServerConfigManager();
    }

    /**
     * Joins name and email with no separator, then adds an underscore and the type: name "ann",
     * email "e1" and type "peq" give "anne1_peq". A null user throws NullPointerException here, so
     * callers must check for null first.
     */
    private String getConfigCacheKey(HibyUser user, String config_type) {
        return user.name() + user.email() + "_" + config_type;
    }

    public static ServerConfigManager getInstance() {
        return ServerConfigManager.InstanceHolder.instance;
    }

    /**
     * Ignores a null user or list; otherwise updates the map and stores the same list as JSON
     * under "cacheConfigs_user_" plus the cache key, for example "cacheConfigs_user_anne1_peq".
     */
    public void cacheConfigs(HibyUser user, String config_type, ServerConfigList configs) {
        if (user == null || configs == null) {
            return;
        }
        userConfigs.put(getConfigCacheKey(user, config_type), configs);
        String configsString = new Gson().toJson(configs);
        ShareprefenceTool.getInstance().setStringSharedPreference(
                "cacheConfigs_user_" + getConfigCacheKey(user, config_type),
                configsString,
                SydaVikApplication.getInstance());
    }

    /**
     * Overwrites the stored JSON with an empty string rather than deleting the key;
     * getCachedConfigs treats an empty value as no cache and returns null.
     */
    public void clearCachedConfigs(HibyUser user, String config_type) {
        if (user == null) {
            return;
        }
        userConfigs.remove(getConfigCacheKey(user, config_type));
        ShareprefenceTool.getInstance().setStringSharedPreference(
                "cacheConfigs_user_" + getConfigCacheKey(user, config_type),
                "",
                SydaVikApplication.getInstance());
    }

    public ServerConfigList getCachedConfigs(HibyUser user, String config_type) {
        if (userConfigs.containsKey(user)) {
            return userConfigs.get(user);
        } else {
            // Reads the JSON written by cacheConfigs for this user and type; an empty string, from
            // clearCachedConfigs or a key never written, skips parsing.
            String spconfigs = ShareprefenceTool.getInstance().getStringShareprefence(
                    "cacheConfigs_user_" + getConfigCacheKey(user, config_type),
                    SydaVikApplication.getInstance(),
                    "");
            if (!TextUtils.isEmpty(spconfigs)) {
                try {
                    // A parse failure is logged and falls through to return null, so callers get
                    // null for both missing and corrupt data.
                    return new Gson().fromJson(spconfigs, ServerConfigList.class);
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
        return null;
    }

    /**
     * One preset as sent to the server; configInfo holds whichever payload object getConfigs
     * builds, so its concrete type depends on the config type. getConfigs overwrites every "test"
     * default.
     */
    public static class PluginConfigItem {

        private Long id;
        private String title = "test";
        private String device = "test";
        private String serialNo = "test";
        private String description = "test";
        private Object configInfo = new Object();

        public Object getConfigInfo() {
            return configInfo;
        }

        public String getDescription() {
            return description;
        }

        public String getDevice() {
            return device;
        }

        public Long getId() {
            return id;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public String getTitle() {
            return title;
        }

        public void setConfigInfo(Object configInfo) {
            this.configInfo = configInfo;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "PluginConfigItem{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", device='" + device + '\'' +
                    ", serialNo='" + serialNo + '\'' +
                    ", description='" + description + '\'' +
                    ", configInfo=" + configInfo +
                    '}';
        }
    }

    /**
     * PEQ payload holding the band list and pre-amp copied from locally stored PeqData.
     */
    public final static class ServerPeqDataConfig {
        private List<PluginDataManager.BandItem> bands;
        private double pre_amp;

        public List<PluginDataManager.BandItem> getBands() {
            return bands;
        }

        public double getPre_amp() {
            return pre_amp;
        }

        public void setBands(List<PluginDataManager.BandItem> bands) {
            this.bands = bands;
        }

        public void setPre_amp(double pre_amp) {
            this.pre_amp = pre_amp;
        }
    }

    /**
     * EQ payload holding the float array copied from EqData.value.
     */
    public final static class ServerEqDataConfig {
        private float[] value;

        public float[] getValue() {
            return value;
        }

        public void setValue(float[] value) {
            this.value = value;
        }
    }

    /**
     * MSEB payload holding the integer data list and range copied from MsebData.
     */
    public final static class ServerMsebDataConfig {
        private List<Integer> datalist;
        private int range;

        public List<Integer> getDatalist() {
            return datalist;
        }

        public int getRange() {
            return range;
        }

        public void setDatalist(List<Integer> datalist) {
            this.datalist = datalist;
        }

        public void setRange(int range) {
            this.range = range;
        }
    }

    /**
     * Always returns a list holding exactly one item built from the arguments. For a server-side
     * preset the id comes from its server data and the payload is its raw configData string.
     * Otherwise the id is parsed from serverDataId when present, and the payload is read from
     * local plugin storage by the preset's id. An unknown type, or data that is missing or
     * unreadable, leaves configInfo null.
     */
    public List<PluginConfigItem> getConfigs(String config_type, String title, String device, String serialNo, String description, SoundEffectConfig configDataJsonString) {
        List<PluginConfigItem> result = new ArrayList<>();
        PluginConfigItem item = new PluginConfigItem();
        // Starts with no id and no payload, so a branch that finds nothing leaves both null.
        item.setId(null);
        item.setTitle(title);
        item.setDevice(device);
        item.setSerialNo(serialNo);
        item.setDescription(description);
        item.setConfigInfo(null);
        if (configDataJsonString.isServerConfig()) {
            item.setId(configDataJsonString.getServerConfigData().getId());
            item.setConfigInfo(configDataJsonString.getConfigData());
        } else {
            if (!TextUtils.isEmpty(configDataJsonString.getServerDataId())) {
                // Long.valueOf throws NumberFormatException for a non-numeric id, and nothing here
                // catches it.
                item.setId(Long.valueOf(configDataJsonString.getServerDataId()));
            }
            if ("peq".equals(config_type)) {
                // PEQ data is read already typed through the TypeToken, so it needs no conversion
                // step.
                PluginDataManager.PeqData tempData = PluginDataManager.getInstance().getPluginDataValue(
                        "KEY_PEQ",
                        configDataJsonString.getId(),
                        new TypeToken<PluginDataManager.PeqData>() {
                        });
                if (tempData != null) {
                    ServerPeqDataConfig config = new ServerPeqDataConfig();
                    config.setBands(tempData.bands);
                    config.setPre_amp(tempData.pre_amp);
                    item.setConfigInfo(config);
                }
            } else if ("eq".equals(config_type)) {
                PluginDataManager.PluginData tempData = PluginDataManager.getInstance().getPluginData(
                        "KEY_EQ",
                        configDataJsonString.getId()
                );
                if (tempData != null) {
                    ServerEqDataConfig config = new ServerEqDataConfig();
                    PluginDataManager.EqData eqData = null;
                    // A stored value that is not already an EqData is serialized to JSON and
                    // parsed back as EqData; a failure is logged and leaves configInfo null.
                    if (!(tempData.getValue() instanceof PluginDataManager.EqData)) {
                        try {
                            String tempJson = PluginDataManager.getInstance().toJson(tempData.getValue());
                            eqData = (PluginDataManager.EqData) PluginDataManager.getInstance().jsonToData(tempJson, PluginDataManager.EqData.class);
                        } catch (Exception e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                    } else {
                        eqData = (PluginDataManager.EqData) tempData.getValue();
                    }
                    if (eqData != null) {
                        config.setValue(eqData.value);
                        item.setConfigInfo(config);
                    }
                }
            } else if ("mseb".equals(config_type)) {
                // Reads the MSEB entry under KEY_MSEB. On the conversion path the value goes
                // through a JSON round trip into MsebData, and a failure is logged and leaves
                // configInfo null.
                PluginDataManager.PluginData tempData = PluginDataManager.getInstance().getPluginData(
                        "KEY_MSEB",
                        configDataJsonString.getId()
                );
                if (tempData != null) {
                    ServerMsebDataConfig config = new ServerMsebDataConfig();
                    PluginDataManager.MsebData eqData = null;
                    if (!(tempData.getValue() instanceof PluginDataManager.EqData)) {
                        try {
                            String tempJson = PluginDataManager.getInstance().toJson(tempData.getValue());
                            eqData = (PluginDataManager.MsebData) PluginDataManager.getInstance().jsonToData(tempJson, PluginDataManager.MsebData.class);
                        } catch (Exception e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                    } else {
                        eqData = (PluginDataManager.MsebData) tempData.getValue();
                    }
                    if (eqData != null) {
                        config.setDatalist(eqData.datalist);
                        config.setRange(eqData.range);
                        item.setConfigInfo(config);
                    }
                }
            }
        }
        result.add(item);
        return result;
    }

    /**
     * Without an active user it shows a hint toast and returns; without a network it returns
     * silently. In both cases the callback is never called, so callers must not wait on it.
     */
    public void savePluginConfigToServer(String config_type, Object object, Callback<String> callback) {
        if (UserManager.getInstance().currentActiveUser() == null) {
            ToastTool.showToast(SydaVikApplication.getInstance(), SydaVikApplication.getInstance().getString(R.string.dialog_message_cloudpush_nousernamehint));
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(SydaVikApplication.getInstance())) {//判断网络是否链接
            return;
        }

        // Sends the active user's email and token with the payload. Errors are printed and then
        // forwarded, and a result reaches the callback only when one was given.
        UserManager.getInstance().
                savePluginConfig(UserManager.getInstance().currentActiveUser().email(), config_type, UserManager.getInstance().currentActiveUser().token(), object)
                .call(new Callback<String>() {
                          @Override
                          public void onError(Throwable e) {
                              e.printStackTrace();
                              if (callback != null) {
                                  callback.onError(e);
                              }
                          }

                          @Override
                          public void onSuccess(String data) {
                              if (callback != null) {
                                  callback.onSuccess(data);
                              }
                          }
                      }
                );
    }
}
