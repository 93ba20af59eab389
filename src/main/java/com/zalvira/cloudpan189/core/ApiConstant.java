/*
 * Holds the base addresses and the application id and secret as static string constants; the class
 * has no behavior, and nothing here creates an instance.
 */
package com.zalvira.cloudpan189.core;

public class ApiConstant
{

    public static final String API_URL = "https://api.cloud.189.cn";

    public static final String WEB_URL="https://cloud.189.cn";

    public static final String OPEN_API_URL = "https://open.e.189.cn";

    public static final String APP_ID ="YOUR_APP_ID";
    public static final String APP_SECRET ="YOUR_APP_SECRET";
}
