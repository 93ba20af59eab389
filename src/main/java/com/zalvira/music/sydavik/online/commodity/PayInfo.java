/*
 * Holds the parameters of a payment request: record id, bill number, user, channel and total fee.
 * The constructor stores them and builds a JSON object from them once. `toString` returns that
 * JSON text, so it keeps showing the constructor values even after setters change the fields.
 */
package com.zalvira.music.sydavik.online.commodity;

import com.zalvira.music.sdk.HibyMusicSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfo {
    private String id;
    private String billNo;//订单编号
    private String user_id;//用户编号
    private String channel;
    private double totalFee;//总价
    private JSONObject mjson;

    public PayInfo(String id, String billNo, String user_id, String channel, double totalFee) {
        this.id = id;
        this.billNo = billNo;
        this.user_id = user_id;
        this.channel = channel;
        this.totalFee = totalFee;

        try {
            // The object is created before any put. If putting a NaN or infinite totalFee throws,
            // `toString` still returns the keys already written: id, billNo, user_id and channel.
            mjson = new JSONObject();

            mjson.put("id", id);
            mjson.put("billNo", billNo);
            mjson.put("user_id", user_id);
            mjson.put("channel", channel);
            mjson.put("totalFee", totalFee);

        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

    }


    public String getBillNo() {
        return billNo;
    }

    public String getChannel() {
        return channel;
    }

    public String getId() {
        return id;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Takes a float, widened to double. Only the field changes; the JSON text keeps the
     * constructor's totalFee.
     */
    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {

        // `mjson` is assigned at the start of the constructor's try block, so it is not null
        // whenever the constructor returns normally.
        if (null != mjson) {
            return mjson.toString();
        } else {
            return null;
        }
    }
}
