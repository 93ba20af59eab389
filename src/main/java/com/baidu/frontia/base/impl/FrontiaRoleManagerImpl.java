/*
 * Sends role and user management requests to a remote service and reports each outcome back
 * through a listener. Every public entry point checks its arguments, then starts one AsyncTask
 * whose background step builds a JSON body with a "method" field and runs it through a FrontiaCmd
 * aimed at the role URL, or the user URL for user searches. The caller's requester string is
 * attached when an account is given. onPostExecute runs on the main thread, writes a StatUtils
 * record for most outcomes and calls the listener exactly once. The apiKey set through setApiKey
 * is shared by every command, so it must be set before any request starts.
 */
package com.baidu.frontia.base.impl;

import android.os.AsyncTask;
import android.os.Bundle;

import com.baidu.frontia.base.httpclient.DomainManager;
import com.baidu.frontia.base.stat.StatUtils;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrontiaRoleManagerImpl {
	/**
	 * Bundle keys handed to listeners: Key_RoleInfo holds role JSON text, Key_InfoIsArray tells
	 * whether that text is an array (list) or a single object (describe), and Key_UserInfo holds
	 * the user array text.
	 */
	public static final String Key_RoleInfo = "roleJson";
	public static final String Key_InfoIsArray = "isJsonArray";
	public static final String Key_UserInfo = "userJson";
	/**
	 * Server field names for user records, used by FrontiaUserQueryImpl to build conditions; they
	 * are not final, so reassigning one changes every later query, while jsonToUser reads the same
	 * keys as string literals instead.
	 */
	public static String UserIdField = "user_id";
	public static String MediaType = "media_type";
	public static String MediaUid = "media_uid";
	public static String UserName = "username";
	public static String Sex = "sex";
	public static String Birthday = "birthday";
	public static String Headurl = "headurl";
	
	/**
	 * Passed to every FrontiaCmd this manager builds; it stays null until setApiKey is called.
	 */
	private String apiKey;
	
	public void setApiKey(String apiKey_) {
		apiKey = apiKey_;
	}
	
	/**
	 * Creates a new command against the role endpoint from DomainManager on each call; with a null
	 * account no requester is set on it.
	 */
	private FrontiaCmd buildCmd(FrontiaAccountImpl account) {
		DomainManager dm = DomainManager.get();

		String url = dm.getRoleUrl();
		FrontiaCmd cmd = new FrontiaCmd(url, apiKey);
		if (account != null) {
			cmd.setRequesOwner(account.getRequester());
		}
		return cmd;
	}

	/**
	 * A null listener makes this return silently with no task started; a null role fails at once,
	 * on the calling thread, with -1 and "bad args.".
	 */
	public void create(final FrontiaAccountImpl account, final FrontiaRoleImpl role,
			final FrontiaRoleManagerImplListener.RoleOperationListener listener) {
		if (listener == null) {
			return;
		}

		if (role == null) {
			listener.onFailure(-1, "bad args.");
			return;
		}

		// A new task is created per call because an AsyncTask instance can be executed only once;
		// execute should be called from the main thread.
		new CreateRoleTask(account, role, listener).execute();
	}

	public void delete(final FrontiaAccountImpl account, final FrontiaRoleImpl role,
			final FrontiaRoleManagerImplListener.RoleOperationListener listener) {
		if (listener == null) {
			return;
		}

		// Same checks as create: no listener means no work, and a null role is rejected before any
		// task starts.
		if (role == null) {
			listener.onFailure(-1, "bad args.");
			return;
		}

		new DeleteRoleTask(account, role, listener).execute();
	}

	public void modify(final FrontiaAccountImpl account, final FrontiaRoleImpl role,
			final FrontiaRoleManagerImplListener.RoleOperationListener listener) {
		if (listener == null) {
			return;
		}

		// Same checks as create; a role with no members is still accepted here.
		if (role == null) {
			listener.onFailure(-1, "bad args.");
			return;
		}

		new ModifyRoleTask(account, role, listener).execute();
	}

	public void describe(final FrontiaAccountImpl account, final String roleId,
			final FrontiaRoleManagerImplListener.FetchRoleListener listener) {
		if (listener == null) {
			return;
		}

		// Both null and empty ids are rejected with -1 before any network work.
		if (roleId == null || roleId.length() == 0) {
			listener.onFailure(-1, "bad args.");
			return;
		}

		new DescribeRoleTask(account, roleId, listener).execute();
	}

	/**
	 * No argument checks beyond the listener; a null account just sends no requester.
	 */
	public void list(final FrontiaAccountImpl account,
			final FrontiaRoleManagerImplListener.FetchRoleListener listener) {
		if (listener == null) {
			return;
		}

		new FetchRolesTask(account, listener).execute();
	}

	/**
	 * query may be null, in which case the search body carries no criteria.
	 */
	public void findUsers(final FrontiaAccountImpl account, final FrontiaUserQueryImpl query, 
			final FrontiaRoleManagerImplListener.FetchUserListener listener) {
		if (listener == null) {
			return;
		}

		new FindUsersTask(account, query, listener).execute();
	}
	
	/**
	 * Each member is written as its ACL name, so a user with id 42 becomes "user:42"; order
	 * follows the Set's own iteration, and members must not be null.
	 */
	private JSONArray membersToJsonArray(Set<FrontiaAccountImpl> members) {
		JSONArray json = new JSONArray();
		Iterator<FrontiaAccountImpl> it = members.iterator();
		while (it.hasNext()) {
			FrontiaAccountImpl user = it.next();
			json.put(user.getACLName());
		}
		return json;
	}
	
	/**
	 * Builds a role from a server role object; a missing role_id gives an empty id and a missing
	 * child array gives a role with no members.
	 */
	public static FrontiaRoleImpl jsonToRole(JSONObject json) throws JSONException {
		String id = json.has("role_id") ? json.getString("role_id") : "";
		FrontiaRoleImpl role = new FrontiaRoleImpl(id);
		
		JSONArray children = null;
		if (json.has("child")) {
			children = json.getJSONArray("child");
		}
		if (children != null) {
			int size = children.length();
			for (int i = 0; i < size; i++) {
				String item = children.getString(i);
				// members are encoded as "user:<id>" or "role:<id>"
				String[] fields = item.split(":");
				// Entries that do not split into exactly two parts are skipped: "a:b:c" gives
				// three, and "user:" gives one because String.split drops trailing empty strings.
				if (fields.length != 2) {
					continue;
				}
				// Any prefix other than user or role leaves this null, so the entry is dropped
				// without an error.
				FrontiaAccountImpl account = null;
				if ("user".equals(fields[0])) {
					if (fields[1].length() > 0) {
						account = new FrontiaUserImpl(fields[1]);
					}
				} else if ("role".equals(fields[0])) {
					if (fields[1].length() > 0) {
						account = new FrontiaRoleImpl(fields[1]);
					}
				}
				if (account != null) {
					role.addMember(account);
				}
			}
		}

		return role;
	}
	
	/**
	 * Missing string fields become empty strings rather than null, so callers can read every field
	 * without a null check.
	 */
	public static FrontiaUserImpl jsonToUser(JSONObject json) throws JSONException {
		String userId = json.has("user_id") ? json.getString("user_id") : "";
		String mediaType = json.has("media_type") ? json.getString("media_type") : "";
		String mediaUid = json.has("media_uid") ? json.getString("media_uid") : "";
		String username = json.has("username") ? json.getString("username") : "";
		// sex defaults to 0; a present value is parsed from its string form, so "1" gives 1 and a
		// non-numeric value silently leaves 0.
		int sex = 0;
		if (json.has("sex")) {
			try {
				sex = Integer.parseInt(json.getString("sex"));
			} catch(NumberFormatException e) {
			}
		}
		String birthday = json.has("birthday") ? json.getString("birthday") : "";
		String headurl = json.has("headurl") ? json.getString("headurl") : "";
		
		FrontiaUserImpl user = new FrontiaUserImpl(userId);
		user.setPlatform(mediaType);
		user.setMediaUserId(mediaUid);
		user.setName(username);
		user.setSex(sex);
		user.setBirthday(birthday);
		user.setHeadUrl(headurl);
		
		return user;
	}
	
	/**
	 * startTime and requestBody are written in doInBackground and read in onPostExecute; AsyncTask
	 * runs the second only after the first returns, so no extra locking is used.
	 */
	private class CreateRoleTask extends AsyncTask<Void, Integer, FrontiaCmd.CmdResult> {
		private FrontiaAccountImpl account;
		private FrontiaRoleImpl role;
		private FrontiaRoleManagerImplListener.RoleOperationListener listener;
		private long startTime;

		public CreateRoleTask(final FrontiaAccountImpl account, final FrontiaRoleImpl role,
				final FrontiaRoleManagerImplListener.RoleOperationListener listener) {
			this.role = role;
			this.listener = listener;
			this.account = account;
		}
		
		private String requestBody;

		protected FrontiaCmd.CmdResult createRole(Void... params) {
			startTime = System.currentTimeMillis();

			// Stays null when building the body throws JSONException; onPostExecute then reports
			// -1 "json exception".
			FrontiaCmd.CmdResult result = null;
			try {
				JSONObject body = new JSONObject();

				body.put("method", "create");
				body.put("role_id", role.getId());
				// An empty member set still sends an empty child array.
				Set<FrontiaAccountImpl> accounts = role.getMembers();
				body.put("child", membersToJsonArray(accounts));
				FrontiaACLImpl acl = role.getACL();
				// _acl is sent only when the role has an ACL; otherwise the key is absent from the
				// body.
				if (acl != null) {
					body.put("_acl", acl.toJSON());
				}

				// Kept only for the statistics record written once the request finishes.
				requestBody = body.toString();
				
				result = buildCmd(account).exec(body);
			} catch (JSONException e) {
			}

			return result;
		}

		@Override
		protected FrontiaCmd.CmdResult doInBackground(Void... params) {
			return createRole(params);
		}

		private void handleCreateResult(FrontiaCmd.CmdResult result) {
			super.onPostExecute(result);

			// This null path calls the listener but writes no statistics record.
			if (result == null) {
				listener.onFailure(-1, "json exception");
				return;
			}

			String requestStr = "create role: " + requestBody + "\n";
			
			// Success is recorded with code 200 and an empty message; on failure the server's code
			// and message are recorded and then passed unchanged to the listener.
			if (!result.errorOccur()) {
				StatUtils.insertBehavior(FrontiaImpl.get().getAppContext(), "010801", 200, requestStr, "", startTime);
				listener.onSuccess();
			} else {
				StatUtils.insertBehavior(FrontiaImpl.get().getAppContext(), "010801", result.getErrorCode(), requestStr, result.getErrorMessage(), startTime);
				listener.onFailure(result.getErrorCode(), result.getErrorMessage());
			}
		}

		@Override
		protected void onPostExecute(FrontiaCmd.CmdResult result) {
			handleCreateResult(result);
		}
	}
	
	/**
	 * Follows the create flow but sends method remove with only role_id, under its own statistics
	 * event code.
	 */
	private class DeleteRoleTask extends AsyncTask<Void, Integer, FrontiaCmd.CmdResult> {
		private FrontiaAccountImpl account;
		private FrontiaRoleImpl role;
		private FrontiaRoleManagerImplListener.RoleOperationListener listener;
		private long startTime;

		public DeleteRoleTask(final FrontiaAccountImpl account,  final FrontiaRoleImpl role,
				final FrontiaRoleManagerImplListener.RoleOperationListener listener) {
			this.role = role;
			this.listener = listener;
			this.account = account;
		}
		
		private String requestBody;

		protected FrontiaCmd.CmdResult deleteRole(Void... params) {
			startTime = System.currentTimeMillis();

			FrontiaCmd.CmdResult result = null;
			try {
				JSONObject body = new JSONObject();

				body.put("method", "remove");
				// Members and ACL are not sent; only the id selects what is removed.
				body.put("role_id", role.getId());

				requestBody = body.toString();
				
				result = buildCmd(account).exec(body);
			} catch (JSONException e) {
			}

			return result;
		}

		@Override
		protected FrontiaCmd.CmdResult doInBackground(Void... params) {
			return deleteRole(params);
		}

		private void handleDeleteResult(FrontiaCmd.CmdResult result) {
			super.onPostExecute(result);

			// A null result here also skips the statistics record.
			if (result == null) {
				listener.onFailure(-1, "json exception");
				return;
			}

			String requestStr = "update role: " + requestBody + "\n";
			
			if (!result.errorOccur()) {
				StatUtils.insertBehavior(FrontiaImpl.get().getAppContext(), "010803", 200, requestStr, "", startTime);
				listener.onSuccess();
			} else {
				StatUtils.insertBehavior(FrontiaImpl.get().getAppContext(), "010803", result.getErrorCode(), requestStr, result.getErrorMessage(), startTime);
				listener.onFailure(result.getErrorCode(), result.getErrorMessage());
			}
		}

		@Override
		protected void onPostExecute(FrontiaCmd.CmdResult result) {
			handleDeleteResult(result);
		}
	}
	
	/**
	 * Unlike the other tasks it keeps no start time or request text and writes no statistics
	 * record.
	 */
	private class ModifyRoleTask extends AsyncTask<Void, Integer, FrontiaCmd.CmdResult> {
		private FrontiaAccountImpl account;
		private FrontiaRoleImpl role;
		private FrontiaRoleManagerImplListener.RoleOperationListener listener;

		public ModifyRoleTask(final FrontiaAccountImpl account,  final FrontiaRoleImpl role,
				final FrontiaRoleManagerImplListener.RoleOperationListener listener) {
			this.role = role;
			this.listener = listener;
			this.account = account;
		}

		protected FrontiaCmd.CmdResult modifyRole(Void... params) {
			FrontiaCmd.CmdResult result = null;
			try {
				JSONObject body = new JSONObject();

				body.put("method", "modify");
				body.put("role_id", role.getId());

				// Sends the role's whole current member set under set_child, not under child as
				// creation does.
				body.put("set_child", membersToJsonArray(role.getMembers()));
				
				FrontiaACLImpl acl = role.getACL();
				if (acl != null) {
					body.put("_acl", acl.toJSON());
				}
				
				result = buildCmd(account).exec(body);
			} catch (JSONException e) {
			}

			return result;
		}

		@Override
		protected FrontiaCmd.CmdResult doInBackground(Void... params) {
			return modifyRole(params);
		}

		private void handleModifyResult(FrontiaCmd.CmdResult result) {
			super.onPostExecute(result);

			// Both a body-building failure and a server error end in onFailure; success passes no
			// data.
			if (result == null) {
				listener.onFailure(-1, "json exception");
				return;
			}

			if (!result.errorOccur()) {
				listener.onSuccess();
			} else {
				listener.onFailure(result.getErrorCode(), result.getErrorMessage());
			}
		}

		@Override
		protected void onPostExecute(FrontiaCmd.CmdResult result) {
			handleModifyResult(result);
		}
	}
	
	/**
	 * Fetches one role by id and hands the raw response object on as text.
	 */
	private class DescribeRoleTask extends AsyncTask<Void, Integer, FrontiaCmd.CmdResult> {
		private FrontiaAccountImpl account;
		private String roleId;
		private FrontiaRoleManagerImplListener.FetchRoleListener listener;
		private long startTime;

		public DescribeRoleTask(final FrontiaAccountImpl account,  final String roleId,
				final FrontiaRoleManagerImplListener.FetchRoleListener listener) {
			this.roleId = roleId;
			this.listener = listener;
			this.account = account;
		}

		private String requestBody;
		
		protected FrontiaCmd.CmdResult describeRole(Void... params) {
			startTime = System.currentTimeMillis();

			FrontiaCmd.CmdResult result = null;
			try {
				JSONObject body = new JSONObject();

				body.put("method", "describe");
				body.put("role_id", roleId);

				requestBody = body.toString();
				
				result = buildCmd(account).exec(body);
			} catch (JSONException e) {
			}

			return result;
		}

		@Override
		protected FrontiaCmd.CmdResult doInBackground(Void... params) {
			return describeRole(params);
		}

		private void handleDescribeResult(FrontiaCmd.CmdResult result) {
			super.onPostExecute(result);
			
			if (result == null) {
				listener.onFailure(-1, "json exception");
				return;
			}

			String requestStr = "describe role: " + requestBody + "\n";
			
			if (!result.errorOccur()) {
				// The whole response object is forwarded, so the listener must parse it as a JSON
				// object; Key_InfoIsArray false signals that.
				String info = result.getResponse().toString();
				String infoStr = "role info: " + info;
				StatUtils.insertBehavior(FrontiaImpl.get().getAppContext(), "010805", 200, requestStr, infoStr, startTime);
				
				Bundle data = new Bundle();
				data.putBoolean(Key_InfoIsArray, false);
				data.putString(Key_RoleInfo, info);
				listener.onSuccess(data);
			} else {
				StatUtils.insertBehavior(FrontiaImpl.get().getAppContext(), "010805", result.getErrorCode(), requestStr, result.getErrorMessage(), startTime);
				listener.onFailure(result.getErrorCode(), result.getErrorMessage());
			}
		}

		@Override
		protected void onPostExecute(FrontiaCmd.CmdResult result) {
			handleDescribeResult(result);
		}
	}
	
	/**
	 * The body holds only method list, and no request text is kept, so its statistics records
	 * carry an empty request string.
	 */
	private class FetchRolesTask extends AsyncTask<Void, Integer, FrontiaCmd.CmdResult> {
		private FrontiaAccountImpl account;
		private FrontiaRoleManagerImplListener.FetchRoleListener listener;
		private long startTime;

		public FetchRolesTask(final FrontiaAccountImpl account,  
				final FrontiaRoleManagerImplListener.FetchRoleListener listener) {
			this.listener = listener;
			this.account = account;
		}

		protected FrontiaCmd.CmdResult fetchRoles(Void... params) {
			startTime = System.currentTimeMillis();

			FrontiaCmd.CmdResult result = null;
			try {
				JSONObject body = new JSONObject();

				body.put("method", "list");
				
				result = buildCmd(account).exec(body);
			} catch (JSONException e) {
			}

			return result;
		}

		@Override
		protected FrontiaCmd.CmdResult doInBackground(Void... params) {
			return fetchRoles(params);
		}

		private void handleRolesResult(FrontiaCmd.CmdResult result) {
			super.onPostExecute(result);
			
			if (result == null) {
				listener.onFailure(-1, "json exception");
				return;
			}

			if (!result.errorOccur()) {
				JSONArray roles = null;
				try {
					// A response without a roles entry, or with a non-array there, throws
					// JSONException and is reported as -1 "server response bad format" after being
					// recorded.
					roles = result.getResponse().getJSONArray("roles");
					String roleStr = roles.toString();
					String infoStr = "roles info: " + roleStr;
					StatUtils.insertBehavior(FrontiaImpl.get().getAppContext(), "010804", 200, "", infoStr, startTime);

					Bundle data = new Bundle();
					// Key_InfoIsArray true tells the listener this text is an array, unlike the
					// describe result.
					data.putBoolean(Key_InfoIsArray, true);
					data.putString(Key_RoleInfo, roleStr);
					listener.onSuccess(data);
				} catch (JSONException e) {
					StatUtils.insertBehavior(FrontiaImpl.get().getAppContext(), "010804", -1, "", "server response bad format", startTime);
					listener.onFailure(-1, "server response bad format");
				}
			} else {
				StatUtils.insertBehavior(FrontiaImpl.get().getAppContext(), "010804", result.getErrorCode(), "", result.getErrorMessage(), startTime);
				listener.onFailure(result.getErrorCode(), result.getErrorMessage());
			}
		}

		@Override
		protected void onPostExecute(FrontiaCmd.CmdResult result) {
			handleRolesResult(result);
		}
	}

	/**
	 * Uses the user endpoint, so it builds its command inline rather than through buildCmd, which
	 * always targets the role endpoint; the account and apiKey are applied the same way.
	 */
	private class FindUsersTask extends AsyncTask<Void, Integer, FrontiaCmd.CmdResult> {
		private FrontiaAccountImpl account;
		private FrontiaUserQueryImpl query;
		private FrontiaRoleManagerImplListener.FetchUserListener listener;
		private long startTime;

		public FindUsersTask(final FrontiaAccountImpl account,  final FrontiaUserQueryImpl query,
				final FrontiaRoleManagerImplListener.FetchUserListener listener) {
			this.listener = listener;
			this.account = account;
			this.query = query;
		}

		protected FrontiaCmd.CmdResult fetchUsers(Void... params) {
			startTime = System.currentTimeMillis();

			FrontiaCmd.CmdResult result = null;
			try {
				JSONObject body = new JSONObject();

				body.put("method", "list");
				// Without a query the body has no criteria field.
				if (query != null) {
					JSONObject cond = query.toJSONObject();
					body.put("criteria", cond);
				}
				
				DomainManager dm = DomainManager.get();
				String url = dm.getUserUrl();
				FrontiaCmd cmd = new FrontiaCmd(url, apiKey);
				if (account != null) {
					cmd.setRequesOwner(account.getRequester());
				}
				
				result = cmd.exec(body);
			} catch (JSONException e) {
			}

			return result;
		}

		@Override
		protected FrontiaCmd.CmdResult doInBackground(Void... params) {
			return fetchUsers(params);
		}

		private void handleUsersResult(FrontiaCmd.CmdResult result) {
			super.onPostExecute(result);

			if (result == null) {
				listener.onFailure(-1, "json exception");
				return;
			}

			if (!result.errorOccur()) {
				JSONArray users = null;
				try {
					// Users arrive as a users array and are passed on as text under Key_UserInfo,
					// with no array flag; a missing or non-array entry is reported as bad format.
					users = result.getResponse().getJSONArray("users");
					String userStr = users.toString();
					String infoStr = "users info: " + userStr;
					StatUtils.insertBehavior(FrontiaImpl.get().getAppContext(), "010806", 200, "", infoStr, startTime);
					Bundle data = new Bundle();
					data.putString(Key_UserInfo, userStr);
					listener.onSuccess(data);
				} catch (JSONException e) {
					StatUtils.insertBehavior(FrontiaImpl.get().getAppContext(), "010806", -1, "", "server response bad format", startTime);
					listener.onFailure(-1, "server response bad format");
				}
			} else {
				StatUtils.insertBehavior(FrontiaImpl.get().getAppContext(), "010806", result.getErrorCode(), "", result.getErrorMessage(), startTime);
				listener.onFailure(result.getErrorCode(), result.getErrorMessage());
			}
		}

		@Override
		protected void onPostExecute(FrontiaCmd.CmdResult result) {
			handleUsersResult(result);
		}
	}
}
