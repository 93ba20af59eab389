// Stand-in for the Baidu BCS SDK (no registry serves it): the key pair of a BCS account.
package com.baidu.inf.iis.bcs.auth;

public class BCSCredentials {
    private final String mAccessKey;
    private final String mSecretKey;

    public BCSCredentials(String accessKey, String secretKey) {
        mAccessKey = accessKey;
        mSecretKey = secretKey;
    }
}
