/*
 * Gson model of a cloud configuration response: an email and a sign string, plus a list of groups.
 * Each group has a type string and a list of entries. Each entry carries a title, device,
 * description, id, creation and update times, and its configuration as a raw string left for the
 * caller to parse. Fields map to the JSON names in the SerializedName annotations. The getters and
 * setters only read and write those fields.
 */
package com.zalvira.music.soundeffect;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 云端配置表类
 */
public class ServerConfigList {

    @SerializedName("email")
    private String email;

    @SerializedName("sign")
    private String sign;

    @SerializedName("list")
    private List<DataList> list;

    public String getEmail() {
        return email;
    }

    public List<DataList> getList() {
        return list;
    }

    public String getSign() {
        return sign;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setList(List<DataList> list) {
        this.list = list;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * One group of entries; the type string is the only grouping key kept here.
     */
    public static class DataList {

        @SerializedName("list")
        private List<ListDTO> list;

        @SerializedName("type")
        private String type;

        public List<ListDTO> getList() {
            return list;
        }

        public String getType() {
            return type;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        public void setType(String type) {
            this.type = type;
        }

        public static class ListDTO implements Serializable {

            /**
             * Kept as an unparsed string; turning it into effect data is left to callers.
             */
            @SerializedName("configInfo")
            private String configInfo;

            /**
             * Long wrappers, so timestamps and ids missing from the JSON stay null rather than 0,
             * and callers that unbox them must check for null first.
             */
            @SerializedName("createTime")
            private Long createTime;

            @SerializedName("description")
            private String description;

            @SerializedName("updateTime")
            private Long updateTime;

            @SerializedName("device")
            private String device;

            @SerializedName("id")
            private Long id;

            @SerializedName("title")
            private String title;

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
}
