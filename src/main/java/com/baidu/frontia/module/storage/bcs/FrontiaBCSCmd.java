/*
 * Shared base for storage commands: init builds the FrontiaCmd from the storage domain URL and API
 * key, executeRequest signs each request with an authorization header derived from that key, and
 * the parse helpers turn HTTP responses into error-code/message status objects. Subclasses build
 * requests and expose their outcome through getResult. init must run first; otherwise
 * setRequestOwner does nothing and the header is built from a null key.
 */
package com.baidu.frontia.module.storage.bcs;

import android.util.Base64;

import com.baidu.frontia.base.httpclient.DomainManager;
import com.baidu.frontia.base.httpclient.HttpRequest;
import com.baidu.frontia.base.impl.FrontiaCmd;
import com.baidu.frontia.base.impl.FrontiaFileImpl;
import com.baidu.frontia.base.impl.IFrontiaAccountImpl;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

abstract class FrontiaBCSCmd<T> {

    final static String METHOD_KEY = "method";
    final static String OBJECT_KEY = "object";
    final static String GET_UPLOAD_URL_METHOD = "getuploadurl";
    final static String CREATE_METHOD = "create";
    final static String DELETE_METHOD = "delete";
    final static String LIST_METHOD = "list";
    final static String GET_DOWNLOAD_URL_METHOD = "getdownloadurl";
    final static String PUBLIC_CONTROL_KEY = "public-control";
    final static String ACL_HEADER = "x-bs-acl";
    final static String URL_KEY = "url";
    final static String OBJECT_LIST_KEY = "object_list";
    final static String APPLICATION_NAME = "Application";
    final static String AUTHORIZATION_HEADER = "authorization";
    final static String ERROR_CODE_KEY = "error_code";
    final static String ERROR_MSG_KEY = "error_msg";
    final static String CONTENT_LENGTH_HEADER = "Content-Length";
    final static int SUCCESS_CODE = 0;
    final static String RW_PERMISSION = "rw";

    /**
     * Callback interface.
     *
     * @param <T> return parameter type
     */
    public interface Callback<T> {
        /**
         * Calls when succeed.
         *
         * @param result result
         */
        void onSuccess(T result);

        /**
         * Calls when fail.
         *
         * @param errCode error code
         * @param errMsg  error message
         */
        void onFail(int errCode, String errMsg);
    }

    /**
     * Reads the body as JSON in one of two error shapes, or as success when neither error key is
     * present. For example, {"Error":{"code":5,"Message":"x"}} gives errorCode 5 and message "x".
     * A non-JSON body is caught and returns the object with whatever was set before the failure.
     */
    protected FrontiaBCSActionInfo.SimplefiedResponse parseSimplefiedResponse(HttpResponse resp) {
        FrontiaBCSActionInfo.SimplefiedResponse ret = new FrontiaBCSActionInfo.SimplefiedResponse();

        HttpEntity entity = resp.getEntity();

        // getContentLength returns -1 when the length is unknown, so such bodies are still parsed;
        // only an explicit zero length is skipped.
        if (entity == null || entity.getContentLength() == 0) return ret;
        try {
            String entityStr = EntityUtils.toString(entity);
            JSONObject object = new JSONObject(entityStr);

            if (object.has(ERROR_CODE_KEY)) {
                ret.errorCode = object.getInt(ERROR_CODE_KEY);
                if (object.has(ERROR_MSG_KEY)) {
                    ret.message = object.getString(ERROR_MSG_KEY);
                }
            } else if (object.has("Error")) {
                JSONObject errorObj = object.getJSONObject("Error");
                ret.errorCode = errorObj.getInt("code");
                ret.message = errorObj.getString("Message");
            } else {
                ret.errorCode = SUCCESS_CODE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public abstract T getResult();

    /**
     * Returns null for a null request; the header is added before sending, so callers must not
     * execute the request themselves.
     */
    protected HttpResponse executeRequest(HttpRequestBase httpRequest) {
        HttpResponse httpResp = null;
        if (null != httpRequest) {
            httpRequest.addHeader(AUTHORIZATION_HEADER, getAuthorization());
            httpResp = HttpRequest.executeHttpRequest(httpRequest);
        }

        return httpResp;
    }

    /**
     * Has no effect before init, because mCmd is still null.
     */
    public void setRequestOwner(IFrontiaAccountImpl requestOwner) {
        if (null == mCmd || null == requestOwner) {
            return;
        }

        mCmd.setRequesOwner(requestOwner.getRequester());
    }

    /**
     * Calling this again replaces mCmd, which drops any owner set earlier.
     */
    public void init(String apiKey) {
        mApiKey = apiKey;
        mCmd = new FrontiaCmd(DomainManager.get().getBCSUrl(), apiKey);
    }

    protected FrontiaCmd getCmd() {
        return mCmd;
    }

    /**
     * Returns an empty response with no status when httpResp is null, so callers must check status
     * before reading it.
     */
    protected FrontiaBCSActionInfo.FileInfoResponse parseFileInfoResponse(HttpResponse httpResp) {
        FrontiaBCSActionInfo.FileInfoResponse ret = new FrontiaBCSActionInfo.FileInfoResponse();

        if (null == httpResp) return ret;
        ret.status = parseSimplefiedResponse(httpResp);
        if (httpResp.containsHeader("Content-Md5")) {
            String md5 = httpResp.getFirstHeader("Content-Md5").getValue();
            ret.fileWithoutAcl = new FrontiaFileImpl();
            ret.fileWithoutAcl.setMD5(md5);

            // A Content-Md5 header forces success, even when the parsed body carried an error
            // code.
            ret.status.errorCode = SUCCESS_CODE;
        }

        return ret;
    }

    /**
     * With API key "k", this Base64-encodes "Application:k" using the platform default charset.
     * NO_WRAP keeps the header value free of line breaks.
     */
    protected String getAuthorization() {
        String s = APPLICATION_NAME + ":" + mApiKey;
        return "Basic " + Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    private FrontiaCmd mCmd;
    private String mApiKey = null;
}
