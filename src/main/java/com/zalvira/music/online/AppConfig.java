package com.zalvira.music.online;

/**
 * 构建配置常量
 */
public final class AppConfig {
    /** 应用包名 */
    public static final String APPLICATION_ID = "com.zalvira.music.online";

    /** 区域 */
    public static final String REGION = "china";

    /** 品牌 */
    public static final String BRAND = "mmq";

    /** 应用类型 */
    public static final String APP_TYPE = "app";

    /** 应用编码 */
    public static final String APP_CODE = "APP";

    /** 构建变体 */
    public static final String FLAVOR = "mmqNormalabiAppChina";

    /** 构建类型 */
    public static final String BUILD_TYPE = "release";

    /** 调试模式 */
    public static final boolean DEBUG = false;

    /** abi */
    public static final String ABI = "normalabi";
}
