/*
 * Wraps a user record from the account library and exposes its token, platform and profile fields
 * through delegating getters and setters. It also searches users by a UserQuery. findUsers checks
 * the API key from AccountSession, reports -1 at once when the key is null or empty, and otherwise
 * sends the search with a UserFetchHandler. That Handler parses the JSON array in the reply into
 * users and hands each one out as a UserProfile. A UserProfile is an inner view whose profile
 * accessors read and write the same underlying record as its outer User. Gender converts between
 * the numeric sex code and named values.
 */
package app.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.frontia.base.impl.FrontiaAccountImpl;
import com.baidu.frontia.base.impl.FrontiaObjectImpl;
import com.baidu.frontia.base.impl.FrontiaRoleManagerImpl;
import com.baidu.frontia.base.impl.FrontiaUserImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户数据对象，封装FrontiaUserImpl对象
 */
public class User extends AccountObject {

	/**
	 * Wrapped user. It stays null after the no-argument constructor until setUser is called, and
	 * every delegating accessor dereferences it.
	 */
	public FrontiaUserImpl user;

	/**
	 * 查询用户列表的回调接口
	 * 
	 */
	public interface UserListCallback {
		public void onSuccess(List<UserProfile> userList);

		public void onError(int errorCode, String errorMessage);
	}

	/**
	 * Must be created through an existing User, as outer.new UserProfile(). The constructor copies
	 * the outer's wrapped record into this instance, so both objects share one record and a setter
	 * called through either one is seen by the other.
	 */
	public class UserProfile extends User {
		public UserProfile() {
			super.setUser(User.unwrapUser(User.this));
		}

		@Override
		public FrontiaObjectImpl getObject() {
			return super.getUser();
		}

		@Override
		public FrontiaAccountImpl getAccount() {
			return super.getUser();
		}

		/**
		 * The profile accessors go through User.this, the outer User, rather than this instance's
		 * own field. Both point at the same record unless setUser is later called on one of them.
		 */
		public String getBirthday2() {
			return User.unwrapUser(User.this).getBirthday();
		}

		public String getCity2() {
			return User.unwrapUser(User.this).getCity();
		}

		public String getHeadUrl2() {
			return User.unwrapUser(User.this).getHeadUrl();
		}

		public String getProvince2() {
			return User.unwrapUser(User.this).getProvince();
		}

		/**
		 * Maps the stored sex code through Gender.fromCode, so any code other than 1 or 2 reads as
		 * UNKNOWN.
		 */
		public Gender getGender() {
			return Gender.fromCode(User.unwrapUser(User.this).getSex());
		}

		public void setBirthday2(String birthday) {
			User.unwrapUser(User.this).setBirthday(birthday);
		}

		public void setCity2(String city) {
			User.unwrapUser(User.this).setCity(city);
		}

		public void setHeadUrl2(String headUrl) {
			User.unwrapUser(User.this).setHeadUrl(headUrl);
		}

		public void setProvince2(String province) {
			User.unwrapUser(User.this).setProvince(province);
		}

		public void setSex2(int sex) {
			User.unwrapUser(User.this).setSex(sex);
		}
	}

	/**
	 * Codes are 0, 1 and 2. getCode gives the value that UserQuery.sexEqual and sexNotEqual send,
	 * and fromCode maps it back.
	 */
	public enum Gender {
		UNKNOWN(0), MAN(1), WOMAN(2);
		public int code;

		private Gender(int code) {
			this.code = code;
		}

		/**
		 * Any code other than 1 or 2 maps to UNKNOWN, so fromCode(0) and fromCode(7) both give
		 * UNKNOWN and the original number is lost.
		 */
		public static Gender fromCode(int code) {
			switch (code) {
			case 1:
				return MAN;
			case 2:
				return WOMAN;
			default:
				return UNKNOWN;
			}
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * Static access to another User's wrapped record, which UserProfile uses on its outer
	 * instance. It throws NullPointerException if the given User is null.
	 */
	public static FrontiaUserImpl unwrapUser(User user) {
		return user.user;
	}

	/**
	 * Leaves user null. UserFetchHandler uses this constructor and calls setUser right after.
	 */
	public User() {
		super();
	}

	public User(String userId) {
		super();
		user = new FrontiaUserImpl(userId);
	}

	public void setUser(FrontiaUserImpl user) {
		this.user = user;
	}

	@Override
	public FrontiaObjectImpl getObject() {
		return getUser();
	}

	@Override
	public FrontiaAccountImpl getAccount() {
		return getUser();
	}

	@Override
	public String getAccountId() {
		return user.getId();
	}

	@Override
	public String getName() {
		return user.getName();
	}

	public FrontiaUserImpl getUser() {
		return user;
	}

	/**
	 * 获取当前用户的平台accessToken
	 * 
	 * @return
	 */
	public String getAccessToken() {
		return user.getAccessToken();
	}

	/**
	 * 获取当前用户绑定的百度accessToken
	 * 
	 * @return
	 */
	public String getBaiduAccessToken() {
		return user.getBaiduAccessToken();
	}

	/**
	 * 获取当前用户绑定百度accessToken的失效时间
	 * 
	 * @return
	 */
	public long getBaiduExpiresIn() {
		return user.getBaiduExpiresIn();
	}

	/**
	 * 获取当前用户绑定平台accessToken的过期时长
	 * 
	 * @return
	 */
	public long getExpiresIn() {
		return user.getExpiresIn();
	}

	/**
	 * 获取当前用户本Media平台的id
	 * 
	 * @return
	 */
	public String getMediaUserId() {
		return user.getMediaUserId();
	}

	/**
	 * 获取当前用户所在的平台
	 * 
	 * @return
	 */
	public String getPlatform() {
		return user.getPlatform();
	}

	/**
	 * 当前用户是否绑定了百度账户
	 * 
	 * @return
	 */
	public boolean hasBindBaiduUser() {
		return user.hasBindBaiduUser();
	}

	/**
	 * 设置当前用户平台accessToken
	 * 
	 * @param accessToken
	 */
	public void setAccessToken(String accessToken) {
		user.setAccessToken(accessToken);
	}

	/**
	 * 设置该用户的标识名称
	 * 
	 * @param name
	 */
	public void setName(String name) {
		user.setName(name);
	}

	/**
	 * 设置当前用户百度账号绑定后的百度accessToken
	 * 
	 * @param baiduAccessToken
	 */
	public void setBaiduAccessToken(String baiduAccessToken) {
		user.setBaiduAccessToken(baiduAccessToken);
	}

	/**
	 * 设置当前用户绑定百度accessToken的失效时间
	 * 
	 * @param baiduExpiresIn
	 */
	public void setBaiduExpiresIn(long baiduExpiresIn) {
		user.setBaiduExpiresIn(baiduExpiresIn);
	}

	/**
	 * 设置百度账号绑定标志位
	 * 
	 * @param hasBindBaiduUser
	 */
	public void setBindBaiduUserFlag(boolean hasBindBaiduUser) {
		user.setBindBaiduUserFlag(hasBindBaiduUser);
	}

	/**
	 * 设置当前用户绑定平台的accessToken的过期时长
	 * 
	 * @param expiresIn
	 */
	public void setExpiresIn(long expiresIn) {
		user.setExpiresIn(expiresIn);
	}

	/**
	 * 设置当前用户的在Media平台的id
	 * 
	 * @param mediaUserId
	 */
	public void setMediaUserId(String mediaUserId) {
		user.setMediaUserId(mediaUserId);
	}

	/**
	 * 设置当前用户所在的平台
	 * 
	 * @param platform
	 */
	public void setPlatform(String platform) {
		user.setPlatform(platform);
	}

	/**
	 * 按照指定条件查询用户
	 * 
	 * @param query
	 * @param resultCallback
	 */
	public static void findUsers(UserQuery query, final UserListCallback resultCallback) {
		// Session state is read on every call. query must be non-null, because its inner query is
		// fetched once the key check passes.
		String apiKey = AccountSession.getApiKey();
		AccountObject currentUser = AccountSession.getCurrentAccount();
		// Error -1 is reported synchronously, before any Handler exists.
		if (apiKey == null || apiKey.length() == 0) {
			resultCallback.onError(-1, "api key is missing or illegal");
			return;
		}
		FrontiaAccountImpl operUser = (currentUser == null) ? null : currentUser.getAccount();
		// UserFetchHandler binds to the calling thread's Looper, so the call must come from a
		// thread that has one, and the result is delivered on that thread.
		FrontiaUserImpl.findUsers(apiKey, operUser, query.getQuery(), new UserFetchHandler(resultCallback));
	}

	/**
	 * Translates the reply Message: resultType 0 with a data bundle gives onSuccess, and 1 gives
	 * onError with errCode and errMsg. A missing resultType reads as 0, because Bundle.getInt
	 * defaults to 0.
	 */
	public static class UserFetchHandler extends Handler {
		public UserListCallback callback;

		public UserFetchHandler(UserListCallback callback) {
			super();
			this.callback = callback;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			int resultType = bundle.getInt("resultType");

			if (callback == null) {
				return;
			}

			if (resultType == 0) {
				Bundle dataBundle = bundle.getBundle("data");
				if (dataBundle != null) {
					String userJson = dataBundle.getString("userJson");
					List<UserProfile> items = new ArrayList<UserProfile>();
					try {
						// The reply is always treated as an array. A JSONException stops the loop,
						// but the users parsed before it are still passed to onSuccess, so a
						// malformed reply can produce an empty list.
						JSONArray json = new JSONArray(userJson);
						for (int i = 0; i < json.length(); i++) {
							JSONObject value = json.getJSONObject(i);
							FrontiaUserImpl user = FrontiaRoleManagerImpl.jsonToUser(value);
							// A fresh User is made for each element, and the UserProfile created
							// from it takes that User as its outer instance and shares its record.
							User item = new User();
							item.setUser(user);
							items.add(item.new UserProfile());
						}
					} catch (JSONException e) {
						// ignore
					}

					callback.onSuccess(items);
				}
			} else if (resultType == 1) {
				int errCode = bundle.getInt("errCode");
				String errMsg = bundle.getString("errMsg");
				callback.onError(errCode, errMsg);
			}
		}
	}
}
