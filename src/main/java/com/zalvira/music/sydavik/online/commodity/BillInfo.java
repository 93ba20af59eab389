/*
 * Gathers the parameters for creating an order: device and user identity, source channel, and a
 * list of commodity items. `addCommodity` appends each item and adds its money to a running total.
 * `toString` turns the current state into a JSON object string that carries that total and one
 * wrapped entry per item, in insertion order. The result is null if building the JSON fails.
 */
package com.zalvira.music.sydavik.online.commodity;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//创建订单的参数
public class BillInfo {
    private String deviceId;//设备唯一识别码
    private String deviceKey;//设备key
    private String fromchannel;
    /**
     * A running sum that starts at 0. Adding items worth 1.5 and 2.0 gives 3.5.
     */
    private double totalFee = 0;//总价
    private String user_id;
    private String user_name;
    private List<jsonObj> list = new ArrayList<>();

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * One JSON object is reused by every `toString` call. Each call rewrites the same keys, so
     * repeated calls reflect the latest field values.
     */
    private JSONObject mjson = new JSONObject();

    /**
     * A null item adds nothing to the total but is still appended to the list.
     */
    public void addCommodity(jsonObj jsonobj) {
        if (null != jsonobj) {
            totalFee += jsonobj.getMoney();
        }
        list.add(jsonobj);
    }


    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getFromchannel() {
        return fromchannel;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setFromchannel(String fromchannel) {
        this.fromchannel = fromchannel;
    }

    /**
     * Takes a float, widened to double, and replaces the accumulated sum. Later `addCommodity`
     * calls add on top of this value.
     */
    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        try {
            // A NaN or infinite total makes `put` throw JSONException, so the method returns null.
            mjson.put("totalFee", totalFee);
            mjson.put("user_id", user_id);
            mjson.put("user_name", user_name);
            mjson.put("deviceKey", deviceKey);
            mjson.put("deviceId", deviceId);

            JSONArray jsonArray = new JSONArray();
            for (jsonObj jsonObject : list) {
                // Each item's own `toString` is parsed back into a JSON object and wrapped under
                // the key "jsonObj". An item whose text is not valid JSON ends the whole call with
                // null.
                JSONObject jsonobj = new JSONObject()
                        .put("jsonObj", new JSONObject(jsonObject.toString()));

                jsonArray.put(jsonobj);
            }
            mjson.put("list", jsonArray);
            mjson.put("fromchannel", fromchannel);
            return mjson.toString();
        } catch (NumberFormatException e) {
            HibyMusicSdk.printStackTrace(e);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return null;
    }
}
