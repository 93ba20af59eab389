/*
 * Wraps a role record from the account library so roles can be created, deleted, updated,
 * described or listed through callbacks. Each remote call first reads the API key and the current
 * account from AccountSession. It reports error -1 at once when the key is null or empty, and
 * otherwise hands the call to the wrapped role together with a Handler. The Handler later receives
 * a Message whose Bundle carries resultType: 0 for success, or 1 for failure with errCode and
 * errMsg. It turns that into the matching callback. Members come back as Role or User wrappers,
 * chosen by their account type.
 */
package app.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.frontia.base.impl.FrontiaAccountImpl;
import com.baidu.frontia.base.impl.FrontiaObjectImpl;
import com.baidu.frontia.base.impl.FrontiaRoleImpl;
import com.baidu.frontia.base.impl.FrontiaRoleManagerImpl;
import com.baidu.frontia.base.impl.FrontiaUserImpl;
import com.baidu.frontia.base.impl.IFrontiaAccountImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Role extends AccountObject {

	/**
	 * Wrapped role. It stays null after the no-argument constructor until setRole is called, and
	 * getAccountId, getName, addMember and the remote calls all dereference it.
	 */
	public FrontiaRoleImpl role;

	/**
	 * 回调接口，用于创建Role、删除Role、更新Role回调
	 */
	public interface ResultCallback {
		public void onSuccess();

		public void onError(int errorCode, String errorMessage);
	}

	/**
	 * 查询和描述单个Role回调
	 */
	public interface RoleCallback {
		/**
		 * Receives the first role parsed from the reply, or null when the reply held none.
		 */
		public void onSuccess2(Role role);

		public void onError(int errorCode, String errorMessage);
	}

	/**
	 * 查询Role列表回调
	 */
	public interface RoleListCallback {
		/**
		 * Receives every role parsed from the reply, which may be an empty list.
		 */
		public void onSuccess(List<Role> roleList);

		public void onError(int errorCode, String errorMessage);
	}

	/**
	 * Used when wrapping an existing role, as getMembers and RoleFetchHandler do; setRole must
	 * follow before the object is used.
	 */
	public Role() {
		super();
	}

	public Role(String roleName) {
		role = new FrontiaRoleImpl(roleName);
	}

	public void setRole(FrontiaRoleImpl role) {
		this.role = role;
	}

	@Override
	public FrontiaObjectImpl getObject() {
		return getRole();
	}

	@Override
	public FrontiaAccountImpl getAccount() {
		return getRole();
	}

	@Override
	public String getAccountId() {
		return role.getId();
	}

	@Override
	public String getName() {
		return role.getName();
	}

	/**
	 * 将账户加入到本角色中
	 * 
	 */
	public void addMember(AccountObject account) {
		// A null account is ignored. Otherwise its underlying account object is added, so either a
		// Role or a User can become a member.
		if (account != null) {
			FrontiaAccountImpl memberAccount = account.getAccount();
			role.addMember(memberAccount);
		}
	}

	public FrontiaRoleImpl getRole() {
		return role;
	}

	/**
	 * 创建Role
	 * 
	 * @param resultCallback
	 */
	public void createRole(ResultCallback resultCallback) {
		// Session state is read on every call, so a key or login set later is picked up; with no
		// current account, the operator passed on is null.
		String apiKey = AccountSession.getApiKey();
		AccountObject currentUser = AccountSession.getCurrentAccount();
		// Fails synchronously on the caller's thread, before any Handler is created, so onError
		// runs before createRole returns.
		if (apiKey == null || apiKey.length() == 0) {
			resultCallback.onError(-1, "api key is missing or illegal");
			return;
		}
		FrontiaAccountImpl operUser = (currentUser == null) ? null : currentUser.getAccount();
		// ResultHandler uses the no-argument Handler constructor, which binds to the calling
		// thread's Looper. So this method must run on a thread that has one, and the result is
		// delivered back on that thread.
		role.create(apiKey, operUser, new ResultHandler(resultCallback));
	}

	/**
	 * 删除Role
	 * 
	 * @param resultCallback
	 */
	public void deleteRole(ResultCallback resultCallback) {
		String apiKey = AccountSession.getApiKey();
		AccountObject currentUser = AccountSession.getCurrentAccount();

		if (apiKey == null || apiKey.length() == 0) {
			resultCallback.onError(-1, "api key is missing or illegal");
			return;
		}
		FrontiaAccountImpl operUser = (currentUser == null) ? null : currentUser.getAccount();
		// Same key check and operator lookup as createRole; the outcome arrives through
		// ResultHandler.
		role.delete(apiKey, operUser, new ResultHandler(resultCallback));
	}

	/**
	 * 查询Role
	 * 
	 * @param callback
	 */
	public void describeRole(RoleCallback callback) {
		String apiKey = AccountSession.getApiKey();
		AccountObject currentUser = AccountSession.getCurrentAccount();

		if (apiKey == null || apiKey.length() == 0) {
			callback.onError(-1, "api key is missing or illegal");
			return;
		}
		FrontiaAccountImpl operUser = (currentUser == null) ? null : currentUser.getAccount();
		// RoleFetchHandler is built with a RoleCallback here, so only the first role in the reply
		// reaches onSuccess2.
		role.describe(apiKey, operUser, new RoleFetchHandler(callback));
	}

	/**
	 * 获取该Role的成员列表
	 * 
	 * @return
	 */
	public List<AccountObject> getMembers() {
		// Converts each member by its account type: ROLE entries become Role wrappers, USER
		// entries become User wrappers, and any other type is left out. For example, a set holding
		// two users and one role yields a list of three, in the set's iteration order.
		Set<FrontiaAccountImpl> ss = role.getMembers();
		List<AccountObject> ret = new ArrayList<AccountObject>();
		for (FrontiaAccountImpl accountImpl : ss) {
			AccountObject accountObject = null;
			if (IFrontiaAccountImpl.Type.ROLE == accountImpl.getType()) {
				Role role = new Role();
				role.setRole((FrontiaRoleImpl) accountImpl);
				accountObject = role;
			} else if (IFrontiaAccountImpl.Type.USER == accountImpl.getType()) {
				User user = new User();
				user.setUser((FrontiaUserImpl) accountImpl);
				accountObject = user;
			} else {
				continue;
			}
			ret.add(accountObject);
		}
		return ret;
	}

	/**
	 * 更新Role
	 * 
	 * @param resultCallback
	 */
	public void updateRole(ResultCallback resultCallback) {
		String apiKey = AccountSession.getApiKey();
		AccountObject currentUser = AccountSession.getCurrentAccount();

		if (apiKey == null || apiKey.length() == 0) {
			resultCallback.onError(-1, "api key is missing or illegal");
			return;
		}
		FrontiaAccountImpl operUser = (currentUser == null) ? null : currentUser.getAccount();
		// Same checks as createRole; ResultHandler reports the outcome.
		role.update(apiKey, operUser, new ResultHandler(resultCallback));
	}

	/**
	 * 查询Role列表
	 * 
	 * @param resultCallback
	 */
	public static void fetchRole(final RoleListCallback resultCallback) {
		String apiKey = AccountSession.getApiKey();
		AccountObject currentUser = AccountSession.getCurrentAccount();
		if (apiKey == null || apiKey.length() == 0) {
			resultCallback.onError(-1, "api key is missing or illegal");
			return;
		}
		FrontiaAccountImpl operUser = (currentUser == null) ? null : currentUser.getAccount();
		// Static because it lists roles rather than acting on one role. The list constructor of
		// RoleFetchHandler makes every parsed role go to onSuccess.
		FrontiaRoleImpl.fetch(apiKey, operUser, new RoleFetchHandler(resultCallback));
	}

	/**
	 * Turns a reply Message into ResultCallback calls. resultType 0 calls onSuccess, 1 calls
	 * onError, and any other value or a null callback does nothing. A missing resultType reads as
	 * 0, because Bundle.getInt defaults to 0.
	 */
	public class ResultHandler extends Handler {
		public ResultCallback callback;

		public ResultHandler(ResultCallback callback) {
			super();
			this.callback = callback;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			int resultType = bundle.getInt("resultType");

			if (callback != null) {
				if (resultType == 0) {
					callback.onSuccess();
				} else if (resultType == 1) {
					int errCode = bundle.getInt("errCode");
					String errMsg = bundle.getString("errMsg");
					callback.onError(errCode, errMsg);
				}
			}
		}
	}

	/**
	 * Serves both single-role and list queries. The constructor chosen sets one of callback and
	 * listCallback, and dispatch prefers listCallback when it is set.
	 */
	public static class RoleFetchHandler extends Handler {
		public RoleCallback callback;
		public RoleListCallback listCallback = null;

		public RoleFetchHandler(RoleCallback callback) {
			super();
			this.callback = callback;
		}

		public RoleFetchHandler(RoleListCallback callback) {
			super();
			this.listCallback = callback;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			int resultType = bundle.getInt("resultType");

			if (listCallback == null && callback == null) {
				return;
			}

			if (resultType == 0) {
				Bundle dataBundle = bundle.getBundle("data");
				if (dataBundle != null) {
					// isJsonArray selects between a JSON array of roles and a single role object.
					// Either way the result is a list, so both callback kinds share this parsing.
					boolean isJsonArray = dataBundle.getBoolean("isJsonArray");
					String roleJson = dataBundle.getString("roleJson");
					List<Role> roleList = new ArrayList<Role>();
					try {
						if (isJsonArray) {
							JSONArray json = new JSONArray(roleJson);
							for (int i = 0; i < json.length(); i++) {
								JSONObject value = json.getJSONObject(i);
								FrontiaRoleImpl role = FrontiaRoleManagerImpl.jsonToRole(value);
								Role item = new Role();
								item.setRole(role);
								roleList.add(item);
							}
						} else {
							JSONObject value = new JSONObject(roleJson);
							FrontiaRoleImpl role = FrontiaRoleManagerImpl.jsonToRole(value);
							Role item = new Role();
							item.setRole(role);
							roleList.add(item);
						}
					} catch (JSONException e) {
						// ignore
					}

					// A JSONException ends parsing early, but roles parsed before the bad element
					// are still delivered, so a malformed reply can yield an empty list.
					if (listCallback != null) {
						listCallback.onSuccess(roleList);
					} else {
						// Single-role callers get element 0, or null when parsing produced
						// nothing; for example, an array of three roles passes only the first.
						callback.onSuccess2(roleList.isEmpty() ? null : roleList.get(0));
					}
				}
			} else if (resultType == 1) {
				int errCode = bundle.getInt("errCode");
				String errMsg = bundle.getString("errMsg");
				if (listCallback != null) {
					listCallback.onError(errCode, errMsg);
				} else {
					callback.onError(errCode, errMsg);
				}

			}
		}
	}
}
