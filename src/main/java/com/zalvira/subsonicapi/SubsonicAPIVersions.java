package com.zalvira.subsonicapi;

/**
 * Protocol versions of the server's REST API.
 */
public enum SubsonicAPIVersions {
    V1_13_0("1.13.0");

    public final String restApiVersion;

    SubsonicAPIVersions(String restApiVersion) {
        this.restApiVersion = restApiVersion;
    }
}
