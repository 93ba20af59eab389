/*
 * Shows one document page in a WebView and closes itself when the page cannot be resolved.
 * onCreate sets up the status bar before the layout is inflated, then builds the WebView,
 * configures its settings, pads the title bar and loads the page, in that order. The launching
 * Intent either gives an explicit "url" extra, which is checked against a scheme and path
 * allow-list, or a "position" extra. A position is mapped to a title and a URL that is remote when
 * the network is up and a bundled asset when it is not. The field language is shared state:
 * configureWebSettings sets it, and getUrlForPosition reads it.
 */
package com.zalvira.music.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.LanguageTool;
import com.zalvira.music.tools.ResourcesUtil;
import com.zalvira.music.tools.StatusBarUtil;
import com.zalvira.music.tools.SystemBarCompat;
import com.zalvira.music.tools.SystemBarTintManager;

import app.media.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Activity for showing User Arguement
 */
public class UserArguementActivity extends AppCompatActivity {
    public static final String TAG = "UserArguementActivity";
    public WebView webView;
    public FrameLayout webContainer;
    public WebViewClient webViewClient;
    public String language;
    public TextView titleView;

    /**
     * Set by updateStatusBar; when false, setStatusBarHeight leaves the title bar unpadded.
     */
    public boolean immersiveStatusBar;

    /**
     * Takes two %s arguments: the language code first, then the page key that getUrlForPosition
     * picks.
     */
    public String manualFindUrlFormat = "https://track.player.example/Manual/Find?l=%s&p=Music%s";

    // 官方微博
    public String weiboUrl = "http://weibo.com/u/1234567890";

    // 官方贴吧
    public String tiebaUrl = "https://tieba.baidu.com/f?kw=%E9%9F%B3%E4%B9%90%E5%AE%98%E6%96%B9&fr=wwwt&qq-pf-to=pcqq.c2c";

    /**
     * Position codes read from the Intent's "position" extra; no code has the value 4, so position
     * 4 gets an empty title.
     */
    public int userPosition = 0;
    public int privacyPosition = 1;
    public int sdkInfoPosition = 2;
    public int priInfoPosition = 3;

    public static int weiboPosition = 5;
    public static int tiebaPosition = 6;

    /**
     * Returns whether the content is laid out under the status bar, which callers use to decide
     * whether to add top padding. When translucentStatus is true, both the API 23+ branch and the
     * translucent branch return true.
     */
    public static boolean setupStatusBar(Activity mActivity, boolean translucentStatus, boolean noTitle) {

        int statusBarColor = 0x000000;

        if (noTitle) {
            // The window feature has to be requested before setContentView, which is why onCreate
            // calls this first.
            mActivity.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        Window window = mActivity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets content draw behind the status bar, and
            // DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window color that bar itself.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            SystemBarCompat.setStatusBarColorCompat(mActivity, statusBarColor, false);
            StatusBarUtil.setStatusTextColor(translucentStatus, mActivity);
            return true;
        }
        if (translucentStatus) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return true;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return false;
    }

    /**
     * Replaces the file at path with content encoded in the platform default charset. I/O failures
     * are printed or logged rather than thrown, so callers cannot tell whether the write
     * succeeded.
     */
    public static void writeStringToFile(String path, String content) {
        FileOutputStream outstr = null;
        FileChannel foc = null;
        try {
            outstr = new FileOutputStream(path);
            foc = outstr.getChannel();
            ByteBuffer bbf = ByteBuffer.wrap(content.getBytes());
            outstr.flush();
            foc.write(bbf);
        } catch (FileNotFoundException e) {
            HibyMusicSdk.printStackTrace(e);
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        } finally {
            // Each close has its own try, so a failure closing the channel still lets the stream
            // close.
            try {
                if (foc != null)
                    foc.close();
            } catch (IOException e) {
                Log.e(TAG, "IO异常", e);
            }
            try {
                if (outstr != null)
                    outstr.close();
            } catch (IOException e) {
                Log.e(TAG, "IO异常", e);
            }
        }
    }

    private void initUI() {
        webContainer = (FrameLayout) findViewById(R.id.webview_container);
         // The WebView is built from the application context, not the activity, and is added to
         // the container by code rather than declared in the layout.
         webView = new WebView(this.getApplicationContext());
        webContainer.addView(webView);
        findViewById(R.id.imagebutton_back_from_scroll_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (webViewClient == null) {
            // Every link is loaded in this same WebView, and returning true keeps the navigation
            // from being passed to another app.
            webViewClient = new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }
            };
        }
        webView.setWebViewClient(webViewClient);
        titleView = findViewById(R.id.textview_title);
    }

    /**
     * Runs a blocking OkHttp call on the calling thread. Network failures surface as a
     * RuntimeException wrapping the IOException.
     */
    public final void downloadToFile(String url, String path) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();

//发送请求获取响应
        Response response= null;//同步请求
        try {
            response = okHttpClient.newCall(request).execute();
            // path is appended directly to the external "user" directory path, so it must start
            // with a separator: "/a.html" becomes ".../user/a.html".
            writeStringToFile(getExternalFilesDir("user").getPath()+path, response.body().string());//这个方法得到的就是字符串(json,html等)
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Any position that matches none of the six codes returns an empty string.
     */
    public final String getTitleForPosition(int position) {
        ResourcesUtil resourcesUtil = ResourcesUtil.getInstance();
        Resources resources = resourcesUtil.getResources(this.getResources(), this);
        String title = "";
        if (position == userPosition) {
            title = resources.getString(R.string.user);
        } else if (position == privacyPosition) {
            title = resources.getString(R.string.privacy);
        } else if (position == sdkInfoPosition) {
            title = resources.getString(R.string.sdk_information);
        } else if (position == priInfoPosition) {
            // This title comes from the activity's own resources, not from the ResourcesUtil
            // resources used for the other positions.
            title = this.getString(R.string.private_information_content);
        } else if (position == weiboPosition) {
            title = resources.getString(R.string.user_argument_weibo);
        } else if (position == tiebaPosition) {
            title = resources.getString(R.string.user_argument_tieba);
        }
        return title;
    }

    /**
     * Decides in three steps: fixed social URLs, then remote pages when the network is up, then
     * bundled assets.
     */
    public final String getUrlForPosition(int position) {

        boolean isZh = "zh".equals(language);
        String url = "";
        boolean isNetAvailable = NetworkUtil.isNetworkAvailable(this);

        // The weibo and tieba positions ignore network state and language.
        if (position == weiboPosition) {
            url = weiboUrl;
        } else if (position == tiebaPosition) {
            url = tiebaUrl;
        } else if (isNetAvailable) {
            String tempStr = "User";

            if (position == userPosition) {
                tempStr = "User";
            } else if (position == privacyPosition) {
                tempStr = "Privacy";
            } else if (position == priInfoPosition) {
                tempStr = "PriInfo";
            } else {
                tempStr = "NewSDKInfo";
            }

            // Private-information pages are always requested in "zh". For example, position 1 with
            // language "fr" fills the format with "en" and "Privacy".
            if (position == priInfoPosition) {
                url = String.format(manualFindUrlFormat, "zh", tempStr);
            } else if (!isZh) {
                url = String.format(manualFindUrlFormat, "en", tempStr);
            } else {
                url = String.format(manualFindUrlFormat, language, tempStr);
                // On Harmony car builds, the Chinese privacy page is replaced by a separate fixed
                // page.
                if (Util.checkIsHarmonyCar() && "Privacy".equals(tempStr) && "zh".equals(language)) {
                    url = "https://track.player.example/Manual/Find?p=HarmonyCarPrivacy&l=zh";
                }
            }
        } else {
            // Offline there are only user, privacy and SDK-info assets, so position 3 and unknown
            // positions get the SDK-info asset. Every branch yields a non-empty string.
            if (position == userPosition) {
                if (!isZh) {
                    url = "file:///android_asset/hibymusic_user_en.html";
                } else {
                    url = "file:///android_asset/hibymusic_user_zh.html";
                }

            } else if (position == privacyPosition) {
                if (!isZh) {
                    url = "file:///android_asset/hibymusic_primcy_en.html";
                } else {
                    url = "file:///android_asset/hibymusic_primcy_zh.html";
                }

            } else {
                if (!isZh) {
                    url = "file:///android_asset/hibymusic_sdkinfo_en.html";
                } else {
                    url = "file:///android_asset/hibymusic_sdkinfo_zh.html";
                }
            }
        }

        return url;
    }

    /**
     * An explicit "url" extra wins over "position". Because getUrlForPosition never returns an
     * empty string, finish() runs only when there are no extras or the explicit url is rejected.
     */
    public final void loadPageFromIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        boolean exceptionBundle = true;
        if (bundle != null) {
            String url = bundle.getString("url");

            if (!TextUtils.isEmpty(url)) {
                // A rejected url leaves exceptionBundle true, so the activity closes without
                // loading anything.
                if (isAllowedUrl(url)) {
                    exceptionBundle = false;
                    webView.loadUrl(url);
                    String title = bundle.getString("title");
                    titleView.setText(title);
                }

            } else {
                // getInt returns 0 when the key is absent, so a bundle with neither extra opens
                // the user agreement page.
                int position = bundle.getInt("position");
                url = getUrlForPosition(position);
                if (!TextUtils.isEmpty(url)) {
                    exceptionBundle = false;
                    webView.loadUrl(url);
                    titleView.setText(getTitleForPosition(position));
                }
            }
        }
        if (exceptionBundle) {
            finish();
        }
    }

    /**
     * Accepts any http or https URL. For file URLs it accepts either bundled asset paths or paths
     * inside the external "user" directory, and rejects every other scheme, including a null one.
     */
    private boolean isAllowedUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return true;
        }
        String path = uri.getPath();
        if (!"file".equalsIgnoreCase(scheme) || path == null) {
            return false;
        }
        // Rejecting ".." keeps an asset-prefixed path from climbing out of the asset directory.
        if (path.startsWith("/android_asset/") && !path.contains("..")) {
            return true;
        }
        File base = getExternalFilesDir("user");
        if (base == null) {
            return false;
        }
        try {
            // Canonical paths resolve ".." and symlinks, and the trailing separator stops a
            // sibling such as ".../user2/x" from matching ".../user".
            String basePath = base.getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Resets the WebView's history, cache and form data, applies the settings, and resolves
     * language. If getSettings returns null, language stays null, and getUrlForPosition then
     * treats it as non-Chinese.
     */
    public final void configureWebSettings() {
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearFormData();


        WebSettings webSettings = webView.getSettings();
        if (webSettings == null) {
            return;
        }
        webSettings.setJavaScriptEnabled(true);

       // These extra storage and window settings apply only when Util.checkIsHarmonyCar() returns
       // true.
       if (Util.checkIsHarmonyCar()){
           webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false
           webSettings.setDomStorageEnabled(true);//是否使用本地存储
           webSettings.setDatabaseEnabled(true);//是否启用数据库
           webSettings.setLoadsImagesAutomatically(true);//自动加载图片
       }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//根据cache-control决定是否从网络上取数据
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setUserAgentString("");

        webSettings.setAllowFileAccess(true);//支持文件访问

        // "Default" is resolved from DspUtil and "Chinese_Simplified" becomes "zh". Any other
        // value is stored unchanged, so only the exact code "zh" selects the Chinese pages.
        String appLanguage = LanguageTool.getInstance().getAppLanguage();
        if ("Default".equals(appLanguage)) {
            appLanguage = DspUtil.getAPPLanguage(this);
            language = appLanguage;
        } else if ("Chinese_Simplified".equals(appLanguage)) {
            appLanguage = "zh";
            language = appLanguage;
        } else {
            language = appLanguage;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // configureWebSettings must run before loadPageFromIntent, because the URL choice depends
        // on the language it sets.
        updateStatusBar(true);
        setContentView(R.layout.activity_userarguement);
        initUI();
        configureWebSettings();
        setStatusBarHeight(findViewById(R.id.rl_title));
        loadPageFromIntent();
    }

    public void setStatusBarHeight(View root) {
        setStatusBarHeight(root, 0);
    }

    public void updateStatusBar(boolean noTitle) {

        // Always asks for a translucent status bar, so immersiveStatusBar ends up true.
        immersiveStatusBar = setupStatusBar(this, true, noTitle);
    }

    /**
     * Sets the top padding to the status bar height plus offset, plus 10 more on Harmony car. For
     * example, a height of 63 with offset 0 gives 63, or 73 on Harmony car. Left, right and bottom
     * padding are reset to 0.
     */
    public void setStatusBarHeight(View root, int offset) {
        if (!immersiveStatusBar) {
            return;
        }
        if (root == null) {
            return;
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        SystemBarTintManager.SystemBarConfig systemBarConfig = tintManager.getConfig();
        int statusBarHeight = systemBarConfig.getStatusBarHeight();

        statusBarHeight = statusBarHeight + offset;
        if(Util.checkIsHarmonyCar()){
            statusBarHeight += 10;
        }
        root.setPadding(0,statusBarHeight, 0, 0);

    }
}
