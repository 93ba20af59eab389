/*
 * Read-only view of a bill's status record in JSON, built from a string or a copied JSONObject.
 * Its getters read and cache fields on first use, as in the other record classes: empty strings
 * and -1 count as unread, and numbers come back without remapping. toString returns the raw JSON
 * text, or null when parsing failed. mjson has package access, so another class in this package
 * could replace it, and fields already cached would not follow the change.
 */
package com.zalvira.music.sydavik.online.commodity;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BillStatus {

    private String id;

    private String user_id;

    private String user_name;

    private String title;

    /**
     * -1 marker. A fee of exactly -1 in the JSON is read again on each call.
     */
    private double totalFee=-1;

    private String objectId;

    private String billNo;

    private String channel;

    private int status=-1;

    private long update_time=-1;

    private long create_time=-1;

    private String id_key="id";
    private String user_name_key="user_name";
    private String title_key="title";
    private String totalFee_key="totalFee";
    private String update_time_key="update_time";
    private String create_time_key="create_time";
    private String status_key="status";
    private String objectId_key="objectId";
    private String billNo_key="billNo";
    private String channel_key="channel";
    private String user_id_key="user_id";

    /**
     * Package-private, unlike the private JSON fields in the sibling classes.
     */
    JSONObject mjson;

    public BillStatus(String json) {
        try {
            // A parse failure is only printed, and the object is left with a null mjson.
            mjson = new JSONObject(json);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    public BillStatus(JSONObject json) {
        try {
            // Copy by text round trip, so this object does not share state with the caller's
            // JSONObject.
            this.mjson = new JSONObject(json.toString());
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    public String getBillNo() {
        if(TextUtils.isEmpty(billNo)) {
            billNo = JsonUtils.getStringOfJson(mjson, billNo_key);
        }
        return billNo;
    }

    public String getChannel() {
        if(TextUtils.isEmpty(channel)) {
            channel = JsonUtils.getStringOfJson(mjson, channel_key);
        }
        return channel;
    }

    public long getCreate_time() {
        if(create_time == -1) {
            create_time = JsonUtils.getLongOfJson(mjson, create_time_key);
        }
        return create_time;
    }

    public String getId() {
        if(TextUtils.isEmpty(id)) {
            id = JsonUtils.getStringOfJson(mjson, id_key);
        }
        return id;
    }

    public String getObjectId() {
        if(TextUtils.isEmpty(objectId)) {
            objectId = JsonUtils.getStringOfJson(mjson, objectId_key);
        }
        return objectId;
    }

    public int getStatus() {
        // Status is returned as read. A stored -1 is passed back to callers without being mapped
        // to 0.
        if(status == -1) {
            status = JsonUtils.getIntOfJson(mjson, status_key);
        }
        return status;
    }

    public String getTitle() {
        if(TextUtils.isEmpty(title)) {
            title = JsonUtils.getStringOfJson(mjson, title_key);
        }
        return title;
    }

    public double getTotalFee() {
        if(totalFee == -1) {
            totalFee = JsonUtils.getDoubleOfJson(mjson, totalFee_key);
        }
        return totalFee;
    }

    public long getUpdate_time() {
        if(update_time == -1) {
            update_time = JsonUtils.getLongOfJson(mjson, update_time_key);
        }
        return update_time;
    }

    public String getUser_id() {
        if(TextUtils.isEmpty(user_id)) {
            user_id = JsonUtils.getStringOfJson(mjson, user_id_key);
        }
        return user_id;
    }

    public String getUser_name() {
        if(TextUtils.isEmpty(user_name)) {
            user_name = JsonUtils.getStringOfJson(mjson, user_name_key);
        }
        return user_name;
    }

    /**
     * Returns null, not "", when there is no JSON.
     */
    public String toString(){
        if(mjson!=null){
            return mjson.toString();
        }
        return null;
    }
}
