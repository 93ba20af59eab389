package com.zalvira.music.sydavik.userlogin.model;

import java.util.Date;

/**
 * One play as the per-action statistics upload it.
 */
public class ClientInfoPerActionInfoV2 {
    public String user;
    public Date time;
    public Integer format;
    public Integer rate;
    public Integer bits;
    public Integer channels;
    public Integer duration;
    public String suffix;
    public Integer source;
    public int renderType;
    public String dacInfo;
}
