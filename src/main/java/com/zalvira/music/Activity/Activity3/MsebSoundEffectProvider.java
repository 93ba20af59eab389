/*
 * Turns the owner's presenter, the signed-in user's server cache, local "KEY_MSEB" plugin data and
 * cached system prefabs into SoundEffectConfig lists for the prefab screen. The owner's presenter
 * field is read on every call. Before it is set, the instanceof checks fail, so getPluginConfigs,
 * getSavedConfigs and fetchSystemPrefabs return empty lists. getSavedConfigs also moves the legacy
 * mixer entries into plugin data once, and is the only method that writes storage. On failure
 * getPluginConfigs gives an empty list, while getServerConfigs and getDefaultConfigs give null.
 */
package com.zalvira.music.Activity.Activity3;

import android.text.TextUtils;

import com.zalvira.music.Activity.SoundEffectPrefabsActivity;
import com.zalvira.music.Presenter.MsebSettingActivityPresenter;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.soundeffect.PluginDataManager;
import com.zalvira.music.soundeffect.ServerConfigList;
import com.zalvira.music.soundeffect.ServerConfigManager;
import com.zalvira.music.soundeffect.SoundEffectConfig;
import com.zalvira.music.soundeffect.SoundEffectManager;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;

import java.util.ArrayList;
import java.util.List;
import com.zalvira.music.R;

/**
 * Supplies the MSEB lists for the prefab screen from four sources: the owner's presenter, the
 * server cache, local plugin data and system prefabs.
 */
public class MsebSoundEffectProvider implements SoundEffectPrefabsActivity.SoundEffectDataSource {
    /**
     * Read for its presenter on each call, and used as the Activity for getSavedMixerItems and
     * getString.
     */
    private final MsebSettingActivity owner;

    public MsebSoundEffectProvider(MsebSettingActivity owner) {
        this.owner=owner;
    }

    /**
     * Empty when the presenter is not an MsebSettingActivityPresenter or the fetch throws.
     */
    @Override
    public List<SoundEffectConfig> getPluginConfigs() {
        List<SoundEffectConfig> list = new ArrayList<>();

        // A null presenter also fails this check, which leaves the list empty.
        if(owner.presenter instanceof MsebSettingActivityPresenter) {
            try {
                list = ((MsebSettingActivityPresenter)owner.presenter).getConfigsOnServer();
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }

        }

        return list;
    }

    /**
     * Returns null, not an empty list, when loading throws.
     */
    @Override
    public List<SoundEffectConfig> getServerConfigs() {
        List<SoundEffectConfig> soundEffectConfigs = null;

        try {
            // Any exception from the user lookup, the cache read or a single entry's conversion
            // ends up here, so one bad entry loses the whole list.
            soundEffectConfigs = loadCachedServerConfigs();
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return soundEffectConfigs;
    }

    /**
     * Flattens every cached group into one list. It is empty when there is no active user or no
     * cache. The numeric id becomes a string id.
     */
    public List<SoundEffectConfig> loadCachedServerConfigs() throws Exception {
        List<SoundEffectConfig> list = new ArrayList<>();

        // Without an active user there is no per-user cache to read.
        HibyUser hibyUser = UserManager.getInstance().currentActiveUser();

        if(null == hibyUser) {
            return list;
        }

        ServerConfigList cachedConfigs = ServerConfigManager.getInstance().getCachedConfigs(hibyUser, "mseb");

        if(null == cachedConfigs || null == cachedConfigs.getList()) {
            return list;
        }

        for(ServerConfigList.DataList totalList: cachedConfigs.getList()) {

            // A group whose inner list is null adds nothing; the other groups are still read.
            if(null != totalList.getList()) {

                for (ServerConfigList.DataList.ListDTO listDTO : totalList.getList()) {
                    SoundEffectConfig soundEffectConfig = new SoundEffectConfig( "" + listDTO.getId(), listDTO.getTitle(), false);
                    // The server flag, the config text and the DTO itself go with each config, so
                    // readers can tell it apart from local entries and reach its server fields.
                    soundEffectConfig.setServerConfig(true);
                    soundEffectConfig.setConfigData(listDTO.getConfigInfo());
                    soundEffectConfig.setServerConfigData(listDTO);
                    list.add(soundEffectConfig);
                }

            }

        }

        return list;
    }

    /**
     * The none entry always comes first, followed by the named local items.
     */
    @Override
    public List<SoundEffectConfig> getSavedConfigs() {
        // When the presenter check fails, the list stays empty, without even the none entry.
        List<SoundEffectConfig> list = new ArrayList<>();

        if(owner.presenter instanceof MsebSettingActivityPresenter) {

            try {

                // 老数据迁移
                if (!ShareprefenceTool.getInstance().getBooleanShareprefence("isMigratedMsebKey",
                        SydaVikApplication.getInstance(),false)) {

                    // The flag is set only after every legacy item is handled. An exception thrown
                    // outside the per-item try leaves it unset, and the whole migration runs again
                    // on the next call. Items without a name or stored data are skipped.
                    List<MsebSettingActivity.MsebMixerItem> savedMixerItems = MsebSettingActivity.getSavedMixerItems(owner);

                    for (MsebSettingActivity.MsebMixerItem mixerItem : savedMixerItems) {

                        if(TextUtils.isEmpty(mixerItem.getName())) {
                            continue;
                        }


                        // Each legacy name is looked up on its own. A null result or a failed read
                        // skips only that item.
                        List<Integer> datalist = null;
                        try {
                            datalist = Util.getMSebDataFromLocal(mixerItem.getName()
                                    , SydaVikApplication.getInstance());
                            
                            if(null == datalist) {
                                continue;
                            }

                        } catch (Exception e) {
                            HibyMusicSdk.printStackTrace(e);
                            continue;
                        }

                        // The plugin data is built with this data item's id, so both saved records
                        // share that id.
                        PluginDataManager.PluginDataItem dataItem = new PluginDataManager.PluginDataItem();

                        PluginDataManager.MsebData pluginData = new PluginDataManager.MsebData();
                        pluginData.name = mixerItem.getName();
                        // Range model 3 is the 100-step range in setSelection.
                        pluginData.range = 3;
                        pluginData.datalist = datalist;
                        // result and datalist refer to the same list object.
                        pluginData.result = datalist;

                        dataItem.setName(pluginData.name);
                        // device and description are never assigned on pluginData above, so these
                        // copy MsebData's own defaults.
                        dataItem.setDevice(pluginData.device);
                        dataItem.setDescription(pluginData.description);

                        PluginDataManager.PluginData msebPluginData = new PluginDataManager.PluginData(
                                dataItem.getId(), dataItem.getName(), pluginData);

                        dataItem.setPluginData(msebPluginData);

                        PluginDataManager.getInstance().savePluginData(
                                "KEY_MSEB", msebPluginData);
                        PluginDataManager.getInstance().addDataItem(
                                "KEY_MSEB", dataItem);


                    }

                    ShareprefenceTool.getInstance().setBooleanSharedPreference("isMigratedMsebKey", true,
                            SydaVikApplication.getInstance());

                }

            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }

            // "_none_" is the same id that saveNoneSoundEffect writes and that onExportClick
            // treats as having nothing to export.
            list.add(new SoundEffectConfig("_none_"
                    , owner.getString(R.string.mseb_none), false));

            List<PluginDataManager.PluginDataItem> dataItemsFromLocal = PluginDataManager.getInstance()
                    .getDataItemsFromLocal("KEY_MSEB");

            for(PluginDataManager.PluginDataItem dataItemFromLocal : dataItemsFromLocal) {

                // Nameless local items are left out, the same rule the migration uses.
                if(TextUtils.isEmpty(dataItemFromLocal.getName())) {
                    continue;
                }

                SoundEffectConfig soundEffectConfig = new SoundEffectConfig(
                        dataItemFromLocal.getId(), dataItemFromLocal.getName(), false);

                // The constructor does not take the server data id, so it is copied across here.
                soundEffectConfig.setServerDataId(dataItemFromLocal.getServerDataId());
                list.add(soundEffectConfig);
            }

        }

        return list;
    }

    @Override
    public List<SoundEffectConfig> getDefaultConfigs() {
        // Null when loading throws.
        List<SoundEffectConfig> soundEffectConfigs = null;

        try {
            soundEffectConfigs = loadCachedSystemPrefabs();
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return soundEffectConfigs;
    }

    /**
     * A missing cache becomes an empty list, so getDefaultConfigs returns null only when this call
     * throws.
     */
    public List<SoundEffectConfig> loadCachedSystemPrefabs() throws Exception {
        List<SoundEffectConfig> cachedSystemPrefabs = SoundEffectManager.getInstance()
                .getCachedSystemPrefabs("mseb");

        if(null == cachedSystemPrefabs) {
            cachedSystemPrefabs = new ArrayList<>();
        }

        return cachedSystemPrefabs;
    }

    /**
     * Unlike the two cached loaders, this lets exceptions from getSystemPrefabs reach the caller
     * instead of logging them.
     */
    @Override
    public List<SoundEffectConfig> fetchSystemPrefabs() throws Exception {
        List<SoundEffectConfig> list = new ArrayList<>();

        if (owner.presenter instanceof MsebSettingActivityPresenter) {
            MsebSettingActivityPresenter presenter = (MsebSettingActivityPresenter) owner.presenter;

            // The URL serves as both the id and the data location.
            for (MsebSettingActivityPresenter.MsebInfo info : presenter.getSystemPrefabs()) {
                // Two prefabs with the same URL give configs with the same id.
                SoundEffectConfig config = new SoundEffectConfig(
                        info.getUrl(), info.getName(), true, info.getUrl());
                list.add(config);
            }

        }

        return list;
    }

}
