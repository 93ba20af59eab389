/*
 * Wraps a user's service JSON and reads the end date, in-service flag, start date and left count
 * lazily, caching each on first access in the same way as the order plan model; setJsonData
 * refreshes all four at once.
 */
package com.zalvira.music.dingfang.model;

import android.text.TextUtils;

import com.zalvira.music.sydavik.utils.JsonUtils;

import org.json.JSONObject;

public class JsonStreamUser {
    
    private String endDate;
    private String inService;
    private String startDate;
    private int leftCount = -1;
    
    private String ENDDATE = "endDate";
    private String INSERVICE = "inService";
    private String STARTDATE = "startDate";
    private String LEFTCOUNT = "leftCount";
    
    private JSONObject data;
    /**
     * The argument is cast to JSONObject, so any other non-null type throws ClassCastException
     * here; null is accepted and stored.
     */
    public JsonStreamUser(Object data) {
        this.data = (JSONObject)data;
    }

    public String getEndDate() {
        if(TextUtils.isEmpty(endDate)) 
            endDate = JsonUtils.getStringOfJson(data, ENDDATE);

        return endDate;
    }

    public String getInService() {
        if(TextUtils.isEmpty(inService))
            inService = JsonUtils.getStringOfJson(data, INSERVICE);

        return inService;
    }

    /**
     * -1 marks an unread count; if the lookup still yields -1 the getter returns 0 and retries on
     * the next call.
     */
    public int getLeftCount() {
        if(leftCount == -1) 
            leftCount = JsonUtils.getIntOfJson(data, LEFTCOUNT);

        return leftCount == -1? 0: leftCount;
    }

    public String getStartDate() {
        if(TextUtils.isEmpty(startDate))
            startDate = JsonUtils.getStringOfJson(data, STARTDATE);
        
        return startDate;
    }

    public void setJsonData(Object data) {
        this.data = (JSONObject)data;
        
        endDate = JsonUtils.getStringOfJson(this.data, ENDDATE);
        inService = JsonUtils.getStringOfJson(this.data, INSERVICE);
        startDate = JsonUtils.getStringOfJson(this.data, STARTDATE);
        leftCount = JsonUtils.getIntOfJson(this.data, LEFTCOUNT);
    }
    
    @Override
    public String toString() {
        // Shows cached values only; getters that were never called leave null or -1 here.
        return "StreamUser [endDate=" + endDate + ", inService=" + inService + ", startDate=" + startDate
                + ", leftCount=" + leftCount + "]";
    }

}
