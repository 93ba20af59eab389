/*
 * Splash screen reached from StartActivity. handleLaunchIntent decides in onCreate whether this
 * screen shows anything at all. It clears the stored external song path and handles VIEW links and
 * play or stop commands, finishing early for commands or when it is not the task root. It clears
 * the cache when needed, then either shows the splash ad view or goes to the guide or main screen.
 * Every exit from the splash view goes through openMainOrFinish, which opens Main3Activity only
 * while finishOnExit is true. onResume also finishes the screen when StartActivity.backPressed is
 * set.
 */
package com.zalvira.music.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import cache.CacheManager;

import app.dialog.SplashAdView;

import com.zalvira.music.R;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.AdvertisementUtils;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.LanguageTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.UriTools;
import com.umeng.analytics.MobclickAgent;

/**
 * 欢迎界面
 *
 * */
public class StartSecondActivity extends BaseActivity {

    /**
     * Created only in the splash branch of handleLaunchIntent; the ad callbacks dereference it and
     * rely on that branch having run. Set to null in onDestroy.
     */
    public SplashAdView guideView;
    /**
     * Taken from the "gotofinish" extra, true by default; when false, openMainOrFinish only closes
     * this screen. onDestroy sets it to false, so any later call just finishes.
     */
    public boolean finishOnExit = true;
    public static String showGuideViewKey = "SHOWGUIDVIEW";
    /**
     * Cleared on every launch and set again only for a resolvable VIEW path.
     */
    public static String songPathKey = "ENTERNAL_SONG_PATH";

    public static String adInfoUrlKey = "advertisement_info_url";
    public static String adInfoTitleKey = "advertisement_info_title";
    /**
     * While false, AP200 and CAYIN builds skip the ad in every advertisement callback.
     */
    public final static boolean debug = false;
    public final static String gotoFinishKey = "gotofinish";
    public AdvertisementUtils advertisementUtils;
    /**
     * A result arriving with this code sends the user on through openMainOrFinish; other codes are
     * ignored.
     */
    public static final int requestCode = 50;

    public final static String TAG = "StartSecondActivity";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case StartSecondActivity.requestCode:
                openMainOrFinish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the shared flag, the same as a back press in StartActivity.
        StartActivity.backPressed = true;
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isTranslucentNavBar = true; /*开启透明导航栏*/
        super.onCreate(savedInstanceState);

        setAppScreenShowStyle();

        // Any finish() requested inside handleLaunchIntent does not stop the lines below, so the
        // CAYIN SPDIF setup still runs.
        handleLaunchIntent();

        if (Util.checkAppIsProductCAYIN()) {
            SydaVik.getInstance().setHibySpdifDevice();
        }

        setOnBackPressedCallbackEnable(true);
    }

    @Override
    public void onDestroy() {
        guideView = null;
        if (advertisementUtils != null){
            advertisementUtils.removeRequsetAdvertisementInterface();
        }
        // Stops callbacks that arrive after destruction from opening the main screen.
        finishOnExit = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // A pending back press makes this screen close as soon as it resumes. The flag is cleared
        // so it takes effect once, and super.onResume is still called first because Android
        // requires it before finishing.
        if (StartActivity.backPressed) {
            StartActivity.backPressed = false;
            super.onResume();
            finish();
            return;
        }
        StartActivity.backPressed = false;

        super.onResume();

        // Page analytics start only when the screen actually stays visible.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    public final void applyAppLanguage() {
        LanguageTool.getInstance().setAppLanguage();
    }

    /**
     * Requests ad info and reacts through four callbacks. On AP200 or CAYIN builds with debug off,
     * every callback just skips the ad on the calling thread. Otherwise the view work is posted
     * with runOnUiThread, so it runs on the UI thread whichever thread the callback arrives on.
     */
    public final void loadAdvertisement(){
        advertisementUtils = new AdvertisementUtils();

        AdvertisementUtils.RequestAdvertisementInterface requestAdvertisementInterface = new AdvertisementUtils.RequestAdvertisementInterface() {
            @Override
            public void setimageView(Bitmap bitmap) {
                if ((Util.checkAppIsProductAP200() || Util.checkAppIsProductCAYIN()) && !debug){
                    guideView.skipAd();
                }else {
                    StartSecondActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            guideView.showAdImage(bitmap);
                        }
                    });
                }
            }

            @Override
            public void showOldImageView() {
                if ((Util.checkAppIsProductAP200() || Util.checkAppIsProductCAYIN()) && !debug){
                    guideView.skipAd();
                }else {
                    StartSecondActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            guideView.loadAd();
                        }
                    });
                }
            }

            @Override
            public void onError() {
                if ((Util.checkAppIsProductAP200() || Util.checkAppIsProductCAYIN()) && !debug){
                    guideView.skipAd();
                }else {
                    StartSecondActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            guideView.showFallback();
                            guideView.skipAd();
                        }
                    });
                }
            }

            @Override
            public void getImageError() {
                if ((Util.checkAppIsProductAP200() || Util.checkAppIsProductCAYIN()) && !debug){
                    guideView.skipAd();
                }else {
                    StartSecondActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            guideView.loadAd();
                            guideView.skipAd();
                        }
                    });
                }

            }
        };

        // The callback interface is removed again in onDestroy.
        advertisementUtils.getAdvertisementInfo(this, requestAdvertisementInterface);

    }



    public final void handleLaunchIntent() {
        // 1. 清除 songPathKey
        ShareprefenceTool.getInstance().setStringSharedPreference(songPathKey, "", this);

        String returnPath = "";
        Intent intent = getIntent();
        String action = intent.getAction();

        // Read before any branch, because every early exit below may call openMainOrFinish.
        finishOnExit = intent.getBooleanExtra(gotoFinishKey, true);

        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String path = UriTools.getPathV2(this, uri);
                returnPath = path;

                if (!TextUtils.isEmpty(path)) {
                    // The path is stored only when it resolves and the scheme is not "hibyandapp".
                    // returnPath is still set in that case, so a non-root launch can open the main
                    // screen.
                    if (!uri.getScheme().equals("hibyandapp")) {
                        ShareprefenceTool.getInstance().setStringSharedPreference(songPathKey, path, this);
                    }
                }
            }
        } else if ("action.play.music".equals(action)) { // 播放指定歌曲
            // The play command stores its path and optional mode for the player, then leaves;
            // without a path it falls through to a normal launch.
            String path = intent.getStringExtra("path");
            if (!TextUtils.isEmpty(path)) {
                ShareprefenceTool.getInstance().setStringSharedPreference("cmd_play_path", path, this);
                String mode = intent.getStringExtra("play_mode");
                if (!TextUtils.isEmpty(mode)) {
                    ShareprefenceTool.getInstance().setStringSharedPreference("cmd_play_mode", mode, this);
                }
                openMainOrFinish();
                finish();

                return;
            }
        }else if ("action.stop.music".equals(action)) { // 停止播放

            // Stops playback only when the player exists and is playing, but the main screen is
            // opened either way.
            if (PlayerManager.getInstance() != null && PlayerManager.getInstance().isPlaying()){
                PlayerManager.getInstance().stop();
            }

            openMainOrFinish();
            finish();
            return;
        }


        // 2. 如果该Activity不是task的根，则直接结束自己
        if (! isTaskRoot()) {

            // Launched on top of an existing task: the main screen opens only if a VIEW path
            // resolved. For example, when returnPath is "" the screen just finishes.
            if (returnPath != null && !returnPath.isEmpty()){
                openMainOrFinish();
            }
            finish();
            return;
        }

        if (Util.checkIsHibyProduct()) {
            // HiBy products always start with the drive-mode preference off.
            ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.drive_mode, false, this);
        }

        // 3. 缓存需要清理时，清除缓存以释放出空间
        boolean isNeedRemove = com.zalvira.music.tools.Util.checkCatchSizeNeedRemove(getApplicationContext());
        if (isNeedRemove){
            CacheManager.getInstance().init(SydaVikApplication.getAppContext()).clearCache();
        }

        // 4. 决定是否显示Logo画面等待
        String oldVersion = ShareprefenceTool.getInstance().getStringShareprefence(com.zalvira.music.tools.Util.IS_FIRST_OPEN_CURRENT_VERSION, this, "");
        // A fixed build number, compared as a string with the value stored under
        // IS_FIRST_OPEN_CURRENT_VERSION.
        String currentVersion = String.valueOf(5772);
        System.out.println("oldVersion=" + oldVersion + ", currentVersion=" + currentVersion);
        new AcquirePermissionsHelper(this);


        // Splash only when the guide flag is stored as false and the stored version equals the
        // current one. A first install reads the defaults true and "", so it goes to the else
        // branch.
        if (!ShareprefenceTool.getInstance().getBooleanShareprefence(showGuideViewKey, this, true)
                && oldVersion != null && oldVersion.equals(currentVersion)
        )

        {
            ShareprefenceTool.getInstance().setBooleanSharedPreference("is_need_updata_audio_menulist_when_is_ShowGuidView", false, this);

            guideView = new SplashAdView(this);
            // The fallback image is shown first so the view is never blank while the ad loads.
            guideView.showFallback();
            setContentView(guideView.getRootView());
            guideView.setListener(new SplashAdView.AdListener() {
                @Override
                public void onSkip() {
                    openMainOrFinish();
                }

                @Override
                public void onCountdownEnd() {
                    openMainOrFinish();
                }

                @Override
                public void onJumpLink(String adLink) {
                    openMainOrFinish();
                    // The main screen opens first. Null, empty or single-space links are ignored,
                    // and a link no app can open shows an error toast.
                    if (adLink != null && !adLink.equals("") && !adLink.equals(" ")) {
                        Intent linkIntent = new Intent();
                        linkIntent.setAction(Intent.ACTION_VIEW);
                        linkIntent.setData(Uri.parse(adLink));
                        try {
                            startActivity(linkIntent);
                        } catch (ActivityNotFoundException anf) {
                            ToastTool.showToast(StartSecondActivity.this, R.string.toast_happen_error);
                        }
                    }

                }
            });
            // The countdown starts before the ad request, so onCountdownEnd can still move on if
            // the ad never arrives.
            guideView.startCountdown();
            loadAdvertisement();

            // CAYIN 产品替换启动图片
            if (!Util.checkAppIsProductAP200() && Util.checkAppIsProductCAYIN()) {
                ((ImageView) findViewById(R.id.advertisement_product_bg)).setImageResource(R.drawable.bg_startactivity);
            }
        }



        // 5. 首次显示引导或版本更新时，进入Guide画面或首页
        else {
            ShareprefenceTool.getInstance().setBooleanSharedPreference("is_need_updata_audio_menulist_when_is_ShowGuidView", true, this);
            openGuideOrMain();
        }
    }

    /**
     * 打开Guide或首页
     *
     * */
    public final void openGuideOrMain() {
        // When the guide is disabled, this goes to the main screen instead; either way the splash
        // finishes with the fade transition.
        Intent startSecond_to_GuideIntent = null;

        if (HiByFunctionTool.isDisableGuide()) {
            startSecond_to_GuideIntent = new Intent(StartSecondActivity.this, Main3Activity.class);
        }
        else {
            startSecond_to_GuideIntent = new Intent(StartSecondActivity.this, GuideActivity.class);
        }

        startActivity(startSecond_to_GuideIntent);
        overridePendingTransition(R.anim.fade_second, R.anim.hold_first);

        // 结束当前界面
        finish();
    }

    /**
     * Opens Main3Activity with the fade transition only while finishOnExit is true; in both cases
     * this screen then finishes.
     */
    public final void openMainOrFinish() {
        if (finishOnExit) {
            Intent startSecond_to_MainIntent = new Intent(StartSecondActivity.this, Main3Activity.class);
            startActivity(startSecond_to_MainIntent);
            overridePendingTransition(R.anim.fade_second, R.anim.hold_first);

            // 结束当前界面
            finish();
        }
        else {
            finish();
        }
    }
}
