/*
 * Shows a web page in a dialog for sign-in or coupon redemption and turns the page's navigation
 * into LoginListener callbacks. onCreate picks the callback prefix, sets up the WebView and starts
 * the load, optionally with request headers taken from mParams. LoginWebViewClient then watches
 * each navigation: it parses parameters into a Bundle for onComplete when a completion URL
 * appears, and it reports page errors, SSL errors and a load timeout through onException.
 * mContentShowen, mTimedOut and mTimer are shared between the client callbacks, so the timer
 * starts once per onCreate and a timed-out load is not reported again. Backing out of the first
 * page reports onCancel.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.DebugConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView 登录对话框。
 * 说明：用于加载指定URL完成授权登录（如授权页面、优惠券兑换页面等），
 * 在登录成功或失败后通过回调返回结果，并对 SSL 错误、页面超时进行统一处理。
 */
public class LoginWebDialog extends Dialog {

	public static final String TAG = "LoginDialog";

	/** 授权完成后回跳地址的前缀 */
	private static final String DROPBOX_CONNECT_PREFIX = "db-YOUR_APP_KEY://1/connect?";

	/** 默认超时时间（毫秒） */
	public long timeoutMillis = 20 * 1000;
	/** 是否已超时（用于在 onPageFinished 时区分正常完成） */
	public boolean mTimedOut = false;
	/** 是否允许启动超时计时器（确保计时器只启动一次） */
	public boolean mContentShowen = false;

	/** 服务器回调地址前缀，在 onCreate 中按测试模式设置 */
	public String mServerUrl = null;

	/** 初始加载的地址 */
	public String mURL;
	/** 加载超时计时器 */
	public Timer mTimer;
	public Context mContext;
	/**
	 * Holds the url and, for the coupon page, the header values; the URL-only constructor leaves
	 * it null.
	 */
	public JSONObject mParams;
	public LoginListener mCallback;
	public WebView mWebView;
	public ProgressBar mProgressBar;

	/**
	 * 登录回调接口。
	 * onComplete：登录或兑换成功，返回结果参数；
	 * onException：发生错误（网络/超时/认证失败等），携带错误详情；
	 * onCancel：用户取消或关闭窗口。
	 */
	public interface LoginListener {

		void onComplete(Bundle values);

		void onException(String e);

		void onCancel();

	}

	public class LoginWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view,final String url) {
			super.onPageFinished(view,url);
			if (url.contains("about:blank")) {
				return;
			}
			// After a timeout the error has already been reported, so the first finish that
			// follows only clears the flag.
			if (mTimedOut) {
				mTimedOut = false;
				return;
			}
			// The WebView stays GONE from onCreate until the first real page finishes, and the
			// spinner is hidden at the same moment.
			mProgressBar.setVisibility(View.INVISIBLE);
			mWebView.setVisibility(View.VISIBLE);

			if (url.startsWith(DROPBOX_CONNECT_PREFIX)) {
				// Everything after the prefix is parsed as a query string; for the prefix followed
				// by 'token=a%2Bb&uid=7' the Bundle holds token 'a+b' and uid '7'.
				Bundle values = parseQuery(url.substring(DROPBOX_CONNECT_PREFIX.length()));

				if (mCallback != null) {
					mCallback.onComplete(values);
				}

				if (isShowing()) {
					dismiss();
				}
			} else if (url.contains("/login_success")) {
				// Parameters come from both the query and the fragment, and fragment values
				// override query values with the same key.
				Bundle values = getBundleFromUrl(url);

				if (mCallback != null) {
					mCallback.onComplete(values);
				}

				if (isShowing()) {
					dismiss();
				}
			} else if (url.contains("doAfterCouponRedeem")) {
				// Coupon redemption reports success with an empty Bundle and does not dismiss the
				// dialog.
				if (mCallback != null) {
					Bundle values = new Bundle();
					mCallback.onComplete(values);
				}
			}

		}

		@Override
		public void onPageStarted(WebView view,final String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (url.contains("about:blank")) {
				return;
			}
			if (url.contains("authorize?response_type=token")) {
				if (isShowing()) {
					mProgressBar.setVisibility(View.VISIBLE);
				}
			}

			// 首次进入授权页面时启动加载超时计时
			if (mContentShowen && url.contains("dropbox") && !url.contains("logout")) {
				// Clearing the flag first keeps later navigations from scheduling another timer;
				// URLs containing 'logout' never start it.
				mContentShowen = false;
				mTimer = new Timer();
				final TimerTask mTimerTask = new TimerTask() {

					@Override
					public void run() {
						// TimerTask runs on a background thread, so the progress check and
						// callbacks are posted to the WebView's UI thread. After timeoutMillis (20
						// 000 ms by default), a page still below 100 progress sets mTimedOut,
						// reports the localized timeout text and dismisses.
						view.post(new Runnable() {

							@Override
							public void run() {
								if (mWebView.getProgress() < 100) {
									mTimedOut = true;
									String error = mContext.getResources().getString(R.string.str_network_timeout);
									if (mCallback != null && isShowing()) {
										mCallback.onException(error);
										dismiss();
									}
								}
							}
						});

						// Cancelling after the first run means the 1 ms period passed to schedule
						// never repeats the task.
						mTimer.cancel();
						mTimer.purge();
					}
				};

				mTimer.schedule(mTimerTask, timeoutMillis, 1);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, final String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (failingUrl.contains("about:blank")) {
				return;
			}
			// The first error arriving after a timeout is swallowed, because that failure was
			// already reported.
			if (mTimedOut) {
				mTimedOut = false;
				return;
			}
			if (mCallback != null && isShowing()) {
				mCallback.onException(description);
				dismiss();
			}
		}

		@Override
		public void onReceivedSslError(WebView webView,final SslErrorHandler handler, final SslError error) {
			// The default WebViewClient handling cancels the load; the dialog then reports a
			// localized SSL warning and closes.
			super.onReceivedSslError(webView, handler, error);
			if (mCallback != null && isShowing()) {
				mCallback.onException(mContext.getResources().getString(R.string.warning_ssl_info));
				dismiss();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view,final String url) {
			// Error URLs are blocked from loading, and the text after the first '=' is reported,
			// so '...?error=access_denied' gives 'access_denied'; the dialog stays open. URLs
			// containing 'ssnerror' or 'login?error' fall through to the prefix check below.
			if (url.contains("error")) {
				if (url.contains("ssnerror") || url.contains("login?error")) { // Ignore
																				// these
																				// errors
				} else {
					if (mCallback != null) {
						String[] _temp = url.split("=");
						if (_temp.length > 1) {
							mCallback.onException(_temp[1]);
						}
					}
					mProgressBar.setVisibility(View.INVISIBLE);
					return true;
				}
			}

			// mServerUrl is set in onCreate, before any load starts. A callback URL is never
			// loaded: its query becomes the Bundle for onComplete, and the dialog is dismissed.
			if (url.startsWith(mServerUrl)) {
				Bundle values = parseQuery(url.substring(mServerUrl.length()));

				if (mCallback != null) {
					mCallback.onComplete(values);
				}
				mProgressBar.setVisibility(View.INVISIBLE);
				dismiss();

				return true;
			}

			return false;
		}

	}

	public LoginWebDialog(Context context,String url,LoginListener callback,int theme) {
		super(context, theme);
		mContext = context;
		mURL = url;
		mCallback = callback;
		// Panning keeps a focused field on the page visible above the soft keyboard instead of
		// resizing the window.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	public LoginWebDialog(Context context, JSONObject params, int theme, LoginListener callback) {
		super(context, theme);
		mContext = context;
		mParams = params;
		mCallback = callback;
		try {
			// A missing 'url' goes straight to the callback, which must therefore be non-null, and
			// mURL stays null so onCreate loads nothing.
			mURL = mParams.getString("url");
		} catch (JSONException je) {
			mCallback.onException(je.toString());
			HibyMusicSdk.printStackTrace(je);
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * A malformed URL yields an empty Bundle; a missing query or fragment adds nothing because
	 * parseQuery accepts null.
	 */
	public final Bundle getBundleFromUrl(String url) {
		URL ul;
		try {
			ul = new URL(url);
			Bundle bundle = parseQuery(ul.getQuery());
			Bundle ref_bundle = parseQuery(ul.getRef());
			bundle.putAll(ref_bundle);
			return bundle;
		} catch (MalformedURLException e) {
			return new Bundle();
		}
	}

	public final Bundle parseQuery(String url) {
		Bundle bundle = new Bundle();
		if (url != null) {
			// Each '&'-separated pair is split on '=' and both halves are URL-decoded, so for
			// 'name=a+b&flag' name becomes 'a b' and 'flag' is skipped because its missing value
			// throws inside the try. With 'a=b=c' only 'b' is kept, and a later duplicate key
			// overwrites an earlier one.
			String[] array = url.split("&");
			for (String parameter : array) {
				String[] v = parameter.split("=");
				try {
					bundle.putString(URLDecoder.decode(v[0]), URLDecoder.decode(v[1]));
				} catch (Exception e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}
		}
		return bundle;
	}

	@Override
	public void onBackPressed() {

		// Back walks the web history first; only on the first page does it report onCancel and let
		// the dialog close.
		if (mWebView.canGoBack()) {

			mWebView.goBack();

		} else {
			if (mCallback != null) {
				mCallback.onCancel();
			}
			super.onBackPressed();
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, as the platform requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Chooses the test or production callback prefix that shouldOverrideUrlLoading matches.
		if (DebugConfig.isSonyTestMode()) {
			mServerUrl = "https://auth-test.example/?";
		} else {
			mServerUrl = "https://auth.example/?";
		}
		setContentView(R.layout.login_webview_dialog);
		// Arms the one-time timeout timer for the first matching onPageStarted.
		mContentShowen = true;
		mProgressBar = findViewById(R.id.progress_bar);
		SkinManager.getInstance().tintIndeterminateProgress(mProgressBar);
		mProgressBar.setVisibility(View.VISIBLE);
		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.setVisibility(View.GONE);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);

		mWebView.setWebViewClient(new LoginWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(false);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		// 优惠券兑换页面需携带请求头加载
		if (mURL != null && mURL.contains("/membership/couponRedeem.html")) {
			try {
				HashMap<String,String> headers = new HashMap<String,String>();
				String Authorization = mParams.getString("Authorization");
				String Content_Type = mParams.getString("Content-Type");
				String parm_sign = mParams.getString("parm-sign");
				headers.put("Authorization",Authorization);
				headers.put("Content-Type",Content_Type);
				headers.put("parm-sign",parm_sign);
				mWebView.loadUrl(mURL,headers);
			} catch(JSONException je){
				HibyMusicSdk.printStackTrace(je);
				if (mCallback != null) {
					mCallback.onException(je.toString());
				}
			}
		} else if (mURL != null) {
			mWebView.loadUrl(mURL);
		}
		setCanceledOnTouchOutside(true);
	}

}
