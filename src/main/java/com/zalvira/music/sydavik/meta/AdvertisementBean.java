/*
 * Wraps one advertisement JSON object and exposes its fields through getters that read each key on
 * first use and keep the result in a field. Numeric fields use -1 and string fields use null or
 * empty to mean "not read yet", so a getter reads the JSON again until it gets something else.
 * setJsonData swaps the source object and reloads every field at once.
 */
package com.zalvira.music.sydavik.meta;

import android.text.TextUtils;

import com.zalvira.music.sydavik.utils.JsonUtils;

import org.json.JSONObject;

public class AdvertisementBean {
    private String answer_pic;
    /**
     * -1 marks "not yet read"; if the JSON itself holds -1, the key is read again on every call.
     */
    private int answer_code = -1;
    
    private String pic_id;
    private String pic_link;
    private String pic_info;
    private JSONObject jsonData;
    
    public AdvertisementBean(JSONObject dataJson) {
        this.jsonData = dataJson;
    }
    
    
    
    public int getAnswer_code() {
        if (answer_code == -1)
            answer_code = JsonUtils.getIntOfJson(jsonData, ANSWER_CODE);
        return answer_code;
    }

    public String getAnswer_pic() {
        if (TextUtils.isEmpty(answer_pic))
            answer_pic = JsonUtils.getStringOfJson(jsonData, ANSWER_PIC);
        return answer_pic;
    }

    public long getEnddate() {
        if (enddate == -1)
            enddate = JsonUtils.getLongOfJson(jsonData, ENDDATE);
        // A date still at -1 after the read is reported as 0, so callers never see the sentinel.
        return enddate == -1 ? 0: enddate;
    }

    public String getPic_id() {
        if (TextUtils.isEmpty(pic_id))
            pic_id = JsonUtils.getStringOfJson(jsonData, PIC_ID);
        return pic_id;
    }

    public String getPic_info() {
        if (TextUtils.isEmpty(pic_info))
            pic_info = JsonUtils.getStringOfJson(jsonData, PIC_INFO);
        return pic_info;
    }

    public String getPic_link() {
        if (TextUtils.isEmpty(pic_link))
            pic_link = JsonUtils.getStringOfJson(jsonData, PIC_LINK);
        return pic_link;
    }

    public long getStatdate() {
        if (statdate == -1)
            statdate = JsonUtils.getLongOfJson(jsonData, STATDATE);
        return statdate == -1 ? 0: statdate;
    }

    public void setJsonData(JSONObject dataJson) {
        this.jsonData = dataJson;
        // Every field is refreshed here, not left to the getters, which would keep non-empty
        // values read from the previous object.
        statdate = JsonUtils.getLongOfJson(jsonData, STATDATE);
        enddate = JsonUtils.getLongOfJson(jsonData, ENDDATE);
        answer_code = JsonUtils.getIntOfJson(jsonData, ANSWER_CODE);
        answer_pic = JsonUtils.getStringOfJson(jsonData, ANSWER_PIC);
        pic_id = JsonUtils.getStringOfJson(jsonData, PIC_ID);
        pic_link = JsonUtils.getStringOfJson(jsonData, PIC_LINK);
        pic_info = JsonUtils.getStringOfJson(jsonData, PIC_INFO);
    }


    private long enddate = -1;
    private long statdate = -1;
    
    
    @Override
    public String toString() {
        return "AdvertisementBean [answer_code=" + answer_code + ", answer_pic=" + answer_pic + ", pic_id=" + pic_id
                + ", pic_link=" + pic_link + "]";
    }
    /**
     * Key names looked up in the JSON object by the getters and setJsonData.
     */
    private String STATDATE ="statdate";
    private String ENDDATE = "enddate";
    private String PIC_ID = "pic_id";
    private String PIC_LINK = "pic_link";
    private String PIC_INFO = "pic_info";
    private String ANSWER_CODE = "answer_code";
    private String ANSWER_PIC  = "answer_pic";
}
