/*
 * Holds the endpoints used by the cover-fetch jobs, one map for each of four providers plus a
 * single Baidu image-search URL. CoverManager.parseConfig fills it from the server's app-constant
 * list. MusicCoverFetchHelper hands each map to its provider's job.
 */
package com.zalvira.music.musicinfofetchermaster;

import android.text.TextUtils;

import java.util.HashMap;

public class UrlConfig {

    /**
     * Role keys shared by every provider map: one entry for the search endpoint and one for the
     * detail endpoint.
     */
    public static final String KEY_DETAIL = "key_detail";
    public static final String KEY_SEARCH = "key_search";
    private HashMap<String,String> wyUrl;
    private HashMap<String,String> baiduUrl;
    private HashMap<String,String> gcmUrl;
    private HashMap<String,String> kugouUrl;
    private String baiduSearchImg;

    public UrlConfig() {
        wyUrl = new HashMap<>();
        baiduUrl = new HashMap<>();
        gcmUrl = new HashMap<>();
        kugouUrl = new HashMap<>();
    }

    /**
     * True only while all four maps are empty and the image-search URL is blank. A single entry
     * anywhere makes the config count as loaded for CoverManager.
     */
    public boolean isEmpty(){
        return wyUrl.isEmpty()&&baiduUrl.isEmpty()&&gcmUrl.isEmpty()&&kugouUrl.isEmpty()&& TextUtils.isEmpty(baiduSearchImg);
    }

    public String getBaiduSearchImg() {
        return baiduSearchImg;
    }

    public void setBaiduSearchImg(String baiduSearchImg) {
        this.baiduSearchImg = baiduSearchImg;
    }

    public HashMap<String, String> getWyUrl() {
        return wyUrl;
    }

    public void setWyUrl(HashMap<String, String> wyUrl) {
        this.wyUrl = wyUrl;
    }

    public HashMap<String, String> getBaiduUrl() {
        return baiduUrl;
    }

    public void setBaiduUrl(HashMap<String, String> baiduUrl) {
        this.baiduUrl = baiduUrl;
    }

    public HashMap<String, String> getGcmUrl() {
        return gcmUrl;
    }

    public void setGcmUrl(HashMap<String, String> gcmUrl) {
        this.gcmUrl = gcmUrl;
    }

    public HashMap<String, String> getKugouUrl() {
        return kugouUrl;
    }

    public void setKugouUrl(HashMap<String, String> kugouUrl) {
        this.kugouUrl = kugouUrl;
    }
}
