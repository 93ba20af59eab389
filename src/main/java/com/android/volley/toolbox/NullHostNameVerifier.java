/*
 * Passes every hostname check to the default HttpsURLConnection verifier, read once when the class
 * loads, so later changes to that default are not seen here.
 */
package com.android.volley.toolbox;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NullHostNameVerifier implements HostnameVerifier
{
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String s, SSLSession sslSession)
    {
        return PLATFORM_VERIFIER.verify(s, sslSession);
    }
}
