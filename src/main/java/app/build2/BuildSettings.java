/*
 * Holds fixed build constants: a debug switch, application package, build type, flavor and variant
 * identifiers, module name, region, a tag and a feature switch, set to release values.
 */
package app.build2;

public final class BuildSettings {
    public static final boolean DEBUG_MODE = false;
    public static final String APP_PACKAGE = "com.zalvira.libroon";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR_ID = "mmqNormalabiAppChina";
    public static final String FLAVOR_PREFIX = "mmq";
    public static final String VARIANT = "normalabi";
    public static final String APP_MODULE = "app";
    public static final String REGION = "china";
    public static final String APP_TAG = "APP";
    public static final boolean FEATURE_FLAG = false;
}
