/*
 * Gson data object holding a user's email, a type, a sign string and a list of ConfigItem entries,
 * each with id, title, device, description, configInfo and create and update times. The
 * @SerializedName annotations fix the JSON keys, so a field can be renamed without changing the
 * wire format as long as its annotation stays the same.
 */
package com.zalvira.music.soundeffect;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerConfigSave {

    @SerializedName("email")
    private String email;
    @SerializedName("list")
    private List<ConfigItem> list;
    @SerializedName("sign")
    private String sign;
    @SerializedName("type")
    private String type;

    public String getEmail() {
        return email;
    }

    public List<ConfigItem> getList() {
        return list;
    }

    public String getSign() {
        return sign;
    }

    public String getType() {
        return type;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setList(List<ConfigItem> list) {
        this.list = list;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * One stored entry. Unlike PluginConfigItem, its configInfo is a plain String. Ids and times
     * are boxed Longs, so a missing JSON key leaves them null rather than zero.
     */
    public static class ConfigItem {

        @SerializedName("configInfo")
        private String configInfo;
        @SerializedName("createTime")
        private Long createTime;
        @SerializedName("description")
        private String description;
        @SerializedName("device")
        private String device;
        @SerializedName("id")
        private Long id;
        @SerializedName("title")
        private String title;
        @SerializedName("updateTime")
        private Long updateTime;

        public String getConfigInfo() {
            return configInfo;
        }

        public Long getCreateTime() {
            return createTime;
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

        public String getTitle() {
            return title;
        }

        public Long getUpdateTime() {
            return updateTime;
        }

        public void setConfigInfo(String configInfo) {
            this.configInfo = configInfo;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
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

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdateTime(Long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
