// Stand-in for the Baidu BCS SDK (no registry serves it): the Baidu cloud object store, which
// can't be reached: fetching an object fails with a service error and writes nothing.
package com.baidu.inf.iis.bcs;

import com.baidu.inf.iis.bcs.auth.BCSCredentials;
import com.baidu.inf.iis.bcs.model.BCSServiceException;
import com.baidu.inf.iis.bcs.request.GetObjectRequest;

import java.io.File;

public class BaiduBCS {
    private final BCSCredentials mCredentials;
    private final String mHost;
    private String mEncoding = "UTF-8";

    public BaiduBCS(BCSCredentials credentials, String host) {
        mCredentials = credentials;
        mHost = host;
    }

    public void setDefaultEncoding(String encoding) {
        mEncoding = encoding;
    }

    public void getObject(GetObjectRequest request, File destination) {
        throw new BCSServiceException("the BCS service is not available: " + request.getBucket() + "/" + request.getObject());
    }
}
