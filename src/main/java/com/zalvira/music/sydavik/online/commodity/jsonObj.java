/*
 * Holds one commodity's fields and copies them into a JSON object at construction, and toString
 * returns that JSON's text. Getters and setters act only on the plain fields.
 */
package com.zalvira.music.sydavik.online.commodity;

import com.zalvira.music.sdk.HibyMusicSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class jsonObj {

	/**
	 * Filled once by the constructor and read only by toString.
	 */
	private JSONObject mjson=new JSONObject();

	private String cid;// 商品ID
	private double money;// 现价
	private int number;
	private String wid;
	private String name;// 商品名称
	private String describe;// 商品描述
	private int type;

	public jsonObj(String cid, double money, int number, String wid, String name, String describe, int type) {
		super();
		this.cid = cid;
		this.money = money;
		this.number = number;
		this.wid = wid;
		this.name = name;
		this.describe = describe;
		this.type = type;
		// If a put fails, for example when money is NaN or infinite, the stack trace is printed
		// and the keys already put remain, so the object is still created.
		try {
			mjson.put("cid",cid);
			mjson.put("money",money);
			mjson.put("number",number);
			mjson.put("wid",wid);
			mjson.put("name",name);
			mjson.put("describe",describe);
			mjson.put("type",type);
		}catch (JSONException e){
			HibyMusicSdk.printStackTrace(e);
		}
	}

	public String getCid() {
		return cid;
	}

	public String getDescribe() {
		return describe;
	}

	public double getMoney() {
		return money;
	}

	public String getName() {
		return name;
	}

	public int getNumber() {
		return number;
	}

	public int getType() {
		return type;
	}

	public String getWid() {
		return wid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	/**
	 * The float argument is widened to the double field.
	 */
	public void setMoney(float money) {
		this.money = money;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	/**
	 * Returns the JSON built at construction, so values changed through the setters do not appear
	 * here.
	 */
	@Override
	public String toString(){
		if(mjson!=null){
			return mjson.toString();
		}
		return null;
	}

}
