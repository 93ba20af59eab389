/*
 * Process-wide store for the latest membership user and plan list, held in static fields. Setters
 * fill it, getters read it, and cleanCache empties both together. Nothing synchronizes access. The
 * list is held by the reference that was passed in, so later changes by the caller are visible
 * through the cache.
 */
package com.zalvira.music.sydavik.online.DingFan;

import java.util.List;

public class MemberCache {

	public static JsonStreamUser mStreamUser;
	
	public static List<JsonStreamOrderPlan> mStreamOrderPlanList;
	
	
	public static JsonStreamUser getmStreamUser() {
		return mStreamUser;
	}
	
	public static List<JsonStreamOrderPlan> getmStreamOrderPlanList() {
		return mStreamOrderPlanList;
	}
	
	/**配置一份会员描述信息缓存*/
	public static void setmStreamUser(JsonStreamUser mStreamUser) {
		MemberCache.mStreamUser = mStreamUser;
	}
	
	/**配置一份会员套餐信息缓存*/
	public static void setmStreamOrderPlanList(
			List<JsonStreamOrderPlan> mStreamOrderPlanList) {
		MemberCache.mStreamOrderPlanList = mStreamOrderPlanList;
	}
	
	/**清除会员缓存数据*/
	public static void cleanCache()
	{
		// Once cleared, both getters return null until the setters run again.
		mStreamUser = null;
		mStreamOrderPlanList = null;
	}
	
	
	
}
