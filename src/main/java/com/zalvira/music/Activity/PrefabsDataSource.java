/*
 * Supplies the prefab picker with EQ configs from four sources: eight built-in presets, configs
 * fetched live from the server, the cached server list, and locally saved entries headed by the
 * "none" entry. Live fetching goes through EqActivity.loadServerConfigs, which blocks for up to 3
 * seconds and refreshes the cache that getServerConfigs reads. Configs from the server are flagged
 * so EqActivity reads their gains from the attached JSON instead of local storage.
 */
package com.zalvira.music.Activity;

import android.text.TextUtils;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.soundeffect.PluginDataManager;
import com.zalvira.music.soundeffect.ServerConfigList;
import com.zalvira.music.soundeffect.ServerConfigManager;
import com.zalvira.music.soundeffect.SoundEffectConfig;

import java.util.ArrayList;
import java.util.List;

public class PrefabsDataSource implements SoundEffectPrefabsActivity.SoundEffectDataSource {
public final EqActivity activity;

    public PrefabsDataSource(EqActivity activity) {
        this.activity=activity;
    }
    @Override
    public List<SoundEffectConfig> fetchSystemPrefabs() {
        // Each built-in preset uses its localized name as both id and name and is flagged as
        // system. EqActivity matches these names to preset slots 1..8.
        List<SoundEffectConfig> list=new ArrayList<>();
        int[] ids=new int[]{
                R.string.acoustics_name,
                R.string.bass_name,
                R.string.treble_name,
                R.string.rock_name,
                R.string.electronics_name,
                R.string.jazz_name,
                R.string.sport_name,
                R.string.pop_name
        };
        for (int i1 : ids) {
            list.add(new SoundEffectConfig(activity.getString(i1), activity.getString(i1), true));
        }
        return list;
    }

    @Override
    public List<SoundEffectConfig> getPluginConfigs() {
        // Starts with an empty list so a fetch failure still returns a non-null result.
        List<SoundEffectConfig> list=new ArrayList<>();
        try {
            list=activity.loadServerConfigs();
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return list;
    }

    @Override
    public List<SoundEffectConfig> getServerConfigs() {
        // Unlike the other getters, this starts as null, so an exception while reading the cache
        // returns null rather than an empty list.
        List<SoundEffectConfig> list=null;
        try {
            list=loadCachedServerConfigs();
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return list;
    }

    @Override
    public List<SoundEffectConfig> getSavedConfigs() {
        List<SoundEffectConfig> list=new ArrayList<>();
        List<PluginDataManager.PluginDataItem> localPresets = PluginDataManager.getInstance().getDataItemsFromLocal("KEY_EQ");
        // The "none" entry always comes first. Local items with an empty name are skipped, and
        // each kept item carries its server id.
        list.add(new SoundEffectConfig("_none_", activity.getString(R.string.none_preset), false));
        for (PluginDataManager.PluginDataItem localPreset : localPresets) {
            if (TextUtils.isEmpty(localPreset.getName())) continue;
            SoundEffectConfig item = new SoundEffectConfig(localPreset.getId(), localPreset.getName(), false);
            item.setServerDataId(localPreset.getServerDataId());
            list.add(item);
        }
        return list;
    }

    @Override
    public List<SoundEffectConfig> getDefaultConfigs() {
        return emptyList();
    }

    /**
     * Rebuilds server-flagged configs from the list last cached for the current user. With no
     * user, no cache or no lists the result is empty.
     */
    public List<SoundEffectConfig> loadCachedServerConfigs() throws Exception {
        List<SoundEffectConfig> configs = new ArrayList<>();
        HibyUser user = UserManager.getInstance().currentActiveUser();
        if (user == null) return configs;
        ServerConfigList serverConfigList = ServerConfigManager.getInstance().getCachedConfigs(user,"eq");
        if (serverConfigList!=null&&serverConfigList.getList()!=null) {
            for (ServerConfigList.DataList dataList : serverConfigList.getList()) {
                if (dataList.getList() == null) continue;
                for (ServerConfigList.DataList.ListDTO listDTO : dataList.getList()) {
                    SoundEffectConfig config = new SoundEffectConfig(listDTO.getId() + "", listDTO.getTitle(), false);
                    config.setServerConfig(true);
                    config.setConfigData(listDTO.getConfigInfo());
                    config.setServerConfigData(listDTO);
                    configs.add(config);
                }
            }
        }

        return configs;
    }



    public List<SoundEffectConfig> emptyList() {
        // A new list on every call, so callers may modify it.
        return new ArrayList<SoundEffectConfig>();
    }
}
