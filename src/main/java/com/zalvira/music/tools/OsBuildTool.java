/*
 * Reads device and platform identity, mostly through the hidden android.os.SystemProperties class
 * reached by reflection, and turns property values and the build model into yes/no checks. getProp
 * and getHaiweiValue are the two property readers: the version getters and isXiaomiHyperOs rely on
 * getProp, and isHuaweiCarScreen relies on getHaiweiValue. isHarmonyOs calls a vendor build class,
 * and isCarUiMode asks the UiModeManager. No state is shared, so the methods can be called in any
 * order.
 */
package com.zalvira.music.tools;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.service.HiByMusicService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class OsBuildTool {
    private static final Logger logger = Logger.getLogger(HiByMusicService.class);

    /**
     * Loads SystemProperties through the caller's class loader and calls its single-String get.
     * Only the four reflection exceptions are caught, and each gives an empty string after the
     * stack trace is printed; other runtime exceptions reach the caller.
     */
    public static String getHaiweiValue(Context context, String key) {
        String value = "";
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class<?>[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            //参数
            Object[] valueArgs = new Object[1];
            valueArgs[0] = key;
            Method get = SystemProperties.getMethod("get", typeArgs);
            // get is static, so Method.invoke ignores the Class object passed as the receiver.
            value = (String) get.invoke(SystemProperties, valueArgs);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            HibyMusicSdk.printStackTrace(e);
            value = "";
        }
        return value;
    }

    /**
     * 获取鸿蒙版本号
     *
     * @return 版本号或者空字符
     */
    public static String getHarmonyVersion() {
        return getProp("hw_sc.build.platform.version", "");
    }
    
    /**
     * 获取小米OS版本号
     *
     * @return 版本号或者空字符
     */
    public static String getHyperVersion() {
        return getProp("ro.mi.os.version.incremental", "");
    }

    /**
     * Unlike getHaiweiValue, this catches every Throwable and also maps a null or empty result to
     * defaultValue, so a caller passing "" gets "" both for a missing property and for a failure.
     */
    private static String getProp(String property, String defaultValue) {
        String value = null;
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            value = (String) method.invoke(spClz, property);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            value = defaultValue;
            HibyMusicSdk.printStackTrace(e);
        }
        return value;
    }


    /**
     * True only when the current mode type equals UI_MODE_TYPE_CAR; each call logs the branch it
     * took at debug level.
     */
    public static boolean isCarUiMode(Context context) {
        UiModeManager manager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        int mode = manager.getCurrentModeType();
        if (mode == Configuration.UI_MODE_TYPE_CAR) {
            logger.debug("Running in Car mode");
            return true;
        } else {
            logger.debug("Running in a non-Car mode");
            return false;
        }
    }


    //判断当前系统是不是鸿蒙系统
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            final Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            // The brand is compared ignoring case. Any failure lands in the catch and yields
            // false, including a missing class or method or a null brand (whose toString throws).
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isHuaweiCarScreen(Context context) {
        boolean result = false;
        String carProductBrand = "huawei";
        String carModel1 = "ICSVN61-HI";
        String carModel2 = "ICSA-S106";
        String carModel3 = "ICSAC52-ADV";
        String carModel4 = "ICSVE11-HI";

        String productBrand = getHaiweiValue(context, "ro.product.brand");
        // The brand is lower-cased before comparing, so any casing matches, but the model must
        // equal one of the four strings exactly, case included.
        if (carProductBrand.equals(productBrand.toLowerCase())) {
            String productModel = getHaiweiValue(context, "ro.product.model");
            if (carModel1.equals(productModel)) {
                result = true;
            } else if (carModel2.equals(productModel)) {
                result = true;
            } else if (carModel3.equals(productModel)) {
                result = true;
            } else if (carModel4.equals(productModel)) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isHuaweiIdea() {
        String model = android.os.Build.MODEL;
        String sk1 = "IdeaHub";
        String sk2 = "CollaborationDevice";
        // A substring match, so any model name that contains either marker returns true.
        return model.contains(sk1) || model.contains(sk2);
    }

    public static boolean isXiaomiHyperOs() {
        // Any non-empty value of the incremental version property counts as a match.
        return !TextUtils.isEmpty(getHyperVersion());
    }
}
