/*
 * Shows a web page whose URL and optional title come from the launching intent. It also turns the
 * app's own custom-scheme links into in-app album or playlist screens. onCreate reads the extras
 * in initData, and the shared layout and WebView settings are applied in initUI. The page is then
 * loaded with a spinner shown until ExploreWebViewClient reports a finished real page. The client
 * also logs errors, answers certificate errors with a dialog, and catches custom-scheme
 * navigations before the WebView tries to load them.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.CommonDialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.onlinesource.sonyhires.SonyTrackListForAlbumActivity;
import com.zalvira.music.onlinesource.sonyhires.SonyTrackListForPlaylistActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyTrackListForAlbumMallActivity;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Timer;

public class SonyWebExploreActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private String url,contentType;
    private String title;
    private HashMap<String,String> headers;
    private TextView titleView;

    private String authorization;

    /**
     * This tag matches the redeem activity's tag, so logs from both classes appear under the same
     * name.
     */
    private static final String TAG = "SonyVipRedeemActivity";
    private static final String COUPON_REDEEM_SUCCESS = "couponRedeemSuc";
    private static final String COUPON_REDEEM_PATH = "membership/couponRedeem/v1";
    private static Timer timer ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sony_vip_buy_online_redeem);
        // initData must run first, since initUI loads url and sets the title.
        initData();
        initUI();
        View titleLayout = findViewById(R.id.actionBar);
        setStatusBarHeight(titleLayout);
    }

    /**
     * Extras must include a non-null url. The name extra is optional and only replaces the
     * layout's default title when non-empty.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        title = bundle.getString("name");
        if(!url.startsWith("http")){
            url = "http://"+url;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        ((SlidingFinishFrameForLToRLayout) findViewById(R.id.frame_layout)).setOnSlidingFinish(new SlidingFinishFrameForLToRLayout.SlidingFinishListener() {
            @Override
            public void onSlidingFinish(boolean isSlidingFinish) {
                finish();
            }
        });
        titleView = findViewById(R.id.tv_title);
        if(!TextUtils.isEmpty(title))
            titleView.setText(title);
        progressBar = findViewById(R.id.progressBar);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        // Spinner visible and WebView hidden until onPageFinished, so the user does not see a
        // partly rendered page.
        progressBar.setVisibility(View.VISIBLE);
        webView = findViewById(R.id.webview);
        webView.setVisibility(View.GONE);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new ExploreWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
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
        // The WebView is destroyed only while still attached to a window.
        if(webView.isAttachedToWindow()) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Handles visibility after loads, error logging, certificate-error dialogs and custom-scheme
     * link routing for the explore page.
     */
    private class ExploreWebViewClient extends WebViewClient {
        private boolean failed;
        private boolean ignoreErrors;
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Blank-page loads return early, so the spinner stays and the WebView stays hidden.
            if(url.contains("about:blank")){
                return;
            }
            // On URLs with the redeem-success marker a script is run, and its result is only
            // logged.
            if (url.contains(COUPON_REDEEM_SUCCESS)) {
                webView.evaluateJavascript("javascript:function()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.d(TAG, "onReceiveValue: value: " + value);
                    }
                });
            }
            progressBar.setVisibility(View.INVISIBLE);
            SonyWebExploreActivity.this.webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e(TAG, "onReceivedError: " + "description:/r/n: " + "failingUrl: " + failingUrl);
            // Blank-page errors return early. Every other error has already been logged and gets
            // no more handling.
            if(failingUrl.contains("about:blank")){
                return;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Context context = SonyWebExploreActivity.this;
            final CommonDialog dialog = new CommonDialog(context, R.style.dialog_common, 96);
            // Not dismissable by outside touch. Both buttons below cancel the request before
            // closing the dialog, so the page is not loaded either way.
            dialog.setCanceledOnTouchOutside(false);
            dialog.titleView.setText(context.getResources().getString(R.string.online_service_invalid_cert));
            dialog.firstText.setText(context.getResources().getString(R.string.confirm));
            dialog.firstText.setOnClickListener(v -> {
                handler.cancel();
                dialog.dismiss();
            });
            dialog.secondText.setText(context.getResources().getString(R.string.cancel));
            dialog.secondText.setOnClickListener(v -> {
                handler.cancel();
                dialog.dismiss();
            });
            dialog.show();
        }

        /**
         * Always null, so request interception always defers to the default WebView loading.
         */
        private WebResourceResponse getInterceptedResponse(String url) {
            return null;
        }

        /**
         * Null-tolerant check: a null URL yields false.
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

        // App-scheme links open the shared album or playlist inside the app
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only links with the app's custom scheme are handled here. They return true so the
            // WebView does not try to load them, and any other scheme returns false and loads
            // normally.
            if(TextUtils.equals("hibyandapp",Uri.parse(url).getScheme())){
                String id =  Uri.parse(url).getQueryParameter("id");
                String type =  Uri.parse(url).getQueryParameter("shareType");
                // When isStreaming is missing it counts as true. For example
                // "?id=42&shareType=album&isStreaming=false" opens the mall album list with id
                // "42", while the same link without isStreaming opens the streaming album list.
                boolean isStreaming = Uri.parse(url).getBooleanQueryParameter("isStreaming",true);
                if("album".equals(type)) {
                    Intent intent = null;
                    if (isStreaming) {
                        intent = new Intent(SonyWebExploreActivity.this, SonyTrackListForAlbumActivity.class);
                    } else {
                        intent = new Intent(SonyWebExploreActivity.this, SonyTrackListForAlbumMallActivity.class);
                    }
                    intent.putExtra("id",id);
                    startActivity(intent);
                }else if("playlist".equals(type)){
                    Intent intent = new Intent(SonyWebExploreActivity.this, SonyTrackListForPlaylistActivity.class);
                    intent.putExtra("id",id);
                    startActivity(intent);
                }
                // A custom-scheme link with a shareType other than album or playlist is still
                // consumed, so neither a new screen nor a page load follows.
                return true;
            }
            return false;
        }
    }
}
