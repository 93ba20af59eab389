/*
 * Read-only view of one bill-commodity JSON record, built from either a string or a JSONObject.
 * Each getter fetches its field from the JSON on first use and caches it. Numeric getters return
 * the cached value as it stands, so -1 can reach callers. getName alone turns a missing value into
 * "". If a constructor cannot parse its input, it prints the stack trace and leaves mjson null.
 */
package com.zalvira.music.sydavik.online.commodity;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BillCommodityInfo {
    private String id;
    private String cid;
    private String wid;
    /**
     * -1 marks "not read yet". A field whose real value is -1 is therefore read from the JSON
     * again on every call.
     */
    private long update_time = -1;
    private String bid;
    private long create_time = -1;
    private String name;
    private double money = -1;
    private int number = -1;
    private int type = -1;
    private String describes;
    private int status = -1;
    private String coupon_id;

    /**
     * Key names looked up in mjson. Most match their field names, and coupon_id is exposed through
     * getCoupon.
     */
    private String id_key="id";
    private String update_time_key="update_time";
    private String name_key="name";
    private String create_time_key="create_time";
    private String money_key="money";
    private String number_key="number";
    private String type_key="type";
    private String bid_key="bid";
    private String cid_key="cid";
    private String wid_key="wid";
    private String describes_key="describes";
    private String status_key="status";
    private String coupon_id_key="coupon_id";
    private JSONObject mjson;

    public BillCommodityInfo(String jsonstr){
        try {
            // On unparsable text, mjson stays null.
            mjson=new JSONObject(jsonstr);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    public BillCommodityInfo(JSONObject json) {
        try {
            // Copies the argument by printing and re-parsing it, so later edits to the caller's
            // object do not reach this one. A null argument throws NullPointerException here,
            // because only JSONException is caught.
            this.mjson = new JSONObject(json.toString());
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    public String getBid() {
        // Empty and null both trigger the lookup, so an empty bid is fetched again on each call.
        if(TextUtils.isEmpty(bid)) {
            bid = JsonUtils.getStringOfJson(mjson, bid_key);
        }
        return bid;
    }

    public String getCid() {
        if(TextUtils.isEmpty(cid)) {
            cid = JsonUtils.getStringOfJson(mjson, cid_key);
        }
        return cid;
    }

    public String getCoupon() {
        if(TextUtils.isEmpty(coupon_id)) {
            coupon_id = JsonUtils.getStringOfJson(mjson, coupon_id_key);
        }
        return coupon_id;
    }

    public long getCreate_time() {
        if(create_time == -1) {
            create_time = JsonUtils.getLongOfJson(mjson, create_time_key);
        }
        return create_time;
    }

    public String getDescribes() {
        if(TextUtils.isEmpty(describes)) {
            describes = JsonUtils.getStringOfJson(mjson, describes_key);
        }
        return describes;
    }

    public String getId() {
        if(TextUtils.isEmpty(id)) {
            id = JsonUtils.getStringOfJson(mjson, id_key);
        }
        return id;
    }

    public double getMoney() {
        // Exact double comparison: only the -1 marker, or a JSON value of exactly -1, causes a
        // re-read.
        if(money == -1) {
            money = JsonUtils.getDoubleOfJson(mjson, money_key);
        }
        return money;
    }

    public String getName() {
        if(TextUtils.isEmpty(name)) {
            name = JsonUtils.getStringOfJson(mjson, name_key);
        }
        // Unlike the other string getters, this one never hands back null.
        if(name==null){
            return "";
        }
        return name;
    }

    public int getNumber() {
        if(number == -1) {
            number = JsonUtils.getIntOfJson(mjson, number_key);
        }
        return number;
    }

    public int getStatus() {
        if(status == -1) {
            status = JsonUtils.getIntOfJson(mjson, status_key);
        }
        return status;
    }

    public int getType() {
        if(type == -1) {
            type = JsonUtils.getIntOfJson(mjson, type_key);
        }
        return type;
    }

    public long getUpdate_time() {
        if(update_time == -1) {
            update_time = JsonUtils.getLongOfJson(mjson, update_time_key);
        }
        return update_time;
    }

    public String getWid() {
        if(TextUtils.isEmpty(wid)) {
            wid = JsonUtils.getStringOfJson(mjson, wid_key);
        }
        return wid;
    }
}
