/*
 * Wrapper for one paged commodity response: a result code, a message, four paging counters and a
 * "data" array of CommodityItem. Scalar getters read from the JSON on first use and cache the
 * value, with -1 and empty strings counting as unread. getData builds a fresh list whenever the
 * cached one is null or empty. The constructor copies the given JSONObject by text and leaves
 * mjson null if that fails.
 */
package com.zalvira.music.sydavik.online.commodity;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityList {

    private String result_key="result";
    private String msg_key="msg";
    private String pagerNumber_key="pagerNumber";
    private String pagerCount_key="pagerCount";
    private String pagerSize_key="pagerSize";
    private String pagerSum_key="pagerSum";
    private String data_key="data";

    private int result=-1;
    private String msg;
    private int pagerNumber=-1;
    private int pagerCount=-1;
    private int pagerSize=-1;
    private int pagerSum=-1;
    private List<CommodityItem> data;
    private JSONObject mjson;

    public CommodityList(JSONObject json) {
        try {
            // Copy by text round trip. A null argument throws NullPointerException, since only
            // JSONException is caught.
            this.mjson = new JSONObject(json.toString());
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    public List<CommodityItem> getData() {
        // An empty cached list is thrown away and replaced, so a response with an empty data array
        // is parsed again on each call.
        if(data==null||data.size()==0) {
            JSONArray jsonArray = JsonUtils.getJSONArrayList(mjson, data_key);
            data=new ArrayList<CommodityItem>();
            for(int i=0;i<jsonArray.length();i++) {
                JSONObject jsonObject = null;
                try {
                    // The try sits inside the loop, so a bad element is skipped and parsing goes
                    // on. For [obj, 5, obj] the list gets two items, unlike CommodityItem.getList,
                    // which stops at the first bad element.
                    jsonObject = jsonArray.getJSONObject(i);
                    if(jsonObject!=null){
                        // CommodityItem copies the element by text, so each item owns its own
                        // JSONObject.
                        data.add(new CommodityItem(jsonObject));
                    }
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
        return data;
    }

    public String getMsg() {
        if(TextUtils.isEmpty(msg)) {
            msg = JsonUtils.getStringOfJson(mjson, msg_key);
        }
        return msg;
    }

    public int getPagerCount() {
        if(pagerCount == -1) {
            pagerCount = JsonUtils.getIntOfJson(mjson, pagerCount_key);
        }
        return pagerCount;
    }

    public int getPagerNumber() {
        if(pagerNumber == -1) {
            pagerNumber = JsonUtils.getIntOfJson(mjson, pagerNumber_key);
        }
        return pagerNumber;
    }

    public int getPagerSize() {
        if(pagerSize == -1) {
            pagerSize = JsonUtils.getIntOfJson(mjson, pagerSize_key);
        }
        return pagerSize;
    }

    public int getPagerSum() {
        if(pagerSum == -1) {
            pagerSum = JsonUtils.getIntOfJson(mjson, pagerSum_key);
        }
        return pagerSum;
    }

    public int getResult() {
        // The result code is returned as read. A cached -1 is passed to callers without being
        // remapped.
        if(result == -1) {
            result = JsonUtils.getIntOfJson(mjson, result_key);
        }
        return result;
    }

    /**
     * Returns the raw JSON text, or null when there is none.
     */
    public String toString(){
        if(mjson!=null){
            return mjson.toString();
        }
        return null;
    }
}
