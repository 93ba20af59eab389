// Stand-in for the Baidu SDK (no registry serves it): runs an HTTP request with Apache HttpClient;
// a request that fails to reach its server gives no response (null).
package com.baidu.frontia.base.httpclient;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;

public final class HttpRequest {
    private HttpRequest() {
    }

    public static HttpResponse executeHttpRequest(HttpRequestBase request) {
        try {
            return HttpClients.createDefault().execute(request);
        } catch (IOException e) {
            return null;
        }
    }
}
