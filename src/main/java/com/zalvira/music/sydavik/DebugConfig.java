/*
 * Resolves server URLs, keys, discovery addresses and OTA connection details. Each getter first
 * loads, at most once, key/value pairs from an INI-style file named hiby_test_env in external
 * storage. It then returns the pair for its key, or a built-in default when that pair is missing
 * or empty. The file is read only in debug mode, so setDebugMode must run before the first lookup
 * for overrides to apply. Most URL getters also force a trailing slash, and the pay and user
 * server defaults switch to the staging URLs when the Sony test flag or the df debug flag is set.
 */
package com.zalvira.music.sydavik;

import android.content.Context;
import android.os.Environment;

import com.zalvira.music.sydavik.utils.IniConfigurationScriptPraser;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import java.io.File;
import java.util.HashMap;

public class DebugConfig {
    private final static String KEY_HIBYSERVER_URL = "hiby_server";
    private final static String KEY_PAYSERVER_HOST = "pay_server";
    private final static String KEY_ADVERT_SERVER_URL = "advert_server";
    private final static String KEY_GOOGLE = "google_server";
    /**
     * Items from every subject go into one flat map, so a key repeated in the file keeps whichever
     * value the parser reports last.
     */
    private static HashMap<String, String> mPairs = new HashMap<>();
    /**
     * Set only after a debug-mode load, so while debug mode is off every getter calls loadConfig
     * again, which returns at once.
     */
    private static boolean sInited = false;
    /**
     * Becomes true once the file yields at least one item.
     */
    private static boolean isReadMode = false;
    private static boolean isDebugMode = false;
    private static final String KEY_OTA_HTTPS_SERVER = "ota_https_server";
    private static final String KEY_OTA_FTP_HOST = "ota_ftp_server_host";
    private static final String KEY_OTA_FTP_PORT = "ota_ftp_server_port";
    private static final String KEY_OTA_FTP_USR = "ota_ftp_server_usr";
    private static final String KEY_OTA_FTP_PWD = "ota_ftp_server_pwd";
    private final static String KEY_SONY_TEST = "sony_test_mode";
    private final static String KEY_OTA_HTTP_HOST = "ota_http_host";

    private final static String KEY_DF_DEBUG_CONFIG = "df_debug_config";

    private static final String KEY_EMAIL_INFO_SERVER = "email_info_server";
    private final static String KEY_SERVER_PUBLIC_KEY = "server_public_key";
    private final static String KEY_CLIENT_PRIVATE_KEY = "client_private_key";
    private final static String KEY_DISCOVERY_BROADCAST = "discovery_broadcast";

    /**
     * Both staging URLs end with a slash. The suffix checks in isPayDebugMode and
     * isServerDebugMode rely on this, because the getters they compare against always end with
     * one.
     */
    public static String debugPayServerUrl() {
        return "https://billing-staging.example/";
    }

    public static String debugServerUrl() {
        return "https://api-staging.example/";
    }

    public static String emailInfoServerUrl() {
        if (!sInited)
            loadConfig();
        String rtn = mPairs.get(KEY_EMAIL_INFO_SERVER);
        if (null == rtn || rtn.isEmpty())
            rtn = "https://api.example/";
        return rtn;
    }

    public static String getAdvertisementUrl() {
        if (!sInited)
            loadConfig();
        String rtn = mPairs.get(KEY_ADVERT_SERVER_URL);
        if (null == rtn || rtn.isEmpty())
            rtn = "https://promo.example/";
        return rtn;
    }

    /**
     * The keys that the user server's requests and answers are sealed with; a test server names
     * its own beside its URL.
     */
    public static String serverPublicKey(String fallback) {
        if (!sInited)
            loadConfig();
        String rtn = mPairs.get(KEY_SERVER_PUBLIC_KEY);
        // An empty override counts as absent, so the caller's fallback is returned.
        return null == rtn || rtn.isEmpty() ? fallback : rtn;
    }

    /**
     * Where the media servers' discovery sends its question: the given subnets, or the
     * comma-separated addresses of a test network.
     */
    public static String[] discoveryBroadcastAddresses(String... fallback) {
        if (!sInited)
            loadConfig();
        String rtn = mPairs.get(KEY_DISCOVERY_BROADCAST);
        // The value is split on commas without trimming, so "a, b" gives "a" and " b".
        return null == rtn || rtn.isEmpty() ? fallback : rtn.split(",");
    }

    public static String clientPrivateKey(String fallback) {
        if (!sInited)
            loadConfig();
        String rtn = mPairs.get(KEY_CLIENT_PRIVATE_KEY);
        return null == rtn || rtn.isEmpty() ? fallback : rtn;
    }

    public static String googleServerUrl() {
        if (!sInited)
            loadConfig();
        String rtn = mPairs.get(KEY_GOOGLE);
        if (null == rtn || rtn.isEmpty())
            rtn = "https://store-billing.example/";
        // Only a missing slash is added; a value already ending in / is unchanged.
        if (!rtn.endsWith("/"))
            rtn += '/';
        return rtn;
    }

    public static String hibyServerUrlV3() {
        if (!sInited)
            loadConfig();

        String rtn = mPairs.get(KEY_HIBYSERVER_URL);
        // With no configured URL, the staging URL is chosen when either test flag is set;
        // otherwise the production default is used.
        if (null == rtn || rtn.isEmpty()) {
            if(isSonyTestMode()||isDfDebugConfig())
                rtn = debugServerUrl();
            else rtn = "https://api.example/";
        }
        if (!rtn.endsWith("/")) {
            rtn += '/';
        }
        return rtn;
    }

    public static boolean isDebugMode() {
        return isDebugMode;
    }

    /**
     * Any value that parses to the integer 1 counts, so both "1" and "01" give true. A missing
     * value or a non-numeric one such as "yes" gives false, because the parse exception is
     * swallowed.
     */
    public static boolean isDfDebugConfig(){
        if (!sInited)
            loadConfig();
        try {
            String value = mPairs.get(KEY_DF_DEBUG_CONFIG);
            if (value != null) {
                int result = Integer.parseInt(value);
                if (result == 1) {
                    return true;
                }
            }
        }catch (Exception e){}
        return false;
    }

    public static boolean isIsReadMode() {
        return isReadMode;
    }

    public static boolean isPayDebugMode() {
        // This is a suffix test, so a configured URL counts as staging whenever it ends with the
        // staging URL's full text.
        if (payServerUrl().endsWith(debugPayServerUrl())) {
            return true;
        }
        return false;
    }

    public static boolean isServerDebugMode() {
        if (DebugConfig.hibyServerUrlV3().endsWith(DebugConfig.debugServerUrl())) {
            return true;
        }
        return false;
    }

    /**
     * Unlike isDfDebugConfig, only the exact string "1" counts; "01" gives false.
     */
    public static boolean isSonyTestMode() {
        if (!sInited)
            loadConfig();
        String test = mPairs.get(KEY_SONY_TEST);
        boolean state = (test != null && test.equals("1"));
        return state;
    }

    private static void loadConfig() {
        // Returns without setting sInited, so turning debug mode on later still lets the file be
        // read.
        if (!isDebugMode)
            return;
        File path = Environment.getExternalStorageDirectory();
        File f0 = new File(path, "hiby_test_env");
        // Items are stored by key alone: section names are ignored, and so is the end-of-parse
        // result.
        IniConfigurationScriptPraser.prase(f0, new IniConfigurationScriptPraser.CallBack() {
            @Override
            public void onSubjectItem(String subject, String key, String value) {
                isReadMode = true;
                System.out.println("key=" + key + ",  value=" + value);
                mPairs.put(key, value);
            }

            @Override
            public void onSubject(String subject) {

            }

            @Override
            public void onEnd(boolean success) {

            }
        });
        // Marked as loaded whether or not the file existed or parsed, so this class never reads it
        // again.
        sInited = true;
    }

    public static String otaHost() {
        if (!sInited)
            loadConfig();
        String rtn = mPairs.get(KEY_OTA_FTP_HOST);
        if (null == rtn || rtn.isEmpty())
            rtn = "203.0.113.10";
        return rtn;
    }

    public static String otaHttpHost() {
        if (!sInited)
            loadConfig();
        String rtn = mPairs.get(KEY_OTA_HTTP_HOST);
        // There is no default here: the caller gets null when the key is absent and an empty
        // string when its value is empty.
        return rtn;
    }

    public static int otaPort() {
        if (!sInited)
            loadConfig();
        String string = mPairs.get(KEY_OTA_FTP_PORT);
        // A missing key falls back to port 21. So does any value that fails to parse, such as an
        // empty string or "abc".
        if (string == null)
            string = "21";
        int rtn = 21;
        try {
            rtn = Integer.parseInt(string);
        } catch (Exception e) {
        }
        return rtn;
    }

    public static String otaPwd() {
        if (!sInited)
            loadConfig();
        String rtn = mPairs.get(KEY_OTA_FTP_PWD);
        if (null == rtn || rtn.isEmpty())
            rtn = "<OTA_FTP_PASSWORD>";
        return rtn;
    }

    public static String otaServerUrl() {
        if (!sInited)
            loadConfig();
        String rtn = mPairs.get(KEY_OTA_HTTPS_SERVER);

        if (null == rtn || rtn.isEmpty())
            rtn = "https://updates.example/";


        if (!rtn.endsWith("/"))
            rtn += '/';
        return rtn;
    }

    public static String otaUsr() {
        if (!sInited)
            loadConfig();
        String rtn = mPairs.get(KEY_OTA_FTP_USR);
        if (null == rtn || rtn.isEmpty())
            rtn = "ota_user";
        return rtn;
    }

    public static String payServerUrl() {
        if (!sInited)
            loadConfig();
        String rtn = mPairs.get(KEY_PAYSERVER_HOST);
        if (null == rtn || rtn.isEmpty()){
            if(isSonyTestMode()||isDfDebugConfig())
                rtn = debugPayServerUrl();
            else rtn = "https://billing.example/";
        }

        if (!rtn.endsWith("/"))
            rtn += '/';
        return rtn;
    }

    /**
     * Reads the debug_mode preference, which is false when unset. Call this before any getter so
     * that loadConfig sees the right mode.
     */
    public static void setDebugMode(Context context) {
        isDebugMode = ShareprefenceTool.getInstance().getBooleanShareprefence("debug_mode", context, false);
    }
}
