/*
 * Holds a user account's profile, token and expiry fields, and offers a static user search that
 * forwards results to an Android Handler. findUsers lazily creates one shared
 * FrontiaRoleManagerImpl, then turns its listener callbacks into Messages. Each Message's data
 * Bundle carries resultType 0 with the result under "data", or resultType 1 with errCode and
 * errMsg.
 */
package com.baidu.frontia.base.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Date;

public class FrontiaUserImpl extends FrontiaAccountImpl {
	private String userId;
	private String platform; 	
	private String name;
	private String mediaUserId;
	private String birthday;
	private String headUrl;
	private int sex;
	private String province;
	private String city;
	
	private String accessToken;
	private long expiresIn;
	
	private String baiduAccessToken;
	private long  baiduExpiresIn;
	private boolean bindBaiduUserFlag;
	
	/**
	 * One instance serves every findUsers call; it is created on first use under a class lock, so
	 * the apiKey of that first call is kept and keys passed later are ignored.
	 */
	private static FrontiaRoleManagerImpl roleManager;
	
	public FrontiaUserImpl(final String userId) {
		this.userId = userId;
	}
	
	@Override
	public IFrontiaAccountImpl.Type getType() {
		return IFrontiaAccountImpl.Type.USER;
	}

	@Override
	public String getId() {
		return userId;
	}
	
	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getMediaUserId() {
		return mediaUserId;
	}

	public void setMediaUserId(String mediaUserId) {
		this.mediaUserId = mediaUserId;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public int getSex() {
		return sex;
	}
	
	public void setSex(int sex) {
		this.sex = sex;
	}
	
	public String getBirthday() {
		return birthday;
	}
	
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	
	public String getHeadUrl() {
		return headUrl;
	}
	
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	
	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getBaiduAccessToken() {
		return baiduAccessToken;
	}

	public void setBaiduAccessToken(String baiduAccessToken) {
		this.baiduAccessToken = baiduAccessToken;
	}

	public long getBaiduExpiresIn() {
		return baiduExpiresIn;
	}

	public void setBaiduExpiresIn(long baiduExpiresIn) {
		this.baiduExpiresIn = baiduExpiresIn;
	}

	public boolean hasBindBaiduUser() {
		return bindBaiduUserFlag;
	}

	public void setBindBaiduUserFlag(boolean isBindBaiduUser) {
		this.bindBaiduUserFlag = isBindBaiduUser;
	}

	/**
	 * Same form that jsonToRole parses back from a role's child list, e.g. id 42 gives "user:42".
	 */
	@Override
	public String getACLName() {
		return "user:" + getId();
	}

	@Override
	public  boolean isValid() {
		// expiresIn is multiplied by 1000 for comparison with Date.getTime() milliseconds; the
		// result is true only with a non-empty token and that product below the current time, e.g.
		// expiresIn 100 gives 100000, which is below now.
		long expiresTime = expiresIn * 1000L;
		long current = new Date().getTime();
		if (accessToken != null && accessToken.length() > 0 && expiresTime < current ) {
			return true;
		} 
		return false;
	}
	
	/**
	 * Attached as the request owner by FrontiaRoleManagerImpl; with no token set this yields
	 * "user:null".
	 */
	@Override
	public String getRequester() {
		return "user:" + accessToken;
	}

	private static FrontiaRoleManagerImpl getRoleManager(String apiKey) {
		if (roleManager == null) {
			synchronized (FrontiaUserImpl.class) {
				if (roleManager == null) {
					roleManager = new FrontiaRoleManagerImpl();
					roleManager.setApiKey(apiKey);
				}
			}
		}
		return roleManager;
	}
	
	public static final String Data = "data";
	
	/**
	 * handler must not be null; the Message is delivered on the handler's own thread.
	 */
	private static void sendErrorMessage(Handler handler, final int errCode, final String errMsg) {
		Bundle data = new Bundle();
		data.putInt("resultType", 1);
		data.putInt("errCode", errCode);
		data.putString("errMsg", errMsg);
		Message msg = new Message();
		msg.setData(data);
		
		handler.sendMessage(msg);
	}
	
	private static void sendSuccessMessage(Handler handler, final Bundle result) {
		Bundle data = new Bundle();
		
		data.putInt("resultType", 0);
		// A null result still sends resultType 0, just without a "data" entry.
		if (result != null) {
			data.putBundle(Data, result);
		}
		Message msg = new Message();
		msg.setData(data);
		
		handler.sendMessage(msg);
	}
	
	/**
	 * The callbacks fire on the main thread from onPostExecute; because the listener passed here
	 * is never null, handler receives exactly one Message per call.
	 */
	public static void findUsers(String apiKey, FrontiaAccountImpl account, FrontiaUserQueryImpl query, final Handler handler) {
		FrontiaRoleManagerImpl roleMgr = getRoleManager(apiKey);
		roleMgr.findUsers(account, query, new FrontiaRoleManagerImplListener.FetchUserListener() {		
			@Override
			public void onSuccess(final Bundle result) {
				FrontiaUserImpl.sendSuccessMessage(handler, result);
			}			
			@Override
			public void onFailure(final int errCode, final String errMsg) {
				FrontiaUserImpl.sendErrorMessage(handler, errCode, errMsg);
			}
		});
	}
}
