/*
 * Describes one commodity record. Its scalar fields are read from the JSON and cached on first
 * use, and the nested "list" array is turned into PricingPackageInfo objects the first time
 * getList runs. Both constructors copy or parse into mjson and only print a JSONException, leaving
 * mjson null on failure. Numeric getters treat -1 as unread and return it unchanged. toString
 * gives the JSON text, or null.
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

public class CommodityItem {

    private String id;

    private String name;

    private int type=-1;

    private String wid;

    private String warehouse_commodity_id;

    private int number=-1;

    private int buy_number=-1;

    private double money=-1;

    private long start_time=-1;

    private long end_time =-1;

    private long create_time =-1;

    private long update_time =-1;

    private int status=-1;

    private String explains;

    /**
     * Filled by getList. It stays empty, and is rebuilt on the next call, when the array held no
     * usable objects.
     */
    private List<PricingPackageInfo> list;
    
    /**
     * 计费包排序
     */
    private int sort = -1;

    /**
     * Key names. Note that warehouse_key is "wid", the key behind getWid.
     */
    private String id_key="id";
    private String name_key="name";
    private String type_key="type";
    private String warehouse_key="wid";
    private String warehouse_commodity_id_key="warehouse_commodity_id";
    private String number_key="number";
    private String buy_number_key="buy_number";
    private String money_key="money";
    private String start_time_key="start_time";
    private String end_time_key="end_time";
    private String create_time_key="create_time";
    private String update_time_key="update_time";
    private String status_key="status";
    private String explains_key="explains";
    private String list_key="list";
    private String sort_key="sort";


    private JSONObject mjson;

    public CommodityItem(JSONObject json) {
        try {
            // Text round trip copy, so the caller's JSONObject and this item do not share state.
            this.mjson = new JSONObject(json.toString());
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    public int getBuy_number() {
        if(buy_number == -1) {
            buy_number = JsonUtils.getIntOfJson(mjson, buy_number_key);
        }
        return buy_number;
    }

    public long getCreate_time() {
        if(create_time == -1) {
            create_time = JsonUtils.getLongOfJson(mjson, create_time_key);
        }
        return create_time;
    }

    public long getEnd_time() {
        if(end_time == -1) {
            end_time = JsonUtils.getLongOfJson(mjson, end_time_key);
        }
        return end_time;
    }

    public String getExplains() {
        if(TextUtils.isEmpty(explains)) {
            explains = JsonUtils.getStringOfJson(mjson, explains_key);
        }
        return explains;
    }

    public String getId() {
        if(TextUtils.isEmpty(id)) {
            id = JsonUtils.getStringOfJson(mjson, id_key);
        }
        return id;
    }

    public List<PricingPackageInfo> getList() {
        // Rebuilds only when the list is null or empty. An existing non-empty list is returned as
        // is, so items are never added twice.
        if(list==null||list.size()==0) {
            if (list==null) {
                list=new ArrayList<PricingPackageInfo>();
            }
            try {
                JSONArray jsonArray = JsonUtils.getJSONArrayList(mjson, list_key);
                // A non-object element makes getJSONObject throw, and because the catch sits
                // outside the loop, the remaining elements are dropped. For [obj, 5, obj] the list
                // keeps one item, and since its size is then 1, later calls do not retry.
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    if(object!=null){
                        PricingPackageInfo p=new PricingPackageInfo(object);
                        list.add(p);
                    }
                }
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return list;
    }

    public double getMoney() {
        if(money == -1) {
            money = JsonUtils.getDoubleOfJson(mjson, money_key);
        }
        return money;
    }

    public String getName() {
        if(TextUtils.isEmpty(name)) {
            name = JsonUtils.getStringOfJson(mjson, name_key);
        }
        return name;
    }

    public int getNumber() {
        if(number == -1) {
            number = JsonUtils.getIntOfJson(mjson, number_key);
        }
        return number;
    }
    
    /**
     * @return sort
     */
    public int getSort(){
        // Sort order is read from "sort". A real value of -1 is looked up again on every call.
        if(sort == -1) {
            sort = JsonUtils.getIntOfJson(mjson, sort_key);
        }
        return sort;
    }

    public long getStart_time() {
        if(start_time == -1) {
            start_time = JsonUtils.getLongOfJson(mjson, start_time_key);
        }
        return start_time;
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

    public String getWarehouse_commodity_id() {
        if(TextUtils.isEmpty(warehouse_commodity_id)) {
            warehouse_commodity_id = JsonUtils.getStringOfJson(mjson, warehouse_commodity_id_key);
        }
        return warehouse_commodity_id;
    }

    public String getWid() {
        if(TextUtils.isEmpty(wid)) {
            // Reads the "wid" key through warehouse_key.
            wid = JsonUtils.getStringOfJson(mjson, warehouse_key);
        }
        return wid;
    }

    /**
     * Returns null, not "", when construction left no JSON.
     */
    public String toString(){
        if(mjson!=null){
            return mjson.toString();
        }
        return null;
    }

    /**
     * String form of the constructor. It parses directly, and on bad text mjson stays null.
     */
    public CommodityItem(String jsonstr){
        try {
            mjson=new JSONObject(jsonstr);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }
}
