/*
 * Holds MMQ status values (actived, light, fs, orfs and a display text) in public fields with
 * getters and setters, so they can be written directly as well as through the setters; instances
 * come only from getInstance, because the constructor is private.
 */
package com.zalvira.music.sdk.util;

public class MmqMessageBean {

    public int actived ;
    public int  light ;

    public int  fs;

    public int  orfs;
    public String mmqShowTtext;

    public static MmqMessageBean  mmqMessageBean ;

    public void setActived(int actived) {
        this.actived = actived;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public void setFs(int fs) {
        this.fs = fs;
    }

    public void setOrfs(int orfs) {
        this.orfs = orfs;
    }

    public void setMmqShowTtext(String mmqShowTtext) {
        this.mmqShowTtext = mmqShowTtext;
    }

    public int getActived() {
        return actived;
    }

    public int getLight() {
        return light;
    }

    public int getFs() {
        return fs;
    }

    public int getOrfs() {
        return orfs;
    }

    public String getMmqShowTtext() {
        return mmqShowTtext;
    }

    private MmqMessageBean () {

    }

    /**
     * Builds a new object on every call rather than returning a shared one, so callers that want
     * reuse must keep their own reference, as MmqManger does.
     */
    public static MmqMessageBean  getInstance(){
        return  new MmqMessageBean  ();
    }




}
