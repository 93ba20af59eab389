/*
 * Runs social login through the SDK. It authorizes against a media platform, binds the current app
 * user to a Baidu account, fetches a platform user's profile, and manages stored sessions. Each
 * asynchronous call creates a holder that captures the caller's callback, the request start time
 * and a short request message. The holder's IBaiduListener turns SDK results into a User or
 * UserProfile, calls back, and records a behavior event through StatUtils with that start time.
 * The single instance keeps the application context, which also backs the SocialConfig and
 * SessionManager lookups. handleActivityResult forwards to the SocialOAuth saved by the most
 * recent authorizeWithScope call.
 */
package app.frontia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.frontia.base.stat.StatUtils;
import com.baidu.frontia.module.authorization.BaiduException;
import com.baidu.frontia.module.authorization.IBaiduListener;
import com.baidu.frontia.module.authorization.core.SessionManager;
import com.baidu.frontia.module.authorization.oauth.SocialBindBaiduOAuth;
import com.baidu.frontia.module.authorization.oauth.SocialConfig;
import com.baidu.frontia.module.authorization.oauth.SocialOAuth;
import com.baidu.frontia.module.authorization.restapi.SocialRestAPIImpl;

import app.account.AccountObject;
import app.account.AccountSession;
import app.account.User;
import app.account.User.UserProfile;
import app.frontia.SocialCallbacks.AuthCallback;
import app.frontia.SocialCallbacks.UserInfoCallback;
import app.module.PushEntry;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度社会化登录
 */
public class SocialAuthManager implements PushEntry {
	
	private static SocialAuthManager instance;
	private Context context = null;
	/**
	 * Replaced on every authorizeWithScope call and starts null. Calling handleActivityResult
	 * before any authorization therefore throws NullPointerException.
	 */
	private SocialOAuth socialOAuth;
	
	private SocialAuthManager(Context context) {
		this.context = context;
	}
	
	/**
	 * A null context returns null. The application context is stored instead of the given one, so
	 * an Activity passed in is not held by the singleton.
	 */
	public static SocialAuthManager getInstance(Context context) {
		if (context == null) {
			return null;
		}
		if (instance == null) {
			synchronized (SocialAuthManager.class) {
				if (instance == null) {
					instance = new SocialAuthManager(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	@Override
	public void init(String clientId) {
		// init always registers the client id under the Baidu key, which is "baidu" via
		// MediaType.toString.
		SocialConfig.getInstance(context).setClientId(clientId, SocialAuthManager.MediaType.BAIDU.toString());
	}
	
	/**
	 * 授权接口
	 * @param activity
	 * @param mediaType
	 * @param callback
	 */
	public void authorize(Activity activity, String mediaType, AuthCallback callback) {
		// Passes a null scope through to authorizeWithScope.
		authorizeWithScope(activity, mediaType, null, callback);
	}
	
	/**
	 * 授权接口
	 * 
	 * @param activity
	 * @param scope
	 *            申请的权限
	 * @param callback
	 */
	public void authorizeWithScope(Activity activity, String mediaType, ArrayList<String> scope,
			AuthCallback callback) {
		String message = null;
		// The message only feeds the statistics record. For example, scope [basic] with mediaType
		// "baidu" gives "scope=[basic]&mediaType=baidu".
		if (scope != null) {
			message = "scope=" + scope.toString() + "&mediaType=" + mediaType;
		} else {
			message = "mediaType=" + mediaType;
		}
		// The timestamp taken here is the request start time that every statistics record for this
		// flow carries.
		AuthorizeCallbackHolder holder = new AuthorizeCallbackHolder(System.currentTimeMillis(), message, callback);
		socialOAuth = new SocialOAuth(activity, mediaType, scope, holder.getListener());
		socialOAuth.startAuthorize(); 
		
	}

	/**
	 * 绑定百度用户api
	 * 
	 * @param activity
	 * @param scope
	 *            申请的权限
	 * @param callback
	 */
	public void bind(Activity activity, ArrayList<String> scope, AuthCallback callback) {
		// Without a scope, the statistics message is the literal text "null".
		String message = null;
		if (scope != null) {
			message = "scope=".concat(scope.toString());
		} else {
			message = "null";
		}
		BindCallbackHolder holder = new BindCallbackHolder(System.currentTimeMillis(), message, callback);
		// The bind flow object is not stored in a field, so handleActivityResult does not reach
		// it.
		new SocialBindBaiduOAuth(activity, scope, holder.getListener()).startBind();
	}

	/**
	 * 清空所有平台的用户信息
	 * 
	 */
	public boolean logoutAll() {
		return SessionManager.getInstance(context).removeAll();
	}
	
	/**
	 * 清理某个个平台的用户信息
	 * 
	 * @param mediaType
	 *            平台类型
	 */
	public boolean logout(String mediaType) {
		return SessionManager.getInstance(context).remove(mediaType);
	}
	
	/**
	 * 设置平台的client id，并将该平台设为SSO平台
	 * 
	 * @param mediaType
	 *            平台类型
	 */
	public void setMediaConfig(String mediaType, String clientId) {
		SocialConfig.getInstance(context).setClientId(clientId, mediaType);	
		SocialConfig.getInstance(context).setSsoMediaTypes(mediaType);
	}
	
	/**
	 * 获取用户信息Api
	 * @param mediaType
	 * @param callback
	 */
	public void fetchUserInfo(String mediaType, UserInfoCallback callback) {
		String message = "mediaType=" + mediaType;
		UserInfoCallbackHolder holder = new UserInfoCallbackHolder(System.currentTimeMillis(), message, callback);
		new SocialRestAPIImpl(context).getUserInfo(mediaType,holder.getListener());
	}
	
	/**
	 * 检测当前的session是否已过期
	 */
	public boolean isSessionValid(String mediaType)
	{
		// A missing session counts as invalid, the same as an expired one.
		SessionManager.Session session = SessionManager.getInstance(context).get(mediaType);
		if (session != null && !session.isExpired())
		{
			return true;
		}
		return false;
	}
	
	// 将授权页面的返回结果交给当前的授权流程处理
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return socialOAuth.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Each constant carries the key string that this class passes as mediaType. toString returns
	 * that key rather than the constant name, so QZONE prints as "qqdenglu".
	 */
	public enum MediaType {
		SINAWEIBO("sinaweibo"), QQWEIBO("qqweibo"), QZONE("qqdenglu"),KAIXIN("kaixin"),RENREN("renren"),BAIDU("baidu"),QQFRIEND("qqfriend"),
		WEIXIN("weixin"),WEIXIN_FRIEND("weixin_friend"),WEIXIN_TIMELINE("weixin_timeline"),TIEBA("tieba"),EMAIL("email"),SMS("sms"),BATCHSHARE("batchshare"),COPYLINK("copylink"),OTHERS("others");
		
		private String value;
		
		MediaType(String value) {
			this.value = value;
		}
		
		/**
		 * Keyed by toString value for all sixteen constants. So fromName("qqdenglu") gives QZONE,
		 * while fromName("QZONE") throws.
		 */
		static HashMap<String, MediaType> mediaTypeByName = new HashMap<String, MediaType>();
		static {
			mediaTypeByName.put(SINAWEIBO.toString(), SINAWEIBO);
			mediaTypeByName.put(QQWEIBO.toString(), QQWEIBO);
			mediaTypeByName.put(QZONE.toString(), QZONE);
			mediaTypeByName.put(QQFRIEND.toString(), QQFRIEND);
			mediaTypeByName.put(WEIXIN.toString(), WEIXIN);
			mediaTypeByName.put(WEIXIN_FRIEND.toString(), WEIXIN_FRIEND);
			mediaTypeByName.put(WEIXIN_TIMELINE.toString(), WEIXIN_TIMELINE);
			mediaTypeByName.put(KAIXIN.toString(), KAIXIN);
			mediaTypeByName.put(RENREN.toString(), RENREN);
			mediaTypeByName.put(BAIDU.toString(), BAIDU);
			mediaTypeByName.put(TIEBA.toString(), TIEBA);
			mediaTypeByName.put(EMAIL.toString(), EMAIL);
			mediaTypeByName.put(SMS.toString(), SMS);
			mediaTypeByName.put(BATCHSHARE.toString(), BATCHSHARE);
			mediaTypeByName.put(COPYLINK.toString(), COPYLINK);
			mediaTypeByName.put(OTHERS.toString(), OTHERS);
		}
		
		public static MediaType fromName(String name) {
			// An unknown or null name throws IllegalArgumentException instead of returning null.
			if (!mediaTypeByName.containsKey(name)) {
				throw new IllegalArgumentException("mediaType invalid");
			}
			return mediaTypeByName.get(name);
		}
		
		@Override
		public String toString() {
			return this.value;
		}
	}

	/**
	 * Stores a Baidu token on the current app user after a bind. Its statistics records use event
	 * code 010103.
	 */
	private class BindCallbackHolder {
		private AuthCallback callback = null;
		private long timestamp ;
		private String message = null;
		private IBaiduListener listener = new IBaiduListener() {

			@Override
			public void onComplete(JSONObject jsonObj) {

				AccountObject account = AccountSession.getCurrentAccount();
				// Binding needs a current account of USER type. Anything else becomes a failure
				// through onError.
				if (account == null || AccountObject.AccountType.USER != account.getAccountType()) {
					onError(new BaiduException("Not user type. Current account is invalid!"));
				} else {
					try {
						User user = (User) account;
						// The token, the expiry and the bind flag are all set before the user is
						// saved. A missing or malformed field throws JSONException before
						// AccountSession.saveUser is reached.
						user.setBaiduAccessToken(jsonObj.getString("access_token"));
						user.setBaiduExpiresIn(jsonObj.getLong("expires_in"));
						user.setBindBaiduUserFlag(true);
						AccountSession.saveUser(user);
						// The success statistics record is written only when a callback exists,
						// while failures and cancels are recorded either way.
						if (callback != null) {
							callback.onSuccess(user);
							StatUtils.insertBehavior(context, "010103", 0, message,
									jsonObj.toString(), timestamp);
						}
					} catch (JSONException ex) {
						((User) account).setBindBaiduUserFlag(false);
						// The flag is reset only on the in-memory user. Any token set before the
						// parsing failure stays on it, and nothing was saved.
						onError(new BaiduException("failed to save baidu token, it may be an error content"));
					}
				}
			}

			@Override
			public void onError(BaiduException e) {
				if (callback != null) {
					callback.onFailure(e.getErrorCode(), e.getMessage());
				}
				StatUtils.insertBehavior(context, "010103", e.getErrorCode(), message, e.getMessage(), timestamp);
			}
			@Override
			public void onCancel() {
				if (callback != null) {
					callback.onCancel();
				}
				StatUtils.insertBehavior(context, "010103", 0, message, "cancel", timestamp);

			}

			// Array results are ignored: there is no callback and no statistics record.
			@Override
			public void onComplete(JSONArray jsonAry) {
				
			}

			// 当前账号已绑定百度时直接返回该用户
			@Override
			public void onComplete() {
				// Unlike onComplete(JSONObject), no token is read or saved here. The current user is
				// handed back as it is.
				AccountObject account = AccountSession.getCurrentAccount();
				if (account != null && AccountObject.AccountType.USER == account.getAccountType()) {
					User user = (User) account;
					if (callback != null) {
						callback.onSuccess(user);
						StatUtils.insertBehavior(context, "010103", 0, message,
								"HasBindBaidu", timestamp);
					}
				} else {
					onError(new BaiduException("Not user type. Current account is invalid!"));
				}
			}

		};

		BindCallbackHolder(long timestamp, String message, AuthCallback callback) {
			this.callback = callback;
			this.timestamp = timestamp;
			this.message = message;
		}

		public IBaiduListener getListener() {
			return listener;
		}
	}


	/**
	 * Turns an authorization result into a saved session and a new User. Its statistics records
	 * use event code 010101.
	 */
	private class AuthorizeCallbackHolder {
		private AuthCallback callback = null;
		private long timestamp ;
		private String message = null;
		private IBaiduListener listener = new IBaiduListener() {

			@Override
			public void onComplete(JSONObject jsonObj) {

				SessionManager sessionManager = SessionManager.getInstance(context);
				// A null result from save is turned into a failure through onError.
				SessionManager.Session session = sessionManager.save(jsonObj);
				if (session != null) {
					if (callback != null) {
						// The User is filled from the saved session, not from the raw JSON, and
						// only when a callback exists. The session is saved even when there is no
						// callback.
						User user = new User(String.valueOf(session.getSocialUid()));
						user.setAccessToken(session.getAccessToken());
						user.setExpiresIn(session.getExpires());
						user.setName(session.getMediaUname());
						user.setPlatform(session.getMediaType());
						user.setMediaUserId(session.getMeidaUid());
						callback.onSuccess(user);
						StatUtils.insertBehavior(context, "010101", 0,
								message, jsonObj.toString(), timestamp);
					}
				} else {
					onError(new BaiduException(
							"failed to save social session, it may be an error content"));
				}
			}

			@Override
			public void onError(BaiduException e) {
				if (callback != null) {
					callback.onFailure(e.getErrorCode(), e.getMessage());
				}
				StatUtils.insertBehavior(context, "010101", e.getErrorCode(),
						message, e.getMessage(), timestamp);
			}
			@Override
			public void onCancel() {
				if (callback != null) {
					callback.onCancel();
				}
				
				StatUtils.insertBehavior(context, "010101", 0,
						message, "cancel", timestamp);
			}

			// Array results are ignored, as in the bind holder.
			@Override
			public void onComplete(JSONArray jsonAry) {
				
			}

			// Ignored here, unlike in the bind holder, where the no-argument completion returns
			// the current user.
			@Override
			public void onComplete() {
				
			}

			
		};

		AuthorizeCallbackHolder(long timestamp, String message, AuthCallback callback) {
			this.callback = callback;
			this.timestamp = timestamp;
			this.message = message;
		}

		public IBaiduListener getListener() {
			return listener;
		}
	}
	
	/**
	 * Builds a UserProfile from the REST user-info reply. Its statistics records use event code
	 * 010102.
	 */
	private class UserInfoCallbackHolder {
		private UserInfoCallback callback = null;
		private long timestamp ;
		private String message = null;

		private IBaiduListener listener = new IBaiduListener() {
			
			@Override
			public void onComplete(JSONObject jsonObj) {
				try {
					// A missing or empty social_uid takes the failure branch with code -1.
					String socialUid = jsonObj.has("social_uid")?jsonObj.getString("social_uid"):null;
					if (!TextUtils.isEmpty(socialUid)) {
						User user = new User(socialUid);
		    			UserProfile profile = user.new UserProfile();
		    			// Absent optional fields are set to null, while sex is set only when
		    			// present.
		    			profile.setName(jsonObj.has("username") ? jsonObj.getString("username") : null);
		    			profile.setBirthday2(jsonObj.has("birthday") ? jsonObj.getString("birthday") : null);
		    			profile.setCity2(jsonObj.has("city") ? jsonObj.getString("city") : null);
		    			profile.setProvince2(jsonObj.has("province") ? jsonObj.getString("province") : null);
		    			if (jsonObj.has("sex")) {
		    				// sex is read as a string and parsed. A non-numeric value throws
		    				// NumberFormatException, which leaves this method because only
		    				// JSONException is caught.
		    				profile.setSex2(Integer.valueOf(jsonObj.getString("sex")));
		    			}
		    			profile.setHeadUrl2(jsonObj.has("headurl") ? jsonObj.getString("headurl") : null);
		    			// Unlike the other holders, this one uses callback without a null check,
		    			// so fetchUserInfo needs a non-null callback.
		    			callback.onSuccess(profile);
		    			StatUtils.insertBehavior(context, "010102", 0,
		    					message, "complete", timestamp);
					} else {
						callback.onFailure(-1, "unknown socialUid");
						StatUtils.insertBehavior(context, "010102", -1,
		    					 message, "unknown socialUid", timestamp);
					}
				} catch (JSONException e) {
					// A parsing failure is reported with code -1 and the exception message, then
					// recorded.
					e.printStackTrace();
					callback.onFailure(-1, e.getMessage());
					StatUtils.insertBehavior(context, "010102", -1,
	    					 message, e.getMessage(), timestamp);
				}
			}
			
			@Override
			public void onComplete(JSONArray jsonAry) {
				
			}
			
			@Override
			public void onError(BaiduException e) {
				if (callback != null) {
					callback.onFailure(e.getErrorCode(), e.getMessage());
				}
				StatUtils.insertBehavior(context, "010102", e.getErrorCode(),
						message, e.getMessage(), timestamp);
			}
			
			// Cancels are neither passed on nor recorded.
			@Override
			public void onCancel() {
				
			}

			@Override
			public void onComplete() {
				
			}
		};
		
		UserInfoCallbackHolder(long timestamp, String message, UserInfoCallback callback) {
				this.callback = callback;
				this.timestamp = timestamp;
				this.message = message;
			}

		public IBaiduListener getListener() {
			return listener;
		}
	}
}
