package com.zalvira.libroon;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "nomqaNormalabiApp";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

    public static final String APPLICATION_ID ="com.zalvira.libroon" ;
    // Fields from product flavor: nomqaNormalabiApp
    public static final String FLAVOR_abi="normalabi";
    // Fields from product flavor: nomqaNormalabiApp
    public static final String FLAVOR_feature="nomqa";
    // Fields from product flavor: nomqaNormalabiApp
    public static final String FLAVOR_product="app";
    public static final String ProductName="APP";

}
