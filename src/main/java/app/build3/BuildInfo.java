/*
 * Holds compile-time constants that describe this build: the debug flag, application id, the
 * flavor name and its four segments, version code and name, build stamp and number, app kind, and
 * the analytics switch. The code only declares them and does nothing with them. Because the
 * constants are static final primitives and strings, Java copies their values into the classes
 * that use them. Changing a value here therefore takes effect in a class only after that class is
 * recompiled.
 */
package app.build3;

/**
 * 构建信息常量类。
 */
public final class BuildInfo {

    // —— 调试与应用标识 ——
    /** 是否为调试构建 */
    public static final boolean DEBUG = false;
    /** 应用包名 */
    public static final String APPLICATION_ID = "com.zalvira.music";
    /** 构建类型 */
    public static final String BUILD_TYPE = "release";

    // —— 构建风味信息（appMmqChinaNormalabi）——
    /** 完整风味名一例：appMmqChinaNormalabi */
    public static final String FLAVOR_NAME = "appMmqChinaNormalabi";
    /** 风味第一段：app */
    public static final String FLAVOR_APP = "app";
    /** 风味第二段：平台 */
    public static final String FLAVOR_PLATFORM = "mmq";
    /** 风味第三段：地区 */
    public static final String FLAVOR_REGION = "china";
    /** 风味第四段：ABI */
    public static final String FLAVOR_ABI = "normalabi";

    // —— 版本信息 ——
    /** 版本号码（用于比较） */
    public static final int VERSION_CODE = 5772;
    /** 版本名称（用于显示） */
    public static final String VERSION_NAME = "4.3.10";
    /** 是否为正式版 */
    public static final boolean IS_OFFICIAL = true;

    // —— 构建时间与标识 ——
    /** 构建日期：yyyyMMdd */
    public static final String BUILD_DATE = "20260415";
    /** 构建年份：yyyy */
    public static final String BUILD_YEAR = "2026";
    /** 构建编号：BUILD_NUMBER */
    public static final int BUILD_NUMBER = -1;
    /** Git 提交哈希 */
    public static final String GIT_COMMIT = "0c3d136a7";

    // —— 应用类型 ——
    /** app_kind 字符串 */
    public static final String APP_KIND = "APP";

    public static final int RESERVED_FLAG = 0;

    // —— 开关标记 ——
    /** 是否启用统计 */
    public static final boolean ENABLE_ANALYTICS = true;

    /**
     * Every member is static, so instances hold no state.
     */
    public BuildInfo() {
    }
}
