/*
 * Static helpers that read typed values from org.json objects. Each one catches the JSON error and
 * returns a fallback instead of throwing: null for lists and arrays, false for booleans, -1 for
 * numbers and "" for strings. Two Gson-based helpers turn array elements into objects of a given
 * class.
 */
package com.zalvira.music.sydavik.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvira.music.sdk.HibyMusicSdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils
{
	/**
	 * Returns null for a null object or a key that is missing or not an array; otherwise the array
	 * is read as a list of non-empty strings.
	 */
	public static List<String> getArrayList(JSONObject jsonobject, String key){
		if (jsonobject != null) {
			try {
				return getListofJsonArray(jsonobject.getJSONArray(key));
			} catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
				System.out.println("getArrayList no find Value in key  : " + key);
			}
		}
		return null;
	}
	
	/**
	 * false is returned both for a stored false and for a missing key, so callers cannot tell the
	 * two apart.
	 */
	public static boolean getBooleanOfJson(JSONObject json, String key){
		if (json != null) {
			try {
				return json.getBoolean(key);
			} catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
				System.out.println("getIntOfJson no find Value in key  : " + key);
			}
		}
		return false;
	}
	
	public static double getDoubleOfJson(JSONObject json, String key){
		if (json != null) {
			try {
				return json.getDouble(key);
			} catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
				System.out.println("getIntOfJson no find Value in key  : " + key);
			}
		}
		// -1 also comes back when -1 is really stored, so it cannot tell missing from present.
		return -1;
	}
	
	public static float getFloatOfJson(JSONObject json, String key){
		if (json != null) {
			try {
				// The value is read as a string and parsed, so "1.5" and 1.5 both work, while a
				// non-numeric string falls to the NumberFormatException branch and returns -1.
				return Float.parseFloat(json.getString(key));
			} catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
				System.out.println("getIntOfJson no find Value in key  : " + key);
			} catch (NumberFormatException e) {
				System.out.println("getIntOfJson Value is null in key  : " + key);
			}
		}
		return -1;
	}
	
	public static int getIntOfJson(JSONObject json, String key){
		if (json != null) {
			try {
				return json.getInt(key);
			} catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
				System.out.println("getIntOfJson no find Value in key  : " + key);
			}
		}
		return -1;
	}
	
	public static JSONArray getJSONArrayList(JSONObject jsonobject, String key){
		if (jsonobject != null) {
			try {
				return jsonobject.getJSONArray(key);
			} catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
				System.out.println("getArrayList no find Value in key  : " + key);
			}
		}
		return null;
	}
	
	public static List<String> getListofJsonArray(JSONArray itemlist){
		List<String> items = new ArrayList<String>();
		
		// Elements that are empty or fail to read are dropped, so the result can be shorter than
		// the array.
		for (int i = 0; i < itemlist.length(); i++) {
			try {
				String item = itemlist.getString(i);
				if(!TextUtils.isEmpty(item)){
					items.add(item);
				}
			} catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
			}
		}
		return items;
	}
	
	public static long getLongOfJson(JSONObject json, String key){
		if (json != null) {
			try {
				return json.getLong(key);
			} catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
				System.out.println("getLongOfJson no find Value in key  : " + key);
			}
		}
		return -1;
	}
	
	public static String getStringOfJson(JSONObject json, String key){
		if (json != null) {
			try {
				return json.getString(key);
			} catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
				System.out.println("getStringOfJson no find Value in key  : " + key);
			}
		}
		// "" is returned for a missing key, which is the same result as a stored empty string.
		return "";
	}
    
    
    public static <T> List<T> getListofJsonArray(JSONArray itemlist,Class<T> d_class,Class inner){
		List<T> items = new ArrayList<T>();
		
		for (int i = 0; i < itemlist.length(); i++) {
			try {
				// Each element is turned into its JSON text and parsed by Gson; elements that fail
				// to parse come back null and are left out.
				T t = jsonToDspsManager(itemlist.getString(i), d_class,inner);
				if(t!= null){
					items.add(t);
				}
			} catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
			}
		}
		return items;
	}
    
    
    public static <T> T jsonToDspsManager(String jsonString, Class<T> tTypeToken,Class inner){
           // A new Gson is built on every call, and any parse exception is logged and turned into
           // a null result.
           Gson g = new Gson();
           T info = null;
           try {
              info = g.fromJson(jsonString,tTypeToken);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
           return info;
       }
}
