// Stand-in for the Baidu PCS SDK (no registry serves it): the Baidu cloud drive client. The PCS
// service can't be reached, so every call answers with its error status.
package com.baidu.pcs;

import com.baidu.pcs.BaiduPCSActionInfo.*;

import java.util.ArrayList;
import java.util.List;

public class BaiduPCSClient {
    private static final int ERROR_UNAVAILABLE = -1;
    private String mAccessToken;

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    private static PCSSimplefiedResponse failed() {
        PCSSimplefiedResponse status = new PCSSimplefiedResponse();
        status.errorCode = ERROR_UNAVAILABLE;
        status.message = "the Baidu PCS service is not available";
        return status;
    }

    public PCSQuotaResponse quota() {
        PCSQuotaResponse r = new PCSQuotaResponse();
        r.status = failed();
        return r;
    }

    public PCSMetaResponse meta(String path) {
        PCSMetaResponse r = new PCSMetaResponse();
        r.status = failed();
        return r;
    }

    public PCSListInfoResponse list(String path, String by, String order) {
        PCSListInfoResponse r = new PCSListInfoResponse();
        r.status = failed();
        r.list = new ArrayList<>();
        return r;
    }

    public PCSSimplefiedResponse downloadFileFromStream(String source, String target) {
        return failed();
    }

    public PCSSimplefiedResponse deleteFiles(List<String> paths) {
        return failed();
    }
}
