// Stand-in for the Baidu SDK (no registry serves it): the addresses of the Frontia services. The
// services are closed and no replacement runs, so there is no address and nothing is sent.
package com.baidu.frontia.base.httpclient;

public final class DomainManager {
    private static final DomainManager INSTANCE = new DomainManager();

    private DomainManager() {
    }

    public static DomainManager get() {
        return INSTANCE;
    }

    public String getPCSUrl() { return ""; }
    public String getPCSUploadUrl() { return ""; }
    public String getPCSDownloadUrl() { return ""; }
    public String getBCSUrl() { return ""; }
    public String getRoleUrl() { return ""; }
    public String getUserUrl() { return ""; }
}
