/*
 * A mutable holder for one advertisement image entry, with every attribute kept as a String and
 * exposed through a getter and setter pair. `toString` gives a readable dump of all nine fields
 * for logging. Nothing is checked or converted, so any field stays null until its setter is
 * called.
 */
package com.zalvira.music.sydavik.model;

public class AdvertisementImageListBody {
    private String a_id;
    private String create_time;
    private String id;
    private String jump_link;
    private String sort;
    private String status;
    private String update_time;
    private String url;
    /**
     * Held next to `url` as a second image address; no code here chooses between the two.
     */
    private String wideScreenUrl;

    public String getA_id() {
        return this.a_id;
    }

    public String getCreate_time() {
        return this.create_time;
    }

    public String getId() {
        return this.id;
    }

    public String getJump_link() {
        return this.jump_link;
    }

    public String getSort() {
        return this.sort;
    }

    public String getStatus() {
        return this.status;
    }

    public String getUpdate_time() {
        return this.update_time;
    }

    public String getUrl() {
        return this.url;
    }

    public String getWideScreenUrl() {
        return this.wideScreenUrl;
    }

    public void setA_id(String a_id) {
        this.a_id = a_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJump_link(String jump_link) {
        this.jump_link = jump_link;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWideScreenUrl(String wideScreenUrl) {
        this.wideScreenUrl = wideScreenUrl;
    }

    /**
     * Fields are listed in a different order from their declarations, with `id` first. A null
     * field prints as the quoted text 'null' rather than being left out.
     */
    @Override
    public String toString() {
        return "AdvertisementImageListBody{" +
                "id='" + this.id + '\'' +
                ", a_id='" + this.a_id + '\'' +
                ", update_time='" + this.update_time + '\'' +
                ", status='" + this.status + '\'' +
                ", create_time='" + this.create_time + '\'' +
                ", sort='" + this.sort + '\'' +
                ", jump_link='" + this.jump_link + '\'' +
                ", url='" + this.url + '\'' +
                ", wideScreenUrl='" + this.wideScreenUrl + '\'' +
                '}';
    }
}
