/*
 * Wraps one pricing-package JSON object and reads its fields on demand. Each getter returns its
 * cached field unless that field still holds its unset marker: empty for strings, -1 for numbers.
 * In that case it reads the value from the stored JSON through JsonUtils and caches it. Both
 * constructors keep their own parsed copy, and a parse failure leaves mjson null.
 */
package com.zalvira.music.sydavik.online.commodity;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PricingPackageInfo {

    private JSONObject mjson = null;
    /**
     * -1 means "not read yet", so a package whose JSON really holds -1 is read again on every
     * call.
     */
    private long create_time = -1;
    private String cid;
    private String id;
    private int number = -1;
    private String status;
    private String type;
    private long update_time = -1;

    private String cid_key = "cid";
    private String create_time_key = "create_time";
    private String id_key = "id";
    private String number_key = "number";
    private String status_key = "status";
    private String type_key = "type";
    private String update_time_key = "update_time";

    /**
     * Parses the text of json again, so later changes to the caller's object do not reach this
     * copy. A null json throws NullPointerException.
     */
    public PricingPackageInfo(JSONObject json) {
        try {
            this.mjson = new JSONObject(json.toString());
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    public String getCid() {

        if (TextUtils.isEmpty(cid)) {
            cid = JsonUtils.getStringOfJson(mjson, cid_key);
        }

        return cid;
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

    public int getNumber() {
        if (number == -1) {
            number = JsonUtils.getIntOfJson(mjson, number_key);
        }

        return number;
    }

    public String getStatus() {

        if (TextUtils.isEmpty(status)) {
            status = JsonUtils.getStringOfJson(mjson, status_key);
        }

        return status;
    }

    public String getType() {

        if (TextUtils.isEmpty(type)) {
            type = JsonUtils.getStringOfJson(mjson, type_key);
        }

        return type;
    }

    public long getUpdate_time() {
        if (update_time == -1) {
            update_time = JsonUtils.getLongOfJson(mjson, update_time_key);
        }

        return update_time;
    }

    /**
     * A string that is not valid JSON is only printed by printStackTrace, leaving mjson null for
     * every getter.
     */
    public PricingPackageInfo(String json) {
        try {
            this.mjson = new JSONObject(json);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

}
