package com.zalvira.music.sydavik.userlogin.model;

import java.util.Date;

/**
 * How often a user listened to one track, as the statistics upload it.
 */
public class ClientInfoAudioStatistical {
    private String name;
    private Integer totalCounts;
    private Integer format;
    private Integer rate;
    private Integer bits;
    private Integer channels;
    private String style;
    private Date lastListenTime;
    private String uuid;
    private String userEmail;
    private String pathOnClient;
    private Integer duration;

    /**
     * One track of one user: the same email, path and duration give the same uuid.
     */
    public static String calculateAudioUuid(String userEmail, String path, Integer duration) {
        return java.util.UUID.nameUUIDFromBytes((userEmail + "|" + path + "|" + duration).getBytes()).toString();
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getTotalCounts() { return totalCounts; }
    public void setTotalCounts(Integer totalCounts) { this.totalCounts = totalCounts; }
    public Integer getFormat() { return format; }
    public void setFormat(int format) { this.format = format; }
    public Integer getRate() { return rate; }
    public void setRate(Integer rate) { this.rate = rate; }
    public Integer getBits() { return bits; }
    public void setBits(Integer bits) { this.bits = bits; }
    public Integer getChannels() { return channels; }
    public void setChannels(Integer channels) { this.channels = channels; }
    public String getStyle() { return style; }
    public void setStyle(String style) { this.style = style; }
    public Date getLastListenTime() { return lastListenTime; }
    public void setLastListenTime(Date lastListenTime) { this.lastListenTime = lastListenTime; }
    public String getUuid() { return uuid; }
    public String getUserEmail() { return userEmail; }
    public void setUserEmail(String userEmail) { this.userEmail = userEmail; }
    public String getPathOnClient() { return pathOnClient; }
    public void setPathOnClient(String pathOnClient) { this.pathOnClient = pathOnClient; }
    public Integer getDuration() { return duration; }
    public void setDuration(Integer duration) { this.duration = duration; }
}
