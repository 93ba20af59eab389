/*
 * Drives an embedded WebView through a browser sign-in flow and turns the resulting redirect URLs
 * into callbacks and a stored Dropbox token. initWebView must run first: it keeps the views and
 * dialog, hides the page behind a progress bar, installs OAuthWebViewClient and loads the URL. The
 * client reports errors through the two DialogListener fields, and when a page finishes it reads a
 * token from the URL, saves it in the Dropbox session via DropBoxUtil and broadcasts the change. A
 * one-shot timer started on the first matching page load reports a timeout, and the isTimeOut flag
 * then makes the next error or finish event skip its usual handling.
 */
package com.zalvira.music.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.zalvira.music.R;
import com.zalvira.music.ui.fragment.ConfigFragment;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * WebView 封装类，并添加异常捕捉
 * 主要来实现OAuth验证
 */
public class WebViewInit{
	WebView mWebView;
	/**
	 * Both listeners receive the same error events; only mListener gets the parsed /login_success
	 * values, while mViewListener gets onComplete(null) after finished pages.
	 */
	DialogListener mListener;
	DialogListener mViewListener;
	Context context;
	private CommanDialog mDialog;
	private ProgressBar web_browser_pb;
	private ImageButton imagebutton;
	/**
	 * Milliseconds before the first load is reported as timed out: 20000 is 20 seconds.
	 */
	private long timeout = 20000;
	Timer timer;
	/**
	 * Set by the timeout task; the next onReceivedError or onPageFinished clears it and skips its
	 * usual handling, so a timed-out load is reported once.
	 */
	boolean isTimeOut = false;
	private boolean isFirstTime = false;//记录是否第一次加载，是的话才需要启动定时器
	
	public WebViewInit(Context context) {
		this.context = context;
	}

	/**
	 * 初始化webview
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView(WebView mWebView ,ProgressBar web_browser_pb,String url,CommanDialog mDialog, ImageButton imagebutton) {
		this.mWebView = mWebView;
		this.web_browser_pb = web_browser_pb;
		this.mDialog = mDialog;
		this.imagebutton = imagebutton;
		
		// Arms the timeout for the next dropbox page start; the button stays disabled until a page
		// finishes.
		this.isFirstTime = true;
		imagebutton.setClickable(false);
		if(web_browser_pb!=null){
			web_browser_pb.setVisibility(View.VISIBLE);
		}
		// The page stays hidden behind the progress bar until onPageFinished shows it.
		mWebView.setVisibility(View.GONE);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new OAuthWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(false);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.loadUrl(url);
	}
	
	/**
	 * Merges query and fragment parameters, with fragment values overwriting query values of the
	 * same key; a malformed URL yields an empty Bundle.
	 */
	private Bundle parseUrl(String url) {
		try {
			URL u = new URL(url);
			Bundle b = decodeUrl(u.getQuery());
			b.putAll(decodeUrl(u.getRef()));
			return b;
		} catch (MalformedURLException e) {
			return new Bundle();
		}
	}
	
	private Bundle decodeUrl(String s) {
		Bundle params = new Bundle();
		if (s != null) {
			// Example: "a=1&b&c=x=y" gives a=1 and c=x; "b" has no value, so v[1] throws and the
			// catch skips that pair.
			String[] array = s.split("&");
			for (String parameter : array) {
				String v[] = parameter.split("=");
				try {
					params.putString(URLDecoder.decode(v[0]), URLDecoder.decode(v[1]));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return params;
	}
	
	public void setDialogListener(DialogListener listener) {
		this.mListener = listener;
	}
	
	public void setViewListener(DialogListener listener) {
		this.mViewListener = listener;
	}
	
	/**
	 * 定义WebViewClient来对内容进行过滤回调
	 */
	public class OAuthWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean ret = false;
			// A URL containing "error" but not "ssnerror" is blocked, and the text between its
			// first and second "=" goes to the listeners, e.g. "...?error=denied" reports
			// "denied".
			if (url.contains("error") && !url.contains("ssnerror")) {
				ret = true;
				if (mListener != null) {
					mListener.onException(url.split("=")[1]);
				}
				if (mViewListener != null) {
					mViewListener.onException(url.split("=")[1]);
				}
			}
			return ret;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Errors for about:blank are ignored; after a timeout the flag is consumed and the
			// error is not reported a second time.
			if(!failingUrl.contains("about:blank")){
				if(isTimeOut){
					isTimeOut = false;
				}else{
					if(mListener!=null){
						mListener.onException(description);
					}
					if(mViewListener!=null){
						mViewListener.onException(description);
					}
				}
			}
			
		}
		
		@Override
		public void onPageStarted(final WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if(!url.contains("about:blank")){
				// Shows the progress bar again when the token authorize page starts loading.
				if(url.contains("authorize?response_type=token")){
					if(web_browser_pb!=null){
						web_browser_pb.setVisibility(View.VISIBLE);
					}
				}
				
				//如果是第一次加载，启动定时器，超时过后弹出提示文字
				if(isFirstTime&&url.contains("dropbox")&&!url.contains("logout")){
					isFirstTime = false;
					
					// The task runs once after timeout ms and cancels its own Timer, so the 1 ms
					// period never repeats; the check is posted to the view so it runs on the UI
					// thread.
					timer = new Timer();
					timer.schedule(new TimerTask() {  
						public void run() {  
							view.post(new Runnable() {
								
								@Override
								public void run() {
									// Only a page still below 100% progress counts as timed out.
									if(mWebView.getProgress()<100){
										isTimeOut = true;
										String noticeMsg = context.getResources().getString(R.string.load_error);
										if(mListener!=null){
											mListener.onException(noticeMsg);
										}
										if(mViewListener!=null){
											mViewListener.onException(noticeMsg);
										}
									}
								}
							});
							timer.cancel();
							timer.purge();
						}  
					}, timeout, 1);  
				}
			}
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
				// Re-enables the button on every finish, including timed-out loads.
				imagebutton.setClickable(true);
			
				if(isTimeOut){
					isTimeOut = false;
				}else
				{
					if(!url.contains("about:blank")){
						if(web_browser_pb!=null){
							web_browser_pb.setVisibility(View.GONE);
						}
						
						mWebView.setVisibility(View.VISIBLE);
						//获得token
						if(url.contains("")){
							// The token is the last "=" piece of the text before the first "&":
							// "cb#access_token=abc&token_type=bearer" gives "abc".
							String s[] = url.split("&")[0].split("=");
							String oauth_token = s[s.length-1];
							mWebView.setVisibility(View.GONE);
							// mDialog comes from initWebView, so that call must precede any page
							// finish.
							mDialog.dismiss();
							DropboxAPI<AndroidAuthSession> mApi = DropBoxUtil.getInstance(context).getDropboxAPI();
							AndroidAuthSession mSession = mApi.getSession();
							// The token is saved via DropBoxUtil and then announced by two
							// broadcasts; the second is limited to this package and carries the
							// token as an extra.
							mSession.setOAuth2AccessToken(oauth_token);
							DropBoxUtil.getInstance(context).storeAuth(mSession);
							DropBoxUtil.getInstance(context).setDropboxAPI(mApi);
							
							
							Intent intent =new Intent(ConfigFragment.addDropboxAction);
							context.sendBroadcast(intent);
							Intent intent1 =new Intent("register_dropbox");
							intent1.setPackage(context.getPackageName());
							intent1.putExtra("token", oauth_token);
							context.sendBroadcast(intent1);
						}
						
						if(mViewListener!=null){
							mViewListener.onComplete(null);
						}
						
						// ===============OAuth coding===================
						if (url.contains("/login_success")) {
							mWebView.setVisibility(View.GONE);
							// values holds the merged query and fragment parameters from parseUrl.
							Bundle values = parseUrl(url);
							if (mListener != null) {
								mListener.onComplete(values);
							}
							mDialog.dismiss();
						}
						// ===============OAuth coding ends===================
					}
				}
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			// Asks the user about the certificate error; both buttons cancel the request through
			// the handler, and touches outside the dialog are ignored.
			final CommanDialog dialog = new CommanDialog(context, R.style.MyDialogStyle);
			dialog.setCanceledOnTouchOutside(false);
			dialog.titleTextView.setText(context.getResources().getString(R.string.notification_error_ssl_cert_invalid));
			dialog.ok.setText(context.getResources().getString(R.string.ensure));
			dialog.ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.cancel();
					dialog.dismiss();
				}
			});
			dialog.cancle.setText(context.getResources().getString(R.string.cancle));
			dialog.cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					handler.cancel();
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Callbacks for the sign-in flow: onComplete receives parsed parameters or null, onException a
	 * message or error value taken from the URL.
	 */
	public static interface DialogListener {

		public void onComplete(Bundle values);

		public void onCancel();

		/**
		 * 返回错误信息
		 */
		public void onException(String error);
	
	}

}
