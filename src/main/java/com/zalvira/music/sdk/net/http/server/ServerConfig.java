package com.zalvira.music.sdk.net.http.server;

/** The local file server's settings. */
public class ServerConfig {
    /** The port of the SMB-to-HTTP proxy on 127.0.0.1 (see SmbUtils.getHttpProxyUrl). */
    public static final int PORT = 19989;
}
