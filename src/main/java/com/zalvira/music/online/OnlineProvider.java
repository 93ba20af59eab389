/*
 * Contract each online source implements: an id, synchronous and asynchronous authentication, and
 * URI-based query and permission requests, each offered in a Handler form returning the request
 * object and a ResultCallback form returning nothing.
 */
package com.zalvira.music.online;

import android.net.Uri;
import android.os.Handler;

import java.util.Map;

public interface OnlineProvider {
    public String getProviderId();

    /**
     * Authenticates with the online music provider using the params in args.
     */
    public boolean auth(Map<String, Object> args);

    public void authAsync(Map<String, Object> args, ResultCallback callback);

    public ProviderRequest authAsync(Map<String, Object> args, Handler handler);

    /**
     * The returned request is what the caller holds to read the result once the Handler is
     * notified.
     */
    public ProviderRequest query(Uri uri, Map<String, Object> args, String params,
                                 Handler notifyHandler);

    public void query(Uri uri, Map<String, Object> args, String params, ResultCallback callback);

    public ProviderRequest requestPermission(Uri uri, Map<String, Object> args,
                                             PermissionRequest permissionRequest, Handler notifyHandler);

    public void requestPermission(Uri uri, Map<String, Object> args, ResultCallback callback);

}
