/*
 * Holds a membership JSON and exposes end date, in-service flag, start date and remaining count
 * through getters that read from the JSON on first use and cache the result. Empty strings and -1
 * count as unread, and getLeftCount reports -1 as 0. The constructor and setJsonData take Object
 * and cast it to JSONObject, so a value of any other type throws ClassCastException while null
 * passes through.
 */
package com.zalvira.music.sydavik.online.DingFan;

import android.text.TextUtils;

import com.zalvira.music.sydavik.utils.JsonUtils;

import org.json.JSONObject;

public class JsonStreamUser {
	
	/**结束时间*/
	private String endDate;
	
	/**是否在服务*/
	private String inService;
	
	/**开始时间*/
	private String startDate;
	
	
	/**剩余时间*/
	private int leftCount = -1;
	
	
	
		 private String ENDDATE = "endDate";
		 private String INSERVICE = "inService";
		 private String STARTDATE = "startDate";
		 private String LEFTCOUNT = "leftCount";
		 
		 private JSONObject data;
	
	 public JsonStreamUser(Object data)
	 {
		 // The cast happens here, so a wrong type fails at construction rather than in a later
		 // getter.
		 this.data = (JSONObject) data;
	 }
	
	/**返回会员结束时间*/
	public String getEndDate() {
		if(TextUtils.isEmpty(endDate))
		{
			endDate = JsonUtils.getStringOfJson(data,ENDDATE);
		}
		return endDate;
	}


	/**是否服务*/
	public String getInService() {
		if(TextUtils.isEmpty(inService))
		{
			inService =  JsonUtils.getStringOfJson(data,INSERVICE);
		}
		return inService;
	}


	/** 返回会员开始的时间*/
	public String getStartDate() {
		if(TextUtils.isEmpty(startDate))
		{
			startDate =  JsonUtils.getStringOfJson(data,STARTDATE);
		}
		return startDate;
	}


	/**
	 * 剩余时间
	 */
	public int getLeftCount() {
		if(leftCount == -1)
		{
			leftCount =  JsonUtils.getIntOfJson(data,LEFTCOUNT);
		}
		// Same rule as the plan getters: -1 is retried on the next call and returned as 0.
		return leftCount == -1? 0:leftCount;
	}
	
	
	/**
	 * 配置JSONObject 数据
	 */
	public void setJsonData(Object data) {
		this.data = (JSONObject) data;
		endDate = JsonUtils.getStringOfJson(this.data,ENDDATE);
		inService =  JsonUtils.getStringOfJson(this.data,INSERVICE);
		startDate =  JsonUtils.getStringOfJson(this.data,STARTDATE);
		// All four fields are read eagerly, replacing anything cached from earlier data.
		leftCount =  JsonUtils.getIntOfJson(this.data,LEFTCOUNT);
	}
	
	@Override
	public String toString() {
		// Shows only cached fields, so it can print null and -1 before the getters run.
		return "StreamUser [endDate=" + endDate + ", inService=" + inService
				+ ", startDate=" + startDate + ", leftCount=" + leftCount
				+ "]";
	}
	
	
	
	
	
	
}
