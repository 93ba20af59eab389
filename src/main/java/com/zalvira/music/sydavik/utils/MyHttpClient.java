/*
 * Builds an Apache HTTP client whose connection manager serves plain http on port 80 and https on
 * port 8444, with the https socket factory trusting a certificate read from an app raw resource
 * into an in-memory keystore. setContext must be called before the connection manager is created,
 * because the resource is opened through the static context. A missing context or an unreadable
 * certificate surfaces as an AssertionError.
 */
package com.zalvira.music.sydavik.utils;

import android.content.Context;

import com.zalvira.music.R;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

public class MyHttpClient extends DefaultHttpClient {
    /**
     * Shared by every instance; set through setContext and read only when building the SSL socket
     * factory.
     */
    private static Context context;

    @Override
    public ClientConnectionManager createClientConnectionManager() {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", newSslSocketFactory(), 8444));
        // SingleClientConnManager holds one connection at a time for this client.
        return new SingleClientConnManager(getParams(), schemeRegistry);
    }

    public static void setContext(Context context2) {
        context = context2;
    }

    // Trusts the certificate bundled as a raw resource
    private SSLSocketFactory newSslSocketFactory() {
        try {
            InputStream openRawResource = context.getResources().openRawResource(R.raw.hiby2server);
            Certificate generateCertificate = CertificateFactory.getInstance("X.509").generateCertificate(openRawResource);
            KeyStore instance = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with nulls initializes an empty keystore, which must happen before any entry
            // can be set.
            instance.load(null, null);
            instance.setCertificateEntry("trust", generateCertificate);
            SSLSocketFactory sSLSocketFactory = new SSLSocketFactory(instance);
            sSLSocketFactory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
            return sSLSocketFactory;
        } catch (Exception e) {
            // Wraps every failure, including a null context, in an Error rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    public MyHttpClient(HttpParams httpParams) {
        super(httpParams);
    }

    public MyHttpClient(ClientConnectionManager clientConnectionManager, HttpParams httpParams) {
        super(clientConnectionManager, httpParams);
    }

    public MyHttpClient() {
    }
}
