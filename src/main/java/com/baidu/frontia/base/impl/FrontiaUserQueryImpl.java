/*
 * Builds user search conditions for FrontiaRoleManagerImpl.findUsers by mapping user properties to
 * the server field names kept on FrontiaRoleManagerImpl and delegating to the generic
 * FrontiaQueryImpl operations. Some methods return this for chaining while others return nothing.
 */
package com.baidu.frontia.base.impl;

import org.json.JSONObject;

public class FrontiaUserQueryImpl extends FrontiaQueryImpl {
	public void idEqual(String id) {
		// id is parsed as an int, so "42" is matched as the number 42 and a non-numeric or null id
		// throws NumberFormatException.
		super.equals(FrontiaRoleManagerImpl.UserIdField, Integer.valueOf(Integer.parseInt(id)));
	}
	
	public void idNotEqual(String id) {
		// Same parsing as idEqual; a non-numeric id throws before any condition is added.
		super.notEqual(FrontiaRoleManagerImpl.UserIdField, Integer.parseInt(id));
	}

	public void nameEqual(String name) {
		super.equals(FrontiaRoleManagerImpl.UserName, name);
	}
	
	public void nameNotEqual(String name) {
		super.notEqual(FrontiaRoleManagerImpl.UserName, name);
	}

	public FrontiaUserQueryImpl nameStartsWith(String name) {
		super.startsWith(FrontiaRoleManagerImpl.UserName, name);
		return this;
	}

	public FrontiaUserQueryImpl nameEndsWith(String name) {
		super.endsWith(FrontiaRoleManagerImpl.UserName, name);
		return this;
	}
	
	public FrontiaUserQueryImpl nameMatchRegex(String name) {
		super.regEx(FrontiaRoleManagerImpl.UserName, name);
		return this;
	}
	
	public void platformEqual(String platform) {
		super.equals(FrontiaRoleManagerImpl.MediaType, platform);
	}

	public void platformNotEqual(String platform) {
		super.notEqual(FrontiaRoleManagerImpl.MediaType, platform);
	}
	
	public void sexEqual(int sex) {
		// sex is compared as a string, so 1 becomes "1".
		super.equals(FrontiaRoleManagerImpl.Sex, sex + "");
	}
	
	public void sexNotEqual(int sex) {
		super.notEqual(FrontiaRoleManagerImpl.Sex, sex + "");
	}
	
	// 对象写成Json
	public JSONObject toJSONObject() {
		return super.toJSONObject();
	}

	// 把Json写成String
	public String toString() {
		return super.toString();
	}
	
	public FrontiaUserQueryImpl not() {
		super.not();
		return this;
	}
	
	/**
	 * Delegates to FrontiaQueryImpl.and and returns this so calls can be chained.
	 */
	public FrontiaUserQueryImpl and(FrontiaUserQueryImpl other) {
		super.and(other);
		return this;
	}

	public FrontiaUserQueryImpl or(FrontiaUserQueryImpl other) {
		super.or(other);
		return this;
	}
}
