package app.velrobex.mobile;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalvira.music";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.1.5";
  public static final int VERSION_CODE = 228;
  public static final String API_BASE_URL = "http://10.0.2.2:17217";
  public static final String FIREBASE_CONFIG = "{\"apiKey\":\"YOUR_API_KEY\",\"authDomain\":\"auth.example\",\"projectId\":\"YOUR_PROJECT_ID\",\"storageBucket\":\"bucket.example\",\"messagingSenderId\":\"YOUR_SENDER_ID\",\"appId\":\"YOUR_APP_ID\",\"googleDesktopClientId\":\"YOUR_DESKTOP_CLIENT_ID\",\"googleDesktopClientSecret\":\"YOUR_DESKTOP_CLIENT_SECRET\"}";
  public static final String BUILD_SHA = "42d71c294ca892a454e1f0b06aa94edcade0fc12";
  public static final String BUILD_TIME = "2026-10-06T20:43:47Z";
}
