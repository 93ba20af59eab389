/*
 * Holds the current member's stream user and order plan list in static fields shared across the
 * whole process, so every caller sees the same values; cleanCache resets both to null, after which
 * the getters return null until the setters run again.
 */
package com.zalvira.music.dingfang;

import com.zalvira.music.dingfang.model.JsonStreamOrderPlan;
import com.zalvira.music.dingfang.model.JsonStreamUser;

import java.util.List;

public class MemberCache {

    public static JsonStreamUser mStreamUser = null;
    public static List<JsonStreamOrderPlan> mStreamOrderPlanList = null;
    
    public static JsonStreamUser getmStreamUser() {
        return mStreamUser;
    }
    
    public static List<JsonStreamOrderPlan> getmStreamOrderPlanList() {
        return mStreamOrderPlanList;
    }
    
    public static void setmStreamUser(JsonStreamUser jsonStreamUser) {
        mStreamUser = jsonStreamUser;
    }
    
    public static void setmStreamOrderPlanList(List<JsonStreamOrderPlan> list) {
        mStreamOrderPlanList = list;
    }
    
    public static void cleanCache() {
        mStreamUser = null;
        mStreamOrderPlanList = null;
    }
}
