/*
 * Describes a commodity query with a name, a type and a page number. The constructor builds the
 * JSON object that `toString` returns, so the text always reflects the constructor arguments. The
 * setters change only the fields, not that JSON.
 */
package com.zalvira.music.sydavik.online.commodity;

import com.zalvira.music.sdk.HibyMusicSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityInfo {
    private String name = "";//商品名字
    /**
     * -1 is the default for both type and page number; the constructor always overwrites them.
     */
    private int type = -1;//默认为-1；
    private int pagerNumber = -1;//翻页，默认为-1
    private JSONObject mJson = new JSONObject();

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPagerNumber() {
        return pagerNumber;
    }

    public void setPagerNumber(int pagerNumber) {
        this.pagerNumber = pagerNumber;
    }

    public CommodityInfo(String name, int type, int pagerNumber) {
        this.name = name;
        this.type = type;
        this.pagerNumber = pagerNumber;
        try {
            // With org.json, a null name removes the key, so the output then has no "name" entry.
            mJson.put("name", name);
            mJson.put("type", type);
            mJson.put("pagerNumber", pagerNumber);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    @Override
    public String toString() {

        if (null != mJson) {
            return mJson.toString();
        }
        return null;
    }
}
