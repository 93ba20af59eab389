package com.zalvira.subsonicapi;

import java.io.Serializable;

/**
 * Where the server is and how to log in to it.
 */
public class SubsonicClientConfiguration implements Serializable {
    public String baseUrl;
    public String username;
    public String password;
    public SubsonicAPIVersions minimalProtocolVersion;
    public String clientID;
    public String name;
    public boolean allowSelfSignedCertificate;

    public SubsonicClientConfiguration(String baseUrl, String username, String password,
                                       SubsonicAPIVersions minimalProtocolVersion, String clientID,
                                       String name, boolean allowSelfSignedCertificate) {
        this.baseUrl = baseUrl;
        this.username = username;
        this.password = password;
        this.minimalProtocolVersion = minimalProtocolVersion;
        this.clientID = clientID;
        this.name = name;
        this.allowSelfSignedCertificate = allowSelfSignedCertificate;
    }
}
