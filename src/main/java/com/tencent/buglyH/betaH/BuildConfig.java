package com.tencent.buglyH.betaH;

public final class BuildConfig {

    /**
     * 是否为Debug版本
     */
    public static final boolean DEBUG = false;

    /**
     * Application 唯一标识
     */
    public static final String APPLICATION_ID = "com.tencent.buglyH.betaH";

    /**
     * Build type 名称
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 产品类型
     */
    public static final String FLAVOR = "china";

    /**
     * 版本号
     */
    public static final int VERSION_CODE = 1;

    /**
     * 版本名称
     */
    public static final String VERSION_NAME = "1.0";

}
