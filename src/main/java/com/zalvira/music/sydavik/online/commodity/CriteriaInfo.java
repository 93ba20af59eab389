/*
 * Describes order search criteria: bill number, user, channel, page number and order status. The
 * constructor copies these values into fields and into a JSON object, and `toString` returns that
 * object's text. Later setter calls update only the fields, so the string stays the one built at
 * construction.
 */
package com.zalvira.music.sydavik.online.commodity;

import com.zalvira.music.sdk.HibyMusicSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class CriteriaInfo {
    private String billNo;//订单编号
    private String user_id;//所查询的用户编号
    private String channel;
    private int pagerNumber;//所查询的页数值
    private String status;//所查询的订单状态

    public CriteriaInfo(String billNo, String user_id, String channel, int pagerNumber, String status) {
        this.billNo = billNo;
        this.user_id = user_id;
        this.channel = channel;
        this.pagerNumber = pagerNumber;
        this.status = status;
        mjson = new JSONObject();
        try {
            // In org.json, putting a null value removes the key. A null billNo, user_id, channel
            // or status is therefore absent from the output, while pagerNumber, an int, is always
            // present.
            mjson.put("billNo", billNo);
            mjson.put("user_id", user_id);
            mjson.put("channel", channel);
            mjson.put("pagerNumber", pagerNumber);
            mjson.put("status", status);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Declared after the constructor but has no initializer, so the object assigned in the
     * constructor is kept.
     */
    private JSONObject mjson;

    public String getBillNo() {
        return billNo;
    }

    public String getChannel() {
        return channel;
    }

    public int getPagerNumber() {
        return pagerNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Neither this setter nor any of the others updates `mjson`, so `toString` keeps returning the
     * values passed to the constructor.
     */
    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPagerNumber(int pagerNumber) {
        this.pagerNumber = pagerNumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        if (null != mjson) {
            return mjson.toString();
        }
        return null;
    }
}
