/*
 * Wraps a JSON object that describes one purchasable plan. Each getter reads its field from the
 * JSON the first time it is asked and keeps the value in a field. Numeric fields start at -1,
 * which means "not read yet", and the int and float getters report a remaining -1 as 0.
 * setJsonData swaps in new JSON and reads every field at once. For Java serialization, the JSON is
 * written as its text after the default fields and parsed back on read, because the JSONObject
 * itself sits in a transient field.
 */
package com.zalvira.music.sydavik.online.DingFan;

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
	
	 private	String canBuy;
	 private	int dbthirdpartyId = -1;
	 private String imgUrl;
	 private	int month = -1;
	 private String name;
	 private	float price = -1;
	 private	int productid = -1;
	 
	 /**
	  * Keys passed to JsonUtils. They are non-transient instance fields, so defaultWriteObject
	  * serializes them along with the cached values.
	  */
	 private String CANBUY = "canBuy";
	 private String DBTHIRDPARTYID = "dbthirdpartyId";
	 private String IMGURL = "imgUrl";
	 private String MONTH = "month";
	 private String NAME = "name";
	 private String PRICE = "price";
	 private String PRODUCTID = "productid";
	 
	 /**
	  * Left out of default serialization. writeObject and readObject carry it as a string instead.
	  */
	 private transient JSONObject jsonData;


	public JsonStreamOrderPlan(JSONObject jsonData) {
		super();
		this.jsonData = jsonData;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// Writes null when there is no JSON, so that readObject can always read exactly one extra
		// object after the default fields. The two methods must keep this order.
		out.writeObject(jsonData == null ? null : jsonData.toString());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String json = (String) in.readObject();
		if (json != null) {
			try {
				jsonData = new JSONObject(json);
			} catch (JSONException e) {
				// A bad JSON string fails the whole deserialization rather than yielding an object
				// with no data behind its getters.
				throw new InvalidObjectException(e.getMessage());
			}
		}
	}
	/**返回对象是否可以购买  "true"表示可以购买*/
	public String getCanBuy() {
		
		// An empty string counts as unread, so an empty value is looked up again on every call.
		if(TextUtils.isEmpty(canBuy))
		{
			canBuy = JsonUtils.getStringOfJson(jsonData, CANBUY);
		}
		
		return canBuy;
	}
	
	/**返回买的第三方*/
	public int getDbthirdpartyId() {
		if(dbthirdpartyId == -1)
		{
			dbthirdpartyId = JsonUtils.getIntOfJson(jsonData,DBTHIRDPARTYID);
		}
		// A stored -1 comes back as 0, whether the JSON held -1 or nothing was read. The next call
		// repeats the lookup.
		return dbthirdpartyId == -1?0:dbthirdpartyId;
	}
	/**返回图片链接*/
	public String getImgUrl() {
		if(TextUtils.isEmpty(imgUrl))
		{
			imgUrl = JsonUtils.getStringOfJson(jsonData, IMGURL);
		}
		return imgUrl;
	}
	
	/**返回购买的月份*/
	public int getMonth() {
		if(month == -1)
		{
			month = JsonUtils.getIntOfJson(jsonData,MONTH);
		}
		return month == -1?0:month;
	}
	
	
	/**返回购买的类型*/
	public String getName() {
		if(TextUtils.isEmpty(name))
		{
			name = JsonUtils.getStringOfJson(jsonData, NAME);
		}
		return name;
	}
	
	
	/**返回价格*/
	public float getPrice() {
		// The float is compared exactly with -1, so a JSON price of -1 is treated as unread and
		// returned as 0.
		if(price == -1 )
		{
			price = JsonUtils.getFloatOfJson(jsonData,PRICE);
		}
		return price == -1?0:price;
	}
	
	/**返回购买的产品号*/
	public int getProductid() {
		if(productid == -1)
		{
			productid = JsonUtils.getIntOfJson(jsonData,PRODUCTID);
		}
		return productid == -1?0:productid;
	}
	
	/**设置JSONObject 数据*/
	public void setJsonData(JSONObject jsonData)
	{
		this.jsonData = jsonData;
		// Every cached value is overwritten here, so nothing read from the previous JSON survives.
		canBuy = JsonUtils.getStringOfJson(jsonData, CANBUY);
		
		dbthirdpartyId = JsonUtils.getIntOfJson(this.jsonData,DBTHIRDPARTYID);
		imgUrl = JsonUtils.getStringOfJson(this.jsonData, IMGURL);
		month = JsonUtils.getIntOfJson(this.jsonData,MONTH);
		name = JsonUtils.getStringOfJson(this.jsonData, NAME);
		price = JsonUtils.getFloatOfJson(this.jsonData,PRICE);
		productid = JsonUtils.getIntOfJson(this.jsonData,PRODUCTID);
	}
	
	/**返回原生的JSON数据*/
	public String toJsonStream()
	{
		// Yields "" when no JSON is set, where toString would still print the cached fields.
		String stream = "";
		if(jsonData != null)
		{
			stream = jsonData.toString();
		}
		return stream;
	}
	
	private static final long serialVersionUID = -8801068752488052086L;
	@Override
	public String toString() {
		// Prints only the cached fields, so a field no getter has read yet shows null or -1.
		return "StreamOrderPlan [canBuy=" + canBuy + ", dbthirdpartyId="
				+ dbthirdpartyId + ", imgUrl=" + imgUrl + ", month=" + month
				+ ", name=" + name + ", price=" + price + ", productid="
				+ productid + "]";
	}
	
	
}
