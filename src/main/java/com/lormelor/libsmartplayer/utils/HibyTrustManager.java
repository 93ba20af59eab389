package com.lormelor.libsmartplayer.utils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the platform's certificate authorities and, beside them, the certificates of the given
 * key store (SydaVik hands in its bundled server certificate).
 */
public class HibyTrustManager implements X509TrustManager {
    private final X509TrustManager defaultManager;
    private final X509TrustManager localManager;

    public HibyTrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
        defaultManager = findX509(null);
        localManager = findX509(keyStore);
    }

    private static X509TrustManager findX509(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new NoSuchAlgorithmException("no X509TrustManager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            defaultManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            localManager.checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        X509Certificate[] platform = defaultManager.getAcceptedIssuers();
        X509Certificate[] local = localManager.getAcceptedIssuers();
        X509Certificate[] all = new X509Certificate[platform.length + local.length];
        System.arraycopy(platform, 0, all, 0, platform.length);
        System.arraycopy(local, 0, all, platform.length, local.length);
        return all;
    }
}
