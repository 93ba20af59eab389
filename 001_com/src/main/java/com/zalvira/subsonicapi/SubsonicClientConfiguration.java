package com.zalvira.subsonicapi;

/**
 * Where the server is and how to log in to it.
 */
public class SubsonicClientConfiguration {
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
