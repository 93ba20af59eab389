/*
 * Represents one channel as a playlist: its identifying strings plus a list of resource beans,
 * with getSize and getItem exposing that list by position through the base playlist interface. It
 * is Serializable, so its fields, including the resource list, take part when an instance is
 * serialized.
 */
package com.zalvira.music.sydavik.online.sony.bean;

import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;

import java.io.Serializable;
import java.util.List;

public class SonyChannelBean extends SimpleOnlinePlaylist implements Serializable {

    private String code;
    private String createTime;
    private String create_Time;
    private String update_time;
    /**
     * deleted and the time fields are held as raw strings, and nothing here parses them into
     * booleans or numbers.
     */
    private String deleted;
    private String description;
    private String id;
    private String name;
    private String resourceType;
    private String updatetime;
    private int seq;
    private String accessType;
    /**
     * Package-private and assigned only through the setter; getItem and getSize both read it, so
     * it must be set before either is called or they throw NullPointerException.
     */
    List<SonyChannelResourceBean> channelResourceList;

    public List<SonyChannelResourceBean> getChannelResourceList() {
        return channelResourceList;
    }

    public void setChannelResourceList(List<SonyChannelResourceBean> channelResourceList) {
        this.channelResourceList = channelResourceList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
    /**
     * Fetches by position from channelResourceList and casts the element to OnlineTrack; an index
     * outside 0 to size minus 1 makes List.get throw IndexOutOfBoundsException.
     */
    @Override
    public OnlineTrack getItem(int index) {
        return (OnlineTrack) getChannelResourceList().get(index);
    }

    @Override
    public int getSize() {
        return getChannelResourceList().size();
    }
}
