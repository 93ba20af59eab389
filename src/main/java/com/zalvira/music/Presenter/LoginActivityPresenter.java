/*
 * Runs the login screen as its presenter, with password login through UserManager.securityLogin
 * and third-party login through QQ, WeChat, Weibo or Facebook. Each click handler first requires
 * the user-agreement flag and a working network before it contacts any service. setView must run
 * before any handler, because all of them use mView and mActivity. The routes share one reporting
 * pattern: mView.onLoginFailed when an attempt begins, mView.onLoginSuccess when it ends, and on
 * success a local ACTION_REFRESH_USER_INFO broadcast followed by gotoLoginCompleteActivity. When
 * the QQ or WeChat app is not installed, QQ falls back to the Tencent SDK's QR login and WeChat to
 * a QR code signed with a cached or freshly fetched SDK ticket; both fallbacks report through the
 * shared mWeiXinthirdPartyLoginCallback.
 */
package com.zalvira.music.Presenter;

import app.contract.LoginContract;
import app.dialog.SettingMenuView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.LoginActivity;
import com.zalvira.music.Activity.Activity3.RegisterActivity;
import com.zalvira.music.Activity.Activity3.RegisterFormMobileActivity;
import com.zalvira.music.Activity.Activity3.RetrievePasswordActivity;
import com.zalvira.music.Activity.Activity3.UserFunctionActivity;
import com.zalvira.music.Activity.UserArguementActivity;
import com.zalvira.music.onlinesource.sonyhires.SonyVipInfoActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.exception.AccountNotValidException;
import com.zalvira.music.sydavik.exception.LoginFailedException;
import com.zalvira.music.sydavik.exception.NoSuchUserException;
import com.zalvira.music.sydavik.exception.PassworkNotValidException;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.HibyUserService;
import com.zalvira.music.sydavik.user.RetrofitHelper;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.user.encryption.EncryptionUtil;
import com.zalvira.music.sydavik.userlogin.LoginUserUtils;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.HibyPayTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;

import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Implements OAuthListener so that dealwithResult can pass this presenter to DiffDevOAuth, which
 * then delivers the QR image and the final auth result to onAuthGotQrcode and onAuthFinish.
 */
public class LoginActivityPresenter implements LoginContract, OAuthListener{
	private static final Logger logger = Logger.getLogger(LoginActivityPresenter.class);

	/**
	 * Assigned only by setView, so mView and mActivity stay null until it is called.
	 */
	LoginContract.LoginView mView;
	Activity mActivity;
	/**
	 * Set by setIntent and read only by isSonyForward; when it stays null, login ends on
	 * UserFunctionActivity.
	 */
	private Intent mIntent;
	/**
	 * Toggled by onClickPasswordShowSwitch and pushed to the view again by updateDatas whenever
	 * setView runs.
	 */
	boolean mIsShowPassword = false;
	/**
	 * Package names passed to HibyPayTool.isAppInstalled, which decides between app-based login
	 * and the QR fallbacks; for Facebook, a missing app stops the login.
	 */
	private String qqId = "com.tencent.mobileqq";
	private String wechatId = "com.tencent.mm";
	private String weiboId = "com.sina.weibo";
	private String facebookId = "com.facebook.katana";
	/**
	 * Passed as the file-provider authority to Tencent.createInstance in the QQ fallback.
	 */
	public static final String APP_AUTHORITIES = "com.tencent.sample.fileprovider";
	/**
	 * Set to true once dealwithResult has started WeChat QR auth and reset in onAuthFinish;
	 * weiXinQRcodedismiss stops auth only while it is true.
	 */
	private boolean IsGetQrCode=false;

	/**
	 * Keys of the JSON stored under WEIXIN_SDK_TICKET: RESULT holds the ticket response and
	 * SAVETIME the save moment in milliseconds, both read back by getSaveResult.
	 */
	private final static String SAVETIME = "savetime";
	private final static String RESULT = "Result";

	private final static String WEIXIN_SDK_TICKET = "weixin_sdk_ticket";
	/**
	 * Created only in the QQ fallback; initOpenidAndToken loads the session into it and
	 * getQQUserinfo queries profile data through it.
	 */
	private Tencent mTencent;

	@Override
	public void onClickQQLogin(boolean has_user_argument) {
		// Without agreement consent only a toast is shown, with wording chosen by
		// HiByFunctionTool.isInternational, and the SDK permission flag below is never set.
		if(!has_user_argument){
			if(HiByFunctionTool.isInternational()) {
				ToastTool.showToast(mActivity,mActivity.getString(R.string.pin_user_aggreements));
			} else {
				ToastTool.showToast(mActivity,mActivity.getString(R.string.pin_user_aggreements_ex));
			}
			return;
		}
		Tencent.setIsPermissionGranted(has_user_argument);

		if (! NetStatus.isNetwork_Normal(mActivity)) return;

		// Built once and shared with the WeChat handler, whose callback has the same body, so
		// whichever handler runs first creates it. The QQ fallback listeners call it without a
		// null check and rely on it being set here.
		if (mWeiXinthirdPartyLoginCallback == null)
		mWeiXinthirdPartyLoginCallback = new UserManager.ThirdPartyLoginCallback() {
			@Override
			public void start() {
				mView.onLoginFailed();
			}

			@Override
			public void onError(int code) {
				mView.onLoginSuccess();
				ToastTool.showToast(mActivity, R.string.qq_login_failed);
			}

			@Override
			public void onBadToken() {

			}

			@Override
			public void onCancel() {
				mView.onLoginSuccess();
			}

			@Override
			public void onSuccess(HibyUser user) {
				mView.onLoginSuccess();
				closeDown();
				Intent intent = new Intent(SettingMenuView.ACTION_REFRESH_USER_INFO);
				LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
				gotoLoginCompleteActivity(user);
			}
		};

		// An installed QQ app uses UserManager's QQ login; otherwise the SDK is driven directly
		// and the result reaches loginListener.
		if (HibyPayTool.isAppInstalled(mActivity , qqId)) {
			mView.onLoginFailed();
			UserManager.getInstance().thirdPartyLogin(mActivity, UserManager.ThirdPartyPlatform.QQ, mWeiXinthirdPartyLoginCallback);
		} else {

			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity, APP_AUTHORITIES);

			if (null == mTencent) {
				Log.d(LoginActivityPresenter.class.getSimpleName(), "mTencent is null");
				ToastTool.showToast(mActivity,"SDK err");
				return;
			}

			HashMap<String, Object> map = new HashMap<>();
			// Sets this flag on the host activity's launch intent, not on a new intent, before the
			// SDK login starts.
			mActivity.getIntent().putExtra("KEY_FORCE_QR_LOGIN", true);

			// Landscape restore is requested only when Util.checkIsLanShow is true; scope, QR code
			// mode and the hidden download link are always set.
			if (Util.checkIsLanShow(mActivity)) {
				map.put(Constants.KEY_RESTORE_LANDSCAPE, Boolean.TRUE);

			}


			map.put(Constants.KEY_SCOPE, "all");

			map.put(Constants.KEY_QRCODE, (boolean)true);


			map.put(Constants.KEY_ENABLE_SHOW_DOWNLOAD_URL, (boolean)false);

			mTencent.login(mActivity, loginListener,map);


		}


	}



	@Override
	public void onClickWXLogin(boolean has_user_argument) {
		if(!has_user_argument){
			if(HiByFunctionTool.isInternational()) {
				ToastTool.showToast(mActivity,mActivity.getString(R.string.pin_user_aggreements));
			} else {
				ToastTool.showToast(mActivity,mActivity.getString(R.string.pin_user_aggreements_ex));
			}
			return;
		}

		if (! NetStatus.isNetwork_Normal(mActivity)) return;

		if (mWeiXinthirdPartyLoginCallback == null)
		mWeiXinthirdPartyLoginCallback = new UserManager.ThirdPartyLoginCallback() {
			@Override
			public void start() {
				mView.onLoginFailed();
			}

			@Override
			public void onError(int code) {
				mView.onLoginSuccess();
				ToastTool.showToast(mActivity, R.string.qq_login_failed);
			}

			@Override
			public void onBadToken() {

			}

			@Override
			public void onCancel() {
				mView.onLoginSuccess();
			}

			@Override
			public void onSuccess(HibyUser user) {
				mView.onLoginSuccess();
				closeDown();
				Intent intent = new Intent(SettingMenuView.ACTION_REFRESH_USER_INFO);
				LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
				gotoLoginCompleteActivity(user);
			}
		};


		// With no WeChat app installed, login goes through the QR route: startWeiXinQrCodeGet,
		// then dealwithResult, then onAuthGotQrcode and onAuthFinish.
		if (HibyPayTool.isAppInstalled(mActivity , wechatId)) {
			mView.onLoginFailed();

			UserManager.getInstance().thirdPartyLogin(mActivity, UserManager.ThirdPartyPlatform.WeiXin, mWeiXinthirdPartyLoginCallback);
		}
		else
		{
			startWeiXinQrCodeGet();
		}

	}

	@Override
	public void onClickSinaLogin(boolean has_user_argument) {
		if(!has_user_argument){
			if(HiByFunctionTool.isInternational()) {
				ToastTool.showToast(mActivity,mActivity.getString(R.string.pin_user_aggreements));
			} else {
				ToastTool.showToast(mActivity,mActivity.getString(R.string.pin_user_aggreements_ex));
			}
			return;
		}
		if (! NetStatus.isNetwork_Normal(mActivity)) return;

		//  Open weibo authorization interface
		mView.onLoginFailed();
		// Weibo has no install check and gets a new callback on each click instead of the shared
		// field.
		UserManager.getInstance().thirdPartyLogin(mActivity, UserManager.ThirdPartyPlatform.WeiBo, new UserManager.ThirdPartyLoginCallback() {
			@Override
			public void start() {
				mView.onLoginFailed();
			}

			@Override
			public void onError(int code) {
				mView.onLoginSuccess();
				ToastTool.showToast(mActivity, R.string.qq_login_failed);
			}

			@Override
			public void onBadToken() {

			}

			@Override
			public void onCancel() {
				mView.onLoginSuccess();
			}

			@Override
			public void onSuccess(HibyUser user) {
				mView.onLoginSuccess();
				closeDown();
				Intent intent = new Intent(SettingMenuView.ACTION_REFRESH_USER_INFO);
				LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
				gotoLoginCompleteActivity(user);
			}
		});
	}
	@Override
	public void onClickFacebookLogin(boolean has_user_argument) {
		if(!has_user_argument){
			if(HiByFunctionTool.isInternational()) {
				ToastTool.showToast(mActivity,mActivity.getString(R.string.pin_user_aggreements));
			} else {
				ToastTool.showToast(mActivity,mActivity.getString(R.string.pin_user_aggreements_ex));
			}
			return;
		}

		if (! NetStatus.isNetwork_Normal(mActivity)) return;

		// The Facebook app is required; without it the user only gets a download prompt.
		if (! HibyPayTool.isAppInstalled(mActivity , facebookId)) {
			ToastTool.showToast(mActivity,mActivity.getString(R.string.facebook_please_download));
			return;
		}

		mView.onLoginFailed();
		// LoginUserUtils receives two callbacks: LoginCallback for its own result and
		// getCallback() for the UserManager third-party login result.
		LoginUserUtils.facebookLogin(mView.getHostActivity(), false, new LoginCallback(), getCallback());
	}

	// Facebook login
	public class LoginCallback extends LoginUserUtils.ThirdPartyLoginCallback {

		@Override
		public void ctrlerror(int code) {
			mView.onLoginSuccess();
			ToastTool.showToast(mActivity, R.string.qq_login_failed);
		}

		/**
		 * No user is passed to this callback, so the completion screen gets the user from
		 * UserManager.currentActiveUser().
		 */
		@Override
		public void ctrlsuccess() {
			mView.onLoginSuccess();
			closeDown();
			Intent intent = new Intent(SettingMenuView.ACTION_REFRESH_USER_INFO);
			LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
			gotoLoginCompleteActivity(UserManager.getInstance().currentActiveUser());
		}

		@Override
		public void badToken() {

		}
	}

	/**
	 * Creates a new callback on each call; unlike the shared QQ/WeChat callback, its success also
	 * shows the login_success toast.
	 */
	private UserManager.ThirdPartyLoginCallback getCallback() {
		return new UserManager.ThirdPartyLoginCallback() {
			@Override
			public void start() {
				mView.onLoginFailed();
			}

			@Override
			public void onError(int code) {
				System.out.println("tag-n debug 7-28 LoginActivityPresenter Facebook login error");
				mView.onLoginSuccess();
				ToastTool.showToast(mActivity, R.string.qq_login_failed);
			}

			@Override
			public void onBadToken() {
				System.out.println("tag-n debug 7-28 LoginActivityPresenter Facebook login bad token");
			}

			@Override
			public void onCancel() {
				System.out.println("tag-n debug 7-28 LoginActivityPresenter Facebook login cancel");
				mView.onLoginSuccess();
			}

			@Override
			public void onSuccess(HibyUser user) {
				mView.onLoginSuccess();
				System.out.println("tag-n debug 7-28 LoginActivityPresenter Facebook login success");
				ToastTool.showToast(mActivity, R.string.login_success);
				closeDown();
				Intent intent = new Intent(SettingMenuView.ACTION_REFRESH_USER_INFO);
				LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
				gotoLoginCompleteActivity(user);
			}
		};
	}

	/**
	 * With the sonyHires extra set, the VIP info screen opens only when the host is LoginActivity,
	 * and otherwise nothing starts; without the extra, UserFunctionActivity always opens.
	 */
	private void gotoLoginCompleteActivity(HibyUser user) {
		if (isSonyForward()) {
			if (mActivity instanceof LoginActivity) {
				Intent intent = new Intent(mActivity, SonyVipInfoActivity.class);
				mActivity.startActivity(intent);
			}
		} else {
			Intent intent = new Intent(mActivity,UserFunctionActivity.class);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Returns false when setIntent was never called or the intent lacks the boolean sonyHires
	 * extra.
	 */
	private boolean isSonyForward() {
		boolean res = false;

		if (mIntent != null) {
			res = mIntent.getBooleanExtra("sonyHires",false);
		}

		return res;
	}

	/**
	 * Shared by the QQ and WeChat flows and assigned only in onClickQQLogin or onClickWXLogin;
	 * getQQUserinfo, onAuthFinish and the WeChat observers use it without checking for null.
	 */
	private UserManager.ThirdPartyLoginCallback mWeiXinthirdPartyLoginCallback;
	/**
	 * Runs only when mTencent exists and reports a valid session, so if initOpenidAndToken set
	 * nothing, the QQ fallback stops here with no callback. values is the SDK login response and
	 * supplies the openid; the profile itself comes from UserInfo.getUserInfo.
	 */
	private void getQQUserinfo(final JSONObject values){
		if (mTencent != null && mTencent.isSessionValid()){
			IUiListener listener = new DefaultUiListener() {

				@Override
				public void onError(UiError e) {
					mWeiXinthirdPartyLoginCallback.onError(-1);
				}

				@Override
				public void onComplete(Object response) {
					//响应完成,解析获得的json,就可以获取到open_id等信息
					mWeiXinthirdPartyLoginCallback.start();
					JSONObject userinfo = (JSONObject) response;
					try {
						String nickname = userinfo.getString("nickname");
						String gender = userinfo.getString("gender");
						int sex = -1;
						if ("女".equals(gender)) {//女性为0， 男性为1 ， 其它情况为2
							sex = 0;
						} else if ("男".equals(gender)) {
							sex = 1;
						} else {
							sex = 2;
						}
						String headimage = userinfo.getString("figureurl_qq_2");
						// The openid comes from the login response rather than the profile, and an
						// empty one ends the attempt through onError(-1).
						String openid = values.getString("openid");
						if (TextUtils.isEmpty(openid)) {
							mWeiXinthirdPartyLoginCallback.onError(-1);
							return;
						}
						// Sends the profile to the server as platform code "1" with sex as a
						// string; the request runs on the io scheduler and the result returns on
						// the main thread.
						UserManager.getInstance().performThirdPartyLogin("1", openid, nickname, sex + "", headimage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
								subscribe(new Observer<HibyUser>() {
											  Disposable disposable;
											  @Override
											  public void onSubscribe(@NonNull Disposable d) {
												  disposable = d;
											  }

											  @Override
											  public void onNext(@NonNull HibyUser bboxUser) {
												  mWeiXinthirdPartyLoginCallback.onSuccess(bboxUser);
											  }

											  private void cancel() {
												  if (disposable != null && !disposable.isDisposed()) {
													  disposable.dispose();
												  }
											  }

											  @Override
											  public void onComplete() {
												  cancel();
											  }

											  @Override
											  public void onError(@NonNull Throwable e) {
												  cancel();
												  mWeiXinthirdPartyLoginCallback.onError(-1);
											  }
										  }
								);

					} catch (JSONException e) {
						HibyMusicSdk.printStackTrace(e);
					}
				}

				@Override
				public void onCancel() {
					mWeiXinthirdPartyLoginCallback.onCancel();
				}
			};
			UserInfo info = new UserInfo(mActivity, mTencent.getQQToken());
			info.getUserInfo(listener);

		}
	}
	/**
	 * Base for Tencent login listeners: a null response, an error or a cancel is sent to the
	 * shared callback when it exists, and a non-null response goes to doComplete, which subclasses
	 * override.
	 */
	public class BaseUiListener extends DefaultUiListener {

		private BaseUiListener() {
		}

		public void doComplete(JSONObject values){}

		@Override
		public void onError(UiError e) {
			if (mWeiXinthirdPartyLoginCallback != null) {
				mWeiXinthirdPartyLoginCallback.onError(-1);
			}
		}

		@Override
		public void onCancel() {
			if (mWeiXinthirdPartyLoginCallback != null) {
				mWeiXinthirdPartyLoginCallback.onCancel();
			}
		}

		@Override
		public void onComplete(Object response) {
			if(response != null){
				doComplete((JSONObject)response);
			} else {
				if (mWeiXinthirdPartyLoginCallback != null) {
					mWeiXinthirdPartyLoginCallback.onError(-1);
				}
			}
		}
	};

	/**
	 * Handles the QQ fallback login response: it stores the token and openid on mTencent first,
	 * because getQQUserinfo checks that session before it fetches the profile.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		public void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			getQQUserinfo(values);
		}
	};
	/**
	 * All three values must be non-empty before the session is set. Any exception, such as a
	 * missing key, is ignored, which leaves mTencent without a session.
	 */
	private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch(Exception e) {
        }
    }

	/**
	 * International builds open email registration; other builds open mobile registration.
	 */
	@Override
	public void onClickRegisterByEmail() {
		if(HiByFunctionTool.isInternational()) {
			Intent intent = new Intent(mActivity, RegisterActivity.class);
			mActivity.startActivity(intent);
		} else {
			Intent intent2 = new Intent(mActivity, RegisterFormMobileActivity.class);
			mActivity.startActivity(intent2);
		}

	}

	@Override
	public void onClickForgetPassword() {
		Intent intent = new Intent(mActivity, RetrievePasswordActivity.class);
		mActivity.startActivity(intent);
	}

	@Override
	public void onClickPasswordShowSwitch() {
		mIsShowPassword = !mIsShowPassword;
		mView.setPasswordVisible(mIsShowPassword);
	}


	@Override
	public void onQrcodeScanned()
	{
		// 二维码已经被扫描
	}


	/**
	 * The checks run in order: consent, network, non-empty account, then non-empty password, and
	 * the first one that fails shows its toast and returns.
	 */
	@Override
	public void onClickLoginButton(boolean has_user_argument) {
		if(!has_user_argument){
			if(HiByFunctionTool.isInternational()) {
				ToastTool.showToast(mActivity,mActivity.getString(R.string.pin_user_aggreements));
			} else {
				ToastTool.showToast(mActivity,mActivity.getString(R.string.pin_user_aggreements_ex));
			}
			return;
		}

		if (! NetStatus.isNetwork_Normal(mActivity)) return;

		if(TextUtils.isEmpty(mView.getAccount())){
			if(HiByFunctionTool.isInternational()) {
				ToastTool.showToast(mActivity,mActivity.getResources().getString(R.string.input_mailaccount));
			}else {
				ToastTool.showToast(mActivity,mActivity.getResources().getString(R.string.enter_your_account));
			}
			return;
		}

		if(TextUtils.isEmpty(mView.getPassword())){
			ToastTool.showToast(mActivity,mActivity.getResources().getString(R.string.enter_password));
			return;
		}

		mView.onLoginFailed();
		// account and password are read from the view again here, after the empty checks.
		UserManager.getInstance().securityLogin(mView.getAccount(), mView.getPassword()).call(new Callback<HibyUser>() {
			@Override
			public void onSuccess(HibyUser usr) {
				mView.onLoginSuccess();
				//发送刷新用户信息广播
				Intent intent = new Intent(SettingMenuView.ACTION_REFRESH_USER_INFO);
				LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
				// The completion screen is skipped when Util.checkIsLanShow is true, but the
				// refresh broadcast and closeDown still run.
				if(!Util.checkIsLanShow(mActivity)){
					gotoLoginCompleteActivity(usr);
				}
				closeDown();
			}

			@Override
			public void onError(Throwable e) {
				mView.onLoginSuccess();
				// The known exception types map to fixed messages, and PassworkNotValidException
				// and LoginFailedException share one. An exact "Email invalid" message gets its
				// own text, and any other error shows its raw message.
				if(e instanceof AccountNotValidException) {
					ToastTool.showToast(mActivity,mActivity.getResources().getString(R.string.account_is_not_valid));
				} else if(e instanceof PassworkNotValidException) {
					ToastTool.showToast(mActivity,mActivity.getResources().getString(R.string.user_retrievepassword_error));
				} else if(e instanceof LoginFailedException) {
					ToastTool.showToast(mActivity,mActivity.getResources().getString(R.string.user_retrievepassword_error));
				} else if(e instanceof NoSuchUserException) {
					ToastTool.showToast(mActivity,mActivity.getResources().getString(R.string.user_not_exits));
				} else if("Email invalid".equals(e.getMessage())) {
					ToastTool.showToast(mActivity,mActivity.getResources().getString(R.string.invalid_email_reenter));
				} else {
					ToastTool.showToast(mActivity,e.getMessage());
				}
				e.printStackTrace();
			}
		});
	}



	/**
	 * Called after onLoginSuccess on each success path; it only calls the view's showLoginLoading.
	 */
	private void closeDown() {
		mView.showLoginLoading();
	}

	@Override
	public void onClickUserArgumentPrivacy(int code) {
		startWebsiteSelf(code);
	}


	@Override
	public void weiXinQRcodedismiss()
	{
		// Stops and detaches DiffDevOAuth only while a QR auth started by dealwithResult is
		// pending.
		if(IsGetQrCode){
			// 微信扫描二维码
			DiffDevOAuthFactory.getDiffDevOAuth().stopAuth();
			DiffDevOAuthFactory.getDiffDevOAuth().detach();


		}
	}
	
	@Override
	public void onAuthGotQrcode(String s, byte[] bytes) {
        // The raw image bytes from DiffDevOAuth are decoded into a Bitmap and shown with the
        // weixinpop caption.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        mView.showQrCode(bitmap, mActivity.getString(R.string.weixinpop));

	}

	@Override
	public void onAuthFinish(OAuthErrCode oAuthErrCode, String code) {

		// Marks the attempt as started before the code exchange. WechatAuth_Err_OK continues to
		// the profile fetch, a cancel goes to onCancel, and any other code goes to onError(-1);
		// the QR flag is then cleared in every case.
		mView.onLoginFailed();
		mView.hideLoginLoading();
		if (oAuthErrCode == OAuthErrCode.WechatAuth_Err_OK) {
			getWeiXinUserInfomation(code);
		} else if (oAuthErrCode == OAuthErrCode.WechatAuth_Err_Cancel) {
			mWeiXinthirdPartyLoginCallback.onCancel();
		} else {
			mWeiXinthirdPartyLoginCallback.onError(-1);
		}
		IsGetQrCode=false;
	}


	/**
	 * Chains three calls on the io scheduler: the auth code is exchanged for access_token and
	 * openid, those fetch the WeChat profile, and the profile becomes a server login with platform
	 * code "4".
	 */
	private void getWeiXinUserInfomation(String code) {
		final HibyUserService hibyUserService = RetrofitHelper.getWeiXinUS().create(HibyUserService.class);
		hibyUserService.getWeiXinAccessToken("YOUR_WECHAT_APP_ID",
				"YOUR_WECHAT_APP_SECRET", code,
				"authorization_code").subscribeOn(Schedulers.io())
				.flatMap(new Function<ResponseBody, ObservableSource<ResponseBody>>() {
							 @SuppressLint("CheckResult")
							 @Override
							 public ObservableSource<ResponseBody> apply(@NonNull ResponseBody responseBody) throws Exception {
								 String result = responseBody.string();
								 JSONObject obj = new JSONObject(result);
								 String token = obj.getString("access_token");
								 String openId = obj.getString("openid");

								 return hibyUserService.getWeiXinUserinfo(token,
										 openId);
							 }
						 }
				)
				.flatMap(new Function<ResponseBody, ObservableSource<HibyUser>>() {
							 @Override
							 public ObservableSource<HibyUser> apply(@NonNull ResponseBody responseBody) throws Exception {
								 String nickname;
								 String headimage;
								 String openid;
								 int sex = 0;
								 Map<String, String> mapData = new HashMap<String, String>();
								 String result = responseBody.string();

								 JSONObject obj = new JSONObject(result);
								 // The unionid, not the openid, is sent as the account identifier.
								 openid = obj.getString("unionid");
								 nickname = obj.getString("nickname");
								 headimage = obj.getString("headimgurl");

								 sex = obj.getInt("sex");
								 // Maps WeChat sex to the server's coding: 1 stays 1, 2 becomes 0
								 // and any other value becomes 2; for example, a WeChat value of 0
								 // is sent as "2".
								 if (sex == 1) {
									 sex = 1;
								 } else if (sex == 2) {
									 sex = 0;
								 } else {
									 sex = 2;
								 }
								 return UserManager.getInstance().performThirdPartyLogin("4", openid, nickname, sex + "", headimage);
							 }
						 }
				)
				.observeOn(AndroidSchedulers.mainThread()).
				subscribe(new Observer<HibyUser>() {
							  Disposable disposable;

							  @Override
							  public void onSubscribe(@NonNull Disposable d) {

								  disposable = d;
							  }

							  @Override
							  public void onNext(@NonNull HibyUser bboxUser) {


								  mWeiXinthirdPartyLoginCallback.onSuccess(bboxUser);
							  }

							  private void cancel() {
								  if (disposable != null && !disposable.isDisposed()) {
									  disposable.dispose();
								  }
							  }

							  @Override
							  public void onComplete() {
								  cancel();
							  }

							  // An error here only disposes the subscription and reaches no
							  // callback or view method.
							  @Override
							  public void onError(@NonNull Throwable e) {
								  cancel();
							  }
						  }
				);

	}

	/**
	 * Signs the WeChat QR auth request. ticket comes from the cached or fresh ticket response, and
	 * a missing ticket key ends in the catch without starting auth.
	 */
	private void dealwithResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String ticket = jsonObject.getString("ticket");

			String tmpAppId = "YOUR_WECHAT_APP_ID";
			String tmpScope = "snsapi_userinfo";
			// Takes the first 16 of the 32 hex characters of a random UUID with dashes removed;
			// the timestamp is in milliseconds.
			String tmpNonceStr = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
			String tmpTimeStamp = System.currentTimeMillis() + "";

			// The SHA-1 input lists appid, noncestr, sdk_ticket and timestamp in alphabetical key
			// order, with the same nonce and timestamp that auth receives.
			String tmpSecurity = EncryptionUtil.sha1("appid=" + tmpAppId + "&noncestr=" + tmpNonceStr + "&sdk_ticket=" + ticket + "&timestamp=" + tmpTimeStamp);

			DiffDevOAuthFactory.getDiffDevOAuth().auth(tmpAppId, tmpScope, tmpNonceStr, tmpTimeStamp, tmpSecurity, this);
			IsGetQrCode=true;

		} catch (JSONException jsonException) {
			HibyMusicSdk.printStackTrace(jsonException);
		}
	}

	/**
	 * Wraps the ticket response under RESULT with the current time under SAVETIME so that
	 * getSaveResult can judge its age; a response that is not JSON is not saved.
	 */
	private void saveResultTargetTime(String result) {
		try {
			JSONObject resultJson = new JSONObject(result);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(RESULT, resultJson);
			jsonObject.put(SAVETIME, System.currentTimeMillis());  //save time

			ShareprefenceTool.getInstance().setStringSharedPreference(WEIXIN_SDK_TICKET, jsonObject.toString(), mActivity);
		} catch (JSONException jsonException) {
			HibyMusicSdk.printStackTrace(jsonException);
		}
	}

	/**
	 * Get the saved Result of weixin_sdk_ticket
	 * <br>
	 * If within its <font color = "red"> effective period </font>, return the Result as JSON, otherwise return null
	 *
	 * @return the saved Result JSON, or null
	 */
	private String getSaveResult() {

		String ticket = ShareprefenceTool.getInstance().getStringShareprefence(WEIXIN_SDK_TICKET, mActivity, "");
		if (!TextUtils.isEmpty(ticket)) {
			try {
				JSONObject jsonObject = new JSONObject(ticket);
				long saveTime = jsonObject.getLong(SAVETIME);

				JSONObject resultObj = jsonObject.getJSONObject(RESULT);
				long interval = resultObj.getLong("expires_in");  //second

				// Integer division truncates the age to whole seconds. With expires_in 7200, an
				// age of 7,199,999 ms gives 7199 and the entry is reused, while 7,200,000 ms gives
				// 7200 and null is returned.
				if (((System.currentTimeMillis() - saveTime) / 1000) < interval) {  //milliseconds to seconds

					return resultObj.toString();
				}
			} catch (JSONException jsonException) {
				HibyMusicSdk.printStackTrace(jsonException);
			}
		}

		return null;
	}

	/**
	 * Opens UserArguementActivity with the index passed through unchanged as the "position" extra.
	 */
	private void startWebsiteSelf(int position) {
		Intent intent = new Intent(mActivity, UserArguementActivity.class);
		Bundle bundle=new Bundle();
		bundle.putInt("position" ,position);
		intent.putExtras(bundle);
		mActivity.startActivity(intent);
	}

	private void startWeiXinQrCodeGet() {
		String result = getSaveResult();

		// A cached ticket still inside its expires_in window skips both network requests.
		if (!TextUtils.isEmpty(result)) {
			dealwithResult(result);
			return;
		}

		//Obtain acess_token
		final HibyUserService hibyUserService = RetrofitHelper.getWeiXinRet().create(HibyUserService.class);
		hibyUserService.getWeiXinToken("client_credential", "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
				.subscribeOn(Schedulers.io())
				.flatMap(new Function<ResponseBody, ObservableSource<ResponseBody>>() {

							 @SuppressLint("CheckResult")
							 @Override
							 public ObservableSource<ResponseBody> apply(@NonNull ResponseBody responseBody) throws Exception {

								 // If the token response cannot be parsed, the literal "error" is
								 // still sent as the token in the ticket request.
								 String acess_token = "error";
								 try {
									 String result = responseBody.string();

									 JSONObject jsonObject = new JSONObject(result);

									 acess_token = jsonObject.getString("access_token");

								 } catch (JSONException jsonException) {
									 HibyMusicSdk.printStackTrace(jsonException);
								 }

								 // Requests the SDK ticket with type 2; its response reaches
								 // onNext on the main thread.
								 return hibyUserService.getWeiXinTicket(acess_token, 2);
							 }
						 }

				).observeOn(AndroidSchedulers.mainThread()).
				subscribe(new Observer<ResponseBody>() {
							  Disposable disposable;

							  @Override
							  public void onSubscribe(@NonNull Disposable d) {

								  disposable = d;
							  }

							  @Override
							  public void onNext(@NonNull ResponseBody bboxUser) {

								  try {
									  String result = bboxUser.string();

									  // The response is saved before it is used, so later QR
									  // logins can reuse it until it expires.
									  saveResultTargetTime(result);

									  dealwithResult(result);
								  } catch (IOException e) {
									  HibyMusicSdk.printStackTrace(e);
								  }

							  }

							  private void cancel() {
								  if (disposable != null && !disposable.isDisposed()) {
									  disposable.dispose();
								  }
							  }

							  @Override
							  public void onComplete() {
								  cancel();
							  }

							  @Override
							  public void onError(@NonNull Throwable e) {
								  cancel();


								  // A failed token or ticket request ends the attempt through the
								  // shared callback's onError(-1).
								  mWeiXinthirdPartyLoginCallback.onError(-1);
							  }
						  }
				);
	}







	@Override
	public void setIntent(Intent intent) {
		mIntent = intent;
	}

	private void	stest()
	{
		Intent intent = new Intent("ddddd");
		intent.putExtra("value", "low");
		LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);

	}

	/**
	 * Must run before any click handler; it also reapplies the current password visibility to the
	 * new view.
	 */
	@Override
	public void setView(LoginView v, Activity a) {
		mView = v;
		mActivity = a;
		updateDatas();
	}

	/**
	 * Pushes only the password visibility state to the view.
	 */
	@Override
	public void updateDatas() {
		mView.setPasswordVisible(mIsShowPassword);
	}


}
