/*
 * Holds the data for one download: the source url and a base url derived from it, where the file
 * is saved, the total and read byte counts, the HttpService to call, a listener, a timeout and a
 * DownState. Both constructors store the url and compute baseUrl with getBasUrl(); only the first
 * also sets the listener. Every other field is filled in through its setter, and the getters
 * return what was last stored.
 */
package com.zalvira.music.sydavik.online.sony.downfilesutils.downfiles;

import com.zalvira.music.sydavik.online.sony.downfilesutils.downfiles.DownListener;

import com.zalvira.music.sydavik.online.sony.downfilesutils.HttpService;

public class DownInfo {
    /**
     * Null until setSavePath() is called; neither constructor sets it.
     */
    private String savePath;
    private String url;
    private String baseUrl;
    /**
     * Total and read byte counts start at 0 and change only through their setters; nothing here
     * checks readLength against countLength.
     */
    private long countLength;
    private long readLength;

    /**
     * Null until setService() is called.
     */
    private HttpService service;
    private DownListener listener;
    /**
     * This is mutable per instance despite the constant-style name. setConnectionTime() overwrites
     * the default of 6.
     */
    private int DEFAULT_TIMEOUT = 6;
    private DownState state;

    /**
     * The url must be non-null, because getBasUrl() dereferences it.
     */
    public DownInfo(String url, DownListener onDownListener) {
        super();
        setUrl(url);
        setBaseUrl(getBasUrl(url));
        setListener(onDownListener);
    }

    /*
     * 获取baseUrl
     * */
    public String getBasUrl(String url) {
        String head = "";
        int index = url.indexOf("://");
        if (index != -1) {
            head = url.substring(0, index + 3);
            url = url.substring(index + 3);
        }
        // Without "://", this search starts at the beginning, so "a.b/c" gives "a.b/".
        index = url.indexOf("/");
        if (index != -1) {
            url = url.substring(0, index + 1);
        }
        return head + url;
    }

    /**
     * The listener and state stay null until they are set.
     */
    public DownInfo(String url) {
        super();
        setUrl(url);
        setBaseUrl(getBasUrl(url));
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public int getConnectionTime() {
        return DEFAULT_TIMEOUT;
    }

    /**
     * Stores the value as given, with no range check.
     */
    public void setConnectionTime(int connectionTime) {
        this.DEFAULT_TIMEOUT = connectionTime;
    }

    public HttpService getService() {
        return service;
    }

    public void setService(HttpService service) {
        this.service = service;
    }

    public long getCountLength() {
        return countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }
    public DownListener getListener() {
        return listener;
    }

    public void setListener(DownListener listener) {
        this.listener = listener;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DownState getState() {
        return state;
    }

    public void setState(DownState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "DownInfo{" +
                "savePath='" + savePath + '\'' +
                ", url='" + url + '\'' +
                ", baseUrl='" + baseUrl + '\'' +
                ", countLength=" + countLength +
                ", readLength=" + readLength +
                ", service=" + service +
                ", listener=" + listener +
                ", DEFAULT_TIMEOUT=" + DEFAULT_TIMEOUT +
                ", state=" + state +
                '}';
    }
}
