package com.zalvira.music;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.zalvira.music";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "appNomqaChinaNormalabi";
    public static final int VERSION_CODE = 5721;
    public static final String VERSION_NAME = "4.0.1 build 5721";

    public static final String BuildYear="2021";
    public static final String BuildTime = "202102011839";
    public static final String FLAVOR_abi="normalabi";
    public static final String FLAVOR_feature = "nomqa";
    public static final String FLAVOR_channel = "china";
    public static final String FLAVOR_product = "app";
    public static final String ProductName = "APP";

    public static final String GitCommintCode = "58b5dd5e7";
    public static final int SVNCode = 0;
    public static final boolean BUGLY_ENABLE = true;
    public static final int DeviceType = -1 ;

}
