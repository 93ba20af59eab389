package com.zalvira.music.tools;

import com.google.gson.annotations.SerializedName;

import model.DragItem;

/**
 * One DSP plugin: as the plugin server lists it (the JSON names below) and as a row of the plugin
 * lists shows it (title, path and what the row lets the user do).
 */
public class DspPluginItemInfo implements Cloneable, DragItem {
    private String id;
    private String plugin_name;
    @SerializedName("show_name")
    private String showName;
    @SerializedName("real_name")
    private String realName;
    @SerializedName("version_number")
    private String versionNumber;
    private String describes;
    private String url;
    private String md5_code;
    private String language;
    private String cpuBit;
    private String channelType;
    private String sort;
    private String status;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("update_time")
    private long updateTime;
    private String title;
    private String path;
    private boolean fromLocalCopy;
    private boolean canDrag;
    private boolean canMove;
    private boolean canReDrag;
    private boolean canSlideRemove;
    private boolean canChangeRecycler;
    private int visibility;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlugin_name() {
        return plugin_name;
    }

    public void setPlugin_name(String plugin_name) {
        this.plugin_name = plugin_name;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5_code() {
        return md5_code;
    }

    public void setMd5_code(String md5_code) {
        this.md5_code = md5_code;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCpuBit() {
        return cpuBit;
    }

    public void setCpuBit(String cpuBit) {
        this.cpuBit = cpuBit;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isFromLocalCopy() {
        return fromLocalCopy;
    }

    public void setFromLocalCopy(boolean fromLocalCopy) {
        this.fromLocalCopy = fromLocalCopy;
    }

    @Override
    public boolean isCanDrag() {
        return canDrag;
    }

    @Override
    public boolean isCanMove() {
        return canMove;
    }

    @Override
    public boolean isCanReDrag() {
        return canReDrag;
    }

    @Override
    public boolean isCanSlideRemove() {
        return canSlideRemove;
    }

    @Override
    public boolean isCanChangeRecycler() {
        return canChangeRecycler;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setCanReDrag(boolean canReDrag) {
        this.canReDrag = canReDrag;
    }

    public void setCanSlideRemove(boolean canSlideRemove) {
        this.canSlideRemove = canSlideRemove;
    }

    public void setCanChangeRecycler(boolean canChangeRecycler) {
        this.canChangeRecycler = canChangeRecycler;
    }

    @Override
    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    /** A copy for a second list, which sets its own row flags on it. */
    public DspPluginItemInfo cloneInfo() {
        try {
            return (DspPluginItemInfo) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
