/*
 * Holds build-time constants for a release build with debugging turned off.
 */
package config;

public final class BuildConstants {

    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PASS_PACKAGE = "com.kwai.android.hidden.pass";

}
