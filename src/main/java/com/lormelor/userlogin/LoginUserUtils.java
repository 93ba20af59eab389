/*
 * Runs the app's account flows against HibyServiceApi: email/password login, third-party login
 * through QQLoginUtils, the Umeng social controller and the Facebook SDK, profile fetch and
 * update, registration, email and activation checks, avatar upload and logout. Server login
 * replies go to a LoginListener, which on resultCode 0 saves email and token in the OPTION
 * preferences and chains into getUserInfo; that call puts the parsed profile into the UserBaseinfo
 * singleton before the caller's Success is told. Transport failures go to ErrListener or to inline
 * error listeners, which toast and report RESPONSE_EXCEPTION. Static state is shared across calls:
 * the lazily built Umeng controller, the Facebook callback manager with its single registered
 * callback, the upload executor and the logout Intent. Facebook results arrive only if the host
 * Activity forwards onActivityResult here.
 */
package com.lormelor.userlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zalvira.music.R;
import com.lormelor.libsmartplayer.SydaVik;
import com.lormelor.libsmartplayer.meta.playlist.Command;
import com.lormelor.libsmartplayer.meta.playlist.DefaultTaskExecutor;
import com.lormelor.userlogin.QQLoginUtils.IQQLoginListener;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioDevice;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoPhone;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.utils.OauthHelper;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper. Callers learn outcomes through a Success callback: ctrlsuccess, badToken, or
 * ctrlerror carrying a server resultCode, RESPONSE_EXCEPTION for transport or parse failures, or
 * -9 for a failed third-party sign-in step.
 */
public class LoginUserUtils {
	/**
	 * Umeng social service used by the non-QQ third-party flows and by Logout. It stays null until
	 * checkUMCtrl runs, so getPlatformData depends on its caller having run checkUMCtrl first, as
	 * thirdPartyLogin does.
	 */
	public static UMSocialService mController;
	static final Logger logger = Logger
			.getLogger(LoginUserUtils.class);
	/**
	 * Passed to ctrlerror when a request fails in transport or the reply has no readable
	 * resultCode. It has the same value as server code -1, which errorInfo maps to the
	 * invalid-parameter string, so the number alone does not tell the two apart.
	 */
	public static final int RESPONSE_EXCEPTION = -1;
	/**
	 * Logout broadcast Intent, built on the first sendLogout and reused after that.
	 */
	private static Intent intent;
	/**
	 * Created by the first facebookLogin. Until then onActivityResult has nothing to forward to.
	 */
	private static CallbackManager callbackmanager;

	/**
	 * Email/password login. On resultCode 0 the LoginListener stores the credentials and then
	 * fetches the profile, so ctrlsuccess fires only after both requests succeed. type decides
	 * whether failures are also shown as toasts.
	 */
	public static void hibyMusicLogin(final Context context, String email,
			String hibyPwd, final boolean type, final Success success) {
		final LoginListener listener = new LoginListener(context, email, type,
				success);
		final ErrListener errListener = new ErrListener(context, type, success);
		HibyServiceApi.login(context, email, hibyPwd, listener, errListener);
	}

	/**
	 * Builds a ThirdPartyInfo with platform id 2 from the SINA profile map and sends it together
	 * with the access token. If the map has no access_token entry, nothing is sent and neither
	 * listener is called.
	 */
	static void handleWeiboLogin(Map<String, Object> values,
			final Listener<JSONObject> listener,
			final ErrorListener errorListener) {

		Log.d("TestData", "handleWeiboLogin!");
		String access_Token = null;
		String uid = null;
		String screen_name = null;
		int gender = 0;
		String profile_image_url = null;
		for (String key : values.keySet()) {
			if (key.equals("access_token")) {
				access_Token = (String) values.get(key);
			} else if (key.equals("uid")) {
				// uid may arrive as an Integer or a Long. Both become a decimal string, so 12345
				// becomes "12345". Any other type fails the Long cast.
				Object obtain = values.get(key);
				if (obtain instanceof Integer) {
					uid = String.valueOf(((Integer) obtain).intValue());
				} else {
					uid = String.valueOf(((Long) values.get(key)).longValue());
				}

			} else if (key.equals("screen_name")) {
				screen_name = (String) values.get(key);

			} else if (key.equals("gender")) {
				// Unboxing means the gender entry must be a non-null Integer, or this line throws.
				gender = (Integer) values.get(key);
			} else if (key.equals("profile_image_url")) {
				profile_image_url = (String) values.get(key);
			}
		}
		// Without a token the attempt ends here with no callback to the caller's Success.
		if (null != access_Token) {
			HibyServiceApi.thirdPartyLogin(new ThirdPartyInfo(
					Integer.valueOf(2), uid, profile_image_url, screen_name,
					Integer.valueOf(gender)), new WeiboExtra(access_Token),
					listener, errorListener);
		}

	}

	static void handleWeixinLogin(Map<String, Object> values,
			final Listener<JSONObject> listener,
			final ErrorListener errorListener) {
		Log.d("TestData", "handleWeixinLogin!");
		// Collects one key=value line per entry, which goes to the logger in a single call after
		// the loop.
		StringBuilder sb = new StringBuilder();
		String access_Token = null;
		String uid = null;
		String screen_name = null;
		int gender = 0;
		String profile_image_url = null;
		for (String key : values.keySet()) {
			// the access token is masked so it never reaches the log
			sb.append(key + "=" + ("access_token".equals(key) ? "***" : values.get(key).toString()) + "\r\n");
			if (key.equals("access_token")) {
				access_Token = (String) values.get(key);
			} else if (key.equals("uid")) {
				// In this handler uid is read only as a Long. The SINA handler also accepts an
				// Integer.
				uid = String.valueOf(((Long) values.get(key)).longValue());
			} else if (key.equals("screen_name")) {
				screen_name = (String) values.get(key);

			} else if (key.equals("gender")) {
				gender = ((Integer) values.get(key)).intValue();

			} else if (key.equals("profile_image_url")) {
				profile_image_url = (String) values.get(key);

			}
		}
		logger.info(sb);
	}

	/**
	 * Profile fields come from values, but the token and openid come from the extras on the
	 * LoginListener, so listener must really be a LoginListener or the cast fails. The server call
	 * uses platform id 1.
	 */
	static void handleQQLogin(Map<String, Object> values,
			final Listener<JSONObject> listener,
			final ErrorListener errorListener) {
		String screen_name = null;
		int gender = 0;
		String profile_image_url = null;
		for (String key : values.keySet()) {
			if (key.equals("screen_name")) {
				screen_name = (String) values.get(key);
			} else if (key.equals("gender")) {
				Object object = values.get(key);
				// An Integer gender is used as is. A String gives 0 only when it equals the
				// one-character literal, and 1 otherwise. Any other type also gives 1.
				if (object instanceof Integer) {
					gender = ((Integer) object).intValue();
				} else if (object instanceof String) {
					gender = "\u5973".equals(object) ? 0 : 1;
				} else {
					gender = 1;
				}
			} else if (key.equals("profile_image_url")) {
				profile_image_url = (String) values.get(key);
			}
		}
		LoginListener loginListener = (LoginListener) listener;
		String access_token = loginListener.getExtraString("access_token");
		// String.valueOf turns a missing openid into the text "null" rather than a null reference,
		// so uid is never null here.
		String uid = String.valueOf(loginListener.getExtra("openid"));

		// Only the token is checked before the request is sent. An absent openid still goes out as
		// "null".
		if (null != access_token) {
			HibyServiceApi.thirdPartyLogin(new ThirdPartyInfo(
					Integer.valueOf(1), uid, profile_image_url, screen_name,
					Integer.valueOf(gender)), new QQExtra(access_token,
					"YOUR_QQ_APP_ID", uid), listener, errorListener);
		}
	}

	/**
	 * Asks the Umeng controller for the signed-in user's profile and routes it by media. Status
	 * 200 with a non-null map goes to the SINA or WEIXIN handler, and a 200 for any other media is
	 * ignored. Any other outcome is wrapped in a VolleyError for errorListener. With an
	 * ErrListener that ends in ctrlerror(RESPONSE_EXCEPTION) and the generic server-error toast.
	 */
	static void getPlatformData(final Context context,
			final SHARE_MEDIA media, final Listener<JSONObject> listener,
			final ErrorListener errorListener) {
		mController.getPlatformInfo(context, media,
				new SocializeListeners.UMDataListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						if (status == 200 && info != null) {
							if (media == SHARE_MEDIA.SINA) {
								handleWeiboLogin(info, listener, errorListener);
							} else if (media == SHARE_MEDIA.WEIXIN) {
								handleWeixinLogin(info, listener, errorListener);
							}
						} else {
							Log.d("TestData", "getPlatformData error :"
									+ status);
							errorListener
									.onErrorResponse(new VolleyError(
											new RuntimeException(" ERR "
													+ status)));
						}
					}
				});

	}

	/**
	 * Lazily creates the shared controller from a fixed descriptor string. thirdPartyLogin and
	 * Logout call it before they touch mController.
	 */
	private static void checkUMCtrl() {
		if (null == mController) {
			mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		}
	}

	/**
	 * QQ goes through QQLoginUtils and needs an Activity. Every other media goes through Umeng,
	 * which runs OAuth first when no unexpired token is cached and otherwise fetches the profile
	 * at once. The QQ and SINA paths send the profile to the server with a LoginListener, which
	 * then saves credentials and loads the user profile.
	 */
	public static void thirdPartyLogin(final Context ctx,
			final SHARE_MEDIA media, boolean type, final Success success) {
		final LoginListener loginListener = new LoginListener(ctx, null, type,
				success);
		final ErrListener errListener = new ErrListener(ctx, type, success);
		if (media == SHARE_MEDIA.QQ) {
			// With a non-Activity context the QQ branch returns without calling success at all.
			if (ctx instanceof Activity) {
				QQLoginUtils.login((Activity) ctx, new IQQLoginListener() {

					@Override
					public void onComplete() {
						// Rebuilds the map shape handleQQLogin reads from the QQLoginUtils
						// getters. Token and openid go onto the listener as extras because
						// handleQQLogin takes them from there, not from the map.
						Map<String, Object> values = new HashMap<String, Object>();
						values.put("screen_name", QQLoginUtils.getScreenName());
						values.put("gender", QQLoginUtils.getGender());
						values.put("profile_image_url",
								QQLoginUtils.getProfileImageUrl());
						loginListener.putExtra("access_token",
								QQLoginUtils.getAccessToken());
						loginListener.putExtra("openid",
								QQLoginUtils.getOpenId());
						handleQQLogin(values, loginListener, errListener);
					}

					@Override
					public void onError() {
						// -9 is the code this class reports for any failed third-party sign-in
						// step. errorInfo maps it to the server-error string.
						success.ctrlerror(-9);
						logger.error("QQ login error");
					}
				});
			}
		} else {

			checkUMCtrl();
			// A cached, unexpired token skips the authorization dialog and goes straight to
			// getPlatformData.
			boolean isOauthed = OauthHelper
					.isAuthenticatedAndTokenNotExpired(ctx, media);
			if (!isOauthed) {
				mController.doOauthVerify(ctx, media,
						new SocializeListeners.UMAuthListener() {

							@Override
							public void onStart(SHARE_MEDIA platform) {
							}

							@Override
							public void onError(SocializeException e,
									SHARE_MEDIA media) {
								Log.d("TestData", "doOauthVerify error:"
										+ e.toString());
								success.ctrlerror(-9);

							}

							@Override
							public void onComplete(Bundle values,
									SHARE_MEDIA platform) {
								// Only a non-empty uid counts as a successful authorization.
								// Otherwise the failure is only logged and success is not called.
								if (values != null
										&& !TextUtils.isEmpty(values
												.getString("uid"))) {
									logger.info("auth success.");
									UserBaseinfo info = UserBaseinfo
											.getInstance(SydaVik
													.getInstance()
													.getCtxContext());
									// The profile is fetched only when no user profile is loaded
									// yet. If one is already present, the attempt is reported as
									// ctrlerror(-9).
									if (null == info.getmHibyUserBaseInfo()) {

										Iterator<String> it = values.keySet()
												.iterator();
										while (it.hasNext()) {
											String key = (String) it.next();
											// the access token is masked so it never reaches the log
											logger.info("key=" + key
													+ ", value="
													+ ("access_token".equals(key) ? "***" : values.get(key)));
										}
										if (media == SHARE_MEDIA.QQ) {

											loginListener
													.putExtra("access_token",
															values.get("access_token"));
											loginListener.putExtra("openid",
													values.get("openid"));
										}
										getPlatformData(ctx, media,
												loginListener, errListener);
									} else {
										success.ctrlerror(-9);
									}

								} else {
									logger.error("auth failed.");
								}
							}

							@Override
							public void onCancel(SHARE_MEDIA platform) {
								// Cancelling authorization is reported the same way as an error,
								// with ctrlerror(-9).
								success.ctrlerror(-9);

							}
						});
			} else {
				getPlatformData(ctx, media, loginListener, errListener);
			}
		}

	}

	/**
	 * Maps the Graph "me" object to a ThirdPartyInfo with platform id 3, no avatar URL, and gender
	 * 1 only for the exact string "male". Anything else, such as "female" or "Male", gives 0. A
	 * missing id, name or gender makes getString throw, and FbCallback turns that into
	 * ctrlerror(-9).
	 */
	static void handleFackbookLogin(AccessToken accessToken, JSONObject object,
			final Listener<JSONObject> listener,
			final ErrorListener errorListener) throws JSONException {
		String access_Token = accessToken.getToken();
		String uid = object.getString("id");
		String screen_name = object.getString("name").trim();
		boolean gender = false;
		String genderStr = object.getString("gender");
		if (genderStr.equals("male")) {
			gender = true;
		}
		if (null != access_Token) {
			HibyServiceApi.thirdPartyLogin(new ThirdPartyInfo(
					Integer.valueOf(3), uid, null, screen_name,
					Integer.valueOf(gender ? 1 : 0)), null, listener,
					errorListener);
		}

	}

	/**
	 * One callback, registered once with LoginManager. Each facebookLogin replaces its listeners,
	 * so only the most recent caller's Success receives the result.
	 */
	private static FbCallback mFbCb;

	/**
	 * Starts the Facebook login with only the public_profile permission. The host Activity must
	 * pass its onActivityResult to this class's onActivityResult, or the callback never fires. The
	 * listeners are built on the application context.
	 */
	public static void facebookLogin(Activity atx, boolean type,
			final Success success) {

		if (callbackmanager == null) {
			callbackmanager = CallbackManager.Factory.create();
		}
		// The registration is guarded by the null check, so it runs only once per process while
		// mFbCb stays set.
		if (null == mFbCb) {
			mFbCb = new FbCallback();
			LoginManager.getInstance().registerCallback(callbackmanager, mFbCb);
		}

		final LoginListener loginListener = new LoginListener(
				atx.getApplicationContext(), null, type, success);
		final ErrListener errListener = new ErrListener(
				atx.getApplicationContext(), type, success);
		mFbCb.setListener(success);
		mFbCb.setLoginListener(loginListener);
		mFbCb.setErrorListener(errListener);

		LoginManager.getInstance().logInWithReadPermissions(atx,
				Arrays.asList("public_profile"));
	}

	/**
	 * Does nothing before the first facebookLogin, because no callback manager exists yet.
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (callbackmanager != null) {
			callbackmanager.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * resultCode -3, which errorInfo maps to the user-not-exist string, counts as success. -10,
	 * the already-exists code, goes to ctrlerror. Any other code shows the email-error toast and
	 * does not call success.
	 */
	public static void checkEmail(final Context context, String email,
			final Success success) {
		HibyServiceApi.checkEmail(context, email,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						try {
							int returnCode = arg0.getInt("resultCode");
							String errorInfo = errorInfo(returnCode, context);
							if (returnCode == -3) {
								if (success != null) {
									success.ctrlsuccess();
								}
							} else if (returnCode == -10) {
								success.ctrlerror(returnCode);
							} else {
								Toast.makeText(
										context,
										context.getResources().getString(
												R.string.email_error),
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							Toast.makeText(context,
									context.getResources().getString(R.string.maintain),
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						System.out.println("VolleyError   :  " + arg0.toString());
						// Transport errors are sorted by cause: an UnknownHostException shows the
						// host message, an error whose toString is exactly the Volley TimeoutError
						// class name shows the timeout message, and anything else shows the
						// generic server-error string. The same three-way split appears in each
						// error listener in this class.
						if (arg0.getCause() instanceof UnknownHostException) {
							Toast.makeText(context,
									"Unable to resolve host www.musicservice.example",
									Toast.LENGTH_SHORT).show();
						} else if(arg0.toString().equals("com.android.volley.TimeoutError")){
							Toast.makeText(context,
									"Connection timeout",
									Toast.LENGTH_SHORT).show();
						}else{
						Toast.makeText(context,
								context.getResources().getString(R.string.err_server_error),
								Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Token and email go into UserBaseinfo before the request. They stay set if the transport
	 * fails, and a reply with a resultCode clears the user. A reply with no resultCode is taken to
	 * be the profile itself. If parsing fails, createUserBaseInfoFromJson returns null, that null
	 * is stored, and ctrlsuccess is still called.
	 */
	public static void getUserInfo(final Context context, final String email,
			final boolean type, String reToken, final Success success) {
		UserBaseinfo.getInstance(context).setToken(reToken);
		UserBaseinfo.getInstance(context).setEmail(email);
		HibyServiceApi.getUserInfo(context, email, reToken, 2,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						// isNull is true when the key is absent and also when it holds JSON null,
						// so both count as a profile reply.
						if (arg0.isNull("resultCode")) {
							HibyUserBaseInfo user = createUserBaseInfoFromJson(arg0
									.toString());
							UserBaseinfo.getInstance(context)
									.setmHibyUserBaseInfo(user);
							if (success != null) {
								success.ctrlsuccess();
							}
						} else {
							try {
								int returnCode = arg0.getInt("resultCode");
								UserBaseinfo.getInstance(context).clearUser();
								if (success != null) {
									success.ctrlerror(returnCode);
								}
								String errorInfo = errorInfo(returnCode, context);
								// In this method type gates every toast. The success callbacks
								// fire whether type is set or not.
								if (type) {
									Toast.makeText(context,
											context.getResources().getString(R.string.maintain),
											Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								if (type) {
									Toast.makeText(
											context,
											context.getResources().getString(R.string.maintain),
											Toast.LENGTH_SHORT).show();
								}
								e.printStackTrace();
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (type) {
							if (arg0.getCause() instanceof UnknownHostException) {
								Toast.makeText(context,
										"Unable to resolve host www.musicservice.example",
										Toast.LENGTH_SHORT).show();
							}else if(arg0.toString().equals("com.android.volley.TimeoutError")){
								Toast.makeText(context,
										"Connection timeout",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										context,
										context.getResources().getString(R.string.err_server_error),
										Toast.LENGTH_SHORT).show();
							}
						}
						if (success != null) {
							success.ctrlerror(RESPONSE_EXCEPTION);
						}

					}
				});
	}

	/**
	 * resultCode 0 calls ctrlsuccess and toasts success. -5 toasts the bad-token text, calls
	 * badToken and broadcasts logout through sendLogout. Other codes toast errorInfo's text and
	 * pass the code to ctrlerror. A reply without a readable resultCode only shows the maintenance
	 * toast.
	 */
	public static void updateUserBaseInfo(final Context context,
			String email, String reToken,
			Map<String, String> updateContent, final Success success) {

		HibyServiceApi.updateUserBaseInfo(context, email, reToken,
				updateContent, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						try {
							int returnCode = arg0.getInt("resultCode");
							String errorInfo = errorInfo(returnCode, context);
							if (returnCode == 0) {
								if (success != null) {
									success.ctrlsuccess();
								}
								Toast.makeText(
										context,
										context.getResources().getString(
												R.string.modification_success),
										Toast.LENGTH_SHORT).show();
							} else if (returnCode == -5) {

								Toast.makeText(context, errorInfo,
										Toast.LENGTH_SHORT).show();
								if (success != null) {
									success.badToken();
								}
								sendLogout(context);
							} else {
								Toast.makeText(context, errorInfo,
										Toast.LENGTH_SHORT).show();
								if (success != null) {
									success.ctrlerror(returnCode);
								}
							}
						} catch (JSONException e) {
							Toast.makeText(context,
									context.getResources().getString(R.string.maintain),
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						 if (arg0.getCause() instanceof UnknownHostException) {
							Toast.makeText(context,
									"Unable to resolve host www.musicservice.example",
									Toast.LENGTH_SHORT).show();
						}else if(arg0.toString().equals("com.android.volley.TimeoutError")){
							Toast.makeText(context,
									"Connection timeout",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									context,
									context.getResources().getString(R.string.err_server_error),
									Toast.LENGTH_SHORT).show();
						}
						if (success != null) {
							success.ctrlerror(RESPONSE_EXCEPTION);
						}
					}
				});

	}

	private static DefaultTaskExecutor mMetaThread;

	/**
	 * Builds the command and hands it to a DefaultTaskExecutor created on first use. A command
	 * already held under the same name is cancelled before the new one is submitted, so repeated
	 * calls do not pile up uploads.
	 */
	public static void UploadImage(Context context, String path, String email,
			String reToken, final Success success) {
		if (mMetaThread == null) {
			mMetaThread = new DefaultTaskExecutor();
		}
		PostCovreCommand post = new PostCovreCommand(path, email, reToken);
		if (mMetaThread.hasCommand(COMMAND_POTS_COVER)) {
			mMetaThread.cancel(COMMAND_POTS_COVER);
		}
		mMetaThread.sumbit(post);
	}

	/**
	 * Name shared by every cover-upload command. UploadImage uses it to find and cancel an earlier
	 * one.
	 */
	public static final String COMMAND_POTS_COVER = "postcover";

	/**
	 * Holds the upload arguments until the executor runs it. run makes a direct UploadImage call
	 * and only prints the returned JSON.
	 */
	private static class PostCovreCommand extends Command {
		private String email;
		private String path;
		private String token;

		public PostCovreCommand(String file_path, String email, String token) {
			super(COMMAND_POTS_COVER);
			this.email = email;
			this.path = file_path;
			this.token = token;

		}

		@Override
		public void run() {
			JSONObject upresult = HibyServiceApi.UploadImage(path, email, token);
			System.out.println("UploadImage" + upresult.toString());
		}
	}

	public static Bitmap downLoadImagge(String path, String userEmail) {
		return HibyServiceApi.downLoadImage(path, userEmail);
	}

	public static void downLoadImagge(final Context context, String path,
			String email, ImageView iv, File file) {
		HibyServiceApi.downLoadImage(context, path, email, iv, file);

	}

	/**
	 * A null reply is reported as badToken. resultCode 0 gives ctrlsuccess, -5 gives badToken, any
	 * other code goes to ctrlerror unchanged, and a reply without a readable resultCode gives
	 * RESPONSE_EXCEPTION. Transport errors also give RESPONSE_EXCEPTION.
	 */
	public static void forgetPWD(Context context, String email,
			final Success success) {
		HibyServiceApi.forgetPWD(context, email,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						try {
							if (arg0 == null) {
								if (success != null) {
									success.badToken();
								}
								return;
							} else {
								int returnCode = arg0.getInt("resultCode");
								if (returnCode == 0) {
									if (success != null) {
										success.ctrlsuccess();
									}
								} else if (returnCode == -5) {
									if (success != null) {
										success.badToken();
									}
								} else {
									if (success != null) {
										success.ctrlerror(returnCode);
									}
								}
							}
						} catch (JSONException e) {
							if (success != null) {
								success.ctrlerror(RESPONSE_EXCEPTION);
							}
						}

						System.out.println(arg0.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (success != null) {
							success.ctrlerror(RESPONSE_EXCEPTION);
						}
						System.out.println(arg0.toString());
					}
				});
	}

	/**
	 * Maps results the same way as forgetPWD, for the resend-email request: null reply to
	 * badToken, 0 to ctrlsuccess, -5 to badToken, other codes to ctrlerror.
	 */
	public static void reSendEmail(Context context, String email,
			final Success success) {
		HibyServiceApi.reSendEmail(context, email,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						try {
							if (arg0 == null) {
								if (success != null) {
									success.badToken();
								}
								return;
							} else {
								int returnCode = arg0.getInt("resultCode");
								if (returnCode == 0) {
									if (success != null) {
										success.ctrlsuccess();
									}
								} else if (returnCode == -5) {
									if (success != null) {
										success.badToken();
									}
								} else {
									if (success != null) {
										success.ctrlerror(returnCode);
									}
								}
							}
						} catch (JSONException e) {
							if (success != null) {
								success.ctrlerror(RESPONSE_EXCEPTION);
							}
						}

						System.out.println(arg0.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						if (success != null) {
							success.ctrlerror(RESPONSE_EXCEPTION);
						}
						System.out.println(arg0.toString());
					}
				});
	}

	/**
	 * Only -3 is reported as an error. Every other resultCode, including non-zero ones such as -4,
	 * goes to ctrlsuccess. success is called without a null check, so callers must pass one.
	 */
	public static void checkActivate(final Context context, String email,
			final Success success) {

		HibyServiceApi.checkActivate(context, email,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						try {
							int returnCode = arg0.getInt("resultCode");
							if (returnCode == -3) {
								success.ctrlerror(returnCode);
							} else {
								success.ctrlsuccess();
							}
						} catch (JSONException e) {
							Toast.makeText(
									context,
									context.getResources().getString(R.string.err_server_error),
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						success.ctrlerror(RESPONSE_EXCEPTION);
						Toast.makeText(
								context,
								context.getResources().getString(R.string.err_server_error),
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * A null email does nothing. For an address on the service's own third-party domain, the first
	 * character picks the platform whose stored authorization is deleted: an address starting with
	 * "2" clears SINA, for example. An unrecognised first character returns before the server
	 * logout. Every other non-null email goes straight to the server logout.
	 */
	public static void Logout(final Context context, String email,
			String reToken) {
		checkUMCtrl();
		SHARE_MEDIA media = null;
		if (email != null) {
			if (email.endsWith("@musicservice.example")) {
				// third-party accounts carry the platform as the first digit
				if (email.startsWith("1")) {
					media = SHARE_MEDIA.QQ;
				} else if (email.startsWith("2")) {
					media = SHARE_MEDIA.SINA;
				} else if (email.startsWith("4")) {
					media = SHARE_MEDIA.WEIXIN;
				} else {
					return;
				}

				// deleteOauth is started and not waited on. The server logout below goes out at
				// once, and the listener ignores the outcome.
				mController.deleteOauth(context, media,
						new SocializeListeners.SocializeClientListener() {
							@Override
							public void onStart() {
							}

							@Override
							public void onComplete(int status,
									SocializeEntity entity) {
							}
						});


			}

			// The reply is only logged, and errors show a toast. Logout has no Success callback to
			// report to.
			HibyServiceApi.Logout(context, email, reToken,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject arg0) {

							try {
								int returnCode = arg0.getInt("resultCode");
								String errorInfo = errorInfo(returnCode, context);

							} catch (JSONException e) {
								e.printStackTrace();
							}
							Log.d("UserLogin_json", "json\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7:" + arg0);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							Log.d("UserLogin_json", "json\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd" + arg0.toString());
							Toast.makeText(
									context,
									context.getResources().getString(R.string.err_server_error),
									Toast.LENGTH_SHORT).show();
						}
					});

		}
	}

	/**
	 * resultCode 0 gives ctrlsuccess, and any other code goes to ctrlerror unchanged. success is
	 * called without a null check in every branch, so callers must pass one.
	 */
	public static void regoster2(final Context context, HibyUserBaseInfo user,
			final Success success) {
		HibyServiceApi.register2(context, user, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				try {
					int returnCode = arg0.getInt("resultCode");
					System.out.println("resultCode  :  " + returnCode);
					String errorInfo = errorInfo(returnCode, context);
					if (returnCode == 0) {
						success.ctrlsuccess();
					} else {
						success.ctrlerror(returnCode);
					}
				} catch (JSONException e) {
					success.ctrlerror(RESPONSE_EXCEPTION);
					Toast.makeText(context, context.getResources().getString(R.string.maintain),
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				success.ctrlerror(RESPONSE_EXCEPTION);
			}
		});
	}

	/**
	 * update is passed to HibyServiceApi unchanged. -5 is handled as in updateUserBaseInfo:
	 * badToken, a toast and a logout broadcast. Other non-zero codes only toast and do not call
	 * success.
	 */
	public static void sendUsbInfo(final Context context,
			final ClientInfoAudioDevice mAudioDevice, final boolean update,
			final Success success) {

		HibyServiceApi.sendUsbInfo(context, mAudioDevice, update,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						Log.d("TestHibyServerApi", "sendUsbInfo:" + arg0);
						try {
							int returnCode = arg0.getInt("resultCode");
							String errorInfo = errorInfo(returnCode, context);
							if (returnCode == 0) {
								if (success != null) {
									success.ctrlsuccess();
								}
							} else if (returnCode == -5) {
								if (success != null) {
									success.badToken();
								}
								Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT)
										.show();
								sendLogout(context);
							} else {
								Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							Toast.makeText(context, context.getResources().getString(R.string.maintain),
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.d("TestHibyServerApi", "sendUsbInfo err:" + arg0.toString());
						Toast.makeText(context, context.getResources().getString(R.string.err_server_error),
								Toast.LENGTH_SHORT).show();
						if (success != null) {
							success.ctrlerror(RESPONSE_EXCEPTION);
						}
					}
				});

	}

	/**
	 * Maps server resultCodes 0 through -10 to localized strings. Any other code, such as 1 or
	 * -11, returns null. The result is also printed to standard output.
	 */
	public static String errorInfo(int which, Context context) {
		Resources resources = context.getResources();
		String errorInfo = null;
		switch (which) {
		case 0:
			errorInfo = resources.getString(R.string.err_success);
			break;
		case -1:
			errorInfo = resources.getString(R.string.err_incalid_param);

			break;
		case -2:
			errorInfo = resources.getString(R.string.err_pwd_incorrect);
			break;
		case -3:
			errorInfo = resources.getString(R.string.err_user_not_exist);
			break;
		case -4:
			errorInfo = resources.getString(R.string.err_user_not_acticate);
			break;
		case -5:
			errorInfo = resources.getString(R.string.err_bad_token);
			break;
		case -6:
			errorInfo = resources.getString(R.string.err_calidate_code_not_correct);
			break;
		case -7:
			errorInfo = resources.getString(R.string.err_user_already_activate);
			break;
		case -8:
			errorInfo = resources.getString(R.string.err_iiegal_request);
			break;
		case -9:
			errorInfo = resources.getString(R.string.err_server_error);
			break;
		case -10:
			errorInfo = resources.getString(R.string.err_user_already_exist);
			break;
		default:
			break;
		}
		System.out.println("errorInfo:  " + errorInfo);
		return errorInfo;
	}

	/**
	 * Shared transport-error handler for the login flows. When type is true it shows one of the
	 * three messages used elsewhere, and it then reports RESPONSE_EXCEPTION if success is set. For
	 * errors built in getPlatformData the cause is a RuntimeException and toString is not the
	 * timeout class name, so the generic server-error toast is shown.
	 */
	static class ErrListener implements Response.ErrorListener {
		Context context;
		boolean type;
		Success success;

		public ErrListener(Context context, boolean type, Success success) {
			this.context = context;
			this.success = success;
			this.type = type;
		}

		@Override
		public void onErrorResponse(VolleyError vError) {
			System.out.println(vError.toString());
			if (type) {
				if (vError.getCause() instanceof UnknownHostException) {
					Toast.makeText(context,
							"Unable to resolve host www.musicservice.example",
							Toast.LENGTH_SHORT).show();
				} else if(vError.toString().equals("com.android.volley.TimeoutError")){
					Toast.makeText(context,
							"Connection timeout",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							context,
							context.getResources().getString(R.string.err_server_error),
							Toast.LENGTH_SHORT).show();
				}
			}

			if (success != null) {
				success.ctrlerror(RESPONSE_EXCEPTION);
			}
		}
	}

	/**
	 * Registers ClientInfoPhone and ClientInfoAudioDevice so Jackson can resolve those subtypes
	 * while reading the profile. A parse, mapping or I/O error is printed and null is returned,
	 * and callers store that null as is.
	 */
	public static HibyUserBaseInfo createUserBaseInfoFromJson(String jsonString) {

		HibyUserBaseInfo info = null;
		// A new mapper is built on every call, so nothing is cached between parses.
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.registerSubtypes(ClientInfoPhone.class,
				ClientInfoAudioDevice.class);
		try {
			info = objectMapper.readValue(jsonString, HibyUserBaseInfo.class);

		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Receives the Facebook login result, asks the Graph API for the "me" object, and passes it to
	 * handleFackbookLogin with the listeners set most recently. Cancel, SDK errors, Graph errors
	 * and JSON failures all report ctrlerror(-9) to mClientListener, so facebookLogin must have
	 * set it before any result arrives.
	 */
	static class FbCallback implements FacebookCallback<LoginResult> {
		LoginListener listener;
		ErrorListener errorListener;
		Success mClientListener;

		@Override
		public void onSuccess(LoginResult loginResult) {
			final AccessToken accessToken = loginResult.getAccessToken();
			System.out.println("Facebook Login Success");

			// The token from the login result is captured for the callback, because
			// handleFackbookLogin sends it with the profile.
			final GraphRequest request = GraphRequest.newMeRequest(accessToken,
					new GraphRequest.GraphJSONObjectCallback() {
						@Override
						public void onCompleted(JSONObject object,
								GraphResponse response) {
							if (response.getError() != null) {
								System.out.println("Facebook GraphRequest ERROR");
								mClientListener.ctrlerror(-9);
							} else {
								System.out
										.println("Facebook GraphRequest Success ");
								try {
									handleFackbookLogin(accessToken, object,
											listener, errorListener);
								} catch (JSONException e) {
									e.printStackTrace();
									mClientListener.ctrlerror(-9);
								}
							}
						}
					});
			// executeAsync returns at once. The outcome arrives later in onCompleted.
			request.executeAsync();
		}

		@Override
		public void onCancel() {
			System.out.println("On cancel");
			mClientListener.ctrlerror(-9);
		}

		@Override
		public void onError(FacebookException error) {
			System.out.println(error.toString());
			mClientListener.ctrlerror(-9);
		}

		public void setLoginListener(LoginListener listener) {
			this.listener = listener;
		}

		public void setErrorListener(ErrorListener errorListener) {
			this.errorListener = errorListener;
		}

		public LoginListener getLoginListener() {
			return listener;
		}

		public ErrorListener getErrorListener() {
			return errorListener;
		}

		public void setListener(Success clientListener) {
			this.mClientListener = clientListener;
		}

	}

	/**
	 * Handles the server's login reply for email, QQ, SINA and Facebook logins. Between the QQ
	 * authorization step and handleQQLogin it also carries the token and openid as extras.
	 */
	static class LoginListener implements Response.Listener<JSONObject> {
		Context context;
		boolean type;
		String username;
		Success success;
		/**
		 * Scratch map for one attempt. Each login builds a new listener, so extras never carry
		 * over from an earlier attempt.
		 */
		Map<String, Object> mExtras = new HashMap<String, Object>();

		public LoginListener(Context context, String username, boolean type,
				Success success) {
			this.context = context;
			this.success = success;
			this.type = type;
		}

		public void putExtra(String key, Object value) {
			mExtras.put(key, value);
		}

		public Object getExtra(String key) {
			return mExtras.get(key);
		}

		/**
		 * Returns the stored value's toString, or null when the key is absent or maps to null.
		 */
		public String getExtraString(String key) {
			Object object = mExtras.get(key);
			if (null != object) {
				return object.toString();
			}
			return null;
		}

		@Override
		public void onResponse(JSONObject arg0) {

			try {
				// On 0 it saves email and token and chains into getUserInfo, which reports the
				// final outcome. -5 goes to badToken. Other codes go to ctrlerror, with a toast
				// when type is true. A reply missing resultCode, token or email throws into the
				// catch, which reports RESPONSE_EXCEPTION.
				int returnCode = arg0.getInt("resultCode");
				String errorInfo = errorInfo(returnCode, context);
				if (returnCode == 0) {
					String reToken = arg0.getString("token");
					// The constructor leaves username unset, so at this point the email is taken
					// from the reply's email field.
					if (username == null) {
						username = arg0.getString("email");
					}
					// ThirdPartyLoginCallback callers get the email before getUserInfo runs, so it
					// is already readable when ctrlsuccess fires.
					if (success instanceof ThirdPartyLoginCallback) {
						((ThirdPartyLoginCallback) success).setEmail(username);
					}
					SharedPreferences sharePference = context
							.getSharedPreferences("OPTION", Context.MODE_PRIVATE);
					Editor edit = sharePference.edit();
					edit.putString("HibyMusic_Login_email", username);
					edit.putString("HibyMusic_Login_token", reToken);
					// commit writes synchronously, so the saved login is on disk before the
					// profile request starts.
					edit.commit();
					getUserInfo(context, username, type, reToken, success);
				} else if (returnCode == -5) {

					if (success != null) {
						success.badToken();
					}
				} else {
					if (success != null) {
						success.ctrlerror(returnCode);
					}
					if (type) {

						Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT)
								.show();
					}
				}
			} catch (JSONException e) {
				if (success != null) {
					success.ctrlerror(RESPONSE_EXCEPTION);
				}
				if (type) {
					Toast.makeText(context,
							context.getResources().getString(R.string.login_errors), Toast.LENGTH_SHORT)
							.show();
				}

				e.printStackTrace();
			}
		}

	}

	/**
	 * Outcome contract for callers. ctrlsuccess means success. badToken covers resultCode -5, and
	 * also a null reply in forgetPWD and reSendEmail. ctrlerror carries a server code,
	 * RESPONSE_EXCEPTION or -9.
	 */
	public static abstract interface Success {
		public abstract void ctrlsuccess();

		public abstract void badToken();

		public abstract void ctrlerror(int errorCode);

	}

	/**
	 * Success variant that also gets the account email from LoginListener once a login reply with
	 * resultCode 0 arrives.
	 */
	public static abstract class ThirdPartyLoginCallback implements Success {
		String mEmail;

		public void setEmail(String emailaddr) {
			this.mEmail = emailaddr;
		}

		public String getEmail() {
			return mEmail;
		}
	}

	/**
	 * Broadcasts the logout action on the given context, reusing the same Intent instance across
	 * calls.
	 */
	public static void sendLogout(Context context) {
		if (null == intent) {
			intent = new Intent("HibyMusic_loginOut");
		}
		context.sendBroadcast(intent);
	}

	/**
	 * Cancels every request in HibyServiceApi's shared Volley queue that carries this tag.
	 */
	public static void cancel(Object tag) {
		HibyServiceApi.getRequestQueue().cancelAll(tag);
	}

}
