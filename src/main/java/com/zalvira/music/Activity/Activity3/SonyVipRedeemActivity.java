/*
 * Opens a redeem-code web page in a WebView, using a URL and request headers passed in the
 * launching intent's extras. onCreate runs initData first, because initUI immediately loads the
 * URL with the headers map built there. A spinner shows until RedeemWebViewClient reports a
 * finished real page, then the WebView is revealed. The client also logs load errors and answers
 * TLS certificate errors with a dialog. It runs a script when the finished URL contains the
 * redeem-success marker.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.CommonDialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.helpers.KeyboardWorkaround;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Timer;

/**
 * 兑换码界面
 * */
public class SonyVipRedeemActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private String url,contentType;
    private String baseUrl;
    private HashMap<String,String> headers;
    /**
     * Log tag shared by the client callbacks below.
     */
    private static final String TAG = "SonyVipRedeemActivity";
    /**
     * Substring looked for in a finished page URL to detect a completed redemption.
     */
    private static final String COUPON_REDEEM_SUCCESS = "couponRedeemSuc";
    private static final String COUPON_REDEEM_PATH = "membership/couponRedeem/v1";
    private static Timer timer ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sony_vip_buy_online_redeem);
        // initData must run before initUI, since initUI calls loadUrl with url and headers.
        initData();
        initUI();
        // Applied after setContentView so it can work on the inflated content view.
        KeyboardWorkaround.assistActivity(this);
        View titleLayout = findViewById(R.id.actionBar);
        setStatusBarHeight(titleLayout);
    }

    /**
     * The launching intent must carry extras, and getExtras is dereferenced without a check. The
     * three header values are copied from extras of the same names into the map sent with the
     * first request.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        String sign = bundle.getString("parm-sign");
        String auth = bundle.getString("Authorization");
        contentType = bundle.getString("Content-Type");
        headers = new HashMap();
        headers.put("parm-sign",sign);
        headers.put("Authorization",auth);
        headers.put("Content-Type",contentType);
        // The base address depends on DebugConfig test mode: the test server when it is on, the
        // production server otherwise.
        if (DebugConfig.isSonyTestMode()) {
            baseUrl = "https://test-server.example/?";
        } else {
            baseUrl = "https://server.example/?";
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        ((SlidingFinishFrameForLToRLayout)findViewById(R.id.frame_layout)).setOnSlidingFinish(new SlidingFinishFrameForLToRLayout.SlidingFinishListener() {
            @Override
            public void onSlidingFinish(boolean isSlidingFinish) {
                finish();
            }
        });
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.sony_title_redeem_code);
        progressBar = findViewById(R.id.progressBar);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        // Spinner shown and WebView hidden until onPageFinished swaps them, so a half-loaded page
        // is never displayed.
        progressBar.setVisibility(View.VISIBLE);
        webView = findViewById(R.id.webview);
        webView.setVisibility(View.GONE);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new RedeemWebViewClient());
        // JavaScript is needed for the script run on the redeem-success page. Local file access is
        // turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // The headers map is sent only with this initial request. Later navigations inside the
        // page do not carry it.
        webView.loadUrl(url,headers);
        ImageButton backButton = findViewById(R.id.backButton);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.cd_exit_back_button));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is torn down only while still attached to a window. Otherwise it is left as
        // is.
        if(webView.isAttachedToWindow()) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Controls page-load feedback for the redeem page. Finished loads toggle visibility, failures
     * are logged, and certificate errors go to a dialog.
     */
    private class RedeemWebViewClient extends WebViewClient {
        private boolean failed;
        private boolean ignoreErrors;
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Blank-page loads return early, leaving the spinner and hidden WebView as they were.
            if(url.contains("about:blank")){
                return;
            }
            if (url.contains(COUPON_REDEEM_SUCCESS)) {
                // The script's return value is only logged through logJsResult and is not
                // otherwise acted on.
                webView.evaluateJavascript("javascript:function()", value -> logJsResult(value));
            }
            progressBar.setVisibility(View.INVISIBLE);
            // Qualified with the outer class because the callback's own parameter is also named
            // webView.
            SonyVipRedeemActivity.this.webView.setVisibility(View.VISIBLE);
        }

        private void logJsResult(String value) {
            Log.d(TAG, "onReceiveValue: value: " + value);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e(TAG, "onReceivedError: " + "description:/r/n: " + "failingUrl: " + failingUrl);
            // Errors on blank pages stop here. All other errors have already been logged above and
            // need no further handling.
            if(failingUrl.contains("about:blank")){
                return;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Context context = SonyVipRedeemActivity.this;
            // The dialog cannot be dismissed by touching outside it, so the user has to press one
            // of its two buttons.
            final CommonDialog dialog = new CommonDialog(context, R.style.dialog_common, 96);
            dialog.setCanceledOnTouchOutside(false);
            dialog.titleView.setText(context.getResources().getString(R.string.online_service_invalid_cert));
            dialog.firstText.setText(context.getResources().getString(R.string.confirm));
            // Both the confirm and cancel buttons call handler.cancel(), so the request with the
            // certificate error is cancelled whichever is pressed.
            dialog.firstText.setOnClickListener(view12 -> {
                handler.cancel();
                dialog.dismiss();
            });
            dialog.secondText.setText(context.getResources().getString(R.string.cancel));
            dialog.secondText.setOnClickListener(view1 -> {
                handler.cancel();
                dialog.dismiss();
            });
            dialog.show();
        }

        /**
         * Returns null for every URL, so both intercept paths below fall through to default
         * network loading.
         */
        private WebResourceResponse getInterceptedResponse(String url) {
            return null;
        }

        /**
         * A null URL counts as not a redeem URL instead of throwing.
         */
        private boolean isRedeemUrl(String url) {
            return (url != null)?url.contains(COUPON_REDEEM_PATH):false;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = getInterceptedResponse(request.getUrl().toString());
            return (response == null) ? super.shouldInterceptRequest(view, request) : response;
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }
}
