/*
 * Wraps one purchase-order JSON object. Its getters fill each field on first use from the stored
 * copy, using JsonUtils to read the key named in the matching *_key field. Strings count as unread
 * while empty, and numbers while they equal -1. getList also turns the "list" array into
 * BillCommodityInfo objects, once per non-empty result. toString returns the stored JSON text,
 * which lets an order be passed on as JSON.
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

public class PurchaseOrderInfo {

    private JSONObject mjson = null;

    private String id;
    private String user_name;
    private String title;
    /**
     * The double -1 works as an exact marker because JsonUtils stores the value as read. A fee
     * that is really -1 is read again on each call.
     */
    private double totalFee = -1;
    private long update_time = -1;
    private int status = -1;
    private String objectId;
    private String billNo;
    private long create_time = -1;
    private String user_id;
    private String channel;
    /**
     * The list is created empty, and an empty list is taken to mean "not yet parsed".
     */
    private List<BillCommodityInfo> list = new ArrayList<>();

    private String id_key = "id";
    private String user_name_key = "user_name";
    private String title_key = "title";
    private String totalFee_key = "totalFee";
    private String update_time_key = "update_time";
    private String status_key = "status";
    private String objectId_key = "objectId";
    private String billNo_key = "billNo";
    private String create_time_key = "create_time";
    private String user_id_key = "user_id";
    private String channel_key = "channel";
    private String list_key = "list";


    /**
     * A string that is not valid JSON is only printed by printStackTrace, and mjson stays null.
     */
    public PurchaseOrderInfo(String json) {
        try {
            this.mjson = new JSONObject(json);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    public String getBillNo() {

        if (TextUtils.isEmpty(billNo)) {
            billNo = JsonUtils.getStringOfJson(mjson, billNo_key);
        }

        return billNo;
    }

    public String getChannel() {

        if (TextUtils.isEmpty(channel)) {
            channel = JsonUtils.getStringOfJson(mjson, channel_key);
        }

        return channel;
    }

    public long getCreate_time() {

        if (create_time == -1) {
            create_time = JsonUtils.getLongOfJson(mjson, create_time_key);
        }

        return create_time;
    }

    public String getId() {

        if (TextUtils.isEmpty(id)) {
            id = JsonUtils.getStringOfJson(mjson, id_key);
        }

        return id;
    }

    /**
     * Builds the list only while it is empty. An order whose "list" array is empty, or gives no
     * usable items, is parsed again on every call. The returned list is the field itself, so a
     * caller that changes it changes what later calls return.
     */
    public List<BillCommodityInfo> getList() {

        if (list.size() == 0) {
            JSONArray array = JsonUtils.getJSONArrayList(mjson, list_key);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = null;
                try {
                    // getJSONObject throws when an element is not an object. The catch below
                    // prints the exception and skips that element, and the loop goes on with the
                    // next one.
                    json = array.getJSONObject(i);
                    String listJson = json.toString();
                    if (TextUtils.isEmpty(listJson)) {
                        continue;
                    }

                    BillCommodityInfo info = new BillCommodityInfo(listJson);
                    list.add(info);
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }

        }

        return list;
    }

    public String getObjectId() {

        if (TextUtils.isEmpty(objectId)) {
            objectId = JsonUtils.getStringOfJson(mjson, objectId_key);
        }

        return objectId;
    }

    public int getStatus() {

        if (status == -1) {
            status = JsonUtils.getIntOfJson(mjson, status_key);
        }

        return status;
    }

    public String getTitle() {

        if (TextUtils.isEmpty(title)) {
            title = JsonUtils.getStringOfJson(mjson, title_key);
        }

        return title;
    }

    public double getTotalFee() {

        // Compares with -1 to tell whether the fee has been read yet.
        if (totalFee == -1) {
            totalFee = JsonUtils.getDoubleOfJson(mjson, totalFee_key);
        }

        return totalFee;
    }

    public long getUpdate_time() {
        if (update_time == -1) {
            update_time = JsonUtils.getLongOfJson(mjson, update_time_key);
        }

        return update_time;
    }

    public String getUser_id() {

        if (TextUtils.isEmpty(user_id)) {
            user_id = JsonUtils.getStringOfJson(mjson, user_id_key);
        }

        return user_id;
    }

    public String getUser_name() {

        if (TextUtils.isEmpty(user_name)) {
            user_name = JsonUtils.getStringOfJson(mjson, user_name_key);
        }

        return user_name;
    }

    /**
     * Returns the stored JSON as compact text, which may differ from the string first passed in.
     * It returns null if parsing failed in the constructor.
     */
    @Override
    public String toString() {
        if (mjson != null) {
            return mjson.toString();
        }
        return null;
    }

    /**
     * Parses the text of json again, so this object keeps its own copy. A null json throws
     * NullPointerException.
     */
    public PurchaseOrderInfo(JSONObject json) {
        try {
            this.mjson = new JSONObject(json.toString());
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }
}
