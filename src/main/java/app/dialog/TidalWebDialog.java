/*
 * A full-screen dialog hosts a WebView login page and reports the outcome through Callback2.
 * onCreate builds the layout, configures the WebView and loads the URL given to the constructor;
 * the WebView stays hidden behind a progress bar until a page finishes loading. PageClient watches
 * navigation. A URL ending in "device/link" reports completion, a page on the offer host shows a
 * subscription toast and closes the dialog, and load or SSL errors report an exception and close
 * it. Back presses walk the WebView history first and cancel only when there is nothing to go back
 * to.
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
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.ToastTool;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class TidalWebDialog extends Dialog {
    private static final Logger LOGGER = Logger.getLogger(TidalWebDialog.class);
    private Context context;
    private String url;
    private JSONObject config;
    private WebView webView;
    private Callback2 callback;
    private long timeoutMillis = 20000;
    private Timer timer;
    /**
     * When set, the next finished or failed page load is ignored once and the flag is cleared.
     */
    private boolean retryPending = false;
    private boolean created = false;
    private String savedText = "";
    private String savedExtra = "";
    private ProgressBar progressBar;
    private ImageButton backButton;
    private TextView titleView;

    /**
     * Adjust-pan soft input mode pans the window, rather than resizing it, so the focused text
     * field stays visible above the keyboard.
     */
    public TidalWebDialog(Context context, String url, Callback2 callback, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.url = url;
        this.callback = callback;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * onComplete fires when navigation reaches the link URL, onCancel when the user backs out, and
     * onException with an error text when a load or SSL error closes the dialog.
     */
    public interface Callback2 {
        void onComplete();

        void onCancel();

        void onException(String message);
    }

    /**
     * Splits "a=1&b=2" into {a=1, b=2} with no URL decoding; a later duplicate key overwrites an
     * earlier one.
     */
    private Map<String, String> parseQueryToMap(String query) {
        String[] parts = query.split("&");
        Map<String, String> map = new HashMap<String, String>();
        for (String part : parts) {
            String[] keyValue = part.split("=");
            map.put(keyValue[0], keyValue[1]);
        }
        return map;
    }

    /**
     * Same split, but each key and value is URL-decoded; for example, "name=a%20b" stores "a b". A
     * pair that fails to decode or has no "=" is logged and skipped, and null input returns null.
     */
    private Bundle parseQueryToBundle(String queryString) {
        if (queryString == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        String[] parts = queryString.split("&");
        for (String part : parts) {
            String[] keyValue = part.split("=");
            try {
                bundle.putString(URLDecoder.decode(keyValue[0]), URLDecoder.decode(keyValue[1]));
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return bundle;
    }

    /**
     * Going back in the WebView consumes the press and keeps the dialog open. Only when there is
     * no history is onCancel called before the default handling, which closes the dialog.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        } else if (callback != null) {
            callback.onCancel();
        }
        super.onBackPressed();
    }

    class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 拦截 URL 跳转
            if (url.endsWith("device/link")) {
                // Completion is reported, but false is still returned, so the WebView goes on to
                // load the link page itself.
                callback.onComplete();
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Blank pages are ignored, so they neither reveal the WebView nor trigger the offer
            // check.
            if (url.contains("about:blank")) {
                return;
            }
            // A pending retry absorbs exactly this one event.
            if (retryPending) {
                retryPending = false;
                return;
            }
            // Landing on the offer host is treated as needing a subscription: the user sees a
            // toast and the dialog closes without any callback.
            if (url.startsWith("https://offer.stage.tidal.com/")) {
                ToastTool.showToast(getContext(), R.string.subscription_required);
                if (TidalWebDialog.this.isShowing()) {
                    TidalWebDialog.this.dismiss();
                }
            } else {
                // Any other finished page replaces the spinner with the WebView.
                progressBar.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView webview, int errorCode, String description, String url) {
            super.onReceivedError(webview, errorCode, description, url);
            if (url.contains("about:blank")) {
                return;
            }
            if (retryPending) {
                retryPending = false;
                return;
            }
            // Reported only while the dialog is showing, so errors that arrive after it has closed
            // are not passed on.
            if (callback != null && TidalWebDialog.this.isShowing()) {
                callback.onException(description);
                TidalWebDialog.this.dismiss();
            }
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load instead of proceeding past the certificate error; the
            // user gets the generic error string through onException.
            handler.cancel();
            if (callback != null && TidalWebDialog.this.isShowing()) {
                callback.onException(context.getResources().getString(R.string.Error));
                TidalWebDialog.this.dismiss();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.tidal_web_dialog);
        created = true;
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        webView = this.findViewById(R.id.webview);
        // Hidden until onPageFinished, so the user sees the progress bar instead of a half-loaded
        // page.
        webView.setVisibility(View.GONE);

        backButton = this.findViewById(R.id.action_back);
        // The toolbar back button follows the same history-first rule as onBackPressed, but it
        // dismisses before calling onCancel.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    TidalWebDialog.this.dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            }
        });
        titleView = this.findViewById(R.id.title);
        titleView.setText("Tidal " + context.getResources().getString(R.string.Login));

        Window window = getWindow();
        // Immersive flags hide the status and navigation bars while the dialog is showing.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        // Stretches the window to fill the screen in both directions.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        PageClient pageClient = new PageClient();
        webView.setWebViewClient(pageClient);
        // JavaScript is on for the page's scripts, while file access and saved passwords are
        // turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSavePassword(false);
        // A wide viewport with overview mode fits the page width to the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webView.getSettings().setLoadsImagesAutomatically(true);
        setCanceledOnTouchOutside(true);
        // Loading starts as soon as the dialog is created, using the URL fixed in the constructor.
        webView.loadUrl(url);
    }
}
