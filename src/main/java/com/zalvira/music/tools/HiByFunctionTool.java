package com.zalvira.music.tools;

import android.content.Context;
import android.os.Build;

import com.zalvira.music.BuildConfig;

/**
 * Which functions this build offers. The answers follow the build's flavor (BuildConfig: channel,
 * product); the features that the app may switch off at run time (teen mode, online music) also
 * ask the interceptor that the Application sets.
 */
public class HiByFunctionTool {

    public interface IInterceptor {
        boolean allowHifiMusic();

        boolean allowSonyHiRes();

        boolean allowHasChangeMusic();
    }

    private static Context context;
    private static int versionCode = BuildConfig.VERSION_CODE;
    private static String versionName = BuildConfig.VERSION_NAME;
    private static IInterceptor interceptor;

    public static void init(Context ctx, int code, String name) {
        context = ctx;
        versionCode = code;
        versionName = name;
    }

    public static void setInterceptor(IInterceptor i) {
        interceptor = i;
    }

    /** The version code as the servers take it, in text. */
    public static String versionCode() {
        return String.valueOf(versionCode);
    }

    public static String versionName() {
        return versionName;
    }

    private static boolean isChina() {
        return "china".equals(BuildConfig.FLAVOR_channel);
    }

    private static boolean isApp() {
        return "app".equals(BuildConfig.FLAVOR_product);
    }

    private static boolean isTv() {
        return "tv".equals(BuildConfig.FLAVOR_product);
    }

    public static boolean isInternational() {
        return !isChina();
    }

    public static boolean isHasOnline() {
        return isApp();
    }

    public static boolean isHasHiFiMusic() {
        return isChina() && isHasOnline() && (interceptor == null || interceptor.allowHifiMusic());
    }

    public static boolean isHasSonyHires() {
        return isChina() && isHasOnline() && (interceptor == null || interceptor.allowSonyHiRes());
    }

    public static boolean isIsHadSonyMall() {
        return isChina();
    }

    public static boolean isHasTidalMusic() {
        return isInternational() && isHasOnline();
    }

    public static boolean isHasQobuzMusic() {
        return isInternational() && isHasOnline();
    }

    public static boolean isHasChangeMusic() {
        return interceptor == null || interceptor.allowHasChangeMusic();
    }

    public static boolean isHasBaiduYun() {
        return isChina();
    }

    public static boolean isHasCloud189() {
        return isChina();
    }

    public static boolean isHasOneDrive() {
        return true;
    }

    public static boolean isHasWebDav() {
        return true;
    }

    public static boolean isHasSubsonic() {
        return true;
    }

    public static boolean isHasJellyfin() {
        return true;
    }

    public static boolean isHasEmby() {
        return true;
    }

    public static boolean isHasUAT() {
        return isApp();
    }

    public static boolean isHasLHDC() {
        return isApp();
    }

    public static boolean isHasFloatOutput() {
        return true;
    }

    public static boolean isHasTestingHouseFunction() {
        return BuildConfig.DEBUG;
    }

    public static boolean isPlayAllTime() {
        return isTv();
    }

    /** Media keys come from the vendor's own player hardware, which only a device build has. */
    public static boolean isHasHiByMediaAction() {
        return BuildConfig.DeviceType >= 0;
    }

    public static boolean isHuaWei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isDefaultLandScreen() {
        return isTv();
    }

    public static boolean isLandScreenSwitch() {
        return isApp();
    }

    public static boolean isHasLanShow() {
        return isApp();
    }

    public static boolean isIsSupportAutoRotation() {
        return isApp();
    }

    public static boolean isDisableWifiTransfer() {
        return isTv();
    }

    public static boolean isDisableMobileData() {
        return isTv();
    }

    public static boolean isDisableSkin() {
        return isTv();
    }

    public static boolean isDisableGuide() {
        return isTv();
    }

    public static boolean isAutoUpdate() {
        return isApp();
    }

    public static boolean isSupportUpdate() {
        return isApp();
    }

    public static boolean isSupportVersionChange() {
        return false;
    }
}
