/*
 * Describes one selectable sound-effect preset: its id and name, whether it is a system preset, a
 * data URL and its checked state. serverDataId, isServerConfig, configData and serverConfigData
 * link it to a server copy. It is Serializable and is also stored as Gson JSON by
 * SoundEffectManager, so its field names are part of that stored format. Equality and hashing use
 * only id and isSystem, so two presets with the same id but different names count as equal.
 */
package com.zalvira.music.soundeffect;

import com.zalvira.music.R;
import com.zalvira.music.tools.ResourcesUtil;
import com.zalvira.music.tools.SydaVikApplication;

import java.io.Serializable;
import java.util.Objects;

public class SoundEffectConfig implements Serializable {

    private String id;
    private String name;
    private boolean isSystem;
    private String dataUrl;
    private boolean isChecked;
    private String serverDataId;
    private boolean isServerConfig;
    private String configData;
    private String systemData;

    private ServerConfigList.DataList.ListDTO serverConfigData;

    /**
     * Chains to the four-argument constructor with a null data URL, which ends in the full
     * constructor with isChecked false and no server id.
     */
    public SoundEffectConfig(String id, String name, boolean isSystem) {
        this(id, name, isSystem, null);
    }

    /**
     * Leaves dataUrl and serverDataId null.
     */
    public SoundEffectConfig(String id, String name, boolean isSystem, boolean isChecked) {
        this(id, name, isSystem, null, isChecked, null);
    }

    public SoundEffectConfig(String id, String name, boolean isSystem, String dataUrl) {
        this(id, name, isSystem, dataUrl, false, null);
    }

    /**
     * Sets only the six given fields. isServerConfig starts false, and configData, systemData and
     * serverConfigData stay null until their setters are called.
     */
    public SoundEffectConfig(String id, String name, boolean isSystem, String dataUrl, boolean isChecked, String serverDaraId) {
        this.id = id;
        this.name = name;
        this.isSystem = isSystem;
        this.dataUrl = dataUrl;
        this.isChecked = isChecked;
        this.serverDataId = serverDaraId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SoundEffectConfig that = (SoundEffectConfig) o;
        // Uses the same two fields that hashCode hashes, so sets and maps treat presets with the
        // same id and the same isSystem value as one entry.
        return isSystem == that.isSystem && id.equals(that.id);
    }

    public String getConfigData() {
        return configData;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        // For the id "_none_" the stored name is ignored and the localized preset_nullarray string
        // is returned instead.
        if ("_none_".equals(id)) {
            return ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).getString(R.string.preset_nullarray);
        }
        return name;
    }

    public ServerConfigList.DataList.ListDTO getServerConfigData() {
        return serverConfigData;
    }

    public String getServerDataId() {
        return serverDataId;
    }

    public String getSystemData() {
        return systemData;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, isSystem);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isServerConfig() {
        return isServerConfig;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setConfigData(String configData) {
        this.configData = configData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServerConfig(boolean serverConfig) {
        isServerConfig = serverConfig;
    }

    public void setServerConfigData(ServerConfigList.DataList.ListDTO serverConfigData) {
        this.serverConfigData = serverConfigData;
    }

    public void setServerDataId(String serverDataId) {
        this.serverDataId = serverDataId;
    }

    public void setSystemData(String systemData) {
        this.systemData = systemData;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SoundEffectConfig{");
        sb.append("id='").append(id).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", isSystem=").append(isSystem);
        sb.append(", dataUrl='").append(dataUrl).append('\'');
        sb.append(", isChecked=").append(isChecked);
        sb.append(", serverDataId='").append(serverDataId).append('\'');
        sb.append(", isServerConfig=").append(isServerConfig);
        sb.append(", configData='").append(configData).append('\'');
        sb.append(", serverConfigData=").append(serverConfigData);
        sb.append('}');
        return sb.toString();
    }
}
