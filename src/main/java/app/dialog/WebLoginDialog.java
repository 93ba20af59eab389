/*
 * Hosts a full-screen WebView that opens a login page and watches its redirects for an
 * authorization code. The constructor only stores the URL and the AuthCallback. onCreate builds
 * the views, configures the WebView and loads the page, and keeps a spinner up until a page
 * finishes. WebAuthClient turns a redirect to a fixed code prefix into onComplete, an
 * access_denied redirect into onCancel, and a load error while showing into onException followed
 * by dismiss. Back handling steps through the WebView history first and reports onCancel only when
 * no history is left.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class WebLoginDialog extends Dialog{
    private static final Logger logger = Logger.getLogger(WebLoginDialog.class);

    private String url;
    private AuthCallback listener;
    private WebView webView;
    private ProgressBar progressBar;
    private Context context;
    private TextView titleView;
    private ImageButton backButton;
    private long timeoutMillis = 5000;
    private Timer timeoutTimer;
    /**
     * When true, the next finish or error callback is skipped once and the flag is reset, so only
     * one event is swallowed.
     */
    private boolean ignoreNextPage = false;
    private boolean created = false;
    private String lastUrl = "";
    private String errorUrl = "";
    private JSONObject jsonParams;

    public WebLoginDialog(Context context, String url, AuthCallback listener,int style){
        super(context,style);
        this.context = context;
        this.url = url;
        this.listener = listener;
        // The window pans instead of resizing when the soft keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
    private class WebAuthClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            logger.info("onPageFinished:"+url);
            if(ignoreNextPage){
                ignoreNextPage = false;
                return;
            }
            // Reveals the page and hides the spinner that onCreate showed.
            progressBar.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            logger.info("onPageStarted:"+url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            logger.info("onReceivedError" + description + "--" + failingUrl);
            if(ignoreNextPage){
                ignoreNextPage = false;
                return;
            }
            // Reported only while the dialog is still showing, so errors that arrive after
            // dismissal stay silent.
            if (listener != null && WebLoginDialog.this.isShowing()){
                listener.onException(description);
                WebLoginDialog.this.dismiss();
            }
        }
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                       SslError error) {
            // 证书报错处理
            logger.info("onReceivedSslError" + error);
            // Only logs the error, then leaves the decision to the default handling in super.
            super.onReceivedSslError(view, handler, error);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            logger.info("shouldOverrideUrlLoading" + url);
            // The text after the fixed prefix is passed on as the code, including any further
            // parameters: a prefix followed by "abc&state=1" yields "abc&state=1". Returning false
            // still lets the WebView load that URL behind the spinner.
            if (url.startsWith("https://www.musicvendor.example/?code=")){
                String code = url.replace("https://www.musicvendor.example/?code=","");
                webView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                listener.onComplete(code);
                return  false;
            }
            // Returning true stops the WebView from loading the refusal URL; both views are hidden
            // before onCancel is reported.
            if(url.endsWith("error=access_denied")){
                webView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                listener.onCancel();
                return true;
            }
            return false;
        }
    }

    /**
     * Splits on & and then on =, and URL-decodes both sides; "a=1&b=x%20y" gives a to "1" and b to
     * "x y". A pair with no value throws, is logged and skipped, "a=b=c" keeps only "b", and null
     * input returns null.
     */
    private Bundle parseBundle(String value){
        if(value != null){
            Bundle bundle = new Bundle();
            String split1[] = value.split("&");
            for(String s : split1){
                String split2[] = s.split("=");
                try {
                    String key = URLDecoder.decode(split2[0]);
                    String values = URLDecoder.decode(split2[1]);
                    bundle.putString(key,values);
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return bundle;
        }else{
            return null;
        }
    }
    /**
     * Same split, but with no decoding and no guard: a pair with no value throws and aborts the
     * whole parse, and a repeated key replaces its earlier value.
     */
    private Map<String,String> parseQueryMap(String query){
        String split1[] = query.split("&");
        Map<String,String> params = new HashMap<>();
        for(String s : split1){
            String[] split2 = s.split("=");
            params.put(split2[0],split2[1]);
        }
        return params;
    }

    public interface AuthCallback {
        /**
         * 登录成功
         *
         * @param code code
         */
        void onComplete(String code);

        /**
         * 取消
         */
        void onCancel();

        /**
         * 异常
         *
         * @param errorMessage 错误msg
         */
        void onException(String errorMessage);


    }

    /**
     * With history, back only steps the WebView back. Otherwise onCancel is reported before the
     * base handling runs.
     */
    public void onBackPressed() {

        if (webView.canGoBack()){
            webView.goBack();
            return;
        }else{
            if (listener != null)
                listener.onCancel();
        }
        super.onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, because Android rejects window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题
        setContentView(R.layout.web_login);
        created = true;
        progressBar = findViewById(R.id.wl_progressBar);
        // The spinner shows and the WebView stays hidden until onPageFinished swaps them.
        progressBar.setVisibility(View.VISIBLE);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        webView = findViewById(R.id.wl_webView);
        webView.setVisibility(View.GONE);
        backButton = findViewById(R.id.ibtn_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()){
                    webView.goBack();
                }else{
                    // Unlike the system back path, this button dismisses first and then reports
                    // onCancel.
                    dismiss();
                    if (listener != null)
                        listener.onCancel();
                }
            }
        });
        titleView = findViewById(R.id.title);
        titleView.setText("Qobuz "+context.getResources().getString(R.string.tidal_url_login_title));
        Window window = getWindow();
        // The immersive flags hide the status and navigation bars; with the MATCH_PARENT size set
        // below, the dialog covers the whole screen.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Set before loadUrl, so the very first redirect already goes through WebAuthClient.
        webView.setWebViewClient(new WebAuthClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置是否允许WebView使用File协议
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true); //缩放至屏幕的大小
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);//支持内容重新布局
        webView.getSettings().setLoadsImagesAutomatically(true);
        // An outside tap closes the dialog without calling any AuthCallback method.
        setCanceledOnTouchOutside(true); // 点击外部区域，关闭对话框
        webView.loadUrl(url);
    }

}
