/*
 * Wraps one order plan JSON object and exposes its fields through getters that read each value
 * from the JSON on first use and cache it. Numeric fields start at -1 and string fields at null as
 * a not-yet-read marker. setJsonData replaces the JSON and fills every cache at once. Custom
 * serialization carries the JSON as text, since the JSONObject itself is transient.
 */
package com.zalvira.music.dingfang.model;

import android.text.TextUtils;

import com.zalvira.music.sydavik.utils.JsonUtils;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonStreamOrderPlan implements Serializable {
    

    private static final long serialVersionUID = -8801068752488052086L;
    
    private String canBuy;
    private int dbthirdpartyId = -1;
    private String imgUrl;
    private int month = -1;
    private String name;
    private float price = -1;
    private int productid = -1;
    
    
    /**
     * Key names are instance fields, not constants, so default serialization writes them along
     * with the cached values.
     */
    private String CANBUY = "canBuy";
    private String DBTHIRDPARTYID = "dbthirdpartyId";
    private String IMGURL = "imgUrl";
    private String MONTH = "month";
    private String NAME = "name";
    private String PRICE = "price";
    private String PRODUCTID = "productid";
    
    
    private transient JSONObject jsonData;
    
    public JsonStreamOrderPlan(JSONObject jsonData) {
        this.jsonData = jsonData;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(jsonData == null ? null : jsonData.toString());
    }

    /**
     * Restores the cached fields first, then re-parses the JSON text written by writeObject; a
     * null text leaves jsonData null, and malformed text fails the whole read with
     * InvalidObjectException.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        if (json != null) {
            try {
                jsonData = new JSONObject(json);
            } catch (JSONException e) {
                throw new InvalidObjectException(e.getMessage());
            }
        }
    }

    public String getCanBuy() {
        
        // An empty or null cache triggers a lookup, so a key whose value stays empty is looked up
        // again on every call.
        if(TextUtils.isEmpty(canBuy)) 
            canBuy = JsonUtils.getStringOfJson(jsonData, CANBUY);

        return canBuy;
    }

    public int getDbthirdpartyId() {
        
        if(dbthirdpartyId == -1) {
            dbthirdpartyId = JsonUtils.getIntOfJson(jsonData, DBTHIRDPARTYID);
        }
        
        // A lookup that still yields -1 is reported as 0, and the next call looks the key up
        // again.
        return dbthirdpartyId == -1? 0: dbthirdpartyId;
    }

    public String getImgUrl() {
        
        if(TextUtils.isEmpty(imgUrl)) 
            imgUrl = JsonUtils.getStringOfJson(jsonData, IMGURL);

        return imgUrl;
    }

    public int getMonth() {

        if(month == -1) {
            month = JsonUtils.getIntOfJson(jsonData, MONTH);
        }
        
        return month == -1? 0: month;
    }

    public String getName() {
        
        if(TextUtils.isEmpty(name)) 
            name = JsonUtils.getStringOfJson(jsonData, NAME);

        return name;
    }

    public float getPrice() {
        if(price == -1) {
            price = JsonUtils.getFloatOfJson(jsonData, PRICE);
        }
        
        return price == -1? 0f: price;
    }

    public int getProductid() {
        
        if(productid == -1) {
            productid = JsonUtils.getIntOfJson(jsonData, PRODUCTID);
        }
        
        return productid == -1? 0: productid;
    }
    
    /**
     * Unlike the getters, this overwrites every cache from the new JSON, so values cached from the
     * previous object do not survive.
     */
    public void setJsonData(JSONObject jsonData) {
        this.jsonData = jsonData;
        
        canBuy = JsonUtils.getStringOfJson(jsonData, CANBUY);
        dbthirdpartyId = JsonUtils.getIntOfJson(jsonData, DBTHIRDPARTYID);
        imgUrl = JsonUtils.getStringOfJson(jsonData, IMGURL);
        month = JsonUtils.getIntOfJson(jsonData, MONTH);
        name = JsonUtils.getStringOfJson(jsonData, NAME);
        price = JsonUtils.getFloatOfJson(jsonData, PRICE);
        productid = JsonUtils.getIntOfJson(jsonData, PRODUCTID);
    }

    @Override
    public String toString() {
        // Prints the cached fields only, so a field whose getter was never called shows null or -1
        // rather than the JSON value.
        return "StreamOrderPlan [canBuy=" + canBuy + ", dbthirdpartyId=" + dbthirdpartyId + ", imgUrl=" + imgUrl
                + ", month=" + month + ", name=" + name + ", price=" + price + ", productid=" + productid
                + "]";
    }

    /**
     * Returns an empty string rather than null when there is no JSON.
     */
    public String toJsonStream() {
    		String jsonStream = "";
    		if(jsonData != null) {
    			jsonStream = jsonData.toString();
    		}
		return jsonStream;
    }
}
