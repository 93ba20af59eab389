/*
 * Holds fixed build constants: the build type, a flavor name, a disabled debug switch, the package
 * name, and the brand, region, ABI, module and platform labels.
 */
package app.config;

public final class AppConfig {
    public static final String buildType = "release";
    public static final String flavor = "mmqChinaNormalabiApp";
    public static final boolean DEBUG = false;
    public static final String packageName = "com.zalvira.music.musicinfofetchermaster";
    public static final String brand = "mmq";
    public static final String region = "china";
    public static final String abi = "normalabi";
    public static final String module = "app";
    public static final String platform = "APP";
}
